package com.tuya.smart.uispecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Loading indicators: the splash shows the full-page loading while it asks for the service
 * agreement's address; the rules of the in-page and progress indicators.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        ProgressUtils.hideLoadingViewFullPage();
        ProgressUtils.hideLoadingViewInPage();
        ProgressUtils.hideProgressView();
    }

    @Test
    public void splashShowsLoadingUntilTheServiceAgreementAddressComes() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        TextView links = ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.splash.R.id.tv_privacy_link);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        // The last link is the service agreement.
        spans[spans.length - 1].onClick(links);
        Dialog loading = ProgressUtils.mLoadingFullPage;
        assertTrue(loading.isShowing());
        // it goes before its first frame, as the address comes at once: its text is in its window
        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
        loading.getWindow().getDecorView().findViewsWithText(shown, "Loading…", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());

        Activity front = driver.settle();
        assertFalse(loading.isShowing());
        assertNull(ProgressUtils.mLoadingFullPage);
        assertTrue(front instanceof BrowserActivity);
        assertTrue(front.getIntent().getStringExtra("Uri").endsWith("/service"));
    }

    @Test
    public void inPageLoadingKeepsItsCancelFlagAndAClosingPageIsNotTouched() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        ProgressUtils.showLoadViewInPage(page.get(), "Saving", false);
        Dialog inPage = ProgressUtils.mLoadingInPage;
        inPage.onBackPressed();
        assertTrue(inPage.isShowing());
        // A second call while it shows keeps the first dialog and its text.
        ProgressUtils.showLoadViewInPage(page.get(), "Other", true);
        assertTrue(inPage == ProgressUtils.mLoadingInPage);
        assertEquals("Saving", ((TextView) inPage.findViewById(R.id.tv_loading)).getText().toString());

        // The page is finishing: the dialog is left to the window, only the reference goes.
        page.get().finish();
        ProgressUtils.hideLoadingViewInPage();
        assertTrue(inPage.isShowing());
        assertNull(ProgressUtils.mLoadingInPage);
    }

    @Test
    public void progressUpdatesReuseOneDialogUntilItIsDismissed() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressUtils.showProgressView(page, 5);
        Dialog progress = ProgressUtils.mProgressLoading;
        ProgressUtils.showProgressView(page, 42);
        assertTrue(progress == ProgressUtils.mProgressLoading);
        assertEquals("42%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        progress.dismiss();
        ShadowLooper.idleMainLooper();
        assertNull(ProgressUtils.mProgressLoading);
    }
}
