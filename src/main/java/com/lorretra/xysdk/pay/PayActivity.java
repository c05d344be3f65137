/*
 * Keeps the SDK's pages in a list used as a stack, with the visible page as its last entry. Each
 * push and pop is mirrored as a fragment transaction on the content view. Pages close through this
 * activity as their FragmentChangeListener.
 */
package com.lorretra.xysdk.pay;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * The SDK's pay page. The game sets SdkConfig and starts it. The shown pages form a stack: a new
 * page hides the top one; a closed page gives way to the one below, which updates itself.
 */
public class PayActivity extends Activity implements BaseFragment.FragmentChangeListener {
    private final LinkedList<BaseFragment> fragments = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayFragment payFragment = PayFragment.newInstance();
        payFragment.setFragmentChangeListener(this);
        onFragmentShow(payFragment);
    }

    @Override
    public void onFragmentShow(BaseFragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The previous top page is hidden, not removed, so it keeps its state until the new page
        // closes.
        if (!fragments.isEmpty()) {
            transaction.hide(fragments.getLast());
        }
        fragments.add(fragment);
        transaction.add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onFragmentHide(BaseFragment fragment) {
        fragments.remove(fragment);
        // Closing the last page ends the activity.
        if (fragments.isEmpty()) {
            finish();
            return;
        }
        BaseFragment top = fragments.getLast();
        getFragmentManager().beginTransaction().remove(fragment).show(top).commit();
        // Lets the uncovered page refresh from shared state such as AccountData.
        top.updateData();
    }

    @Override
    public void onBackPressed() {
        // Back closes only the top page while another lies beneath it; with one page left, it
        // finishes directly.
        if (fragments.size() > 1) {
            onFragmentHide(fragments.getLast());
        } else {
            finish();
        }
    }
}
