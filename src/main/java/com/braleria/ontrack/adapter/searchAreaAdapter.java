/*
 * Backs an ArrayAdapter of area records, drawing each row with the area name and province name in
 * a custom layout. The constructor keeps a separate copy, tempModels, as the source for matching
 * and a reusable suggestions list. myFilter matches area names by case-insensitive prefix against
 * tempModels and, when anything matches, replaces the adapter's contents with the matches.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.braleria.ontrack.R;
import com.braleria.ontrack.models.AreaModels;

import java.util.ArrayList;

public class searchAreaAdapter extends ArrayAdapter<AreaModels> {

    /**
     * tempModels is a copy made at construction, so clear() on the adapter's backing list does not
     * empty the list that matches are drawn from.
     */
    ArrayList<AreaModels> tempModels, suggestions;
    ArrayList<AreaModels> Areas;

    public searchAreaAdapter(Context context, ArrayList<AreaModels> models){
        super(context, android.R.layout.simple_list_item_1, models);
        this.Areas = models;
        this.tempModels = new ArrayList<>(models);
        this.suggestions = new ArrayList<>(models);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaModels model = getItem(position);

        // A recycled row is reused when one is given; inflation happens only when convertView is
        // null.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_area, parent, false);
        }

        TextView tvAreaName = convertView.findViewById(R.id.tvName);
        TextView tvProvinceName = convertView.findViewById(R.id.tvProvince);
        // getItem reads the adapter's current contents, so after a publish the rows show the
        // matches.
        tvAreaName.setText(model.getArea_Name());
        tvProvinceName.setText(model.getProvince_Name());

        return convertView;
    }
    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            if (charSequence != null){
                String charString = charSequence.toString();
                // suggestions is cleared and refilled on each call. For example, the query "no"
                // keeps "North Hill" but not "Snowdon", because the match must be at the start of
                // the name.
                suggestions.clear();
                for (AreaModels area: tempModels) {
                    if (area.getArea_Name().toLowerCase().startsWith(charString.toLowerCase())){
                        suggestions.add(area);
                    }
                    
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }else {
                // A null query yields empty results with count 0, so publishResults changes
                // nothing.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ArrayList<AreaModels> filteredList = (ArrayList<AreaModels>) filterResults.values;
            // When count is 0, clear() is skipped and the previous rows stay on screen.
            if (filterResults != null && filterResults.count > 0){
                clear();
                for (AreaModels area: filteredList){
                    // The redraw is requested after each added match.
                    add(area);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
