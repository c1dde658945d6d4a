/*
 * Collects a free-text reason under a settable title and hint; the caller reads it with getReason
 * from its OK listener.
 */
package com.norvidor.yxx.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.yxx.R;

/**
 * Asks for a reason. OK only tells the listener; the caller checks the reason and dismisses.
 */
public class SecondPayDialog extends BaseDialog {

    public interface OnSecondPayOkListener {
        void OnSecondPayOK();
    }

    private TextView tvTitle;
    private EditText etReason;
    private OnSecondPayOkListener listener;

    public SecondPayDialog(Context context) {
        super(context, R.layout.dialog_second_pay);
        tvTitle = findViewById(R.id.tv_dialog_title);
        etReason = findViewById(R.id.et_reason);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the listener must be set before OK is tapped.
                listener.OnSecondPayOK();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setEditHint(String hint) {
        etReason.setHint(hint);
    }

    public void setOnSecondPayOkListener(OnSecondPayOkListener listener) {
        this.listener = listener;
    }

    public String getReason() {
        // Trimmed, so input made only of spaces comes back empty.
        return etReason.getText().toString().trim();
    }
}
