/*
 * Backs an ArrayAdapter of outlet records, drawing each row with the outlet's name and address in
 * a custom layout. The constructor keeps a separate copy, tempModels, as the matching source and a
 * reusable suggestions list. myFilter keeps outlets whose name starts with the query, ignoring
 * case, and on a non-empty result replaces the adapter's contents with them. Debug lines are
 * logged under the tag "debug" at error level.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.braleria.ontrack.R;
import com.braleria.ontrack.models.OutletModels;

import java.util.ArrayList;

public class searchOutletAdapter extends ArrayAdapter<OutletModels> {

    /**
     * tempModels is copied at construction, so clearing the adapter's backing list leaves the
     * matching source whole.
     */
    ArrayList<OutletModels> tempModels, suggestions;
    ArrayList<OutletModels> Outlets;

    public searchOutletAdapter(Context context, ArrayList<OutletModels> models){
        super(context, android.R.layout.simple_list_item_1, models);
        this.Outlets = models;
        this.tempModels = new ArrayList<>(models);
        this.suggestions = new ArrayList<>(models);
        // Logs the size of the list passed in.
        Log.e("debug", "Masuk Pak"+models.size());
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("debug", "Masuk View");
        OutletModels model = getItem(position);

        // A recycled row is reused when one is given; inflation happens only when convertView is
        // null.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_outlet, parent, false);
        }

        TextView tvOutletName = convertView.findViewById(R.id.tvOutletName);
        TextView tvOutletAddress = convertView.findViewById(R.id.tvOutletAddress);
        // getItem reads the adapter's current contents, which are the matches after a publish.
        tvOutletName.setText(model.getName());
        tvOutletAddress.setText(model.getAddress());

        return convertView;
    }
    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Log.e("debug", "Masuk Filter");
            if (charSequence != null){
                String charString = charSequence.toString();
                // suggestions is emptied and refilled on every run. For example, the query "ma"
                // keeps "Main Street Shop" but not "Supermart", because the name must begin with
                // the query.
                suggestions.clear();
                for (OutletModels outletModels : tempModels) {
                    if (outletModels.getName().toLowerCase().startsWith(charString.toLowerCase())){
                        suggestions.add(outletModels);
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }else {
                // A null query gives empty results with count 0, so the published list is left
                // unchanged.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ArrayList<OutletModels> filteredList = (ArrayList<OutletModels>) filterResults.values;
            // A result with count 0 leaves the previous rows in place rather than showing an empty
            // list.
            if (filterResults != null && filterResults.count > 0){
                clear();
                for (OutletModels outletModels : filteredList){
                    add(outletModels);
                    // The redraw is requested after each added outlet.
                    notifyDataSetChanged();
                }
            }
        }
    };
}
