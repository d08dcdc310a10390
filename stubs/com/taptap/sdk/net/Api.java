package com.taptap.sdk.net;

/**
 * Stand-in for the TapTap login SDK's network API: only its callback type.
 */
public class Api {
    public interface ApiCallback<T> {
        void onSuccess(T data);

        void onError(Throwable throwable);
    }
}
