/*
 * Pulls the logged-in technician's history orders page by page into a pull-to-refresh list, with a
 * placeholder for empty and failed loads. Pull-down resets to page 1 and replaces the list, while
 * pull-up advances the page counter and appends. Every reply goes into one shared list that is
 * handed whole to the adapter. The refresh layout's spinners are stopped once a reply is handled.
 */
package com.norvidor.yxx.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.adapter.GetOrderAdapter;
import com.norvidor.yxx.entity.Order;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;
import com.norvidor.yxx.widget.Divider;
import com.norvidor.yxx.widget.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The technician's history orders, done and cancelled, paged like the order lists.
 */
public class HistoryReasonActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;

    private GetOrderAdapter adapter;
    /**
     * Rows of every page loaded so far; it is cleared only when a page 1 reply comes back.
     */
    private List<Order.DatBean> list = new ArrayList<>();
    /**
     * Sent with every request as showCount, so page 3 asks for the third block of 5 rows.
     */
    private int showCount = 5;
    /**
     * Page last asked for; it starts at 1 and is reset to 1 on pull-down.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_reason);
        ButterKnife.bind(this);
        tvTitle.setText("历史原因");
        mRefreshLayout.setDelegate(this);
        // The true flag turns on pull-up loading of further pages.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        adapter = new GetOrderAdapter(this, recyclerView, 8);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Divider(this));
        recyclerView.setAdapter(adapter);
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks again for the page last requested, so a failed load-more is retried
                // at that same page.
                loadData(currentPage);
            }
        });
        loadData(currentPage);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        loadData(currentPage);
        // Returning true tells the layout that more is being loaded, so it keeps its footer until
        // endLoadingMore is called.
        return true;
    }

    /**
     * The parameter shadows the field, so the callback checks the page this request was for even
     * if the field has moved on since.
     */
    private void loadData(final int currentPage) {
        RequestParams params = new RequestParams(HttpUtils.JS_HISTORY_ORDERS);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", "" + showCount);
        params.addParameter("currentPage", "" + currentPage);
        // Needs a stored login, since the uid is read from it.
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    // Only page 1 replaces the list and later pages append, so page 2's five rows
                    // become rows 6 to 10.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    Order order = JSONObject.parseObject(result, Order.class);
                    list.addAll(order.getDat());
                    // The whole accumulated list is handed over each time, not just the new page.
                    adapter.setData(list);
                    // The check is on the whole list, so an empty later page keeps the rows
                    // already shown and the placeholder hidden.
                    if (list.size() == 0) {
                        mPlaceholderView.empty();
                    } else {
                        mPlaceholderView.dismiss();
                    }
                } else {
                    showToast(msg);
                }
                // Both spinners are stopped whichever gesture started the load, and also after a
                // server error.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the placeholder's error state, whose retry reloads
                // currentPage.
                mPlaceholderView.networkError();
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
