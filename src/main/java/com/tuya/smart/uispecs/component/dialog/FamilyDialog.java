/*
 * Assembles a dialog from optional title, content and footer managers set through Builder, then
 * shows it. show inflates a shell layout, puts each manager's view into its slot or hides that
 * slot, and passes the content manager to the footer through handleData. It then calls
 * setDialogSize and places the window at the bottom or centre with the matching animation.
 * setDialogSize applies the width, margin and fixed height, and gives layout weight to the content
 * slot, or else the title slot. Except when the content is a ContentViewpagerManager, it also adds
 * a listener that limits the dialog to two thirds of the screen height.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyDialog {

    private ITitleManager mTitleManager;
    private IContentManager mContentManager;
    private IFooterManager mFooterManager;
    /**
     * Selects bottom gravity and animation in show, and the width and margin rules in
     * setDialogSize.
     */
    private boolean isBottom = false;
    private boolean cancleAble = false;//点击非dialog区域是否可以取消dialog
    private boolean backCancelAble = true;//返回键是否可以取消dialog
    /**
     * With space, a bottom dialog is the screen width minus 30dp, sits 15dp above the bottom and
     * uses the rounded background. Without space it is full width and uses the no-space
     * background.
     */
    private boolean hasSpace = true;
    /**
     * -1 means no fixed height; only values above zero are applied, in pixels.
     */
    private int fixedHeight = -1;

    /**
     * Must run after dialog.setContentView. Until the view is attached it has no layout params,
     * and the MarginLayoutParams casts here depend on the params the window container assigns.
     */
    private void setDialogSize(View mView, LinearLayout mFlContent, LinearLayout mFlTitle) {
        if (isBottom) {
            MarginLayoutParams params = (MarginLayoutParams) mView.getLayoutParams();
            if (hasSpace) {
                // Example: a 1080 px wide screen at density 3 gives 30dp = 90 px, so the width is
                // 990 px with a 45 px bottom margin.
                params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            } else {
                params.width = Utils.getScreenDispalyWidth(mView.getContext());
            }
            // Removes the minimum height only for full-width bottom dialogs.
            if (isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }

            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }

            mView.setLayoutParams(params);
        } else {
            MarginLayoutParams params = (MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                params.height = fixedHeight;
            }
            mView.setLayoutParams(params);
        }
        //设置dialog标题，内容，底部按钮的高度比例
        if (mContentManager != null) {
            // The content slot takes the leftover height when it exists, otherwise the title does.
            // With neither, the content slot hidden in show is made visible again, empty, and
            // takes the weight.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            lp.weight = 1;
            mFlContent.setLayoutParams(lp);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            lp.weight = 1;
            mFlTitle.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            lp.weight = 1;
            mFlContent.setLayoutParams(lp);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // Pager content is left out of the height limit.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            // 高度超过屏幕的 2/3 时限制为 2/3
            final View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    // Runs after every layout pass. Example: a 1920 px tall screen gives maxH =
                    // 1280, so a 1400 px dialog is reset to 1280. After that its height equals
                    // maxH, and this branch stops firing unless the content grows again.
                    int h = mView.getHeight();
                    int maxH = 2 * Utils.getScreenDispalyHeight(mView.getContext()) / 3;
                    if (h > maxH) {
                        // The new FrameLayout params replace the earlier ones, so the bottom width
                        // and margin and any fixed height are lost. Width and margin are restored
                        // below for bottom dialogs, following hasSpace.
                        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxH));

                        if (isBottom) {
                            MarginLayoutParams params = (MarginLayoutParams) mView.getLayoutParams();
                            if (hasSpace) {
                                params.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                                params.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            } else {
                                params.width = Utils.getScreenDispalyWidth(mView.getContext());
                            }
                            mView.setLayoutParams(params);
                        }
                        //设置dialog标题，内容，底部按钮的高度比例
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            lp.weight = 1;
                            mFlContent.setLayoutParams(lp);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            lp.weight = 1;
                            mFlTitle.setLayoutParams(lp);
                        } else {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            lp.weight = 1;
                            mFlContent.setLayoutParams(lp);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            mView.addOnLayoutChangeListener(onLayoutChangeListener);
        }

    }

    /**
     * Returns null without building anything when the context is a finishing Activity, so callers
     * must check the result.
     */
    public CustomDialog show(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);
        View mView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout flTitle = (LinearLayout) mView.findViewById(R.id.ll_title);
        LinearLayout flContent = (LinearLayout) mView.findViewById(R.id.ll_content);
        LinearLayout flfooter = (LinearLayout) mView.findViewById(R.id.ll_footer);
        if (mTitleManager != null) {
            // The layout params are read after addView because the inflated view has none until it
            // is added to a parent.
            View titleContentView = mTitleManager.getContentView();
            flTitle.addView(titleContentView);
            ViewGroup.LayoutParams layoutParams = titleContentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleContentView.setLayoutParams(layoutParams);
        } else {
            flTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            View contentView = mContentManager.getContentView(dialog);
            flContent.addView(contentView);
            // The content manager is also registered with the dialog itself.
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(layoutParams);
        } else {
            flContent.setVisibility(View.GONE);
        }
        if (mFooterManager != null) {
            flfooter.addView(mFooterManager.getContentView(dialog));
            ViewGroup.LayoutParams layoutParams = flfooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            flfooter.setLayoutParams(layoutParams);
            // Called after the content view is in place and always given the content manager,
            // which is null when no content was set.
            mFooterManager.handleData(mContentManager);
        } else {
            flfooter.setVisibility(View.GONE);
        }
        if (hasSpace) {
            mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        // setContentView has to come before setDialogSize, which reads the layout params it
        // assigns.
        dialog.setContentView(mView);
        setDialogSize(mView, flContent, flTitle);
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        dialog.show();
        // The two cancel flags are applied after show; until then the dialog keeps its defaults.
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

    /**
     * Every setter writes into the single FamilyDialog created by create(), and build returns that
     * same instance. Calling a setter after build therefore changes a dialog that has already been
     * built.
     */
    public static class Builder {
        private FamilyDialog mFamilyDialogUtils;

        public static Builder create() {
            return new Builder().init(new FamilyDialog());
        }

        private Builder init(FamilyDialog mFamilyDialogUtils) {
            this.mFamilyDialogUtils = mFamilyDialogUtils;
            return this;
        }

        /**
         * 添加标题内容
         */

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialogUtils.mTitleManager = titleManager;
            return this;
        }

        /**
         * 添加内容显示
         */

        public Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialogUtils.mContentManager = contentManager;
            return this;
        }

        /**
         * 添加底部按钮
         */
        public Builder FooterBuild(IFooterManager iFooterManager) {
            mFamilyDialogUtils.mFooterManager = iFooterManager;
            return this;
        }

        /**
         * 设置是否从底部弹出
         */
        public Builder isFromBottom(Boolean isBottom) {
            // The Boolean is unboxed, so passing null throws a NullPointerException; the same
            // applies to CancelBuild and BackCancelBuild.
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }

        /**
         * 设置点击非dialog区域是否可以取消dialog
         */

        public Builder CancelBuild(Boolean mBackAble) {
            mFamilyDialogUtils.cancleAble = mBackAble;
            return this;
        }

        /**
         * 设置点击返回键是否可以取消dialog
         */

        public Builder BackCancelBuild(Boolean backCancelAble) {
            mFamilyDialogUtils.backCancelAble = backCancelAble;
            return this;
        }

        /**
         * 设置固定高度
         */
        public Builder setFixedHeight(int height) {
            // Taken as pixels and written straight into params.height; zero or negative values
            // leave the height to the layout.
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }

        public Builder hasSpace(boolean index) {
            mFamilyDialogUtils.hasSpace = index;
            return this;
        }

        public FamilyDialog build() {
            return mFamilyDialogUtils;
        }
    }

}
