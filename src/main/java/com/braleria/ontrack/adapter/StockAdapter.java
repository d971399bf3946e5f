/*
 * Shows a searchable list of stock records in a RecyclerView, one row per record with the product
 * name, three stock values and an image loaded through Glide. The adapter holds the full list it
 * was given and a second, filtered list. Binding, item count and clicks all read the filtered
 * list, so the rows on screen and the record handed to the listener come from the same list. The
 * Filter from getFilter replaces that list and redraws every row, and a tap passes the row's
 * record to the listener given at construction.
 */
package com.braleria.ontrack.adapter;

import android.content.Context;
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
import com.braleria.ontrack.models.StockModels;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The full source list as passed in; filtering reads it to find matches.
     */
    private List<StockModels>stockList;
    /**
     * The list the RecyclerView actually shows. It starts as the same object as stockList and is
     * replaced by each filter result.
     */
    private List<StockModels>stockListFiltered;
    /**
     * Receives the record of a tapped row from the holder's click listener.
     */
    private StockAdapterListener  listener;

    public StockAdapter(Context context, List<StockModels> stockList, StockAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.stockList = stockList;
        this.stockListFiltered = stockList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row layout's layout params apply.
        View  itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Position indexes the filtered list, not stockList, so after a search position 0 is the
        // first match.
        StockModels stock = stockListFiltered.get(position);
        holder.productName.setText(stock.getProduct_Name());
        // Each value is shown after a " : " separator; for example, an early stock of 12 becomes "
        // : 12".
        holder.earlyStock.setText(" : "+stock.getEarly_Stock());
        holder.lastStock.setText(" : "+stock.getLast_Stock());
        holder.inhandStock.setText(" : "+stock.getStock_In_Hand());


        // A recycled holder starts a new Glide load for the record it is now bound to.
        Glide.with(context)
                .load(stock.getProduct_Image())
                .into(holder.productImage);
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so RecyclerView only asks for positions that exist
        // in it.
        return stockListFiltered.size();
    }

    /**
     * Callback for row taps; its one method receives the tapped record.
     */
    public interface StockAdapterListener
    {
        void onStockSelected(StockModels stock);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns stockList itself. Any other query keeps rows whose
                // product name contains it, ignoring case; for example, "cola" keeps "Coca Cola
                // 1L" and drops "Sprite".
                String charString =  charSequence.toString();
                List<StockModels> filteredList = new ArrayList<>();
                if (charString.isEmpty())
                {
                    filteredList = stockList;
                }else {
                    for (StockModels row:stockList) {
                        if (row.getProduct_Name().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(row);
                        }
                    }
                }
                // Only values is set; publishResults reads values and never count.
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list reference gives no per-item change information, so
                // notifyDataSetChanged redraws every row.
                stockListFiltered = (ArrayList<StockModels>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once, so binding only sets text and images.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView productName, earlyStock, lastStock, inhandStock;
        public RelativeLayout viewForeground, viewBackground;
        public ImageView productImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productName);
            earlyStock = itemView.findViewById(R.id.tvEarly);
            lastStock = itemView.findViewById(R.id.tvLast);
            inhandStock = itemView.findViewById(R.id.tvInHand);
            productImage = itemView.findViewById(R.id.productImage);
            viewForeground = itemView.findViewById(R.id.view_foreground);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it indexes the filtered list as it is
                    // now rather than as it was when the row was bound.
                    listener.onStockSelected(stockListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

}
