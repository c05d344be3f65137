/*
 * Both methods do nothing by default, so a caller overrides only the outcome it handles.
 */
package com.lorretra.xysdk.callback;

/**
 * Answer of an ApiClient request, given on the request's own thread. errorType is the backend's
 * result code, or 3001 when the backend cannot be reached.
 */
public abstract class RequestCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFailure(int errorType, String message) {
    }
}
