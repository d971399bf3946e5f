/*
 * Shows a list of IzinModels in a RecyclerView, one user_izin_list row per entry with the
 * requester, type, description and a thumbnail loaded by Glide. The adapter stores the caller's
 * list reference. removeItem and restoreItem change that list and then notify by position, so a
 * swipe-to-delete can be undone with a row animation instead of a full redraw.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braleria.ontrack.R;
import com.braleria.ontrack.models.IzinModels;

import java.util.List;

public class IzinAdapter extends RecyclerView.Adapter<IzinAdapter.MyViewHolder> {

    private Context context;
    private List<IzinModels> izinList;

    /**
     * Holds the row's views once per inflated row, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView izinName;
        public TextView izinType;
        public TextView izinDesc;
        public ImageView izinImage;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            izinName = (TextView) view.findViewById(R.id.izinName);
            izinType = (TextView) view.findViewById(R.id.izinType);
            izinDesc = view.findViewById(R.id.izinDesc);
            izinImage = (ImageView) view.findViewById(R.id.izinImage);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public IzinAdapter(Context context, List<IzinModels> izinList) {
        this.context = context;
        this.izinList = izinList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_izin_list, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind fills the three texts straight from the model. The Glide call starts an
        // asynchronous image load into this holder's ImageView, and Glide replaces any earlier
        // load aimed at the same view when the row is recycled.
        IzinModels izin = izinList.get(position);
        holder.izinName.setText(izin.getRequest_By());
        holder.izinType.setText(izin.getIzin_Type());
        holder.izinDesc.setText(izin.getIzin_Desc());

        // loading thumbnail using Glide library
        Glide.with(context).load(izin.getThumbnail()).into(holder.izinImage);
    }

    @Override
    public int getItemCount() {
        return izinList.size();
    }

    /**
     * Position must lie from 0 to size minus one. Later rows move up by one, which
     * notifyItemRemoved reports to the view.
     */
    public void removeItem(int position) {
        izinList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Given the item and position that removeItem took out, this puts the list back in its old
     * order. A position equal to the current size appends.
     */
    public void restoreItem(IzinModels item, int position) {
        izinList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
