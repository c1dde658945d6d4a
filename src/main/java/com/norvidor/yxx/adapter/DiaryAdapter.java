/*
 * Binds diary entries (Diary.DatBean) into the item_get_order layout, the same layout
 * GetOrderAdapter uses, filling orderer, price, order number, technician, customer service and
 * order time. The action button always reads "检测结果" (test result), and its clicks are reported
 * through the adapter's item-child click listener.
 */
package com.norvidor.yxx.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.Diary;

public class DiaryAdapter extends BGARecyclerViewAdapter<Diary.DatBean> {


    public DiaryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_get_order);

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Diary.DatBean model) {
            helper.setText(R.id.tv_title, model.getRealname());//下单人
            helper.setText(R.id.tv_money, "¥" + model.getPrice());//订单价格
            helper.setText(R.id.tv_order_num, model.getOrderNo());//单号
            helper.setText(R.id.tv_worker, model.getJishi());//技师
            helper.setText(R.id.tv_service_name, model.getKefu());//客服
            helper.setText(R.id.tv_date, model.getOrderTime());//下单时间
            // The label is fixed for every row because this adapter has no status to vary it.
            helper.setText(R.id.tv_get, "检测结果");//按钮
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Registers tv_get so a tap on it reaches the item-child click listener with the row
        // position, instead of counting as a whole-row click.
        helper.setItemChildClickListener(R.id.tv_get);
    }
}
