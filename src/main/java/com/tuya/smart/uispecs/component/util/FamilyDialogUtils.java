/*
 * Builds and shows FamilyDialogs from a title part, a content part and a footer part through
 * FamilyDialog.Builder. The public methods are overload chains that fill in default button texts
 * and flags. They end in a few core builders: the full showConfirmAndCancelDialog,
 * showCustomDialog, inputDialog, chooseDialog, singleChoiceDialog and showBottomTabDialog. Caller
 * listeners of the simpler interfaces are wrapped into BooleanConfirmAndCancelListener, and a null
 * caller listener is skipped rather than called. ChooseListContentManager, the list body, is also
 * used by ContentViewpagerManager for single-choice pages.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleTabManager;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.popup.SingleChoiceItemAdapter;
import com.tuya.smart.uispecs.component.popup.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready-made FamilyDialogs: notices, confirm/cancel questions, text input, choice lists and the
 * tabbed bottom dialog. Each returns the shown dialog, or null when the context is a finishing
 * Activity.
 */
public class FamilyDialogUtils {

    /**
     * Single-button callback; the confirm-only showConfirmAndCancelDialog wraps it and always
     * returns true.
     */
    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * Two-button callback without a return value; toBoolean adapts it so that both buttons return
     * true.
     */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Receives the input field's value as a string on confirm; returning false keeps the dialog
     * open.
     */
    public interface SaveListener {
        /**
         * @return true to close the dialog
         */
        boolean onConfirm(String content);

        void onCancel();
    }

    /**
     * Same shape as SaveListener; simpleInputDialog adapts it to one.
     */
    public interface InputDialogListener {
        /**
         * @return true to close the dialog
         */
        boolean onConfirm(String content);

        void onCancel();
    }

    /**
     * onChoose gets the tapped row's index after the dialog has been dismissed; onCancelClick
     * comes only from the optional cancel footer.
     */
    public interface SingleChooseListener {
        void onChoose(int position);

        void onCancelClick();
    }

    /**
     * onConfirmClick gets the marked index, or -1 when no row was marked.
     */
    public interface SingleChoiceDialogListener {
        void onConfirmClick(int which);

        void onCancelClick();
    }

    /**
     * Also told when a value body finishes a change (onStop) or starts a countdown (onStartCount).
     */
    public interface ConfirmReturnListener extends BooleanConfirmAndCancelListener {
        void onStop(int position, Object data);

        void onStartCount(int position, Object data);
    }

    // ---------------------------------------------------------------- confirm and cancel

    /**
     * A notice with a single confirm button.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content) {
        // The cast picks the ConfirmListener overload; a bare null would match both four-argument
        // overloads and not compile.
        return showConfirmAndCancelDialog(context, title, content, (ConfirmListener) null);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, final ConfirmListener listener) {
        // A null cancel text gives one button, and a touch outside does not close the dialog.
        return showConfirmAndCancelDialog(context, title, content, context.getString(R.string.ty_confirm), null, false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // A null listener is skipped, and confirm still returns true.
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, ConfirmAndCancelListener listener) {
        // Default button texts come from the ty_confirm and ty_cancel string resources.
        return showConfirmAndCancelDialog(context, title, content, context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, ConfirmAndCancelListener listener) {
        // A touch outside does not close the dialog; the back key does, through the next overload
        // in the chain.
        return showConfirmAndCancelDialog(context, title, content, confirmText, cancelText, false, toBoolean(listener));
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, content, confirmText, cancelText, false, listener);
    }

    /**
     * @param cancelable whether a touch outside the dialog closes it
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        // The back key closes the dialog by default.
        return showConfirmAndCancelDialog(context, title, content, confirmText, cancelText, cancelable, true, listener);
    }

    /**
     * @param cancelable     whether a touch outside the dialog closes it
     * @param backCancelable whether the back key closes it
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, boolean cancelable, boolean backCancelable,
                                                    BooleanConfirmAndCancelListener listener) {
        // titleManager returns null when both title and content are empty, so such a dialog has no
        // title part.
        return FamilyDialog.Builder.create()
                .TitleBuild(titleManager(context, title, content))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener))
                .CancelBuild(cancelable)
                .BackCancelBuild(backCancelable)
                .build()
                .show(context);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, String title, String content, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, content, listener);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, int title, int content, ConfirmAndCancelListener listener) {
        // The resource ids are resolved to strings first, so both must be valid string ids.
        return showConfirmAndCancelDialog(context, context.getString(title), context.getString(content), listener);
    }

    /**
     * One button with the given text; the listener's confirm is called when it is tapped.
     */
    public static Dialog showConfirmDialog(Context context, String title, String content, String confirmText,
                                           ConfirmAndCancelListener listener) {
        // A null cancel text leaves only the confirm button, and a touch outside does not close
        // the dialog.
        return showConfirmAndCancelDialog(context, title, content, confirmText, null, false, toBoolean(listener));
    }

    public static Dialog showDefaultConfirmDialog(Context context, String title, String content, ConfirmAndCancelListener listener) {
        return showConfirmDialog(context, title, content, context.getString(R.string.ty_confirm), listener);
    }

    /**
     * A message without title and a single confirm button.
     */
    public static Dialog simpleTipDialog(Context context, String content, ConfirmAndCancelListener listener) {
        // There is no title, so only the content text is shown above the button.
        return showConfirmDialog(context, null, content, context.getString(R.string.ty_confirm), listener);
    }

    /**
     * Title and text, then the caller's view, then the buttons.
     */
    public static Dialog showCustomDialog(Context context, String title, String content, String confirmText, String cancelText,
                                          boolean cancelable, View view, BooleanConfirmAndCancelListener listener) {
        // ViewContentManager removes the caller's view from any earlier parent before the dialog
        // adds it.
        return FamilyDialog.Builder.create()
                .TitleBuild(titleManager(context, title, content))
                .ContentBuild(new ViewContentManager(view))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener))
                .CancelBuild(cancelable)
                .build()
                .show(context);
    }

    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String content, View view,
                                                          String cancelText, String confirmText, ConfirmAndCancelListener listener) {
        // Parameters come cancel before confirm here, but showCustomDialog takes confirm first;
        // the call swaps them back.
        return showCustomConfirmAndCancleDialog(context, title, content, view, cancelText, confirmText, toBoolean(listener));
    }

    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String content, View view,
                                                          String cancelText, String confirmText, BooleanConfirmAndCancelListener listener) {
        // A touch outside does not close the dialog; no back-key setting is made, so the Builder's
        // own default applies.
        return showCustomDialog(context, title, content, confirmText, cancelText, false, view, listener);
    }

    // ---------------------------------------------------------------- input

    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String text, SaveListener listener) {
        // Defaults are the save and cancel texts, plain text input, and confirm allowed with an
        // empty field.
        return inputDialog(context, title, tip, hint, text, context.getString(R.string.save), context.getString(R.string.cancel),
                InputType.TYPE_CLASS_TEXT, false, listener);
    }

    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String text, String confirmText,
                                         String cancelText, int inputType, SaveListener listener) {
        return inputDialog(context, title, tip, hint, text, confirmText, cancelText, inputType, false, listener);
    }

    /**
     * Like showInputDialog, but confirm is disabled while the field is empty.
     */
    public static Dialog showInputDialogNotEmpty(Context context, String title, String tip, String hint, String text, SaveListener listener) {
        // notEmpty true is handed to the footer, which keeps confirm disabled while the field is
        // empty.
        return inputDialog(context, title, tip, hint, text, context.getString(R.string.save), context.getString(R.string.cancel),
                InputType.TYPE_CLASS_TEXT, true, listener);
    }

    public static Dialog simpleInputDialog(Context context, String title, String hint, String text, String cancelText,
                                           String confirmText, final InputDialogListener listener) {
        // There is no tip line. The InputDialogListener is wrapped as a SaveListener so that both
        // input entry points share inputDialog.
        return inputDialog(context, title, null, hint, text, confirmText, cancelText, InputType.TYPE_CLASS_TEXT, false,
                new SaveListener() {
                    @Override
                    public boolean onConfirm(String content) {
                        // With no listener, confirm closes the dialog; otherwise the listener's
                        // result decides.
                        return listener == null || listener.onConfirm(content);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }

    private static Dialog inputDialog(Context context, String title, String tip, String hint, String text, String confirmText,
                                      String cancelText, int inputType, boolean notEmpty, final SaveListener listener) {
        return FamilyDialog.Builder.create()
                .TitleBuild(titleManager(context, title, tip))
                .ContentBuild(new ContentInputManager(context, hint, text, inputType))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, confirmText, notEmpty,
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                // String.valueOf turns the content manager's value into the text
                                // handed on; with no listener, confirm returns true.
                                return listener == null || listener.onConfirm(String.valueOf(data));
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                // Cancel returns true whatever the listener does.
                                return true;
                            }
                        }))
                .build()
                .show(context);
    }

    // ---------------------------------------------------------------- choice lists

    /**
     * Centre dialog listing the items; a tap reports the item's index and closes the dialog.
     *
     * @param cancelable whether a touch outside the dialog closes it
     */
    public static Dialog showChooseDialog(Context context, String title, String content, String[] items, boolean cancelable,
                                          SingleChooseListener listener) {
        // No cancel text means no footer at all; a row tap closes the dialog.
        return chooseDialog(context, title, content, items, null, false, cancelable, listener);
    }

    public static Dialog centerChooseDialog(Context context, String title, String content, String[] items, String cancelText,
                                            SingleChooseListener listener) {
        // A centre dialog with a cancel button; touches outside do not close it.
        return chooseDialog(context, title, content, items, cancelText, false, false, listener);
    }

    public static Dialog showBottomChooseDialog(Context context, String title, String content, String[] items, String cancelText,
                                                SingleChooseListener listener) {
        // The same list, shown from the bottom of the screen.
        return chooseDialog(context, title, content, items, cancelText, true, false, listener);
    }

    private static Dialog chooseDialog(Context context, String title, String content, String[] items, String cancelText,
                                       boolean bottom, boolean cancelable, final SingleChooseListener listener) {
        // -1 marks no row, since no index equals it; a row is marked only by a tap.
        final ChooseListContentManager contentManager = new ChooseListContentManager(context, items, -1);
        IFooterManager footer = null;
        // A cancel footer is made only for non-empty text. Its confirm text is null, so cancel is
        // the only button.
        if (!TextUtils.isEmpty(cancelText)) {
            footer = new FooterConfirmAndCancelManager(context, cancelText, null, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                    return true;
                }
            });
        }
        contentManager.setOnChooseListener(new ChooseListContentManager.OnChooseListener() {
            @Override
            public void onChoose(Dialog dialog, int position) {
                // The dialog is dismissed before the listener runs. It is null if getContentView
                // was given none, and then nothing is dismissed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onChoose(position);
                }
            }
        });
        // FooterBuild gets null when there is no cancel text.
        return FamilyDialog.Builder.create()
                .TitleBuild(titleManager(context, title, content))
                .ContentBuild(contentManager)
                .FooterBuild(footer)
                .isFromBottom(bottom)
                .CancelBuild(cancelable)
                .build()
                .show(context);
    }

    /**
     * Items with the one at index marked; a tap moves the mark and confirm reports the marked
     * index.
     */
    public static Dialog singleChoiceDialog(Context context, String title, String content, String[] items, int index,
                                            final SingleChoiceDialogListener listener) {
        // The row at index starts marked. An index outside the list marks no row, but confirm
        // still reports that index until a row is tapped.
        final ChooseListContentManager contentManager = new ChooseListContentManager(context, items, index);
        return FamilyDialog.Builder.create()
                .TitleBuild(titleManager(context, title, content))
                .ContentBuild(contentManager)
                .FooterBuild(new FooterConfirmAndCancelManager(context, context.getString(R.string.ty_cancel),
                        context.getString(R.string.ty_confirm), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            // data is the content manager's value, the boxed index from
                            // ChooseListContentManager.getData, hence the Integer cast.
                            listener.onConfirmClick((Integer) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                }))
                .build()
                .show(context);
    }

    // ---------------------------------------------------------------- tabbed bottom dialog

    /**
     * Bottom dialog with one page per bean (tabs when there are several). The listener's confirm
     * gets the current page's value.
     */
    public static Dialog showBottomTabDialog(Context context, List<ContentViewPagerBean> beans, BooleanConfirmAndCancelListener listener) {
        // Builds every page body at once and hands the same listener to the pages.
        ContentViewpagerManager contentManager = new ContentViewpagerManager(context, beans, listener);
        // One bean asking for a footer is enough to show confirm and cancel for all pages.
        boolean showFooter = false;
        for (ContentViewPagerBean bean : beans) {
            showFooter |= bean.isShowFooter();
        }
        FamilyDialog.Builder builder = FamilyDialog.Builder.create();
        // Several pages get a tab title bound to the pager. One page gets its bean's title as a
        // plain title, or no title if that text is empty. An empty list gets no title and a body
        // whose getData is null.
        if (beans.size() > 1) {
            builder.TitleBuild(new TitleTabManager(context, contentManager.getViewPager(), beans.size()));
        } else if (beans.size() == 1) {
            builder.TitleBuild(titleManager(context, beans.get(0).getTitle(), null));
        }
        if (showFooter) {
            // Confirm receives the value of the page on screen, since that is what
            // ContentViewpagerManager.getData returns.
            builder.FooterBuild(new FooterConfirmAndCancelManager(context, context.getString(R.string.ty_cancel),
                    context.getString(R.string.ty_confirm), listener));
        }
        // Always shown from the bottom and closable by a touch outside.
        return builder.ContentBuild(contentManager)
                .isFromBottom(true)
                .CancelBuild(true)
                .build()
                .show(context);
    }

    // ---------------------------------------------------------------- helpers

    private static TitleAndTipManager titleManager(Context context, String title, String tip) {
        // When both are empty, whether null or "", there is no title part at all.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(tip)) {
            return null;
        }
        return new TitleAndTipManager(context, title, tip, true);
    }

    /**
     * Adapts a ConfirmAndCancelListener, which may be null; both buttons return true, the result
     * that lets the dialog close.
     */
    private static BooleanConfirmAndCancelListener toBoolean(final ConfirmAndCancelListener listener) {
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        };
    }

    /**
     * Shows a view the caller built; it has no value of its own.
     */
    private static class ViewContentManager implements IContentManager {
        private final View mView;

        ViewContentManager(View view) {
            mView = view;
            // A view can have only one parent, so it is detached first; adding a view that still
            // has a parent throws IllegalStateException.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }

        @Override
        public View getContentView(Dialog dialog) {
            return mView;
        }

        @Override
        public Object getData() {
            // Returns empty text, since the caller's view carries no value this manager can read.
            return "";
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * A list of texts with a mark on the chosen one; getData gives the chosen index (-1 for none).
     */
    public static class ChooseListContentManager implements IContentManager {

        public interface OnChooseListener {
            void onChoose(Dialog dialog, int position);
        }

        private final RecyclerView mRecyclerView;
        /**
         * Rows are kept in the order of the items array, and their selected flags mirror mChosen.
         */
        private final List<ItemBean> mItems = new ArrayList<>();
        private final SingleChoiceItemAdapter mAdapter;
        /**
         * Index of the marked row, or -1 for none; before any tap it is the initial index exactly
         * as given.
         */
        private int mChosen;
        /**
         * The dialog passed to getContentView, handed on to the choose listener and cleared in
         * onDestroy.
         */
        private Dialog mDialog;
        private OnChooseListener mListener;

        public ChooseListContentManager(Context context, String[] items, int chosen) {
            mChosen = chosen;
            // A null items array gives an empty list.
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    mItems.add(new ItemBean(items[i], i == chosen));
                }
            }
            mRecyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.uispecs_layout_family_dialog_content_list, null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new SingleChoiceItemAdapter(context, mItems);
            mAdapter.setItemClickListener(new SingleChoiceItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(ItemBean item) {
                    // ItemBean does not override equals, so indexOf finds this exact row even when
                    // two rows have the same text.
                    mChosen = mItems.indexOf(item);
                    for (ItemBean bean : mItems) {
                        // Exactly one row is left selected: the tapped one.
                        bean.setSelected(bean == item);
                    }
                    // Rebinds every row, so the old mark disappears as the new one appears.
                    mAdapter.notifyDataSetChanged();
                    if (mListener != null) {
                        // Called on every tap, even a tap on the row already marked.
                        mListener.onChoose(mDialog, mChosen);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }

        public void setOnChooseListener(OnChooseListener listener) {
            mListener = listener;
        }

        @Override
        public View getContentView(Dialog dialog) {
            // Must run before a tap for the choose listener to get a dialog.
            mDialog = dialog;
            return mRecyclerView;
        }

        @Override
        public Object getData() {
            return mChosen;
        }

        @Override
        public void onDestroy() {
            // Drops the dialog reference; the list view and the listener are kept.
            mDialog = null;
        }
    }

    /**
     * The class holds only static helpers, so no instances are made.
     */
    private FamilyDialogUtils() {
    }
}
