/*
 * Shows a configurable title, text and two buttons, and gives the caller back the dialogType
 * number it was set with. One CallBack can therefore serve several prompts and tell them apart.
 */
package com.norvidor.yxx.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvidor.yxx.R;

/**
 * A question with OK and cancel buttons; each dismisses and reports through the CallBack.
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle, tvContent, tvOk, tvCancel;
    /**
     * Echoed back on either button; 0 unless set.
     */
    private int dialogType;
    private CallBack callBack;

    public PromptDialog(Context context) {
        super(context, R.layout.dialog_prompt);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvOk = findViewById(R.id.tv_dialog_ok);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    /**
     * Hiding it leaves only the OK button.
     */
    public void setCancleVisible(boolean visible) {
        tvCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOkText(String text) {
        tvOk.setText(text);
    }

    public void setCancelBtn(String text) {
        tvCancel.setText(text);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback runs, whichever button was pressed.
        dismiss();
        if (v == tvOk) {
            // The int is boxed and arrives as an Integer in returnData; a CallBack must have been
            // set before this point.
            callBack.callBack(dialogType);
        } else {
            callBack.cancel(dialogType);
        }
    }
}
