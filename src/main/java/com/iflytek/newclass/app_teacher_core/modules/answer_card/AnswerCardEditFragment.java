/*
 * A bottom panel for editing one group of questions on an answer card: the group's name, how many
 * options each question has (only for type 3), the score per question and how many questions it
 * holds. showEdit stores the draft and the count of questions already on the card, shows the
 * fragment, rebuilds every control from that state through initEvent, then slides the panel in.
 * Tapping the option, score or count row opens a shared operation area below. That area shows
 * either a wheel picker or a custom number keypad, whose typed text lives in operationSubtitle
 * until OK parses it. Picker and keypad results are written straight into draftInfo. Save checks
 * the name, hands the draft to TopicEditListener, then drops it and resets the controls; cancel
 * only drops and resets.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPEditDraftInfo;
import com.iflytek.plugin.wheelpicker.WheelPicker;

import java.util.Arrays;
import java.util.List;

/**
 * 题目编辑页面
 */
public class AnswerCardEditFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Upper limit on questions across the whole card: the question-count picker offers at most
     * this value minus existingNum entries. It is a mutable static, so a change here affects every
     * instance.
     */
    public static int maxTopicNum = 200;

    /**
     * Receives the finished draft on save; when it is null, save still closes the panel and clears
     * the draft without handing it on.
     */
    private TopicEditListener topicEditListener;

    public void setTopicEditListener(TopicEditListener topicEditListener) {
        this.topicEditListener = topicEditListener;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_answer_card_edit;
    }

    /**
     * 内容区域
     */
    private RelativeLayout contentLayout;
    /**
     * 面板区域
     */
    LinearLayout panelLayout;
    /**
     * 取消按钮
     */
    private Button cancelButton;
    /**
     * 保存按钮
     */
    private Button saveButton;
    /**
     * 题型名称
     */
    private EditText topicNameEdit;
    /**
     * 题型名称清除按钮
     */
    View topicNameClear;
    /**
     * 选项个数
     */
    private LinearLayout optionNumberLayout;
    /**
     * 选项个数分隔件
     */
    private View optionNumberLine;
    /**
     * 选项数字
     */
    TextView optionNumberText;
    /**
     * 题目分值
     */
    private LinearLayout topicFractionLayout;
    /**
     * 题目分值数字
     */
    TextView topicFractionText;
    /**
     * 题目数量
     */
    private LinearLayout topicNumberLayout;
    /**
     * 题目数量数字
     */
    TextView topicNumberText;

    /**
     * 操作选择区域
     */
    LinearLayout operationLayout;
    /**
     * 操作选择标题
     */
    private TextView operationTitle;
    /**
     * 操作选择子标题
     */
    TextView operationSubtitle;
    /**
     * 选项个数滚轮
     */
    WheelPicker optionNumberPicker;
    /**
     * 题目数量滚轮
     */
    WheelPicker topicNumberPicker;
    /**
     * 数字键盘区域
     */
    LinearLayout keyboardLayout;
    /**
     * 0
     */
    private TextView keyBtn0;
    /**
     * 1
     */
    private TextView keyBtn1;
    /**
     * 2
     */
    private TextView keyBtn2;
    /**
     * 3
     */
    private TextView keyBtn3;
    /**
     * 4
     */
    private TextView keyBtn4;
    /**
     * 5
     */
    private TextView keyBtn5;
    /**
     * 6
     */
    private TextView keyBtn6;
    /**
     * 7
     */
    private TextView keyBtn7;
    /**
     * 8
     */
    private TextView keyBtn8;
    /**
     * 9
     */
    private TextView keyBtn9;
    /**
     * 点
     */
    private TextView keyBtnPoint;
    /**
     * 快
     */
    private TextView keyBtnFast;
    /**
     * 确定
     */
    private TextView keyBtnOk;
    /**
     * 删除
     */
    private RelativeLayout keyBtnDelete;

    /**
     * 选项个数集合
     */
    List<String> optionItems;

    /**
     * 题目数量集合
     */
    List<String> topicItems;

    /**
     * 草稿信息
     */
    ACPEditDraftInfo draftInfo;

    /**
     * 已有题目数量
     */
    private int existingNum = 0;

    /**
     * Only looks up views and attaches click listeners; initEvent reads these fields, so this must
     * run first.
     */
    @Override
    public void initView() {
        contentLayout = (RelativeLayout) $(R.id.popup_rly_content);
        // onClick has no branch for this id, so a tap on the content area is handled by this
        // listener and does nothing further.
        contentLayout.setOnClickListener(this);

        panelLayout = (LinearLayout) $(R.id.popup_lly_content);

        cancelButton = (Button) $(R.id.popup_btn_cancel);
        cancelButton.setOnClickListener(this);
        saveButton = (Button) $(R.id.popup_btn_save);
        saveButton.setOnClickListener(this);

        topicNameEdit = (EditText) $(R.id.popup_et_topic_name);
        // A tap on the name field goes through onClick, which closes an open operation area so the
        // keypad or a picker does not stay up beside the soft keyboard.
        topicNameEdit.setOnClickListener(this);
        topicNameClear = $(R.id.popup_v_topic_name_clear);
        topicNameClear.setOnClickListener(this);

        optionNumberLayout = (LinearLayout) $(R.id.popup_lly_option_number);
        optionNumberLine = $(R.id.popup_v_option_number_line);
        optionNumberLayout.setOnClickListener(this);
        optionNumberText = (TextView) $(R.id.popup_tv_option_number);

        topicFractionLayout = (LinearLayout) $(R.id.popup_lly_topic_fraction);
        topicFractionLayout.setOnClickListener(this);
        topicFractionText = (TextView) $(R.id.popup_tv_topic_fraction);

        topicNumberLayout = (LinearLayout) $(R.id.popup_lly_topic_number);
        topicNumberLayout.setOnClickListener(this);
        topicNumberText = (TextView) $(R.id.popup_tv_topic_number);


        operationLayout = (LinearLayout) $(R.id.popup_operation_lly_content);
        operationTitle = (TextView) $(R.id.popup_operation_tv_title);
        operationSubtitle = (TextView) $(R.id.popup_operation_tv_subtitle);
        optionNumberPicker = (WheelPicker) $(R.id.popup_operation_wp_option_number);
        topicNumberPicker = (WheelPicker) $(R.id.popup_operation_wp_topic_number);

        keyboardLayout = (LinearLayout) $(R.id.number_keyboard_lly_content);
        keyBtn0 = (TextView) $(R.id.number_keyboard_btn_0);
        // All fourteen keypad keys share keyboardClickListener rather than onClick, so keypad ids
        // are matched there.
        keyBtn0.setOnClickListener(keyboardClickListener);
        keyBtn1 = (TextView) $(R.id.number_keyboard_btn_1);
        keyBtn1.setOnClickListener(keyboardClickListener);
        keyBtn2 = (TextView) $(R.id.number_keyboard_btn_2);
        keyBtn2.setOnClickListener(keyboardClickListener);
        keyBtn3 = (TextView) $(R.id.number_keyboard_btn_3);
        keyBtn3.setOnClickListener(keyboardClickListener);
        keyBtn4 = (TextView) $(R.id.number_keyboard_btn_4);
        keyBtn4.setOnClickListener(keyboardClickListener);
        keyBtn5 = (TextView) $(R.id.number_keyboard_btn_5);
        keyBtn5.setOnClickListener(keyboardClickListener);
        keyBtn6 = (TextView) $(R.id.number_keyboard_btn_6);
        keyBtn6.setOnClickListener(keyboardClickListener);
        keyBtn7 = (TextView) $(R.id.number_keyboard_btn_7);
        keyBtn7.setOnClickListener(keyboardClickListener);
        keyBtn8 = (TextView) $(R.id.number_keyboard_btn_8);
        keyBtn8.setOnClickListener(keyboardClickListener);
        keyBtn9 = (TextView) $(R.id.number_keyboard_btn_9);
        keyBtn9.setOnClickListener(keyboardClickListener);
        keyBtnPoint = (TextView) $(R.id.number_keyboard_btn_point);
        keyBtnPoint.setOnClickListener(keyboardClickListener);
        keyBtnFast = (TextView) $(R.id.number_keyboard_btn_fast);
        keyBtnFast.setOnClickListener(keyboardClickListener);
        keyBtnOk = (TextView) $(R.id.number_keyboard_btn_ok);
        keyBtnOk.setOnClickListener(keyboardClickListener);
        keyBtnDelete = (RelativeLayout) $(R.id.number_keyboard_btn_delete);
        keyBtnDelete.setOnClickListener(keyboardClickListener);
    }

    /**
     * All state setup is done in initEvent, which showEdit, save and cancel call again each time.
     */
    @Override
    public void initData() {

    }

    /**
     * Rebuilds the panel from draftInfo and existingNum, so those two fields must be set before it
     * is called (showEdit does this). A null draftInfo gives the empty defaults shown after cancel
     * or save.
     */
    @Override
    public void initEvent() {
        // Each rebuild starts with the operation area closed, whichever picker or keypad was last
        // open.
        operationLayout.setVisibility(View.GONE);

        operationSubtitle.setTextColor(Color.parseColor("#A5A9AF"));

        topicNameEdit.addTextChangedListener(topicNameWatcher);
        // Focusing the name field closes the operation area, as tapping it does.
        topicNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && operationLayout.getVisibility() == View.VISIBLE) {
                    operationLayout.setVisibility(View.GONE);
                }
            }
        });

        // Entry positions in this picker are later mapped to option counts as position plus 2 (see
        // the draft branch below), so the order of the string array matters.
        optionItems = Arrays.asList(getResources().getStringArray(R.array.WheelArray_AnswerCardPractice_OptionItems));
        optionNumberPicker.setData(optionItems);
        optionNumberPicker.setVisibleItemCount(5);
        optionNumberPicker.setCyclic(false);
        optionNumberPicker.setItemTextColor(Color.parseColor("#999999"));
        optionNumberPicker.setItemTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_30));
        optionNumberPicker.setIndicator(true);
        optionNumberPicker.setIndicatorSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_1));
        optionNumberPicker.setIndicatorColor(Color.parseColor("#EAEAEA"));
        optionNumberPicker.setSelectedItemTextColor(Color.parseColor("#262729"));
        optionNumberPicker.setSelectedItemPosition(0, false);
        optionNumberPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
                // Expects draftInfo to be set, as it is while the panel is open after showEdit;
                // the chosen text is parsed as an int, so array entries must be plain numbers.
                optionNumberText.setText(optionItems.get(i) + "个");
                draftInfo.setItemNum(Integer.parseInt(optionItems.get(i)));
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        topicItems = Arrays.asList(getResources().getStringArray(R.array.WheelArray_AnswerCardPractice_TopicItems));
        // Room left on the card; for example, with existingNum 180 this is 20.
        int maxtn = maxTopicNum - existingNum;
        if (draftInfo != null) {
            // A draft with no big-topic info is a new group: it may use up to 50 entries or the
            // remaining room, whichever is smaller, e.g. 20 when maxtn is 20.
            if (draftInfo.getAcpBigTopicInfo() == null) {
                if (maxtn > 50) {
                    topicItems = topicItems.subList(0, 50);
                } else {
                    topicItems = topicItems.subList(0, maxtn);
                }
            } else {
                // An existing group adds its own current count back to the remaining room before
                // capping at 50; for example, 10 remaining plus 15 already in the group allows 25
                // entries.
                int newnum = draftInfo.getSmllTopicNum() + maxtn;
                if (newnum >= 50) {
                    topicItems = topicItems.subList(0, 50);
                } else {
                    int size = maxtn + draftInfo.getSmllTopicNum();
                    topicItems = topicItems.subList(0, size);
                }
            }
        } else {
            // With no draft the picker holds just the first entry, which the reset branch below
            // displays.
            topicItems = topicItems.subList(0, 1);
        }
        // topicItems is now a subList view sized above; onWheelSelected indexes into this same
        // list, so positions stay within the shortened range.
        topicNumberPicker.setData(topicItems);
        topicNumberPicker.setVisibleItemCount(5);
        topicNumberPicker.setCyclic(false);
        topicNumberPicker.setItemTextColor(Color.parseColor("#999999"));
        topicNumberPicker.setItemTextSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_30));
        topicNumberPicker.setIndicator(true);
        topicNumberPicker.setIndicatorSize(mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_1));
        topicNumberPicker.setIndicatorColor(Color.parseColor("#EAEAEA"));
        topicNumberPicker.setSelectedItemTextColor(Color.parseColor("#262729"));
        topicNumberPicker.setSelectedItemPosition(0, false);
        topicNumberPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
                topicNumberText.setText(topicItems.get(i) + "题");
                // Entry i is treated as i+1 questions when a draft is restored below, so the
                // string array must count up from 1.
                draftInfo.setSmllTopicNum(Integer.parseInt(topicItems.get(i)));
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        // Reset state: empty name, option row hidden, the option picker at position 2, one
        // question and a score of zero.
        if (draftInfo == null) {
            topicNameEdit.setText("");

            optionNumberPicker.setSelectedItemPosition(2, false);
            optionNumberLayout.setVisibility(View.GONE);
            optionNumberLine.setVisibility(View.GONE);
            optionNumberText.setText(optionItems.get(2) + "个");

            topicNumberText.setText(topicItems.get(0) + "题");
            topicNumberPicker.setSelectedItemPosition(0, false);
            topicFractionText.setText("0分");
        } else {
            optionNumberText.setText(draftInfo.getItemNum() + "个");
            // Maps the stored option count to a wheel position by subtracting 2, e.g. 4 options
            // selects position 2; a count of 0 falls back to position 2.
            optionNumberPicker.setSelectedItemPosition(draftInfo.getItemNum() != 0 ? (draftInfo.getItemNum() - 2) : 2, false);

            topicNumberText.setText(draftInfo.getSmllTopicNum() + "题");
            // Maps the stored question count to a position by subtracting 1, e.g. 15 questions
            // selects position 14; 0 selects position 0.
            topicNumberPicker.setSelectedItemPosition(draftInfo.getSmllTopicNum() == 0 ? 0 : (draftInfo.getSmllTopicNum() - 1), false);
            // Non-zero scores are printed with float formatting, so 3 shows as "3.0分" and 2.5 as
            // "2.5分".
            topicFractionText.setText(draftInfo.getSingleScore() == 0.f ? "0分" : (draftInfo.getSingleScore() + "分"));
            // Only type 3 shows the option-count row; types 5, 4 and 2 hide it. Each fills an
            // empty draft name with its default type name.
            switch (draftInfo.getType()) {
                case 3: //选择
                    optionNumberLayout.setVisibility(View.VISIBLE);
                    optionNumberLine.setVisibility(View.VISIBLE);
                    topicNameEdit.setText(TextUtils.isEmpty(draftInfo.getName()) ? "选择题" : draftInfo.getName());
                    break;
                case 5://判断
                    optionNumberLayout.setVisibility(View.GONE);
                    optionNumberLine.setVisibility(View.GONE);
                    topicNameEdit.setText(TextUtils.isEmpty(draftInfo.getName()) ? "判断题" : draftInfo.getName());
                    break;
                case 4: //填空
                    optionNumberLayout.setVisibility(View.GONE);
                    optionNumberLine.setVisibility(View.GONE);
                    topicNameEdit.setText(TextUtils.isEmpty(draftInfo.getName()) ? "填空题" : draftInfo.getName());
                    break;
                case 2: //简答 = 主观
                    optionNumberLayout.setVisibility(View.GONE);
                    optionNumberLine.setVisibility(View.GONE);
                    topicNameEdit.setText(TextUtils.isEmpty(draftInfo.getName()) ? "简答题" : draftInfo.getName());
                    break;
                // Any other type value leaves the option row and name field as earlier steps of
                // this rebuild left them.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel discards the draft. Clearing draftInfo and existingNum before initEvent makes the
        // controls fall back to their empty defaults for the next showEdit.
        if (v.getId() == R.id.popup_btn_cancel) {
            hideSoftInput();

            hidePanel();

            //清除草稿
            draftInfo = null;
            existingNum = 0;

            initEvent();
        } else if (v.getId() == R.id.popup_btn_save) {
            hideSoftInput();

            //保存
            String name = topicNameEdit.getText().toString().trim();
            // A blank or whitespace-only name blocks saving with a toast, and the panel stays
            // open.
            if (TextUtils.isEmpty(name)) {
                ToastHelper.showToast(mActivity, "请输入题型名称");
                return;
            }
            hidePanel();
            // Only a new group (no big-topic info) raises the draft's big-topic counter; editing
            // an existing group keeps its number.
            if (draftInfo.getAcpBigTopicInfo() == null) {
                draftInfo.setBigTopicNum(draftInfo.getBigTopicNum() + 1);
            }
            draftInfo.setName(name);
            // The listener gets this same draft object, and the local reference is cleared right
            // after, so later edits here cannot reach it.
            if (topicEditListener != null)
                topicEditListener.generateTopic(draftInfo);

            //清除草稿
            draftInfo = null;
            existingNum = 0;

            initEvent();
        } else if (v.getId() == R.id.popup_et_topic_name) {
            if (operationLayout.getVisibility() == View.VISIBLE) {
                operationLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.popup_v_topic_name_clear) {
            // The text watcher hides the clear button again once the field is empty.
            topicNameEdit.setText("");
        } else if (v.getId() == R.id.popup_lly_option_number) {
            hideSoftInput();

            operationTitle.setText("设置选项个数");
            // The subtitle is hidden and emptied because the option picker does not use it as an
            // input buffer.
            operationSubtitle.setVisibility(View.GONE);
            operationSubtitle.setText("");
            operationSubtitle.setTextColor(Color.parseColor("#A5A9AF"));

            // When the operation area is closed, the whole panel replays the slide-in, and the
            // area and picker are made visible at animation start. When it is already open, only
            // its contents are swapped, with no animation.
            if (operationLayout.getVisibility() == View.GONE) {
                final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        operationLayout.setVisibility(View.VISIBLE);
                        keyboardLayout.setVisibility(View.GONE);
                        optionNumberPicker.setVisibility(View.VISIBLE);
                        topicNumberPicker.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                panelLayout.startAnimation(animation);
            } else {
                keyboardLayout.setVisibility(View.GONE);
                optionNumberPicker.setVisibility(View.VISIBLE);
                topicNumberPicker.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.popup_lly_topic_fraction) {
            hideSoftInput();

            operationTitle.setText("设置题目分数");
            operationSubtitle.setVisibility(View.VISIBLE);
            // This exact placeholder marks untouched keypad input. The keypad listener and
            // appendDigit compare against this literal, so changing it here means changing every
            // comparison. Opening the score row again discards any partly typed value.
            operationSubtitle.setText("单题最多100分");
            operationSubtitle.setTextColor(Color.parseColor("#A5A9AF"));

            if (operationLayout.getVisibility() == View.GONE) {
                final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        operationLayout.setVisibility(View.VISIBLE);
                        keyboardLayout.setVisibility(View.VISIBLE);
                        optionNumberPicker.setVisibility(View.GONE);
                        topicNumberPicker.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                panelLayout.startAnimation(animation);
            } else {
                keyboardLayout.setVisibility(View.VISIBLE);
                optionNumberPicker.setVisibility(View.GONE);
                topicNumberPicker.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.popup_lly_topic_number) {
            hideSoftInput();

            // The subtitle here is only a hint; the keypad stays hidden for this row, so the
            // keypad's input buffer is never the hint text while the count picker is open.
            operationTitle.setText("设置题目数量");
            operationSubtitle.setVisibility(View.VISIBLE);
            operationSubtitle.setText("单次练习最多200题");
            operationSubtitle.setTextColor(Color.parseColor("#A5A9AF"));

            if (operationLayout.getVisibility() == View.GONE) {
                final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        operationLayout.setVisibility(View.VISIBLE);
                        keyboardLayout.setVisibility(View.GONE);
                        optionNumberPicker.setVisibility(View.GONE);
                        topicNumberPicker.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                panelLayout.startAnimation(animation);
            } else {
                keyboardLayout.setVisibility(View.GONE);
                optionNumberPicker.setVisibility(View.GONE);
                topicNumberPicker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Uses the window token of the activity's decor view, so the keyboard closes whichever
        // view holds focus; a missing input service is skipped.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = mActivity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 题型名称TextWatcher
     */
    TextWatcher topicNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the clear button only while the name field holds text.
            if (TextUtils.isEmpty(charSequence.toString()))
                topicNameClear.setVisibility(View.GONE);
            else
                topicNameClear.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 数字键盘按键监听
     */
    private View.OnClickListener keyboardClickListener = new View.OnClickListener() {
        // operationSubtitle serves as the input buffer: an empty text or the placeholder means
        // nothing has been typed, and each accepted edit switches it to the input color.
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.number_keyboard_btn_0) {
                appendDigit(0);
            } else if (view.getId() == R.id.number_keyboard_btn_1) {
                appendDigit(1);
            } else if (view.getId() == R.id.number_keyboard_btn_2) {
                appendDigit(2);
            } else if (view.getId() == R.id.number_keyboard_btn_3) {
                appendDigit(3);
            } else if (view.getId() == R.id.number_keyboard_btn_4) {
                appendDigit(4);
            } else if (view.getId() == R.id.number_keyboard_btn_5) {
                appendDigit(5);
            } else if (view.getId() == R.id.number_keyboard_btn_6) {
                appendDigit(6);
            } else if (view.getId() == R.id.number_keyboard_btn_7) {
                appendDigit(7);
            } else if (view.getId() == R.id.number_keyboard_btn_8) {
                appendDigit(8);
            } else if (view.getId() == R.id.number_keyboard_btn_9) {
                appendDigit(9);
            } else if (view.getId() == R.id.number_keyboard_btn_point) {//.
                // Decimal point: an empty or untouched buffer becomes "0."; "12" becomes "12."; a
                // second point is ignored.
                String str = operationSubtitle.getText().toString();
                if (TextUtils.isEmpty(str)) {//如果为空
                    operationSubtitle.setText("0.");
                    operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                } else {
                    if (str.equals("单题最多100分")) {//如果是默认
                        operationSubtitle.setText("0.");
                        operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                    } else {
                        if (!str.contains(".")) {//不含.
                            str += ".";
                            operationSubtitle.setText(str);
                            operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                        } else {//含. 直接返回
                            return;
                        }
                    }
                }
            } else if (view.getId() == R.id.number_keyboard_btn_fast) {//快
                // The 快 key adds half a point: an empty or untouched buffer becomes "0.5", "7"
                // becomes "7.5", "7." becomes "7.5". Any result above 100 is refused, so "100"
                // stays as is.
                String str = operationSubtitle.getText().toString();
                if (TextUtils.isEmpty(str)) {//为空
                    operationSubtitle.setText("0.5");
                    operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                } else {
                    if (str.equals("单题最多100分")) {//默认
                        operationSubtitle.setText("0.5");
                        operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                    } else {
                        if (!str.contains(".")) {
                            float num = Float.valueOf(str + ".5");
                            if (num > 100)
                                return;

                            str += ".5";
                            operationSubtitle.setText(str);
                            operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                        } else {
                            int i = str.indexOf('.');
                            if (i == (str.length() - 1)) {
                                float num = Float.valueOf(str + "5");
                                if (num > 100)
                                    return;

                                str += "5";
                                operationSubtitle.setText(str);
                                operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                            } else {
                                // A value that already has a decimal digit, such as "7.5", is left
                                // unchanged.
                                return;
                            }
                        }
                    }
                }
            } else if (view.getId() == R.id.number_keyboard_btn_ok) {//确定
                // OK turns the buffer into the draft's score. An empty buffer only shows a toast.
                String str = operationSubtitle.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    ToastHelper.showToast(mActivity, "单题分数必须大于0");
                    return;
                } else {
                    if (str.equals("单题最多100分")) {
                        // An untouched placeholder becomes "0" and nothing is stored, so the
                        // displayed score keeps its old value.
                        operationSubtitle.setText("0");
                        operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                    } else {
                        if (str.contains(".")) {
                            int i = str.indexOf('.');
                            if (i == (str.length() - 1)) {
                                // A trailing point is dropped before parsing, so "12." stores 12
                                // and shows "12.0分".
                                float num = Float.valueOf(str.substring(0, (str.length() - 1)));
                                if (num > 100 || num == 0) {
                                    ToastHelper.showToast(mActivity, "单题分数必须小于100且大于0");
                                    return;
                                }

                                draftInfo.setSingleScore(num);
                                topicFractionText.setText(num + "分");
                            } else {
                                float num = Float.valueOf(str);
                                // Values above 100 or equal to 0 are refused with a toast;
                                // accepted values go into draftInfo, which must be set, and the
                                // score row text is updated. The operation area stays open.
                                if (num > 100 || num == 0) {
                                    ToastHelper.showToast(mActivity, "单题分数必须小于100且大于0");
                                    return;
                                }

                                draftInfo.setSingleScore(num);
                                topicFractionText.setText(num + "分");
                            }
                        } else {
                            float num = Float.valueOf(str);
                            if (num > 100 || num == 0) {
                                ToastHelper.showToast(mActivity, "单题分数必须小于100且大于0");
                                return;
                            }

                            draftInfo.setSingleScore(num);
                            topicFractionText.setText(num + "分");
                        }
                    }
                }
            } else if (view.getId() == R.id.number_keyboard_btn_delete) {//删除
                // Delete removes the last character, and "0" stands in for an empty or untouched
                // buffer. For example, "12.5" becomes "12.", then "12", "1", "0".
                String str = operationSubtitle.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    operationSubtitle.setText("0");
                    operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                } else {
                    if (str.equals("单题最多100分")) {
                        operationSubtitle.setText("0");
                        operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                    } else {
                        str = operationSubtitle.getText().toString();
                        str = str.substring(0, (str.length() - 1));
                        if (TextUtils.isEmpty(str)) {
                            operationSubtitle.setText("0");
                            operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                        } else {
                            operationSubtitle.setText(str);
                            operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                        }
                    }
                }
            }
        }
    };

    /**
     * 追加数字
     *
     * @param digit
     */
    public void appendDigit(int digit) {
        // Appends one digit to the score buffer, allowing at most one decimal digit and no value
        // above 100.
        String str = operationSubtitle.getText().toString();
        if (str.equals("单题最多100分")) {
            operationSubtitle.setText(digit + "");
            operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
        } else {
            int index = operationSubtitle.getText().toString().indexOf('.');
            if (index == -1) {//不含小数点
                // A lone "0" is replaced rather than extended, so typing 5 gives "5" and not "05".
                if (operationSubtitle.getText().toString().equals("0")) {
                    operationSubtitle.setText(digit + "");
                    operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                } else {
                    str = operationSubtitle.getText().toString() + digit;
                    Float input_num = Float.valueOf(str);
                    // The digit is added only when the result stays at or below 100: "10" plus 0
                    // gives "100", but "10" plus 1 or "100" plus 0 is refused.
                    if (input_num > 100) {
                        return;
                    }
                    operationSubtitle.setText(str);
                    operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                }
            } else {//包含小数点
                str = operationSubtitle.getText().toString().substring(0, index);
                // This is the text after the point; only when it is empty is the digit appended,
                // e.g. "2." plus 5 gives "2.5". A second decimal digit returns without change.
                str = operationSubtitle.getText().toString().substring(index + 1);
                if (TextUtils.isEmpty(str)) {//全部为整数
                    str = operationSubtitle.getText().toString() + digit;
                    Float input_num = Float.valueOf(str);
                    if (input_num > 100) {
                        return;
                    }
                    operationSubtitle.setText(str);
                    operationSubtitle.setTextColor(Color.parseColor("#05C1AE"));
                } else {
                    return;
                }
            }
        }
    }

    /**
     * SLIDE IN, push_bottom_in
     */
    public void slideIn(final View view) {
        // Slide-in for any view: it is made visible as the animation starts, so it appears from
        // the bottom instead of popping in first.
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Slide out, push_bottom_out
     */
    public void slideOut(final View view) {
        // Slide-out for any view: it is set to GONE only when the animation ends, so it stays
        // visible while sliding away.
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 从外部展示
     *
     * @param draftInfo
     * @param num
     */
    public void showEdit(ACPEditDraftInfo draftInfo, int num) {
        // Draft and count are stored before initEvent because that method sizes the question
        // picker and fills the fields from them.
        this.draftInfo = draftInfo;
        existingNum = num;
        // The fragment is shown through a transaction before the panel animates in; hidePanel
        // reverses this.
        getFragmentManager().beginTransaction().show(AnswerCardEditFragment.this).commit();
        initEvent();

        //打开面板
        slideIn(panelLayout);
    }

    /**
     * 关闭面板
     */
    public void hidePanel() {
        // The panel is kept visible during the slide-out. The fragment is hidden by a transaction
        // only after the animation ends, so the animation stays on screen to its end.
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                panelLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panelLayout.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().hide(AnswerCardEditFragment.this).commit();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        panelLayout.startAnimation(animation);
    }


    /**
     * 题目编辑监听
     */
    public interface TopicEditListener {
        /**
         * Called from save with the completed draft, after its name is set and, for a new group,
         * its big-topic number is raised.
         */
        void generateTopic(ACPEditDraftInfo draftInfo);
    }

}
