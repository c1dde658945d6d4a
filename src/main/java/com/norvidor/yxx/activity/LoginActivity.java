/*
 * Skips the form when a user is already stored. Otherwise it sends the trimmed account and
 * password with the t and s values and, on success, stores the whole reply before opening the main
 * screen. Other screens read the technician id back from that stored reply, so their requests
 * depend on this step.
 */
package com.norvidor.yxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The launcher. A stored user goes straight to the main screen; otherwise the technician logs in
 * and the returned user is stored.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so the views are never bound in this case; no click can
        // reach onClick then.
        if (preferenceUtils.getUserInfo() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen from the back stack, so going back from the main
        // screen does not return here.
        finish();
    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_LOGIN);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        // Both fields are trimmed, so spaces around the password are dropped as well.
        params.addParameter("account", etAccount.getText().toString().trim());
        params.addParameter("password", etPassword.getText().toString().trim());
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                isShowLoading(false);
                if (ret == 1) {
                    // The raw JSON text is stored, not a parsed object.
                    preferenceUtils.setUserInfo(result);
                    openMain();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                showToast(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
