/*
 * Drives a screen that publishes a position: buildParams turns four form strings into a
 * MicroPostsParams, publish sends it through the activity's request queue, and showChooser fills a
 * TextView from an option picker. The labels showChooser offers come from the same string arrays
 * that experienceRange and degreeId compare against, so a picked label maps back to a range or id
 * by its position in that array. Outcomes reach the screen through PublishView: onRefresh before
 * sending, then onPublishSuccess or onCancel. pickerView holds the open picker and is set back to
 * null when it is dismissed.
 */
package com.obrodor.tob.presenter.position;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.Logger;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.MicroPostsParams;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishPresenter {

    private BaseActivity activity;
    private PublishView listener;
    private OptionsPicker pickerView;

    /**
     * The private no-argument constructor leaves the two-argument form as the only way to build an
     * instance from outside the class.
     */
    private PublishPresenter() {
    }

    public PublishPresenter(BaseActivity activity, PublishView listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Does nothing when activity or params is null, which is what buildParams returns for
     * incomplete input; otherwise onRefresh fires before the request is queued.
     */
    public void publish(MicroPostsParams params) {
        if (activity != null && params != null) {
            if (listener != null) {
                listener.onRefresh();
            }

            activity.addRequest(AppApi.publishPosition(params,
                    new Response.Listener<ApiError>() {
                        @Override
                        public void onResponse(ApiError response) {
                            // A null response or a non-zero err_no counts as failure; only a
                            // non-null one goes to handleApiError, and either way onCancel follows
                            // so every onRefresh is matched by onCancel or onPublishSuccess.
                            if (response == null || response.err_no != 0) {
                                if (response != null) {
                                    activity.handleApiError(response);
                                }
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onPublishSuccess();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or parse failures are handed to the activity first, then end
                            // the refresh with onCancel just as an API error does.
                            activity.handleVolleyError(error);
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    }));
        }
    }

    /**
     * Preselects the row whose label equals the TextView's current text, as found by
     * findOptionIndex, and writes the chosen label back into that same TextView.
     */
    public void showChooser(final TextView textView, ChooserType chooserType) {
        String[] data = null;
        switch (chooserType) {
            case WORK_EXP:
                data = activity.getResources().getStringArray(R.array.work_exp_array);
                break;
            case MIN_EDU:
                data = activity.getResources().getStringArray(R.array.min_edu_array);
                break;
        }
        if (data != null) {
            // Copied into an ArrayList held in a final local so the select callback can look the
            // chosen label up by index.
            final ArrayList<String> options1Items = new ArrayList<>(Arrays.asList(data));

            int selectionIndex = DialogUtils.findOptionIndex(textView.getText().toString(), options1Items);
            pickerView = DialogUtils.createOptionsPicker(activity, options1Items,
                    "", selectionIndex, new OptionsPicker.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3) {
                            // Only the first column index is read, since the picker is given a
                            // single list.
                            textView.setText(options1Items.get(option1));
                        }
                    }, new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            // Clears the reference once the picker closes; the next showChooser
                            // call builds a new one.
                            pickerView = null;
                        }
                    });
            SystemUtils.hideKeyboard(textView);
            pickerView.show();
        }
    }

    /**
     * Expects exactly four strings in the order name, city, experience, degree. Any other count
     * returns null with no toast, while four strings with one null or empty show the
     * publish_before_complete toast and also return null.
     */
    public MicroPostsParams buildParams(String... params) {
        MicroPostsParams microPostsParams = null;
        if (params != null && params.length == 4) {
            String name = params[0];
            String city = params[1];
            String experience = params[2];
            String degree = params[3];
            if (!SystemUtils.isEmptyOrNull(name) && !SystemUtils.isEmptyOrNull(city)
                    && !SystemUtils.isEmptyOrNull(experience) && !SystemUtils.isEmptyOrNull(degree)) {
                microPostsParams = new MicroPostsParams();
                // When findCityByName returns null, cityToJson gives an empty string, so city_ids
                // is set to empty rather than left unset.
                City city1 = FormatUtils.findCityByName(city, activity);
                String[] expArr = experienceRange(experience);

                // expArr is null only when activity is null here; a label matching no entry leaves
                // both range fields null.
                if (expArr != null) {
                    microPostsParams.experience_begin = expArr[0];
                    microPostsParams.experience_end = expArr[1];
                }

                microPostsParams.city_ids = cityToJson(city1);

                microPostsParams.name = name;
                // degreeId gives an empty string for a label not found in min_edu_array.
                microPostsParams.degree_id = degreeId(degree);
            } else {
                ToastUtils.showShortToastRes(R.string.publish_before_complete);
            }
        }
        return microPostsParams;
    }

    /**
     * Builds a one-element array such as [{"id":…,"name":…}]; a null city gives an empty string
     * instead of "[]".
     */
    private String cityToJson(City city) {
        String cityJson = "";

        if (city == null) {
            return cityJson;
        }
        JSONArray cityJsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("id", city.id);
            object.put("name", city.name);
            cityJsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cityJsonArray.toString();
    }

    // Maps a work-experience label to its [begin, end] range in years
    private String[] experienceRange(String experience) {
        if (!SystemUtils.isEmptyOrNull(experience) && this.activity != null) {
            String[] result = new String[2];
            String[] workExpArr = activity.getResources().getStringArray(R.array.work_exp_array);
            Logger.log("workExpArr length:" + workExpArr.length);
            // Matches by position in work_exp_array: index 1 gives 0 to 3, index 3 gives
            // ["5","8"], and index 9 gives 50 with an end of 0, the same end as index 0. A label
            // matching no entry returns an array of two nulls.
            if (experience.equals(workExpArr[0])) {
                result[0] = String.valueOf(0);
                result[1] = String.valueOf(0);
            } else if (experience.equals(workExpArr[1])) {
                result[0] = String.valueOf(0);
                result[1] = String.valueOf(3);
            } else if (experience.equals(workExpArr[2])) {
                result[0] = String.valueOf(3);
                result[1] = String.valueOf(5);
            } else if (experience.equals(workExpArr[3])) {
                result[0] = String.valueOf(5);
                result[1] = String.valueOf(8);
            } else if (experience.equals(workExpArr[4])) {
                result[0] = String.valueOf(8);
                result[1] = String.valueOf(12);
            } else if (experience.equals(workExpArr[5])) {
                result[0] = String.valueOf(12);
                result[1] = String.valueOf(15);
            } else if (experience.equals(workExpArr[6])) {
                result[0] = String.valueOf(15);
                result[1] = String.valueOf(20);
            } else if (experience.equals(workExpArr[7])) {
                result[0] = String.valueOf(20);
                result[1] = String.valueOf(30);
            } else if (experience.equals(workExpArr[8])) {
                result[0] = String.valueOf(30);
                result[1] = String.valueOf(50);
            } else if (experience.equals(workExpArr[9])) {
                result[0] = String.valueOf(50);
                result[1] = String.valueOf(0);
            }
            return result;
        } else {
            return null;
        }

    }

    // Maps a minimum-education label to its degree id
    private String degreeId(String degree) {
        String degree_id = "";
        if (!SystemUtils.isEmptyOrNull(degree) && this.activity != null) {
            String[] degreeArr = activity.getResources().getStringArray(R.array.min_edu_array);
            // Ids do not follow array order: index 0 maps to 1, index 1 to 4, index 2 to 2, index
            // 3 to 3, so the second label yields "4".
            if (degree.equals(degreeArr[0])) {
                degree_id = String.valueOf(1);
            } else if (degree.equals(degreeArr[1])) {
                degree_id = String.valueOf(4);
            } else if (degree.equals(degreeArr[2])) {
                degree_id = String.valueOf(2);
            } else if (degree.equals(degreeArr[3])) {
                degree_id = String.valueOf(3);
            }
        }
        return degree_id;
    }

    /**
     * Selects which string array showChooser loads into the picker.
     */
    public enum ChooserType {
        WORK_EXP, MIN_EDU;
    }

    /**
     * Adds a success callback to the onRefresh and onCancel pair that publish drives.
     */
    public interface PublishView extends OnRefreshListener {
        void onPublishSuccess();
    }
}
