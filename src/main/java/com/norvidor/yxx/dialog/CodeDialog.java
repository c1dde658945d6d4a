/*
 * Encodes the given paycode into a 400-pixel square QR image when the dialog is built, and shows
 * it with a settable title and amount. The two buttons forward to listeners that the caller sets,
 * and each listener has to be set before its button is tapped.
 */
package com.norvidor.yxx.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvidor.yxx.R;

/**
 * Shows the paycode as a QR code for the customer to scan. 已付款 asks the listener to check the
 * payment and leaves the dialog open; 取消 closes it.
 */
public class CodeDialog extends BaseDialog {

    public interface OnCancelListener {
        void OnCancel();
    }

    public interface OnPayOkListener {
        void OnPayOK();
    }

    private TextView tvTitle, tvMoney;
    private OnCancelListener onCancelListener;
    private OnPayOkListener onPayOkListener;

    public CodeDialog(Context context, String paycode) {
        super(context, R.layout.dialog_code);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMoney = findViewById(R.id.tv_money);
        ((ImageView) findViewById(R.id.iv_code)).setImageBitmap(createQRCode(paycode, 400));
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayOkListener.OnPayOK();
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed first, so the listener runs with it already closed.
                onCancelListener.OnCancel();
            }
        });
    }

    private static Bitmap createQRCode(String content, int size) {
        try {
            // Returns a size-by-size matrix of dark and light modules at pixel resolution.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major fill: pixel (x, y) lands at index y*size + x, so with size 400 the
                    // point (2, 1) is index 402.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // The checked encoder error is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMoney(String money) {
        tvMoney.setText(money);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnPayOkListener(OnPayOkListener listener) {
        this.onPayOkListener = listener;
    }
}
