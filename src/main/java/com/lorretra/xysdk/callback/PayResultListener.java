/*
 * Tells PayWebActivity whether the web pay page ended paid or was closed.
 */
package com.lorretra.xysdk.callback;

public interface PayResultListener {

    void onSuccess();

    void onFailure();
}
