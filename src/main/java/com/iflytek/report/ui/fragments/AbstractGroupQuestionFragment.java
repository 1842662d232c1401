/*
 * Turns a server reply about building a practice paper from wrong questions into a confirmation
 * dialog or an opened paper preview. A subclass passes the raw reply to handleJsonResponse, which
 * reads the top-level code and data and hands them to handleResultCode. handleResultCode branches
 * on the code: it confirms a question count, confirms a list of question ids, or shows a paper at
 * once. showPaper flattens the paper's sections into one topic list and starts the preview with
 * the reportEntity and paperMode fields. Confirming an id list calls back into the subclass
 * through onResponseMessage.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.report.model.PaperBean;
import com.iflytek.report.model.TopicContentBean;
import com.iflytek.report.model.entity.PaperEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.activities.WorkPreviewActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 处理错题组卷结果并打开试卷预览的Fragment基类
 */
public abstract class AbstractGroupQuestionFragment extends LoadingBaseFragment {
    /**
     * Bundle key from which initArguments reads the report entity, so the entity must be stored
     * under this key.
     */
    protected static final String KEY_ENTITY = "key_entity";
    /**
     * Stays null when the bundle holds no entity, and is passed on unchanged to the preview
     * activity in showPaper.
     */
    protected ReportEntity reportEntity;
    /**
     * Mode handed to the preview activity; it stays MODE_REDO unless a subclass changes it before
     * showPaper runs.
     */
    protected PaperMode paperMode = PaperMode.MODE_REDO;
    protected String subjectId;
    protected String sectionId;

    @Override
    @CallSuper
    protected void initArguments(Bundle arguments) {
        reportEntity = arguments.getParcelable(KEY_ENTITY);

        // Without an entity, subjectId and sectionId stay null.
        if (reportEntity != null) {
            subjectId = reportEntity.getSubjectId();
            sectionId = reportEntity.getSectionId();
        }
    }

    /**
     * 处理API返回的JSON响应数据
     *
     * @param message 原始响应数据
     * @return true 表示已处理，false 表示未处理
     */
    protected boolean handleJsonResponse(Object message) {
        // A message that StringUtils2.isNotEmpty rejects counts as unhandled and is never parsed.
        if (!StringUtils2.isNotEmpty(message)) {
            return false;
        }
        try {
            // The cast assumes a String. Any other type throws ClassCastException, which the catch
            // below turns into a false result.
            JSONObject jsonObject = new JSONObject((String) message);
            // Both keys must be present, or the reply is left to the caller. An exception thrown
            // inside handleResultCode, such as malformed data, also ends in false, because return
            // true is skipped.
            if (jsonObject.has("code") && jsonObject.has("data")) {
                handleResultCode(jsonObject.getInt("code"), jsonObject.getString("data"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 处理返回的状态码
     *
     * @param code 状态码
     * @param data 数据
     */
    protected void handleResultCode(final int code, final String data) throws Exception {
        // Code 3002: data is a JSON object with a count and a paper, and the user must confirm
        // before the paper is shown. Empty data does nothing, but handleJsonResponse still reports
        // the reply as handled.
        if (code == 3002) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            final JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when the key is missing, which leads to the not-found toast below.
            int resultQueListSize = jsonObject.optInt("resultQueListSize");
            if (resultQueListSize > 0) {
                MessageBox.showConfirm(getActivity(), String.format(Locale.CHINA, "该条件下找到%s道错题记录，继续生成练习吗？", resultQueListSize), null, new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        // The paper is parsed only on confirm. A missing paper field gives an
                        // empty string, for which Gson returns null, so showPaper then does
                        // nothing.
                        showPaper(new Gson().fromJson(jsonObject.optString("paper"), PaperBean.class));
                    }
                });
            } else {
                CustomToast.showShort(getContext(), "该条件下未找到错题记录");
            }
        } else if (code == 3003) {
            // Code 3003: data is a JSON array of question id strings. The anonymous TypeToken
            // keeps the ArrayList<String> element type available to Gson at runtime.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // If fromJson returns null, for example for the literal data null, size() throws, and
            // handleJsonResponse catches that and returns false.
            ArrayList<String> questionIds = new Gson().fromJson(data, type);
            if (questionIds.size() > 0) {
                // On confirm, the ids go back to the subclass as a JSON array through
                // QuestionIdsConfirmHandler.
                MessageBox.showConfirm(getActivity(), String.format(Locale.CHINA, "该条件下找到%s道错题记录，继续生成练习吗？", questionIds.size()), null, new QuestionIdsConfirmHandler(this, questionIds));
            } else {
                CustomToast.showShort(getContext(), "该条件下未找到错题记录");
            }
        } else if (code == 200) {
            // Code 200: data is the paper itself, and it is shown with no confirmation. Any other
            // code is ignored, yet handleJsonResponse still returns true for it.
            PaperBean paperBean = new GsonBuilder().serializeNulls().create().fromJson(data, PaperBean.class);
            showPaper(paperBean);
        }
    }

    /**
     * 显示试卷内容
     *
     * @param paperBean 试卷数据
     */
    protected void showPaper(PaperBean paperBean) {
        // A null paper starts nothing.
        if (paperBean != null) {
            // Topics from every section are merged in section order, and each topic is stamped
            // with its section's title and category. For example, sections of 3 and 2 topics give
            // one 5-item list.
            ArrayList<TopicContentBean> topicContents = new ArrayList<>();
            List<PaperBean.PaperBodyBean> paperBodies = paperBean.getPaperBody();
            if (paperBodies != null) {
                for (PaperBean.PaperBodyBean paperBody : paperBodies) {
                    if (paperBody != null) {
                        List<TopicContentBean> topicContent = paperBody.getTopicContent();
                        if (topicContent != null) {
                            for (TopicContentBean topic : topicContent) {
                                topic.setTitle(paperBody.getTitle());
                                topic.setCategoryCode(paperBody.getCategoryCode());
                                topic.setCategoryName(paperBody.getCategoryName());
                                topicContents.add(topic);
                            }
                        }
                    }
                }
            }
            // Only the paper id and name are copied into the entity passed to the preview.
            PaperEntity paperEntity = new PaperEntity();
            paperEntity.setPaperId(paperBean.getPaperId());
            paperEntity.setPaperName(paperBean.getPaperName());
            // A paper with no sections still opens the preview, with an empty topic list.
            WorkPreviewActivity.start(getActivity(), reportEntity, topicContents, paperEntity, paperMode);
        }
    }

    /**
     * QuestionIdsConfirmHandler calls this with token 1, the ids as a JSON array in the second
     * argument, and null in the third.
     */
    protected abstract void onResponseMessage(int token, String action, String result);

    /**
     * Message-box handler that forwards the stored JSON object's question list and expand map to
     * the fragment.
     */
    private static class JsonResultConfirmHandler extends MessageBox.MessageBoxHandler {
        final AbstractGroupQuestionFragment fragment;
        final JSONObject result;

        JsonResultConfirmHandler(AbstractGroupQuestionFragment fragment, JSONObject result) {
            this.fragment = fragment;
            this.result = result;
        }

        public void commandHandler() {
            super.commandHandler();
            // Both values are read as strings with optString and sent together with response code
            // 1.
            this.fragment.onResponseMessage(1, this.result.optString("resultQueList"), this.result.optString("expandMap"));
        }
    }

    /**
     * Captures the generic type ArrayList<String> so that Gson can read it at runtime.
     */
    private static class StringListTypeToken extends TypeToken<ArrayList<String>> {
        final AbstractGroupQuestionFragment fragment;

        StringListTypeToken(AbstractGroupQuestionFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Message-box handler that sends the stored string list back to the fragment as JSON.
     */
    private static class QuestionIdsConfirmHandler extends MessageBox.MessageBoxHandler {
        /**
         * A static nested class keeps the handler from holding an implicit reference to an outer
         * instance, so the fragment is stored explicitly.
         */
        final AbstractGroupQuestionFragment fragment;
        /**
         * Raw list of ids, serialized as given when the user confirms.
         */
        final ArrayList questionIds;

        QuestionIdsConfirmHandler(AbstractGroupQuestionFragment fragment, ArrayList questionIds) {
            this.fragment = fragment;
            this.questionIds = questionIds;
        }

        public void commandHandler() {
            super.commandHandler();
            // Sends the list serialized as a JSON array with code 1 and passes null for the expand
            // map.
            this.fragment.onResponseMessage(1, new Gson().toJson(this.questionIds), null);
        }
    }
}
