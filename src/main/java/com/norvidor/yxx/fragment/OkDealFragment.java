/*
 * Shows a paged, pull-to-refresh list of orders requested for the stored user's uid with status
 * "8", and opens OkDealingDetailActivity with the order ID when a row itself is tapped.
 * onCreateView binds the views, adds a Divider between rows, wires the listeners and sets
 * isPrepared, but requests nothing itself. The first page comes from onVisible, the refresh
 * delegate or the placeholder's retry button. loadData posts one page, and its callback replaces
 * or extends the list behind the adapter before closing the refresh indicators.
 */
package com.norvidor.yxx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.activity.OkDealingDetailActivity;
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

public class OkDealFragment extends BaseFragment implements BGARefreshLayout
        .BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;

    private GetOrderAdapter adapter;
    private boolean isPrepared;//判断是否初始化控件
    private View view;
    /**
     * Rows shown by the adapter. onRVItemClick reads the order ID from it by position.
     */
    private List<Order.DatBean> list = new ArrayList<>();

    private int showCount = 5;
    /**
     * Page last requested. Refresh and onVisible reset it to 1, and load-more increments it before
     * posting.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_get_order, container, false);
        ButterKnife.bind(this, view);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        adapter = new GetOrderAdapter(getActivity(),
                recyclerView, 8);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Divider(getActivity()));
        recyclerView.setAdapter(adapter);
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(currentPage);
            }
        });
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Marks the views as bound, so onVisible loads nothing until this is set.
        isPrepared = true;
        return view;
    }

    @Override
    protected void onVisible() {
        // Unlike GetOrderFragment, no placeholder is shown before reloading, so existing rows stay
        // on screen until the page-1 reply clears and refills the list.
        if (isPrepared && isVisible) {
            currentPage = 1;
            loadData(currentPage);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The field moves to the next page before the request. With 10 rows loaded, page 3 is
        // requested, and a failed request leaves the field at 3 for the retry button.
        currentPage++;
        loadData(currentPage);
        // Returning true tells the layout the load is under way, so its footer stays until
        // endLoadingMore is called.
        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Intent intent = new Intent(getActivity(), OkDealingDetailActivity.class);
        // Position is looked up in the fragment's own list, filled in the same order as the rows
        // passed to setData.
        intent.putExtra("ID", list.get(position).getID());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        showToast("按钮" + position);
    }

    /**
     * The final parameter is captured by the callback, so the page-1 check below uses the page
     * this request asked for, not the field's value when the reply arrives.
     */
    private void loadData(final int currentPage) {
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_LIST);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", "" + showCount);
        params.addParameter("currentPage", "" + currentPage);
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        params.addParameter("status", "8");
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // A reply with no ret reads as 0 under fastjson and is shown as a toast of msg.
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    if (currentPage == 1) {
                        list.clear();
                    }
                    Order order = JSONObject.parseObject(result, Order.class);
                    // A non-empty page is appended. An empty page on an empty list shows the empty
                    // view. An empty later page, such as page 3 after 10 rows, only hides the
                    // placeholder and keeps the rows.
                    if (order.getDat().size() > 0) {
                        list.addAll(order.getDat());
                        adapter.setData(list);
                        mPlaceholderView.dismiss();
                    } else if (list.size() == 0) {
                        adapter.setData(list);
                        mPlaceholderView.empty();
                    } else {
                        mPlaceholderView.dismiss();
                    }

                } else {
                    showToast(msg);
                }
                // These run for every reply. onError shows the network error view and ends them too.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the error view, and its retry button reloads the current
                // page value.
                mPlaceholderView.networkError();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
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
