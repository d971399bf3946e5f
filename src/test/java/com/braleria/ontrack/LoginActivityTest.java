/*
 * Checks the login round trip. A successful login sets the session flag and stores the user row;
 * LoginActivity then skips its form and starts MainActivity; and logging out from the main menu
 * clears both. A second test shows that a missing password and a wrong password leave the session
 * flag unset and no user stored.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braleria.ontrack.apihelper.SessionManager;
import com.braleria.ontrack.models.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginStoresTheUserAndLogoutAsksAgain() {
        login("andi", "andi123");
        assertTrue(new SessionManager(app).isLoggedIn());
        // The stored user row must carry the id the server gave for this user.
        assertEquals("1", new DatabaseHelper(app).getUser().getUser_ID());

        // A stored login skips the form.
        LoginActivity again = open(LoginActivity.class);
        // With a stored login, the screen finishes during creation and forwards to MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again));

        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.logout);
        assertEquals(LoginActivity.class.getName(), next(main));
        assertFalse(new SessionManager(app).isLoggedIn());
        // After logout the user row is still readable, but its id is null.
        assertNull(new DatabaseHelper(app).getUser().getUser_ID());
        // Once logged out, LoginActivity keeps its form open.
        assertFalse(open(LoginActivity.class).isFinishing());
    }

    @Test
    public void refusedLoginsStoreNothing() {
        LoginActivity login = open(LoginActivity.class);
        // Only the username is filled, so the local check refuses at once with a toast and nothing
        // is sent.
        type(login, R.id.txtUsername, "andi");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Mohon isi Username dan Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.txtPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password needs a server reply, so the test waits for the toast instead of
        // checking right away.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Wrong password"));
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(app).isLoggedIn());
        assertNull(new DatabaseHelper(app).getUser().getUser_ID());
    }
}
