/*
 * Shows a paged, pull-to-refresh list of orders requested for the stored user's uid with status
 * "2", and opens GetOrderDetailActivity with the order ID when a row's child view is tapped.
 * onCreateView binds the views, makes this fragment the refresh delegate and adapter listener, and
 * sets isPrepared. Page 1 is requested from onCreateView, onVisible, onResume through the refresh
 * layout, and the placeholder's retry button, while pull-up loading asks for the next page. Every
 * request goes through loadData, whose callback merges the reply into the list behind the adapter
 * and updates the placeholder and refresh indicators.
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
import com.norvidor.yxx.activity.GetOrderDetailActivity;
import com.norvidor.yxx.adapter.GetOrderAdapter;
import com.norvidor.yxx.entity.Order;
import com.norvidor.yxx.utils.BaseConfig;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.LogUtils;
import com.norvidor.yxx.widget.PlaceholderView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetOrderFragment extends BaseFragment implements BGARefreshLayout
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
     * Rows shown by the adapter. Page-1 replies replace its content and later pages append to it,
     * and child clicks read from it by adapter position.
     */
    private List<Order.DatBean> list = new ArrayList<>();

    private int showCount = 5;
    /**
     * Page last requested. Refresh and onVisible reset it to 1, and load-more increments it before
     * the request is sent.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_get_order, container, false);
        ButterKnife.bind(this, view);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        adapter = new GetOrderAdapter(getActivity(), recyclerView, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // First fetch of page 1. onResume starts another through beginRefreshing, and because each
        // page-1 reply clears the list before adding, the two replies do not duplicate rows.
        loadData(currentPage);
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载数据
                loadData(currentPage);
            }
        });
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Set last so that onVisible never touches the placeholder or adapter before ButterKnife
        // has bound them.
        isPrepared = true;
        return view;
    }

    @Override
    protected void onVisible() {
        // Both flags must be true: views built and fragment visible. Then the placeholder is shown
        // and page 1 is requested again, replacing the list.
        if (isPrepared && isVisible) {
            mPlaceholderView.show();
            currentPage = 1;
            loadData(currentPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // beginRefreshing calls back onBGARefreshLayoutBeginRefreshing, so page 1 is reloaded each
        // time the fragment resumes.
        mRefreshLayout.beginRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The field advances before the request, so if that request fails it keeps the new value
        // and the retry button asks for the same page again.
        currentPage++;
        loadData(currentPage);
        // Returning true keeps the load-more footer showing until endLoadingMore runs in the
        // request callback.
        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        Intent intent = new Intent(getActivity(), GetOrderDetailActivity.class);
        // Position is looked up in the fragment's own list, which holds rows in the order they
        // were passed to setData.
        intent.putExtra("ID", list.get(position).getID());
        startActivity(intent);
    }

    //获取订单列表
    private void loadData(final int currentPage) {
        // The parameter shadows the field and is final, so the callback checks the page this
        // request actually asked for, even if the field changes before the reply arrives.
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_LIST);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", "" + showCount);
        params.addParameter("currentPage", "" + currentPage);
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        params.addParameter("status", "2");
        System.out.println("测试员----t=====" + BaseConfig.getTime());
        System.out.println("测试员----s=====" + BaseConfig.getS());
        System.out.println("测试员----showCount=====" + showCount);
        System.out.println("测试员----currentPage=====" + currentPage);
        System.out.println("测试员----jishi=====" + preferenceUtils.getUserInfo().getDat().getUid());
        System.out.println("测试员----status=====2");
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("测试员----接单列表=====" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // fastjson returns 0 when ret is missing, so a reply without it takes the toast
                // branch.
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    if (currentPage == 1) {
                        list.clear();
                    }
                    Order order = JSONObject.parseObject(result, Order.class);
                    // With showCount 5, page 1 returning 5 rows fills the list and hides the
                    // placeholder. Page 2 returning 0 rows keeps those 5 and takes the last
                    // branch. Page 1 returning 0 rows leaves the cleared list empty and shows the
                    // empty view.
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
                // Both indicators are closed whatever the outcome, and onError closes them too.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request replaces the list area with the network error view, whose retry
                // button calls loadData with the current field value.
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
