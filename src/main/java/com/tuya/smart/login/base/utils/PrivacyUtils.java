/*
 * Builds the privacy consent dialog. showPrivacyDialog inflates a scrollable body and has
 * initAgreeMent fill its link TextView with clickable labels through TextParser. It then shows a
 * dialog whose buttons report to the ConfirmAndCancelListener, while taps on the labels go to the
 * ItemClickListener.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class PrivacyUtils {
    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";
    public static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";
    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";


    public void showPrivacyDialog(Context context, FamilyDialogUtils.ConfirmAndCancelListener listener, final ItemClickListener itemClickListener) {
        ScrollView mContentView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.login_privacy_content, null);
        TextView tvLink = mContentView.findViewById(R.id.tv_privacy_link);
        initAgreeMent(context,tvLink,itemClickListener);
        String title = context.getString(R.string.login_privacy_title);
        String positive = context.getString(R.string.ty_agree);
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(context, title, null, mContentView,
                context.getString(R.string.ty_disagree), positive, listener);
    }

    /**
     * Renders the privacy label, then the " and " connector, then the service agreement label, all
     * at 15 dp. The two labels share the link color and are clickable, while the connector uses
     * the subtitle color and is not. A null listener leaves the labels styled but inert.
     */
    public void initAgreeMent(final Context context,TextView privacyPolicy,final ItemClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String serviceSuffix1 = context.getString(R.string.service_agreement);
        String serviceSuffix2 = context.getString(R.string.privacy);
        TextView tipContent = privacyPolicy;
        builder.append(serviceSuffix1).append(serviceSuffix2);
        // Display order follows append order, not the order the labels were loaded from resources.
        TextParser textParser = new TextParser();
        textParser.append(serviceSuffix2, 15, ContextCompat.getColor(context, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick();
                }
            }
        });
        String and = context.getString(R.string.login_privacy_and);
        // Spaces on both sides keep the connector apart from the labels, because parse joins
        // segments with no separator.
        textParser.append(" "+and+" ", 15, context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(serviceSuffix1, 15, ContextCompat.getColor(context, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceClick();
                }
            }
        });

        // parse also installs a link movement method, without which the clickable labels would not
        // receive taps.
        textParser.parse(tipContent);
    }

    /**
     * Receives taps on the privacy and service labels built by initAgreeMent.
     */
    public interface ItemClickListener{
        public void onPrivacyClick();
        public void onServiceClick();
    }

}
