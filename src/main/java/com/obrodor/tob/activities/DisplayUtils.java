/*
 * Static helpers that build the HTTP header map and user agent for requests and turn bean data
 * into short display strings, coloured spans and label widths. No state is kept between calls;
 * helpers needing localized words read string resources through AppContext.get(), and parseGender
 * feeds genderIconRes, which needs a non-null Gender.
 */
package com.obrodor.tob.activities;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.net.SessionHelper;
import com.obrodor.lib.util.PackageUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.res.R;

import java.util.List;
import java.util.Map;

public class DisplayUtils {
    /**
     * Builds a fresh map on each call with two headers: User-Agent from buildUserAgent and Cookie
     * holding the session token exactly as SessionHelper returns it, with no name= prefix added.
     */
    public static Map<String, String> buildRequestHeaders() {
        Map<String, String> headerMap = MapUtils.newMap();
        String ua = buildUserAgent(AppContext.get());
        headerMap.put("User-Agent", ua);
        String sid = SessionHelper.getToken();
        // the session cookie is a secret, so only its presence is logged
        Logger.info("sessionId present: " + !TextUtils.isEmpty(sid));
        headerMap.put("Cookie", sid);
        Logger.info("headers:" + headerMap.keySet().toString());
        return headerMap;
    }

    /**
     * The result is a fixed product prefix, the app version name, a semicolon, then the value
     * looked up for the UMENG_CHANNEL meta-data entry.
     */
    public static String buildUserAgent(Context context) {
        String ua = "exampleco/android:"
                + PackageUtils.getVersionName(context) + ";"
                + SystemUtils.getMetaDataString("UMENG_CHANNEL", "PUB");
        Logger.verbose("ua: " + ua);
        return ua;
    }

    /**
     * Prepends two spaces before every name, then drops the first two characters, so [A, B] gives
     * A, two spaces, B; an empty list leaves length 0 and returns the empty string.
     */
    public static String joinEmployeeNames(List<EmployeeInfo> employees) {
        if (employees == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < employees.size();i++) {
            sb.append("  ").append(employees.get(i).name);
        }
        return sb.length() > 2 ? sb.substring(2) : "";
    }

    /**
     * With new items, the format receives newCount and the total newCount + feedbackcount, so 3
     * and 5 give arguments 3 and 8; zero or negative newCount ignores feedbackcount.
     */
    public static String feedbackCountText(int newCount, int feedbackcount) {
        return newCount <= 0
                ? AppContext.get().getString(R.string.no_feedback)
                : AppContext.get().getString(R.string.feedback_somebody_new, newCount, newCount + feedbackcount);
    }

    /**
     * A comma goes before every name and the first character is then cut, so [A, B] becomes A,B;
     * the empty check matters because substring(1) on an empty builder throws.
     */
    public static String joinCityNames(List<Position.City> cities) {
        if (cities == null || cities.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(Position.City city : cities) {
            sb.append(",").append(city.city_name);
        }
        return sb.substring(1);
    }

    /**
     * Null or empty tags are skipped so separators never double up, and the starting offset of
     * each separator is recorded; afterwards one character at each offset gets the colour. For [a,
     * empty, bc] the text is a / bc with a single offset, 1.
     */
    public static SpannableString buildColoredTagText(List<String> tags, int seperatorColor) {
        StringBuilder sb = new StringBuilder();
        List<Integer> splitPoss = CollectionUtils.newArrayList();
        for (int i=0;i<tags.size();i++) {
            String tag = tags.get(i);
            if (SystemUtils.isEmptyOrNull(tag)) {
                continue;
            }
            if (sb.length() > 0) {
                splitPoss.add(sb.length());
                sb.append(" / ");
            }
            sb.append(tag);
        }
        SpannableString sp = new SpannableString(sb.toString());
        for (int i=0;i<splitPoss.size();i++){
            int p = splitPoss.get(i);
            sp.setSpan(new ForegroundColorSpan(seperatorColor),p,p+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Without a start date the result is empty; the end becomes the untill_now text when stillWork
     * is Y or endDate is empty, otherwise S and E give S-E.
     */
    public static String formatPeriod(String startDate, String endDate, String stillWork) {
        String period = "";
        if (TextUtils.isEmpty(startDate)) {
            return period;
        }
        String closePeriod = AppContext.get().getString(R.string.untill_now);
        if ("Y".equals(stillWork)) {
            period = startDate + "-" + closePeriod;
        } else {
            if (TextUtils.isEmpty(endDate)) {
                period = startDate + "-" + closePeriod;
            } else {
                period = startDate + "-" + endDate;
            }
        }
        return  period;
    }

    /**
     * Inputs are already in thousands: (0,0) gives empty, (0,15) gives 15k, (8,0) gives 8k, a min
     * not below max such as (20,15) gives 20k, and (8,15) gives 8-15k.
     */
    public static String formatSalaryRangeShort(int min, int max) {
        String salary = "";
        if (min == 0) {
            salary = max == 0 ? "" : max + "k";
        } else {
            salary = max == 0 ? min + "k" : (min >= max ? min + "k" : (min + "-" + max + "k"));
        }
        return salary;
    }

    /**
     * Only exact M and F map to a gender; null, lowercase or any other code becomes UNKNOWN, so
     * the result is never null.
     */
    public static Gender parseGender(String code) {
        Gender gender = Gender.UNKNOWN;
        if ("M".equals(code)) {
            gender = Gender.MALE;
        } else if ("F".equals(code)){
            gender = Gender.FEMALE;
        } else {
            gender = Gender.UNKNOWN;
        }
        return gender;
    }

    /**
     * A null gender makes the switch throw NullPointerException, which parseGender's never-null
     * result avoids.
     */
    public static int genderIconRes(Gender gender) {
        int icon = R.drawable.ic_male_new;
        switch (gender) {
            case MALE: {
                icon = R.drawable.ic_male_new;
                break;
            }
            case FEMALE: {
                icon = R.drawable.ic_female_new;
                break;
            }
            default: {
                // Unknown
                icon = R.drawable.ic_gender_unknow;
                break;
            }
        }
        return icon;
    }

    /**
     * Widths are measured on half-width copies while the labels get the original texts. Only the
     * left width changes: wrap content when both fit or the left fits its maximum, else fullWidth
     * minus the right width if the right fits, else maxWidthLeft. Full 300, left 200 with max 180,
     * right 150 with max 160 gives 150.
     */
    public static void layoutTwoLabels(TextView leftLabel, TextView rightLabel, String leftText,
                                       String rightText, int fullWidth, int maxWidthLeft, int maxWidthRight) {
        String left = TextFormatter.toHalfWidth(leftText);
        String right = TextFormatter.toHalfWidth(rightText);

        int leftWidth = measureTextWidth(leftLabel.getPaint(), left);
        int rightWidth = measureTextWidth(rightLabel.getPaint(), right);

        if (leftWidth + rightWidth < fullWidth) {
            leftLabel.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (leftWidth <= maxWidthLeft) {
            leftLabel.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (rightWidth <= maxWidthRight) {
            leftLabel.getLayoutParams().width = fullWidth - rightWidth;
        } else {
            leftLabel.getLayoutParams().width = maxWidthLeft;
        }

        // The width was changed on the existing params object, so a layout pass must be requested
        // for it to take effect.
        leftLabel.requestLayout();

        leftLabel.setText(leftText);
        rightLabel.setText(rightText);
    }

    /**
     * The float width is truncated toward zero, so 99.9 pixels counts as 99.
     */
    public static int measureTextWidth(TextPaint paint, String text) {
        return (int)paint.measureText(text, 0, text.length());
    }

}
