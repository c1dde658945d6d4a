package com.norvidor.yxx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norvidor.yxx.activity.BaseActivity;
import com.norvidor.yxx.utils.PreferenceUtils;

/**
 * Base of the order-list pages. A page loads when it becomes visible: isVisible follows
 * setUserVisibleHint, and onVisible() runs when the page shows, or once its view exists if it
 * was already showing.
 */
public class BaseFragment extends Fragment {

    protected PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
    protected boolean isVisible;

    /**
     * The hint can arrive before the view exists, so onVisible must not rely on the view when it
     * is called from here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already showing when its view was built. A page can therefore get
        // onVisible twice: once from the hint and once here.
        isVisible = getUserVisibleHint();
        if (isVisible) {
            onVisible();
        }
    }

    /**
     * Does nothing by default; pages put their loading here.
     */
    protected void onVisible() {
    }

    /**
     * The host must be a BaseActivity, or the cast throws.
     */
    public void showToast(String content) {
        ((BaseActivity) getActivity()).showToast(content);
    }

    public void isShowLoading(boolean isShow) {
        ((BaseActivity) getActivity()).isShowLoading(isShow);
    }

    public void showSnackbar(View view, String content) {
        ((BaseActivity) getActivity()).showSnackbar(view, content);
    }
}
