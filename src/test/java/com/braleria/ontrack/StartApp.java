/*
 * show() lays the screen's decor view out at exactly 480x800, prints every visible text
 * depth-first, and draws the view into a same-sized bitmap that it writes as a PNG. The login path
 * types the given credentials and waits for either the login screen to finish or any toast to
 * appear. On a toast it prints the message and stops. Otherwise it builds the main screen and
 * shows it once loading is done.
 */
package com.braleria.ontrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the API stand-in on this machine, and the launcher screen in Robolectric
 * pointed at it. Prints the screen's visible texts and saves target/start-login.png. With
 * -Duser=NAME -Dpassword=PASSWORD it logs in and shows the main screen too, once its tiles' icons
 * are drawn (target/start-main.png).
 * Not a test: surefire runs it only when asked for by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        // The address is printed first, so the output shows where the screens send their requests.
        System.out.println("API stand-in at " + server.url());
        LoginActivity login = open(LoginActivity.class);
        show(login, "login");

        String user = System.getProperty("user");
        if (user != null) {
            type(login, R.id.txtUsername, user);
            // A missing password property becomes an empty string, which the login form then
            // refuses.
            type(login, R.id.txtPassword, System.getProperty("password", ""));
            login.findViewById(R.id.btnLogin).performClick();
            // Either outcome ends the wait: success finishes the login screen, and a refusal shows
            // a toast.
            waitFor(() -> login.isFinishing() || shadowOf(app).getShownToasts().size() > 0);
            if (!login.isFinishing()) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            // The main screen is waited on until its progress dialog is closed and every tile icon
            // is loaded, so the picture shows the finished grid.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> !main.pDialog.isShowing() && MainScreenTest.iconsShown(MainScreenTest.grid(main)));
            show(main, "main");
        }
    }

    private static void show(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        // The measured size equals the bitmap's size, so the drawing fills the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Try-with-resources closes the file even if compress fails. If the target directory does
        // not exist, opening the stream throws and the IOException ends the run.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            // Quality has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start-" + name + ".png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden texts
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, such as "[Username]". Other empty
            // TextViews yield "" and are skipped below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            // The recursion visits children in layout order, so the printed texts follow the view
            // tree depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
