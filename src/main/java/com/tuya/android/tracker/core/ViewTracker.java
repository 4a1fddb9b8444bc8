/*
 * Turns UI events into TrackInfoBean records: clicks, long clicks, list item clicks,
 * expandable-list child clicks and dialog button clicks. Each record gets a path built from the
 * view up to its root or content container, the view's screen centre, and the current page taken
 * from visible fragments or ActivityTracker. It also gets a title and image read from the view or
 * its children, plus an optional business tag. Each finished record goes to cacheTrackInfo.
 * onTrack and onTrackLongClick first post to the view's UI queue and then run on the fixed pool.
 * The list, expandable-list and dialog handlers go straight to the single-thread executor.
 * insertUrl2Db stores image URLs keyed by view path, and getViewResName reads them back for
 * ImageViews.
 */
package com.tuya.android.tracker.core;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.db.ViewResBean;
import com.tuya.android.tracker.core.db.ViewResDaoImpl;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

public final class ViewTracker extends InfoTracker {

    /**
     * Titles taken from TextView text are cut to this many characters.
     */
    private static final int TEXT_LIMIT_LENGTH = 15;

    /**
     * The two type selectors for filterImageViewAndTextView only need to differ from each other.
     */
    private static final int VIEW_TYPE_IMG = 17;
    private static final int VIEW_TYPE_TEXT = 18;
    private static final String TAG = "ViewTracker";

    private volatile static ViewTracker mInstance = null;

    private ViewTracker() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads once it is assigned.
     */
    public static ViewTracker getInstance() {
        if (null == mInstance) {
            synchronized (ViewTracker.class) {
                if (null == mInstance) {
                    mInstance = new ViewTracker();
                }
            }
        }
        return mInstance;
    }

    public void onTrack(final View view) {
        // The view.post step runs the work from the view's UI message queue, and the actual bean
        // building then happens on the fixed thread pool.
        view.post(new Runnable() {
            @Override
            public void run() {
                TrackExecutors.fixedThreads().execute(new Runnable() {
                    @Override
                    public void run() {
                        TrackInfoBean infoBean = getViewInfo(view);
                        getViewContent(infoBean, view);
                        getBusinessAttr(view, infoBean);
                        cacheTrackInfo(infoBean);
                    }
                });
            }
        });
    }

    public void onTrackLongClick(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                TrackExecutors.fixedThreads().execute(new Runnable() {
                    @Override
                    public void run() {
                        TrackInfoBean infoBean = getViewInfo(view);
                        getViewContent(infoBean, view);
                        // This overrides the "event.click" default that getViewInfo sets, and must
                        // run after getViewInfo.
                        infoBean.setEventType("event.longClick");
                        getBusinessAttr(view, infoBean);
                        cacheTrackInfo(infoBean);
                    }
                });
            }
        });
    }

    /**
     * 目前用于处理页面各item的点击或长按事件，处理比较耗时为减少延时，用单线程操作
     *
     * @param view       target view
     * @param index      index
     */
    public void onTrackListItem(final View view, final int index) {
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                // The base path from getViewInfo ends at the list's ancestors, because
                // getViewTreePath skips ListView children. appendSelf2ViewPathForList then adds
                // the item's own segment.
                TrackInfoBean infoBean = getViewInfo(view);
                getViewContentOfListItem(infoBean, view, index);
                getBusinessAttr(view, infoBean);
                cacheTrackInfo(infoBean);
            }
        });
    }

    /**
     * 用于处理ExpandList 孩子项目的点击事件
     *
     * @param view       target view
     * @param groupPos   group的位置
     * @param childPos   位置
     */
    public void onTrackExpandListChildItem(final View view, final int groupPos, final int childPos) {
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                TrackInfoBean infoBean = getViewInfo(view);
                // Adds one segment of the form "Class[groupPos][childPos]" to the path.
                appendSelf2ViewPathForExpandListChild(infoBean, view, groupPos, childPos);
                getChildViewContent(infoBean, view);
                getBusinessAttr(view, infoBean);
                cacheTrackInfo(infoBean);
            }
        });
    }

    /**
     * dialog click
     *
     * @param dialog      dialog
     * @param whichButton 被点击的按钮
     */
    public void onTrackDialog(final DialogInterface dialog, final int whichButton) {
        // A null dialog is rejected before anything is scheduled.
        if (null == dialog) {
            return;
        }

        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                Button nView = null;
                // Both the androidx and the framework AlertDialog are handled; any other dialog
                // type produces no record.
                if (dialog instanceof AlertDialog) {
                    nView = ((AlertDialog) dialog).getButton(whichButton);
                } else if (dialog instanceof android.app.AlertDialog) {
                    nView = ((android.app.AlertDialog) dialog).getButton(whichButton);
                } else {
                    return;
                }

                // If getButton returns null for whichButton, getViewInfo returns null and
                // getViewResName returns early. The null check below then skips caching.
                TrackInfoBean dialogInfo = getViewInfo(nView);
                getViewResName(dialogInfo, nView);
                if (dialogInfo != null) {
                    //拼接dialog
                    String currentPage = dialogInfo.getCurrentPage();
                    if (!TextUtils.isEmpty(currentPage)) {
                        // The dialog class is appended to the page name. For example,
                        // "com.x.MainActivity" becomes
                        // "com.x.MainActivity/androidx.appcompat.app.AlertDialog".
                        currentPage = currentPage + File.separator + dialog.getClass().getName();
                        dialogInfo.setCurrentPage(currentPage);
                    }
                    getBusinessAttr(nView,dialogInfo);
                    cacheTrackInfo(dialogInfo);
                }
            }
        });
    }

    private void getBusinessAttr(View view, TrackInfoBean info){
        if (null == view) return;
        Context context = view.getContext();
        // The id is looked up by name at run time. getIdentifier returns 0 when no such id exists,
        // so the business stays unset.
        int resourceId = context.getResources().getIdentifier("network_config_track_business", "id", context.getPackageName());
        if (resourceId > 0 && view.getTag(resourceId) != null){
            info.setBusiness(view.getTag(resourceId));
        }
    }

    /**
     * Keeps one formatted image URL per view path. An empty url does nothing. A path with no
     * stored URL gets a new row. A stored URL is updated only when its formatted value differs.
     */
    public void insertUrl2Db(final String url, final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                TrackExecutors.fixedThreads().execute(() -> {
                    String viewPath = getViewPath2Root(view);
                    if (!TextUtils.isEmpty(url)) {
                        ViewResBean resBean = ViewResDaoImpl.getDefault(view.getContext()).query(viewPath);

                        String resUrl = resBean.getResUrl();
                        if (TextUtils.isEmpty(resUrl)) {
                            resBean.setResUrl(formatImgUrl(url));
                            resBean.setViewPath(getViewPath2Root(view));
                            ViewResDaoImpl.getDefault(view.getContext()).add(resBean);
                        } else {
                            if (!TextUtils.equals(resUrl, formatImgUrl(url))) {
                                resBean.setResUrl(formatImgUrl(url));
                                ViewResDaoImpl.getDefault(view.getContext()).update(resBean);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Builds the path from the window prefix plus one "Class[index]" segment per level, root
     * first, with File.separator between segments but not after the prefix. For example: prefix +
     * "LinearLayout[0]/FrameLayout[1]/TextView[2]". It returns null for a null view.
     */
    public String getViewPath2Root(View view) {
        if (null == view) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(WindowUtils.getWindowPrefix(view.getRootView()));

        Stack<String> stack = new Stack<>();
        getViewTreePath(stack, view);
        // The stack is filled child first, so popping yields the segments from the top ancestor
        // down to the view.
        while (stack.iterator().hasNext()) {
            String path = stack.pop();
            sb.append(path);

            if (!stack.empty()) {
                sb.append(File.separator);
            }
        }
        return sb.toString();
    }

    /**
     * Recurses upward, pushing one segment per level. It stops with "Class[0]" when the view has
     * no parent or its parent is android.R.id.content. It stops with no segment when the parent is
     * not a View. Children of a ListView add no segment, and children of a RecyclerView use their
     * adapter position.
     */
    private synchronized void getViewTreePath(Stack<String> stack, View view) {
        if (null == view) {
            return;
        }
        ViewParent viewPar = view.getParent();

        if (null == viewPar) {
            String path = getViewIndexFormat(view, 0);
            stack.add(path);
            return;
        }

        if (!(view.getParent() instanceof View)) {
            return;
        }

        View pView = (View) view.getParent();

        if (null == pView) {
            return;
        }

        if (pView.getId() == android.R.id.content) {
            String path = getViewIndexFormat(view, 0);
            stack.add(path);
            return;
        }

        // in recycler view and list view
        if (pView instanceof RecyclerView || pView instanceof ListView) {
            if (pView instanceof RecyclerView) {
                addChildIndexForRecyclerView(stack, pView, view);
            }
            getViewTreePath(stack, pView);
            return;
        }

        ViewGroup viewGroup = (ViewGroup) pView;
        int count = viewGroup.getChildCount();
        int index = 0;

        // The index counts only earlier siblings with the same simple class name. For children
        // [TextView, ImageView, TextView(target)], the target gets "TextView[1]".
        for (int i = 0; i < count; ++i) {
            View childView = viewGroup.getChildAt(i);
            if (childView == null) {
                continue;
            }

            // the same type view is counted
            if (childView.getClass().getSimpleName().equals(view.getClass().getSimpleName())) {

                if (childView.equals(view)) {
                    String path = getViewIndexFormat(view, index);
                    stack.add(path);
                    break;

                }

                ++index; // two views have same class type
            }
        }
        // If the view is not found among its parent's children, no segment is added for it, but
        // the walk still continues upward.
        getViewTreePath(stack, pView);
    }

    /**
     * add child view index
     *
     * @param stack  stack
     * @param pView  parent view
     * @param child  child view
     */
    private void addChildIndexForRecyclerView(Stack<String> stack, View pView, View child) {
        // On a NullPointerException the segment is skipped, and the caller still recurses into the
        // parent.
        try {
            RecyclerView recyclerView = (RecyclerView) pView;
            int index = recyclerView.getChildAdapterPosition(child);
            if (index < 0) {
                recyclerView.getChildPosition(child);
            }
            L.d(TAG, "----------------parent-------" + pView + "--view--" + child);
            String path = getViewIndexFormat(child, index);
            stack.add(path);
        } catch (NullPointerException e) {
            L.d(TAG, "-addChildIndexForRecyclerView-npe");
        }
    }

    /**
     * @param view  view
     * @param index index
     */
    private String getViewIndexFormat(View view, int index) {
        // A null view yields an empty segment.
        if (null == view) {
            return "";
        }
        return view.getClass().getSimpleName() + "[" + index + "]";
    }

    /**
     * Fills the time, a default "event.click" type, the view path and the centre point on screen.
     * For location (100, 200), width 50 and height 30, the point is [125,215], using integer
     * division. Without a context, the page and referrer stay unset.
     */
    private synchronized TrackInfoBean getViewInfo(View view) {
        if (null == view) {
            return null;
        }
        TrackInfoBean infoBean = new TrackInfoBean();
        infoBean.setEventTime(System.currentTimeMillis());
        infoBean.setEventType("event.click");// 默认为点击事件
        infoBean.setPath(getViewPath2Root(view));
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        JSONArray jsonArray = new JSONArray();

        jsonArray.put(location[0] + view.getWidth() / 2);
        jsonArray.put(location[1] + view.getHeight() / 2);

        infoBean.setPoint(jsonArray.toString());// x , y
        StringBuilder currentPage = new StringBuilder();
        Context context = view.getContext();
        if (context == null) {
            return infoBean;
        }
        // For a FragmentActivity, the page is the activity class followed by each fragment whose
        // user-visible hint is true (the default), each separated by File.separator.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            currentPage.append(context.getClass().getName());
            List<Fragment> list = fragmentActivity.getSupportFragmentManager().getFragments();
            if (!list.isEmpty()) {
                for (Fragment fragment : list) {
                    if (fragment.getUserVisibleHint()) {
                        currentPage.append(File.separator);
                        currentPage.append(fragment.getClass().getName());
                    }
                }
            }
        } else {
            currentPage.append(ActivityTracker.getInstance().getCurrentPage());
        }
        infoBean.setCurrentPage(currentPage.toString());
        infoBean.setReferrerPage(ActivityTracker.getInstance().getReferrerPage());
        return infoBean;
    }

    /**
     * judge view is the child view of parent view
     *
     * @param vg   target parent
     * @param view child view
     */
    public synchronized boolean isChildView(ViewGroup vg, View view) {

        if (null == vg) {
            return false;
        }

        ArrayDeque<View> stack = new ArrayDeque<>();

        stack.addLast(vg);
        boolean b = false;
        while (!stack.isEmpty()) {
            View nView = stack.getLast();
            stack.pollLast();
            if (nView instanceof ViewGroup) {
                int count = ((ViewGroup) nView).getChildCount();
                // Children are pushed last to first, so they are popped and visited in their
                // natural order.
                for (int i = count - 1; i >= 0; --i) {
                    View childView = ((ViewGroup) nView).getChildAt(i);
                    if (childView != null) {
                        stack.addLast(childView);
                    }
                }
            }

            if (nView.equals(view)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * get the content of the views in list item
     *
     * @param infoBean touched info bean
     * @param view     target view
     * @param index    index
     */
    private void getViewContentOfListItem(TrackInfoBean infoBean, View view, int index) {
        appendSelf2ViewPathForList(infoBean, view, index);
        getChildViewContent(infoBean, view);
    }

    /**
     * get view content
     */
    public void getViewContent(TrackInfoBean infoBean, View view) {
        // RecyclerViews and other ViewGroups both search their children; a leaf view is read
        // directly.
        if (view instanceof RecyclerView) {
            getChildViewContent(infoBean, view);
        } else if (view instanceof ViewGroup) {
            getChildViewContent(infoBean, view);
        } else {
            getViewResName(infoBean, view);
        }
    }

    /**
     * For a group, the title comes from the first TextView with non-empty text and the image from
     * the first ImageView with a drawable. Either field stays unset if no match is found.
     */
    private void getChildViewContent(TrackInfoBean infoBean, View nChild) {
        if (nChild instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) nChild;
            View textView = filterImageViewAndTextView(viewGroup, VIEW_TYPE_TEXT);
            View imgView = filterImageViewAndTextView(viewGroup, VIEW_TYPE_IMG);

            getViewResName(infoBean, textView);
            getViewResName(infoBean, imgView);
        } else {
            getViewResName(infoBean, nChild);
        }
    }

    /**
     * A pre-order search that returns the first match of the requested type. nView is cleared
     * after every non-matching node, so it returns null when nothing matches.
     */
    private View filterImageViewAndTextView(ViewGroup viewGroup, int type) {
        ArrayDeque<View> stack = new ArrayDeque<>();
        stack.addLast(viewGroup);
        View nView = null;

        while (!stack.isEmpty()) {
            nView = stack.getLast();
            stack.pollLast();
            if (nView instanceof ViewGroup) {
                int count = ((ViewGroup) nView).getChildCount();
                for (int i = count - 1; i >= 0; --i) {
                    View childView = ((ViewGroup) nView).getChildAt(i);
                    stack.addLast(childView);
                }
            }

            if ((type == VIEW_TYPE_IMG && (nView instanceof ImageView))) {
                if (((ImageView) nView).getDrawable() != null) {
                    break;
                }
            } else if ((type == VIEW_TYPE_TEXT && (nView instanceof TextView))) {
                if (!TextUtils.isEmpty(((TextView) nView).getText())) {
                    break;
                }
            }
            nView = null;
        }
        return nView;
    }

    /**
     * add for list touch event
     *
     * @param view     target view
     * @param index    index
     */
    private void appendSelf2ViewPathForList(TrackInfoBean infoBean, View view, int index) {
        // Appends "/Class[index]" to the existing path. For example, ".../ListView[0]" becomes
        // ".../ListView[0]/LinearLayout[3]".
        StringBuilder oldPath = new StringBuilder(infoBean.getPath());
        oldPath.append(File.separator).append(getViewIndexFormat(view, index));
        infoBean.setPath(oldPath.toString());
    }

    /**
     * add for expand list child
     *
     * @param view     target view
     * @param groupPos group
     * @param childPos child
     */
    private void appendSelf2ViewPathForExpandListChild(TrackInfoBean infoBean, View view, int groupPos, int childPos) {
        StringBuilder oldPath = new StringBuilder(infoBean.getPath());
        // For groupPos 2 and childPos 5, this appends "/LinearLayout[2][5]" when the view is a
        // LinearLayout.
        oldPath.append(File.separator).append(getViewIndexFormat(view, groupPos))
                .append("[").append(childPos).append("]");
        infoBean.setPath(oldPath.toString());
    }

    /**
     * Null views and ViewGroups are ignored. If the view carries a tag under resource_id_tag, that
     * tag must be an Integer resource id. Its entry name then replaces the text as the title, or
     * the stored URL as the image. Otherwise, a TextView, including a dialog Button, gives its
     * text cut to 15 characters. An ImageView gives the URL that insertUrl2Db stored for its path.
     */
    private synchronized void getViewResName(TrackInfoBean infoBean, View view) {
        if (null == view || view instanceof ViewGroup) {
            return;
        }
        Context context = view.getContext();
        String nResName = null;

        int resourceIdTag = context.getResources().getIdentifier("resource_id_tag", "id", context.getPackageName());
        if (resourceIdTag > 0 && view.getTag(resourceIdTag) != null) {
            nResName = context.getResources().getResourceEntryName((Integer) view.getTag(resourceIdTag));
        }

        if (view instanceof TextView) {
            if (!TextUtils.isEmpty(nResName)) {
                infoBean.setTitle(nResName);
            } else {
                String text = ((TextView) view).getText().toString();
                infoBean.setTitle(getLimitText(text));
            }

        } else if (view instanceof ImageView) {
            if (!TextUtils.isEmpty(nResName)) {
                infoBean.setImage(nResName);
            } else {
                ViewResBean viewResBean = ViewResDaoImpl.getDefault(context).query(getViewPath2Root(view));
                infoBean.setImage(viewResBean.getResUrl());
            }
        }
    }

    /**
     * A 20-character text returns its first 15 characters; shorter text and null pass through
     * unchanged.
     */
    private String getLimitText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() > TEXT_LIMIT_LENGTH) {
            return text.substring(0, TEXT_LIMIT_LENGTH);
        }
        return text != null ? text : null;
    }

    /**
     * 将url中最后一个分隔符之前的部分替换为其md5值
     */
    private String formatImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int index = url.lastIndexOf(File.separator);
        String oString;
        if (index > 0) {
            oString = url.substring(0, index);
            String fileId = md5Encode(oString);
            oString = url.substring(index);
            url = fileId + oString;
        }
        return url;
    }

    /**
     * Returns 32 lowercase hex characters, with each byte zero-padded (0x0a becomes "0a"). The
     * checked exceptions are rethrown as RuntimeException.
     */
    private String md5Encode(String src) {
        byte[] md5Bytes;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5Bytes = md5.digest(src.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hexSb = new StringBuilder(md5Bytes.length * 2);
        for (byte md5Byte : md5Bytes) {
            int bt = md5Byte & 0xff;
            if (bt < 0x10) {
                hexSb.append("0");
            }
            hexSb.append(Integer.toHexString(bt));
        }
        return hexSb.toString();
    }
}
