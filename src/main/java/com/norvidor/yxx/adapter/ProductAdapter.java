/*
 * Reuses the parent's product row and adds a check icon whose state depends on membership in a
 * selection list shared with the caller.
 */
package com.norvidor.yxx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.Product;

import java.util.List;

/**
 * The product list to choose from: name, price and a tick on the rows in selected.
 */
public class ProductAdapter extends ProductOrderAdapter {

    /**
     * Held by reference, so changes the caller makes appear on the next redraw.
     */
    private List<Product.DatBean> selected;

    public ProductAdapter(Context context, List<Product.DatBean> list, List<Product.DatBean> selected) {
        super(context, list);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and fills name and price. The tick is set on every
        // call, and contains compares with equals, so a recycled row never keeps a stale tick.
        convertView = super.getView(position, convertView, parent);
        ((ImageView) convertView.findViewById(R.id.iv_check)).setImageResource(
                selected.contains(list.get(position)) ? R.mipmap.icon_check_blue : R.mipmap.icon_check_normal);
        return convertView;
    }
}
