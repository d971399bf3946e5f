/*
 * Records a stock movement in or out for one product at an outlet, then returns to posActivity.
 * onCreate reads the logged-in user from the local database to get the user and outlet IDs, and
 * reads the product ID from the launching intent. It then calls getProduct, which fills the area
 * autocomplete and shows the product name, image and balance. Picking an area, choosing a radio
 * type and taking up to two camera photos each set fields that the save button reads later. The
 * save button validates those fields and calls AddStock, which posts everything in one request.
 * The shared progress dialog is shown before each request and hidden in its callbacks.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.braleria.ontrack.adapter.searchAreaAdapter;
import com.braleria.ontrack.adapter.searchOutletAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.AreaModels;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.OutletModels;
import com.braleria.ontrack.models.UserModels;

import java.io.ByteArrayOutputStream;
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

public class inoutActivity extends AppCompatActivity {

    /**
     * Retrofit service set in onCreate; every request here is enqueued asynchronously, so results
     * are handled only inside the Callback methods.
     */
    BaseApiService mApiService;
    private DatabaseHelper dbHelper;
    /**
     * One non-cancelable progress dialog shared by all requests; showDialog and hideDialog check
     * isShowing so repeated calls do nothing extra.
     */
    ProgressDialog pDialog;
    private UserModels user;
    private searchAreaAdapter areaAdapter;
    public TextView productName;
    private String strProductName, strProductImage;
    public TextView stockIN;
    public ImageView ProductImage;
    ImageView takeImage1,takeImage2;

    /**
     * Prefilled from the logged-in user in onCreate, so the outlet check in btnSaveStock passes
     * without any selection unless the user record has an empty outlet.
     */
    String OutletID = "";
    String Outlet_Code = "";
    String OutletName ="";
    /**
     * Area fields stay empty until an autocomplete item is clicked; AreaID is checked at save time
     * and the two names feed getOutlets.
     */
    String AreaID ="";
    String AreaName ="";
    String ProvinceName ="";
    String ProductID ="";
    String UserID = "";
    /**
     * Base64 PNG text of each camera thumbnail; stays null when no photo is taken for that slot
     * and is passed to AddStock as is.
     */
    String strImage1, strImage2;
    /**
     * Set from the checked radio button on each save click; if none is checked, it keeps its
     * earlier value, which starts as empty and fails validation.
     */
    String strType ="";
    String Stock ="";
    TextView tvOutletName;
    /**
     * Last stock balance parsed by getProduct; 0 when the server value is empty or "null".
     */
    private int iStock;

    AutoCompleteTextView autoCompleteTextView;
    private ArrayList<AreaModels> areaList;
    private ArrayList<OutletModels> outletList;
    private searchOutletAdapter outletsAdapter;
    AlertDialog.Builder alertDialogBuilder;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Photo slot one uses this request code and slot two uses CAM_REQUEST+1 (1314), which is how
     * onActivityResult tells the two slots apart.
     */
    private static final int CAM_REQUEST = 1313;
    Button btnSave;
    EditText txtDescImage1, txtDescImage2,TotalStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        alertDialogBuilder = new AlertDialog.Builder(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // getProduct refills this same list object in place and then notifies the adapter, so the
        // list must not be replaced by a new instance.
        areaList = new ArrayList<>();
        areaAdapter = new searchAreaAdapter(this, areaList);
        txtDescImage1 = findViewById(R.id.txtimage_Doc_1);
        txtDescImage2 = findViewById(R.id.txtimage_Doc_2);

        productName = findViewById(R.id.ProductName);
        stockIN = findViewById(R.id.Stock);
        ProductImage = findViewById(R.id.ProductImage);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        mApiService = UtilsApi.getAPIService();
        dbHelper = new DatabaseHelper(getApplicationContext());

        // Get User Logon
        user = new UserModels();
        // The user row from the local database supplies UserID for both requests and the default
        // outlet ID and name shown on screen.
        user = dbHelper.getUser();
        UserID = user.getUser_ID();
        OutletID = user.getOutlet_ID();
        OutletName = user.getOutlet_Name();

        //getData Intent
        Intent intent = getIntent();
        // Null if the launching intent has no PRODUCT_ID extra; the value is sent unchanged to
        // getPOSMProduct and AddStock.
        ProductID = intent.getStringExtra("PRODUCT_ID");

        takeImage1 = findViewById(R.id.image_Doc_1);
        takeImage1.setOnClickListener(new btnTakePhotoClicker());
        takeImage2 = findViewById(R.id.image_Doc_2);
        takeImage2.setOnClickListener(new btnTakePhotoClicker2());
        TotalStock = findViewById(R.id.txtTotal);

        btnSave = findViewById(R.id.btnAddStock);
        btnSave.setOnClickListener(new btnSaveStock());

        autoCompleteTextView = findViewById(R.id.autoCompleteArea);
        autoCompleteTextView.setAdapter(areaAdapter);
        autoCompleteTextView.setOnItemClickListener(onItemClickListener);

        outletList = new ArrayList<>();
        outletsAdapter = new searchOutletAdapter(getApplicationContext(), outletList);

        tvOutletName = findViewById(R.id.OutletName);
        tvOutletName.setText(OutletName);
        // Called last so the views, adapter and dialog it writes to already exist.
        getProduct();

    }

    /**
     * Checks area, outlet, type and quantity in that order and shows only the first failing
     * message; AddStock runs only when all four pass.
     */
    class btnSaveStock implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            RadioGroup rbType = findViewById(R.id.radioType);
            // getCheckedRadioButtonId gives -1 when nothing is checked, so this lookup returns
            // null and strType is left unchanged.
            RadioButton selectRb = rbType.findViewById(rbType.getCheckedRadioButtonId());
            if(selectRb !=null)
                strType = (String) selectRb.getText();

            // An empty field counts as 0, which the quantity check rejects; text "5" gives 5 and
            // passes, as does any other nonzero number.
            int IN = TotalStock.getText().toString().matches("") ? 0 : Integer.parseInt(TotalStock.getText().toString());

            if(AreaID.matches("")){
                MessageShow("Silahkan pilih area..!!");
            }
            else if(OutletID.matches("")){
                MessageShow("Silahkan pilih store..!!");
            }
            else if(strType.matches("")){
                MessageShow("Silahkan pilih stock type..!!");
            }
            else if(IN == 0){
                MessageShow("Silahkan isi stock IN/OUT..!!");
            }
            else {
                AddStock();
            }

        }
    }

    /**
     * Reads the clicked item from the autocomplete's adapter at the clicked position and stores
     * its ID, name and province for validation and getOutlets.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // ketika item di pilih maka simpan idnya
            AreaModels area = (AreaModels) autoCompleteTextView.getAdapter().getItem(i);
            AreaID = area.getArea_ID();
            AreaName = area.getArea_Name();
            ProvinceName = area.getProvince_Name();
        }
    };

    /**
     * Fetches the product for this user; a reply with success "true" carries a "posm" array for
     * the product and an "area" array for the autocomplete.
     */
    public void getProduct(){
        pDialog.setMessage("Get Data ...");
        showDialog();
        mApiService.getPOSMProduct(UserID, ProductID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.e("debug", "Product ID > " + ProductID);
                Log.e("debug", "product response > " + response);
                if (response.isSuccessful()) {
                    // The dialog is hidden before parsing, so a JSON or IO error below still
                    // leaves the screen usable.
                    hideDialog();
                    Log.e("debug", "Berhasil Get Product");
                    try {
                        JSONObject jsonResults = new JSONObject(response.body().string());
                        Log.e("debug", "product response body > " + jsonResults);
                        // success is compared as the text "true", so a boolean true or the string
                        // "true" both match.
                        String success = jsonResults.getString("success").toString();

                        if (success.equals("true")) {
                            JSONArray jsonpost = jsonResults.getJSONArray("posm");
                            JSONArray jsonarea= jsonResults.getJSONArray("area");

                            // The list is cleared before refilling so a repeated call does not
                            // duplicate areas.
                            int alsize = areaList.size();
                            if (alsize > 0) {
                                areaList.clear();
                            }

                            for (int i = 0; i < jsonarea.length(); i++) {
                                JSONObject jsonObjectarea = (JSONObject) jsonarea.get(i);
                                String areaID = jsonObjectarea.getString("Area_ID");
                                String areaCode = jsonObjectarea.getString("Area_Code");
                                String areaName = jsonObjectarea.getString("Area_Name");
                                String ProvinceID = jsonObjectarea.getString("Province_ID");
                                String ProvinceName = jsonObjectarea.getString("Province_Name");

                                AreaModels m_area = new AreaModels(areaID,ProvinceID,ProvinceName,areaCode,areaName);
                                areaList.add(m_area);
                            }
                            areaAdapter.notifyDataSetChanged();

                            // Each posm element overwrites the name, image and stock fields, so
                            // only the last element is displayed; an empty array leaves them as
                            // before.
                            for(int i = 0; i < jsonpost.length(); i++) {
                                JSONObject jsonobjectpost = (JSONObject) jsonpost.get(i);
                                strProductName = jsonobjectpost.getString("Product_Name");
                                // An image value of "NULL" or empty selects the placeholder image;
                                // otherwise the file name is appended to the server's image path.
                                if(jsonobjectpost.getString("Product_Image").matches("NULL") || jsonobjectpost.getString("Product_Image").matches("")) {
                                    strProductImage = "https://posm-server.example/images/no-image.png";
                                }
                                else{
                                    strProductImage = "https://posm-server.example/images/"+jsonobjectpost.getString("Product_Image");
                                }

                                // A JSON null read through getString comes back as the text
                                // "null"; that or empty gives 0, while "12" parses to 12.
                                if(jsonobjectpost.getString("stock_balance").matches("null") || jsonobjectpost.getString("stock_balance").matches("")){
                                    iStock = 0;
                                }
                                else{
                                    iStock = Integer.parseInt(jsonobjectpost.getString("stock_balance"));
                                }

                            }

                            // Glide loads the URL asynchronously into ProductImage using the
                            // application context.
                            Glide.with(getApplicationContext())
                                    .load(strProductImage)
                                    .into(ProductImage);
                            productName.setText(strProductName);
                            stockIN.setText("STOCK : " + String.valueOf(iStock));

                        }
                        else {
                            // A server-side failure shows its message in a short toast, prefixed
                            // with "Get Product :".
                            String error_message = jsonResults.getString("message");
                            String Message = "Get Product :"+error_message;
                            Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Product : " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Product : " + e.getMessage());
                    }
                } else {
                    hideDialog();
                    Log.e("debug", "Gagal Get Product");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure only hides the dialog and shows nothing to the user.
                hideDialog();
            }
        });
    }

    /**
     * Requests outlets by the lowercased area and province names chosen in the autocomplete and
     * rebuilds outletList from the "outlet" array.
     */
    public void getOutlets(){
        pDialog.setMessage("Get Data ...");
        showDialog();
        // Before any area is picked, both names are empty strings and are sent as such.
        mApiService.getPOSMOutlet(AreaName.toLowerCase(), ProvinceName.toLowerCase()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.e("debug", "Area ID > " + AreaID);
                Log.e("debug", "area response > " + response);
                if (response.isSuccessful()) {
                    hideDialog();
                    Log.e("debug", "Berhasil Get Outlet");
                    try {
                        JSONObject jsonResults = new JSONObject(response.body().string());
                        Log.e("debug", "product response body > " + jsonResults);
                        String success = jsonResults.getString("success").toString();

                        if (success.equals("true")) {
                            JSONArray jsonArray = jsonResults.getJSONArray("outlet");

                            int alsize = outletList.size();
                            if (alsize > 0) {
                                outletList.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                int outlet_id = jsonObject.getInt("Outlet_ID");
                                String outlet_name = jsonObject.getString("Outlet_Name");
                                String outlet_add = jsonObject.getString("Outlet_Address");

                                // Every outlet is built with the activity's Outlet_Code field,
                                // which is empty, and 0 as its last argument.
                                OutletModels outlet = new OutletModels(outlet_id,Outlet_Code,outlet_name, outlet_add, 0);
                                outletList.add(outlet);
                            }
                            outletsAdapter.notifyDataSetChanged();
                        }
                        else {
                            String error_message = jsonResults.getString("message");
                            String  Message = "Get Outlet :"+error_message;
                            Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Outlet : " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Get Outlet : " + e.getMessage());
                    }
                } else {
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
     * Posts the stock movement with the photos, IDs, type, raw quantity text and both photo
     * descriptions in one request.
     */
    private void AddStock(){
        pDialog.setMessage("Processing Data ...");
        showDialog();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String strDate = df.format(date);
        // Argument order must match the AddStock declaration in BaseApiService, since all values
        // are plain strings and a swap would not be caught at compile time.
        mApiService.AddStock(strImage1,strImage2,ProductID,AreaID,UserID,OutletID,strType,TotalStock.getText().toString(),txtDescImage1.getText().toString(),txtDescImage2.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                Log.i("debug", "isiResponse: " + response);
                if (response.isSuccessful()) {
                    Log.i("debug", "onResponse: BERHASIL");
                    hideDialog();
                    try {
                        JSONObject jsonResults = new JSONObject(response.body().string());
                        Log.i("success", "ResponseStatus : " + jsonResults.getString("success") );
                        // On success the message is toasted, posActivity is started and this
                        // activity finishes, so it does not stay on the back stack.
                        if (jsonResults.getString("success").equals("true")) {
                            String pesan = jsonResults.getString("message");
                            Toast.makeText(inoutActivity.this, pesan, Toast.LENGTH_LONG).show();
                            startActivity(new Intent(inoutActivity.this, posActivity.class));
                            finish();
                        }
                        else {
                            // On a server rejection the screen stays open with all inputs intact
                            // so the user can correct and save again.
                            String error_message = jsonResults.getString("message");
                            String  Message = "POSM Gagal : "+error_message;
                            Toast.makeText(inoutActivity.this, Message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.i("debug", "JSONException : " + e.getMessage());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.i("debug", "IOException : " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Log.i("debug", "onResponse: GA BERHASIL");
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure is logged and reported with a toast; the dialog is hidden so the
                // user can retry.
                Log.e("debug", "onFailure: ERROR > " + t.getMessage());
                Toast.makeText(inoutActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow opens posActivity explicitly and finishes this screen instead of
        // relying on a declared parent.
        if (id == android.R.id.home) {
            startActivity(new Intent(inoutActivity.this, posActivity.class));
            inoutActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key behaves like the up arrow: it opens posActivity and finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            startActivity(new Intent(inoutActivity.this, posActivity.class));
            inoutActivity.this.finish();

        }
        return super.onKeyDown(keyCode, event);

    }

    class btnTakePhotoClicker implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Without an EXTRA_OUTPUT target the camera app returns only a small bitmap in the
            // "data" extra, which onActivityResult reads.
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAM_REQUEST);
        }
    }

    class btnTakePhotoClicker2 implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Same capture as the first slot, but request code CAM_REQUEST+1 routes the result to
            // the second image.
            startActivityForResult(cameraIntent, CAM_REQUEST+1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled captures and results without extras are ignored, leaving the previous photo
        // for that slot in place.
        if(resultCode == RESULT_OK && null != data.getExtras()) {
            if (requestCode == CAM_REQUEST) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The photo is stretched to a fixed 350 by 350 square regardless of its aspect
                // ratio before display and encoding.
                Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 350, 350, true);
                takeImage1.setImageBitmap(thumbImage);
                // Encoding the scaled thumbnail keeps the upload small; a new capture replaces the
                // earlier string for this slot.
                strImage1 = encodeTobase64(thumbImage);
            }
            else if (requestCode == CAM_REQUEST+1) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 350, 350, true);
                takeImage2.setImageBitmap(thumbImage);
                // Slot two mirrors slot one, storing into takeImage2 and strImage2.
                strImage2 = encodeTobase64(thumbImage);
            }
        }
    }


    /**
     * Shows a dismissible alert titled "POSM" with one OK button; btnSaveStock uses it for each
     * validation message.
     */
    private void MessageShow(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("POSM");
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
     * Compresses the bitmap to PNG in memory and returns it as Base64 text; PNG is lossless, so
     * the quality value 100 has no effect.
     */
    public static String encodeTobase64(Bitmap btm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        btm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output, so the sent text contains newlines.
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }

    /**
     * Inverse of encodeTobase64: Base64 text back to bytes, then to a Bitmap.
     */
    public static Bitmap decodeBase64(String input) {
        // decodeByteArray returns null when the bytes are not a
        // decodable image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * The isShowing check keeps the dialog from being shown twice when requests overlap.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Dismissing only when showing makes the repeated hideDialog calls in callbacks harmless.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
