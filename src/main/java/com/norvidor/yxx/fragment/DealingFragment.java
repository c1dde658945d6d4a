/*
 * Shows the signed-in user's orders fetched with status 5 in a pull-to-refresh, paged list, and
 * opens DealingDetailActivity with the order ID when a child view in a row is clicked. ButterKnife
 * binds the refresh layout, list and placeholder in onCreateView, which then wires the adapter and
 * retry button and sets isPrepared. Refresh, onVisible and onResume restart from page 1, load-more
 * advances currentPage, and all of them go through loadData. The loadData callback clears the
 * shared list for page 1, appends later pages and switches the placeholder between content, empty
 * and network-error states.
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
import com.norvidor.yxx.activity.DealingDetailActivity;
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

public class DealingFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before it.
     */
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;

    private View view;
    /**
     * Set at the end of onCreateView, so onVisible loads nothing before the views and adapter
     * exist.
     */
    private boolean isPrepared;
    private GetOrderAdapter adapter;
    /**
     * Orders loaded so far across pages, indexed by the child click handler with the adapter
     * position.
     */
    private List<Order.DatBean> list = new ArrayList<>();
    private int showCount = 5;
    /**
     * Page number of the latest request: reset to 1 on refresh, incremented on load-more, and
     * resent by the retry button.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_get_order, container, false);
        // Must run before the bound fields are used on the following lines.
        ButterKnife.bind(this, view);

        mRefreshLayout.setDelegate(this);

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));


        adapter = new GetOrderAdapter(getActivity(), recyclerView, 5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new Divider(getActivity()));
        recyclerView.setAdapter(adapter);
        //点击重试请求网络
        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(currentPage);
            }
        });
        //设置Item点击监听和按钮点击监听
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        isPrepared = true;

        return view;
    }

    @Override
    protected void onVisible() {
        if (isPrepared && isVisible) {
            // Page 1 makes a successful response replace the list instead of appending.
            currentPage = 1;
            loadData(currentPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh header, and the layout then calls onBGARefreshLayoutBeginRefreshing,
        // so each resume reloads page 1.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //设置刷新开始默认读取第一页
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with 5 rows from page 1, this asks for page 2 and appends its items. Returning
        // true keeps the load-more view up until endLoadingMore in the callback.
        currentPage++;
        loadData(currentPage);
        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    //按钮点击监听
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        //跳转到订单详情界面,传入订单ID
        Intent intent = new Intent(getActivity(), DealingDetailActivity.class);
        // position indexes the fragment's list, which is the list last handed to adapter.setData.
        intent.putExtra("ID", list.get(position).getID());
        startActivity(intent);
    }

    /**
     * The final parameter shadows the field, so the callback tests the page this response was
     * requested for.
     */
    private void loadData(final int currentPage) {
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_LIST);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", "" + showCount);
        params.addParameter("currentPage", "" + currentPage);
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        // Status filter value for this list; the other two fragments send 4 and 6.
        params.addParameter("status", "5");
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    // A page-1 success replaces the list and any other page appends; when ret is
                    // not 1 the old rows stay.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    Order order = JSONObject.parseObject(result, Order.class);
                    // An empty page on an empty list shows the empty state. An empty later page
                    // keeps the existing rows: for example, 7 rows from pages 1 and 2 stay when
                    // page 3 returns none.
                    if (order.getDat().size() > 0) {
                        list.addAll(order.getDat());
                        adapter.setData(list);
                        mPlaceholderView.dismiss();
                    } else {
                        if (list.size() == 0) {
                            adapter.setData(list);
                            mPlaceholderView.empty();
                        } else {
                            mPlaceholderView.dismiss();
                        }
                    }
                } else {
                    showToast(msg);
                }
                // Both spinners end whichever action started the request, including when ret is
                // not 1.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // The placeholder shows the error and the refresh and load-more spinners end.
                mPlaceholderView.networkError();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
