/*
 * Starts the app: on the first run a privacy dialog must be confirmed, and the confirmation is
 * stored under SP_PRIVACY_AGREED so later launches go straight to start. start asks the presenter
 * for the experience check and for ads sized to the screen, then shows the ad AdCacheProxy returns
 * from its cache for AD_SHOW_TIME before opening home; with no ad it opens home at once. The
 * activity is also the presenter's ISplashView, giving it toasts, a full-page loading view and a
 * browser route for the privacy and service pages.
 */
package com.tuya.smart.splash.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.splash.R;
import com.tuya.smart.splash.action.SplashActionBusiness;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.presenter.SplashPresenter;
import com.tuya.smart.splash.util.AdCacheProxy;
import com.tuya.smart.splash.util.FileUtils;
import com.tuya.smart.splash.util.PrivacyUtils;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

/**
 * The launcher. A first run asks for the privacy agreement; then the experience check and the ad
 * cache run and the app goes home.
 */
public class SplashActivity extends AppCompatActivity implements ISplashView {

    public static final String SP_PRIVACY_AGREED = "splash_privacy_agreed";
    /**
     * Milliseconds the cached ad stays on screen, two seconds.
     */
    private static final long AD_SHOW_TIME = 2000;

    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SplashPresenter(this, this);
        if (PreferencesGlobalUtil.getBoolean(SP_PRIVACY_AGREED)) {
            start();
        } else {
            showPrivacy();
        }
    }

    private void showPrivacy() {
        new PrivacyUtils().showPrivacyDialog(this, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                PreferencesGlobalUtil.set(SP_PRIVACY_AGREED, true);
                start();
            }

            @Override
            public void onCancelClick() {
                // Cancelling stores nothing, so the next launch asks again.
                finish();
            }
        }, new PrivacyUtils.ItemClickListener() {
            @Override
            public void onPrivacyClick() {
                mPresenter.getPrivacy();
            }

            @Override
            public void onServiceClick() {
                mPresenter.getService();
            }
        });
    }

    private void start() {
        mPresenter.checkIsPerience();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Ads are requested for the screen's pixel size, for example 1080 by 2340.
        mPresenter.getAdSplashs(metrics.widthPixels, metrics.heightPixels);
        // A null answer means no cached ad is available now, and home opens without delay.
        SplashAdBean ad = AdCacheProxy.showAd();
        if (ad == null) {
            goHome();
            return;
        }
        // The chosen ad shows from the download cache for a moment before the home opens.
        ImageView adView = new ImageView(this);
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The file is found by the same naming Downloader saves under: a uri ending in /b.png?v=1
        // maps to b.png in the cache directory.
        adView.setImageURI(Uri.parse(AdCacheProxy.AD_CACHE_PATH + "/" + FileUtils.getNameFromUrl(ad.getUri())));
        setContentView(adView);
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        }, AD_SHOW_TIME);
    }

    private void goHome() {
        new SplashActionBusiness().gotoHomeActivity(this);
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void showNetError() {
        ToastUtil.shortToast(this, getString(R.string.network_error));
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void gotoWeb(String url, String title) {
        UrlRouter.execute(UrlRouter.makeBuilder(this, "browser")
                .putString("Uri", url)
                .putString("Title", title));
    }
}
