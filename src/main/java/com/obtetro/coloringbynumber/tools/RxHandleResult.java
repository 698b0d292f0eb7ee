/*
 * RxJava transformers that unwrap a BaseResponse into its data or turn it into an error. A
 * response is accepted only when its code equals the string "6000" and its data is non-null;
 * otherwise an Exception carrying the response's msg is emitted. handleResult also subscribes on
 * the io scheduler and delivers on the Android main thread, while handleResultMap leaves threading
 * to the caller. createData wraps one accepted value in an Observable that emits it and completes.
 */
package com.obtetro.coloringbynumber.tools;

import com.obtetro.coloringbynumber.database.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHandleResult {
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult(){
        return observable -> observable
                .flatMap((Function<BaseResponse<T>, ObservableSource<T>>) response -> {
                    // A null code makes equals throw inside the flatMap mapper, which RxJava
                    // passes to subscribers as onError.
                    if (response.code.equals("6000")) {
                        if (response.data != null) {
                            return createData(response.data);
                        } else {
                            return Observable.error(new Exception(response.msg));
                        }
                    } else {
                        return Observable.error(new Exception(response.msg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same unwrapping as handleResult, without any scheduler change, so it runs on whatever thread
     * the upstream uses.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResultMap(){
        return observable -> observable
                .flatMap((Function<BaseResponse<T>, ObservableSource<T>>) response -> {
                    if (response.code.equals("6000")) {
                        if (response.data != null) {
                            return createData(response.data);
                        } else {
                            return Observable.error(new Exception(response.msg));
                        }
                    } else {
                        return Observable.error(new Exception(response.msg));
                    }
                });
    }

    /**
     * Applies only the null check to plain values, with no response code involved.
     */
    public static <T> ObservableTransformer<T, T> handleBaseResultMap(){
        return observable -> observable
                .flatMap((Function<T, ObservableSource<T>>) t -> {
                    if (t != null) {
                        return createData(t);
                    } else {
                        return Observable.error(new Exception("nullException"));
                    }
                });
    }

    private static <T> Observable<T> createData(final T t){
        // Each subscription emits t exactly once and then completes; an exception thrown while
        // emitting is routed to onError.
        return Observable.create(emitter -> {
            try {
                emitter.onNext(t);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
