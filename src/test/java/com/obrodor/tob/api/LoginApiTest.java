/*
 * Drives login end to end under Robolectric. Each test adds an AppApi request to the application's
 * request queue and idles the main looper until the success callback stores the parsed bean. It
 * then checks that bean and the token SessionHelper holds. The error callback fails the test, so
 * even a refused login must arrive as a parsed bean with a nonzero err_no. A second request, for
 * account info, shows whether the first request's session was kept and sent.
 */
package com.obrodor.tob.api;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.server.StubServer;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.beans.AccountAndMsgBean;
import com.obrodor.tob.beans.LoginBean;
import com.obrodor.tob.testing.Loopers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The login round trip: AppApi.login sent through AppToB's queue to the stand-in server, and the
 * session cookie it sets carried by later requests.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    private AppToB app;

    @Before
    public void setUp() throws IOException {
        // Returns the shared server to its starting state before each test, so logins made by an
        // earlier test do not carry over.
        StubServer.shared().reset();
        // The application under test is AppToB, whose request queue every request in this class
        // goes through.
        app = (AppToB) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the looper until the callback has filled the reference, with 10000 as the limit, then
     * returns whatever the reference holds.
     */
    private static <T> T await(AtomicReference<T> answer) {
        Loopers.idleUntil(() -> answer.get() != null, 10000);
        return answer.get();
    }

    @Test
    public void loginGivesTheUidAndLaterRequestsCarryTheSession() {
        AtomicReference<LoginBean> login = new AtomicReference<>();
        // A refused request would land in the error lambda and fail the test at once, not just
        // time out.
        app.getRequestQueue().add(AppApi.login("hr@xinghe.example", "xinghe123", "push-token", login::set, e -> fail(String.valueOf(e))));
        assertEquals(0, await(login).err_no);
        assertEquals("1001", login.get().results.uid);
        // The token is also the assertion message, so a failure prints the value that was stored.
        assertTrue(SessionHelper.getToken(), SessionHelper.getToken().startsWith("TOBSESSID="));

        AtomicReference<AccountAndMsgBean> account = new AtomicReference<>();
        app.getRequestQueue().add(AppApi.getAccountInfo(account::set, e -> fail(String.valueOf(e))));
        assertEquals(0, await(account).err_no);
        assertEquals("hr@xinghe.example", account.get().results.accountInfo.email);
    }

    @Test
    public void wrongPasswordGivesTheServersMessageAndNoSession() {
        AtomicReference<LoginBean> login = new AtomicReference<>();
        // The wrong password still arrives through the success callback, carrying a nonzero err_no
        // and the server's err_msg.
        app.getRequestQueue().add(AppApi.login("hr@xinghe.example", "wrong", "", login::set, e -> fail(String.valueOf(e))));
        assertEquals(150002, await(login).err_no);
        assertEquals("邮箱或密码错误", login.get().err_msg);
        // No token is stored after a refusal, so the account request below goes out without a
        // session.
        assertNull(SessionHelper.getToken());

        AtomicReference<AccountAndMsgBean> account = new AtomicReference<>();
        app.getRequestQueue().add(AppApi.getAccountInfo(account::set, e -> fail(String.valueOf(e))));
        // Without a session, the account request is answered with its own nonzero err_no rather
        // than the account.
        assertEquals(150001, await(account).err_no);
    }
}
