/*
 * Loads a list of izin records for the signed-in user from a remote API and shows them in a
 * RecyclerView. onCreate reads the "Status" extra, sets the title from it, takes the user ID and
 * level ID from the local DatabaseHelper, and then calls getListIzin. The API's JSON reply is
 * parsed into IzinModels and appended to izinList, which is the same list the adapter renders, and
 * the adapter is then notified. Tapping a row opens ApproveIzinActivity with that row's Izin_ID
 * and the same status. Both Back and the toolbar home arrow start MainActivity and finish this
 * screen.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.braleria.ontrack.adapter.IzinAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.IzinModels;
import com.braleria.ontrack.models.UserModels;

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

public class UserIzinActivity extends AppCompatActivity {

    AlertDialog.Builder alertDialogBuilder;
    ProgressDialog pDialog;
    private DatabaseHelper dbHelper;
    private UserModels user;
    /**
     * UserID and UserLevelID start empty but are overwritten in onCreate from the stored user
     * before any request is sent.
     */
    String UserID = "";
    String UserLevelID = "";
    /**
     * StatusIzin holds the "Status" extra and decides both the title and which endpoint
     * getListIzin calls.
     */
    String StatusIzin;

    private List<IzinModels> izinList;
    private IzinAdapter adapter;

    BaseApiService mApiService;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_izin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching intent must carry a "Status" string extra, because the matches calls below
        // run on it directly.
        StatusIzin = getIntent().getStringExtra("Status");

        // matches("1") is a regex match against a plain literal, so only the exact string "1"
        // gives the approved title; "0" or any other value gives the request title.
        if(StatusIzin.matches("1")){
            getSupportActionBar().setTitle("List Approved Izin");
        }else{
            getSupportActionBar().setTitle("List Request Izin");
        }

        alertDialogBuilder = new AlertDialog.Builder(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The dialog cannot be cancelled by the user, so every callback path in getListIzin must
        // call hideDialog to close it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        mApiService = UtilsApi.getAPIService();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        dbHelper = new DatabaseHelper(getApplicationContext());
        user = new UserModels();

        // This replaces the empty UserModels created just above, and the next lines assume getUser
        // returns a user.
        user = dbHelper.getUser();

        UserID = user.getUser_ID();
        UserLevelID = user.getUser_Level_ID();

        izinList = new ArrayList<>();
        // The adapter is given izinList itself. Refreshes clear and refill that list in place,
        // then notify the adapter, so izinList must never be reassigned.
        adapter = new IzinAdapter(this, izinList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // The position reported by the listener indexes into izinList directly, which works
        // because the adapter displays that same list in the same order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                IzinModels item = izinList.get(position);

                Intent intent = new Intent(getBaseContext(), ApproveIzinActivity.class);
                intent.putExtra("Izin_ID", item.getIzin_ID());
                intent.putExtra("Status", StatusIzin);
                startActivity(intent);
                // finish() removes this list from the back stack, so the next visit builds it
                // again and fetches fresh data.
                finish();
            }

            // Long presses are deliberately ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The fetch starts as soon as the screen is built, and rows appear only when the
        // asynchronous callback fills izinList.
        getListIzin();
    }

    /**
     * Shows the progress dialog and sends one of two requests. A status of "0" calls getListIzin2,
     * and any other value calls getListIzinApproval2. Both callbacks parse the reply the same way.
     */
    private void getListIzin(){

        pDialog.setMessage("Get Data ...");
        showDialog();
        Log.e("debug", "Status Izin > "+ StatusIzin);

        if(StatusIzin.matches("0")){
            mApiService.getListIzin2(UserID,UserLevelID).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("debug", "isi response > "+response);
                    if(response.isSuccessful()) {
                        // The dialog is hidden before parsing starts, so it still closes if the
                        // body turns out to be malformed.
                        hideDialog();
                        Log.e("debug", "Berhasil Coy > ");
                        try {
                            // the body can only be read once
                            String responseBody = response.body().string();
                            JSONObject jsonRESULTS = new JSONObject(responseBody);
                            Log.e("debug", "isi response body > "+responseBody);

                            // org.json getString turns a JSON boolean into text, so a success
                            // value of either true or "true" passes this check.
                            if(jsonRESULTS.getString("success").equals("true")){

                                JSONArray result = jsonRESULTS.getJSONArray("type");
                                String izinName ="",firstName ="",lastName =" ",img_url="";
                                // The old rows are cleared only once a successful reply arrives,
                                // so repeated loads do not duplicate entries. An empty "type"
                                // array leaves the list empty.
                                if(izinList.size() >0) {izinList.clear();}

                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject izinObject = (JSONObject)result.get(i);
                                    firstName = izinObject.getString("First_Name");
                                    lastName = izinObject.getString("Last_Name");
                                    // The display name is first and last name joined by one space,
                                    // so "First" and "Last" become "First Last".
                                    String UserName = firstName +" "+lastName;
                                    // A JSON null comes back from getString as the text "null", so
                                    // both null and an empty Photo fall back to the default
                                    // user.jpg. A Photo of "a.jpg" becomes the images URL with
                                    // "a.jpg" appended.
                                    if (izinObject.getString("Photo").matches("null") || izinObject.getString("Photo").matches("")){
                                        img_url = "https://app-host.example/images/user.jpg";
                                    }else{
                                        img_url = "https://app-host.example/images/"+izinObject.getString("Photo");
                                    }
                                    // The type name is passed twice: once with the "Izin : "
                                    // prefix for display, and once raw.
                                    izinName = "Izin : "+ izinObject.getString("Izin_Type_Name");
                                IzinModels izinModel = new IzinModels(izinObject.getString("Izin_ID"),izinName,izinObject.getString("Izin_Type_Name"),
                                        izinObject.getString("Izin_Desc"),UserName,izinObject.getString("Request_Date"),img_url);
                                izinList.add(izinModel);
                                    Log.e("debug", "Photonya : "+img_url);
                                }
                            // A single notify after the loop redraws all rows at once.
                            adapter.notifyDataSetChanged();

                            } else {

                                // When success is not true, the server's message is shown as a
                                // toast and the current rows stay as they were.
                                String pesan = jsonRESULTS.getString("message");
                                Toast.makeText(UserIzinActivity.this, pesan, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            Log.e("debug", "Gagal Coy : "+ e.getMessage());
                        }catch (IOException e) {
                            e.printStackTrace();
                            Log.e("debug", "Gagal Coy : "+ e.getMessage());
                        }
                    } else {
                        hideDialog();
                        Log.e("debug", "Gagal Coy > ");
                    }
                }

                // Network failures only close the dialog, and the user sees no message.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideDialog();
                }
            });

        }else{
            // This branch copies the parsing above field for field, so any change to the JSON
            // fields or the URL rules must be made in both callbacks.
            mApiService.getListIzinApproval2(UserID,UserLevelID).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("debug", "isi response > "+response);
                    if(response.isSuccessful()) {
                        hideDialog();
                        Log.e("debug", "Berhasil Coy > ");
                        try {
                            // the body can only be read once
                            String responseBody = response.body().string();
                            JSONObject jsonRESULTS = new JSONObject(responseBody);
                            Log.e("debug", "isi response body > "+responseBody);

                            if(jsonRESULTS.getString("success").equals("true")){
                                JSONArray result = jsonRESULTS.getJSONArray("type");
                                String izinName ="",firstName ="",lastName =" ",img_url="";
                                if(izinList.size() >0) {izinList.clear();}

                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject izinObject = (JSONObject)result.get(i);
                                    firstName = izinObject.getString("First_Name");
                                    lastName = izinObject.getString("Last_Name");
                                    String UserName = firstName +" "+lastName;
                                    if (izinObject.getString("Photo").matches("null") || izinObject.getString("Photo").matches("")){
                                        img_url = "https://app-host.example/images/user.jpg";
                                    }else{
                                        img_url = "https://app-host.example/images/"+izinObject.getString("Photo");
                                    }
                                    izinName = "Izin : "+ izinObject.getString("Izin_Type_Name");
                                    IzinModels izinModel = new IzinModels(izinObject.getString("Izin_ID"),izinName,izinObject.getString("Izin_Type_Name"),
                                            izinObject.getString("Izin_Desc"),UserName,izinObject.getString("Request_Date"),img_url);
                                    izinList.add(izinModel);
                                    Log.e("debug", "Photonya : "+img_url);
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                String pesan = jsonRESULTS.getString("message");
                                Toast.makeText(UserIzinActivity.this, pesan, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("debug", "Gagal Coy : "+ e.getMessage());
                        }catch (IOException e) {
                            e.printStackTrace();
                            Log.e("debug", "Gagal Coy : "+ e.getMessage());
                        }
                    } else {
                        hideDialog();
                        Log.e("debug", "Gagal Coy > ");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideDialog();
                }
            });
        }

    }

    /**
     * The home arrow starts MainActivity explicitly and finishes this screen, instead of relying
     * on the parent declared in the manifest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            Intent mIntent = new Intent(this, MainActivity.class);
            startActivity(mIntent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Back also starts a new MainActivity and finishes this screen; the default key handling still
     * runs afterwards on the finishing activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent mIntent = new Intent(this, MainActivity.class);
            startActivity(mIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The isShowing guards make showDialog and hideDialog safe to call repeatedly, so an extra
     * call has no effect.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
