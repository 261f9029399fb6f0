/*
 * Collects a referral request and sends it. onCreate reads resume_id, position_id and
 * position_name, starts the relations request through contactsController and preselects the
 * position, which also looks up its reward when there is an id. A list tap stores the chosen
 * connection in recommendController, and a pick from the position dialog runs the same
 * preselection again. Send checks the reward against rewardType, stores the remark and reward, and
 * calls sendRecommend. The loading dialog opens in each on*Complete callback and closes in every
 * loaded, success and error callback.
 */
package com.obrodor.tob.modules.interpersonalpush;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactsRecommendBean;
import com.obrodor.tob.beans.InterpolatePositionInfoBean;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.modules.connections.loaders.PositionListLoader;
import com.obrodor.tob.modules.interpersonalpush.adapter.ContactsRecommendListAdapter;
import com.obrodor.tob.recommend.ContactsRecommendController;
import com.obrodor.tob.recommend.InternalRecommendController;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉推送: the connections who worked or studied with the candidate of resume_id. The recruiter
 * picks one, the position, the reward and a remark, and asks that connection to refer the
 * candidate. A sent referral is broadcast as NEI_TUI_SUC.
 */
public class InterpersonalPushActivity extends BaseActivity implements ContactsRecommendController.ContactsRecommendListener,
        InternalRecommendController.InternalRecommendListener, View.OnClickListener {

    private ContactsRecommendController contactsController;
    private InternalRecommendController recommendController;
    private ContactsRecommendListAdapter adapter;
    private TextView positionView;
    private EditText rewardView, remarkView;
    /**
     * Read once from the intent and reused by the relations request, the send and finishRecommend.
     */
    private String resumeId;
    /**
     * The position's reward type: 1 a sum of money, 2 a reward item, 0 none.
     */
    private int rewardType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interpersonal_push);
        setupTitleBar(getText(R.string.interpersonal_push_tip_title));
        showTitleAction(R.string.send, this);
        positionView = (TextView) findViewById(R.id.tv_position);
        positionView.setOnClickListener(this);
        rewardView = (EditText) findViewById(R.id.et_reward);
        remarkView = (EditText) findViewById(R.id.et_remark);

        contactsController = new ContactsRecommendController(this, this);
        recommendController = new InternalRecommendController(this, this);
        // The remark box starts with the controller's default referral text, which the user may
        // edit before sending.
        remarkView.setText(recommendController.getInterpolateText());

        adapter = new ContactsRecommendListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only highlights the row; the send uses the connection stored in
                // recommendController.
                adapter.setSelectedPosition(position);
                recommendController.setItem(adapter.getItem(position));
            }
        });

        resumeId = getIntent().getStringExtra("resume_id");
        contactsController.setResumeId(resumeId);
        // recommend takes the candidate's resume id.
        contactsController.recommend(resumeId);
        // With no position_id the reward lookup doesn't run, so rewardType stays 0 and the reward
        // box keeps its text.
        selectPosition(getIntent().getStringExtra("position_id"), getIntent().getStringExtra("position_name"));
    }

    private void selectPosition(String id, String name) {
        recommendController.setPositionId(id);
        recommendController.setPosition(name);
        positionView.setText(name);
        // Only a position with an id is looked up, and onInterpolatePositionLoaded then fills
        // rewardType and the reward text.
        if (!SystemUtils.isEmptyOrNull(id)) {
            recommendController.loadInterpolatePosition(id);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_position) {
            pickPosition();
        } else if (id == R.id.tv_action) {
            // With rewardType 1 the trimmed text goes as the sum and the reward item is empty.
            // With 2 it goes as the reward item and the sum is empty. With 0 both are empty.
            String reward = rewardView.getText().toString().trim();
            // When validateReward fails, nothing is stored and nothing is sent.
            if (recommendController.validateReward(reward, rewardType)) {
                String remark = remarkView.getText().toString().trim();
                recommendController.setRemark(remark);
                recommendController.setReward(reward);
                // The arguments land by position: reward type, reward item, resume, position,
                // connection, text, sum, position again.
                recommendController.sendRecommend(rewardType, rewardType == 2 ? reward : "", resumeId,
                        recommendController.getPositionId(), recommendController.getItem(), remark,
                        rewardType == 1 ? reward : "", recommendController.getPositionId());
            }
        }
    }

    /**
     * Lists the first page of the positions open to referral to pick one. The list's 全部 row (id 0),
     * which the connections' menu uses to undo its filter, is no position to refer for.
     */
    private void pickPosition() {
        new PositionListLoader(this, new PositionListLoader.PositionLoadCallback() {
            @Override
            public void onPositionsLoaded(List<Position> loaded, int page, int total) {
                // The loader's onLoadStarted opened the loading dialog, so it is closed before the
                // choice dialog appears.
                dismissDialogs();
                final List<Position> positions = new ArrayList<>();
                for (Position position : loaded) {
                    if (position.id != 0) {
                        positions.add(position);
                    }
                }
                // If only the 全部 row came back, no dialog is shown.
                if (positions.isEmpty()) {
                    return;
                }
                // names[i] and positions.get(i) share an index, which lets the click handler turn
                // which back into a Position.
                String[] names = new String[positions.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = positions.get(i).name;
                }
                new ChoiceDialog.Builder(InterpersonalPushActivity.this).setTitleId(R.string.position)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Position position = positions.get(which);
                                // The id is passed as a string, so this pick also starts the
                                // reward lookup for the new position.
                                selectPosition(String.valueOf(position.id), position.name);
                            }
                        }).createAndShow();
            }

            @Override
            public void onLoadFinished() {
                dismissDialogs();
            }

            @Override
            public void onLoadStarted() {
                showLoadingDialog();
            }
        }).loadPage(1);
    }

    @Override
    public void onLoaded(ContactsRecommendBean bean) {
        dismissDialogs();
        adapter.setData(bean.results);
    }

    @Override
    public void onError() {
        dismissDialogs();
    }

    /**
     * The relations request starts.
     */
    @Override
    public void onComplete() {
        showLoadingDialog();
    }

    @Override
    public void onRecommendSuccess() {
        // Only success closes the screen; the error callbacks just close the dialog and keep what
        // was typed.
        dismissDialogs();
        recommendController.finishRecommend(resumeId);
        finish();
    }

    @Override
    public void onRecommendError() {
        dismissDialogs();
    }

    /**
     * The send starts.
     */
    @Override
    public void onRecommendComplete() {
        showLoadingDialog();
    }

    @Override
    public void onInterpolatePositionLoaded(InterpolatePositionInfoBean bean) {
        dismissDialogs();
        // Without results, the previous rewardType and reward text stay.
        if (bean.results == null) {
            return;
        }
        rewardType = bean.results.type;
        // Type 2 shows the gift text, and any other type shows the controller's integral text
        // built from the bean.
        rewardView.setText(rewardType == 2 ? bean.results.gift : recommendController.getIntegralText(bean));
    }

    @Override
    public void onInterpolateError() {
        dismissDialogs();
    }

    /**
     * The position lookup starts.
     */
    @Override
    public void onInterpolateComplete() {
        showLoadingDialog();
    }
}
