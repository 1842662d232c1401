package com.iflytek.newclass.app_teacher_core.modules.school_work;

import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.HashMap;

/**
 * A click on a paper in the fragment's paper list opens the same page and logs the same event as a
 * type "3" tree node.
 */
class ResourceNewFragment$2 implements RecyclerArrayAdapter.OnItemClickListener {
        final SchoolWorkResourceFragment this$0;

        ResourceNewFragment$2(SchoolWorkResourceFragment fragment){
            this.this$0 = fragment;
        }

        public void onItemClick(int position) {
            // The cast holds only while paperAdapter holds SchoolWorkListBean items.
            GetWorkListResponse.ResultBean.SchoolWorkListBean bean = (GetWorkListResponse.ResultBean.SchoolWorkListBean)this.this$0.paperAdapter.getItem(position);
            HashMap params = new HashMap();
            params.put("paperId", bean.getId());
            params.put("paperName", bean.getTitle());
            params.put("hwType", "11");
            // filterSecond is passed as the phase and filterThird as the subject, as in the tree
            // handler.
            HomeworkJsWebActivity.startWithPhaseAndSubject(this.this$0.getActivity(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", this.this$0.filterSecond, this.this$0.filterThird, params);
            LoggerStatic.doLog((new MessageBuilder()).setModuleId("1002").setEventId("10021038").build());
        }
    }
