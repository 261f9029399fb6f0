/*
 * Backs the screen that sends an invitation through savePurposeInvite: it loads position details,
 * lets the user pick an expected monthly salary and submits the invitation. Salary text and
 * numbers are converted both ways against the monthly_salary_arr string array. parseSalaryRange
 * turns displayed text into floor and ceiling strings for the request, and formatSalaryRange turns
 * stored numbers back into display text. sendBootyCallWithSalary is the checked entry point: it
 * validates the inputs, parses the salary and then calls sendBootyCall. Both network calls queue
 * on the activity and report to the view through onRefresh, a result callback or onCancel.
 */
package com.obrodor.tob.presenter.yueta;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.analytics.Analytics;
import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.BootyCallsBean;
import com.obrodor.tob.beans.PositionInfoBean;
import com.obrodor.tob.beans.PositionInfoResults;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BootyCallPresenter {

    private BaseActivity activity;
    private BootyCallView view;
    /**
     * Holds the picker only while it is on screen; its dismiss listener sets this back to null.
     */
    private OptionsPicker salaryPicker;

    public BootyCallPresenter() {
    }

    public BootyCallPresenter(BaseActivity activity, BootyCallView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadPositionInfo(String position_id) {
        if (activity != null) {
            // An empty position_id returns before onRefresh, so the view is never put into a
            // refresh state that it would then have to leave.
            if (!SystemUtils.isEmptyOrNull(position_id)) {
                if (view != null) {
                    view.onRefresh();
                }
                activity.addRequest(AppApi.getPositionInfo(position_id, new Response.Listener<PositionInfoBean>() {
                    @Override
                    public void onResponse(PositionInfoBean result) {
                        if (result != null && result.err_no == 0) {
                            if (view != null) {
                                view.onPositionInfoLoaded(result.results);
                            }
                        } else {
                            if (result != null) {
                                activity.handleApiError(result);
                            }
                            if (view != null) {
                                view.onCancel();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Here the view is cancelled before the activity handles the Volley error,
                        // the reverse of the order used in the other error listeners.
                        if (view != null) {
                            view.onCancel();
                        }
                        activity.handleVolleyError(error);
                    }
                }));
            }
        }
    }

    public void sendBootyCall(int src, String source_code, String cv_star_id, String invite_id, String salary_floor, String salary_ceil, String phone, String intro, String resume_name, int deliver) {
        if (activity != null) {

            if (view != null) {
                view.onRefresh();
            }

            activity.addRequest(AppApi.savePurposeInvite(src, source_code, cv_star_id, invite_id, salary_floor, salary_ceil, phone, intro, resume_name, deliver, new Response.Listener<BootyCallsBean>() {
                @Override
                public void onResponse(BootyCallsBean result) {
                    if (result != null && result.err_no == 0) {
                        // The analytics event is logged only when err_no is 0, so failed sends are
                        // not counted.
                        Analytics.onEvent(activity, "yueta_send");
                        if (view != null) {
                            view.onBootyCallSent(result);
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (view != null) {
                            view.onCancel();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.handleVolleyError(error);
                    if (view != null) {
                        view.onCancel();
                    }
                }
            }));

        }
    }

    /**
     * 选择期望月薪
     */
    public void showSalaryPicker(final TextView salary) {
        // Reads activity and salary without null checks, so this needs the two-argument
        // constructor and a non-null TextView.
        String[] salaryArr = activity.getResources().getStringArray(R.array.monthly_salary_arr);
        final ArrayList<String> salaryOptions = new ArrayList<>(Arrays.asList(salaryArr));
        // The picker opens on the option whose text matches what the TextView shows now, as found
        // by findOptionIndex.
        int selectedIndex = DialogUtils.findOptionIndex(salary.getText().toString(), salaryOptions);
        salaryPicker = DialogUtils.createOptionsPicker(activity, salaryOptions, "", selectedIndex, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the index of the first wheel is used, and the chosen option's text is
                // written into the TextView unchanged.
                salary.setText(salaryOptions.get(options1));
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                salaryPicker = null;
            }
        });
        // The keyboard is hidden first so that the soft keyboard and the picker are not open at
        // the same time.
        SystemUtils.hideKeyboard(salary);
        salaryPicker.show();
    }

    public String[] parseSalaryRange(String salary_range) {
        // Stays null when activity is missing or salary_range is empty; every other path returns a
        // two-element array whose slots hold at least the empty string.
        String[] salaryInfos = null;
        if (activity != null) {
            if (!SystemUtils.isEmptyOrNull(salary_range)) {
                String[] salary_options = activity.getResources().getStringArray(R.array.monthly_salary_arr);
                salaryInfos = new String[2];
                // The ten preset options map by index to fixed pairs; for example, the text of
                // option 4 yields {"8", "12"} and option 9 yields {"50", "0"}. The chain reads
                // indices 0 to 9 in turn, so the array resource needs ten entries unless an
                // earlier one matches.
                if (salary_range.equals(salary_options[0])) {
                    salaryInfos[0] = String.valueOf(0);
                    salaryInfos[1] = String.valueOf(0);
                } else if (salary_range.equals(salary_options[1])) {
                    salaryInfos[0] = String.valueOf(0);
                    salaryInfos[1] = String.valueOf(3);
                } else if (salary_range.equals(salary_options[2])) {
                    salaryInfos[0] = String.valueOf(3);
                    salaryInfos[1] = String.valueOf(5);
                } else if (salary_range.equals(salary_options[3])) {
                    salaryInfos[0] = String.valueOf(5);
                    salaryInfos[1] = String.valueOf(8);
                } else if (salary_range.equals(salary_options[4])) {
                    salaryInfos[0] = String.valueOf(8);
                    salaryInfos[1] = String.valueOf(12);
                } else if (salary_range.equals(salary_options[5])) {
                    salaryInfos[0] = String.valueOf(12);
                    salaryInfos[1] = String.valueOf(15);
                } else if (salary_range.equals(salary_options[6])) {
                    salaryInfos[0] = String.valueOf(15);
                    salaryInfos[1] = String.valueOf(20);
                } else if (salary_range.equals(salary_options[7])) {
                    salaryInfos[0] = String.valueOf(20);
                    salaryInfos[1] = String.valueOf(30);
                } else if (salary_range.equals(salary_options[8])) {
                    salaryInfos[0] = String.valueOf(30);
                    salaryInfos[1] = String.valueOf(50);
                } else if (salary_range.equals(salary_options[9])) {
                    salaryInfos[0] = String.valueOf(50);
                    salaryInfos[1] = String.valueOf(0);
                } else if (salary_range.contains("-")) {
                    // Free text with a dash is accepted only in the form floor-ceilK. The floor
                    // part must contain no K, and the ceiling part must contain a K or k, and its
                    // last character is cut off. Example: "6-9K" gives {"6", "9"}, while "6K-9K"
                    // or "6-9-12K" leaves both slots unset.
                    String[] salaries = salary_range.split("-");
                    if (salaries != null) {
                        if (salaries.length == 2) {
                            if (!salaries[0].contains("K") && !salaries[0].contains("k")) {
                                if (salaries[1].contains("K") || salaries[1].contains("k")) {
                                    salaryInfos[0] = salaries[0];
                                    salaryInfos[1] = salaries[1].substring(0, salaries[1].length() - 1);
                                }
                            }
                        }
                    }
                } else if (salary_range.contains(activity.getString(R.string.salary_less_prefix)) &&
                        (salary_range.contains("K") || salary_range.contains("k"))) {
                    // The text is sliced as a two-character prefix, a number and one trailing
                    // character. The characters from index 2 up to the last one become the
                    // ceiling, and the floor is set to 0.
                    salaryInfos[0] = String.valueOf(0);
                    salaryInfos[1] = salary_range.substring(2, salary_range.length() - 1);
                } else if (salary_range.contains(activity.getString(R.string.salary_more_prefix)) &&
                        (salary_range.contains("K") || salary_range.contains("k"))) {
                    // Uses the same slicing as the less-than case, but the number becomes the
                    // floor and the ceiling is 0.
                    salaryInfos[0] = salary_range.substring(2, salary_range.length() - 1);
                    salaryInfos[1] = String.valueOf(0);
                }
                // Any slot that no branch filled, including the slots for unrecognised text, ends
                // up as the empty string rather than null.
                if (SystemUtils.isEmptyOrNull(salaryInfos[0])) {
                    salaryInfos[0] = "";
                }
                if (SystemUtils.isEmptyOrNull(salaryInfos[1])) {
                    salaryInfos[1] = "";
                }
            }
        }
        return salaryInfos;
    }

    public String formatSalaryRange(int salary_floor, int salary_ceil) {
        // Returns the empty string when activity is null or no rule matches, for example floor 9
        // with ceiling 6, or equal non-zero values such as 5 and 5.
        String salary_range = "";
        if (activity != null) {
            String[] salary_options = activity.getResources().getStringArray(R.array.monthly_salary_arr);
            // Exact preset pairs are checked first, so a pair such as (0, 3) shows the preset text
            // rather than the generic salary_less text.
            if (salary_floor == 0 && salary_ceil == 0) {
                salary_range = salary_options[0];
            } else if (salary_floor == 0 && salary_ceil == 3) {
                salary_range = salary_options[1];
            } else if (salary_floor == 3 && salary_ceil == 5) {
                salary_range = salary_options[2];
            } else if (salary_floor == 5 && salary_ceil == 8) {
                salary_range = salary_options[3];
            } else if (salary_floor == 8 && salary_ceil == 12) {
                salary_range = salary_options[4];
            } else if (salary_floor == 12 && salary_ceil == 15) {
                salary_range = salary_options[5];
            } else if (salary_floor == 15 && salary_ceil == 20) {
                salary_range = salary_options[6];
            } else if (salary_floor == 20 && salary_ceil == 30) {
                salary_range = salary_options[7];
            } else if (salary_floor == 30 && salary_ceil == 50) {
                salary_range = salary_options[8];
            } else if (salary_floor == 50 && salary_ceil == 0) {
                salary_range = salary_options[9];
            } else if (salary_floor == 0 && salary_ceil > 0) {
                // Any other ceiling with a 0 floor is formatted into the salary_less string; for
                // example, (0, 4) passes "4" as its argument.
                salary_range = activity.getResources().getString(R.string.salary_less, String.valueOf(salary_ceil));
            } else if (salary_floor > 0 && salary_ceil == 0) {
                salary_range = activity.getResources().getString(R.string.salary_more, String.valueOf(salary_floor));
            } else if (salary_floor > 0 && salary_ceil > 0 && salary_ceil > salary_floor) {
                // Example: floor 6 and ceiling 9 give "6-9K", the same shape that parseSalaryRange
                // splits back apart on the dash.
                salary_range = salary_floor + "-" + salary_ceil + "K";
            }
        }
        return salary_range;
    }

    /**
     * 预发约面
     */
    public void sendBootyCallWithSalary(int src, String source_code, String cv_star_id, String invite_id, String salary_range, String phone, String intro, String resume_name, int deliver) {
        // Range text that parseSalaryRange does not recognise is still sent, with empty floor and
        // ceiling strings.
        String salary_floor = "";
        String salary_ceil = "";
        // src, source_code and deliver are not checked. Every other text argument must be
        // non-empty, otherwise the send_before_complete toast is shown and nothing is sent.
        if (!SystemUtils.isEmptyOrNull(cv_star_id) && !SystemUtils.isEmptyOrNull(invite_id) && !SystemUtils.isEmptyOrNull(salary_range)
                && !SystemUtils.isEmptyOrNull(phone) && !SystemUtils.isEmptyOrNull(intro) && !SystemUtils.isEmptyOrNull(resume_name)) {
            String[] salaryInfos = parseSalaryRange(salary_range);
            if (salaryInfos != null && salaryInfos.length == 2) {
                salary_floor = salaryInfos[0];
                salary_ceil = salaryInfos[1];
            }
            sendBootyCall(src, source_code, cv_star_id, invite_id, salary_floor, salary_ceil, phone, intro, resume_name, deliver);
        } else {
            ToastUtils.showShortToastRes(R.string.send_before_complete);
        }
    }

    public interface BootyCallView extends OnRefreshListener {
        void onPositionInfoLoaded(PositionInfoResults result);

        void onBootyCallSent(BootyCallsBean bootyCallsBean);
    }

}
