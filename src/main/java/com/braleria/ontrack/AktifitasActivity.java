/*
 * Shows the stored user's activity log as a scrolling list loaded from the server. onCreate reads
 * the user ID from the local database helper and binds an adapter to a list held in a field. It
 * then calls getListActivity, which sends the request asynchronously while a non-cancellable
 * progress dialog is up. The callback refills that same list object and notifies the adapter, so
 * the activity and adapter share one list. Both the Up button and the Back key start MainActivity
 * and finish this screen.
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
import android.widget.Toast;

import com.braleria.ontrack.adapter.ActivityAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.ActivityModels;
import com.braleria.ontrack.models.DatabaseHelper;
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

public class AktifitasActivity extends AppCompatActivity {
    BaseApiService mApiService;
    ProgressDialog pDialog;
    AlertDialog.Builder alertDialogBuilder;

    private DatabaseHelper dbHelper;
    private UserModels user;

    /**
     * ID of the stored user, read once in onCreate and sent as the only argument of the activity
     * list request.
     */
    String UserID;

    private RecyclerView recyclerView;
    private ActivityAdapter adapter;
    /**
     * Passed to the adapter in onCreate; getListActivity fills this same object and then calls
     * notifyDataSetChanged, so the field is mutated rather than replaced.
     */
    private List<ActivityModels> activityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktifitas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        alertDialogBuilder = new AlertDialog.Builder(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        pDialog = new ProgressDialog(this);
        // Non-cancellable, so only hideDialog closes it; every callback path of the request calls
        // hideDialog.
        pDialog.setCancelable(false);
        mApiService = UtilsApi.getAPIService();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        dbHelper = new DatabaseHelper(getApplicationContext());

        // The value kept is the one returned by dbHelper.getUser(), and UserID is taken from that
        // stored record.
        user = new UserModels();
        user = dbHelper.getUser();
        UserID = user.getUser_ID();

        activityList = new ArrayList<ActivityModels>();
        adapter = new ActivityAdapter(this, activityList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter and layout manager are attached, so the later
        // notifyDataSetChanged reaches a bound RecyclerView.
        getListActivity();
    }

    /**
     * Requests the user's activities and turns each JSON object of the "activity" array into an
     * ActivityModels row. The progress dialog is hidden on every callback path. A failed or
     * unsuccessful response leaves the current list as it was.
     */
    private void getListActivity() {
        pDialog.setMessage("Get Data ...");
        showDialog();
        mApiService.ListActivity(UserID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("debug", "isi response > " + response);
                if (response.isSuccessful()) {
                    // The dialog is hidden before parsing, so a JSON or read error below still
                    // leaves no dialog on screen.
                    hideDialog();
                    Log.e("debug", "Berhasil Coy > ");
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Log.e("debug", "isi response body > " + jsonRESULTS);
                        // Success is a string field compared with "true"; any other value shows
                        // the server's "message" field as a toast.
                        if (jsonRESULTS.getString("success").equals("true")) {

                            JSONArray JsonArray = jsonRESULTS.getJSONArray("activity");
                            // Clearing first makes a reload replace rows instead of appending
                            // duplicates; an empty array leaves the list empty.
                            if (activityList.size() > 0) activityList.clear();

                            for (int i = 0; i < JsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) JsonArray.get(i);

                                String ActivityID = obj.getString("Activity_ID");
                                // This local holds each row's user ID and hides the field of the
                                // same name inside the loop.
                                String UserID = obj.getString("User_ID");
                                String UserName = obj.getString("User_Name");
                                String Menu = obj.getString("Activity_Menu");
                                String Desc = obj.getString("Activity_Desc");
                                String Date = obj.getString("Activity_Date");

                                ActivityModels a = new ActivityModels(ActivityID, UserID, UserName, Menu, Desc, Date);
                                activityList.add(a);

                                Log.e("debug", "ActivityID : " + ActivityID);
                            }
                            // One notify after the whole loop redraws all rows at once.
                            adapter.notifyDataSetChanged();
                        } else {
                            String error_message = jsonRESULTS.getString("message");
                            Toast.makeText(AktifitasActivity.this, error_message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Coy : " + e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("debug", "Gagal Coy : " + e.getMessage());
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens a new MainActivity and finishes this one instead of popping the back
                // stack.
                startActivity(new Intent(AktifitasActivity.this, MainActivity.class));
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as Up: MainActivity is started and this screen finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AktifitasActivity.this, MainActivity.class));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The guards make show and hide safe to call repeatedly, so each callback can call hideDialog
     * without checking state.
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
