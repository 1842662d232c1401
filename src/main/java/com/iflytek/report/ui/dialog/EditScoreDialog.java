/*
 * Edits per-item scores in a two-column grid against a total typed into an EditText, and on
 * confirm checks that the two agree before passing the adapter's score JSON to the listener.
 * setData builds a two-tag flow layout whose second tag creates scoreEdit and attaches its
 * watcher. Until that tag view is inflated, scoreEdit stays null, which is why every handler
 * checks it. A StateView switches between spreading the typed total over the items
 * (STATE_SELECTED) and deriving the total from the items. Item edits, touches on the content area,
 * the state toggle and confirm each resync the two sides.
 */
package com.iflytek.report.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.EditScoreEntity;
import com.iflytek.report.ui.adpters.EditScoreAdapter;
import com.iflytek.report.ui.widget.StateView;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;
import com.iflytek.report.ui.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditScoreDialog extends Dialog {

    private TagFlowLayout flowLayout;
    EditText scoreEdit;
    StateView stateView;
    EditScoreAdapter adapter;

    OnChangeScoreListener listener;
    TextView typeScoreView;
    /**
     * Text before the last 共 in the first entry's title, shown in the first tag followed by 满分.
     */
    String maxScoreText;
    /**
     * Initial text of scoreEdit, taken from the first entry's title.
     */
    String scoreTitle;
    public EditScoreDialog(@NonNull Context context) {
        super(context, R.style.AlertDlgStyle);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.report_edit_score_dialog, null, false);
        setContentView(view);
        initViews();
        initListeners();
    }

    private void initViews() {
        flowLayout = findViewById(R.id.title_flow);
        stateView = findViewById(R.id.btn_state);
        RecyclerView topic_recycler = findViewById(R.id.topic_recycler);
        topic_recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new EditScoreAdapter();
        // Stable ids require the adapter to return a consistent getItemId for each row.
        adapter.setHasStableIds(true);
        topic_recycler.setItemAnimator(null);
        topic_recycler.setAdapter(adapter);
        // Any touch on the content area resyncs scoreEdit with the items. It returns false, so the
        // touch is not consumed.
        findViewById(R.id.dialog_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scoreEdit == null) {
                    return false;
                }
                if(stateView.getState()== StateView.STATE_SELECTED){
                    String sum = adapter.getTotalScore();
                    // The sum is cut to an int before the cap check. So 9999.9 passes, while 10000
                    // triggers restoreScores and shows getScoreSum instead.
                    int maxInt = (int) Float.parseFloat(sum);
                    if(maxInt>9999){
                        adapter.restoreScores();
                        scoreEdit.setText(adapter.getScoreSum());
                        scoreEdit.setSelection(scoreEdit.getText().length());
                    }else {
                        scoreEdit.setText(sum);
                        scoreEdit.setSelection(scoreEdit.getText()
                                .length());
                        float value = Float.parseFloat(sum);
                        // In STATE_SELECTED the edit box shows the sum, and that same value is
                        // spread back over the items.
                        adapter.distributeScore(value);
                    }
                }else{
                    scoreEdit.setText(adapter.getTotalScore());
                    scoreEdit.setSelection(scoreEdit.getText()
                            .length());
                }
                return false;
            }
        });
    }
    private void initListeners() {
        findViewById(R.id.dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the tags are built there is no total to check against, so confirm just
                // closes without calling the listener.
                if (scoreEdit == null) {
                    dismiss();
                    return ;
                }
                // Same resync as the touch handler, so the validation below sees scoreEdit and the
                // items in step.
                if(stateView.getState()== StateView.STATE_SELECTED){
                    String totalScore = adapter.getTotalScore();
                    int maxInt = (int) Float.parseFloat(totalScore);
                    if(maxInt>9999){
                        adapter.restoreScores();
                        scoreEdit.setText(adapter.getScoreSum());
                        scoreEdit.setSelection(scoreEdit.getText().length());
                    }else {
                        scoreEdit.setText(totalScore);
                        scoreEdit.setSelection(scoreEdit.getText()
                                .length());
                        float value = Float.parseFloat(totalScore);
                        adapter.distributeScore(value);
                    }
                }
                String score = scoreEdit.getText().toString();
                float totalScore = Float.parseFloat(adapter.getTotalScore());
                // An empty total counts as 0, so it fails the comparison below against any item
                // sum above 0.09.
                float num = !TextUtils.isEmpty(score) ? Float.parseFloat(score) : 0;
                // Checks run in order and stop at the first failure: empty items, then zero items,
                // then the total against the item sum.
                if (adapter.hasEmptyScore()) {
                    CustomToast.showShort(getContext(), "请输入小题分");
                    return;
                } else if (adapter.hasZeroScore()) {
                    CustomToast.showShort(getContext(), "小题分不能为0");
                    return;
                } else if (totalScore > num && Math.abs(totalScore - num) > 0.09F) {
                    CustomToast.showShort(getContext(), "大题分小于小题分之和");
                    return;
                } else if (totalScore < num && Math.abs(totalScore - num) > 0.09F) {
                    CustomToast.showShort(getContext(), "大题分超过小题分之和");
                    return;
                }
                if (listener != null) {
                    listener.onChange(adapter.getScoreJson());
                }
                dismiss();
            }
        });

        stateView.setOnStateChangeListener(new StateView.OnStateChangeListener() {
            @Override
            public void onChange(StateView stateView, int selected) {
                // Callback suppression is on exactly while in STATE_SELECTED.
                adapter.setSuppressCallback(selected==StateView.STATE_SELECTED);
                // Entering STATE_SELECTED spreads the current typed total over the items if one is
                // present. Leaving it overwrites the box with the item sum.
                if (scoreEdit != null) {//自动均分
                    if (selected== StateView.STATE_SELECTED) {
                        String numText = scoreEdit.getText().toString();
                        if(!TextUtils.isEmpty(numText)) {
                            float value = Float.parseFloat(numText);
                            adapter.distributeScore(value);
                        }
                    } else {
                        scoreEdit.setText(adapter.getTotalScore());
                        scoreEdit.setSelection(scoreEdit.getText().length());
                    }
                }
            }
        });
         // Runs after an item score changes and copies the new item sum into scoreEdit, with the
         // same 9999 cap as the other handlers. Setting the text also runs scoreEdit's own
         // watcher, which redistributes only in STATE_SELECTED.
         adapter.setOnTextWatcherListener(new EditScoreAdapter.OnTextWatcherListener() {
             @Override
             public void afterTextChanged() {
                 if (scoreEdit != null) {
                     String sum = adapter.getTotalScore();
                     int maxInt = (int) Float.parseFloat(sum);
                     if(maxInt>9999){
                         adapter.restoreScores();
                         scoreEdit.setText(adapter.getScoreSum());
                         scoreEdit.setSelection(scoreEdit.getText().length());
                     }else {
                         scoreEdit.setText(sum);
                         scoreEdit.setSelection(scoreEdit.getText()
                                 .length());
                     }
                 }
             }
         });
    }
    /**
     * Attached each time the editable tag view is built. onTextChanged rewrites malformed input in
     * place, and afterTextChanged spreads the value over the items.
     */
    final void addScoreTextWatcher(){

      scoreEdit.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              try {
                  String str = s.toString();
                  if (str.contains(".")) {
                      int i = str.indexOf(".");
                      // More than one digit after the first point is cut back to one, so 3.45
                      // becomes 3.4.
                      if (s.length() - 1 - i > 1) {
                          CharSequence temp = s.subSequence(0, i + 2);
                          scoreEdit.setText(temp);
                          scoreEdit.setSelection(temp.length());
                      }
                      // If everything after the first point is a single further point, as in 5..,
                      // the text is cut to 5.
                      if ((s.length() - 1 - i > 0) && ".".equals(str.substring(i + 1))) {
                          CharSequence temp = s.subSequence(0, i + 1);
                          scoreEdit.setText(temp);
                          scoreEdit.setSelection(temp.length());
                      }
                  }
                  // A lone point becomes 0. with the cursor placed after it.
                  if (str.trim().substring(0).equals(".")) {
                      s = "0" + s;
                      scoreEdit.setText(s);
                      scoreEdit.setSelection(2);
                  }
                  // A leading zero not followed by a point keeps only the zero, so 05 becomes 0.
                  if (str.startsWith("0") && str.trim().length() > 1) {
                      if (!str.substring(1, 2).equals(".")) {
                          scoreEdit.setText(s.subSequence(0, 1));
                          scoreEdit.setSelection(1);
                      }
                  }
              }catch (Exception e){e.printStackTrace();}
          }

          @Override
          public void afterTextChanged(Editable s) {
              // Only STATE_SELECTED spreads the typed value over the items.
              if(stateView.getState()!=StateView.STATE_SELECTED){
                  return;
              }
              String numText = s.toString();
              //算出输入的分数
              if(!TextUtils.isEmpty(s)){
                  // Keeps the first point and drops later ones, so 1.2.3 becomes 1.23. The next
                  // step cuts it to one decimal using the original length: 5-1-1=3 is over 1,
                  // giving 1.2.
                  char[] chars = numText.toCharArray();
                  StringBuilder sb = new StringBuilder();
                  int pointFlag = 0;
                  for (int i = 0; i < chars.length; i++) {
                      if(chars[i]=='.'){
                          if(pointFlag==0){
                              sb.append(chars[i]);
                              ++pointFlag;
                          }
                      }else{
                          sb.append(chars[i]);
                      }
                  }
                  numText = sb.toString();
                  if (numText.contains(".")) {
                      int i = numText.indexOf(".");
                      if (s.length() - 1 - i > 1) {
                          numText = numText.substring(0, i+2);
                      }
                  }
                  float value = 0;
                  // An unparsable value leaves 0, the same result as clearing the box.
                  try{
                      value = Float.parseFloat(numText);
                  }catch(Exception e){
                      e.printStackTrace();
                  }
                  adapter.distributeScore(value);

             }else{
                  adapter.distributeScore(0);
              }

          }
      });
    }
    /**
     * Call before showing. It parses the first entry's title, builds the two tags and fills the
     * grid, then returns this for chaining.
     */
    public EditScoreDialog setData(ArrayList<EditScoreEntity> scoreEntities) {
        try {
            if (scoreEntities.size() > 0) {
                String title = scoreEntities.get(0).getTitle();
                // For a title AB共12xy, maxScoreText is AB and scoreTitle is 12, because the last
                // two characters are dropped. With no 共 the substring throws and the exception is
                // printed. The flow layout then gets no adapter and scoreEdit stays null, but the
                // grid is still filled.
                int index = title.lastIndexOf("共");
                maxScoreText = title.substring(0, index);
                scoreTitle = title.substring(index + 1, title.length() - 2);
            }
            List<Integer> flows = new ArrayList<>();
            flows.add(0);
            flows.add(1);
            flowLayout.setAdapter(new TagAdapter<Integer>(flows) {
                @Override
                public View getView(FlowLayout parent, int position, Integer s) {
                    View view;
                    // Position 0 is the read-only max-score label and position 1 the editable
                    // total. Both fields are assigned here as a side effect of building the views.
                    if (position == 0) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.report_flow_edit_score1, parent, false);
                        typeScoreView = view.findViewById(R.id.topic_type_score);
                        typeScoreView.setText(String.format(Locale.CHINA,"%s满分",maxScoreText));
                    } else {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.report_flow_edit_score2, parent, false);
                        scoreEdit = view.findViewById(R.id.edit_score);
                        scoreEdit.setText(scoreTitle);
                        addScoreTextWatcher();
                    }
                    return view;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setItems(scoreEntities);
        return this;
    }

    public EditScoreDialog setOnChangeScoreListener(OnChangeScoreListener listener) {
        this.listener = listener;
        return this;
    }


    public interface OnChangeScoreListener {
        void onChange(String json);
    }
}
