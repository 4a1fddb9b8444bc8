/*
 * Builds the agreement prompt shown on the splash screen. showPrivacyDialog inflates a scrolling
 * layout, fills its link TextView through initAgreeMent and shows it in a confirm-and-cancel
 * dialog. initAgreeMent uses TextParser to make the privacy and service titles clickable, routing
 * taps to ItemClickListener. The preference keys here are the ones SplashPresenter writes.
 */
package com.tuya.smart.splash.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.splash.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class PrivacyUtils {




    /**
     * The view is inflated with no parent. The dialog gets the disagree text as its cancel label
     * and the agree text as its confirm label, and cancelListener is its callback.
     */
    public void showPrivacyDialog(Context context, FamilyDialogUtils.ConfirmAndCancelListener cancelListener,
                                         final ItemClickListener listener) {
        final ScrollView view = (ScrollView) LayoutInflater.from(context).inflate(R.layout.login_privacy_content, null);

        TextView privacyTextView = (TextView) view.findViewById(R.id.tv_privacy_link);
        initAgreeMent(context, privacyTextView, listener);

        String tip_title = context.getString(R.string.login_privacy_title);
        String tip_ok = context.getString(R.string.ty_agree);
        String tip_cancel = context.getString(R.string.ty_disagree);

        FamilyDialogUtils.showCustomConfirmAndCancleDialog(context, tip_title, null, view,
                tip_cancel, tip_ok, cancelListener);


    }

    /**
     * Produces the privacy title, the " and " connector and the service title: the titles are 15
     * dp in color_2374CC and clickable, the connector is 15 dp in device_subtitle_font. A null
     * listener makes the taps do nothing.
     */
    public void initAgreeMent(Context context, TextView textView, final ItemClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();


        String tip_service_agreement = context.getString(R.string.service_agreement);
        ssb.append(tip_service_agreement);
        String tip_privacy_statement = context.getString(R.string.privacy);
        ssb.append(tip_privacy_statement);
        TextParser textParser = new TextParser();
        textParser.append(tip_privacy_statement, 15, ContextCompat.getColor(context, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick();
                }
            }
        });
        // TextParser joins segments with no separator, so the spaces around the connector keep the
        // words apart.
        String tip_and = " " + context.getString(R.string.login_privacy_and) + " ";
        textParser.append(tip_and, 15, context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(tip_service_agreement, 15, ContextCompat.getColor(context, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceClick();
                }
            }
        });
        textParser.parse(textView);
    }

    public static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    /**
     * Preference keys for the FAQ and privacy URLs that SplashPresenter.getPrivacy stores.
     */
    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";
    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";

    /**
     * Receives taps on the privacy and service parts of the text built by initAgreeMent.
     */
    public interface ItemClickListener {
        public void onPrivacyClick();

        public void onServiceClick();
    }
}
