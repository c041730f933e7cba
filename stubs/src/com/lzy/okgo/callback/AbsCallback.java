// Stand-in for OkGo (com.lzy.okgo.callback.AbsCallback<T>): the callback of one request. convertResponse
// runs on OkHttp's worker thread and turns the raw response into T; onStart, onSuccess/onError and
// onFinish are then called in that order on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbsCallback<T> {

    /** Turns the raw response into the body; runs off the main thread. A throw makes the request fail. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Called on the main thread before the request is sent; by default calls {@link #onStart()}. */
    @SuppressWarnings("rawtypes")
    public void onStart(Request<T, ? extends Request> request) {
        onStart();
    }

    /** Called on the main thread before the request is sent. */
    public void onStart() {
    }

    /** Called on the main thread with the converted body. */
    public abstract void onSuccess(Response<T> response);

    /** Called on the main thread when the request or the conversion failed; by default logs it. */
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) {
            Logger.getLogger("OkGo").log(Level.WARNING, "request failed", e);
        }
    }

    /** Called on the main thread last, after onSuccess or onError. */
    public void onFinish() {
    }
}
