/*
 * Shows a searchable RecyclerView list of incoming-stock records, each row with a product name, a
 * stock text and a Glide-loaded image. The full list and a filtered list are both kept; binding,
 * item count and taps all index the filtered list. A stock text of exactly "STOCK : 0" is drawn in
 * red and any other text in black. The Filter from getFilter swaps in a new filtered list and
 * redraws all rows, and a tap passes the row's record to the listener.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braleria.ontrack.R;
import com.braleria.ontrack.models.stockinModels;

import java.util.ArrayList;
import java.util.List;

public class stockinAdapter extends RecyclerView.Adapter<stockinAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The full list as given; each search scans it for matches.
     */
    private List<stockinModels> stockinList;
    /**
     * The list actually displayed. It starts as the same object as stockinList and is replaced on
     * each publish.
     */
    private List<stockinModels>stockListFiltered;
    /**
     * The listener type is this adapter's own nested interface, which takes stockinModels records.
     */
    private StockAdapterListener listener;

    public stockinAdapter(Context context, List<stockinModels> stockinList, StockAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.stockinList = stockinList;
        this.stockListFiltered = stockinList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent supplies the layout
        // params.
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stockin_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The position counts within the filtered list, so row 0 is the first match of the current
        // search.
        stockinModels stockins = stockListFiltered.get(position);
        holder.productName.setText(stockins.getProduct_Name());
        // The stock text is shown exactly as the record gives it, with no prefix added.
        holder.stockIN.setText(stockins.getStock());


        // Only an exact, case-sensitive match turns red; "stock : 0" or "STOCK : 00" stays black.
        // Both branches set a colour, so a recycled holder never keeps the red colour from an
        // earlier row.
        if ("STOCK : 0".equals(stockins.getStock()))
        {
            holder.stockIN.setTextColor(Color.RED);
        }else {
            holder.stockIN.setTextColor(Color.BLACK);
        }

        // Each bind starts a new Glide load for this record's image into the reused ImageView.
        Glide.with(context)
                .load(stockins.getProduct_Image())
                .into(holder.productImage);
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so RecyclerView only asks for positions that exist
        // in it.
        return stockListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns stockinList itself. Otherwise a case-insensitive
                // substring match on product name is used; for example, "milk" keeps "Fresh Milk
                // 1L" and drops "Bread".
                String charString =  charSequence.toString();
                List<stockinModels> filteredList = new ArrayList<>();
                if (charString.isEmpty())
                {
                    filteredList = stockinList;
                }else {
                    for (stockinModels row:stockinList) {
                        if (row.getProduct_Name().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(row);
                        }
                    }
                }
                // Only values is filled; publishResults ignores count.
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list reference is replaced with no per-item change information, so
                // notifyDataSetChanged redraws everything.
                stockListFiltered = (ArrayList<stockinModels>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface StockAdapterListener
    {
        void onStockSelected(stockinModels stock);
    }

    /**
     * Looks up the row's views once, so each bind only sets text, colour and image.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView productName, stockIN;

        public RelativeLayout viewForeground, viewBackground;
        public ImageView productImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.productName);
            stockIN = itemView.findViewById(R.id.stockIN);
            productImage = itemView.findViewById(R.id.productImage);
            viewForeground = itemView.findViewById(R.id.view_foreground);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it indexes the filtered list currently
                    // shown.
                    listener.onStockSelected(stockListFiltered.get(getAdapterPosition()));
                }
            });

        }


    }

}
