/*
 * Requests one position through PositionDetailLoader, and onDetailLoaded fills fixed text views
 * from the result. Empty pieces are dropped from the combined basic line. setText turns null into
 * an empty string, so a missing field leaves its view blank.
 */
package com.obrodor.tob.modules.position;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.PositionDetailResults;
import com.obrodor.tob.presenter.position.PositionDetailLoader;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the company's positions, by the int extra position_id: name, department, salary, cities,
 * degree and experience, the company and address, the description and the requirements.
 */
public class PositionDetailActivity extends BaseActivity implements PositionDetailLoader.DetailListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail);
        setupTitleBar(getText(R.string.position_detail_title));
        // If the extra is missing, id 0 is loaded.
        new PositionDetailLoader(this, this).loadDetail(getIntent().getIntExtra("position_id", 0));
    }

    @Override
    public void onDetailLoaded(PositionDetailResults results) {
        dismissDialogs();
        // A null result leaves the views as they were laid out.
        if (results == null) {
            return;
        }
        String name = results.name;
        // Example: name Engineer with architecture_name Backend is shown as Engineer [Backend].
        if (!SystemUtils.isEmptyOrNull(results.architecture_name)) {
            name = name + " [" + results.architecture_name + "]";
        }
        setText(R.id.tv_name, name);
        List<String> parts = new ArrayList<>();
        addPart(parts, FormatUtils.formatSalaryK(results.salary_begin, results.salary_end, this));
        addPart(parts, FormatUtils.formatCityList(results.cities, this));
        addPart(parts, results.degree_name);
        addPart(parts, FormatUtils.formatWorkYears(results.experience_begin, results.experience_end, this, "-"));
        // Only non-empty parts are joined, so a missing degree gives salary / cities / experience
        // with no empty slot between the slashes.
        setText(R.id.tv_basic, TextUtils.join(" / ", parts));
        setText(R.id.tv_company, results.corporation_name);
        setText(R.id.tv_address, results.address);
        setText(R.id.tv_description, results.description);
        setText(R.id.tv_requirement, results.requirement);
    }

    private void addPart(List<String> parts, String part) {
        if (!SystemUtils.isEmptyOrNull(part)) {
            parts.add(part);
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }

    @Override
    public void onDetailError() {
        dismissDialogs();
    }
}
