/*
 * Supplies outlet rows through BaseAdapter, inflating the custom layout for each row. A
 * placeholder entry, recognised by its exact name, shows only its code and name and hides the
 * address, distance and image. Every other outlet shows code, name, address and a distance in
 * metres whose colour depends on a 200 metre threshold.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.ontrack.R;
import com.braleria.ontrack.models.OutletModels;

import java.util.List;

public class OutletAdapter extends BaseAdapter {
    Context context;
    List<OutletModels> Outlets;
    LayoutInflater inflter;

    public OutletAdapter(Context applicationContext, List<OutletModels> Outlets) {
        this.context = applicationContext;
        this.Outlets = Outlets;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return Outlets.size();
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
        // A new row is inflated on every call and the passed-in view is not reused, so no values
        // from another position carry over.
        view = inflter.inflate(R.layout.custom, null);

        // equals is exact and case-sensitive, so any other spelling is treated as a real outlet
        // and gets the full row.
        if (Outlets.get(i).getName().equals("-- SILAHKAN PILIH STORE --")){
            ImageView outlet = (ImageView) view.findViewById(R.id.imgPlace);
            TextView name = (TextView) view.findViewById(R.id.tvName);
            TextView code = (TextView) view.findViewById(R.id.tvCode);
            TextView address = (TextView) view.findViewById(R.id.tvAddress);
            TextView distance = (TextView) view.findViewById(R.id.tvDistance);

            code.setText(Outlets.get(i).getCode());
            name.setText(Outlets.get(i).getName());

            address.setVisibility(View.INVISIBLE);
            distance.setVisibility(View.INVISIBLE);
            outlet.setVisibility(View.INVISIBLE);
        } else {
            TextView code = (TextView) view.findViewById(R.id.tvCode);
            TextView name = (TextView) view.findViewById(R.id.tvName);
            TextView address = (TextView) view.findViewById(R.id.tvAddress);
            TextView distance = (TextView) view.findViewById(R.id.tvDistance);

            code.setText(Outlets.get(i).getCode());
            name.setText(Outlets.get(i).getName());
            address.setText(Outlets.get(i).getAddress());
            // The distance is appended as it is; for example, 150 becomes "150 Meter".
            distance.setText(Outlets.get(i).getDistance() + " Meter");

            // The threshold is inclusive: a distance of 200 uses the approveIzin colour, and 201
            // uses the logOut colour.
            if (Outlets.get(i).getDistance() <=200){
                distance.setTextColor(ContextCompat.getColor(context, R.color.approveIzin));
            } else {
                distance.setTextColor(ContextCompat.getColor(context, R.color.logOut));
            }
        }

        return view;
    }
}
