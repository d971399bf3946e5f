/*
 * Runs the home screen a user reaches after login. onCreate copies the stored user row from
 * DatabaseHelper into fields, then shows the profile and two buttons that open and close an
 * absence on the server, sending the time and a GPS position. It also builds a three-column menu
 * grid from the server's menu access list and, while the user is checked in at a store, ticks a
 * clock in the toolbar title. The fields absenceStatus, checkinStatus and inout decide which grid
 * entries may open other screens. The absence-in button's text doubles as state: it reads "ABSENCE
 * IN" only when no absence is open, and the click handlers and onStop test that text. The tracker
 * service is started when an absence is open and Conf_Real_Time is "TRUE", and it is stopped on
 * absence out or when the activity stops with no open absence.
 */
package com.braleria.ontrack;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.braleria.ontrack.adapter.MenuAdapter;
import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.SessionManager;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.MenuAccessModels;
import com.braleria.ontrack.models.MenuModels;
import com.braleria.ontrack.models.TrackingModels;
import com.braleria.ontrack.models.UserModels;
import com.braleria.ontrack.service.TrackerService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Keeps the logged-in user's values as plain fields, loaded once in onCreate. Network callbacks
 * and click listeners read and overwrite them, so they carry state between calls, and the local
 * database is updated alongside wherever a value must outlive the activity.
 */
public class MainActivity extends AppCompatActivity {

    BaseApiService mApiService;
    ProgressDialog pDialog;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleApiClient mGoogleApiClient; //google api client object
    Location mLocation;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private static final int PERMISSIONS_REQUEST = 1;
    private LocationRequest mLocationRequest;
    private long UPDATE_INTERVAL = 15000;  /* 15 secs */
    private long FASTEST_INTERVAL = 5000; /* 5 secs */
    LocationTrack locationTrack;
    /**
     * Filled by getLocation just before an absence request. When no position can be had they keep
     * their previous text, which is "" before the first fix, and that text is sent as is.
     */
    String latitude = "", longitude = "";
    /**
     * inout is "IN" while the user is checked in at a store. inoutdate is the check-in time in
     * "yyyy-MM-dd HH:mm:ss" form, which the title clock counts from.
     */
    String UserID ="", inout = "", inoutdate ="", area ="", name ="", Photo ="", Header ="";
    /**
     * An open absence has a server ID here. An empty string, null or the text "null" all mean no
     * absence is open.
     */
    String strAbsenceID ="";
    String strAbsenceIN ="";
    String strProvinceName ="";
    String strTeamLeader ="";
    String strUserID ="";
    String strOutletName ="";
    /**
     * Only the exact, case-sensitive text "TRUE" starts the tracker service. Any other value,
     * including null, leaves it off.
     */
    String Conf_Real_Time;

    private Handler myHandler = new Handler();
    long timeInMillies = 0L;
    /**
     * Added to the elapsed time on each tick. Nothing shown here changes it from 0, so finalTime
     * always equals timeInMillies.
     */
    long timeSwap = 0L;
    long finalTime = 0L;
    Bitmap profileBitmap, headerBitmap;

    ImageView imageProfile, imageHeader;
    private UserModels user;
    private TrackingModels tracking;
    private DatabaseHelper dbHelper;

    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    CoordinatorLayout rootLayoutAndroid;
    CollapsingToolbarLayout collapsingToolbarLayoutAndroid;
    private Button btnAbsenceIN, btnAbsenceOUT;
    /**
     * Both hold 0 or 1. They are passed into every MenuModels entry and are checked by the grid
     * click handler before it opens a screen.
     */
    private int absenceStatus;
    private int checkinStatus;
    SessionManager session;


    private List<MenuModels> menuList;
    private List<MenuAccessModels> menuAccessList;
    // Menu item labels and icons
    public static String[] itemStrings = new String[]{"CHECK IN", "POSM", "DAILY SALES",  "STOCK",  "DOCUMENTATION",  "ACTIVITY", "IZIN", "LIST USER IZIN", "APPROVE IZIN", "LIVE TRACK"};
    /**
     * Matches itemStrings by index, and both arrays hold 10 entries. prepareMenu reads
     * itemImages[i] for itemStrings[i], so an entry added to one array must be added at the same
     * index in the other.
     */
    public static int[] itemImages = new int[]{R.mipmap.checkout, R.mipmap.posm, R.mipmap.posm, R.mipmap.todo, R.mipmap.documentation, R.mipmap.activity, R.mipmap.izin, R.mipmap.userlist, R.mipmap.approved, R.mipmap.track};


    /**
     * Set from uptimeMillis when the clock starts. The tick itself measures from inoutdate, not
     * from this value.
     */
    private long startTime = 0L;
    //runs without a timer by reposting this handler at the end of the runnable
    private Runnable updateTimerMethod = new Runnable() {

        // Works out the time since check-in and writes it as HH:mm:ss. For example, a check-in 1 h
        // 2 min 5 s ago gives a diff of 3,725,000 ms, so seconds = 3725, minutes = 62, hours = 1,
        // and after the modulo minutes = 2 and seconds = 5, giving "01:02:05". Hours are not
        // wrapped, so 26 hours shows as "26:…".
        public void run() {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
            // inoutdate must be in "yyyy-MM-dd HH:mm:ss" form. This parse overload returns null
            // instead of throwing when the text doesn't fit, and the subtraction below needs a
            // real Date.
            Date strtDate = formatter.parse(inoutdate, pos);

            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
            String currentDateandTime = sdf.format( new Date() );

            Date endDate = formatter.parse(currentDateandTime, pos);
            Calendar calendar = Calendar.getInstance();

            // Elapsed time is taken from the device clock minus the stored check-in time, so it
            // stays correct after the activity is recreated or the screen has been away.
            long diff = calendar.getTime().getTime() - strtDate.getTime(); //result in millis
            timeInMillies = diff;

            finalTime = timeSwap + timeInMillies;

            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;
            minutes = minutes % 60;
            seconds = seconds % 60;
            int millis_second = (int) (finalTime % 1000);

            // The views are looked up again on each tick, so the fields always point at the
            // current layout.
            rootLayoutAndroid = (CoordinatorLayout) findViewById(R.id.main_content);
            collapsingToolbarLayoutAndroid = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

            collapsingToolbarLayoutAndroid.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            collapsingToolbarLayoutAndroid.setCollapsedTitleGravity(Gravity.CENTER);

            collapsingToolbarLayoutAndroid.setExpandedTitleMarginBottom(20);
            collapsingToolbarLayoutAndroid.setTitle(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

            // Reposts itself a second later, so the title ticks once a second until the activity
            // goes away.
            myHandler.postDelayed(this, 1000);
        }

    };

    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * Loads the user, chooses the absence and check-in states, wires the grid and buttons, then
     * asks for location permission. Fields must be filled before prepareMenu and initInstances
     * run, because both read inout, UserID and the status flags.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        mApiService = UtilsApi.getAPIService();

        dbHelper = new DatabaseHelper(getApplicationContext());

        session = new SessionManager(getApplicationContext());

        // A disabled GPS provider only produces a toast. The screen still loads, and getLocation
        // deals with a missing position later.
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            Toast.makeText(this,"Please enable location services",Toast.LENGTH_SHORT).show();
        }

        // UserID is read before logoutUser, which deletes the rows for that ID. The early return
        // means pDialog and the buttons are never created on this path.
        if (!session.isLoggedIn()){
            UserID = dbHelper.getUser().getUser_ID();
            logoutUser();
            return;
        }

        // The dialog can't be cancelled, so the user can't act while a request runs. Only
        // hideDialog in the callbacks removes it.
        pDialog = new ProgressDialog(MainActivity.this);
        pDialog.setCancelable(false);

        btnAbsenceIN = (Button) findViewById(R.id.btnAbsenceIN);
        btnAbsenceOUT = (Button) findViewById(R.id.btnAbsenceOUT);

        user = new UserModels();
        tracking = new TrackingModels();

        // Replaces the blank model with the stored row. Every field below is copied from it, and
        // later callbacks change and save this same object.
        user = dbHelper.getUser();
        String level = user.getUser_Level_Name();
        UserID = user.getUser_ID();
        Photo  = user.getPhoto();
        name = user.getFirst_Name()+ " "+user.getLast_Name();
        area = user.getArea_Name();
        inout = user.getIN_OUT();
        inoutdate = user.getIN_OUT_DATE();
        String email = user.getEmail();
        strAbsenceID = user.getAbsence_ID();
        strAbsenceIN = user.getAbsence_IN();
        strProvinceName = user.getProvince_Name();
        strTeamLeader = user.getTeam_Leader();
        Header = user.getHeader_Mobile();
        Conf_Real_Time = user.getConf_Real_Time();

        // Runs on every onCreate after the user row is loaded, so temporary path and image values
        // are cleared in the database whenever the home screen opens.
        clearTemp();


        Log.e("AbsenceID", String.valueOf(strAbsenceIN));
        // An absence counts as open unless the stored ID is missing, empty or the text "null". When
        // it is open, the button shows the stored start time and absenceStatus becomes 1.
        if (strAbsenceID == null || strAbsenceID.isEmpty() || strAbsenceID.toLowerCase().equals("null")) {
            absenceStatus = 0;
        } else {
            // When an absence is open, the stored start time is shown on the button in "dd-MMM-yy
            // HH:mm" form. Because the button no longer reads "ABSENCE IN", the listeners and
            // onStop treat the absence as open.
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
            Date strtDate = formatter.parse(strAbsenceIN, pos);
            SimpleDateFormat sdf = new SimpleDateFormat( "dd-MMM-yy HH:mm", Locale.getDefault() );
            String currDate = sdf.format(strtDate);
            btnAbsenceIN.setText(""+currDate);
            absenceStatus = 1;

            // An empty, null or "null" setting does nothing. Only "TRUE" restarts the tracker, so
            // tracking resumes when the app reopens during an open absence.
            if (Conf_Real_Time == null || Conf_Real_Time.isEmpty() || Conf_Real_Time.toLowerCase().equals("null")) { }
            else {
                if (Conf_Real_Time.equals("TRUE")) {
                    startTrackerService();
                }
            }
        }

        // inout must not be null here. Anything other than "IN" counts as not checked in.
        if (inout.equals("IN")) {
            checkinStatus =1;
        } else {
            checkinStatus =0;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imageProfile = (ImageView) findViewById(R.id.image_view);
        imageHeader = (ImageView) findViewById(R.id.image_header);

        TextView userName  = (TextView)this.findViewById(R.id.textName);
        userName.setText(name);

        TextView userLevel  = (TextView)this.findViewById(R.id.textLevel);
        userLevel.setText(level);

        TextView userArea  = (TextView)this.findViewById(R.id.textArea);
        // " - " is inserted only when the province is non-empty. For example, province "" with
        // area "North" shows "North", while province "West" gives "West - North".
        userArea.setText(strProvinceName+((strProvinceName.isEmpty()) ? "":" - ")+area);

        TextView userLeader  = (TextView)this.findViewById(R.id.textLeader);
        userLeader.setText(strTeamLeader);

        recyclerView = findViewById(R.id.recycler_view);
        menuList = new ArrayList<>();
        menuAccessList = new ArrayList<>();
        adapter = new MenuAdapter(this, menuList);

        // Three columns with 10 dp spacing converted to pixels. includeEdge true adds the same
        // spacing at the outer edges as between cells.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.setAdapter(adapter);
        // position indexes menuList, so the list must match what the adapter shows. Each branch
        // that opens another screen also finishes this one. The check entry needs an open absence,
        // and the store entries need a check-in.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                MenuModels menus = menuList.get(position);
                // The first entry is named either "CHECK IN" or "CHECK OUT", depending on inout in
                // prepareMenu, and both open the same check-in screen.
                if (menus.getName().equals("CHECK IN") || menus.getName().equals("CHECK OUT")) {
                    if(String.valueOf(absenceStatus).equals("0")){
                        MessageShow("Warning",  "You must Absence IN before Check IN at store");
                    }else {
                        Intent intent;
                        intent = new Intent(MainActivity.this, CheckinActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else if (menus.getName() == "APPROVE IZIN") {
                    Intent intent;
                    intent = new Intent(MainActivity.this, UserIzinActivity.class);
                    final String Status  = "1";
                    intent.putExtra("Status",Status);
                    startActivity(intent);
                    finish();
                } else if (menus.getName() == "LIST USER IZIN") {
                    Intent intent;
                    intent = new Intent(MainActivity.this, UserIzinActivity.class);
                    final String Status  = "0";
                    intent.putExtra("Status",Status);
                    startActivity(intent);
                    finish();
                } else if (menus.getName() == "IZIN") {
                    Intent intent;
                    intent = new Intent(MainActivity.this, IzinActivity.class);
                    startActivity(intent);
                    finish();
                } else if (menus.getName() == "ACTIVITY") {
                    Intent intent;
                    intent = new Intent(MainActivity.this, AktifitasActivity.class);
                    startActivity(intent);
                    finish();
                } else if (menus.getName() == "LIVE TRACK") {
                    Intent intent;
                    intent = new Intent(MainActivity.this, TrackingActivity.class);
                    startActivity(intent);
                    finish();
                } else if (menus.getName() == "TO-DO-LIST") {
                    Intent intent;
                    intent = new Intent(MainActivity.this, ToDoActivity.class);
                    startActivity(intent);
                    finish();
                } else if (menus.getName() == "POSM") {
                    // POSM and DAILY SALES both open posActivity, and both require checkinStatus
                    // 1.
                    if(String.valueOf(checkinStatus).equals("0")){
                        MessageShow("Warning",  "You must Check IN at store");
                    }else {
                        Intent intent;
                        intent = new Intent(MainActivity.this, posActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (menus.getName() == "DAILY SALES") {
                    if(String.valueOf(checkinStatus).equals("0")){
                        MessageShow("Warning",  "You must Check IN at store");
                    }else {
                        Intent intent;
                        intent = new Intent(MainActivity.this, posActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (menus.getName() == "DOCUMENTATION") {
                    if(String.valueOf(checkinStatus).equals("0")){
                        MessageShow("Warning",  "You must Check IN at store");
                    }else {
                        Intent intent;
                        intent = new Intent(MainActivity.this, DocumentationActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (menus.getName() == "ACTIVITY") {
                    if(String.valueOf(checkinStatus).equals("0")){
                        MessageShow("Warning",  "You must Check IN at store");
                    }else {
                        Intent intent;
                        intent = new Intent(MainActivity.this, AktifitasActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (menus.getName() == "STOCK") {
                    if(String.valueOf(checkinStatus).equals("0")){
                        MessageShow("Warning",  "You must Check IN at store");
                    }else {
                        Intent intent;
                        intent = new Intent(MainActivity.this, StockCardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // prepareMenu needs pDialog and both status flags set first. information downloads the
        // images off the main thread, and initInstances starts or freezes the clock.
        prepareMenu();
        information calls= new information();
        calls.execute("");
        initInstances();

        // The button text set above decides the look. An open absence gets a disabled-looking IN
        // button and an active OUT button, and no absence gets the reverse.
        if (!btnAbsenceIN.getText().equals("ABSENCE IN")) {
           // setBackground only exists from API 16, so older devices use setBackgroundDrawable.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                btnAbsenceIN.setBackgroundDrawable( ContextCompat.getDrawable(getApplicationContext(),R.drawable.disabled_background_in));
                btnAbsenceOUT.setBackgroundDrawable( ContextCompat.getDrawable(getApplicationContext(),R.drawable.background_out));
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                btnAbsenceIN.setBackground( ContextCompat.getDrawable(getApplicationContext(),R.drawable.disabled_background_in));
                btnAbsenceOUT.setBackground( ContextCompat.getDrawable(getApplicationContext(),R.drawable.background_out));
            }
        }else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                btnAbsenceIN.setBackgroundDrawable( ContextCompat.getDrawable(getApplicationContext(),R.drawable.background_id));
                btnAbsenceOUT.setBackgroundDrawable( ContextCompat.getDrawable(getApplicationContext(),R.drawable.disabled_background_in));
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                btnAbsenceIN.setBackground( ContextCompat.getDrawable(getApplicationContext(),R.drawable.background_id));
                btnAbsenceOUT.setBackground( ContextCompat.getDrawable(getApplicationContext(),R.drawable.disabled_background_in));
            }

        }


        btnAbsenceIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when no absence is open. Clicks while an absence is open do nothing.
                if (btnAbsenceIN.getText().equals("ABSENCE IN")) {
                    absenceIN();
                }
            }
        });

        btnAbsenceOUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Absence out needs an open absence and no store check-in. While inout is "IN" it
                // shows a warning instead of sending.
                if (!btnAbsenceIN.getText().equals("ABSENCE IN")) {
                    if (inout.equals("IN")) {
                        MessageShow("Warning", "Please Check Out at store before Absence Out");
                    } else {
                        absenceOUT();
                    }
                }
            }
        });


        permissions.add(ACCESS_FINE_LOCATION);
        permissions.add(ACCESS_COARSE_LOCATION);
        // Only the permissions not granted yet are requested, and only on API 23+. The answer
        // arrives in onRequestPermissionsResult under ALL_PERMISSIONS_RESULT.
        permissionsToRequest = findUnAskedPermissions(permissions);
        //collect the permissions that are not granted yet and request them


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new
                        String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);

    }

    /**
     * Back finishes this activity explicitly, and the event is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the toolbar expanded with a blank title. The listener keeps its own isShow and
     * scrollRange between offset callbacks.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback, after layout has measured the
                // bar, and then reused.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when expanded down to -scrollRange when collapsed. For
                // example, a range of 300 with an offset of -300 sums to 0, which means fully
                // collapsed. Both branches set the same title and gravity and only flip isShow.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    collapsingToolbar.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);

                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    collapsingToolbar.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL);

                    isShow = false;
                }
            }
        });
    }

    /**
     * Builds the menu grid from the menu access of the user
     */
    private void prepareMenu() {
        // Clearing first lets absenceIN and absenceOUT call this again without duplicating
        // entries. menuAccessList is not cleared, so later calls append to it, and findMenuAccess
        // still returns the first match.
        menuList.clear();
        // While checked in, the first entry becomes "CHECK OUT" with the check-in icon. Otherwise
        // it is itemStrings[0] with itemImages[0].
        String menu_name = inout.equals("IN") ? "CHECK OUT" : itemStrings[0];
        int menu_image = inout.equals("IN") ? R.mipmap.checkin : itemImages[0];


        // This entry is added before the request, so it stays in the list even when the request
        // fails or the server refuses.
        MenuModels checkMenu = new MenuModels(menu_name, 1, menu_image,1,absenceStatus,checkinStatus);
        menuList.add(checkMenu);


        pDialog.setMessage("Get Data ...");
        showDialog();

        // The request is asynchronous. Retrofit on Android runs these callbacks on the main
        // thread, which is why they can touch views and the adapter directly.
        mApiService.MenuAccess(UserID)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e("debug", "USer_ID > "+ UserID);
                        Log.e("debug", "isi response > "+ response);
                        if(response.isSuccessful()) {

                            hideDialog();
                            Log.e("debug", "Berhasil Coy > ");
                            try {
                                JSONObject jsonRESULTS = new JSONObject(response.body().string());
                                Log.e("debug", "isi response body > "+ jsonRESULTS);
                                // success is compared as text. Any value other than "true" shows
                                // the server's message as a toast and leaves only the first entry.
                                if (jsonRESULTS.getString("success").equals("true")) {


                                    JSONArray jsonMainNode = jsonRESULTS.getJSONArray("menu");
                                    for (int i = 0; i < jsonMainNode.length(); i++) {
                                        JSONObject menuObject = (JSONObject) jsonMainNode.get(i);
                                        String User_ID = menuObject.getString("User_ID");
                                        String User_Name = menuObject.getString("User_Name");
                                        String Menu_ID = menuObject.getString("Menu_ID");
                                        String Menu_Name = menuObject.getString("Menu_Name");
                                        menuAccessList.add(new MenuAccessModels(User_ID,User_Name,Menu_ID,Menu_Name));

                                        Log.e("debug", "Menu Access (" + menuAccessList.size() + ") > "+ Menu_Name);
                                    }

                                    Log.i("MenuAccess1", String.valueOf(menuAccessList.size()));
                                    // Starts at 1 because index 0 is the check entry added above.
                                    // The grid follows the itemStrings order whatever order the
                                    // server sends. For example, access to "stock" and "izin" adds
                                    // STOCK with sort value 4, then IZIN with 7.
                                    for (int i = 1; i < itemStrings.length; i++) {
                                        String menu_name;
                                        int menu_image;
                                        Log.i("MenuAccess2", String.valueOf(menuAccessList.size()));
                                        MenuAccessModels access = findMenuAccess(itemStrings[i], menuAccessList);
                                        if (access!=null)
                                        {
                                            menu_name = itemStrings[i];
                                            menu_image = itemImages[i];
                                            MenuModels menu = new MenuModels(menu_name, i + 1, menu_image, 1,absenceStatus,checkinStatus);

                                            menuList.add(menu);
                                        }
                                    }
                                    // The adapter holds this same list object, so a refresh is
                                    // enough to show the new entries.
                                    adapter.notifyDataSetChanged();

                                } else {
                                    String error_message = jsonRESULTS.getString("message");
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            error_message,
                                            Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("debug", "Gagal Coy : "+ e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("debug", "Gagal Coy : "+ e.getMessage());
                            }
                        } else{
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
    /**
     * A linear search that compares names case-insensitively with toUpperCase. It returns the
     * first matching entry, or null when none matches, and each stored Menu_Name must be non-null.
     */
    public MenuAccessModels findMenuAccess(String cWord, List<MenuAccessModels> masterList) {

        Log.i("MenuAccess", String.valueOf(masterList.size()));
        for(MenuAccessModels compareData : masterList){
            if(compareData.getMenu_Name().toUpperCase().equals(cWord.toUpperCase())){
                return compareData;
            }

        }
        Log.i("MenuAccess", cWord + " : NULL");
        return null;
    }
    /**
     * Opens an absence on the server with the current local time and position, and refuses when a
     * mock location is detected. On success it saves the returned ID and start time locally,
     * updates the buttons and menu, and may start tracking.
     */
    private void absenceIN() {

        if (!isMockLocationEnabled()) {

            pDialog.setMessage("Processing Data ...");
            showDialog();

            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
            String currentDateandTime = sdf.format( new Date() );

            // Runs synchronously before the request, so the request carries the position read
            // here. When none is available a settings alert opens and the request still goes out
            // with the old values.
            getLocation();


            mApiService.InsertAbsence(UserID, latitude, longitude, currentDateandTime)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.i("debug", "isiResponse: " + response);
                            if (response.isSuccessful()) {
                                Log.i("debug", "onResponse: BERHASIL");
                                hideDialog();

                                try {
                                    JSONObject jsonRESULTS = new JSONObject(response.body().string());
                                    Log.i("success", "ResponseStatus : " + jsonRESULTS.getString("success"));
                                    if (jsonRESULTS.getString("success").equals("true")) {
                                        JSONArray data = jsonRESULTS.getJSONArray("data");
                                        JSONObject obj = data.getJSONObject(0);

                                        // The server's ID and start time replace the local values.
                                        // updateUserAbsence stores them, so the next onCreate sees
                                        // the absence as open.
                                        strAbsenceID = obj.getString("Absence_ID");
                                        strAbsenceIN = obj.getString("Absence_IN");


                                        Log.i("debug", "Absence_ID: " + strAbsenceID);

                                        user.setUser_ID(UserID);
                                        user.setAbsence_ID(strAbsenceID);
                                        user.setAbsence_IN(strAbsenceIN);

                                        Log.i("debug", "UPDATE Absence: " + dbHelper.updateUserAbsence(user));


                                        // The server's "yyyy-MM-dd HH:mm:ss" start time is
                                        // reformatted for the button. This text change is also
                                        // what marks the absence as open.
                                        ParsePosition pos = new ParsePosition(0);
                                        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
                                        Date strtDate = formatter.parse(strAbsenceIN, pos);

                                        SimpleDateFormat sdf = new SimpleDateFormat( "dd-MMM-yy HH:mm", Locale.getDefault() );
                                        String currentDateandTime = sdf.format( strtDate );

                                        btnAbsenceIN.setText(""+currentDateandTime);

                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                            btnAbsenceIN.setBackgroundDrawable( ContextCompat.getDrawable(getApplicationContext(),R.drawable.disabled_background_in));
                                            btnAbsenceOUT.setBackgroundDrawable( ContextCompat.getDrawable(getApplicationContext(),R.drawable.background_out));
                                        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                            btnAbsenceIN.setBackground( ContextCompat.getDrawable(getApplicationContext(),R.drawable.disabled_background_in));
                                            btnAbsenceOUT.setBackground( ContextCompat.getDrawable(getApplicationContext(),R.drawable.background_out));
                                        }

                                        // The flag is set before prepareMenu so every rebuilt
                                        // entry carries the new status.
                                        absenceStatus = 1;

                                        prepareMenu();


                                        // Comparing from the literal keeps a null Conf_Real_Time
                                        // from throwing.
                                        if ("TRUE".equals(Conf_Real_Time)){
                                            startTrackerService();
                                        }


                                    } else {
                                        String error_message = "Absence Gagal : " + jsonRESULTS.getString("message");
                                        Toast.makeText(MainActivity.this, error_message, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.i("Errornya", e.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.i("Errornya", e.getMessage());
                                }
                            } else {
                                Log.i("debug", "onResponse: GA BERHASIL");
                                hideDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            hideDialog();
                        }
                    });

        } else {
            MessageShow("Warning", "Please Turn Off Fake GPS Application.");
        }

    }

    /**
     * Closes the open absence and uploads every stored tracking point with it. On success it
     * clears the stored absence, resets the buttons, stops tracking and deletes the uploaded
     * points.
     */
    private void absenceOUT() {

        if (!isMockLocationEnabled()) {

            pDialog.setMessage("Processing Data ...");
            showDialog();

            ArrayList<TrackingModels> list;
            list = new ArrayList<>();

            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
            String currentDateandTime = sdf.format( new Date() );

            getLocation();

            // All tracking rows are serialised by Gson into a JSON array, and its text is sent as
            // the third argument.
            list = dbHelper.getTracking();
            JsonArray userArray = (JsonArray) new Gson().toJsonTree(list);
            JsonObject obj = new JsonObject();
            obj.addProperty("tracking",userArray.toString());

            Log.i("debug", "Tracking Log : " + userArray.toString());


            // strAbsenceID must hold the open absence's ID. The listener only calls this method
            // when the button shows a start time.
            mApiService.UpdateAbsence(strAbsenceID, currentDateandTime,userArray.toString())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.i("debug", "isiResponse: " + response);
                            if (response.isSuccessful()) {
                                Log.i("debug", "onResponse: BERHASIL");
                                hideDialog();

                                try {
                                    JSONObject jsonRESULTS = new JSONObject(response.body().string());
                                    Log.i("success", "ResponseStatus : " + jsonRESULTS.getString("success"));
                                    if (jsonRESULTS.getString("success").equals("true")) {

                                        user.setUser_ID(UserID);
                                        // Empty strings are stored, and onCreate reads them as no
                                        // open absence.
                                        user.setAbsence_ID("");
                                        user.setAbsence_IN("");

                                        Log.i("debug", "UPDATE Absence: " + dbHelper.updateUserAbsence(user));


                                        ParsePosition pos = new ParsePosition(0);
                                        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
                                        Date strtDate = formatter.parse(strAbsenceIN, pos);

                                        SimpleDateFormat sdf = new SimpleDateFormat( "dd-MMM-yy HH:mm", Locale.getDefault() );
                                        String currentDateandTime = sdf.format( strtDate );

                                        // Resetting the text back to "ABSENCE IN" is what marks
                                        // the absence as closed for the listeners and onStop.
                                        btnAbsenceIN.setText("ABSENCE IN");
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                                            btnAbsenceIN.setBackgroundDrawable( ContextCompat.getDrawable(getBaseContext(),R.drawable.background_id));
                                            btnAbsenceOUT.setBackgroundDrawable( ContextCompat.getDrawable(getBaseContext(),R.drawable.disabled_background_in));
                                        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                            btnAbsenceIN.setBackground( ContextCompat.getDrawable(getBaseContext(),R.drawable.background_id));
                                            btnAbsenceOUT.setBackground( ContextCompat.getDrawable(getBaseContext(),R.drawable.disabled_background_in));
                                        }
                                        // The order is: menu rebuilt with status 0, tracker
                                        // stopped, then this user's tracking rows deleted because
                                        // they were just uploaded.
                                        absenceStatus = 0;
                                        prepareMenu();
                                        stopTrackerService();
                                        dbHelper.deleteTracking(UserID);
                                    } else {
                                        String error_message = "Registrasi Gagal : " + jsonRESULTS.getString("message");
                                        Toast.makeText(MainActivity.this, error_message, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.i("Errornya", e.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.i("Errornya", e.getMessage());
                                }
                            } else {
                                Log.i("debug", "onResponse: GA BERHASIL");
                                hideDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            hideDialog();
                        }
                    });
        } else {
            MessageShow("Warning","Please Turn Off Fake GPS Application.");
        }
    }


    /**
     * Builds a new LocationTrack on every call and copies its coordinates as text.
     */
    private void getLocation() {
        locationTrack = new LocationTrack(MainActivity.this);


        // Without a position the fields keep their old values, and the user is sent a settings
        // prompt instead.
        if (locationTrack.canGetLocation()) {


            longitude = String.valueOf(locationTrack.getLongitude());
            latitude = String.valueOf(locationTrack.getLatitude());


        } else {

            locationTrack.showSettingsAlert();
        }

    }

    /**
     * Clears the session flag, then deletes this user's stored row and tracking rows, so UserID
     * must already be set. After that it opens LoginActivity and finishes this activity.
     */
    private void logoutUser() {
        session.setLogin(false);

        dbHelper.deleteUser(UserID);
        dbHelper.deleteTracking(UserID);

        // Launching the login activity
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Scales by the display density and rounds. For example, 10 dp gives 20 px at density 2.0
        // and 15 px at 1.5.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Chooses between a running clock and a fixed "00:00:00" title, depending on inout.
     */
    private void initInstances() {


        // post, not postDelayed, so the first tick runs straight away. Each tick then reposts
        // itself.
        if (inout.equals("IN")) {
            Log.e("IN", "Masuk IN");
            startTime = SystemClock.uptimeMillis();
            myHandler.post(updateTimerMethod);
        } else {
            // The fixed title gets the same gravity and margin the ticking title sets, so both
            // states look alike.
            rootLayoutAndroid = (CoordinatorLayout) findViewById(R.id.main_content);
            collapsingToolbarLayoutAndroid = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

            collapsingToolbarLayoutAndroid.setTitle("00:00:00");

            collapsingToolbarLayoutAndroid.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            collapsingToolbarLayoutAndroid.setCollapsedTitleGravity(Gravity.CENTER);

            collapsingToolbarLayoutAndroid.setExpandedTitleMarginBottom(20);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Settings is consumed with no action. Logout runs logoutUser and then still falls through
        // to super.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }


        if (id == R.id.logout) {
            logoutUser();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Requesting permission
     */

    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        // Despite its name, this returns the entries of wanted that hasPermission reports as not
        // granted, in the same order. The list is empty when all are granted.
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned. From 23 on the runtime
     * grant is checked.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    /**
     * True from API 23 (above LOLLIPOP_MR1), the level at which runtime permissions apply.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Only the first result is checked. For example, fine location granted with coarse denied
     * shows no toast, while any other request code always shows it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // warn unless the location request was answered and its first permission granted
        if (requestCode != ALL_PERMISSIONS_RESULT
                || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Location permissions are mandatory for the application. Please allow access.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Scales only the alpha and keeps the colour channels. For example, alpha 255 with ratio 0.5
     * rounds 127.5 to 128.
     */
    private int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }


    /**
     * The Cancel button has no listener, so it just closes the dialog, and OK runs okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shows a titled message with one OK button that cancels the dialog. Back also closes it
     * because it is cancelable.
     */
    private void MessageShow(String Header, String Message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setTitle(Header);
        builder.setMessage(Message);
        builder.setCancelable(true);

        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Dismisses the progress dialog before the window goes away, since a dialog still showing when
     * its activity is destroyed is reported as a leaked window, and stops the title clock.
     */
    @Override
    protected void onDestroy() {
        hideDialog();
        myHandler.removeCallbacks(updateTimerMethod);
        super.onDestroy();
    }

    /**
     * The isShowing check keeps a second request from showing the same dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The null check matters because onCreate returns before creating pDialog when no one is
     * logged in, and onDestroy still calls this.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Downloads the profile and header images on a background thread in doInBackground.
     * onPostExecute then sets them on the main thread. Any exception ends the download quietly,
     * leaving that bitmap null.
     */
    public class information extends AsyncTask <String,String,String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.e("photo", Photo.trim());

                // matches tests the whole string as a regular expression. The download is skipped
                // only when Photo is exactly that base path with no file name.
                if (!Photo.matches("https://app-server.example/images/user")) {
                    URL url = new URL(Photo);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());
                    profileBitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    bufferedInputStream.close();

                }

                if (Header != "") {
                    if (!Header.matches("https://app-server.example/layout/head")) {
                        URL url = new URL(Header);
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());
                        headerBitmap = BitmapFactory.decodeStream(bufferedInputStream);
                        bufferedInputStream.close();

                    }
                }

            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread, so the views can be set here. A bitmap that failed to load
            // is null, and setImageBitmap(null) clears the image.
            if (!Photo.matches("https://app-server.example/images/user")){
                imageProfile.setImageBitmap(profileBitmap);
            }

            if (Header != null) {
                if (!Header.matches("https://app-server.example/layout/head")){
                    imageHeader.setImageBitmap(headerBitmap);
                }
            }

        }
    }


    /**
     * startService on a service that is already running doesn't create a second one. It only
     * delivers another start command.
     */
    private void startTrackerService() {
        startService(new Intent(this, TrackerService.class));
    }
    private void stopTrackerService() {
        stopService(new Intent(this, TrackerService.class));
    }


    /**
     * Up to API 18 this reads the ALLOW_MOCK_LOCATION setting, where any value other than "0"
     * counts as on. Newer versions always return false.
     */
    public static boolean isMockLocationOn(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return !Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        }

        return false;
    }


    /**
     * From API 23 this checks whether the position LocationTrack gives absence in and out came
     * from a mock location app. Earlier
     * versions read the ALLOW_MOCK_LOCATION secure setting, where any value other than "0" counts as
     * on. Any exception returns false.
     */
    public boolean isMockLocationEnabled() {
        boolean isMockLocation = false;
        try {
            /**
             * if marshmallow
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A new LocationTrack is created for each check, so the position tested is the
                // current one.
                isMockLocation = new LocationTrack(MainActivity.this).isFromMockProvider();
            } else {

                isMockLocation = !Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");

            }
        } catch (Exception e) {
            return isMockLocation;
        }
        return isMockLocation;
    }

    /**
     * Asks the server for the user's latest check-in state. On success it marks the stored user as
     * "IN", with the current time as IN_OUT_DATE, and saves the returned IN_OUT_ID and Outlet_ID.
     * It then restarts this activity so onCreate reloads the row.
     */
    public void cekLatestState() {

        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
        String strDateIN = sdf.format( new Date() );


        mApiService.StateCheck(strUserID.toString())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.i("debug", "isiResponse: " + response);
                        if (response.isSuccessful()) {
                            Log.i("debug", "onResponse: BERHASIL");
                            hideDialog();
                            try {
                                JSONObject jsonRESULTS = new JSONObject(response.body().string());

                                String INOUTID = "";
                                String OutletID = "";
                                Log.i("success", "ResponseStatus : " + jsonRESULTS.getString("success"));
                                if (jsonRESULTS.getString("success").equals("true")) {
                                    JSONArray data = jsonRESULTS.getJSONArray("data");
                                    JSONObject obj = data.getJSONObject(0);

                                    INOUTID = obj.getString("IN_OUT_ID");
                                    OutletID = obj.getString("Outlet_ID");

                                    Log.i("debug", "INOUTID: " + INOUTID);

                                    // Saving "IN" with now as the date makes the restarted screen
                                    // show CHECK OUT and start the clock from this moment.
                                    user.setUser_ID(strUserID);
                                    user.setIN_OUT_ID(INOUTID);
                                    user.setIN_OUT("IN");
                                    user.setIN_OUT_DATE(strDateIN);
                                    user.setOutlet_ID(OutletID);
                                    user.setOutlet_Name(strOutletName);

                                    dbHelper.updateUser(user);

                                    Log.i("debug", "UPDATE INOUTID: " + INOUTID);

                                    // Starting a new instance and finishing this one is what makes
                                    // onCreate run again on the updated row.
                                    startActivity(new Intent(MainActivity.this, MainActivity.class));
                                    finish();
                                } else {
                                    String error_message = "Gagal : " + jsonRESULTS.getString("message");
                                    Toast.makeText(MainActivity.this, error_message, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Log.i("debug", "Errornya: " + e.getMessage());
                                e.printStackTrace();
                            } catch (IOException e) {
                                Log.i("debug", "Errornya: " + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            Log.i("debug", "onResponse: GA BERHASIL");
                            hideDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String TAG = "debug";
                        Log.e(TAG, "onFailure: ERROR > " + t.getMessage());

                        Toast.makeText(MainActivity.this, "Koneksi Internet Bermasalah", Toast.LENGTH_SHORT).show();
                        hideDialog();
                    }
                });
    }

    /**
     * Clears the temporary path and both temporary images on the current user model, then writes
     * them through both database updates.
     */
    private void clearTemp(){
        user.setUser_ID(UserID);
        user.setTemp_Path(null);
        user.setTemp_Image_1(null);
        user.setTemp_Image_2(null);
        dbHelper.updatePath(user);
        dbHelper.updateStrImage(user);
    }

    /**
     * Gives grid cells even spacing for a fixed column count. The integer division spreads one
     * spacing value across the columns so that every gap comes out close to the same width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo spanCount. For example, position 4
            // in three columns is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spacing 30 and 3 columns, the left/right insets are 30/10, 20/20 and 10/30.
            // Each inner gap is then 10+20 = 30, equal to the outer edges. The top inset applies
            // only to the first row, and every cell gets the bottom inset.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the insets are 0/20, 10/10 and 20/0, so inner gaps are still 30
                // and the outer edges are 0. Only rows after the first get a top inset.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * The tracker is stopped only when no absence is open, judged from the button text. During an
     * open absence it keeps running after the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (btnAbsenceIN.getText().equals("ABSENCE IN")){
            stopTrackerService();
        }
    }
}
