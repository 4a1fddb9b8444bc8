package com.tuya.smart.gallery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.loader.AlbumLoader;

/**
 * The album list shown over the gallery, below a top offset given in dp.
 */
public class AlbumListFragment extends DialogFragment {

    private static final String TAG = "AlbumListFragment";

    private AlbumListAdapter mAdapter;
    private int mTopOffsetDp;

    public void showAlbumList(FragmentManager fragmentManager, AlbumLoader loader, AlbumListAdapter adapter, int topOffsetDp) {
        mAdapter = adapter;
        mTopOffsetDp = topOffsetDp;
        // The loader fills this adapter from now on.
        loader.setAlbumAdapter(adapter);
        show(fragmentManager, TAG);
    }

    /**
     * A list that the system restores (after a rotation, say) has lost its adapter and offset, so
     * it closes; the gallery shows it again through its manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.addItemDecoration(new AlbumItemDecoration(requireContext()));
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(mAdapter);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.y = (int) (mTopOffsetDp * requireContext().getResources().getDisplayMetrics().density);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
