/*
 * Builds an AlbumLoader as soon as it is constructed, so loading starts before any list is shown
 * and results flow into the shared AlbumListAdapter. showList opens a fresh AlbumListFragment on
 * that loader and adapter, close dismisses the most recently shown one, and onDestroy releases the
 * loader.
 */
package com.tuya.smart.gallery.fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;

public class AlbumListManager {
    private AlbumLoader mAlbumLoader;

    private AlbumListFragment mCurrentFragment;

    private AlbumListAdapter mAdapter;
    private AppCompatActivity mActivity;

    public AlbumListManager(AppCompatActivity activity, AlbumListAdapter adapter, ArrayList<String> pickImages) {
        mActivity = activity;
        mAdapter = adapter;
        initLoader(pickImages);
    }

    public void showList(){
        mCurrentFragment = new AlbumListFragment();
        mCurrentFragment.showAlbumList(mActivity.getSupportFragmentManager(), mAlbumLoader, mAdapter, 50);
    }

    public void close(){
        // Safe to call before showList; only the last fragment created is dismissed.
        if (mCurrentFragment != null){
            mCurrentFragment.dismiss();
        }
    }


    private void initLoader(ArrayList<String> pickImages) {
        // The loader runs on the activity's support LoaderManager and starts at once.
        mAlbumLoader = new AlbumLoader(mActivity, mAdapter, mActivity.getSupportLoaderManager(), pickImages);
        mAlbumLoader.load();
    }

    public void onDestroy(){
        mAlbumLoader.onDestroy();
    }
}
