/*
 * Common base for this app's activities. On creation each one registers itself with MyApplication
 * and caches the PreferenceUtils instance for subclasses. It also offers loading-dialog, snackbar
 * and toast helpers, which subclasses call from their network callbacks.
 */
package com.norvidor.yxx.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norvidor.yxx.application.MyApplication;
import com.norvidor.yxx.dialog.LoadingDialog;
import com.norvidor.yxx.utils.PreferenceUtils;

public class BaseActivity extends FragmentActivity {

    protected PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        preferenceUtils = PreferenceUtils.getInstance();
    }

    /**
     * True shows the LoadingDialog tied to this activity; false dismisses it through the static
     * call, which takes no activity.
     */
    public void isShowLoading(boolean isShow){
        if(isShow){
            LoadingDialog.show(this);
        }else{
            LoadingDialog.dismiss();
        }
    }
    public void showSnackbar(View view ,String content){
        Snackbar.make(view,content,Snackbar.LENGTH_SHORT).show();
    }

    public void showToast(String content){
        LoadingDialog.toast(this,content);
    }

}
