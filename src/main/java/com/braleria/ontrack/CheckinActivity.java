/*
 * Reads the stored user row once in onCreate, takes a last-known position, and asks the server for
 * nearby stores. When IN_OUT is "IN" it uses the check-out query, which also sends the stored
 * Outlet_ID. The stores fill the spinner behind a placeholder, and two camera thumbnails become
 * base64 strings. Submit sends either InsertINOUT or UpdateINOUT; both share SubmitCallback, whose
 * onSuccess hook ends in saveState, which writes the new state through DatabaseHelper and returns
 * to MainActivity. The inout value read at start picks the button text, the store query and the
 * submit path, so all three agree for the life of the screen.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.braleria.ontrack.adapter.OutletAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.OutletModels;
import com.braleria.ontrack.models.UserModels;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check in at a nearby store, or check out of the store the user is checked in at (stored IN_OUT
 * "IN"), with two photos and their descriptions. Up and Back return to MainActivity.
 */
public class CheckinActivity extends AppCompatActivity {

    BaseApiService mApiService;
    ProgressDialog pDialog;
    private DatabaseHelper dbHelper;
    private UserModels user;
    LocationTrack locationTrack;
    /**
     * Filled by getLocation before any request reads them. They hold "0.0" when there is no fix,
     * and go to the store query, InsertINOUT and AddstoreActivity.
     */
    String latitude = "", longitude = "";
    /**
     * Copies of the stored user row, taken once in onCreate. inout equal to "IN" selects the
     * check-out path everywhere below, and InOutID is what UpdateINOUT sends.
     */
    String UserID = "", Username = "", PrincipleID = "", inout = "", InOutID = "", OutletID = "";
    /**
     * Base64 thumbnails set in onActivityResult. Each stays null until its photo is taken, and is
     * passed to the API call either way.
     */
    String strImage1, strImage2;
    /**
     * Request code for the first photo; the second photo uses CAM_REQUEST + 1, i.e. 1314, so
     * onActivityResult can tell them apart.
     */
    private static final int CAM_REQUEST = 1313;

    private Spinner ddlOutlet;
    private List<OutletModels> outletList;
    private OutletAdapter outletAdapter;
    ImageView takeImage1, takeImage2;
    EditText txtDescImage1, txtDescImage2;
    Button btnSubmit, btnAddStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        mApiService = UtilsApi.getAPIService();
        dbHelper = new DatabaseHelper(getApplicationContext());

        user = dbHelper.getUser();
        UserID = user.getUser_ID();
        Username = user.getUser_Name();
        PrincipleID = user.getPrinciple_ID();
        inout = user.getIN_OUT();
        InOutID = user.getIN_OUT_ID();
        OutletID = user.getOutlet_ID();

        ddlOutlet = findViewById(R.id.ddlOutlet);
        outletList = new ArrayList<>();
        // The placeholder sits at index 0, so spinner positions equal outletList indexes and
        // server stores start at 1.
        outletList.add(new OutletModels(0, "", "-- SILAHKAN PILIH STORE --", "", 0));
        outletAdapter = new OutletAdapter(this, outletList);
        ddlOutlet.setAdapter(outletAdapter);

        takeImage1 = findViewById(R.id.image_Doc_1);
        takeImage1.setOnClickListener(new btnTakePhotoClicker(CAM_REQUEST));
        takeImage2 = findViewById(R.id.image_Doc_2);
        takeImage2.setOnClickListener(new btnTakePhotoClicker(CAM_REQUEST + 1));
        txtDescImage1 = findViewById(R.id.txtimage_Doc_1);
        txtDescImage2 = findViewById(R.id.txtimage_Doc_2);

        btnSubmit = findViewById(R.id.btnSubmit);
        // "IN" means the user is checked in, so the only action offered is to check out.
        btnSubmit.setText("IN".equals(inout) ? "CHECK OUT" : "CHECK IN");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder.
                if (ddlOutlet.getSelectedItemPosition() <= 0) {
                    MessageShow("Silahkan pilih store..!!");
                } else if ("IN".equals(inout)) {
                    // The adapter is built over outletList itself, so the selected position
                    // indexes it directly.
                    checkOut(outletList.get(ddlOutlet.getSelectedItemPosition()));
                } else {
                    checkIn(outletList.get(ddlOutlet.getSelectedItemPosition()));
                }
            }
        });

        btnAddStore = findViewById(R.id.btnAddStore);
        btnAddStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckinActivity.this, AddstoreActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("PrincipleID", PrincipleID);
                startActivity(intent);
                // Leaves this screen and hands the current coordinates and PrincipleID to
                // AddstoreActivity; the store list here is not kept.
                finish();
            }
        });

        // Must run before the store query, which reads latitude and longitude as strings.
        getLocation();
        pDialog.setMessage("Get Data ...");
        showDialog();
        if ("IN".equals(inout)) {
            // A response of either kind is handled by the shared outletCallback.
            mApiService.nearbyOutletRequestOUT(latitude, longitude, OutletID).enqueue(outletCallback);
        } else {
            mApiService.nearbyOutletRequest(latitude, longitude).enqueue(outletCallback);
        }
    }

    /**
     * Without a fix the position reads 0.0, which AddstoreActivity refuses as "GPS Not Found".
     */
    private void getLocation() {
        locationTrack = new LocationTrack(CheckinActivity.this);
        if (!locationTrack.canGetLocation()) {
            locationTrack.showSettingsAlert();
        }
        // LocationTrack yields 0.0 when it has no location, so these become "0.0", not empty.
        latitude = String.valueOf(locationTrack.getLatitude());
        longitude = String.valueOf(locationTrack.getLongitude());
    }

    /**
     * Fills the store list after the placeholder, nearest first as the server sends them.
     */
    private Callback<ResponseBody> outletCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            hideDialog();
            if (response.isSuccessful()) {
                try {
                    // The body is read once as a string; a read failure lands in the IOException
                    // branch.
                    JSONObject jsonRESULTS = new JSONObject(response.body().string());
                    // A missing "success" key throws JSONException, which is only logged, leaving
                    // just the placeholder in the list.
                    if (jsonRESULTS.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonRESULTS.getJSONArray("outlet");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            outletList.add(new OutletModels(obj.getInt("Outlet_ID"), obj.getString("Outlet_Code"),
                                    obj.getString("Outlet_Name"), obj.getString("Outlet_Address"), obj.getInt("Distance")));
                        }
                        // Needed because the adapter shares outletList and would not otherwise
                        // redraw the new rows.
                        outletAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CheckinActivity.this, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | IOException e) {
                    Log.e("debug", "Get Outlet : " + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            hideDialog();
            Toast.makeText(CheckinActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
        }
    };

    private void checkIn(final OutletModels outlet) {
        // Device-local time in the default locale; the same string is sent to the server and
        // stored as IN_OUT_DATE.
        final String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        pDialog.setMessage("Processing Data ...");
        showDialog();
        mApiService.InsertINOUT(String.valueOf(outlet.getId()), UserID, strDate, strImage1, strImage2,
                txtDescImage1.getText().toString(), txtDescImage2.getText().toString(), Username, latitude, longitude)
                .enqueue(new SubmitCallback() {
                    @Override
                    void onSuccess(JSONObject jsonRESULTS) throws JSONException {
                        // The first element of "data" carries the new IN_OUT_ID; saving it lets a
                        // later check-out send it as InOutID.
                        JSONObject obj = jsonRESULTS.getJSONArray("data").getJSONObject(0);
                        saveState(obj.getString("IN_OUT_ID"), "IN", strDate, String.valueOf(outlet.getId()), outlet.getName());
                    }
                });
    }

    private void checkOut(OutletModels outlet) {
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        pDialog.setMessage("Processing Data ...");
        showDialog();
        // InOutID comes from the stored row, not from the chosen store, so it ties the check-out
        // to the earlier check-in.
        mApiService.UpdateINOUT(InOutID, String.valueOf(outlet.getId()), UserID, strDate, strImage1, strImage2,
                txtDescImage1.getText().toString(), txtDescImage2.getText().toString(), Username)
                .enqueue(new SubmitCallback() {
                    @Override
                    void onSuccess(JSONObject jsonRESULTS) {
                        // Clears the stored id, date and outlet and marks the user "OUT", so the
                        // next visit offers check-in again.
                        saveState("", "OUT", "", "", "");
                    }
                });
    }

    /**
     * Stores the check-in state and returns to MainActivity, which reloads it.
     */
    private void saveState(String inOutID, String inOut, String date, String outletID, String outletName) {
        user.setUser_ID(UserID);
        user.setIN_OUT_ID(inOutID);
        user.setIN_OUT(inOut);
        user.setIN_OUT_DATE(date);
        user.setOutlet_ID(outletID);
        user.setOutlet_Name(outletName);
        // Written before MainActivity starts, so it reads the new state when it reloads.
        dbHelper.updateUser(user);
        startActivity(new Intent(CheckinActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Check in and check out answer alike: "success" "true" goes on, anything else shows the
     * server's message.
     */
    abstract class SubmitCallback implements Callback<ResponseBody> {
        /**
         * Called only when the HTTP call succeeded and "success" is "true". A JSONException it
         * throws is caught in onResponse and only logged, so the screen stays open.
         */
        abstract void onSuccess(JSONObject jsonRESULTS) throws JSONException;

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            hideDialog();
            // A non-2xx response only hides the dialog; no message is shown.
            if (response.isSuccessful()) {
                try {
                    JSONObject jsonRESULTS = new JSONObject(response.body().string());
                    if (jsonRESULTS.getString("success").equals("true")) {
                        onSuccess(jsonRESULTS);
                    } else {
                        Toast.makeText(CheckinActivity.this, "Gagal : " + jsonRESULTS.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException | IOException e) {
                    Log.e("debug", "Check IN/OUT : " + e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            hideDialog();
            Toast.makeText(CheckinActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
        }
    }

    class btnTakePhotoClicker implements View.OnClickListener {
        /**
         * Decides which ImageView and string the result fills in onActivityResult.
         */
        private final int requestCode;

        btnTakePhotoClicker(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v) {
            // No output URI: the camera returns a small thumbnail in the "data" extra.
            startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera thumbnail is scaled to exactly 350 by 350 with filtering, whatever its
            // aspect ratio, before display and encoding.
            Bitmap thumbImage = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get("data"), 350, 350, true);
            if (requestCode == CAM_REQUEST) {
                takeImage1.setImageBitmap(thumbImage);
                // The encoded string is what checkIn or checkOut send as the first image.
                strImage1 = inoutActivity.encodeTobase64(thumbImage);
            } else if (requestCode == CAM_REQUEST + 1) {
                takeImage2.setImageBitmap(thumbImage);
                strImage2 = inoutActivity.encodeTobase64(thumbImage);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up always returns to MainActivity by starting it afresh and finishing this screen.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(CheckinActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as Up; the key event is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(CheckinActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void MessageShow(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Check IN");
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private void showDialog() {
        // The isShowing guard keeps a second request from calling show on a dialog already up.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Guarded the same way, so a callback arriving after the dialog was dismissed does
        // nothing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
