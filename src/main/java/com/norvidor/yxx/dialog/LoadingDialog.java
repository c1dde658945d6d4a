package com.norvidor.yxx.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * One shared loading dialog for the current screen. show and dismiss may be called any number of
 * times in a row.
 */
public class LoadingDialog {

    /**
     * Static, so one dialog serves the app. It is tied to the context of the screen that last
     * showed it.
     */
    private static ProgressDialog dialog;
    private static Context owner;

    public static void show(Context context) {
        // A new screen gets a new dialog, because a dialog belongs to its context's window. The
        // old one is dismissed first.
        if (dialog == null || owner != context) {
            dismiss();
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            owner = context;
        }
        // Repeated shows never stack a second dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss() {
        // Does nothing when there is no dialog or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void toast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
