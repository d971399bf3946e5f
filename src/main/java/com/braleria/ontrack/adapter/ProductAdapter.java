/*
 * Supplies product rows for a BaseAdapter-backed list using the product_list layout. The
 * placeholder product, matched by its exact name, shows its name alone, while every other product
 * shows its code and name together.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braleria.ontrack.R;
import com.braleria.ontrack.models.ProductModels;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    Context context;
    List<ProductModels> Products;
    LayoutInflater inflter;

    public ProductAdapter(Context applicationContext, List<ProductModels> Products) {
        this.context = applicationContext;
        this.Products = Products;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return Products.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on each call, so nothing from a recycled row carries over.
        view = inflter.inflate(R.layout.product_list, null);

        if (Products.get(i).getProduct_Name().equals("-- SILAHKAN PILIH PRODUCT --")){
            TextView Product = (TextView) view.findViewById(R.id.tvProduct);
            Product.setText(Products.get(i).getProduct_Name());
        } else {
            TextView Product = (TextView) view.findViewById(R.id.tvProduct);
            // For code P01 and name Soap, the row text is "(P01) - Soap".
            Product.setText("(" + Products.get(i).getProduct_Code() + ") - "+ Products.get(i).getProduct_Name());
        }

        return view;
    }
}
