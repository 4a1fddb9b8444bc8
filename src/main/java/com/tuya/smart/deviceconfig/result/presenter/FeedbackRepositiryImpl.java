/*
 * Sends a feedback request through ConfigBusiness and reports the outcome through a callback. The
 * network call is wrapped in an RxJava Observable that subscribes on the io scheduler and is
 * observed on the Android main thread, so the callback runs on the main thread. A successful
 * response with a non-null body is emitted as one item, and any other result is emitted as an
 * error. Each call makes its own subscription, held by its own observer.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackRepositiryImpl implements FeedbackRepositiry {

    private final ConfigBusiness mConfigBusiness;
    private Disposable mDisposable;

    public FeedbackRepositiryImpl() {
        mConfigBusiness = new ConfigBusiness();
    }

    @Override
    public void feedback(final int mode, final List<Integer> interactionIdListModel, final String content, final FeedbackCallback feedbackCallback) {

        // The category ids and timestamp are fixed before the work moves to the io thread, so the
        // request carries the time this method was called.
        final int[] fbCategoryIds = {2, 104};
        final long currentTime = System.currentTimeMillis();

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emmitter) throws Exception {
                // This listener connects the callback-style API to the emitter; whichever listener
                // method fires decides whether the observer sees onNext or onError.
                mConfigBusiness.feedback(null, 11, mode, interactionIdListModel, fbCategoryIds, content, null,
                        null, currentTime,new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, String o, String s) {
                                // The error message goes into the Throwable, but the observer
                                // ignores it and only reports failure.
                                emmitter.onError(new Throwable(bizResponse.getErrorMsg()));
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, String o, String s) {
                                // Success needs both the response flag and a non-null body; a true
                                // flag with a null o still counts as failure.
                                if (bizResponse.getSuccess() && o!=null) {
                                    emmitter.onNext( o);
                                } else {
                                    emmitter.onError(new Throwable());
                                }
                            }
                        });
            }
        })//保证子线程的切换
                .subscribeOn(Schedulers.io())
                //保证Subscriber的回调方法是在主线程执行的。
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Holds this request's own subscription. It is released once a result arrives,
                    // because onComplete is never emitted.
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(String s) {
                        // The null check covers a result arriving before onSubscribe stored the
                        // handle, and it keeps a second dispose from happening.
                        if(mDisposable!=null&&!mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        if(feedbackCallback!=null) {
                            feedbackCallback.onFeedbackSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same release as in onNext, so whichever result comes first frees the
                        // subscription.
                        if(mDisposable!=null&&!mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        if(feedbackCallback!=null) {
                            feedbackCallback.onFeedbackFailure();
                        }
                    }

                    // Results are handled in onNext and onError, so there is nothing left to do
                    // here.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
