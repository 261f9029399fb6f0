/*
 * Collects a position name and three chosen texts, and PublishPresenter turns them into
 * MicroPostsParams and publishes them. Experience and degree use presenter choosers that write
 * into their TextViews. The city comes from an embedded CityListFragment, whose callback, accept,
 * writes the city and hides the picker. The form keeps no state beyond the view texts, which are
 * read only when the title action is tapped.
 */
package com.obrodor.tob.modules.position;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.MicroPostsParams;
import com.obrodor.tob.location.CityFilter;
import com.obrodor.tob.location.CityListFragment;
import com.obrodor.tob.presenter.position.PublishPresenter;
import com.obrodor.tob.res.R;

/**
 * 微聘: publishes a position from its name, one city, the experience and the minimum degree. On
 * success it sets RESULT_OK for the caller that started it with REQUEST_CODE_4, and broadcasts
 * PUB_MICRO_POSITION_SUC.
 */
public class ReleaseMicroPostsActivity extends BaseActivity implements PublishPresenter.PublishView,
        View.OnClickListener, CityFilter {

    private PublishPresenter presenter;
    private EditText nameView;
    private TextView cityView, experienceView, degreeView;
    private View cityContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_micro_posts);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.release_micro_posts_title);
        showTitleAction(R.string.release_micro_posts, this);
        findViewById(R.id.back).setOnClickListener(this);
        nameView = (EditText) findViewById(R.id.et_name);
        cityView = (TextView) findViewById(R.id.tv_city);
        experienceView = (TextView) findViewById(R.id.tv_experience);
        degreeView = (TextView) findViewById(R.id.tv_degree);
        cityContainer = findViewById(R.id.fl_city);
        cityView.setOnClickListener(this);
        experienceView.setOnClickListener(this);
        degreeView.setOnClickListener(this);
        presenter = new PublishPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Goes through onBackPressed, so tapping back also closes an open city picker first.
            onBackPressed();
        } else if (id == R.id.tv_action) {
            MicroPostsParams params = presenter.buildParams(nameView.getText().toString().trim(),
                    cityView.getText().toString(), experienceView.getText().toString(), degreeView.getText().toString());
            // If buildParams returns null, nothing is published.
            if (params != null) {
                presenter.publish(params);
            }
        } else if (id == R.id.tv_city) {
            // The picker fragment is added once and kept. Later taps only show its container
            // again.
            if (getSupportFragmentManager().findFragmentById(R.id.fl_city) == null) {
                CityListFragment fragment = new CityListFragment();
                fragment.setCityChosenListener(this);
                // commitNow attaches the fragment at once, before its container becomes visible.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_city, fragment).commitNow();
            }
            cityContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_experience) {
            presenter.showChooser(experienceView, PublishPresenter.ChooserType.WORK_EXP);
        } else if (id == R.id.tv_degree) {
            presenter.showChooser(degreeView, PublishPresenter.ChooserType.MIN_EDU);
        }
    }

    /**
     * The city tapped in the picker.
     */
    @Override
    public boolean accept(City city) {
        // buildParams later reads this shown name as the city.
        cityView.setText(city.name);
        cityContainer.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker before it leaves the screen.
        if (cityContainer.getVisibility() == View.VISIBLE) {
            cityContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPublishSuccess() {
        dismissDialogs();
        ToastUtils.showShortToastRes(R.string.publish_suc);
        sendBroadcast(new Intent(AppConstants.ACTION_PUB_MICRO_POSITION_SUC));
        setResult(RESULT_OK);
        finish();
    }
}
