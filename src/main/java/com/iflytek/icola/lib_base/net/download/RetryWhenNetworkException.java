package com.iflytek.icola.lib_base.net.download;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a request up to three times, one second apart, when it failed on a connect error or a
 * timeout; any other error ends it.
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRIES = 3;
    private static final long DELAY_MS = 1000;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            int count;

            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if ((throwable instanceof ConnectException || throwable instanceof SocketTimeoutException)
                        && ++count <= MAX_RETRIES) {
                    return Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
