/*
 * Checks the password change on AccountSettingActivity. A successful change is proven by logging
 * in with the new password through the app's request queue. Each refusal is proven by a login with
 * the refused password that still fails.
 */
package com.obrodor.tob.modules.settings;

import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.LoginBean;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/**
 * The password change on the account screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    private AccountSettingActivity activity;

    @Before
    public void openSignedIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        activity = Robolectric.setupActivity(AccountSettingActivity.class);
        final TextView company = (TextView) activity.findViewById(R.id.tv_company_name);
        // The company name comes from the server, so a non-empty name means the screen's account
        // answer was delivered before any field is filled.
        Loopers.idleUntil(() -> company.getText().length() > 0, 10000);
    }

    private void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText(confirmPassword);
        // The toast is reset first, so the wait below ends only on the toast this click raises and
        // not on one from an earlier change.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_change_pwd).performClick();
        Loopers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
    }

    private int login(String password) {
        // Logs in through AppApi rather than the screen. The first test treats err_no 0 as a
        // successful login.
        LoginBean answer = Requests.send((done, failed) -> AppApi.login("hr@xinghe.example", password, "", done, failed));
        return answer.err_no;
    }

    @Test
    public void theRightOldPasswordSavesTheNewOneForTheNextLogin() {
        changePassword("xinghe123", "abc12345", "abc12345");
        assertEquals(activity.getString(R.string.account_saved), ShadowToast.getTextOfLatestToast());
        // A working login with the new password shows the server stored it, not just that the
        // screen showed a message.
        assertEquals(0, login("abc12345"));
    }

    @Test
    public void aWrongOldPasswordIsShownAndABadOrUnconfirmedNewOneIsRefusedBeforeAnyRequest() {
        changePassword("wrong", "abc12345", "abc12345");
        // This message is compared as a literal, unlike the resource strings used for the other
        // outcomes.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // The stand-in takes any new password, so a request would have let "123456" log in.
        changePassword("xinghe123", "123456", "123456");
        assertEquals(activity.getString(R.string.pwd_rule), ShadowToast.getTextOfLatestToast());
        assertEquals(150002, login("123456"));

        // The confirmation differs in its last character, so the login below with the first new
        // password must still fail.
        changePassword("xinghe123", "abc12345", "abc12346");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(150002, login("abc12345"));
    }
}
