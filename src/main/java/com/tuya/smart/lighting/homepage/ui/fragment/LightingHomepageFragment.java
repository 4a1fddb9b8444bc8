/*
 * Hosts HomePageUiController as a tab of the home screen. onCreateView builds the controller, has
 * it add its content and returns its root view. onResume is passed on to the controller.
 * onDestroyView destroys the controller and drops it, so each recreated view gets a fresh
 * controller.
 */
package com.tuya.smart.lighting.homepage.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tuya.smart.lighting.homepage.ui.manager.HomePageUiController;

/**
 * The project home page as a tab of the home: hosts HomePageUiController.
 */
public class LightingHomepageFragment extends Fragment {

    private HomePageUiController uiController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be an AppCompatActivity; any other host throws a
        // ClassCastException.
        uiController = new HomePageUiController((AppCompatActivity) requireActivity());
        uiController.addContentView();
        return uiController.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiController != null) {
            uiController.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uiController != null) {
            uiController.onDestroy();
            uiController = null;
        }
    }
}
