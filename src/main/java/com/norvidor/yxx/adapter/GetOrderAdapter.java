/*
 * Binds orders into the item_get_order layout, filling orderer, price, order number, technician,
 * customer service, and service date plus time. The status passed to the constructor is fixed for
 * the adapter, so every row gets the same button label and bottom-bar visibility. Taps on tv_get
 * go to the item-child click listener.
 */
package com.norvidor.yxx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.Order;

public class GetOrderAdapter extends BGARecyclerViewAdapter<Order.DatBean> {
    /**
     * Order status for the whole list; it is read only in fillData and never changed after
     * construction.
     */
    private int status;

    public GetOrderAdapter(Context context, RecyclerView recyclerView, int status) {
        super(recyclerView, R.layout.item_get_order);
        this.status = status;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Order.DatBean model) {
        helper.setText(R.id.tv_title, model.getRealname());
        // A null price shows as "¥0.0"; without this check the string concatenation would display
        // "¥null".
        if (model.getPrice() == null) {
            helper.setText(R.id.tv_money, "¥0.0");
        } else {
            helper.setText(R.id.tv_money, "¥" + model.getPrice());
        }

        helper.setText(R.id.tv_order_num, model.getOrderNo());
        helper.setText(R.id.tv_worker, model.getJishi());
        helper.setText(R.id.tv_service_name, model.getKefu());
        helper.setText(R.id.tv_date, model.getServiceDate() + " " + model.getServiceTime());


        // Status 5 or 6 shows "去完成" (go complete); every other status, including 8, shows "接单"
        // (accept order).
        switch (status) {
            case 5:
                helper.setText(R.id.tv_get, "去完成");
                break;
            case 6:
                helper.setText(R.id.tv_get, "去完成");
                break;
            default:
                helper.setText(R.id.tv_get, "接单");
                break;
        }
        // Both branches set visibility explicitly, because recycled views may carry the previous
        // row's state.
        if (status == 8) {
            helper.getView(R.id.ll_item_bottom).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_item_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_get);
    }
}
