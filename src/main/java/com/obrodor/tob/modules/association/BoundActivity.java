/*
 * Form that sends one job board's account credentials through BindPresenter. The board item comes
 * from the intent, and without it the screen closes at once. The item supplies the icon, the
 * description and the previous member and user names. A successful bind shows the server's reward
 * text or a default message, then returns RESULT_OK to the caller.
 */
package com.obrodor.tob.modules.association;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.BoundBean;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.presenter.actions.BindPresenter;
import com.obrodor.tob.publish.source.PositionSourceHelper;
import com.obrodor.tob.res.R;

/**
 * Binds, or binds again, the company's account on one job board (extra extra_net_associate_item):
 * member name, user name and password go to /app/bound. The server's refusal shows as its message.
 */
public class BoundActivity extends BaseActivity implements BindPresenter.BindView, View.OnClickListener {

    private BindPresenter presenter;
    private ExtraPostAssociateItem item;
    private EditText vipnameView, usernameView, passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key and the earlier account on this item drive both the prefill and the request.
        item = (ExtraPostAssociateItem) getIntent().getSerializableExtra("extra_net_associate_item");
        if (item == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_bound);
        setupTitleBar(item.name);
        findViewById(R.id.tv_bind).setOnClickListener(this);
        // With no key there is no source icon to look up, so the layout's default image stays.
        if (!SystemUtils.isEmptyOrNull(item.key)) {
            ((ImageView) findViewById(R.id.iv_icon)).setImageResource(PositionSourceHelper.getSourceIcon(item.key, this));
        }
        ((TextView) findViewById(R.id.tv_desc)).setText(item.desc);
        vipnameView = (EditText) findViewById(R.id.et_vipname);
        usernameView = (EditText) findViewById(R.id.et_username);
        // The password is never prefilled; only the two names are.
        passwordView = (EditText) findViewById(R.id.et_password);
        // Binding again starts from the account that stopped working.
        vipnameView.setText(item.vipname);
        usernameView.setText(item.username);
        presenter = new BindPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bind) {
            // The names are trimmed, but the password is sent exactly as typed, spaces included.
            presenter.bind(item.key, vipnameView.getText().toString().trim(),
                    usernameView.getText().toString().trim(), passwordView.getText().toString());
        }
    }

    @Override
    public void onBound(BoundBean boundBean) {
        dismissDialogs();
        // A missing results object and an empty reward_desc both fall back to the default success
        // string.
        String reward = boundBean.results == null ? null : boundBean.results.reward_desc;
        ToastUtils.showShortToast(SystemUtils.isEmptyOrNull(reward) ? getString(R.string.associate_suc) : reward);
        // RESULT_OK tells a caller that started this for result that the binding changed.
        setResult(RESULT_OK);
        finish();
    }
}
