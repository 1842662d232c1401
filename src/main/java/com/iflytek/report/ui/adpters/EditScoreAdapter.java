/*
 * Shows one editable score per question and keeps each entity's score in step with what the user
 * types. setItems copies every question's starting score into scoreMap, and restoreScores,
 * getScoreSum and the 9999 reset read from that copy. bindItem gives each EditText its own
 * TextWatcher, kept in the view's tag so a recycled view can drop it before it is reused. The
 * watcher trims input to one decimal place and four characters, then writes the score to the
 * entity and calls the listener unless suppressCallback is set. The remaining methods total,
 * check, serialize or evenly split the current scores.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.EditScoreEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class EditScoreAdapter extends RecyclerListAdapter<EditScoreEntity, RecyclerView.ViewHolder> {

  /**
   * Starting score per question id, taken in setItems; typing never changes it, so restoreScores
   * and the 9999 input can return to it.
   */
  HashMap<String, String> scoreMap = new HashMap<>();
  /**
   * Set to the bound position of whichever row's text changed last.
   */
  int focusPosition = -1;
  OnTextWatcherListener onTextWatcherListener;
  /**
   * When true, typed scores still reach the entity but onTextWatcherListener is not called.
   */
  boolean suppressCallback = false;

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View itemView) {
    return new RecyclerView.ViewHolder(itemView) {
    };
  }

  @Override
  public int getLayoutId() {
    return R.layout.report_edit_score_item;
  }

  /**
   * Rebuilds the starting-score copy from the new list; if a question id repeats, the later item's
   * score wins.
   */
  @Override
  public void setItems(List<EditScoreEntity> items) {
    super.setItems(items);
    scoreMap.clear();
    if (items != null) {
      for (EditScoreEntity entity : items) {
        scoreMap.put(entity.getQuestionId(),entity.getScore());
      }
    }
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder vh, final EditScoreEntity entity, final int position) {
    View itemView = vh.itemView;
    TextView tvTopicNo = (TextView) itemView.findViewById(R.id.tv_topic_no);
    final EditText editScore = (EditText) itemView.findViewById(R.id.edit_score);

    // Two-mode rows show the entity's own question number, and other rows show the 1-based
    // position, e.g. position 0 shows "1.".
    if(entity.isTwoMode()){
      tvTopicNo.setText(String.format("%s.",entity.getQuestionNum()));
    }else{
      tvTopicNo.setText(String.format(Locale.CHINA, "%d.", position + 1));
    }

    // A recycled EditText still carries the watcher of the row it showed before, so it is removed
    // first; otherwise the setText below would write this score into that other row's entity.
    if (editScore.getTag() instanceof TextWatcher) {
      editScore.removeTextChangedListener((TextWatcher) editScore.getTag());
    }
    editScore.setText(entity.getScore());
    // Puts the cursor after the restored text.
    editScore.setSelection(editScore.getText().length());


    // 新增输入监听
    TextWatcher topicWatcher = new TextWatcher() {
      int after = -1;
      String mBefore;
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBefore = s.toString();
        this.after = after;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each setText inside this method fires the watcher again, so every rule here must leave
        // text that passes on the next call.
        try {
          String inputText = s.toString();
          if (inputText.contains(".")) {
            int dotPos = inputText.indexOf(".");
            //保留1位小数
            if ((s.length() - 1 - dotPos) > 1) {
              int end = (dotPos + 1) + 1;
              s = inputText.subSequence(0, end);
              editScore.setText(s);
              editScore.setSelection(s.length());
            }
            // 连续两个"."
            if((s.length() - 1 - dotPos)>0){
              String lastStr = inputText.substring(dotPos+1);
              if(".".equals(lastStr)){
                  String temp = inputText.subSequence(0,dotPos+1).toString();
                s=temp;
                editScore.setText(s);
                editScore.setSelection(s.length());
              }
            }
          }

          // 输入只有"."
          if (inputText.trim().substring(0).equals(".")) {
            s = "0" + s;
            editScore.setText(s);
            editScore.setSelection(2);
          }
          // 输入以0开头
          if (inputText.startsWith("0") && inputText.trim().length() > 1) {
            if (!inputText.substring(1, 2).equals(".")) {
              editScore.setText(s.subSequence(0, 1));
              editScore.setSelection(1);
              return;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The score is taken from temp, the cleaned copy, and not from s, so the entity can differ
        // from the visible text until the next bind.
        focusPosition = position;
        String temp = s.toString();
        if (!TextUtils.isEmpty(temp)) {
          int floatNum = 0;
          StringBuilder fiterBuilder = new StringBuilder();
          char[] charArray = temp.toCharArray();
          // Keeps only the first dot, e.g. "1.2.3" becomes "1.23" and is then cut to "1.2" below.
          for (char a : charArray) {
            // 若是小数点，此小黑点只录一次
            if (a == '.' && floatNum == 0) {
              floatNum++;
              fiterBuilder.append(a);
            } else if (a != '.') {
              fiterBuilder.append(a);
            }
          }
          temp = fiterBuilder.toString();
          if (temp.contains(".")) {
            int dotPos = temp.indexOf(".");
            //保留1位小数
            if ((s.length() - 1 - dotPos) > 1) {
              int end = (dotPos + 1) + 1;
              temp = temp.substring(0, end);
            }
          }
          //删除字符后整数部分未变化时
          if(after == 0){
            try{
              int inputScore = (int)Float.parseFloat(mBefore);
              int afterScore = (int)Float.parseFloat(temp);
              if(inputScore == afterScore){
                String addInput = mBefore.replace(temp,"");
                if(addInput.contains(".")){// 删除的部分含小数点
                  return;
                }
                if(addInput.contains("0")){
                  return;
                }
              }
            }catch (Exception e){
              e.printStackTrace();
              return;
            }
          }

        }

        //当输入的字串长度大于4位时，去掉最后一位。
        if (temp.length() > 4) {
          temp = temp.subSequence(0, temp.length() - 1).toString();
          editScore.setText(temp);
          editScore.setSelection(temp.length());
          entity.setScore(temp);
        } else if(!temp.endsWith(".") && !TextUtils.isEmpty(temp) && temp.length() == 4){//输入9999时恢复原始分数
          int tempScore = (int) Float.parseFloat(temp);
          if(tempScore == 9999){
            String initialStore = scoreMap.get(entity.getQuestionId());
            editScore.setText(initialStore);
            editScore.setSelection(editScore.getText().length());
            entity.setScore(initialStore);
            if (onTextWatcherListener != null && !suppressCallback) {
              onTextWatcherListener.afterTextChanged();
            }
          }else {
            entity.setScore(temp);
            if (onTextWatcherListener != null && !suppressCallback) {
              onTextWatcherListener.afterTextChanged();
            }
          }
        }else{
          entity.setScore(temp);
          if (onTextWatcherListener != null && !suppressCallback) {
            onTextWatcherListener.afterTextChanged();
          }
        }
      }
    };
    editScore.addTextChangedListener(topicWatcher);
    editScore.setTag(topicWatcher);
  }

  /**
   * Adds every score that parses, skipping empty and unparseable ones, and rounds half-up to one
   * decimal, e.g. "1.2" and "3.4" give "4.6". An empty list gives "0.0".
   */
  public String getTotalScore() {
    float total = .0f;
    if (getItemCount() > 0) {
      for (EditScoreEntity entity : getItems()) {
        if (!TextUtils.isEmpty(entity.getScore())) {
          try {
            total += Float.parseFloat(entity.getScore());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    BigDecimal decimal = new BigDecimal(total);
    DecimalFormat df = new DecimalFormat("0.0");
    df.setRoundingMode(RoundingMode.HALF_UP);
    return df.format(decimal.floatValue());
  }

  /**
   * Stops at the first score that reads as zero or empty. Those values are "0", "0.0", "0.", "."
   * and the empty string. An empty list gives false.
   */
  public boolean hasZeroScore() {
    if (getItemCount() > 0) {
      List<EditScoreEntity> items = getItems();
      for (EditScoreEntity entity : items) {
        if ("0".equals(entity.getScore())
                || "0.0".equals(entity.getScore())
                || "0.".equals(entity.getScore())
                || ".".equals(entity.getScore())
                || TextUtils.isEmpty(entity.getScore())) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean hasEmptyScore() {
    if (getItemCount() > 0) {
      List<EditScoreEntity> items = getItems();
      for (EditScoreEntity entity : items) {
        if (TextUtils.isEmpty(entity.getScore())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The LinkedHashMap keeps list order in the JSON, e.g. {"q1":"2.5","q2":"3.0"}. It is local and
   * leaves the scoreMap field untouched.
   */
  public String getScoreJson() {
    LinkedHashMap<String, String> scoreMap = new LinkedHashMap<>();
    if (getItemCount() > 0) {
      List<EditScoreEntity> items = getItems();
      for (EditScoreEntity entity : items) {
        scoreMap.put(entity.getQuestionId(), entity.getScore());
      }
    }
    Gson gson = new Gson();
    return gson.toJson(scoreMap);
  }

  /**
   * Gives each item score/count rounded half-up to one decimal, then adds the rounding difference
   * to the last item. Example: 10 over 3 items gives "3.3" three times, which totals 9.9. The
   * difference of 0.1 makes the last item "3.4".
   */
  public void distributeScore(float score) {
    if (getItemCount() > 0) {
      for (EditScoreEntity entity : getItems()) {
        BigDecimal decimal = new BigDecimal(String.valueOf(score / getItemCount()));
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        entity.setScore(df.format(decimal.floatValue()));
      }

      // 将分配后的误差补到最后一项
      float totalScore = Float.parseFloat(getTotalScore());
      float subScore = score - totalScore;
      if(subScore!=0.0f){
        EditScoreEntity entity = getItems().get(getItemCount() - 1);
        BigDecimal decimal = new BigDecimal(String.valueOf(Math.abs(subScore + Float.parseFloat
                (entity.getScore()))));
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        entity.setScore(df.format(decimal.floatValue()));
      }
      // Rebinding shows the new values. bindItem sets the text before adding the new watcher, so
      // these values are not cleaned or passed to the listener.
      notifyDataSetChanged();
    }
  }

  @Override
  public long getItemId(int position) {
    // A row's id is its position, so ids shift when the list changes.
    return position;
  }

  public void setSuppressCallback(boolean suppressCallback){
    this.suppressCallback = suppressCallback;
  }

  /**
   * Resets every entity from the starting-score copy and rebinds, which undoes typing and
   * distributeScore.
   */
  public void restoreScores() {
    if (getItemCount() > 0) {
      for (EditScoreEntity entity : getItems()) {
        entity.setScore(scoreMap.get(entity.getQuestionId()));
      }
      notifyDataSetChanged();
    }
  }

  public interface OnTextWatcherListener {
      void afterTextChanged();
  }

  /**
   * Sums the starting scores from scoreMap, not the current ones. Values that do not parse,
   * including null, are skipped, and the result is rounded half-up to one decimal.
   */
  public String getScoreSum() {
    float scoreSum = 0;
    Collection<String> sumCollection = scoreMap.values();
    Iterator<String> iterator = sumCollection.iterator();
    while (iterator.hasNext()) {
      String currentScore = iterator.next();
      try{
        scoreSum += Float.parseFloat(currentScore);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
    BigDecimal decimal = new BigDecimal(scoreSum);
    DecimalFormat df = new DecimalFormat("0.0");
    df.setRoundingMode(RoundingMode.HALF_UP);
    return df.format(decimal.floatValue());
  }

  public void setOnTextWatcherListener(OnTextWatcherListener listener){
    this.onTextWatcherListener = listener;
  }
}
