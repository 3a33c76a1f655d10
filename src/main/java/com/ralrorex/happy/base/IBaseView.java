package com.ralrorex.happy.base;

import android.app.Activity;

/**
 * Root of every contract View. Fragments satisfy getActivity() with their own final
 * Fragment.getActivity(), whose FragmentActivity result is an Activity.
 */
public interface IBaseView {

    Activity getActivity();
}
