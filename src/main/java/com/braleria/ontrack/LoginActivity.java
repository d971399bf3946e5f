/*
 * Starts the app: when SessionManager already reports a login it goes straight on to MainActivity
 * without showing a layout. Otherwise it posts the trimmed user name and the password to the login
 * service. On "success" "true" it builds a UserModels from the first row of "data", stores it
 * through DatabaseHelper, marks the session logged in and opens MainActivity. A "false" answer
 * shows the server's message, and a failed call shows a connection error.
 */
package com.braleria.ontrack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.SessionManager;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.UserModels;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher screen. A stored login goes straight on to MainActivity; otherwise the user logs in
 * with user name and password, and the user row from the server is stored locally.
 */
public class LoginActivity extends AppCompatActivity {

    BaseApiService mApiService;
    ProgressDialog pDialog;
    SessionManager session;
    private DatabaseHelper dbHelper;
    EditText txtUsername, txtPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionManager(getApplicationContext());
        // The early return keeps the layout, API service and dialog from being set up for a user
        // already logged in.
        if (session.isLoggedIn()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        mApiService = UtilsApi.getAPIService();
        dbHelper = new DatabaseHelper(getApplicationContext());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = txtUsername.getText().toString().trim();
                // The user name is trimmed but the password is sent exactly as typed, spaces
                // included.
                String password = txtPassword.getText().toString();
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Mohon isi Username dan Password", Toast.LENGTH_SHORT).show();
                } else {
                    loginRequest(username, password);
                }
            }
        });
    }

    private void loginRequest(String username, String password) {
        pDialog.setMessage("Login ...");
        showDialog();
        mApiService.loginRequest(username, password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideDialog();
                // A non-2xx response hides the dialog and shows nothing to the user.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());
                        if (jsonRESULTS.getString("success").equals("true")) {
                            // Only the first element of "data" is used; an empty array throws
                            // JSONException and the login is only logged.
                            JSONObject obj = jsonRESULTS.getJSONArray("data").getJSONObject(0);
                            // Every named field must be present or getString throws and login
                            // stops in the catch; the three nulls fill constructor slots the
                            // server row does not supply.
                            UserModels user = new UserModels(obj.getString("User_ID"), obj.getString("Principle_ID"),
                                    obj.getString("User_Level_ID"), obj.getString("User_Level_Name"), obj.getString("User_Name"),
                                    obj.getString("First_Name"), obj.getString("Last_Name"), obj.getString("Province_Name"),
                                    obj.getString("Team_Leader"), obj.getString("Photo"), obj.getString("Email"),
                                    obj.getString("IN_OUT_ID"), obj.getString("IN_OUT"), obj.getString("IN_OUT_DATE"),
                                    obj.getString("Outlet_ID"), obj.getString("Outlet_Name"), obj.getString("Area_Name"),
                                    obj.getString("Absence_ID"), obj.getString("Absence_IN"), obj.getString("Header_Mobile"),
                                    null, null, null, obj.getString("Conf_Real_Time"));
                            // createUser recreates the tables, so the login flag is set after it.
                            dbHelper.createUser(user);
                            session.setLogin(true);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, jsonRESULTS.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | IOException e) {
                        Log.e("debug", "Login : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike onResponse, the dialog is hidden here only after the toast.
                Log.e("debug", "onFailure: ERROR > " + t.getMessage());
                Toast.makeText(LoginActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
