/*
 * A ProgressBar with show and hide calls. It has only the attribute constructor, so it is made by
 * layout inflation.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // GONE also frees its space in the layout.
        setVisibility(View.GONE);
    }
}
