/*
 * Subclasses fill in the abstract steps, and the steps are called in the lifecycle order below.
 * context comes from onAttach, so steps that look up resources through it work only from onCreate
 * onward. The page stack lives in the FragmentChangeListener, here PayActivity, which also calls
 * updateData on the page left on top.
 */
package com.lorretra.xysdk.pay;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the SDK. It reads its arguments, inflates layoutId(), then runs initView, initData and,
 * once prepared, loadData. Pages open and close each other through fragmentChangeListener.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected boolean isPrepared = false;
    protected boolean isFirstLoad = true;
    protected FragmentChangeListener fragmentChangeListener;
    private int index;

    /**
     * Implemented by the activity that keeps the page stack; a page passes itself to be opened or
     * closed.
     */
    public interface FragmentChangeListener {
        void onFragmentShow(BaseFragment fragment);

        void onFragmentHide(BaseFragment fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a page built without arguments, such as CouponListFragment,
        // whose getParameter ignores it.
        getParameter(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag(), "onCreateView");
        View view = inflater.inflate(layoutId(), container, false);
        initView(view);
        initData();
        // Set before loadData so that a loadData relying on isPrepared finds the views already in
        // place.
        isPrepared = true;
        loadData();
        return view;
    }

    protected abstract void getParameter(Bundle bundle);

    protected abstract int layoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected void loadData() {
    }

    protected abstract String logTag();

    /**
     * Called when the page above this one closes.
     */
    public void updateData() {
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFragmentChangeListener(FragmentChangeListener listener) {
        this.fragmentChangeListener = listener;
    }
}
