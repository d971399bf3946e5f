/*
 * Lets the signed-in user register a new outlet at a position handed over by the launching screen.
 * onCreate reads the user from the local database and the latitude, longitude and principle id
 * from intent extras. It then fetches DC, province, area and account lists from the API to fill
 * four spinners, and reverse-geocodes the position to prefill the address fields. Spinner
 * listeners keep the picked ids in string fields, which the submit button sends with the typed
 * fields and coordinates in one API call. Both calls share one progress dialog, and the back key,
 * the up button and a successful submit all return to CheckinActivity.
 */
package com.braleria.ontrack;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.AccountModels;
import com.braleria.ontrack.models.AreaModels;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.ProvinceModels;
import com.braleria.ontrack.models.UserModels;
import com.braleria.ontrack.models.dcModels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddstoreActivity extends AppCompatActivity
{
    /**
     * Local store from which onCreate reads the signed-in user, supplying Username and a first
     * PrincipleID.
     */
    private DatabaseHelper dbHelper;
    private UserModels user;
    AlertDialog.Builder alertDialogBuilder;

    private Spinner ddlDC;
    BaseApiService mApiService;
    ProgressDialog pDialog;
    /**
     * Form fields whose text addStore sends; the address, kecamatan, kelurahan, province and area
     * fields are prefilled by getCompleteAddressString but stay editable.
     */
    private EditText txtKode, txtNama, txtAlamat, txtTelp, txtDesc, txtKec, txtKel, txtProv, txtArea;
    Button btnAddStore;

    /**
     * Backing lists for the four spinners; each starts with a placeholder entry at index 0, so a
     * spinner position is also an index into its list.
     */
    private ArrayList<dcModels> dctList;
    private ArrayList<ProvinceModels> provinceList;
    private ArrayList<AreaModels> areaList;
    private ArrayList<AccountModels> accountList;
    private Spinner ddlProvince;
    private Spinner ddlArea;
    private Spinner ddlAccount;

    /**
     * Ids picked in the spinners, kept as strings because the API call takes strings; they stay
     * empty until a spinner fires its first selection.
     */
    String Username = "";
    String strDC = "";
    String strProvince = "";
    String strArea = "";
    String strAccount = "";
    /**
     * Coordinates as text, empty until read from the extras or from getLocation; addStore treats
     * "0" or "0.0" as no GPS fix.
     */
    String Lat="";
    String Lng="";
    String PrincipleID="";


    private long locTime;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code passed with the location permission request so a permission result can be
     * matched to it.
     */
    private int locationRequestCode = 1000;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Reverse-geocoded parts; the loops in getCompleteAddressString only fill them while null, so
     * a value found earlier is kept.
     */
    private String strAddress;
    private String strKecamatan;
    private String strKelurahan;
    private String strGArea;
    private String strCountry;
    private String strState;
    private String strKnownName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addstore);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The user is read before the extras are handled, so a PrincipleID in the extras overrides
        // the one stored with the user.
        dbHelper = new DatabaseHelper(getApplicationContext());
        user = new UserModels();
        user = dbHelper.getUser();
        Username = user.getUser_Name();
        PrincipleID = user.getPrinciple_ID();

        EditText etDescription = (EditText) findViewById(R.id.txtKeterangan);
        // A Scroller with vertical scrollbars and min and max lines both set to 2 keeps the
        // description box two lines high while longer text scrolls inside it.
        etDescription.setScroller(new Scroller(getApplicationContext()));
        etDescription.setVerticalScrollBarEnabled(true);
        etDescription.setMinLines(2);
        etDescription.setMaxLines(2);
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is pending; only
        // hideDialog closes it.
        pDialog.setCancelable(false);

        ddlDC = (Spinner) findViewById(R.id.ddlDistribution);
        ddlProvince = (Spinner) findViewById(R.id.ddlProvince);
        ddlArea = (Spinner) findViewById(R.id.ddlArea);
        ddlAccount = (Spinner) findViewById(R.id.ddlAccount);

        txtKode = (EditText) findViewById(R.id.txtkodeOutlet);
        txtNama = (EditText) findViewById(R.id.txtNamaOutlet);
        txtAlamat = (EditText) findViewById(R.id.txtAlamat);
        txtTelp = (EditText) findViewById(R.id.txtTelp);
        txtDesc = (EditText) findViewById(R.id.txtKeterangan);
        txtKec = (EditText) findViewById(R.id.txtKecamatan);
        txtKel = (EditText) findViewById(R.id.txtKelurahan);
        txtProv = (EditText) findViewById(R.id.txtProvince);
        txtArea = (EditText) findViewById(R.id.txtArea);


        dctList = new ArrayList<dcModels>();
        provinceList = new ArrayList<ProvinceModels>();
        areaList = new ArrayList<AreaModels>();
        accountList = new ArrayList<AccountModels>();
        mApiService = UtilsApi.getAPIService();

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        btnAddStore = (Button)findViewById(R.id.btnSubmitStore);
        // Checks run in order and only the first failing one is shown; for example an empty code
        // shows "Mohon isi Kode Outlet" even when the name is empty too. Only when all pass does
        // addStore run, which does its own GPS check.
        btnAddStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // EditText.length() counts the characters typed, so a code of 15 or more
                // characters is rejected here.
                if(txtKode.length() >= 15){
                    MessageShow("Kode Outlet tidak bisa lebih dari 15 karakter.");
                }
                else if(txtKode.getText().toString().matches("")){
                    MessageShow("Mohon isi Kode Outlet");
                }
                else if (txtNama.getText().toString().matches("")){
                    MessageShow("Mohon isi Nama Outlet");
                }
                else {
                        addStore();
                }

            }
        });

        Bundle extras = getIntent().getExtras();

        // All three extras are read together; a key that is missing yields null from getString.
        if (extras != null) {
            Lat = extras.getString("latitude");
            Lng = extras.getString("longitude");
            PrincipleID = extras.getString("PrincipleID");
        }

        // Must come after the extras are read, since the request is keyed by PrincipleID.
        getStoreComponent();

        // Parses the coordinate strings and prefills the address fields; it relies on the text
        // fields found above.
        getCompleteAddressString(Double.parseDouble(Lat),Double.parseDouble(Lng));




    }

    /**
     * The toolbar up arrow goes back to CheckinActivity and closes this screen; other items fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent(AddstoreActivity.this, CheckinActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key opens CheckinActivity and finishes this activity, then still returns the
     * default result from super, so the normal back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(AddstoreActivity.this, CheckinActivity.class);
            startActivity(intent);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * If neither fine nor coarse location is granted, both are requested with locationRequestCode
     * and nothing else happens; otherwise it starts updates on the fused client and reads the last
     * known location.
     */
    private void getLocation() {

        // Check if permission is granted or not
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION},
                    locationRequestCode);
        } else {


            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);

            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {

                // A non-null location overwrites Lat, Lng and locTime; Double.toString renders a
                // zero latitude as "0.0", which addStore rejects.
                if (location != null){// We have a location

                    Lat = new Double(location.getLatitude()).toString() ;
                    Lng = new Double(location.getLongitude()).toString();
                    locTime = location.getTime();


                }
                else{
                    // With no cached location, updates are requested again so locationCallback can
                    // receive a fresh fix.
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);

                }

            });
        }

    }

    /**
     * Loads the four spinner lists in one request for PrincipleID; the dialog stays up until a
     * response or failure arrives.
     */
    private void getStoreComponent() {

        pDialog.setMessage("Get Data ...");
        showDialog();
        mApiService.storeCompenentRequest2(PrincipleID)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e("debug", "isi response > " + response);

                        // Only an HTTP success is parsed; any other status just closes the dialog
                        // and logs, so the spinners stay empty.
                        if (response.isSuccessful()) {

                            // Closed before parsing so the dialog goes away even when the body
                            // fails to parse and an exception is caught below.
                            hideDialog();

                            Log.e("debug", "Berhasil Coy > " );

                            try { String body = response.body().string();
                                JSONObject jObj = new JSONObject(body);
                                Log.e("debug", "isi response body > " + body);
                                // org.json getString turns a boolean into its text, so both true
                                // and "true" in the JSON match here.
                                if (jObj.getString("success").equals("true")) {
                                    JSONArray jsondata = jObj.getJSONArray("dc");

                                    JSONArray jsondataprov = jObj.getJSONArray("province");

                                    JSONArray jsondataDist = jObj.getJSONArray("area");
                                    JSONArray jsondataacc = jObj.getJSONArray("account");


                                    // Clearing first means a repeated load replaces the lists
                                    // instead of appending to them.
                                    dctList.clear();
                                    provinceList.clear();
                                    areaList.clear();
                                    accountList.clear();


                                    // Placeholder with id 0 and an empty name, so the spinner
                                    // first shows a blank entry and an unchanged selection sends
                                    // "0" as the DC id.
                                    dctList.add(new dcModels( 0, ""));

                                    for (int i = 0; i < jsondata.length(); i++) {
                                        JSONObject obj = (JSONObject) jsondata.get(i);

                                        dcModels dc = new dcModels(
                                                obj.getInt("dc_id"),
                                                obj.getString("dc_name")
                                        );

                                        dctList.add(dc);
                                    }

                                    provinceList.add(new ProvinceModels( 0, ""));

                                    for (int i = 0; i < jsondataprov.length(); i++) {
                                        JSONObject obj = (JSONObject) jsondataprov.get(i);

                                        ProvinceModels prov = new ProvinceModels(
                                                obj.getInt("province_id"),
                                                obj.getString("province_name")
                                        );

                                        provinceList.add(prov);
                                    }

                                    // The area placeholder has an empty id, so an unchanged area
                                    // spinner gives strArea as an empty string rather than "0".
                                    areaList.add(new AreaModels( "", "", "", "", ""));

                                    for (int i = 0; i < jsondataDist.length(); i++) {
                                        JSONObject obj = (JSONObject) jsondataDist.get(i);

                                        // Only the id and the name come from the response; the
                                        // three middle values are filled with empty strings.
                                        AreaModels area = new AreaModels(
                                                obj.getString("area_id"),
                                                "",
                                                "",
                                                "",
                                                obj.getString("area_name")
                                        );

                                        areaList.add(area);
                                    }

                                    accountList.add(new AccountModels( 0, ""));


                                    for (int i = 0; i < jsondataacc.length(); i++) {
                                        JSONObject obj = (JSONObject) jsondataacc.get(i);

                                        AccountModels account = new AccountModels(
                                                obj.getInt("account_id"),
                                                obj.getString("account_name")
                                        );

                                        accountList.add(account);
                                    }

                                    // The list item layout is used both for the closed spinner and
                                    // its dropdown; the shown text comes from the model's
                                    // toString.
                                    ArrayAdapter<dcModels> dataAdapter = new ArrayAdapter<dcModels>(
                                            getBaseContext(), android.R.layout.simple_spinner_dropdown_item, dctList);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    ddlDC.setAdapter(dataAdapter);

                                    ddlDC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                    {
                                        // The position maps straight into dctList because the
                                        // adapter wraps that same list; position 0 yields the
                                        // placeholder id, "0".
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                                        {
                                            dcModels objDC = dctList.get(arg2);
                                            strDC = String.valueOf(objDC.getDC_ID());
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });


                                    ArrayAdapter<ProvinceModels> dataAdapter2 = new ArrayAdapter<ProvinceModels>(
                                            getBaseContext(), android.R.layout.simple_spinner_dropdown_item, provinceList);
                                    dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    ddlProvince.setAdapter(dataAdapter2);

                                    ddlProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                    {
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                                        {
                                            // Same pattern as the DC spinner: the selected
                                            // province's id is stored as text in strProvince.
                                            ProvinceModels objProv = provinceList.get(arg2);
                                            strProvince = String.valueOf(objProv.getProvince_ID());
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });

                                    ArrayAdapter<AreaModels> dataAdapter3 = new ArrayAdapter<AreaModels>(
                                            getBaseContext(), android.R.layout.simple_spinner_dropdown_item, areaList);
                                    dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    ddlArea.setAdapter(dataAdapter3);

                                    ddlArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                    {
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                                        {
                                            // getArea_ID is passed through String.valueOf, so the
                                            // stored id is kept as text; the placeholder gives "".
                                            AreaModels objArea = areaList.get(arg2);
                                            strArea = String.valueOf(objArea.getArea_ID());
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });


                                    ArrayAdapter<AccountModels> dataAdapter4 = new ArrayAdapter<AccountModels>(
                                            getBaseContext(), android.R.layout.simple_spinner_dropdown_item, accountList);
                                    dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    ddlAccount.setAdapter(dataAdapter4);

                                    ddlAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                    {
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                                        {
                                            // Stores the selected account's id as text; it is the
                                            // first value addStore sends.
                                            AccountModels objAcc = accountList.get(arg2);
                                            strAccount = String.valueOf(objAcc.getAccount_ID());
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }
                                    });


                                } else {
                                    // When success is not "true", the server's message is shown as
                                    // a toast and the spinners keep their earlier adapters.
                                    String error_message = jObj.getString("message");
                                    Toast.makeText(AddstoreActivity.this, error_message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            hideDialog();
                            Log.e("debug", "Gagal Coy > " );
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
     * Refuses to submit when Lat is "0" or "0.0"; otherwise it sends account, area text, DC, code,
     * name, address, description, latitude, longitude, user name, province text, kecamatan,
     * kelurahan and phone, in that order.
     */
    private void addStore()
    {

        // Only these two spellings count as missing; an empty Lat is not caught here and goes on
        // to the request.
        if ("0".equals(Lat) || "0.0".equals(Lat)) {
            MessageShow("GPS Not Found. Please refresh your location services.");
        }
        else {

            pDialog.setMessage("Submitting data ...");
            showDialog();
            mApiService.InsertStore3(strAccount.toString(), txtArea.getText().toString(), strDC.toString(), txtKode.getText().toString(), txtNama.getText().toString(), txtAlamat.getText().toString(), txtDesc.getText().toString(), Lat.toString(), Lng.toString(), Username.toString(), txtProv.getText().toString(), txtKec.getText().toString(), txtKel.getText().toString(), txtTelp.getText().toString())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("debug", "isi response > " + response);

                            if (response.isSuccessful()) {

                                hideDialog();

                                Log.e("debug", "Berhasil Coy > ");

                                try {
                                    String body = response.body().string();
                                    JSONObject jObj = new JSONObject(body);
                                    Log.e("debug", "isi response body > " + body);
                                    // On success the server message is shown and the screen
                                    // returns to CheckinActivity; on failure the message is shown
                                    // and the form stays filled so the user can retry.
                                    if (jObj.getString("success").equals("true")) {
                                        String error_message = jObj.getString("message");
                                        Toast.makeText(AddstoreActivity.this, error_message, Toast.LENGTH_SHORT).show();


                                        Intent intent = new Intent(AddstoreActivity.this, CheckinActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        String error_message = jObj.getString("message");
                                        Toast.makeText(AddstoreActivity.this, error_message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideDialog();
                                Log.e("debug", "Gagal Coy > ");
                            }
                        }

                        // Network errors and request build errors land here; the dialog is closed
                        // so the form becomes usable again.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e("debug", "onFailure: ERROR > " + t.toString());
                            hideDialog();
                        }
                    });
        }

    }

    /**
     * The isShowing guards make showDialog and hideDialog safe to call twice, since both network
     * paths call them on every outcome.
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
     * Uses the framework AlertDialog with no buttons, so the message closes with the back key or a
     * tap outside.
     */
    private void MessageShow(String message) {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
        builder1.setMessage(message);
        builder1.show();
    }

    /**
     * Reverse-geocodes one point with the device locale, writes the result into the address fields
     * and returns the joined address lines, or "" when nothing was found.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // maxResults 1, so the list has at most one entry; an empty list makes
            // addresses.get(0) throw, which the catch below logs.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                strAddress = addresses.get(0).getAddressLine(0);

                // Picks the first non-null locality across the results; with maxResults 1 that is
                // just the first entry's value, or null if it has none.
                for (int i = 0; i < addresses.size(); i++) {
                    if (strKecamatan == null) {
                        strKecamatan = addresses.get(i).getLocality();
                    }
                }

                for (int i = 0; i < addresses.size(); i++) {
                    if (strKelurahan == null) {
                        strKelurahan = addresses.get(i).getSubLocality();
                    }
                }
                for (int i = 0; i < addresses.size(); i++) {
                    if (strGArea == null) {
                        strGArea = addresses.get(i).getSubAdminArea();
                    }
                }
                // State, country and feature name come from the first entry only, with no null
                // fallback.
                strState = addresses.get(0).getAdminArea();
                strCountry = addresses.get(0).getCountryName();
                strKnownName = addresses.get(0).getFeatureName();

                // getMaxAddressLineIndex is inclusive, so the loop runs to it; for an entry with
                // two lines "A" and "B" the result is "A\nB\n".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                txtAlamat.setText(strAdd);
                // A null part clears its field, since setText with null shows nothing.
                txtKec.setText(strKecamatan);
                txtKel.setText(strKelurahan);
                txtProv.setText(strState);
                txtArea.setText(strGArea);
                Log.w("Loction address", strReturnedAddress.toString());
            } else {
                Log.w("Loction address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("Loction address", "Canont get Address!");
        }
        return strAdd;
    }

}
