/*
 * Backs a list view with product rows, showing each product's name and its price after a ¥ sign.
 * The list is kept by reference, and the subclass reads the same context and list fields.
 */
package com.norvidor.yxx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.yxx.R;
import com.norvidor.yxx.entity.Product;

import java.util.List;

/**
 * The products of an order: name and price per row.
 */
public class ProductOrderAdapter extends BaseAdapter {

    protected Context context;
    /**
     * The caller's list itself; changes show once the adapter is notified that its data changed.
     */
    protected List<Product.DatBean> list;

    public ProductOrderAdapter(Context context, List<Product.DatBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        }
        Product.DatBean product = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + product.getPrice());
        return convertView;
    }
}
