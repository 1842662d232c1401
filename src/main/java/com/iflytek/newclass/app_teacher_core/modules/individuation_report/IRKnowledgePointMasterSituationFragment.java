/*
 * Click handler for the weak-point button of the knowledge-mastery tab. If the fragment has
 * current points, it opens the anchor-points preview web page with the fragment's arranged
 * parameters and logs the click. Otherwise it shows a toast.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.view.View;

import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.net.URLEncoder;

/**
 * 知识点掌握情况：点击查看薄弱点
 */
class IRKnowledgePointMasterSituationFragment implements View.OnClickListener {
    /**
     * Read for hasCurrentPoints, arrangeParamsJson, hwType and hwId on every click.
     */
    final KnowledgeMasteryFragment fragment;

    IRKnowledgePointMasterSituationFragment(KnowledgeMasteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasCurrentPoints) {
            // The JSON is URL-encoded so characters such as '&', '#' or '=' inside it do not split
            // the query string of the hash route.
            HomeworkJsWebActivity.startWithToken(fragment.getContext(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/personalize/anchorPointsPreview" +
                    "?from=" + "indi_kp_mastery_fragment" +
                    "&urlAppendParams=" + URLEncoder.encode(fragment.arrangeParamsJson));

            //埋点：老师端教学服务页面（个性化学情报告）-知识点情况下-点击薄弱点巩固
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1005").setEventId("10051022").addInfo("hwtype", fragment.hwType + "").addInfo("hm_id", fragment.hwId).build());
        } else {
            // Shown instead of opening the page when the fragment reports no weak points.
            fragment.showLongToast("暂时没有薄弱点~");
        }
    }
}
