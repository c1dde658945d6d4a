/*
 * Builds its three children in code: spinner, message, then retry button. show, empty and
 * networkError all pass through showState, which makes the overlay visible and sets each child to
 * fit the state; dismiss only hides the overlay.
 */
package com.norvidor.yxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Laid over a list: a loading state, an empty note, or a network error with a retry button.
 * Hidden until one of them is asked for.
 */
public class PlaceholderView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView tvMessage;
    private Button btnRetry;
    private OnClickListener onRetryClickListener;

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        // Clickable, so taps on the overlay are consumed instead of reaching the list beneath it.
        setClickable(true);
        progressBar = new ProgressBar(context);
        tvMessage = new TextView(context);
        btnRetry = new Button(context);
        btnRetry.setText("重试");
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state before calling back, so progress shows while the
                // reload runs. setOnRetryClickListener must have been called before this button
                // can be tapped, because the listener is invoked directly.
                show();
                onRetryClickListener.onClick(v);
            }
        });
        // Adding order fixes the child indexes at 0, 1 and 2; the tests reach the retry button as
        // child 2.
        addView(progressBar);
        addView(tvMessage);
        addView(btnRetry);
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    /**
     * Sets visibility, spinner, text and button together, so no earlier state leaves anything
     * behind.
     */
    private void showState(boolean loading, String message, boolean retry) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tvMessage.setText(message);
        btnRetry.setVisibility(retry ? VISIBLE : GONE);
    }

    public void show() {
        showState(true, "加载中...", false);
    }

    public void empty() {
        showState(false, "暂无数据", false);
    }

    public void networkError() {
        showState(false, "网络错误,请重试", true);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
