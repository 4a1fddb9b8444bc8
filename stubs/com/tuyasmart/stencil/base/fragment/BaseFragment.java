// Stand-in for the stencil's base fragment: an androidx Fragment with a page name and a back hook.
package com.tuyasmart.stencil.base.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * False keeps the host activity from going back.
     */
    public boolean onBackDown() {
        return true;
    }

    /** Finishes the host activity, if the fragment still has one. */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
