/*
 * Binds each Equipment.DatBean into item_layout_equipment, showing only its value in tv_name.
 */
package com.norvidor.yxx.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.Equipment;

public class EquipmentAdapter extends BGARecyclerViewAdapter<Equipment.DatBean> {

    public EquipmentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_layout_equipment);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Equipment.DatBean model) {
        // No other field of the model is displayed.
        helper.setText(R.id.tv_name, model.getValue());
    }

}
