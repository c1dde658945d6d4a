package com.norvidor.yxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's dialogs: no window title, the layout draws its own.
 */
public class BaseDialog extends Dialog {

    /**
     * PromptDialog calls callBack for OK and cancel for any other button.
     */
    public interface CallBack {
        void callBack(Object returnData);

        void cancel(Object returnData);
    }

    public BaseDialog(Context context, int layoutId) {
        super(context);
        // Must come before setContentView, which Android enforces for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }
}
