/*
 * Shows the signed-in teacher's profile page: name, school, avatar and one tag per subject, read
 * from UserManager's current user model. initData loads that user for initEvent to read; when
 * there is none it shows a toast, opens the login screen and finishes the activity, and initEvent
 * then only wires the two entry rows. Those rows open the textbook-version settings and the
 * general settings screens.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.my.SettingActivity;
import com.iflytek.newclass.app_teacher_core.modules.my.SettingTextbookVersionActivity;
import com.iflytek.newclass.app_teacher_core.widget.FreeTagLayout;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;
import com.iflytek.xrx.module_user_manager.teacher_core.LoginActivity;

import java.util.List;

public class MineFragment extends BaseMvpFragment implements View.OnClickListener {
    private RelativeLayout materialManagementLayout;
    private RelativeLayout settingLayout;
    private TextView nameText;
    private FreeTagLayout subjectTagLayout;
    private TextView schoolText;
    private ImageView photoView;

    /**
     * Null when UserManager has no current user; initEvent checks it before reading any field.
     */
    private TeacherUserModel currentUser;

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_mine;
    }

    @Override
    public void initData() {
        currentUser = (TeacherUserModel) UserManager.INSTANCE.getCurrentUserModel();
        if (currentUser == null) {
            ToastHelper.showToast(mActivity, "用户数据异常，请重新登录");
            LoginActivity.start(mActivity);
            mActivity.finish();
        }
    }

    @Override
    public void initView() {
        materialManagementLayout = $(R.id.rly_material_management);
        settingLayout = $(R.id.rly_setting);
        nameText = $(R.id.tv_name);
        subjectTagLayout = $(R.id.tg_tag);
        schoolText = $(R.id.tv_school);
        photoView = $(R.id.iv_photo);
    }

    @Override
    public void initEvent() {
        materialManagementLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        // The click listeners are set before this check, so the rows respond even when no user
        // data is shown.
        if (currentUser == null) {
            return;
        }

        // A null or empty name is shown as empty text.
        nameText.setText(TextUtils.isEmpty(currentUser.getName()) ? "" : currentUser.getName());

        List<TeacherUserModel.SubjectClazzInfoBean> subjectClazzInfos = currentUser.getSubjectClazzInfo();
        if (subjectClazzInfos != null && subjectClazzInfos.size() > 0) {
            subjectTagLayout.setVisibility(View.VISIBLE);
            // Old tags are removed first, so running this again does not duplicate them; one green
            // tag view is added per subject entry.
            subjectTagLayout.removeAllViews();
            TextView subjectTextView;
            TeacherUserModel.SubjectClazzInfoBean.SubjectBean subjectBean;
            for (TeacherUserModel.SubjectClazzInfoBean subjectClazzInfo : subjectClazzInfos) {
                subjectBean = subjectClazzInfo.getSubject();
                subjectTextView = new TextView(mActivity);
                subjectTextView.setText(subjectBean.getName() + "");
                subjectTextView.setTextColor(Color.parseColor("#05C1AE"));
                // getDimensionPixelOffset returns pixels, so the size is given in COMPLEX_UNIT_PX
                // and is not scaled a second time.
                subjectTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_24));
                subjectTextView.setGravity(Gravity.CENTER);
                subjectTextView.setBackground(mActivity.getResources().getDrawable(R.drawable.teac_bg_tag_green));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Right and bottom margins plus horizontal padding come from the same dimension,
                // spacing the tags apart.
                params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), getResources().getDimensionPixelOffset(R.dimen.dimen_10));
                subjectTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                subjectTextView.setLayoutParams(params);
                subjectTagLayout.addView(subjectTextView);
            }
        } else {
            subjectTagLayout.setVisibility(View.GONE);
        }

        schoolText.setText(TextUtils.isEmpty(currentUser.getSchoolName()) ? "" : currentUser.getSchoolName());
        // An empty image value falls back to the default round mipmap.
        if (TextUtils.isEmpty(currentUser.getImage())) {
            ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ico_default_round, photoView);
        } else {
            ImgLoader.INSTANCE.loadCircleImage(currentUser.getImage(), photoView);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id because one listener serves both rows.
        int id = view.getId();
        if (id == R.id.rly_material_management) {
            SettingTextbookVersionActivity.start(mActivity);
        }else if (id == R.id.rly_setting) {
            SettingActivity.start(mActivity);
        }
    }
}
