/*
 * Binds orders into the item_sign_order layout, filling orderer, price, order number, customer
 * service, technician, and service date plus time. The list-wide status set in the constructor
 * only changes the tv_sign label. Taps on tv_sign and tv_cancel are reported through the
 * item-child click listener.
 */
package com.norvidor.yxx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.Order;

public class SignOrderAdapter extends BGARecyclerViewAdapter<Order.DatBean> {
    private Context context;
    private int status;

    public SignOrderAdapter(Context context, RecyclerView recyclerView, int status) {
        super(recyclerView, R.layout.item_sign_order);
        this.context = context;
        this.status = status;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Order.DatBean model) {
        helper.setText(R.id.tv_title, model.getRealname());//下单人
        // A null price shows as "¥0.0" instead of "¥null".
        if (model.getPrice() == null) {
            helper.setText(R.id.tv_money, "¥0.0");
        } else {
            helper.setText(R.id.tv_money, "¥" + model.getPrice());
        }
        helper.setText(R.id.tv_order_num, model.getOrderNo());//单号
        helper.setText(R.id.tv_service_name, model.getKefu());//客服
        helper.setText(R.id.tv_worker, model.getJishi());//技师
        helper.setText(R.id.tv_date, model.getServiceDate() + " " + model.getServiceTime());
        // Only status 4 relabels tv_sign as "处理" (handle); other statuses keep the layout's own
        // text, which stays consistent because status is fixed per adapter.
        if (status == 4) {
            helper.setText(R.id.tv_sign, "处理");
        }

    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Both buttons report through the same item-child listener, so the handler tells them
        // apart by view id.
        helper.setItemChildClickListener(R.id.tv_sign);
        helper.setItemChildClickListener(R.id.tv_cancel);
    }
}
