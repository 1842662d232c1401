/*
 * Shows a class's subject report on two swipeable pages: a knowledge-point page, in a tablet or
 * phone variant, and a page of common class mistakes, both built from the same report entity. A
 * section drop-down is bound to the common-problem fragment, which serves as its
 * SectionIdChooseCallBack. The section list is loaded from the report service, and a section id is
 * pushed to that fragment once after loading and again on every drop-down pick. The drop-down is
 * visible only on page index 1 when it holds more than one item, and each page change also sends
 * an analytics event.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.adapter.FragmentTitleAdapter;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.SectionInfo;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.fragments.CommonProblemFragment;
import com.iflytek.report.ui.fragments.KnowledgePointDetailFragment;
import com.iflytek.report.ui.fragments.PadKnowledgePointDetailFragment;
import com.iflytek.report.ui.widget.DropDownView;
import com.iflytek.report.ui.widget.TabPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学科学情activity
 *
 */
public class SubjectMatterActivity extends BaseFragmentActivity {

    /**
     * Intent extra key under which start() stores the parcelable report entity and
     * onCreateActivity reads it back.
     */
    private static final String KEY_ENTITY = "key_entity";

    private TabPagerView tabPagerView;

    ViewPager viewPager;

    /**
     * Entity from the launching intent; it supplies the class, subject and default section ids and
     * is handed to both fragments.
     */
    ReportEntity reportEntity;

    /**
     * Section picker whose selection feeds the common-problem fragment; shown only on page index
     * 1.
     */
    DropDownView sectionDropDown;

    /**
     * Builds an explicit intent that carries the entity as a parcelable extra and launches this
     * activity from the given context.
     */
    public static void start(Context context, ReportEntity reportEntity) {
        Intent intent = new Intent(context, SubjectMatterActivity.class);
        intent.putExtra(KEY_ENTITY, reportEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_student_detail);
        // The entity must be read before initViews, because the fragments and the section request
        // are built from it there.
        reportEntity = getIntent().getParcelableExtra(KEY_ENTITY);

        initViews();

        // Registered after initViews because viewPager is only assigned there.
        registerPageListener();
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
    public String getClassName() {
        return null;
    }

    private void initViews() {

        // title
        ((TextView) findViewById(R.id.tv_title)).setText("学科学情");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabPagerView = (TabPagerView) findViewById(R.id.tab_pager);
        // Tab indexes 0 and 1 match the order in which the fragments are added to the adapter
        // below.
        tabPagerView.setTabTitle("知识点掌握情况", 0);
        tabPagerView.setTabTitle("班级共性错题", 1);
        sectionDropDown = (DropDownView) findViewById(R.id.section_id_drop);

        // view pager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment knowledgePointDetailFragment = null;
        // The tablet and phone variants differ only in class; both receive the same entity and sit
        // at page 0.
        if (OSUtils.isTabletDevice(this)) {
            knowledgePointDetailFragment = PadKnowledgePointDetailFragment.newInstance(reportEntity);
        } else {
            knowledgePointDetailFragment = KnowledgePointDetailFragment.newInstance(reportEntity);
        }
        fragments.add(knowledgePointDetailFragment);

        // This fragment is also passed to bindSectionDropDown below as the receiver of the chosen
        // section ids.
        CommonProblemFragment commonProblemFragment = CommonProblemFragment.newInstance(
                reportEntity);
        fragments.add(commonProblemFragment);

        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getContext(),
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabPagerView.setViewPager(viewPager);
        bindSectionDropDown(commonProblemFragment);
    }

    /**
     * Requests the sections for the entity's class and subject; on data, empty and error alike it
     * refreshes the drop-down visibility and hands exactly one section id to the callback.
     */
    private void loadSections(final SectionIdChooseCallBack sectionIdChooseCallBack) {
        ReportManager.getInstance().getReportService().getSectionList(this, reportEntity.getClassId(),
                reportEntity.getSubjectId(), new DataCallback<ArrayList<SectionInfo>>(sectionDropDown) {

                    @Override
                    public void onData(ArrayList<SectionInfo> data) {
                        // Defaults to the first item; a non-null entry whose id matches the
                        // entity's section sets the index through indexOf. Example: entity section
                        // "s2" and list [s1, s2, s3] give index 1.
                        int choosedIndex = 0;
                        for (SectionInfo sectionInfo : data) {
                            if (sectionInfo == null) {
                                continue;
                            }
                            if (TextUtils.equals(sectionInfo.getSectionId(), reportEntity.getSectionId())) {
                                choosedIndex = data.indexOf(sectionInfo);
                            }
                        }
                        sectionDropDown.setItemsAndSelect(data, choosedIndex);
                        // Visibility is recomputed only after the items are set, because it
                        // depends on the item count.
                        updateSectionDropDownVisibility(viewPager.getCurrentItem());
                        // The callback receives the entity's own section when it was found,
                        // otherwise the first listed section.
                        sectionIdChooseCallBack.sectionId(data.get(choosedIndex).getSectionId());
                    }

                    @Override
                    public void onEmpty() {
                        updateSectionDropDownVisibility(viewPager.getCurrentItem());
                        // With no list, the entity's original section id is still delivered, so
                        // the fragment always gets an id.
                        sectionIdChooseCallBack.sectionId(reportEntity.getSectionId());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        updateSectionDropDownVisibility(viewPager.getCurrentItem());
                        sectionIdChooseCallBack.sectionId(reportEntity.getSectionId());
                    }
                });
    }

    /**
     * Receives a section id each time one is chosen, whether by the initial load or by a drop-down
     * click.
     */
    public interface SectionIdChooseCallBack {

        void sectionId(String sectionId);
    }

    /**
     * The click listener is set before the load starts, so manual picks and the initial id both
     * reach the same callback.
     */
    private void bindSectionDropDown(final SectionIdChooseCallBack sectionIdChooseCallBack) {
        sectionDropDown.setOnDropClickListener(new DropDownView.OnDropClickListener() {

            @Override
            public void onDropClick(String newChoosed) {
                sectionIdChooseCallBack.sectionId(newChoosed);
            }
        });
        loadSections(sectionIdChooseCallBack);
    }

    /**
     * Example: position 0 always hides the picker; position 1 with one item hides it, and with
     * three items shows it. INVISIBLE keeps its layout space.
     */
    private void updateSectionDropDownVisibility(int position) {
        if (position != 1) {
            sectionDropDown.setVisibility(View.INVISIBLE);
            return;
        }
        sectionDropDown.setVisibility(sectionDropDown.getItemCount() > 1 ? View.VISIBLE
                : View.INVISIBLE);
    }

    private void registerPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSectionDropDownVisibility(position);
                // Page 0 is logged under key m1 and any other page under m2, each with its tab
                // label as the value, then reported with event code "1006".
                Map<String, String> params = new HashMap<>(16);
                if (position == 0) {
                    params.put("m1", "知识点掌握情况");
                } else {
                    params.put("m2", " 班级共性错题");
                }

                LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_JZJX.name, "1006", params);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
