/*
 * Reports the user's device pick from the search list through
 * ConfigBusiness.addDeviceChooseReport. deviceChooseClick wraps that callback-based request in an
 * RxJava Observable, runs it on the IO scheduler and handles the outcome on the main thread, where
 * success and failure are only logged. The subscription is kept in a field so the observer can
 * dispose it once a result arrives.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 事件上报
 * 1.用户点击设备Item，认为用户想要添加该设备
 *
 */

public class EventReportProtocolImpl implements EventReportProtocol {
    public static String TAG = EventReportProtocolImpl.class.getName();

    private final ConfigBusiness mConfigBusniess = new ConfigBusiness();
    /**
     * Subscription of the latest report; each call to deviceChooseClick overwrites it, and it is
     * set back to null after the first value or error.
     */
    private Disposable mDisposable;

    @Override
    public void deviceChooseClick(final String pid) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusniess.addDeviceChooseReport(pid, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                        // A failed request becomes an error carrying the server's error message.
                        emmitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                        // A response that reaches onSuccess can still be flagged unsuccessful;
                        // that case is routed to onError with a Throwable that has no message.
                        if (bizResponse.getSuccess()) {
                            emmitter.onNext(bizResult);
                        } else {
                            emmitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean value) {
                        // The emitter never signals completion, so the subscription is disposed
                        // here after the first value; onError does the same.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        L.d(TAG, "Report device choose event success!");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        L.e(TAG, "Report device choose event failure!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
