/*
 * Binds one report message to a list row: title, time, content with an optional tappable detail
 * link, an attachment preview and an alarm tag icon. create inflates the row layout, and the
 * constructor looks up the child views and gives the content frame a white shadowed background.
 * bindView first runs the base class bind, then fills each view from the MessageStatusBean. It
 * classifies the attachment string with makeMediaType and routes taps on the link or preview to
 * the OnItemClickListener together with the row position.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.weiget.anim.AnimUtils;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.video.bean.MediaType;

public class MessageReportViewHolder extends MessageBaseViewHolder {
    /**
     * Values of getAlarmType that select the tag icon. Any other value leaves the icon as it was.
     */
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_ALARM_AUTO = 2;

    private TextView mTvTime;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvTag;
    private DecryptImageView mIvBg;
    private View mViewLine;
    private ImageView mIvVideoFlag;
    private View mRlBg;

    public MessageReportViewHolder(View view) {
        super(view);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        mIvTag = view.findViewById(R.id.iv_tag);
        mIvBg = view.findViewById(R.id.iv_bg);
        mViewLine = view.findViewById(R.id.view_line);
        mIvVideoFlag = view.findViewById(R.id.iv_video_flag);
        mRlBg = view.findViewById(R.id.rl_bg);
        View v = view.findViewById(R.id.fl_content);
        Context context = view.getContext();
        // All sizes come from dimen resources resolved to pixel offsets, and the shadow color
        // comes from a color resource.
        ShadowDrawable.setShadowDrawable(v, Color.WHITE,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_8),
                ContextCompat.getColor(context, R.color.personal_card_shadows)
                , context.getResources().getDimensionPixelOffset(R.dimen.dp_4)
                , context.getResources().getDimensionPixelOffset(R.dimen.dp_0)
                , context.getResources().getDimensionPixelOffset(R.dimen.dp_2)
        );
    }

    public void bindView(final MessageStatusBean bean, final int position, boolean hideLine, boolean isAnim, final MessageListAdapter.OnItemClickListener listener) {
        super.bindView(bean, position, isAnim, listener);
        final MessageBean data = bean.getData();
        // When hideLine is true, only the line is hidden and the tag's visibility is left
        // untouched. Otherwise the line and tag are hidden while the row is in edit mode, with
        // animation if isAnim is set.
        if (hideLine) {
            mViewLine.setVisibility(View.INVISIBLE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
            //编辑状态的隐藏显示动画
            AnimUtils.showVisibility(mIvTag, !bean.isEdit(), isAnim);
            AnimUtils.showVisibility(mViewLine, !bean.isEdit(), isAnim);
        }
        mTvTitle.setText(bean.getData().getMsgTypeContent());
        // A non-null action URL appends a space and the localized detail label to the content, and
        // only that label is clickable.
        if (data.getActionURL() == null) {
            mTvContent.setText(data.getMsgContent());
        } else {
            String detail = itemView.getContext().getString(R.string.message_center_detail);
            SpannableString spannableString = new SpannableString(data.getMsgContent() + " " + detail);
            // The span covers the last detail.length() characters. For example, "Door open" (9)
            // plus a space plus "Details" (7) is 17 chars, so the range is [10,17).
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.personal_text_action));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onGoNextClick(widget, position, bean);
                    }
                }
            }, spannableString.length() - detail.length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spannableString);
            // Needed for the ClickableSpan to receive taps.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
        // Only the time of day is shown, as hours, minutes and seconds.
        mTvTime.setText(TimeUtils.format(bean.getData().getTime(), "HH:mm:ss"));
        // No attachment hides the whole preview container.
        if (TextUtils.isEmpty(bean.getData().getAttachPics())) {
            mRlBg.setVisibility(View.GONE);
        } else {
            final MediaType type = makeMediaType(data.getAttachPics());
            switch (type) {
                case NA:
                    mRlBg.setVisibility(View.GONE);
                    break;
                // A plain picture is loaded straight from the attachment string, and a tap reports
                // that same string.
                case PIC:
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    mIvBg.setImageURI(bean.getData().getAttachPics());
                    //封面图
                    mIvBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onMediaClick(v, MediaType.PIC, position, bean.getData().getAttachPics());
                            }
                        }
                    });
                    break;
                //密图
                case ENCRYPT_PIC:
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    // Expects "uri@value": the part before the first "@" is loaded and the part
                    // after it is passed as bytes. Parts after a second "@" are ignored, and with
                    // no second part the preview is hidden.
                    String[] split1 = bean.getData().getAttachPics().split("@");
                    if (split1.length >= 2) {
                        mIvBg.setImageURI(split1[0], split1[1].getBytes());
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onMediaClick(v, MediaType.ENCRYPT_PIC, position, bean.getData().getAttachPics());
                                }
                            }
                        });
                    } else {
                        mRlBg.setVisibility(View.GONE);
                    }
                    break;
                case VIDEO:
                    // Expects exactly two ";"-separated parts: the second is shown as the cover
                    // image and the first is what a tap reports. One part, or three or more, hides
                    // the preview.
                    final String[] split = bean.getData().getAttachPics().split(";");
                    if (split.length == 2) {
                        mRlBg.setVisibility(View.VISIBLE);
                        mIvBg.setVisibility(View.VISIBLE);
                        mIvVideoFlag.setVisibility(View.VISIBLE);
                        mIvBg.setImageURI(split[1]);
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onMediaClick(v, type, position, split[0]);
                                }
                            }
                        });
                    } else {
                        mRlBg.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        if (data.getAlarmType() == TYPE_ALARM) {
            mIvTag.setImageResource(R.drawable.personal_message_report_urgency);
        } else if (data.getAlarmType() == TYPE_ALARM_AUTO) {
            mIvTag.setImageResource(R.drawable.personal_message_report_normal);
        }
    }

    /**
     * Checks run in order. A null path gives NA, and ".mp4" anywhere in the path gives VIDEO even
     * if "@" is present. Otherwise any "@" in the whole string gives ENCRYPT_PIC, and everything
     * else is PIC, e.g. "a.jpg@k" is ENCRYPT_PIC.
     */
    private static MediaType makeMediaType(String source) {
        Uri uri = Uri.parse(source);
        String path = uri.getPath();
        if (path == null) {
            return MediaType.NA;
        }
        if (path.contains(".mp4")) {
            return MediaType.VIDEO;
        } else if (source.contains("@")) {
            return MediaType.ENCRYPT_PIC;
        } else {
            return MediaType.PIC;
        }
    }

    /**
     * Inflates against parent so its layout params apply. attachToRoot false leaves attaching the
     * view to the caller.
     */
    static MessageReportViewHolder create(ViewGroup parent) {
        return new MessageReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_report, parent, false));
    }
}
