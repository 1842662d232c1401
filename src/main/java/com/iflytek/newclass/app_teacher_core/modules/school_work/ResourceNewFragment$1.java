package com.iflytek.newclass.app_teacher_core.modules.school_work;

import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.ResourceNewAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.HashMap;

/**
 * Click handler for the resource tree. It reads the displayed list, filters and activity from the
 * owning SchoolWorkResourceFragment.
 */
class ResourceNewFragment$1 implements ResourceNewAdapter.OnResourceItemClickListener {
        final SchoolWorkResourceFragment this$0;

        ResourceNewFragment$1(SchoolWorkResourceFragment fragment){
            this.this$0 = fragment;
        }

        /**
         * Type "1" nodes only expand or collapse. Other clickable nodes open type "3" as a paper
         * page and anything else as a ResourceListActivity. Non-clickable nodes do nothing.
         */
        public void OnItemClickListener(int position) {
            ResourceInfo info = (ResourceInfo)this.this$0.displayedResources.get(position);
            if(info.getType().equals("1")) {
                this.this$0.toggleExpand(info);
            } else if(info.isClickable()) {
                if(info.getType().equals("3")) {
                    HashMap params = new HashMap();
                    params.put("paperId", info.getCode());
                    params.put("paperName", info.getName());
                    params.put("hwType", "11");
                    HomeworkJsWebActivity.startWithPhaseAndSubject(this.this$0.getActivity(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", this.this$0.filterSecond, this.this$0.filterThird, params);
                    LoggerStatic.doLog((new MessageBuilder()).setModuleId("1002").setEventId("10021038").build());
                } else {
                    // Filter mapping for start: first is grade, fourth is paper type, third is
                    // subject, second is phase. The same phase and subject go to the paper page
                    // above.
                    ResourceListActivity.start(this.this$0.getActivity(), info.getRootResourceInfo(), info, this.this$0.filterFirst, this.this$0.filterFourth, this.this$0.filterThird, this.this$0.filterSecond);
                }
            }

        }

        /**
         * Same as an item click, except a node with sub-nodes toggles whatever its type.
         */
        public void OnExpandClickListener(int position) {
            ResourceInfo info = (ResourceInfo)this.this$0.displayedResources.get(position);
            if(info.isHasSubNode()) {
                this.this$0.toggleExpand(info);
            } else if(info.getType().equals("1")) {
                this.this$0.toggleExpand(info);
            } else if(info.isClickable()) {
                if(info.getType().equals("3")) {
                    HashMap params = new HashMap();
                    params.put("paperId", info.getCode());
                    params.put("paperName", info.getName());
                    params.put("hwType", "11");
                    HomeworkJsWebActivity.startWithPhaseAndSubject(this.this$0.getActivity(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", this.this$0.filterSecond, this.this$0.filterThird, params);
                    LoggerStatic.doLog((new MessageBuilder()).setModuleId("1002").setEventId("10021038").build());
                } else {
                    ResourceListActivity.start(this.this$0.getActivity(), info.getRootResourceInfo(), info, this.this$0.filterFirst, this.this$0.filterFourth, this.this$0.filterThird, this.this$0.filterSecond);
                }
            }

        }
    }
