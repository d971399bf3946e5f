/*
 * Tests the documentation screen after andi checks in at the nearest store. The doc-type spinner
 * loads from the server. Each photo tap starts a capture intent that resolves to an activity
 * registered by the test; the test writes an 800x600 PNG at the path that intent names and feeds
 * back a result. After submit it checks that the server row carries the chosen type, the store,
 * the description, and both images as Base64 PNGs of 512x512.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics, so that the photo sent is a real PNG. Robolectric's MediaStore stands in a blank
 * 100x100 bitmap for the one the app reads back from the camera's file, so its content is not checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentationTest extends AppTestBase {

    @Before
    public void checkedInAtTheFirstStore() {
        setLocation(-6.2000, 106.8166);
        login("andi", "andi123");
        absenceIn();
        checkInOrOut();
    }

    @Test
    public void typesFillTheSpinnerAndCameraPhotosAreSentWithTheChosenType() throws IOException {
        DocumentationActivity doc = open(DocumentationActivity.class);
        Spinner types = doc.findViewById(R.id.ddlDocType);
        // Four entries, a placeholder and three types; position 2, Planogram, is sent as
        // Documentation_Type_ID 2.
        waitFor(() -> types.getCount() == 4);
        assertEquals("Planogram", types.getItemAtPosition(2).toString());
        types.setSelection(2);

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager can resolve the
        // capture intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(doc).receiveResult(shoot(doc, R.id.image_Doc_1), Activity.RESULT_OK, new Intent());
        // The camera file is gone once the result has been handled: the pictures folder holds no
        // files.
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        // A second photo, then a retake of it that is cancelled: the second photo stays.
        shadowOf(doc).receiveResult(shoot(doc, R.id.image_Doc_2), Activity.RESULT_OK, new Intent());
        shadowOf(doc).receiveResult(shoot(doc, R.id.image_Doc_2), Activity.RESULT_CANCELED, new Intent());

        type(doc, R.id.txtimage_Doc_1, "Rak depan");
        doc.findViewById(R.id.btnAddDoc).performClick();
        waitFor(doc::isFinishing);
        // A successful submit hands back to MainActivity.
        assertEquals(MainActivity.class.getName(), next(doc));

        JsonObject row = server.table("documentation").get(0).getAsJsonObject();
        assertEquals("2", row.get("Documentation_Type_ID").getAsString());
        // Outlet_ID 1 is the store checked into during setup.
        assertEquals("1", row.get("Outlet_ID").getAsString());
        assertEquals("Rak depan", row.get("Desc_1").getAsString());
        for (String image : new String[]{"Image_1", "Image_2"}) {
            byte[] png = Base64.decode(row.get(image).getAsString(), Base64.DEFAULT);
            Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
            // Both images come out 512 by 512, whether the source is an 800x600 file or a 100x100
            // bitmap.
            assertEquals(512, sent.getWidth());
            assertEquals(512, sent.getHeight());
        }
    }

    /** Taps a photo; the camera app writes an 800x600 picture where the app's FileProvider uri points. */
    private Intent shoot(DocumentationActivity doc, int photo) throws IOException {
        // The tap starts the capture for a result; its EXTRA_OUTPUT uri marks where the camera
        // must write.
        doc.findViewById(photo).performClick();
        Intent capture = shadowOf(doc).getNextStartedActivityForResult().intent;
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap taken = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.BLUE);
        // The file is built from the uri's last segment inside the app's pictures folder, which
        // matches only if the FileProvider maps that uri to a file of that name there.
        try (OutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.getLastPathSegment()))) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture intent is returned so receiveResult can match it to the pending request.
        return capture;
    }
}
