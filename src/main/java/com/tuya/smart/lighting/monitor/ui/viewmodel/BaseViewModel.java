package com.tuya.smart.lighting.monitor.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * A view model with a load state that the screen observes: loading, then success or failure.
 */
public class BaseViewModel extends ViewModel {

    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILURE = 3;

    public final MutableLiveData<Integer> loadState = new MutableLiveData<>();

    protected void loading() {
        loadState.postValue(STATE_LOADING);
    }

    protected void loadingSuccess() {
        loadState.postValue(STATE_SUCCESS);
    }

    protected void loadingFailure() {
        loadState.postValue(STATE_FAILURE);
    }
}
