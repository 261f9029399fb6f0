/*
 * Converts raw salary, work-year, duration, time-of-day and gender values into localized display
 * strings, validates passwords and phone numbers, and looks up cities. Callers pass a Context for
 * resource strings; the two salary formatters share one branch structure and roundToString,
 * differing only in separator and letter case. findCityByName reads provinces from the
 * LocationRepository singleton, so it finds only cities that repository already holds.
 */
package com.obrodor.tob.activities;

import android.content.Context;
import android.text.TextUtils;

import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.LegalResult;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.beans.Province;
import com.obrodor.tob.location.LocationRepository;
import com.obrodor.tob.res.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * format salary range as Xk-Yk
     * @param from lower bound
     * @param to upper bound
     */
    public static String formatSalaryK(int from, int to, Context context) {
        // Amounts become thousands as floats, and anything under 1000 counts as 0, meaning no
        // bound. Branches compare unrounded floats but print Math.round results: (8000, 15000)
        // gives 8k-15k, (5000, 0) gives 5k plus the above text. The final else runs only when both
        // are positive and lower exceeds upper, printing upper, so (20000, 15000) gives 15k plus
        // within.
        StringBuffer sb = null;
        float lower = (float) from/1000;
        float upper = (float) to/1000;
        if (from < 1000) {
            lower = 0;
        }
        if (to < 1000) {
            upper = 0;
        }
        String roundL = roundToString(lower);
        String roundU = roundToString(upper);
        sb = new StringBuffer();
        if (lower == 0 && upper == 0) {
            sb.append(context.getString(R.string.negotiable));
        } else {
            if (lower > 0 && upper > lower) {
                sb.append(roundL);
                sb.append("k");
                sb.append("-");
                sb.append(roundU);
                sb.append("k");
            } else if (lower == upper){
                sb.append(roundL);
                sb.append("k");
            } else if (lower > 0 && upper == 0){
                sb.append(roundL);
                sb.append("k");
                sb.append(context.getString(R.string.above));
            } else if (upper > 0 && lower == 0){
                sb.append(roundU);
                sb.append("k");
                sb.append(context.getString(R.string.within));
            } else {
                float u = upper > 0 ? upper : lower;
                if (u == upper) {
                    sb.append(roundU);
                } else {
                    sb.append(roundL);
                }
                sb.append("k");
                sb.append(context.getString(R.string.within));
            }
        }
        return sb != null && sb.length() > 0 ? sb.toString() : "";
    }

    /**
     * format salary range as Xk~Yk style to be presented
     * @param from lower bound
     * @param to upper bound
     * @return formatted string
     */
    public static String formatSalaryKWithTilde(int from, int to, Context context){
        // Same branches as formatSalaryK, but a range uses a spaced full-width tilde and one
        // uppercase K after the upper bound, so (8000, 15000) gives 8 ～ 15K.
        StringBuffer sb = null;
        float lower = (float) from/1000;
        float upper = (float) to/1000;
        if (from < 1000) {
            lower = 0;
        }
        if (to < 1000) {
            upper = 0;
        }
        String roundL = roundToString(lower);
        String roundU = roundToString(upper);
        sb = new StringBuffer();
        if (lower == 0 && upper == 0) {
            sb.append(context.getString(R.string.negotiable));
        } else {
            if (lower > 0 && upper > lower) {
                sb.append(roundL);
                sb.append(" ～ ");
                sb.append(roundU);
                sb.append("K");
            } else if (lower == upper){
                sb.append(roundL);
                sb.append("K");
            } else if (lower > 0 && upper == 0){
                sb.append(roundL);
                sb.append("K");
                sb.append(context.getString(R.string.above));
            } else if (upper > 0 && lower == 0){
                sb.append(roundU);
                sb.append("K");
                sb.append(context.getString(R.string.within));
            } else {
                float u = upper > 0 ? upper : lower;
                if (u == upper) {
                    sb.append(roundU);
                } else {
                    sb.append(roundL);
                }
                sb.append("K");
                sb.append(context.getString(R.string.within));
            }
        }
        return sb != null && sb.length() > 0 ? sb.toString() : "";
    }

    /**
     * Only the first entry is shown; if it is null or unnamed the result is empty even when later
     * cities have names, and the etc text is added only when more than one entry exists.
     */
    public static String formatFirstCityName(List<Position.City> cities, Context context) {
        if (cities != null && cities.size() > 0) {
            StringBuffer sb = new StringBuffer();

            if (cities.get(0) != null && !SystemUtils.isEmptyOrNull(cities.get(0).city_name)) {
                sb.append(cities.get(0).city_name);
                if (cities.size() > 1) {
                    sb.append(context.getString(R.string.etc));
                }
            }
            return sb != null && sb.length() > 0 ? sb.toString() : "";
        } else {
            return "";
        }
    }

    /**
     * Null or unnamed entries are skipped; [A, B] gives [A/B], and a list with no named city
     * returns the empty string rather than brackets.
     */
    public static String formatCityList(List<Position.City> cities, Context context) {
        if (cities != null && cities.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i) != null
                        && !SystemUtils.isEmptyOrNull(cities.get(i).city_name)) {
                    sb.append(cities.get(i).city_name);
                    if (i != cities.size() - 1) {
                        sb.append("/");
                    }
                }
            }
            if (sb.toString().equals("[")) {
                return "";
            } else {
                sb.append("]");
                return sb.toString();
            }
        } else {
            return  "";
        }
    }

    /**
     * The text is split on commas, not parsed as JSON: a,b gives a plus the etc text, and input of
     * only commas splits to an empty array, giving the empty string.
     */
    public static String formatFirstTag(Context context, String categoryIdsJson) {
        String tagString = "";
        if (!TextUtils.isEmpty(categoryIdsJson)) {
            String[] tags = categoryIdsJson.split(",");
            if (tags == null || tags.length <= 0) {
                tagString = "";
            } else {
                tagString = tags[0];
                tagString += tags.length > 1 ? context.getResources().getString(R.string.etc) : "";
            }
        }
        return tagString;
    }

    /**
     * Only positive bounds count: (3, 5) gives 3, the splitter, 5 and the year text; (4, 4) gives
     * 4 plus year; (3, 0) adds the above text; pairs such as (5, 3) or (0, 5) give the unlimit
     * text.
     */
    public static String formatWorkYears (int years_or_low, int upper, Context context, String spliter) {

        String result = "";
        StringBuffer sb = new StringBuffer();
        if (years_or_low > 0 && upper > 0 && upper > years_or_low) {
            sb.append(years_or_low);
            sb.append(spliter);
            sb.append(upper);
            sb.append(context.getString(R.string.year));
        } else if (years_or_low > 0 && upper > 0 && upper == years_or_low) {
            sb.append(years_or_low);
            sb.append(context.getString(R.string.year));
        } else if (years_or_low > 0 && upper == 0) {
            sb.append(years_or_low);
            sb.append(context.getString(R.string.year));
            sb.append(context.getString(R.string.above));
        } else {
            sb.append(context.getString(R.string.unlimit));
        }
        result = sb != null && sb.length() > 0 ? sb.toString() : result;
        return result;
    }

    /**
     * Rounds to one decimal with DecimalFormat, parses that back and compares it with its floor:
     * 2.04 becomes 2.0 and returns false, while 2.3 returns true.
     */
    private static boolean hasFractionalPart(float realNumber) {
        float mDecimalPart;

        DecimalFormat noFormat = new DecimalFormat(".0");
        String formattedNum = noFormat.format(realNumber);
        mDecimalPart = Float.valueOf(formattedNum);
        return (int) Math.floor(mDecimalPart) - mDecimalPart != 0;
    }

    /**
     * The #.# pattern keeps at most one decimal and drops a trailing zero, so 8.0 prints as 8 and
     * 8.3 stays 8.3.
     */
    private static String formatOneDecimal(float realNumber) {
        DecimalFormat noFormat = new DecimalFormat("#.#");
        return noFormat.format(realNumber);
    }

    /**
     * Math.round on a float rounds halves up, so 8.5 gives 9 and 8.4 gives 8.
     */
    private static String roundToString(float f) {
        return String.valueOf(Math.round(f));
    }

    /**
     * 验证密码的规则
     * @param password 待验证的密码
     * @return true 是合法的密码， false 不是合法的密码
     */
    public static boolean isValidPassword(String password) {
        // The lookahead demands at least one ASCII letter, and the rest limits the input to 6 to
        // 16 ASCII letters or digits: abc123 passes, 123456 and abc12! fail.
        String regex = "^(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Checks only emptiness and length, in that order, so 123456 is legal here although
     * isValidPassword rejects it; msg is empty exactly when isLegal is true.
     */
    public static LegalResult validatePassword(Context context, String password) {
        LegalResult lr = new LegalResult();
        if (TextUtils.isEmpty(password)) {
            lr.isLegal = false;
            lr.msg = context.getString(R.string.login_pwd_empty);
        } else if (password.length() < 6) {
            lr.isLegal = false;
            lr.msg = context.getString(R.string.login_pwd_less_6);
        } else if (password.length() > 16) {
            lr.isLegal = false;
            lr.msg = context.getString(R.string.login_pwd_more_16);
        } else {
            lr.isLegal = true;
            lr.msg = "";
        }
        return lr;
    }

    public static String formatDuration(long millis, Context context) {
        if (millis <= 0) {
            return "";
        }

        // Milliseconds are cut to whole minutes, then split into hours and leftover minutes:
        // 5400000 gives 90 minutes, printed as 1 plus hour and 30 plus min; under a minute both
        // parts are zero and the result is empty.
        long minutes = millis/(60 * 1000);
        long hours = (long)Math.floor(minutes / 60);
        long mins = minutes % 60;

        StringBuilder sb = new StringBuilder();

        if (0L != hours) {
            sb.append(hours);
            sb.append(context.getString(R.string.hour));
        }
        if (0L != mins) {
            sb.append(mins);
            sb.append(context.getString(R.string.min));
        }

        return sb.toString();
    }

    public static long timeOfDayMillis(Date date) {
        Long rs = 0L;
        // Hour and minute come from the default time zone and seconds are dropped; 14:30 gives
        // 14*3600000 + 30*60000 = 52200000, and even 23:59 stays within int range before being
        // added to the Long.
        String HHmm = new SimpleDateFormat("HH:mm").format(date);
        Logger.debug("hhmm:"+HHmm);
        String[] arr = HHmm.split("\\:");
        StringBuilder sb = new StringBuilder();
        if (arr != null && arr.length == 2) {
            Logger.debug("hhmm arr[0]:" + arr[0] + "arr[1]:" + arr[1]);
            if (Integer.parseInt(arr[0]) != 0) {
                rs += (Integer.parseInt(arr[0]))*60*60*1000;
            }
            if (Integer.parseInt(arr[1]) != 0) {
                rs += Integer.parseInt(arr[1])*60*1000;
            }
        }
        return rs;
    }

    /**
     * Null, empty and U give the empty label, and so does any code other than F or M.
     */
    public static String genderToLabel(Context context, String genderCode) {
        String genderLabel = "";
        if(TextUtils.isEmpty(genderCode) || genderCode.equals("U")) {
            genderLabel = "";
        } else if (genderCode.equals("F")) {
            genderLabel = context.getResources().getString(R.string.lady);
        } else  if (genderCode.equals("M")) {
            genderLabel = context.getResources().getString(R.string.gentleman);
        }
        return genderLabel;
    }

    /**
     * Inverse of genderToLabel for its two labels; any other label is returned unchanged as the
     * code.
     */
    public static String labelToGenderCode(Context context, String genderLabel) {
        String genderCode = genderLabel;
        if (genderLabel.equals(context.getResources().getString(R.string.gentleman))) {
            genderCode = "M";
        } else if (genderLabel.equals(context.getResources().getString(R.string.lady))) {
            genderCode = "F";
        }
        return genderCode;
    }

    public static boolean isValidPhone(String mobiles) {
        // The pattern is anchored at both ends, so find must still cover the whole input: optional
        // plus, one to six digits, optional space or dash, then at least five digits, spaces or
        // dashes; +86 138-0000 and 12345678 both pass.
        String regex = "^(\\+?\\d{1,6}[\\s-]?)[0-9\\s-]{5,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.find();
    }

    /**
     * A null or empty target returns false before the list is scanned.
     */
    public static boolean containsValue(List<String> strings, String target) {
        boolean rs = false;
        if (SystemUtils.isEmptyOrNull(target)) {
            return rs;
        }
        if (strings == null || strings.size() <= 0) {
            return rs;
        }
        for (int i = 0; i < strings.size(); i++) {
            if (target.equals(strings.get(i))) {
                return true;
            }
        }
        return rs;
    }

    /**
     * Returns JSON text for an array holding one empty-string element, not an empty array.
     */
    public static String emptyJsonArray() {
        return "[\"\"]";
    }

    /**
     * Groups each province's cities by province id, so a repeated id keeps only the last list. The
     * break exits only the inner loop, so a name present in several groups returns the match met
     * last in the map's iteration order; no match or an empty name gives null.
     */
    public static City findCityByName(String cityName, Context context) {
        City city = null;
        if (SystemUtils.isEmptyOrNull(cityName)) {
            return city;
        }
        LocationRepository locationRepository = LocationRepository.getInstance();
        List<Province> provinceList = locationRepository.getProvinces();

        Map<String, List<City>> cityGroups = MapUtils.newMap();

        for (Province item : provinceList) {
            cityGroups.put(item.id, item.childCities);
        }
        Collection<List<City>> cityGroupLists = cityGroups.values();
        for (List<City> cityLists : cityGroupLists) {
            for (int i = 0; i < cityLists.size(); i++) {
                if (cityName.equals(cityLists.get(i).name)) {
                    city = cityLists.get(i);
                    break;
                }
            }
        }
        return city;
    }

}
