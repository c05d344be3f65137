/*
 * Reports the outcome of a pay-page session back to the game as one code.
 */
package com.lorretra.xysdk.callback;

/**
 * Given by the game. code: 202 paid, 203 paying elsewhere, 204 nothing done, 205 failed.
 */
public interface PayCallbackListener {

    void onPayFinished(int code);
}
