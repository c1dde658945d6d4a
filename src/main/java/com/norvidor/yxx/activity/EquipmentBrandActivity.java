/*
 * Shows a single-choice list of equipment brands, equipment types or repair categories and returns
 * the picked entry to the screen that started it. The int extra "type" (1, 2 or 3) picks the title
 * and the endpoint, and the endpoint is kept in url so the placeholder's retry sends the same
 * request. Replies append rows to list for the adapter. A tap on a row puts its value, its id and
 * the same type into the result intent and finishes.
 */
package com.norvidor.yxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.adapter.EquipmentAdapter;
import com.norvidor.yxx.entity.Equipment;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;
import com.norvidor.yxx.widget.Divider;
import com.norvidor.yxx.widget.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EquipmentBrandActivity extends BaseActivity implements BGAOnRVItemClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private EquipmentAdapter adapter;
    /**
     * type is read from the launching intent and sent back in the result, so a caller that starts
     * this screen for several fields can tell which one was answered.
     */
    private int type;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_brand);
        ButterKnife.bind(this);
        type=getIntent().getIntExtra("type",0);
        adapter = new EquipmentAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Divider(this));
        recyclerView.setAdapter(adapter);
        // For any type other than 1, 2 or 3, no title is set, no request is sent and url stays
        // null.
        if (type==1) {
            tvTitle.setText("设备品牌");
            url=HttpUtils.EQUIPMENT_BRAND;
            loadData(HttpUtils.EQUIPMENT_BRAND);
        }else if (type==2){
            tvTitle.setText("设备类型");
            loadData(HttpUtils.EQUIPMENT_TYPE);
            url=HttpUtils.EQUIPMENT_TYPE;
        }else if (type==3){
            tvTitle.setText("维修类型");
            loadData(HttpUtils.MAINTENANCE_CATEGORY);
            url=HttpUtils.MAINTENANCE_CATEGORY;
        }
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(url);
            }
        });
        adapter.setOnRVItemClickListener(this);
    }

    /**
     * Rows from every successful reply are appended here; nothing in this class clears the list.
     */
    private List<Equipment.DatBean> list=new ArrayList<>();
    private void loadData(String url) {
        // The request carries no parameters beyond the endpoint itself.
        RequestParams params = new RequestParams(url);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    Equipment equipment = JSONObject.parseObject(result, Equipment.class);
                    // A non-empty reply is added and shown; an empty reply shows the empty state
                    // only when no rows were loaded before.
                    if (equipment.getDat().size() > 0) {
                        list.addAll(equipment.getDat());
                        adapter.setData(list);
                        mPlaceholderView.dismiss();
                    } else if (list.size()==0){
                        mPlaceholderView.empty();
                    }else {
                        mPlaceholderView.dismiss();
                    }
                } else {
                    // When ret is not 1, the server's msg is shown as a toast and the placeholder
                    // is left unchanged.
                    showToast(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors switch to the network-error view, whose retry calls loadData(url).
                mPlaceholderView.networkError();
                System.out.println("订单详情---------异常===" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // position indexes list, which the adapter was given, so selectName and selectId come from
        // the tapped row. RESULT_OK with this intent is what the caller receives when the screen
        // finishes.
        Intent intent = new Intent();
        intent.putExtra("selectName", list.get(position).getValue());
        intent.putExtra("selectId", list.get(position).getId());
        Log.d("onRVItemClick", "onRVItemClick: "+list.get(position).getId());
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
