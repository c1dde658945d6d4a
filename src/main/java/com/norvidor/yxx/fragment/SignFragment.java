/*
 * Lists orders with status "3" for the stored user's uid in a paged, pull-to-refresh list, and
 * lets each row either open SignDetailActivity or cancel the order. onCreateView binds the views
 * and sets isPrepared. Page 1 is then requested from onVisible, from onResume through the refresh
 * layout, or from the retry button, and load-more asks loadData for the next page. Cancelling
 * opens a SecondPayDialog that checks the typed reason. postData then sends the reason with the
 * order ID and, on success, removes the row at the tapped position from the adapter.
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
import com.norvidor.yxx.activity.SignDetailActivity;
import com.norvidor.yxx.adapter.SignOrderAdapter;
import com.norvidor.yxx.dialog.BaseDialog;
import com.norvidor.yxx.dialog.PromptDialog;
import com.norvidor.yxx.dialog.SecondPayDialog;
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

public class SignFragment extends BaseFragment implements BGARefreshLayout
        .BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bgaRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.view_placeholder)
    PlaceholderView mPlaceholderView;

    private SignOrderAdapter adapter;
    private boolean isPrepared;//判断是否初始化控件
    private View view;
    /**
     * Rows returned by the list requests. Both child-click actions read the realname, order number
     * and ID from it by position.
     */
    private List<Order.DatBean> list = new ArrayList<>();

    private int showCount = 5;
    /**
     * Page last requested. Refresh and onVisible reset it to 1, and load-more increments it before
     * the request.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_get_order, container, false);
        ButterKnife.bind(this, view);

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new SignOrderAdapter(getActivity(),
                recyclerView, 3);
        recyclerView.setAdapter(adapter);

        mPlaceholderView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(currentPage);
            }
        });

        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // Set after every view is bound, so onVisible does nothing before the views exist.
        isPrepared = true;
        return view;
    }

    @Override
    protected void onVisible() {
        if (isPrepared && isVisible) {
            currentPage = 1;
            loadData(currentPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // beginRefreshing calls back onBGARefreshLayoutBeginRefreshing, so each resume reloads
        // page 1, for example after returning from SignDetailActivity.
        mRefreshLayout.beginRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances before posting. On failure the field keeps the new page, which the retry button
        // then reloads.
        currentPage++;
        loadData(currentPage);
        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only two child views act: tv_sign opens the sign detail screen and tv_cancel starts the
        // cancel flow. Taps on any other child are ignored.
        if (childView.getId() == R.id.tv_sign) {
            //去签到
            Intent intent = new Intent(getActivity(), SignDetailActivity.class);
            intent.putExtra("ID", list.get(position).getID());
            startActivity(intent);
        } else if (childView.getId() == R.id.tv_cancel) {
            // The row's data and position are passed on so the dialog can show them and postData
            // can later remove that row.
            showCancelDialog(list.get(position).getRealname(),
                    list.get(position).getOrderNo(),
                    list.get(position).getID(), position);
        }
    }

    private PromptDialog promptDialog;

    private void showDialog(String orderNum, final String ID, final int position) {
        promptDialog = new PromptDialog(getActivity());
        promptDialog.setDialogType(1);
        promptDialog.setContent("是否要取消该订单" + "\n订单号:" + orderNum);
        promptDialog.setContentGravity(Gravity.CENTER);
        promptDialog.setTitle("取消订单");
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancleVisible(true);
        promptDialog.setCancelable(true);
        promptDialog.setOkText("确定");
        promptDialog.setCancelBtn("取消");
        promptDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void callBack(Object returnData) {

            }

            @Override
            public void cancel(Object returnData) {

            }
        });
        promptDialog.show();
    }

    /**
     * Shows a dialog whose hint carries the customer name and order number, and checks the typed
     * reason when OK is pressed.
     */
    private void showCancelDialog(String name, String orderNum, final String ID, final int position) {
        final SecondPayDialog dialog = new SecondPayDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitle("取消订单");
        dialog.setEditHint("请写明原因,字数在200以内" + "\n" + "客户名: " + name + "\n" + "订单号: " + orderNum);
        dialog.setOnSecondPayOkListener(new SecondPayDialog.OnSecondPayOkListener() {
            @Override
            public void OnSecondPayOK() {
                // An empty reason, or one over 200 characters, only shows a toast and leaves the
                // dialog open for editing. A reason of 200 characters is accepted and one of 201
                // is not.
                String reason = dialog.getReason();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请写明原因");
                } else {
                    if (reason.length() > 200) {
                        showToast("原因字数在200以内");
                    } else {
                        // The request starts before the dialog closes. Its result is reported
                        // through the snackbar or a toast, not the dialog.
                        postData(reason, ID, position);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 获取待签到订单列表
     *
     * @param currentPage
     */
    private void loadData(final int currentPage) {
        // Posts one page. The final currentPage is captured, so the reply's page-1 check uses the
        // requested page even if the field has since changed.
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_LIST);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("showCount", "" + showCount);
        params.addParameter("currentPage", "" + currentPage);
        params.addParameter("jishi", preferenceUtils.getUserInfo().getDat().getUid());
        params.addParameter("status", "3");
        LogUtils.i(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);

                JSONObject jsonObject = JSONObject.parseObject(result);
                // fastjson gives 0 when ret is absent, so such replies fall to the toast branch.
                int ret = jsonObject.getIntValue("ret");
                String msg = jsonObject.getString("msg");
                if (ret == 1) {
                    if (currentPage == 1) {
                        list.clear();
                    }
                    Order order = JSONObject.parseObject(result, Order.class);
                    // With showCount 5, page 1 returning 3 rows replaces the list with those 3.
                    // Page 2 returning 0 rows keeps them and hides the placeholder. Page 1
                    // returning 0 rows leaves the cleared list empty and shows the empty view.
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
                // These indicators close on every reply, and onError closes them too.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure shows the network error view, and retry then reloads whatever page the
                // field holds.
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

    /**
     * Sends the cancel request for one order with its reason. The loading indicator is turned on
     * first and turned off in both onSuccess and onError.
     */
    private void postData(String cancelresion, String ID, final int position) {
        isShowLoading(true);
        RequestParams params = new RequestParams(HttpUtils.JS_ORDER_CANCEL);
        params.addParameter("t", "" + BaseConfig.getTime());
        params.addParameter("s", BaseConfig.getS());
        params.addParameter("ID", ID);
        params.addParameter("status", "3");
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
                    // The position was fixed when the cancel button was tapped. The row at that
                    // index is removed from the adapter only after the server returns ret 1.
                    adapter.removeItem(position);
                    showSnackbar(mRefreshLayout, "取消订单成功");
                } else {
                    showToast(msg);
                }
                isShowLoading(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isShowLoading(false);
                // On failure the exception text itself is shown and the row stays in place.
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
