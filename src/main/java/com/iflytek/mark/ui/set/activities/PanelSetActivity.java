/*
 * Settings screen for the scoring panel of one sub-question: panel style (default, add click or
 * reduce click), auto submit, step length, favourite scores, the screen-port switch and, for
 * compositions, orientation. createIntent packs the caller's current values into extras.
 * onCreateActivity builds the views first and then readIntent applies those values; that order
 * matters because the setters write to the views. Clicks change the fields and their icons. The
 * confirm button writes the choices to shared preferences and the per-topic cache and returns them
 * as the activity result, while back finishes without setting a result.
 */
package com.iflytek.mark.ui.set.activities;

import static com.iflytek.mark.ui.set.helper.PanelListSettings.*;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListType;
import com.iflytek.mark.ui.set.helper.PanelListSettings;
import com.iflytek.mark.ui.set.adpter.LikeScoreRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 打分面板设置页面
 */
public class PanelSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the per-topic cache entry written on save; readIntent overwrites this default, so it
     * is null when the extra was not supplied.
     */
    private String paperTopicId = "";
    /**
     * Set to the parsed text of the selected step view; when no view's text matches the incoming
     * value it keeps that value unchanged.
     */
    private float stepLength = 1.0f;
    /**
     * Upper bound handed to the adapter each time it rebuilds the score list.
     */
    private float maxScore;
    private boolean autoCommit = false;
    private boolean compositionHorizontal = false;
    /**
     * Loaded from and saved to shared preferences rather than taken from the intent, so it is not
     * per topic.
     */
    private boolean screenPort = false;
    private PanelListType panelType = PanelListType.DEFAULT;
    /**
     * When true, only the DEFAULT panel type can be chosen, both initially and by clicks.
     */
    private boolean specialScoreTopic = false;
    private ImageView autoCommitIcon;
    private TextView autoCommitText;
    private ImageView typeDefaultIcon;
    private ImageView typeClickIcon;
    private ImageView typeClickAddIcon;
    private ImageView typeClickReduceIcon;
    private View typeAddReduceLayout;
    private View compositionLayout;
    private ImageView verticalIcon;
    private ImageView horizontalIcon;
    private ImageView screenPortIcon;
    private LikeScoreRecyclerAdapter likeScoreAdapter;
    /**
     * The seven step choices in tag order 0 to 6; selectStep and selectStepByValue both scan this
     * list.
     */
    private List<TextView> stepViews = new ArrayList<>();

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /**
     * panelType travels as its string form and is mapped back to the enum in readIntent; likeScore
     * is passed through unchanged to the adapter's buildScoreList.
     */
    public static Intent createIntent(Context context, String paperTopicId, String panelType,
                                      boolean autoCommit, float stepLength, float maxScore,
                                      ArrayList<String> likeScore, boolean isComposition, boolean isSpecialScoreTopic) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PAPER_TOPIC_ID, paperTopicId);
        intent.putExtra(KEY_PANEL_TYPE, panelType);
        intent.putExtra(KEY_AUTO_COMMIT, autoCommit);
        intent.putExtra(KEY_STEP_LENGTH, stepLength);
        intent.putExtra(KEY_MAX_SCORE, maxScore);
        intent.putExtra(KEY_IS_COMPOSITION, isComposition);
        intent.putStringArrayListExtra(KEY_LIKE_SCORE, likeScore);
        intent.putExtra(KEY_SPECIAL_SCORE_TOPIC, isSpecialScoreTopic);
        intent.setClass(context, PanelSetActivity.class);
        return intent;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_panel_set);
        // initViews must run before readIntent, because the setters readIntent calls write to the
        // view fields that initViews assigns.
        initViews();
        readIntent();
    }

    private void initViews() {
        autoCommitIcon = findViewById(R.id.iv_auto_commit);
        autoCommitText = findViewById(R.id.tv_auto_commit);

        typeDefaultIcon = findViewById(R.id.iv_type_default);
        typeClickIcon = findViewById(R.id.iv_type_click);
        typeClickAddIcon = findViewById(R.id.iv_type_click_add);
        typeClickReduceIcon = findViewById(R.id.iv_type_click_reduce);
        typeAddReduceLayout = findViewById(R.id.lay_type_click_add_reduce);

        compositionLayout = findViewById(R.id.lay_composition);
        findViewById(R.id.lay_vertical).setOnClickListener(this);
        findViewById(R.id.lay_horizontal).setOnClickListener(this);
        verticalIcon = findViewById(R.id.iv_vertical);
        horizontalIcon = findViewById(R.id.iv_horizontal);

        View stepLengthLayout = findViewById(R.id.lay_step_length);
        // Looks up the step views by the string tags "0" to "6" inside the step layout; each tag
        // has to exist, since the result is used without a null check.
        for (int i = 0; i < 7; i++) {
            TextView step = stepLengthLayout.findViewWithTag(String.valueOf(i));
            step.setOnClickListener(this);
            stepViews.add(step);
        }

        screenPortIcon = findViewById(R.id.iv_screen_port);
        screenPortIcon.setOnClickListener(this);

        RecyclerView likeScoreRecyclerView = findViewById(R.id.like_score_recycler_view);
        LinearLayoutManager likeScoreLayoutManager = new LinearLayoutManager(this);
        likeScoreLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        likeScoreRecyclerView.setLayoutManager(likeScoreLayoutManager);
        likeScoreAdapter = new LikeScoreRecyclerAdapter();
        likeScoreRecyclerView.setAdapter(likeScoreAdapter);

        // Every click goes to onClick, which branches on the view id.
        findViewById(R.id.lay_head_back).setOnClickListener(this);
        findViewById(R.id.iv_auto_commit).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.lay_type_default).setOnClickListener(this);
        findViewById(R.id.lay_type_click).setOnClickListener(this);
        findViewById(R.id.lay_type_click_add).setOnClickListener(this);
        findViewById(R.id.lay_type_click_reduce).setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        paperTopicId = intent.getStringExtra(KEY_PAPER_TOPIC_ID);
        autoCommit = intent.getBooleanExtra(KEY_AUTO_COMMIT, false);
        stepLength = intent.getFloatExtra(KEY_STEP_LENGTH, 1.0f);
        maxScore = intent.getFloatExtra(KEY_MAX_SCORE, 0);
        panelType = PanelListType.getType(getIntent().getStringExtra(KEY_PANEL_TYPE));
        specialScoreTopic = intent.getBooleanExtra(KEY_SPECIAL_SCORE_TOPIC, false);
        ArrayList<String> likeScore = intent.getStringArrayListExtra(KEY_LIKE_SCORE);
        applyPanelType(panelType);
        setAutoCommit(autoCommit);
        // Selects the step view whose text equals the incoming value before the adapter below
        // reads stepLength.
        selectStepByValue(stepLength);
        // Only this first build passes the saved favourite scores; later step clicks rebuild
        // through the two-argument form without them.
        likeScoreAdapter.buildScoreList(maxScore, stepLength, likeScore);
        screenPort = SharedPrefsUtils.getBoolean2(KEY_IS_SCREEN_PORT, false);
        setScreenPort(screenPort);
        // Controls only whether the orientation choice is shown; it is not stored anywhere.
        boolean isComposition = intent.getBooleanExtra(KEY_IS_COMPOSITION, false);
        // The stored orientation is loaded for every topic, so saveSettings writes it back
        // unchanged when the choice is hidden. Only composition topics show the choice.
        compositionHorizontal = SharedPrefsUtils.getBoolean2(KEY_COMPOSITION_HORIZONTAL, false);
        if (isComposition) {
            compositionLayout.setVisibility(View.VISIBLE);
            setHorizontal(compositionHorizontal);
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickThrottle reports a frequent call, so rapid repeat taps, for
        // example on confirm, are ignored.
        if (ClickThrottle.isFrequentCall()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.lay_head_back) {
            finish();
        } else if (id == R.id.iv_auto_commit) {
            toggleAutoCommit();
        } else if (id == R.id.btn_sure) {
            // 保存设置并关闭
            saveSettings();
        } else if (id == R.id.lay_type_default) {
            changePanelType(PanelListType.DEFAULT);
        } else if (id == R.id.lay_type_click) {
            // Tapping the click style itself reuses the add or reduce choice last shown, read from
            // the add icon's tag; with no tag yet, it falls back to ADD.
            changePanelType(isReduceSelected() ? PanelListType.REDUCE : PanelListType.ADD);
        } else if (id == R.id.lay_type_click_add) {
            changePanelType(PanelListType.ADD);
        } else if (id == R.id.lay_type_click_reduce) {
            changePanelType(PanelListType.REDUCE);
        } else if (id == R.id.tv_step_point_five ||
                id == R.id.tv_step_one ||
                id == R.id.tv_step_one_point_five ||
                id == R.id.tv_step_two ||
                id == R.id.tv_step_three ||
                id == R.id.tv_step_four ||
                id == R.id.tv_step_five) {
            // selectStep sets stepLength from the tapped view's text, so the list rebuilt below
            // already uses the new step.
            selectStep((TextView) v);
            likeScoreAdapter.buildScoreList(maxScore, stepLength);
        } else if (id == R.id.lay_vertical) {
            setHorizontal(false);
        } else if (id == R.id.lay_horizontal) {
            setHorizontal(true);
        } else if (id == R.id.iv_screen_port) {
            // Flips the current value and updates its icon; nothing is stored until confirm.
            setScreenPort(!screenPort);
        }
    }

    /**
     * Auto submit can be toggled only with the DEFAULT panel; for click types, a long toast is
     * shown and the value stays as it is.
     */
    private void toggleAutoCommit() {
        if (panelType == PanelListType.DEFAULT) {
            setAutoCommit(!autoCommit);
        } else {
            CustomToast.showLong(this, "点击打分不支持自动提交");
        }
    }

    /**
     * Global choices go to shared preferences, and the step and favourite scores are also saved
     * per topic under paperTopicId. The step is stored as its string form, for example 0.5f
     * becomes "0.5". The same values, with the favourites read once from the adapter, are then
     * returned to the caller.
     */
    private void saveSettings() {
        SharedPrefsUtils.putBoolean2(KEY_COMPOSITION_HORIZONTAL, compositionHorizontal);
        SharedPrefsUtils.putBoolean2(KEY_AUTO_COMMIT, autoCommit);
        SharedPrefsUtils.putString2(KEY_PANEL_TYPE, panelType.getType());
        SharedPrefsUtils.putString2(KEY_STEP_LENGTH, stepLength + "");
        SharedPrefsUtils.putBoolean2(KEY_IS_SCREEN_PORT, screenPort);
        ArrayList<String> likeScore = likeScoreAdapter.getLikeScore();
        PanelListSettings.savePanelListSetInfo(paperTopicId, stepLength, likeScore);
        finishWithResult(likeScore);
    }

    /**
     * Keeps the field and both radio icons in step; icon_radio_h marks the chosen option and
     * icon_radio_g the other, as for the panel type radios.
     */
    private void setHorizontal(boolean horizontal) {
        if (horizontal) {
            compositionHorizontal = true;
            horizontalIcon.setBackgroundResource(R.drawable.icon_radio_h);
            verticalIcon.setBackgroundResource(R.drawable.icon_radio_g);
        } else {
            compositionHorizontal = false;
            verticalIcon.setBackgroundResource(R.drawable.icon_radio_h);
            horizontalIcon.setBackgroundResource(R.drawable.icon_radio_g);
        }
    }

    /**
     * Uses exact float equality, so the value has to equal a step text exactly, for example 1.5f
     * matches the text "1.5". With no match, nothing is highlighted and stepLength keeps its
     * value.
     */
    private void selectStepByValue(float value) {
        for (TextView step : stepViews) {
            if (StringUtils2.parseFloat(step.getText().toString(), 1.1f) == value) {
                selectStep(step);
                break;
            }
        }
    }

    /**
     * Highlights only the given view, with white text on the selected shape, and resets every
     * other view to black text on the plain shape. stepLength is parsed with Float.valueOf, which
     * throws NumberFormatException on text that is not a number.
     */
    private void selectStep(TextView step) {
        for (TextView item : stepViews) {
            if (item == step) {
                stepLength = Float.valueOf(item.getText().toString());
                item.setBackgroundResource(R.drawable.shape_step_p);
                item.setTextColor(0xFFFFFFFF);
            } else {
                item.setBackgroundResource(R.drawable.shape_step);
                item.setTextColor(0xFF000000);
            }
        }
    }

    /**
     * The calling screen receives RESULT_OK with these extras; panelType goes back as its string
     * and stepLength as a float, unlike the string kept in preferences.
     */
    private void finishWithResult(ArrayList<String> likeScore) {
        Intent intent = new Intent();
        intent.putExtra(KEY_AUTO_COMMIT, autoCommit);
        intent.putExtra(KEY_PANEL_TYPE, panelType.getType());
        intent.putExtra(KEY_STEP_LENGTH, stepLength);
        intent.putExtra(KEY_COMPOSITION_HORIZONTAL, compositionHorizontal);
        intent.putExtra(KEY_IS_SCREEN_PORT, screenPort);
        intent.putStringArrayListExtra(KEY_LIKE_SCORE, likeScore);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
        if (autoCommit) {
            autoCommitIcon.setImageResource(R.drawable.icon_auto_open);
        } else {
            autoCommitIcon.setImageResource(R.drawable.icon_auto_close);
        }
    }

    /**
     * Uses the same on and off icons as the auto submit switch.
     */
    private void setScreenPort(boolean screenPort) {
        this.screenPort = screenPort;
        if (screenPort) {
            screenPortIcon.setImageResource(R.drawable.icon_auto_open);
        } else {
            screenPortIcon.setImageResource(R.drawable.icon_auto_close);
        }
    }

    /**
     * Used for the initial value: a special score topic forces DEFAULT and shows a short toast,
     * whatever type the intent carried.
     */
    private void applyPanelType(PanelListType type) {
        if (specialScoreTopic) {
            CustomToast.showShort(this, getString(R.string.str_special));
            type = PanelListType.DEFAULT;
        }
        updatePanelType(type);
    }

    /**
     * Used for clicks: on a special score topic, a choice other than DEFAULT is refused with a
     * long toast and the current type stays; DEFAULT is always accepted.
     */
    private void changePanelType(PanelListType type) {
        if (specialScoreTopic && type != PanelListType.DEFAULT) {
            CustomToast.showLong(this, getString(R.string.str_special_no_click));
        } else {
            updatePanelType(type);
        }
    }

    /**
     * Besides the radio icons, records the add or reduce choice in the add icon's tag, true for
     * ADD and false for REDUCE, which isReduceSelected reads later. DEFAULT leaves the tag
     * untouched, so the last click choice is kept for the next tap on the click style.
     */
    private void updatePanelType(PanelListType type) {
        panelType = type;
        if (panelType == PanelListType.DEFAULT) {
            typeDefaultIcon.setBackgroundResource(R.drawable.icon_radio_h);
            typeClickIcon.setBackgroundResource(R.drawable.icon_radio_g);
            typeAddReduceLayout.setVisibility(View.GONE);
        } else if (panelType == PanelListType.ADD) {
            typeClickIcon.setBackgroundResource(R.drawable.icon_radio_h);
            typeDefaultIcon.setBackgroundResource(R.drawable.icon_radio_g);
            typeClickAddIcon.setBackgroundResource(R.drawable.icon_radio_h);
            typeClickAddIcon.setTag(true);
            typeAddReduceLayout.setVisibility(View.VISIBLE);
            typeClickReduceIcon.setBackgroundResource(R.drawable.icon_radio_g);
        } else if (panelType == PanelListType.REDUCE) {
            typeClickIcon.setBackgroundResource(R.drawable.icon_radio_h);
            typeDefaultIcon.setBackgroundResource(R.drawable.icon_radio_g);
            typeClickAddIcon.setBackgroundResource(R.drawable.icon_radio_g);
            typeClickAddIcon.setTag(false);
            typeAddReduceLayout.setVisibility(View.VISIBLE);
            typeClickReduceIcon.setBackgroundResource(R.drawable.icon_radio_h);
        }
        // Click types do not allow auto submit, so choosing one turns it off, in line with the
        // refusal in toggleAutoCommit.
        if (panelType != PanelListType.DEFAULT) {
            setAutoCommit(false);
        }
    }

    private boolean isReduceSelected() {
        Object tag = typeClickAddIcon.getTag();
        // Reads the add icon's tag; its string form "false" means reduce was chosen.
        return (tag != null && TextUtils.equals(tag.toString(), "false"));
    }
}
