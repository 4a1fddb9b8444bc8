/*
 * Loads splash-screen data through SplashModel, reacts to its results, and fetches agreement links
 * for the view. Requests from the view go to splashModel, which is built with mHandler, and its
 * replies are read in handleMessage from each message's obj as a Result. An ad list is cached
 * through AdCacheProxy, stale files in the download directory are pruned, and new files are
 * downloaded on Wi-Fi. Experience flags are copied into static fields of SplashServiceImpl.
 * getPrivacy and getService make the same common-config request: the first stores the privacy and
 * FAQ URLs, the second only opens the service URL.
 */
package com.tuya.smart.splash.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.R;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.activity.ISplashView;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.model.SplashModel;
import com.tuya.smart.splash.util.AdCacheProxy;
import com.tuya.smart.splash.util.Downloader;
import com.tuya.smart.splash.util.FileUtils;
import com.tuya.smart.splash.util.IDownLoaderListener;
import com.tuya.smart.splash.util.NetWorkUtils;
import com.tuya.smart.splash.util.PrivacyUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Vector;

public class SplashPresenter extends BasePresenter {

    private static final String TAG = "Splash-SplashPresenter";
    /**
     * Model created in the constructor with mHandler, so the results of the calls forwarded to it
     * come back to this presenter as messages rather than return values.
     */
    SplashModel splashModel;



    private Context context;
    private ISplashView mView;

    public SplashPresenter(Context context,ISplashView view) {
        splashModel = new SplashModel(context,mHandler);
        this.context = context;
        mView = view;
    }

    public void checkIsPerience() {
        if (splashModel != null) {
            splashModel.checkIsPerience();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashModel != null){
            splashModel.onDestroy();
        }
    }

    /**
     * Width and height go to the model unchanged; the resulting ad list arrives later in
     * handleMessage and is processed by handleResult.
     */
    public void getAdSplashs(int width, int height){
        if (splashModel != null) {
            splashModel.getAdSplashs(width,height);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case SplashModel.RESULT_GET_AD_SPLASH_SUCCESS:
                Result result = (Result) msg.obj;
                ArrayList<SplashAdBean> list = (ArrayList<SplashAdBean>) result.obj;
                handleResult(list);
                break;
            // This message carries an ExperienceBean; its two flags are stored statically on
            // SplashServiceImpl, where other code can read them.
            case 102:
                result = (Result) msg.obj;
                ExperienceBean bean = (ExperienceBean) result.obj;
                boolean isExperience = bean.isExperience();
                boolean isExpire = bean.isExpire();
                SplashServiceImpl.setIsExperience(isExperience);
                SplashServiceImpl.setIsExpire(isExpire);

                L.i("SplashPresenter","checkIsPerience onSuccess");
                break;
        }

        return super.handleMessage(msg);
    }


    /**
     * Static, so all presenter instances share it; it becomes true only when a progress report
     * arrives and false again on finish or error, and while true a new ad list skips downloading.
     */
    private static boolean DOWNLOAD_STATUS_DOWNLOADING = false;

    /**
     * Saves the list, prunes cached files, then downloads on Wi-Fi; a null list leaves the saved
     * cache and the files alone and starts no download.
     */
    private void handleResult(final ArrayList<SplashAdBean> list) {
        AdCacheProxy.saveData(list);

        if (list != null){

            // Example: the directory holds a.png and b.png and the list has one ad whose URI
            // yields a.png, so b.png is deleted and a.png is kept.
            Vector<String> fileNames = FileUtils.getFileName(AdCacheProxy.AD_DOWNLOAD_PATH);

            // An empty list clears every file in the download directory.
            if (list.size() == 0){
                //remove all
                for (String name :fileNames){
                    FileUtils.deleteFile(AdCacheProxy.AD_DOWNLOAD_PATH + "/" + name);
                }
            }else {

                // File names are derived from each ad URI with FileUtils.getNameFromUrl, the same
                // way the downloaded files are compared against.
                ArrayList<String> adFileNames = new ArrayList<>();
                for (SplashAdBean bean : list){
                    adFileNames.add(FileUtils.getNameFromUrl(bean.getUri()));
                }
                for (String adFileName : fileNames){

                if (!adFileNames.contains(adFileName)){
                    FileUtils.deleteFile(AdCacheProxy.AD_DOWNLOAD_PATH + "/" + adFileName);
                }else {
                    L.i(TAG,"the file："+adFileName +"  has cache ,don't delete" );
                }
            }

            }
        }

        // The Wi-Fi check comes before the null check, so on other networks only the log line
        // runs.
        if (NetWorkUtils.isWifi(context)) {
            if (list == null) {
                return;
            }
            if (DOWNLOAD_STATUS_DOWNLOADING) {
                L.e(TAG, "DOWNLOAD_STATUS_DOWNLOADING ");
                return;
            }
            L.i(TAG, "Wi-Fi");
            // Runs through TuyaExecutor. One Downloader and one listener serve every ad, and the
            // downloads are started in list order into AD_DOWNLOAD_PATH.
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {

                    Downloader downloader = new Downloader();
                    downloader.setmListener(new IDownLoaderListener() {
                        @Override
                        public void onDownloadProgress(int progress) {
                            DOWNLOAD_STATUS_DOWNLOADING = true;
                        }

                        @Override
                        public void onDownloadError(int errorType, String errorMsg) {
                            L.i(TAG, "onDownloadError:" + errorType + "   errorMsg:" + errorMsg);
                            DOWNLOAD_STATUS_DOWNLOADING = false;
                        }

                        @Override
                        public void onDownloadFinish() {
                            L.i(TAG, "onDownloadFinish");
                            DOWNLOAD_STATUS_DOWNLOADING = false;
                        }
                    });

                    for(SplashAdBean bean : list){
                        downloader.startDownLoad(bean.getUri(),AdCacheProxy.AD_DOWNLOAD_PATH);
                    }
                }
            });
        } else {
            L.i(TAG,"network is not Wi-Fi，don't download");
        }

    }

    /**
     * The loading state is shown before the request and hidden on both success and error.
     */
    public void getPrivacy(){
        mView.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                mView.hideLoading();
                String privacy = bean.getPrivacy();

                // The privacy URL is always written, even when empty, so
                // PrivacyUtils.SP_COMMON_CONFIG_PRIVACY holds the latest reply.
                PreferencesUtil.set(PrivacyUtils.SP_COMMON_CONFIG_PRIVACY, privacy);

                String faqUrl = PreferencesUtil.getString(PrivacyUtils.SP_COMMON_CONFIG_FAQ);
                String newFaqUrl = bean.getFaq();
                // The FAQ URL is written only when it differs from the stored one.
                if (!TextUtils.equals(faqUrl,newFaqUrl)){
                    PreferencesUtil.set(PrivacyUtils.SP_COMMON_CONFIG_FAQ,newFaqUrl);
                }

                // With an empty privacy URL no page opens and the view is only unloaded.
                if (!TextUtils.isEmpty(privacy)){
                    String title = context.getString(R.string.privacy);
                    mView.gotoWeb(privacy,title);

                }


            }

            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                mView.showNetError();
            }
        });
    }

    /**
     * Same request as getPrivacy, but it reads only service_url and stores nothing in preferences.
     */
    public void getService(){
        mView.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                mView.hideLoading();
                String serviceUrl = bean.getService_url();

                if (!TextUtils.isEmpty(serviceUrl)){
                    String title = context.getString(R.string.service_agreement);
                    mView.gotoWeb(serviceUrl,title);

                }
            }

            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                mView.showNetError();
            }
        });
    }

}
