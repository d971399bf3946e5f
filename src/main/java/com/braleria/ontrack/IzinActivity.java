/*
 * Lets the stored user send an izin request: the screen loads the izin types from the server into
 * a spinner behind a placeholder, then takes one camera thumbnail as base64. Submit checks only
 * that a real type is chosen and the description is not blank, then sends the type id,
 * description, image string and UserID through InsertIzin. On success the server's message is
 * shown and the app returns to MainActivity; on a "false" answer the message is shown with an
 * "Izin Gagal" prefix and the screen stays open.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.IzinTypeModels;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Izin request: a type, a description and one camera photo, sent for the stored user. Up and Back
 * return to MainActivity.
 */
public class IzinActivity extends AppCompatActivity {

    BaseApiService mApiService;
    ProgressDialog pDialog;
    private DatabaseHelper dbHelper;
    /**
     * Read once from the stored user row in onCreate and sent with every request.
     */
    String UserID = "";
    /**
     * Null until a photo is taken; submit does not require one, so it can be sent as null.
     */
    String strImage;
    private static final int CAM_REQUEST = 1313;

    Spinner ddlIzinType;
    EditText txtIzinDesc;
    ImageView takeImage;
    Button btnSubmit;
    /**
     * Rebuilt on every successful type load, with the placeholder, id 0, at index 0.
     */
    private ArrayList<IzinTypeModels> typeList = new ArrayList<IzinTypeModels>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin);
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
        UserID = dbHelper.getUser().getUser_ID();

        ddlIzinType = findViewById(R.id.ddlIzinType);
        txtIzinDesc = findViewById(R.id.txtIzinDesc);
        takeImage = findViewById(R.id.imageIzin);
        takeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output URI: the camera returns a small thumbnail in the "data" extra.
                startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), CAM_REQUEST);
            }
        });

        btnSubmit = findViewById(R.id.btnSubmitIzin);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder.
                if (ddlIzinType.getSelectedItemPosition() <= 0) {
                    MessageShow("Silahkan pilih tipe izin..!!");
                } else if (txtIzinDesc.getText().toString().trim().isEmpty()) {
                    MessageShow("Silahkan isi keterangan izin..!!");
                } else {
                    // The adapter wraps typeList itself, so the selected position indexes it
                    // directly.
                    insertIzin(typeList.get(ddlIzinType.getSelectedItemPosition()));
                }
            }
        });

        // Until this answer arrives the spinner has no adapter, and the <= 0 check above also
        // refuses that state.
        getIzinType();
    }

    private void getIzinType() {
        pDialog.setMessage("Get Data ...");
        showDialog();
        mApiService.getIzinType().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideDialog();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        if (jsonRESULTS.getString("success").equals("true")) {
                            JSONArray jsonArray = jsonRESULTS.getJSONArray("type");
                            // Clearing first keeps a repeated load from adding a second
                            // placeholder and duplicate types.
                            typeList.clear();
                            typeList.add(new IzinTypeModels(0, "-- Tipe Izin --"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                typeList.add(new IzinTypeModels(obj.getInt("Izin_Type_ID"), obj.getString("Izin_Type_Name")));
                            }
                            // ArrayAdapter shows each IzinTypeModels through its toString and uses
                            // the same row layout for the drop-down.
                            ArrayAdapter<IzinTypeModels> adapter = new ArrayAdapter<IzinTypeModels>(getApplicationContext(),
                                    R.layout.spinner_item, typeList);
                            adapter.setDropDownViewResource(R.layout.spinner_item);
                            ddlIzinType.setAdapter(adapter);
                        } else {
                            Toast.makeText(IzinActivity.this, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | IOException e) {
                        Log.e("debug", "Izin Type : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideDialog();
                Toast.makeText(IzinActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void insertIzin(IzinTypeModels type) {
        pDialog.setMessage("Processing Data ...");
        showDialog();
        // The type id goes as a string, taken from the model chosen in the spinner.
        mApiService.InsertIzin(String.valueOf(type.getIzin_Type_ID()), txtIzinDesc.getText().toString(), strImage, UserID)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideDialog();
                        // A non-2xx response only hides the dialog and shows nothing.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonRESULTS = new JSONObject(response.body().string());
                                if (jsonRESULTS.getString("success").equals("true")) {
                                    // The server's own message is shown before returning to
                                    // MainActivity.
                                    Toast.makeText(IzinActivity.this, jsonRESULTS.getString("message"), Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(IzinActivity.this, MainActivity.class));
                                    finish();
                                } else {
                                    Toast.makeText(IzinActivity.this, "Izin Gagal : " + jsonRESULTS.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException | IOException e) {
                                Log.e("debug", "Izin : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideDialog();
                        Toast.makeText(IzinActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One photo only, so the single request code identifies it; a cancelled capture leaves the
        // earlier image and string as they were.
        if (requestCode == CAM_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Scaled to exactly 350 by 350 before display and encoding, whatever the thumbnail's
            // shape.
            Bitmap thumbImage = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get("data"), 350, 350, true);
            takeImage.setImageBitmap(thumbImage);
            strImage = inoutActivity.encodeTobase64(thumbImage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up always opens MainActivity afresh and finishes this screen.
            startActivity(new Intent(IzinActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves like Up; the key event is then still passed on to super.
            startActivity(new Intent(IzinActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void MessageShow(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Izin");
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
        // The guard keeps the dialog from being shown twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
