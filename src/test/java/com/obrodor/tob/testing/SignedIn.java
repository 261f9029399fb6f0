/*
 * Puts the app in a signed-in state. StubServer is reset to its seed first. Then the server's
 * session for the email is stored as the token, and the uid and login flag go into preferences.
 */
package com.obrodor.tob.testing;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.server.StubServer;

import java.io.IOException;

/**
 * Starts a test signed in, as LoginManager.saveLogin leaves the app: the stand-in server back at
 * its seed, a session for the account, its uid and the login flag stored.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static void as(String email, String uid) throws IOException {
        StubServer.shared().reset();
        SessionHelper.setToken(StubServer.shared().session(email));
        PreferenceUtils.putString2("uid", uid);
        PreferenceUtils.putBoolean2("is_login", true);
    }
}
