/*
 * Shows a list of ActivityModels in a RecyclerView, one inflated activity_list row per entry with
 * its description and date. The adapter stores the caller's list reference directly, so removeItem
 * and restoreItem edit that same list and then send position-based notifications that let the
 * RecyclerView animate a single row.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braleria.ontrack.R;
import com.braleria.ontrack.models.ActivityModels;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.MyViewHolder> {

    private Context context;
    private List<ActivityModels> activityList;

    /**
     * Looks up the row's views once per inflated row so that each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView activityName;
        public TextView activityDate;
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            activityName = (TextView) view.findViewById(R.id.ActivityName);
            activityDate = (TextView) view.findViewById(R.id.activityDate);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public ActivityAdapter(Context context, List<ActivityModels> activityList) {
        this.context = context;
        this.activityList = activityList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_list, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the entry at the adapter position on every bind, so the list may only change size
        // together with a matching notify call.
        ActivityModels activity = activityList.get(position);
        holder.activityName.setText(activity.getActivity_Desc());
        holder.activityDate.setText(activity.getActivity_Date());
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    /**
     * Position must lie from 0 to size minus one; the rows after it shift up by one, and
     * notifyItemRemoved reports exactly that shift.
     */
    public void removeItem(int position) {
        activityList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Reverses removeItem when given the same item and position. For example, removing index 2 of
     * five rows and restoring it at 2 gives back the old order. A position equal to the current
     * size appends the item.
     */
    public void restoreItem(ActivityModels item, int position) {
        activityList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }
}
