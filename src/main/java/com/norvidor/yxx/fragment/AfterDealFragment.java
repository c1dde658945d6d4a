/*
 * Shows a pull-to-refresh, paged list of the signed-in user's orders from the order list endpoint
 * with status 6, and opens AfterDealActivity for an order when a child view in its row is clicked.
 * onCreateView inflates the layout, and initView wires the refresh layout, RecyclerView, adapter
 * and placeholder, then sets isPrepared. Refresh, onVisible and onResume (through beginRefreshing)
 * all restart at page 1, load-more advances currentPage, and every path ends in loadData. The
 * loadData callback rebuilds the shared list, feeds it to the adapter and switches the placeholder
 * between content, empty and error states.
 */
package com.norvidor.yxx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.yxx.R;
import com.norvidor.yxx.activity.AfterDealActivity;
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

public class AfterDealFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * Root view inflated in onCreateView; initView looks up its children from it, so it must be
     * assigned before initView runs.
     */
    private View view;
    /**
     * Set only at the end of initView, so onVisible loads nothing before the views and adapter
     * exist.
     */
    private boolean isPrepared;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private GetOrderAdapter adapter;
    /**
     * Orders shown so far across all loaded pages. Only a successful page-1 response clears it,
     * later pages append to it, and the child click handler indexes it by adapter position.
     */
    private List<Order.DatBean> list = new ArrayList<>();
    /**
     * Page size sent to the server as showCount.
     */
    private int showCount = 5;
    /**
     * Page number of the latest request: reset to 1 on refresh, incremented on load-more, and
     * resent unchanged by the retry button.
     */
    private int currentPage = 1;
    private PlaceholderView mPlaceholderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_get_order, container, false);
        initView();
        return view;
    }

    @Override
    protected void onVisible() {
        if (isPrepared && isVisible) {
            // Page 1 makes a successful response clear the list instead of appending to it.
            currentPage = 1;
            loadData(currentPage);
        }
    }

    private void initView() {
        mRefreshLayout = view.findViewById(R.id.bgaRefreshLayout);
        mRefreshLayout.setDelegate(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        mPlaceholderView = view.findViewById(R.id.view_placeholder);

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));


        adapter = new GetOrderAdapter(getActivity(), recyclerView, 6);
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
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        isPrepared = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh header, and the layout then calls onBGARefreshLayoutBeginRefreshing,
        // so every resume reloads page 1.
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
        // Example: after page 1 has returned 5 items, this requests page 2 and its items are
        // appended. Returning true keeps the load-more view showing until endLoadingMore runs in
        // the callback.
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
        //查看
        Intent intent = new Intent(getActivity(), AfterDealActivity.class);
        // position indexes the fragment's list, which is the list last passed to adapter.setData.
        intent.putExtra("ID", list.get(position).getID());
        startActivity(intent);
    }

    /**
     * The final parameter shadows the field, so the callback tests the page this response belongs
     * to, not whatever the field holds when the response arrives.
     */
    private void loadData(final int currentPage) {
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_LIST);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", "" + showCount);
        params.addParameter("currentPage", "" + currentPage);
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        // Status filter value for this list; the other two fragments send 4 and 5.
        params.addParameter("status", "6");
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    // A page-1 response replaces the list and any other page appends; when ret is
                    // not 1 the old rows stay.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    Order order = JSONObject.parseObject(result, Order.class);
                    // A page with items is appended and shown. An empty page on an empty list
                    // shows the empty state. An empty later page keeps the rows already shown: for
                    // example, 8 rows from pages 1 and 2 stay when page 3 returns none.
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
                // The placeholder switches to its network error state and both spinners end.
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
