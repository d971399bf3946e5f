/*
 * Lets a user attach up to two camera photos, with descriptions and a documentation type, to their
 * outlet and send them to the server. On start it reads the user, outlet and principle IDs from
 * the local database and fetches the type list that fills the spinner. Each image view launches
 * the camera with a file made by createImageFile. onActivityResult reads that file back, shows a
 * thumbnail and keeps the photo as a Base64 string in strImage1 or strImage2. It also copies the
 * string and the file path into temp columns of the database, so a recreated activity can restore
 * them. The save button sends both strings, the chosen type and the two descriptions in one
 * request, then returns to MainActivity.
 */
package com.braleria.ontrack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.DocTypeModels;
import com.braleria.ontrack.models.UserModels;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * The user field is reused as a record carrier: it is refilled by dbHelper reads and handed back
 * to dbHelper writes with only UserID set, so its other values come from whichever read ran last.
 */
public class DocumentationActivity extends AppCompatActivity {
    Spinner ddlDocType;
    ImageView takeImage1, takeImage2;
    EditText txtDescImage1, txtDescImage2;
    Button btnSave;
    TextView tvOutletName;
    BaseApiService mApiService;
    ProgressDialog pDialog;
    AlertDialog.Builder alertDialogBuilder;
    static final String IMAGE_1 = "";
    static final String IMAGE_2 = "";
    static final String STATE_PATH = "";

    /**
     * The IDs are filled from the stored user in onCreate; strType and strTypeName hold the
     * spinner choice and stay empty until a selection event fires.
     */
    String OutletID = "", OutletName = "", Documentation_Type_ID = "", PrincipleID = "", UserID = "";
    String strType = "", strTypeName = "";
    private UserModels user;
    private DatabaseHelper dbHelper;
    /**
     * Spinner items in display order; after a successful load position 0 is the placeholder with
     * ID 0, so a spinner position indexes straight into this list.
     */
    private ArrayList<DocTypeModels> itypeList = new ArrayList<DocTypeModels>();

    /**
     * Request code for the first photo; the second uses CAM_REQUEST + 1 (1314), and
     * onActivityResult picks the slot from this value.
     */
    private static final int CAM_REQUEST = 1313;
    private static final int ALL_PERMISSIONS_RESULT = 101;

    String imgPath = "";
    /**
     * Base64 PNG strings of the two photos as sent to the server, null until a photo is taken or
     * restored; currentPhotoPath1 is the file of the latest capture, shared by both slots and
     * overwritten by each capture.
     */
    String strImage1, strImage2, currentPhotoPath1;

    /**
     * File handed to the camera app, set by the click handlers from createImageFile.
     */
    File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        alertDialogBuilder = new AlertDialog.Builder(this);

        //only configure the action bar if one is present
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Not cancelable, so the user cannot dismiss it while a request runs; every callback
        // branch of both requests calls hideDialog.
        pDialog = new ProgressDialog(DocumentationActivity.this);
        pDialog.setCancelable(false);

        mApiService = UtilsApi.getAPIService();
        dbHelper = new DatabaseHelper(getApplicationContext());
        user = new UserModels();
        // Replaces the empty instance with the stored user row; the three IDs below are read from
        // it.
        user = dbHelper.getUser();

        UserID = user.getUser_ID();
        OutletID = user.getOutlet_ID();
        PrincipleID = user.getPrinciple_ID();

        ddlDocType = (Spinner) findViewById(R.id.ddlDocType);

        txtDescImage1 = (EditText) findViewById(R.id.txtimage_Doc_1);
        txtDescImage2 = (EditText) findViewById(R.id.txtimage_Doc_2);

        takeImage1 = (ImageView) findViewById(R.id.image_Doc_1);
        takeImage1.setOnClickListener(new btnTakePhotoClicker());

        takeImage2 = (ImageView) findViewById(R.id.image_Doc_2);
        takeImage2.setOnClickListener(new btnTakePhotoClicker2());

        btnSave = (Button) findViewById(R.id.btnAddDoc);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a known outlet ID; with an empty ID the click does nothing.
                if (!"".equals(OutletID)) {
                    AddDocumentation();
                }
            }
        });

        // The request is asynchronous, so the spinner fills later, when the response arrives,
        // after the hints below are already set.
        getDocType();

        // For PrincipleID "17" the two descriptions are labelled as a pair, and the selection
        // listener in getDocType also prefills them with the type name.
        if (PrincipleID.equals("17")) {
            txtDescImage1.setHint("Before");
            txtDescImage2.setHint("After");
        } else {
            txtDescImage1.setHint("Desc Image 1");
            txtDescImage2.setHint("Desc Image 2");
        }

        // Runs only on recreation: the path comes from the saved bundle, and the photo strings,
        // which start null in a new instance, are reloaded from the temp columns written in
        // onActivityResult.
        if (savedInstanceState != null) {

            currentPhotoPath1 = savedInstanceState.getString(STATE_PATH);
            if (strImage1 == null) {
                user = dbHelper.getTempImage();
                strImage1 = user.getTemp_Image_1();
            }

            if (strImage2 == null) {
                user = dbHelper.getTempImage();
                strImage2 = user.getTemp_Image_2();
            }

            // Rebuilds the thumbnail from the stored string; the crop side is the longer side, so
            // a 512 by 512 photo gives a 512 by 512 thumbnail, and the second call repeats the
            // extraction on the first result and lets it be recycled.
            if (strImage1 != null) {

                Bitmap myThumbnail;
                int dimensi;
                //create thumbnail and show to the apps
                dimensi = getSquareCropDimensionForBitmap(decodeBase64(strImage1));
                myThumbnail = ThumbnailUtils.extractThumbnail(decodeBase64(strImage1), dimensi, dimensi);
                myThumbnail = ThumbnailUtils.extractThumbnail(myThumbnail, dimensi, dimensi, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                takeImage1.setImageBitmap(myThumbnail);
            }

            if (strImage2 != null) {

                Bitmap myThumbnail;
                int dimensi;
                //create thumbnail and show to the apps
                dimensi = getSquareCropDimensionForBitmap(decodeBase64(strImage2));
                myThumbnail = ThumbnailUtils.extractThumbnail(decodeBase64(strImage2), dimensi, dimensi);
                myThumbnail = ThumbnailUtils.extractThumbnail(myThumbnail, dimensi, dimensi, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                takeImage2.setImageBitmap(myThumbnail);
            }

        }
    }

    /**
     * Loads the documentation types for the current PrincipleID and rebuilds the spinner; Retrofit
     * delivers these callbacks on the main thread, so the views are updated directly inside them.
     */
    private void getDocType() {

        pDialog.setMessage("Get Data ...");
        showDialog();

        final String strPrincipleID = PrincipleID.toString();

        mApiService.getDocType(strPrincipleID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.e("debug", "isi response > " + response);

                // A non-successful HTTP status only hides the dialog and logs; the spinner is not
                // touched.
                if (response.isSuccessful()) {

                    hideDialog();
                    Log.e("debug", "Berhasil Coy > ");

                    JSONArray jsonRESULTS = null;
                    DocTypeModels iDocType = null;

                    try {
                        // The body is read once as a string and parsed; JSON and read errors are
                        // only printed.
                        JSONObject jsonRESULT = new JSONObject(response.body().string());

                        Log.e("debug", "isi response body > " + jsonRESULT);

                        // success is compared as a string, so only the exact text true rebuilds
                        // the list; any other value leaves it as it was.
                        if (jsonRESULT.getString("success").equals("true")) {
                            jsonRESULTS = jsonRESULT.getJSONArray("type");

                            // Cleared and refilled so repeated loads do not duplicate entries; the
                            // placeholder gets ID 0.
                            itypeList.clear();
                            itypeList.add(new DocTypeModels(0, "-- Documentation Type --"));

                            for (int i = 0; i < jsonRESULTS.length(); i++) {
                                JSONObject responMain = (JSONObject) jsonRESULTS.get(i);

                                // Each element must carry Documentation_Type_ID as an int and
                                // Documentation_Type_Name; a missing key throws JSONException and
                                // ends the loop before the adapter is set.
                                iDocType = new DocTypeModels(responMain.getInt("Documentation_Type_ID"), responMain.getString("Documentation_Type_Name"));

                                itypeList.add(iDocType);
                            }

                            ArrayAdapter<DocTypeModels> adapter = new ArrayAdapter<DocTypeModels>(getApplicationContext(),
                                    R.layout.spinner_item, itypeList);

                            adapter.setDropDownViewResource(R.layout.spinner_item);
                            ddlDocType.setAdapter(adapter);
                            ddlDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The position indexes itypeList because the adapter wraps
                                    // that same list; the placeholder gives strType "0", a type
                                    // with ID 5 gives "5".
                                    DocTypeModels item = itypeList.get(i);

                                    strType = String.valueOf(item.getDoc_Type_ID());
                                    strTypeName = String.valueOf(item.getDoc_Type_Name());

                                    // For PrincipleID "17" both descriptions are overwritten with
                                    // the type name on each selection and cleared for the
                                    // placeholder, replacing whatever the user typed.
                                    if (PrincipleID.equals("17")) {
                                        if (!strType.equals("0")) {
                                            txtDescImage1.setText(strTypeName);
                                            txtDescImage2.setText(strTypeName);
                                        } else {
                                            txtDescImage1.setText("");
                                            txtDescImage2.setText("");
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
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

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("debug", "onFailure: ERROR > " + t.toString());
                hideDialog();
            }
        });
    }

    /**
     * Sends both photo strings, the selected type ID, the user and outlet IDs and both
     * descriptions in one request; on a success reply it shows the server message and leaves,
     * otherwise the form stays open with its inputs for another try.
     */
    private void AddDocumentation() {

        if (OutletID == "") {
            user = new UserModels();
            OutletID = user.getOutlet_ID();
        }

        pDialog.setMessage("Processing Data ...");
        showDialog();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String strDate = sdf.format(date);

        // The description texts are read at call time, so the request carries what the fields show
        // when save is pressed.
        mApiService.AddDocumentation(strImage1, strImage2, strType, UserID, OutletID, txtDescImage1.getText().toString(), txtDescImage2.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.i("debug", "isiResponse: " + response);

                if (response.isSuccessful()) {

                    Log.i("debug", "onResponse: BERHASIL");
                    hideDialog();
                    try {
                        JSONObject jsonRESULTS = new JSONObject(response.body().string());

                        Log.i("success", "ResponseStatus : " + jsonRESULTS.getString("success"));

                        // Only an exact true in success leads to the success toast and navigation;
                        // any other value shows the server message behind a fixed prefix.
                        if (jsonRESULTS.getString("success").equals("true")) {
                            String message = jsonRESULTS.getString("message");
                            Toast.makeText(DocumentationActivity.this, message, Toast.LENGTH_LONG).show();

                            // MainActivity is started and this activity finished, so going back
                            // does not return to the filled form.
                            Intent in = new Intent(DocumentationActivity.this, MainActivity.class);
                            startActivity(in);
                            finish();
                        } else {
                            String message = "Registrasi Gagal : " + jsonRESULTS.getString("message");
                            Toast.makeText(DocumentationActivity.this, message, Toast.LENGTH_LONG).show();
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
                Log.e("debug", "onFailure: ERROR > " + t.getMessage());
                Toast.makeText(DocumentationActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                hideDialog();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up button and the back key below both start MainActivity and finish this
        // screen instead of relying on the back stack; the event still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(DocumentationActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(DocumentationActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launches the camera for the first photo; the output file is created first so its path is
     * already stored in currentPhotoPath1 and the database, because the result intent carries no
     * path and this activity may be recreated while the camera runs.
     */
    class btnTakePhotoClicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Does nothing when no app can handle image capture.
            if (intent.resolveActivity(getPackageManager()) != null) {

                try {
                    photoFile = createImageFile();
                    photoFile.delete();
                } catch (IOException ex) {
                    Log.i("debug", "Errornya: " + ex.getMessage());
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI;

                    // From Android N a file URI passed to another app raises
                    // FileUriExposedException, so a FileProvider content URI is used; its
                    // authority has to match the provider declared for the app.
                    if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                        photoURI = FileProvider.getUriForFile(DocumentationActivity.this,
                                "com.braleria.ontrack.fileprovider",
                                photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Write access for the camera app: from Lollipop the flag on the intent is
                    // used alone, on Jelly Bean the URI is also put in ClipData so the flag
                    // applies to it, and below that each app that resolves the intent is granted
                    // access by package name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        intent.setClipData(ClipData.newUri(DocumentationActivity.this.getContentResolver(), "A photo", photoURI));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }

                    // The result comes back to onActivityResult with CAM_REQUEST, which fills the
                    // first slot.
                    startActivityForResult(intent, CAM_REQUEST);
                }
            }
        }
    }

    /**
     * Same flow as btnTakePhotoClicker, for the second photo. The previous second photo is dropped
     * before capturing, and taken back from its temp column if the camera is cancelled.
     */
    class btnTakePhotoClicker2 implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            strImage2 = null;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {

                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Log.i("debug", "Errornya: " + ex.getMessage());
                }
                if (photoFile != null) {
                    Uri photoURI;

                    if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                        photoURI = FileProvider.getUriForFile(DocumentationActivity.this,
                                "com.braleria.ontrack.fileprovider",
                                photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        intent.setClipData(ClipData.newUri(DocumentationActivity.this.getContentResolver(), "A photo", photoURI));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }

                    // CAM_REQUEST + 1 tells onActivityResult to fill the second slot.
                    startActivityForResult(intent, CAM_REQUEST + 1);
                }
            }
        }
    }

    /**
     * Handles both capture requests; on RESULT_OK it reads the file at currentPhotoPath1, falling
     * back to the path stored by createImageFile when the field is null, and deletes the file once
     * its content is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {

            if (currentPhotoPath1 == null) {
                user = dbHelper.getImagePath();
                currentPhotoPath1 = user.getTemp_Path();
            }

            if (currentPhotoPath1 != null) {

                File mFile = new File(currentPhotoPath1);

                try {
                    Bitmap bitmap = null;
                    // Loads the full-size photo through the content resolver from a file URI.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(mFile));
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    Bitmap myThumbnail;
                    // Every photo is scaled to exactly 512 by 512 regardless of its aspect ratio,
                    // so a 3000 by 4000 capture becomes 512 by 512; both the thumbnail and the
                    // uploaded string come from this scaled bitmap.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // With the square 512 bitmap the crop side is 512, so the thumbnail keeps the
                    // whole scaled image.
                    int dimensi = getSquareCropDimensionForBitmap(bitmap);
                    //create thumbnail and show to the apps
                    myThumbnail = ThumbnailUtils.extractThumbnail(bitmap, dimensi, dimensi);
                    myThumbnail = ThumbnailUtils.extractThumbnail(myThumbnail, dimensi, dimensi, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                    // The request code picks the slot: the thumbnail goes to its image view, the
                    // PNG Base64 string to strImage1 or strImage2, and the same string into the
                    // matching temp column through updateStrImage, keyed by UserID.
                    if (requestCode == CAM_REQUEST) {
                        takeImage1.setImageBitmap(myThumbnail);
                        strImage1 = encodeTobase64(bitmap);
                        user.setUser_ID(UserID);
                        user.setTemp_Image_1(strImage1);
                        dbHelper.updateStrImage(user);

                    } else if (requestCode == CAM_REQUEST + 1) {
                        takeImage2.setImageBitmap(myThumbnail);
                        strImage2 = encodeTobase64(bitmap);
                        user.setUser_ID(UserID);
                        user.setTemp_Image_2(strImage2);
                        dbHelper.updateStrImage(user);
                    }

                    // The capture file is removed once its content is held in memory and in the
                    // database; whether the delete worked is only printed.
                    File file = new File(currentPhotoPath1);
                    if (file.exists()) {
                        if (file.delete()) {
                            System.out.println("file Deleted :" + currentPhotoPath1);
                        } else {
                            System.out.println("file not Deleted :" + currentPhotoPath1);
                        }
                    } else file.delete();


                } catch (IOException e) {
                    Log.i("debug", "Errornya: " + e.getMessage());
                }

            }
        } else if (requestCode == CAM_REQUEST + 1) {
            strImage2 = dbHelper.getTempImage().getTemp_Image_2();
        }
    }

    /**
     * PNG is lossless, so the quality argument has no effect; Base64.DEFAULT inserts line breaks,
     * which decodeBase64 accepts because it decodes with the same flag.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }

    /**
     * decodeByteArray returns null if the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBase64(String input) {
        // Base64.decode throws IllegalArgumentException when the input is not valid Base64.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);

        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Shows a cancelable alert with a fixed title and the given text; its OK button just cancels
     * the dialog.
     */
    private void MessageShow(String titleMessage) {
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
        messageDialog.setTitle("Create Izin");
        messageDialog.setMessage(titleMessage);
        messageDialog.setCancelable(true);
        messageDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        messageDialog.create().show();
    }

    /**
     * Guarded so overlapping requests neither show the dialog twice nor dismiss one that is not
     * showing.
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
     * For a 400 by 300 bitmap this returns 400, so extractThumbnail is asked for a 400 by 400
     * square.
     */
    public int getSquareCropDimensionForBitmap(Bitmap bitmap) {
        //use the longer side as the square crop dimension
        int dimension = Math.max(bitmap.getWidth(), bitmap.getHeight());
        return dimension;
    }


    /**
     * createTempFile adds a generated part between prefix and suffix, so two captures in the same
     * second still get different names; the file sits in the app's own external pictures folder,
     * and the path is stored as a side effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path, also in the database, to read the photo back later
        currentPhotoPath1 = image.getAbsolutePath();

        // Only UserID is set on the shared user record; its other values remain from the last
        // database read.
        user.setUser_ID(UserID);
        user.setTemp_Path(currentPhotoPath1);
        dbHelper.updatePath(user);

        Log.d("mylog", "Path: " + currentPhotoPath1);
        return image;
    }

    /**
     * imageHeight and imageWidth are passed on as the ratio arguments of the helpers; a square
     * image does not count as wider and takes the height branch.
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, int bitmapWidth, int bitmapHeight, double imageHeight, double imageWidth, int ih, int iw) {

        //Scale only if a side exceeds its maximum
        if (bitmapWidth > iw || bitmapHeight > ih) {

            //A wider than tall image is scaled from its width
            if (bitmapWidth > bitmapHeight) {
                bitmap = scaleDeminsFromWidth(bitmap, iw, bitmapHeight, imageWidth);
            } else {

                //Otherwise, it's a vertically-oriented image
                //so we should scale from height
                bitmap = scaleDeminsFromHeight(bitmap, ih, bitmapHeight, imageHeight);
            }
        }

        return bitmap;
    }

    /**
     * Example: ih 1000 and bitmapHeight 2000 give newHeight min(1000, 1500) = 1000, and a ratio of
     * 0.5 gives a width of 500; the 0.75 factor caps the height at three quarters of the source
     * even when ih is larger.
     */
    private static Bitmap scaleDeminsFromHeight(Bitmap bitmap, int ih, int bitmapHeight, double widthToHeightRatio) {
        //Get the scaled height and width
        int newHeight = (int) Math.min(ih, bitmapHeight * 0.75);
        return Bitmap.createScaledBitmap(bitmap, (int) (newHeight * widthToHeightRatio), newHeight, true);
    }

    private static Bitmap scaleDeminsFromWidth(Bitmap bitmap, int iw, int bitmapHeight, double heightToWidthRatio) {
        //Get the scaled height and width
        int newWidth = (int) Math.min(iw, bitmapHeight * 0.75);
        return Bitmap.createScaledBitmap(bitmap, newWidth, (int) (newWidth * heightToWidthRatio), true);
    }


    /**
     * Saves the capture path under STATE_PATH so onCreate can read it back under the same key when
     * the activity is recreated while the camera app is in front.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, currentPhotoPath1);
        super.onSaveInstanceState(outState);
    }
}
