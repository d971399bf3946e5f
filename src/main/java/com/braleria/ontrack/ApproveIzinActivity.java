/*
 * Shows one izin record, chosen by the Izin_ID extra, and lets the user approve or reject it.
 * onCreate loads the stored user ID, reads the Izin_ID and Status extras, and shows the
 * approve/reject footer only when Status is "0". It then calls getUserIzin to fill the name, type,
 * description and image. Each button calls ApprovalIzin with its own code; that posts the decision
 * with the user ID and, on success, returns to UserIzinActivity. That return, like Up and Back,
 * hands the original Status extra back to UserIzinActivity. All requests share one non-cancellable
 * progress dialog.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.UserModels;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApproveIzinActivity extends AppCompatActivity {
    BaseApiService mApiService;
    ProgressDialog pDialog;
    AlertDialog.Builder alertDialogBuilder;

    private DatabaseHelper dbHelper;
    private UserModels user;

    /**
     * ID of the stored user, sent as the third argument of every approval request.
     */
    String UserID;

    TextView tvUser, tvType, tvDesc;
    ImageView imgIzin;
    Button btnApprove, btnReject;
    LinearLayout llFooter;

    /**
     * IzinID selects the record for both requests; StatusIzin decides footer visibility and is
     * passed back to UserIzinActivity on every exit path.
     */
    String IzinID, StatusIzin;

    /**
     * Filled in getUserIzin's loop: with several array entries the last one wins, and all stay
     * null when the array is empty.
     */
    String strName, strType, strDesc, strImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_izin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        alertDialogBuilder = new AlertDialog.Builder(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dbHelper = new DatabaseHelper(getApplicationContext());

        user = new UserModels();
        user = dbHelper.getUser();
        UserID = user.getUser_ID();

        mApiService = UtilsApi.getAPIService();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Both extras are read once here; the two requests and every navigation back use these
        // copies.
        IzinID = getIntent().getStringExtra("Izin_ID");
        StatusIzin = getIntent().getStringExtra("Status");

        imgIzin = (ImageView) findViewById(R.id.ImageIzin);
        tvUser = (TextView) findViewById(R.id.tvIzinUser);
        tvType = (TextView) findViewById(R.id.tvIzinType);
        tvDesc = (TextView) findViewById(R.id.tvIzinDesc);

        btnApprove = (Button) findViewById(R.id.btnApproveIzin);
        btnApprove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Approve sends code "1" and reject below sends "2"; ApprovalIzin passes the code
                // to the server unchanged.
                ApprovalIzin("1");
            }
        });

        btnReject = (Button) findViewById(R.id.btnRejectIzin);
        btnReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApprovalIzin("2");
            }
        });

        llFooter = (LinearLayout) findViewById(R.id.footer);

        // matches takes a regex that must cover the whole string, so this holds only when the
        // status is exactly "0". Any other status hides the footer, and INVISIBLE still keeps its
        // space in the layout.
        if (StatusIzin.matches("0")) {
            Log.e("debug", "Izin Status > " + StatusIzin);
            llFooter.setVisibility(View.VISIBLE);
        } else {
            Log.e("debug", "Izin Status > " + StatusIzin);
            llFooter.setVisibility(View.INVISIBLE);
        }

        getUserIzin();
    }

    /**
     * Fetches the record for IzinID and shows its name, type, description and image. The dialog is
     * hidden on every callback path. Views are set only when the response parses and reports
     * success.
     */
    public void getUserIzin() {
        pDialog.setMessage("Get Data ...");
        showDialog();

        mApiService.UserIzin(IzinID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("debug", "product response > " + String.valueOf(response));
                if (response.isSuccessful()) {
                    hideDialog();
                    Log.e("debug", "Berhasil Get Izin");
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Log.e("debug", "product response body > " + jsonRESULTS);
                        if (jsonRESULTS.getString("success").equals("true")) {

                            JSONArray JsonArray = jsonRESULTS.getJSONArray("izin");

                            for (int i = 0; i < JsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) JsonArray.get(i);

                                // The displayed name joins first and last name with one space.
                                strName = obj.getString("First_Name") + " " + obj.getString("Last_Name");
                                strType = obj.getString("Izin_Type_Name");
                                strDesc = obj.getString("Izin_Desc");

                                // A literal "NULL" or an empty file name falls back to a default
                                // user image; otherwise the file name is appended to the images
                                // base path.
                                if (obj.getString("Izin_Image").matches("NULL") || obj.getString("Izin_Image").matches("")) {
                                    strImage = "https://app.example/images/user.jpg";
                                } else {
                                    strImage = "https://app.example/images/" + obj.getString("Izin_Image");
                                }
                            }
                            Log.e("debug", "Izin Image : " + strImage);
                            // Loading izin image
                            Glide.with(getApplicationContext()).load(strImage).into(imgIzin);
                            // FIT_XY stretches the loaded image to the view's bounds and ignores
                            // its aspect ratio.
                            imgIzin.setScaleType(ImageView.ScaleType.FIT_XY);

                            tvUser.setText(strName);
                            tvType.setText(strType);
                            tvDesc.setText(strDesc);

                        } else {
                            // The server's message is shown with a fixed prefix, and the views
                            // keep their layout defaults.
                            String error_message = "Get Product :" + jsonRESULTS.getString("message");
                            Toast.makeText(getApplicationContext(), error_message, Toast.LENGTH_SHORT).show();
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
                hideDialog();
            }
        });
    }

    /**
     * Posts the approve or reject code for IzinID together with UserID. On success it shows the
     * server's message and leaves for UserIzinActivity. On a "success" other than "true" it only
     * toasts the message and stays on this screen, so the user can try again.
     */
    public void ApprovalIzin(String ApprovalStatus) {
        pDialog.setMessage("Processing Data ...");
        showDialog();

        mApiService.UserIzinApproval(IzinID, ApprovalStatus, UserID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("debug", "approval response > " + String.valueOf(response));
                if (response.isSuccessful()) {
                    hideDialog();
                    Log.e("debug", "Berhasil Approval");
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        Log.e("debug", "approval response body > " + jsonRESULTS);
                        if (jsonRESULTS.getString("success").equals("true")) {
                            String success = jsonRESULTS.getString("message");
                            Toast.makeText(getApplicationContext(), success, Toast.LENGTH_SHORT).show();

                            // The screen is replaced by UserIzinActivity with the original Status
                            // and then finished, so Back from there does not return here.
                            Intent intent = new Intent(ApproveIzinActivity.this, UserIzinActivity.class);
                            intent.putExtra("Status", StatusIzin);
                            startActivity(intent);
                            finish();
                        } else {
                            String error_message = "Get Product :" + jsonRESULTS.getString("message");
                            Toast.makeText(getApplicationContext(), error_message, Toast.LENGTH_SHORT).show();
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
                hideDialog();
                // Unlike the load request, a failed approval also shows a toast, because the user
                // is waiting on a button press.
                Toast.makeText(ApproveIzinActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up rebuilds UserIzinActivity with the same Status extra instead of popping the
                // back stack.
                Intent intent = new Intent(ApproveIzinActivity.this, UserIzinActivity.class);
                intent.putExtra("Status", StatusIzin);
                startActivity(intent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves exactly like Up: UserIzinActivity is started with the same Status extra and
        // this screen is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ApproveIzinActivity.this, UserIzinActivity.class);
            intent.putExtra("Status", StatusIzin);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a cancellable alert with the approval title and the given message. Its single OK
     * button just closes it, and nothing runs after it is dismissed.
     */
    private void MessageShow(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Izin Approval");
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * The guards make show and hide safe to call repeatedly, whatever state the dialog is in.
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
