/*
 * Shows menu cards in a RecyclerView, each with a Glide-loaded icon and a title, and dims entries
 * according to two status values held on each MenuModels. onBindViewHolder picks one of three
 * cases from the absence and check-in statuses and compares the menu name against fixed names. It
 * then sets the title colour and a grey icon tint whose strength comes from getColorWithAlpha.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braleria.ontrack.R;
import com.braleria.ontrack.models.MenuModels;

import java.util.List;

public class MenuAdapter  extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {

    private Context mContext;
    private List<MenuModels> menuList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }


    }

    public MenuAdapter(Context mContext, List<MenuModels> menuList) {
        this.mContext = mContext;
        this.menuList = menuList;
    }

    @Override
    public MenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_card, parent, false);

        return new MenuAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MenuAdapter.MyViewHolder holder, int position) {
        MenuModels menu = menuList.get(position);
        holder.title.setText(menu.getName());

        // loading menu icon using Glide library
        Glide.with(mContext).load(menu.getThumbnail()).into(holder.thumbnail);

        // The statuses are turned into strings, so this test works whether the getters return
        // numbers or text. matches with a plain literal is a whole-string comparison. With both
        // statuses at 0, the five listed names keep a black title and an untinted icon, and every
        // other name gets a grey title and a strong grey tint.
        if (String.valueOf(menu.getAbsenceStatus()).matches("0") && String.valueOf(menu.getCheckinStatus()).matches("0")) {
            if (menu.getName().matches("APPROVE IZIN") || menu.getName().matches("LIST USER IZIN") || menu.getName().matches("IZIN") || menu.getName().matches("ACTIVITY") || menu.getName().matches("LIVE TRACK") ) {
                Log.e("Active Menu", menu.getName());
                holder.thumbnail.setColorFilter(getColorWithAlpha(Color.GRAY, 0.0f));
                holder.title.setTextColor(Color.BLACK);
            } else {
                Log.e("Disabled Menu", menu.getName());
                holder.thumbnail.setColorFilter(getColorWithAlpha(Color.GRAY, 0.9f));
                holder.title.setTextColor(Color.GRAY);
            }

        } else if (String.valueOf(menu.getAbsenceStatus()).matches("1") && String.valueOf(menu.getCheckinStatus()).matches("0")) {
            // Absence 1 with check-in 0 enables the same names plus CHECK IN. All other names are
            // dimmed as in the first case.
            if (menu.getName().matches("CHECK IN") || menu.getName().matches("APPROVE IZIN") || menu.getName().matches("LIST USER IZIN") || menu.getName().matches("CHECK IN") || menu.getName().matches("IZIN") || menu.getName().matches("ACTIVITY") ||  menu.getName().matches("LIVE TRACK")) {
                Log.e("Active Menu", menu.getName());
                holder.thumbnail.setColorFilter(getColorWithAlpha(Color.GRAY, 0.0f));
                holder.title.setTextColor(Color.BLACK);
            } else {
                Log.e("Disabled Menu", menu.getName());
                holder.thumbnail.setColorFilter(getColorWithAlpha(Color.GRAY, 0.9f));
                holder.title.setTextColor(Color.GRAY);
            }
        } else {
            // Any other status pair greys every title but passes alpha 0, so each icon keeps its
            // own colours.
            Log.e("Disabled Menu", menu.getName());
            holder.thumbnail.setColorFilter(getColorWithAlpha(Color.GRAY, 0.0f));
            holder.title.setTextColor(Color.GRAY);
        }

    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. Color.GRAY is opaque (alpha
     * 255), so 0.9f gives round(229.5) = 230, a nearly opaque grey tint. 0.0f gives 0, a fully
     * transparent filter that leaves the icon as loaded.
     */
    private int getColorWithAlpha(int color, float alpha){
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
