/*
 * Records shelf and stock figures for one product at the signed-in user's outlet and sends them to
 * a remote API. onCreate reads the stored user, binds the form, hides some field groups for one
 * principle ID, then starts two async requests: outlet details for the header and the product list
 * for the spinner. Picking a spinner row stores that product's ID and fetches its saved stock to
 * prefill the form. The floating button posts the form and reloads the list. All requests share
 * one progress dialog and the outlet and product ID fields.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.ontrack.adapter.ProductAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.ProductModels;
import com.braleria.ontrack.models.StockCardModels;
import com.braleria.ontrack.models.UserModels;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the session values copied from the stored user plus the form views; the request methods
 * read these fields instead of taking parameters, so the fields must be set before any request is
 * started.
 */
public class StockCardActivity extends AppCompatActivity {
    /**
     * Loaded from the local database in onCreate; the string fields below are copied from it once
     * and are not refreshed afterwards.
     */
    private UserModels user;
    BaseApiService mApiService;
    private DatabaseHelper dbHelper;
    /**
     * One progress dialog shared by every request; its message is overwritten by whichever request
     * starts last.
     */
    ProgressDialog pDialog;
    /**
     * Must be assigned before the single-argument MessageShow runs, since that overload calls it
     * directly.
     */
    AlertDialog.Builder alertDialogBuilder;
    String UserID = "";
    String inout = "";
    String inoutdate = "";
    String area = "";
    String name = "";
    String Photo = "";

    String strAbsenceID="";
    String strAbsenceIN="";
    String strProvinceName = "";
    String strTeamLeader="";
    /**
     * Starts as the user's outlet ID and is overwritten by GetDetailOutlet with the Outlet_ID of
     * the last outlet row returned; every request sends whatever value it holds at that moment.
     */
    String strOutletID = "";
    String strOutletName = "";
    String strOutletAddress = "";
    /**
     * Set by the spinner listener to the selected row's ID, where the placeholder row supplies an
     * empty ID; ProcessingStock and GetDetailProduct both read it.
     */
    String strProductID = "";
    String strProductName = "";
    /**
     * Set by ProcessingStock from the status switch: Active when checked, InActive otherwise.
     */
    String strProductStatus = "";
    String strSellOut = "";
    String strPrincipleID="";
    String strSample = "";
    /**
     * Set by ProcessingStock to the string true or false from the OOS switch.
     */
    String strProductOOS = "";

    /**
     * After a successful getProduct, index 0 is the placeholder row, so a spinner position equals
     * an index in this list.
     */
    ArrayList<ProductModels> productList;
    ProductAdapter productAdapter;
    StockCardModels stockCard;

    TextView txtOutletName, txtOutletAddress;
    Spinner ddlProduct;
    EditText txtDisplay, txtFacing, txtTotal, txtExpire, txtOrder, txtPromo, txtSellOut, txtSample,
        txtChiller,txtregShelf,txtwingSteak,txtCOC,txtAmbalan,txtendGondola,txtFloor,txtPKM,txtspaceShare,txtPrice;
    Switch swtStatus, swtOOS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pDialog = new ProgressDialog(this);
        // Not cancelable, so only hideDialog removes it; each callback path below calls hideDialog
        // for this reason.
        pDialog.setCancelable(false);

        mApiService = UtilsApi.getAPIService();
        dbHelper = new DatabaseHelper(getApplicationContext());

        user = new UserModels();
        // The session values are copied into fields so the request callbacks can read them without
        // going back to the database.
        user  = dbHelper.getUser();
        String Level = user.getUser_Level_Name();
        UserID = user.getUser_ID();
        Photo = user.getPhoto();
        name = user.getFirst_Name()+" "+user.getLast_Name();
        area = user.getArea_Name();
        inout = user.getIN_OUT();
        inoutdate = user.getIN_OUT_DATE();
        String email = user.getEmail();
        strAbsenceID =user.getAbsence_ID();
        strAbsenceIN =user.getAbsence_IN();
        strProvinceName=user.getProvince_Name();
        strTeamLeader=user.getTeam_Leader();
        strOutletID=user.getOutlet_ID();
        strPrincipleID=user.getPrinciple_ID();

        txtOutletName = (TextView)findViewById(R.id.OutletName);
        txtOutletAddress = (TextView)findViewById(R.id.OutletAddress);
        productList = new ArrayList<>();
        stockCard = new StockCardModels();

        ddlProduct = (Spinner)findViewById(R.id.ddlProduct);
        txtDisplay = (EditText)findViewById(R.id.txtDisplay);
        txtFacing = (EditText)findViewById(R.id.txtFacing);
        txtTotal = (EditText)findViewById(R.id.txtStock);
        txtExpire = (EditText)findViewById(R.id.txtExpired);
        txtOrder = (EditText)findViewById(R.id.txtOrder);
        txtPromo = (EditText)findViewById(R.id.txtPromo);
        swtStatus = (Switch)findViewById(R.id.switchStatus);
        txtSellOut = (EditText)findViewById(R.id.txtSell);
        txtSample = (EditText)findViewById(R.id.txtSample);
        swtOOS = (Switch) findViewById(R.id.switchOOS);
        txtChiller = (EditText)findViewById(R.id.txtChiller);
        txtregShelf = (EditText)findViewById(R.id.txtregShelf);
        txtwingSteak = (EditText)findViewById(R.id.txtwingSteak);
        txtCOC = (EditText)findViewById(R.id.txtCOC);
        txtAmbalan = (EditText)findViewById(R.id.txtAmbalan);
        txtendGondola = (EditText)findViewById(R.id.txtendGondola);
        txtFloor = (EditText)findViewById(R.id.txtFloor);
        txtPKM = (EditText)findViewById(R.id.txtPKM);
        txtspaceShare = (EditText)findViewById(R.id.txtspaceShare);
        txtPrice = (EditText)findViewById(R.id.txtPrice);

        swtStatus.setTextOn("Yes");
        swtStatus.setTextOff("No");
        swtOOS.setTextOn("Yes");
        swtOOS.setTextOff("No");

        // When the principle ID is 17, the display, expired, order and promo groups are hidden;
        // their inputs stay bound, are still filled by GetDetailProduct and are still sent by
        // ProcessingStock, with blanks sent as 0.
        if(strPrincipleID.equals("17")) {
            LinearLayout container1 = (LinearLayout) findViewById(R.id.containerDisplay);
            LinearLayout container2 = (LinearLayout) findViewById(R.id.containerExpired);
            LinearLayout container3 = (LinearLayout) findViewById(R.id.containerOrder);
            LinearLayout container4 = (LinearLayout) findViewById(R.id.containerPromo);
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
            container3.setVisibility(View.GONE);
            container4.setVisibility(View.GONE);
        }

        // The same condition hides the nine shelf-placement groups, chiller through space share;
        // price, facing, stock, sell-out, sample and both switches stay visible.
        if(strPrincipleID.equals("17")) {
            LinearLayout containerC=(LinearLayout)findViewById(R.id.containerChiller);
            LinearLayout containerR=(LinearLayout)findViewById(R.id.containerregShelf);
            LinearLayout containerS=(LinearLayout)findViewById(R.id.containerwingSteak);
            LinearLayout containerCOC=(LinearLayout)findViewById(R.id.containerCOC);
            LinearLayout containerA=(LinearLayout)findViewById(R.id.containerAmbalan);
            LinearLayout containerendGondola=(LinearLayout)findViewById(R.id.containerendGondola);
            LinearLayout containerFl=(LinearLayout)findViewById(R.id.containerFloor);
            LinearLayout containerPKM=(LinearLayout)findViewById(R.id.containerPKM);
            LinearLayout containerspace=(LinearLayout)findViewById(R.id.containerspaceShare);

            containerC.setVisibility(View.GONE);
            containerR.setVisibility(View.GONE);
            containerS.setVisibility(View.GONE);
            containerCOC.setVisibility(View.GONE);
            containerA.setVisibility(View.GONE);
            containerendGondola.setVisibility(View.GONE);
            containerFl.setVisibility(View.GONE);
            containerPKM.setVisibility(View.GONE);
            containerspace.setVisibility(View.GONE);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Both calls only enqueue requests and return at once, so their callbacks may finish in
        // either order; getProduct therefore sends the outlet ID taken from the user, not the one
        // GetDetailOutlet stores later.
        GetDetailOutlet();
        getProduct();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProcessingStock only enqueues the save, so getProduct starts before the save
                // finishes; the reload gives the spinner a new adapter, so the selection starts
                // again from the first row and the form is refilled for whatever row is then
                // selected.
                ProcessingStock();
                getProduct();

            }
        });
    }

    /**
     * Reads every form input, turns the two switches into strings, replaces blanks with 0 and
     * posts the whole record through MaintainStock3; the server's success flag decides which
     * message is shown.
     */
    private void ProcessingStock () {
        // All work below depends on this check of strProductID; when it fails the method returns
        // with no request and no message.
        if (strProductID != ""){
            pDialog.setMessage("Processing Data ...");
            showDialog();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String strPresentDate = dateFormat.format(new Date());

            // No number parsing happens here; the text typed by the user is passed to the API
            // unchanged apart from the blank check below.
            String strDisplay = txtDisplay.getText().toString();
            String strFacing = txtFacing.getText().toString();
            String strTotalStock = txtTotal.getText().toString();
            String strExpire = txtExpire.getText().toString();
            String strOrder = txtOrder.getText().toString();
            String strPromo = txtPromo.getText().toString();
            String strSellOut = txtSellOut.getText().toString();
            String strSample = txtSample.getText().toString();
            String strChiller=txtChiller.getText().toString();
            String strregShelf=txtregShelf.getText().toString();
            String strwingSteak=txtwingSteak.getText().toString();
            String strCOC=txtCOC.getText().toString();
            String strAmbalan=txtAmbalan.getText().toString();
            String strendGondola=txtendGondola.getText().toString();
            String strFloor=txtFloor.getText().toString();
            String strPKM=txtPKM.getText().toString();
            String strspaceShare=txtspaceShare.getText().toString();
            String strPrice=txtPrice.getText().toString();

            // Status is sent as the word Active or InActive; GetDetailProduct checks for the same
            // word Active when refilling the switch, so both sides must keep this spelling.
            if (swtStatus.isChecked()){
                strProductStatus = "Active";
            }else{
                strProductStatus = "InActive";
            }

            // OOS travels as the string true or false, matching the oos check in GetDetailProduct.
            if (swtOOS.isChecked()){
                strProductOOS = "true";
            }else{
                strProductOOS = "false";
            }

            // Each blank input becomes the string 0 so every parameter carries a number; for
            // example a blank Facing box is sent as 0 while 12 is sent as 12.
            if (strDisplay.equals("")) {
                strDisplay = "0";
            }

            if (strFacing.equals("")) {
                strFacing = "0";
            }

            if (strTotalStock.equals("")) {
                strTotalStock = "0";
            }

            if (strExpire.equals("")) {
                strExpire = "0";
            }

            if (strOrder.equals("")) {
                strOrder = "0";
            }

            if (strPromo.equals("")) {
                strPromo = "0";
            }

            if (strSellOut.equals("")) {
                strSellOut = "0";
            }

            if (strSample.equals("")) {
                strSample = "0";
            }
            if (strChiller.equals("")) {
                strChiller="0";
            }
            if (strregShelf.equals("")) {
                strregShelf = "0";
            }
            if (strwingSteak.equals("")) {
                strwingSteak = "0";
            }
            if (strCOC.equals("")){
                strCOC = "0";
            }
            if (strAmbalan.equals("")){
                strAmbalan ="0";
            }
            if (strendGondola.equals("")){
                strendGondola ="0";
            }
            if (strFloor.equals("")){
                strFloor ="0";
            }
            if (strPKM.equals("")){
                strPKM ="0";
            }
            if (strspaceShare.equals("")){
                strspaceShare ="0";
            }
            if (strPrice.equals("")){
                strPrice ="0";
            }
            // Argument order must match the MaintainStock3 declaration exactly, because every
            // value is a String and a swapped pair would still compile.
            Call<ResponseBody> responsePostStock = mApiService.MaintainStock3(UserID,strOutletID,strProductID,strProductStatus,strDisplay,strFacing,
                    strTotalStock,strExpire,strOrder,strPromo,strSellOut,strSample,strProductOOS,strChiller,strregShelf,strwingSteak,strCOC,strAmbalan,
                    strendGondola,strFloor,strPKM,strspaceShare,strPrice);

            // enqueue runs the request off the main thread and Retrofit on Android delivers
            // onResponse or onFailure on the main thread, so the dialogs and toasts below can
            // touch views.
            responsePostStock.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.i("debug", "isiResponse: " + response);
                    // This checks only the HTTP status; the body's success field is checked
                    // separately, so a 200 reply can still end in the failure message.
                    if (response.isSuccessful()) {
                        Log.i("debug", "onResponse: " + "BERHASIL");
                        // The dialog is hidden before parsing so a JSON or IO error, which is only
                        // logged, does not leave it showing.
                        hideDialog();
                        try {
                            // string() consumes the OkHttp body, so it can be read only once here.
                            JSONObject jsonRESULTS = new JSONObject(response.body().string());
                            Log.i("success","ResponseStatus : " + jsonRESULTS.getString("success"));
                            // success is compared as text; a JSON boolean true or the string true
                            // both come back from getString as true.
                            if (jsonRESULTS.getString("success").equals("true")){
                                String strMsg = jsonRESULTS.getString("message");
                                MessageShow("Stock Card",strMsg);
                            }else{
                                String strErrMsg = jsonRESULTS.getString("message");
                                // Prefixes the server message before showing it in the same titled
                                // dialog used for success.
                                String pesan = "Simpan data gagal : " + strErrMsg;
                                MessageShow("Stock Card",pesan);
                            }

                        } catch (JSONException e) {
                            Log.i("debug", "Errornya: " + e.getMessage());
                            e.printStackTrace();
                        } catch (IOException e) {
                            Log.i("debug", "Errornya: " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // Non-2xx replies only log and hide the dialog; the user sees no message.
                        Log.i("debug", "onResponse: " + "GA BERHASIL");
                        hideDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("debug", "onFailure: ERROR > " + t.getMessage());
                    // Network or conversion failures show a short toast instead of a dialog.
                    Toast.makeText(StockCardActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });

        }
    }

    /**
     * Fetches the products for this user and outlet, rebuilds productList with a placeholder in
     * front and binds a fresh adapter and selection listener to the spinner.
     */
    private void getProduct () {
        pDialog.setMessage("Get Data, Please Wait ...");
        showDialog();

        mApiService.ProductUser2(UserID,strOutletID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("debug", "isi response > " + response);
                if (response.isSuccessful()){
                    hideDialog();
                    Log.e("debug", "Berhasil Coy > ");
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Log.e("debug", "isi response body > " + jsonRESULTS);
                        if (jsonRESULTS.getString("success").equals("true")){
                            JSONArray jsonArray = jsonRESULTS.getJSONArray("product");
                            // Clearing first keeps repeated calls, such as the one after each
                            // save, from appending duplicate rows.
                            if (productList.size() > 0){
                                productList.clear();
                            }

                            // The placeholder with empty ID and code takes index 0, so server
                            // product k lands at index k+1; with three products the list has four
                            // rows and position 2 is the second product.
                            ProductModels newProduct = new ProductModels("","","-- SILAHKAN PILIH PRODUCT --");
                            productList.add(newProduct);

                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                ProductModels productModels = new ProductModels(jsonObject.getString("Product_ID"),
                                        jsonObject.getString("Product_Code"),
                                        jsonObject.getString("Product_Name"));
                                productList.add(productModels);
                            }
                            // A new adapter is created on every call instead of updating the old
                            // one, and the listener is replaced each time as well.
                            productAdapter = new ProductAdapter(StockCardActivity.this,productList);
                            productAdapter.notifyDataSetChanged();
                            ddlProduct.setAdapter(productAdapter);
                            ddlProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    // The position indexes straight into productList, which holds
                                    // because the adapter was built from this same list.
                                    strProductID = String.valueOf(productList.get(position).getProduct_ID());
                                    strProductName = String.valueOf(productList.get(position).getProduct_Name());

                                    // Runs for every selection, including the placeholder, in
                                    // which case the detail request carries an empty product ID.
                                    GetDetailProduct();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        }else{
                            // On a false success flag the spinner keeps its previous adapter, or
                            // none on the first call, and the server message appears as a toast.
                            String errMsg = jsonRESULTS.getString("message");
                            Toast.makeText(StockCardActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    hideDialog();
                    Log.e("debug", "Gagal Coy > ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("debug", "onFailure: ERROR > " + t.toString());
                hideDialog();
            }
        });
    }

    /**
     * Clears the form to defaults, then asks the API for the saved stock of the selected product
     * and copies it into the inputs and switches.
     */
    private void GetDetailProduct(){
        pDialog.setMessage("Get Data ...");
        showDialog();

        // The reset happens before the request so a product with no saved rows shows blank inputs,
        // status on and OOS off instead of the previous product's numbers.
        swtStatus.setChecked(true);
        txtDisplay.setText("");
        txtFacing.setText("");
        txtTotal.setText("");
        txtExpire.setText("");
        txtOrder.setText("");
        txtPromo.setText("");
        txtSellOut.setText("");
        txtSample.setText("");
        swtOOS.setChecked(false);
        txtChiller.setText("");
        txtregShelf.setText("");
        txtwingSteak.setText("");
        txtCOC.setText("");
        txtAmbalan.setText("");
        txtendGondola.setText("");
        txtChiller.setText("");
        txtFloor.setText("");
        txtPKM.setText("");
        txtspaceShare.setText("");
        txtPrice.setText("");

        mApiService.StockProductDetail(UserID,strOutletID,strProductID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.e("debug", "User ID > " + UserID);
                Log.e("debug", "Outlet ID > " + strOutletID);
                Log.e("debug", "Product ID > " + strProductID);
                Log.e("debug", "product response > " + response);

                if (response.isSuccessful()){
                    hideDialog();
                    Log.e("debug", "Berhasil Get Product");
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Log.e("debug", "product response body > " + jsonRESULTS);
                        if (jsonRESULTS.getString("success").equals("true")){
                            JSONArray jsonArray = jsonRESULTS.getJSONArray("stock");

                            // Each row overwrites the same inputs, so with several rows only the
                            // last one's values remain; an empty array leaves the reset defaults.
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                // getString throws JSONException when a key is missing, which
                                // aborts the loop and leaves the fields set so far filled and the
                                // later ones blank.
                                txtDisplay.setText(jsonObject.getString("Display"));
                                txtFacing.setText(jsonObject.getString("Facing"));
                                txtTotal.setText(jsonObject.getString("Total_Stock"));
                                txtExpire.setText(jsonObject.getString("Near_Expire"));
                                txtOrder.setText(jsonObject.getString("Order_Req"));
                                txtPromo.setText(jsonObject.getString("Promo"));
                                txtSellOut.setText(jsonObject.getString("Sell_Out"));
                                txtSample.setText(jsonObject.getString("Sample"));
                                txtChiller.setText(jsonObject.getString("Chiller"));
                                txtregShelf.setText(jsonObject.getString("Regular_Shelf"));
                                txtwingSteak.setText(jsonObject.getString("Wing_Steak"));
                                txtCOC.setText(jsonObject.getString("COC"));
                                txtAmbalan.setText(jsonObject.getString("Ambalan"));
                                txtendGondola.setText(jsonObject.getString("End_Gondola"));
                                txtFloor.setText(jsonObject.getString("Floor"));
                                txtPKM.setText(jsonObject.getString("PKM"));
                                txtspaceShare.setText(jsonObject.getString("Space_Share"));
                                txtPrice.setText(jsonObject.getString("Price"));

                                // Only the exact word Active turns status on; any other value
                                // turns it off.
                                if (jsonObject.getString("Product_Status").equals("Active")){
                                    swtStatus.setChecked(true);
                                }else{
                                    swtStatus.setChecked(false);
                                }

                                if (jsonObject.getString("oos").equals("true")){
                                    swtOOS.setChecked(true);
                                }else{
                                    swtOOS.setChecked(false);
                                }

                            }

                        }else{
                            // On a false success flag the reset form stays blank and the message
                            // is shown as a toast on the application context.
                            String errMsg = "Get Product :" + jsonRESULTS.getString("message");
                            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Product : " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Product : " + e.getMessage());
                    }
                }else{
                    hideDialog();
                    Log.e("debug", "Gagal Get Product");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * Requests the outlet record for strOutletID and shows its name and address in the header
     * labels.
     */
    private void GetDetailOutlet(){
        pDialog.setMessage("Get Data ...");
        showDialog();

        mApiService.getDetailOutlet(strOutletID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.e("debug", "Outlet ID > " + strOutletID);
                Log.e("debug", "product response > " + response);

                if (response.isSuccessful()){
                    hideDialog();
                    Log.e("debug", "Berhasil Get Outlet");
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Log.e("debug", "product response body > " + jsonRESULTS);
                        if (jsonRESULTS.getString("success").equals("true")){
                            JSONArray jsonArray = jsonRESULTS.getJSONArray("outlet");

                            // Each row overwrites the three outlet fields, so the last row wins;
                            // with no rows the labels show whatever the fields already held, empty
                            // at first.
                            for(int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                // Replacing strOutletID here changes the ID used by every later
                                // request, including saves and product reloads.
                                strOutletID = jsonObject.getString("Outlet_ID");
                                strOutletName = jsonObject.getString("Outlet_Name");
                                strOutletAddress = jsonObject.getString("Outlet_Address");

                            }

                            // Labels are set once after the loop, so they show the final row's
                            // values.
                            txtOutletName.setText(strOutletName);
                            txtOutletAddress.setText(strOutletAddress);

                        }else{
                            String errMsg = "Get Product :" + jsonRESULTS.getString("message");
                            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Outlet : " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Outlet : " + e.getMessage());
                    }
                }else{
                    hideDialog();
                    Log.e("debug", "Gagal Get Outlet");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * The toolbar up arrow starts MainActivity and finishes this screen explicitly; the call still
     * falls through to super and returns its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            startActivity(new Intent(StockCardActivity.this, MainActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key starts MainActivity and finishes this screen; super still receives the event
     * and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(StockCardActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds a new dialog on each call with one OK button that cancels it; because it is
     * cancelable, back or an outside tap also closes it.
     */
    private void MessageShow(String title,String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(StockCardActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Reuses the shared builder field, so each call overwrites the previous message before showing
     * another dialog from the same builder.
     */
    private void MessageShow(String msg){
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.show();
    }

    /**
     * The isShowing check lets several requests call this without stacking; one request's
     * hideDialog still dismisses the dialog for all of them.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The null check allows calls when no dialog exists; only a dialog that is currently showing
     * is dismissed.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Dismisses the dialog if a request is still pending at teardown, since its callback would
     * otherwise be the only thing to hide it.
     */
    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }

}
