/*
 * Lists the signed-in user's orders fetched with status 4 in a pull-to-refresh, paged list, and
 * lets each row either open BeforeDealDetailActivity or cancel the order with a written reason.
 * ButterKnife binds the views in onCreateView, which then wires the refresh layout, adapter and
 * retry button and sets isPrepared. Refresh, onVisible and onResume restart at page 1 and
 * load-more advances currentPage, all ending in loadData, whose callback rebuilds the shared list
 * and sets the placeholder state. Cancelling runs from onItemChildClick through showCancelDialog,
 * which checks the reason, to postData, which posts it and removes the row from the adapter when
 * the server accepts.
 */
package com.norvidor.yxx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.norvidor.yxx.activity.BeforeDealDetailActivity;
import com.norvidor.yxx.adapter.SignOrderAdapter;
import com.norvidor.yxx.dialog.BaseDialog;
import com.norvidor.yxx.dialog.PromptDialog;
import com.norvidor.yxx.dialog.SecondPayDialog;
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

public class BeforeDealFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and are null until then.
     */
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;

    /**
     * Root view inflated in onCreateView and used as the ButterKnife binding target.
     */
    private View view;
    /**
     * Set at the end of onCreateView, so onVisible does nothing before the views and adapter
     * exist.
     */
    private boolean isPrepared;
    private SignOrderAdapter adapter;
    /**
     * Orders loaded so far across pages. Only a successful page-1 response clears it, and the
     * child click handler indexes it by position.
     */
    private List<Order.DatBean> list = new ArrayList<>();
    private int showCount = 5;
    /**
     * Page number of the latest request: reset to 1 on refresh, incremented on load-more, and
     * resent by the retry button.
     */
    private int currentPage = 1;
    private PromptDialog promptDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_get_order, container, false);
        // Must run before the annotated fields are used below, because they stay null until bound.
        ButterKnife.bind(this, view);

        mRefreshLayout.setDelegate(this);

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

        adapter = new SignOrderAdapter(getActivity(), recyclerView, 4);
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
            // Reloads from page 1, which replaces the list.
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
        // true keeps the load-more view showing until the callback calls endLoadingMore.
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
        // The child view's id picks the action: tv_sign opens the detail screen, tv_cancel opens
        // the reason dialog, and any other id does nothing.
        if (childView.getId() == R.id.tv_sign) {
            //跳转到订单详情界面,传入订单ID
            Intent intent = new Intent(getActivity(), BeforeDealDetailActivity.class);
            intent.putExtra("ID", list.get(position).getID());
            startActivity(intent);

        } else if (childView.getId() == R.id.tv_cancel) {
            // The customer name, order number and ID are read from the list at click time.
            // position is passed along so that a successful cancel can remove that row.
            showCancelDialog(list.get(position).getRealname(), list.get(position).getOrderNo(), list.get(position).getID(), position);
        }

    }

    //出现二次确认弹框
    private void showDialog(final String orderNum, final String ID, final int position) {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.setDialogType(1);
        promptDialog.setContent("是否要取消该订单\n订单号:" + orderNum);
        promptDialog.setContentGravity(Gravity.CENTER);
        promptDialog.setTitle("取消订单");
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancleVisible(true);
        promptDialog.setCancelable(true);
        promptDialog.setOkText("确定");
        promptDialog.setCancelBtn("取消");
        promptDialog.setCallBack(new BaseDialog.CallBack() {
            //确定
            @Override
            public void callBack(Object returnData) {
            }

            //取消
            @Override
            public void cancel(Object returnData) {
            }
        });
        promptDialog.show();
    }

    //出现一次确认弹框,输入原因
    private void showCancelDialog(String name, final String orderNum, final String ID, final int position) {
        // Declared final so the OK listener can read its reason and dismiss it.
        final SecondPayDialog dialog = new SecondPayDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitle("取消订单");
        // The hint carries the 200-character limit that the OK handler enforces, plus the customer
        // name and order number.
        dialog.setEditHint("请写明原因,字数在200以内\n客户名: " + name + "\n订单号: " + orderNum);
        dialog.setOnSecondPayOkListener(new SecondPayDialog.OnSecondPayOkListener() {
            @Override
            public void OnSecondPayOK() {
                String reason = dialog.getReason();
                // An empty or null reason, or one over 200 characters, gets a toast and the dialog
                // stays open; for example, 200 characters pass and 201 do not. Only a valid reason
                // is posted and closes the dialog.
                if (TextUtils.isEmpty(reason)) {
                    showToast("请写明原因");
                } else if (reason.length() > 200) {
                    showToast("原因字数在200以内");
                } else {
                    postData(reason, ID, position);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the cancel request for one order ID with the reason. When the server returns ret 1, it
     * removes the row at the position captured at click time.
     */
    private void postData(String cancelresion, String ID, final int position) {
        // Turned off again in both onSuccess and onError, so the indicator ends whichever way the
        // request finishes.
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_CANCEL);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        // Same status value that loadData sends for this list.
        params.addParameter("status", "4");
        params.addParameter("cancelresion", cancelresion);
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    //刷新页面
                    adapter.removeItem(position);
                    showSnackbar(mRefreshLayout, "取消订单成功");
                } else {
                    showToast(msg);
                }
                isShowLoading(false);

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                isShowLoading(false);
                // Shows the exception's toString text and leaves the list as it was.
                showToast(throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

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
        params.addParameter("status", "4");
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                System.out.println("处理前----数据===" + result);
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
                    // Items are appended and shown. An empty page on an empty list shows the empty
                    // state. An empty later page keeps the existing rows: for example, 10 rows
                    // from pages 1 and 2 stay when page 3 is empty.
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
                // Both spinners are stopped whichever action started the request, as in onError.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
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
