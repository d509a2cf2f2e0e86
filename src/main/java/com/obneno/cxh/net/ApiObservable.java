/*
 * Adapts an RxJava Observer to two callbacks. Each onNext item goes to onSuccess, and any
 * Throwable is wrapped and passed to onError(ApiException).
 */
package com.obneno.cxh.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调: 失败(HTTP 错误、无网络、JSON 错误)统一转为 ApiException
 */
public abstract class ApiObservable<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);

    /**
     * The Disposable is dropped, so the subscription cannot be cancelled from here.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(new ApiException(e));
    }

    @Override
    public void onComplete() {
    }
}
