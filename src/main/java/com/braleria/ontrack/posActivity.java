/*
 * Lists the stock of each product for the signed-in user and lets the user filter the list or open
 * one product. onCreate reads the user ID from the local DatabaseHelper, attaches stockinAdapter
 * to stockList and calls getStockIN. getStockIN requests the user's list asynchronously, rebuilds
 * stockList from the JSON reply and notifies the adapter. Search text goes to the adapter's
 * filter. The back key and the home button both open MainActivity and close this screen.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.braleria.ontrack.adapter.stockinAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.UserModels;
import com.braleria.ontrack.models.stockinModels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class posActivity extends AppCompatActivity  implements stockinAdapter.StockAdapterListener {

    private DatabaseHelper dbHelper;
    private UserModels user;
    private RecyclerView recyclerView;
    private stockinAdapter adapter;
    private List<stockinModels> stockList;
    private SearchView searchView;

    AlertDialog.Builder alertDialogBuilder;
    ProgressDialog pDialog;
    BaseApiService mApiService;

    /**
     * Set from the stored user in onCreate before getStockIN runs, and sent as the only argument
     * of the stock request.
     */
    String UserID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        alertDialogBuilder = new AlertDialog.Builder(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Not cancellable, so the user cannot dismiss it while a request runs. Every response path
        // and the failure path close it through hideDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        mApiService = UtilsApi.getAPIService();

        dbHelper = new DatabaseHelper(getApplicationContext());
        user = new UserModels();
        // getUser replaces the empty UserModels created just above, and the ID read from it is
        // what getStockIN sends.
        user = dbHelper.getUser();
        UserID = user.getUser_ID();

        recyclerView = findViewById(R.id.recycler_view);

        stockList = new ArrayList<>();
        // The adapter receives this same list object and this activity as its listener. Clearing
        // and refilling stockList in getStockIN therefore changes what the adapter shows once it
        // is notified.
        adapter = new stockinAdapter(this, stockList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Taps are detected by RecyclerTouchListener rather than by the adapter. A click passes
        // the row's product ID to inoutActivity as PRODUCT_ID and finishes this screen, so it is
        // not left underneath.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                stockinModels stocks = stockList.get(position);
                Intent intent = new Intent(getBaseContext(), inoutActivity.class);
                intent.putExtra("PRODUCT_ID",stocks.getProduct_ID());
                startActivity(intent);
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The first load starts only after the adapter is attached, so the notifyDataSetChanged in
        // the reply reaches a bound RecyclerView.
        getStockIN();
    }

    /**
     * Shows the progress dialog, then sends ListStockIN with the user ID. Retrofit delivers the
     * reply on the Android main thread, which is why the callbacks can touch the dialog, the toast
     * and the adapter directly.
     */
    public void getStockIN() {
        pDialog.setMessage("Get Data ...");
        showDialog();

        mApiService.ListStockIN(UserID)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        Log.e("debug", "USer_ID > " + UserID);
                        Log.e("debug", "isi response > " + response);

                        // Only a 2xx status reaches the parsing code; any other status just closes
                        // the dialog and logs.
                        if (response.isSuccessful()) {
                            hideDialog();
                            Log.e("debug", "Berhasil Coy > ");
                            try {
                                // the body can only be read once
                                String responseBody = response.body().string();
                                JSONObject jsonResults = new JSONObject(responseBody);
                                Log.e("debug", "isi response body > " + responseBody);
                                String success = jsonResults.getString("success");

                                // Any value other than the text true takes the message branch.
                                // That branch needs a message field, otherwise a JSONException is
                                // thrown and caught below.
                                if (success.equals("true")) {
                                    JSONArray jArray = jsonResults.getJSONArray("posm");
                                    String photoku = "";

                                    // Clears the old entries first, so a repeated call replaces
                                    // the list instead of appending duplicates.
                                    if (stockList.size() > 0)
                                        stockList.clear();
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject result = (JSONObject) jArray.get(i);
                                        // These locals shadow the UserID field only inside the
                                        // loop; the field sent with the request is unchanged.
                                        String UserID = result.getString("user_id");
                                        String UserName = result.getString("user_name");
                                        String ProductID = result.getString("Product_ID");
                                        String ProductName = result.getString("Product_Name");
                                        String StockBalance = result.getString("stock_balance");

                                        // An image name of NULL or an empty one falls back to a
                                        // fixed default picture. Otherwise the name is appended to
                                        // the images base path.
                                        if (result.getString("Product_Image").matches("NULL") || result.getString("Product_Image").matches("")){
                                            photoku = "https://media-host.example/images/no-image.png";
                                        } else {
                                            photoku = "https://media-host.example/images/" +result.getString("Product_Image");
                                        }

                                        String ket = "";
                                        // Missing, empty and zero balances all become "STOCK : 0",
                                        // and a balance of 12 becomes "STOCK : 12". The lowercase
                                        // null matches the text that org.json's getString returns
                                        // for a JSON null.
                                        if (StockBalance.matches("null") || StockBalance.matches("") || StockBalance.matches("0")) {
                                            ket = "STOCK : 0";
                                        } else {
                                            ket = "STOCK : "+StockBalance;
                                        }

                                        // The three empty strings fill constructor slots that this
                                        // screen leaves blank; ket carries the stock text built
                                        // above.
                                        stockinModels favorite = new stockinModels(UserID,UserName,ProductID,ProductName,photoku,"","","",ket);
                                        stockList.add(favorite);
                                        Log.e("debug", "Photonya : "+photoku);
                                    }
                                    // One full refresh after the loop, because every row may have
                                    // changed.
                                    adapter.notifyDataSetChanged();

                                } else {
                                    String error_message = jsonResults.getString("message");
                                    Toast.makeText(getApplicationContext(), error_message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Errors reading or parsing the body are only logged; the dialog
                                // was already closed before parsing began.
                                e.printStackTrace();
                                Log.e("debug", "Gagal Coy : "+e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("debug", "Gagal Coy : "+e.getMessage());
                            }
                        } else {
                            hideDialog();
                            Log.e("debug", "Gagal Coy > ");

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or conversion failures close the dialog and show a short toast,
                        // and stockList is left unchanged.
                        hideDialog();
                        Toast.makeText(posActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the search field in the action bar. searchView is assigned only here, and
     * onBackPressed reads it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                adapter.getFilter().filter(query);
                // Filtering happens on submit as well as on every change. Returning false leaves
                // the SearchView's own default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    /**
     * The first back press collapses an open search field and stops there; a later press goes on
     * to the default back handling.
     */
    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    private void whiteNotificationBar(View view) {
        // From API 23 on, adds the light-status-bar flag to the view's existing flags so the
        // status icons draw dark on the white bar set here. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens MainActivity and finishes this screen, then still falls through to the
        // default handler. The search item is consumed here.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(posActivity.this, MainActivity.class));
            finish();

        } else if (item.getItemId() == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also opens MainActivity and finishes this screen before the event is passed
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(posActivity .this,MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void MessageShow(String messages){
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getApplicationContext());

        dlgAlert.setTitle("POSM");
        dlgAlert.setMessage(messages);
        dlgAlert.setCancelable(true);
        dlgAlert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = dlgAlert.create();
        alert.show();
    }

    /**
     * Both helpers check the dialog's current state first, so showing twice, or hiding when
     * nothing is shown, does nothing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Required by stockinAdapter.StockAdapterListener. A selection reported through the adapter
     * has no effect here, because taps are handled by the touch listener set in onCreate.
     */
    @Override
    public void onStockSelected(stockinModels stock) {

    }

}
