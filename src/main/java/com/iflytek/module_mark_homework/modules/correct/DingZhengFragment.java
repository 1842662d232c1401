/*
 * A fragment that asks a teacher to pick a percentage rate and then lists students in groups under
 * that rate. initData copies the arguments into info, and the later requests, the adapter and the
 * click handler read their parameters from info. initView shows the rate prompt and asks
 * RevisingPresenter for the stored rate. showEmpty and showNormal switch between the prompt and
 * the list. showNormal starts GetListByStuPresenter, whose three groups updateItem flattens into
 * rows for a six-column grid. updateData changes info in place and reloads, so initData must run
 * before any of this.
 */
package com.iflytek.module_mark_homework.modules.correct;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.ui.fragment.common.AddQuestionTypeFragment;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.module_mark_homework.modules.checkhome.CheckHomeWorkActivity;
import com.iflytek.module_mark_homework.modules.correct.adapter.CorrectAdapter;
import com.iflytek.module_mark_homework.modules.correct.adapter.RefractorCorrectAdapter;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnCorrectItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.iview.IRevising;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectModel;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;
import com.iflytek.module_mark_homework.modules.correct.presenter.GetListByStuPresenter;
import com.iflytek.module_mark_homework.modules.correct.presenter.RevisingPresenter;
import com.iflytek.module_mark_homework.widget.EmptyView;
import com.iflytek.newclass.app_teacher_core.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wrr.lib_event_log.MessageBuilder;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DingZhengFragment extends BaseMvpFragment implements IOnCorrectItemClickListener,
        IRevising {
    public static final String TAG = "DingZhengFragment";

    private String mToken;

    private String mHomeworkId;

    private String mClassid;

    private int mHomeType;

    private String userId;

    EmptyView emptyView;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private View scrollView;

    private TextView tv_revising_setting_rate;

    /**
     * Holds the nine labels, from 10% to 90%, built when the dialog opens; onClickEnsure indexes
     * into it with the dialog's selected value.
     */
    String[] contents;
    /**
     * Last rate shown: either a label such as "30%" picked in the dialog, or a non-empty rate
     * passed to showNormal.
     */
    String rate;

    /**
     * The shared request parameters, read by both presenters, the adapter and item clicks;
     * updateData overwrites its fields, while the m-prefixed fields keep their first values.
     */
    CorrectAdapter.RevisingClassInfo info;

    RevisingPresenter getRatepresenter;
    private GetListByStuPresenter getWorkPresenter;

    /**
     * Replaced with a new instance on each updateItem; it stays null until the first list arrives.
     */
    RefractorCorrectAdapter mRefractorCorrectAdapter;


    @Override
    public int layoutId() {
        return R.layout.mark_fragment_dingzheng;
    }

    @Override
    public void initData() {
        final Bundle bundle = getArguments();
        // getArguments must return the bundle made by newInstance, since every key is read from
        // it; a missing string key gives null here.
        info = new CorrectAdapter.RevisingClassInfo(bundle
                .getString("token"), bundle.getString("homeworkid"), bundle
                .getInt("HOMEWORKTYPE"), bundle
                .getString("USERID"), bundle
                .getString("classid"));

        mToken = bundle.getString("token");
        mHomeworkId = bundle.getString("homeworkid");
        userId = bundle.getString("USERID");
        mClassid = bundle.getString("classid");
        mHomeType = bundle.getInt("HOMEWORKTYPE");

    }


    @Override
    public void initView() {
        emptyView = new EmptyView($(R.id.mark_empty));
        scrollView = $(R.id.scroll_view);

        tv_revising_setting_rate = (TextView) $(R.id.revising_setting_rate);
        mRefreshLayout = $(R.id.refreshLayout);
        mRecyclerView = $(R.id.lv_correct);

        //刚开始进入显示设置订正率页面
        showEmpty();

        // Each presenter is created only once, so if initView runs again it reuses the same
        // instance.
        if (getRatepresenter == null) {
            getRatepresenter = new RevisingPresenter(this);
        }
        if (getWorkPresenter == null) {
            getWorkPresenter = new GetListByStuPresenter(this);
        }
        // Requests the stored rate; the prompt stays up unless a non-empty rate or an earlier pick
        // reaches showNormal.
        getRatepresenter.getRate(info.mToken, info.mHomeWorkId);

        // Six columns: header and separator rows span all six, and each student cell takes one, so
        // six students share a row.
        GridLayoutManager gm = new GridLayoutManager(mActivity, 6);
        mRecyclerView.setLayoutManager(gm);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, headers and separators too, gets dimen_27 of bottom spacing and no
                // other margin.
                outRect.set(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_27));
            }
        });
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid only asks for spans at positions the adapter holds, so by then
                // updateItem has set the adapter.
                RefractorCorrectModel model = mRefractorCorrectAdapter.getDatas().get(position);
                if (model.type == 1 || model.type == 3) {
                    return 6;
                }
                return 1;
            }
        });
    }

    @Override
    public void showEmpty() {
        // Stops any pull-to-refresh spinner before the list is hidden behind the prompt.
        finishRefresh();
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setContent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddQuestionTypeFragment fragment = AddQuestionTypeFragment.newInstance(6, 10, getString(R.string.mark_revising_title_rate), getString(R.string.mark_revising_hint), 19,
                        contents = new String[]{"10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%"}, 6);
                fragment.setDialogButtonClickListener(new AddQuestionTypeFragment.DialogButtonClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickEnsure() {
                        // 设置订正率
                        rate = contents[fragment.getCurrentValue() - 1];
                        MyLogUtil.e(TAG, String.format("rate = %s", rate));
                        try {
                            // "30%" parses to 0.3; times 100 this is 30.000000000000004,
                            // Math.round gives 30, and the float cast makes it "30.0", which is
                            // what gets sent. If parsing fails, the exception is printed and no
                            // request goes out.
                            Number number = NumberFormat.getPercentInstance().parse(rate);
                            getRatepresenter.setRate(info.mToken, info.mHomeWorkId, info.classId, String.valueOf((float) Math.round(number.doubleValue() * 100)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                DialogFragmentHelper.showFragmentDialog(fragment, getActivity().getSupportFragmentManager(), "add");
            }
        });
    }

    /**
     * 显示批改页面
     */
    @Override
    public void showNormal(String rate) {
        finishRefresh();
        // The list is shown if either the new rate or the saved one is non-empty; for example, a
        // null argument after a "30%" pick still shows "30%". If both are empty, nothing changes.
        if (!TextUtils.isEmpty(rate) || !TextUtils.isEmpty(this.rate)) {
            if (!TextUtils.isEmpty(rate)) {
                this.rate = rate;
            }
            // 埋点
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1004").setEventId("10041002")
                    .addInfo("hw_id", info.mHomeWorkId)
                    .addInfo("class_id", info.classId)
                    .addInfo("hw_type", String.valueOf(info.mHwType)).build());
            // The load runs asynchronously; its groups come back through onGetListByStuReturn
            // while the visibility switch below happens at once.
            getListByStu();
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            tv_revising_setting_rate.setText(String.format(getString(R.string.mark_revising_fmt), this.rate));
        }
    }

    // 获取数据
    final void getListByStu() {
        // The trailing 2 is the same constant that onItemClickListener passes to
        // CheckHomeWorkActivity.
        getWorkPresenter.getListByStu(info.mToken, info.userId, info.mHomeWorkId, info.classId, 2);
    }

    @Override
    public void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh follows the visible state: with the prompt showing it asks for
                // the rate again, otherwise it reloads the student list.
                if (emptyView.isVisibility()) {
                    getRatepresenter.getRate(info.mToken, info.mHomeWorkId);
                } else {
                    getListByStu();
                }
            }
        });
        // The whole list arrives in one request, so load-more is turned off.
        mRefreshLayout.setEnableLoadmore(false);

    }

    /**
     * Flattens the groups into one list. Each group gets a header row (type 1) holding its count,
     * then one type-2 row per student, then a separator (type 3) between groups. For group sizes
     * 2, 0 and 1 this gives header, 2 students, separator, header, separator, header, 1 student: 8
     * rows.
     */
    public void updateItem(List<List<CorrectStudentModel>> list) {
        List<RefractorCorrectModel> mRefractorCorrectModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RefractorCorrectModel model;
            List<CorrectStudentModel> studentModels = list.get(i);

            model = new RefractorCorrectModel();
            // Only the first three groups get a title; any later group keeps the default.
            if (i == 0) {
                model.title = getString(R.string.mark_fmt_1);
            } else if (i == 1) {
                model.title = getString(R.string.mark_fmt_2);
            } else if (i == 2) {
                model.title = getString(R.string.mark_fmt_3);
            }
            model.count = studentModels.size();
            model.type = 1;
            model.mCorrectStudentModels = studentModels;
            List<RefractorCorrectModel> mRefractorCorrectModelList = new ArrayList<>();
            for (int j = 0; j < studentModels.size(); j++) {
                CorrectStudentModel mCorrectStudentModel = studentModels.get(j);
                RefractorCorrectModel RefractorCorrectModel = new RefractorCorrectModel();
                RefractorCorrectModel.mCorrectStudentModel = mCorrectStudentModel;
                // Each student row keeps its whole group list and, in position, its index within
                // that group, so one click can give both.
                RefractorCorrectModel.mCorrectStudentModels = studentModels;
                RefractorCorrectModel.type = 2;
                RefractorCorrectModel.position = j;
                mRefractorCorrectModelList.add(RefractorCorrectModel);
            }
            model.mRefractorCorrectModelList = mRefractorCorrectModelList;
            mRefractorCorrectModels.add(model);
            mRefractorCorrectModels.addAll(mRefractorCorrectModelList);
            // No separator follows the last group.
            if (i != list.size() - 1) {
                mRefractorCorrectModels.add(new RefractorCorrectModel(3));
            }
        }

        // A new adapter is built on every load from info, so it follows updateData.
        mRefractorCorrectAdapter = new RefractorCorrectAdapter(mActivity, info.mToken, info.mHomeWorkId, info.classId, info.mHwType, info.userId, this);
        mRefractorCorrectAdapter.setDatas(mRefractorCorrectModels);
        mRecyclerView.setAdapter(mRefractorCorrectAdapter);
    }

    @Override
    public void onGetListByStuStart() {

    }

    @Override
    public void onGetListByStuReturn(List<List<CorrectStudentModel>> list) {
        MyLogUtil.e(TAG, "onGetListByStuReturn = " + list.toString());
        finishRefresh();
        // Exactly three groups are expected; any other count shows a toast and leaves the current
        // list as it is.
        if (list.size() == 3) {
            final List<CorrectModel> correctModels = new ArrayList<CorrectModel>() {
                {
                    add(new CorrectModel(getString(R.string.mark_fmt_1), list.get(0)));
                    add(new CorrectModel(getString(R.string.mark_fmt_2), list.get(1)));
                    add(new CorrectModel(getString(R.string.mark_fmt_3), list.get(2)));
                }
            };
            updateItem(list);
        } else {
            showToast("请联系服务开发人员。。");
        }
    }

    @Override
    public void onGetListByStuError(ApiException e) {
        // On failure only a message is shown and the spinner stopped; the visible list and prompt
        // stay unchanged.
        showToast(e.getDisplayMessage());
        finishRefresh();
    }

    private void finishRefresh() {
        // The guard covers calls that come before initView has found the refresh layout.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 新建批改Fragment
     */
    public static DingZhengFragment newInstance(String token, long endtime, String homeworkid, String classid,
                                                int homeworktype, String id) {

        // Keys here must match those read in initData; endtime is stored with the others.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("homeworkid", homeworkid);
        bundle.putString("classid", classid);
        bundle.putInt("HOMEWORKTYPE", homeworktype);
        bundle.putString("USERID", id);
        bundle.putLong("endtime", endtime);
        DingZhengFragment fragment = new DingZhengFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * @param token          Token
     * @param endtime        截止时间
     * @param homeworkid     新的homeworkid
     * @param classid        新的班级classid
     * @param homeworktype   作业类型
     * @param userid         用户id
     */
    public void updateData(String token, long endtime, String homeworkid, String classid,
                           int homeworktype, String userid) {
        // Only info changes; the rate is not asked for again and visibility is left alone, so the
        // new list appears once updateItem builds an adapter from these values.
        info.classId = classid;
        info.mHomeWorkId = homeworkid;
        info.mHwType = homeworktype;
        info.mToken = token;
        info.userId = userid;
        getListByStu();
    }


    // RecyclerViewItem监听
    @Override
    public void onItemClickListener(List<CorrectStudentModel> models, int position) {
        // The cast needs models to be an ArrayList at runtime, or it throws ClassCastException.
        CheckHomeWorkActivity.start(mActivity,
                (ArrayList<CorrectStudentModel>) models,
                info.mToken,
                info.mHomeWorkId,
                position,
                info.mHwType,
                info.userId,
                2);
    }


}
