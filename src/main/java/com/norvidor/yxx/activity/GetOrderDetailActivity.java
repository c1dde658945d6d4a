/*
 * Loads one order's details on opening and sends the acceptance for the same ID when the confirm
 * button is pressed. Both requests go through the shared post method, whose flag decides whether a
 * success fills the info text or closes the screen. The ID is read from the launching intent once
 * in onCreate and kept in a protected field, so the signing subclass can reuse it with its own
 * request. Every request carries the t and s values from BaseConfig alongside its own fields, and
 * the loading dialog is hidden as soon as any reply arrives.
 */
package com.norvidor.yxx.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.GetOrderDetail;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows the order of the "ID" extra and receives it (status 2 to 3). SignDetailActivity builds
 * on the same screen.
 */
public class GetOrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Order ID from the intent extra, or null if the extra is absent; every request of this screen
     * and its subclass sends it.
     */
    protected String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_order_detail);
        ButterKnife.bind(this);
        tvTitle.setText("工单详情");
        ID = getIntent().getStringExtra("ID");
        // Runs after binding, since the reply writes into tvInfo.
        loadData();
    }

    private void loadData() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_INFO);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        LogUtils.i(params);
        // True makes a successful reply fill the details instead of closing the screen.
        post(params, true);
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_GET_ORDER);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        // The technician id is read from the stored login reply, so this screen needs a logged-in
        // user.
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        // Status is sent as 2 here, the same way the sign-in request sends 3.
        params.addParameter("status", "2");
        post(params, false);
    }

    /**
     * Posts the request. On ret 1 the order info is shown, or the screen closes after a submit;
     * otherwise msg is shown.
     */
    protected void post(RequestParams params, final boolean isOrderInfo) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // getIntValue yields 0 when ret is absent, so such a reply falls through to the
                // msg toast.
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                isShowLoading(false);
                if (ret == 1) {
                    if (isOrderInfo) {
                        // The reply is parsed a second time into the typed entity, and only its
                        // dat part is shown.
                        GetOrderDetail.DatBean dat = JSON.parseObject(result, GetOrderDetail.class).getDat();
                        // Fields are joined by string concatenation, one per line, so a missing
                        // field shows as the text null.
                        tvInfo.setText("客户: " + dat.getRealname() + "\n电话: " + dat.getMobile()
                                + "\n地址: " + dat.getAddressInfo() + "\n服务时间: " + dat.getServiceDate() + " "
                                + dat.getServiceTime() + "\n设备: " + dat.getEquipment_v() + " "
                                + dat.getEquipment_type_v() + " " + dat.getSpecification_model()
                                + "\n问题: " + dat.getQuestion());
                    } else {
                        showToast("提交成功");
                        finish();
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                // There is no server msg on a failed request, so the exception's own text is
                // shown.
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
