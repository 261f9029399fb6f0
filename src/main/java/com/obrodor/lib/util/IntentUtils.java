/*
 * Builds and launches Intents. parseIntent turns a class-name string with optional key/value pairs
 * into an explicit Intent with string extras, which startActivityByName and
 * startActivityWithExtras then launch. Every launch goes through startIntent, which adds the task
 * and reorder flags. dial, sendMail and addContact first check canResolve, so nothing is started
 * when no app handles the intent.
 */
package com.obrodor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.obrodor.lib.AppContext;

public class IntentUtils {

    /**
     * Any installed activity matching the intent counts. An exception from the package manager
     * lookup is treated as no match rather than thrown.
     */
    public static boolean canResolve(Intent intent) {
        boolean isActivityFound = false;

        try {
            if (!AppContext.get().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                isActivityFound = true;
            }
        } catch (Exception e) {
            // Intentionally, do nothing
        }

        return isActivityFound;
    }

    // Format: className#key1|value1&key2|value2
    public static Intent parseIntent(String clsStr) {
        Intent resultIntent = null;
        if (!TextUtils.isEmpty(clsStr)) {

            // With more than one '#', the split has more than two parts and all parameters are
            // ignored, since only length 2 is handled below.
            String[] clsStrAndParam = clsStr.split("\\#");
            if (clsStrAndParam != null && clsStrAndParam.length != 0) {
                String normalClsStr = clsStrAndParam[0];

                Class<? extends Activity> cls = null;

                try {
                    // A class that cannot be found leaves cls null, and the method returns null.
                    // The cast is unchecked, so a class that is not an Activity still yields an
                    // Intent.
                    cls = (Class<Activity>) Class.forName(normalClsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (cls != null) {
                    // The Intent is bound to the application context; startIntent decides which
                    // task flags it gets.
                    resultIntent = new Intent(AppContext.get(), cls);

                    if (clsStrAndParam.length == 2) {
                        String extString = clsStrAndParam[1];
                        String[] exExtendString = extString.split("\\&");
                        if (exExtendString != null) {
                            Bundle mBundle = new Bundle();
                            for (int i = 0; i < exExtendString.length; i++) {
                                // A pair with no '|' or with more than one is skipped, and a
                                // repeated key keeps its last value. For example,
                                // "com.a.Main#tab|2&from|push" gives extras tab="2" and
                                // from="push", all as strings.
                                String[] param = exExtendString[i].split("\\|");
                                if (param != null && param.length == 2) {
                                    mBundle.putString(param[0], param[1]);
                                }
                            }
                            resultIntent.putExtras(mBundle);
                        }
                    }
                }

            }

        }
        return resultIntent;
    }

    public static void doNothing() {

    }

    public static void startActivityByName(Context from, String back) {
        if (!TextUtils.isEmpty(back)) {
            Intent backIntent = IntentUtils.parseIntent(back);
            if (backIntent != null) {
                startIntent(from, backIntent);
            }
        }
    }

    public static void startActivityWithExtras(Context from, String back, Bundle extras) {
        if (!TextUtils.isEmpty(back)) {
            Intent backIntent = IntentUtils.parseIntent(back);
            if (backIntent != null) {
                if (extras != null) {
                    // These are added after the parsed extras, so a key present in both takes its
                    // value from this bundle.
                    backIntent.putExtras(extras);
                }
                startIntent(from, backIntent);
            }
        }
    }

    public static void startIntent(Context from, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw, so application or service contexts get that flag added.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If the target is already running in its task, it is brought to the front instead of
        // being created again. SINGLE_TOP also avoids a new instance when the target is already on
        // top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        from.startActivity(intent);
    }

    /**
     * 拨打电话
     */
    public static void dial(Context context, String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        if (canResolve(intent)) {
            startIntent(context, intent);
        }
    }


    public static void sendMail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (canResolve(intent)) {
            startIntent(context, intent);
        }
    }

    public static void addContact(Context context, String number, String name) {
        // ACTION_INSERT_OR_EDIT lets the user choose a new or existing contact to receive the name
        // and number.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        // 添加为工作电话号码
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

        if (canResolve(intent)) {
            startIntent(context, intent);
        }
    }
}
