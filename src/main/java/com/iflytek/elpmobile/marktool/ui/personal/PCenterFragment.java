/*
 * Builds the personal-center screen and keeps it in sync with login state, cached data and server
 * replies. The screen shows the user name, avatar, school, up to three grade-and-subject
 * summaries, the points score, phone binding, the version prompt and expiration tips, plus entry
 * rows. Which rows appear depends on the virtual-marker role, the channel and debug flag, a stored
 * preference and global config. The view is inflated once and reused. Its first build binds views,
 * attaches listeners, refreshes every section and then the phone row. Later updates arrive through
 * the score-query callback, the group-management request callbacks, numbered messages and the
 * scanner result.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Invite;
import com.iflytek.app.framework.model.MySocreDetail;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.model.User;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.AppInfoUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.appupdate.UpdateChecker;
import com.iflytek.app.framework.utils.appupdate.UpdateInfo;
import com.iflytek.app.framework.utils.appupdate.UpdateListener;
import com.iflytek.app.framework.utils.appupdate.VersionUtils;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.pointstore.DuiBaPointStoreActivity;
import com.iflytek.elpmobile.marktool.pointstore.model.ScoreDataHelper;
import com.iflytek.elpmobile.marktool.ui.evaluation.EvaluationDialog;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.ui.main.bean.BannerInfo;
import com.iflytek.elpmobile.marktool.ui.main.utils.EditionManager;
import com.iflytek.elpmobile.marktool.ui.main.utils.PCenterHttpHelper;
import com.iflytek.elpmobile.marktool.ui.personal.bean.GroupManagementInfo;
import com.iflytek.elpmobile.marktool.ui.personal.bean.SubjectInfo;
import com.iflytek.elpmobile.marktool.ui.personal.zxing.activity.CaptureActivity;
import com.iflytek.elpmobile.marktool.utils.AppFlagUtils;
import com.iflytek.mark.ui.virtual.VirtualMarkerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for every entry row and as the callback target for score queries, the
 * evaluation dialog and personal-center HTTP requests. That is why `this` is passed to the helpers
 * and listeners below.
 */
public class PCenterFragment extends BaseFragment2 implements View.OnClickListener, ScoreDataHelper.IQueryMyScoreDetailListener, EvaluationDialog.CallBack, PCenterHttpHelper.PCenterReqCallBack {
    /**
     * Returned by getClassName as this fragment's identifier.
     */
    private static String TAG = "main.PCenterFragment";

    private Button logoutButton;
    private RelativeLayout checkUpdateLayout, addressLayout, evaluationLayout, inviteShareLayout, feedbackLayout, modifyPasswordLayout,
            modifyTelephoneLayout, pointsStoreLayout, groupManagementLayout;
    View rootView;
    private TextView usernameView, versionView, schoolView, subject1View, subject2View, subject3View, pointsView, phoneNumberView, determineMobileView,expirationTipsView;
    /**
     * Request code for the QR scanner. It is used both when launching CaptureActivity and when
     * matching the reply in onActivityResult.
     */
    public final static int REQUEST_CODE_SCAN = 1010;

    private CCircleImageView headImage;
    private ImageView promptImage;

    /**
     * Last known points score. loadPointScore and the score callback overwrite it; it is 0
     * whenever the cache holds nothing.
     */
    private long score = 0;

    /**
     * Link from the latest group-management reply. It stays null until a String reply arrives, and
     * clicking the group row does nothing while it is null.
     */
    private GroupManagementInfo.InternalLinkBean internalLink;
    private PCenterHttpHelper httpHelper;
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, helper creation and the first full refresh run only once, so later calls
        // return the same view with its current state kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pcenter_mian_layout, container, false);
            httpHelper = new PCenterHttpHelper(getContext(), this);
            initViews();
        }
        // The cached view may still be attached to the container from a previous call. A view can
        // have only one parent, so it is detached first, otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * initial pcenter main page views
     */
    private void initViews() {
        // The order matters. Listeners are attached to views that bindViews found, and refreshAll
        // and updatePhoneNumber write into those same views.
        bindViews();
        setClickListeners();
        refreshAll();
        updatePhoneNumber();
    }

    private void bindViews() {

        usernameView = (TextView) rootView.findViewById(R.id.txt_username);

        //学校、年级、科目显示内容
        schoolView = (TextView) rootView.findViewById(R.id.txt_userSchool);
        subject1View = (TextView) rootView.findViewById(R.id.txt_userSubject);
        subject2View = (TextView) rootView.findViewById(R.id.txt_userSubject2);
        subject3View = (TextView) rootView.findViewById(R.id.txt_userSubject3);

        // The role is read once here. Every block below that checks it hides rows that a virtual
        // marker cannot use.
        boolean isVirtualMarker = isVirtualMarker();

        if (isVirtualMarker) {
            View virtualMakerBtn = rootView.findViewById(R.id.btn_virtual_maker);
            virtualMakerBtn.setVisibility(View.VISIBLE);
            virtualMakerBtn.setOnClickListener(this);
        }

        /*-------
         * 到期时间提醒
         *--------*/
        if(!isVirtualMarker) {
            // The expiration view is bound only for non-virtual markers. For virtual markers the
            // field stays null, which makes updateExpirationTips do nothing.
            expirationTipsView = (TextView) rootView.findViewById(R.id.txt_expiration_tips);
        }

        //积分商城
        pointsStoreLayout = (RelativeLayout) rootView.findViewById(R.id.btn_points_store);
        pointsView = (TextView) rootView.findViewById(R.id.txt_points);
        if (isVirtualMarker) {
            pointsStoreLayout.setVisibility(View.GONE);
        }

        //修改手机号
        modifyTelephoneLayout = (RelativeLayout) rootView.findViewById(R.id.btn_modify_telephone);
        determineMobileView = (TextView) rootView.findViewById(R.id.txt_determine_mobile);
        phoneNumberView = (TextView) rootView.findViewById(R.id.txt_phone_number);
        if (isVirtualMarker) {
            modifyTelephoneLayout.setVisibility(View.GONE);
        }

        RelativeLayout childList = (RelativeLayout) rootView.findViewById(R.id.btn_my_child);
        childList.setOnClickListener(this);
        if (isVirtualMarker) {
            childList.setVisibility(View.GONE);
        }

        // interval for user and setting.
        if (isVirtualMarker) {
            rootView.findViewById(R.id.view_interval0).setVisibility(View.GONE);
        }

        headImage = (CCircleImageView) rootView.findViewById(R.id.head_image);

        // In this debug channel the logout button is INVISIBLE rather than GONE, so it still takes
        // up layout space. In every other case it is shown.
        if (AppInfo.isZhiKeChannel() && FeatureFlags.debugMode) {
            logoutButton = (Button) rootView.findViewById(R.id.btn_logout);
            logoutButton.setVisibility(View.INVISIBLE);
        } else {
            logoutButton = (Button) rootView.findViewById(R.id.btn_logout);
            logoutButton.setVisibility(View.VISIBLE);
        }
        inviteShareLayout = (RelativeLayout) rootView.findViewById(R.id.btn_invite_share);
        inviteShareLayout.setBackgroundColor(Color.WHITE);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.btn_feedback);
        feedbackLayout.setBackgroundColor(Color.WHITE);
        modifyPasswordLayout = (RelativeLayout) rootView.findViewById(R.id.btn_modify_password);
        modifyPasswordLayout.setBackgroundColor(Color.WHITE);

        // The password row is hidden in the debug channel or when the stored "key_is_changyan"
        // flag is true, and shown otherwise.
        if (AppInfo.isZhiKeChannel() && FeatureFlags.debugMode) {
            modifyPasswordLayout.setVisibility(View.GONE);
        } else if (SharedPrefsUtils.getBoolean2("key_is_changyan", false)) {
            modifyPasswordLayout.setVisibility(View.GONE);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }

        checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.btn_check_update);
        promptImage = (ImageView) rootView.findViewById(R.id.ic_prompt);
        checkUpdateLayout.setBackgroundColor(Color.WHITE);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.btn_address_rl);
        addressLayout.setBackgroundColor(Color.WHITE);
        evaluationLayout = (RelativeLayout) rootView.findViewById(R.id.evaluation_rl);
        // The app-evaluation row is shown only outside this channel.
        if (AppInfo.isZhiKeChannel()) {
            evaluationLayout.setVisibility(View.GONE);
        } else {
            evaluationLayout.setVisibility(View.VISIBLE);
        }
        evaluationLayout.setBackgroundColor(Color.WHITE);

        rootView.findViewById(R.id.btn_scan_code).setOnClickListener(PCenterFragment.this);

        // The group row's visibility is set later, by handleGroupManagement or onFail, once the
        // group-management request answers.
        groupManagementLayout = (RelativeLayout) rootView.findViewById(R.id.rl_group_management);
    }

    private void setClickListeners() {
        logoutButton.setOnClickListener(this);
        inviteShareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        modifyTelephoneLayout.setOnClickListener(this);
        pointsStoreLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        rootView.findViewById(R.id.lay_about_us).setOnClickListener(this);
        groupManagementLayout.setOnClickListener(this);
    }

    /**
     * Asynchronous. The reply comes back through onSuccess or onFail, not through a return value.
     */
    private void loadGroupManagement() {
        httpHelper.requestGroupManagement();
    }

    private boolean isVirtualMarker() {
        return GlobalVariables.isRoleVirtualMarker();
    }

    private boolean hasClickedEvaluation() {
        // The flag key ends with the current user id, so each account on the device has its own
        // "already evaluated" flag.
        return AppFlagUtils.isFlagSet("key_has_click_app_evaluation" + GlobalVariables.getLoginResult().getUser().getId());
    }

    private void loadPointScore() {
        // Reads the score as a string from the same cache key that onQueryMyScoreDetailSuc writes.
        AppMainCacheType type = new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "PointSocre");
        String score = (String) CacheManager.getInstance().get(type);
        // With nothing cached, the field resets to 0 but the text view is left as it was.
        if (TextUtils.isEmpty(score)){
            this.score = 0l;
        } else {
            // A value that cannot be parsed falls back to 0. For example, a cached "120" becomes
            // 120 and the row shows "120魅力值".
            this.score = StringUtils2.parseLong(score, 0l);
            pointsView.setText(this.score + "魅力值");
        }
    }

    private void refreshAll() {
        // Refreshes every section from current global and cached data. The group-management
        // request goes last because its result only arrives later through a callback.
        updateExpirationTips();

        showUserInfo();
        checkVersion();
        showSubjects();
        loadPointScore();
        updateEntryVisibility();
        loadGroupManagement();
    }

    /**
     * 更新账号过期提醒信息.
     */
    public void updateExpirationTips() {
        // Hidden first, so that only the trial and pro branches below can make it visible. Any
        // other edition keeps the tip hidden.
        if(expirationTipsView != null) {
            expirationTipsView.setVisibility(View.GONE);
            EditionManager editionManager = EditionManager.getInstance();

            // Trial edition: the hint appears only when 30 or fewer days remain. For example, 12
            // days left shows the expire hint and 45 days left shows nothing.
            if(editionManager.isTrialEdition()) {
                if(editionManager.getRemainDays() <= 30) {
                    String content = editionManager.getExpireHint();
                    expirationTipsView.setText(content);
                    expirationTipsView.setVisibility(View.VISIBLE);
                }
            } else if(editionManager.isProEdition()) {
                if(editionManager.getRemainDays() <= 30) {
                    expirationTipsView.setText("  " + editionManager.getEditionName() + " | " + editionManager.getExpireHint());
                } else {
                    expirationTipsView.setText("  " + editionManager.getEditionName());
                }
                expirationTipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the group-management reply from onSuccess. Only String payloads are parsed as JSON;
     * null or any other type leaves the row unchanged.
     */
    public void handleGroupManagement(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof String) {
            String s = (String) data;
            GroupManagementInfo groupManagementInfo = new Gson().fromJson(s.toString(), GroupManagementInfo.class);
            // The link is stored even when permission is denied. It can only be used from the row,
            // though, and the row is hidden in that case.
            this.internalLink = groupManagementInfo.getInternalLink();
            if (groupManagementInfo.isPermissionStatus()) {
                groupManagementLayout.setVisibility(View.VISIBLE);
                groupManagementLayout.setOnClickListener(this);
            } else {
                groupManagementLayout.setVisibility(View.GONE);
            }

        }
    }

    private void updateEntryVisibility() {
        // The address row needs a non-virtual-marker role and at least one managed class.
        if(!isVirtualMarker() && GlobalVariables.getManagerClassList().size() > 0) {
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        Invite inviteObj = GlobalVariables.getAppConfig().getInvite();
        List<ClassInfo> classList = GlobalVariables.getAllClassList();

        // The invite row needs a non-virtual-marker role, an invite config whose isShow equals 1,
        // and a non-empty list of all classes. Missing config or an empty list hides it.
        if(!isVirtualMarker() && inviteObj != null && inviteObj.getIsShow() == 1 && classList != null && classList.size() > 0) {
            inviteShareLayout.setVisibility(View.VISIBLE);
        } else {
            inviteShareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * show login user's info.
     */
    private void showUserInfo() {
        // Does nothing when there is no login result. The avatar loads only for a non-empty URL
        // and falls back to the default drawable on failure, and the school name is set only when
        // a school exists.
        if (GlobalVariables.getLoginResult() != null) {
            User user = GlobalVariables.getLoginResult().getUser();
            if (!StringUtils2.isEmpty((CharSequence) user.getUserInfo().getAvatar())) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_default_login).
                        showImageForEmptyUri(R.drawable.ic_default_login).
                        build();
                ImageLoader.getInstance().displayImage(user.getUserInfo().getAvatar(), headImage, options);
            }
            usernameView.setText(user.getName());
            if (user.getUserInfo().getSchool() != null) {
                schoolView.setText(user.getUserInfo().getSchool().getSchoolName());
            }
        }
    }

    /**
     * compare to display check update hint image and current version.
     */
    private void checkVersion() {
        // Compares the version code from the cached update info with the installed one.
        String cachedUpdate = UpdateChecker.getCachedUpdate();
        UpdateInfo updateInfo = UpdateInfo.parseUpdateInfoFromJson(cachedUpdate);
        int versionCode = AppInfoUtils.getVersionCode(this.mContext);
        if (updateInfo != null) {
            int cacheVersion = VersionUtils.parseVersionCode(updateInfo);
            // A newer cached version shows the prompt dot and leaves the version text untouched.
            // For example, cached 52 against installed 50 shows the dot.
            if (cacheVersion > versionCode) {
                promptImage.setVisibility(View.VISIBLE);
            } else {
                // Equal or older cached versions, and a missing cache, both show the installed
                // version code and hide the dot.
                versionView = (TextView) rootView.findViewById(R.id.txt_version);
                versionView.setText(getString(R.string.pc_item_check_update_prompt_tv) + versionCode);
                promptImage.setVisibility(View.GONE);
            }
        } else {
            versionView = (TextView) rootView.findViewById(R.id.txt_version);
            versionView.setText(getString(R.string.pc_item_check_update_prompt_tv) + versionCode);
            promptImage.setVisibility(View.GONE);
        }
    }

    /**
     * show the subjects of the first three grades.
     */
    private void showSubjects() {
        // Walks the grades in the map's descending grade-code order. It fills subject1View to
        // subject3View in turn and stops after the third grade.
        ArrayList<ClassInfo> managerClassList = GlobalVariables.getLoginResult().getClassList();
        if (managerClassList != null) {
            TreeMap<String, SubjectInfo> subjectsByGrade = groupSubjectsByGrade(managerClassList);
            Iterator<SubjectInfo> iterator = subjectsByGrade.values().iterator();
            int gradeIndex = 0;
            HashSet<String> subjectNames = new HashSet<>();
            List<String> arrayList = new ArrayList<>();
            while (iterator.hasNext()) {
                // The index is incremented before the empty-subject check. A grade without
                // subjects therefore still takes a slot, and the view for that slot is left as it
                // was.
                gradeIndex++;
                SubjectInfo gradeSubjects = iterator.next();
                StringBuffer sbf = new StringBuffer();
                List<Subject> subjects = gradeSubjects.getSubjects();
                if (subjects == null || subjects.size() == 0) {
                    continue;
                }
                for (Subject s : subjects) {
                    String subjectName = s.getName();
                    if (subjectName != null) {
                        // The HashSet removes duplicate subject names within a grade, so the
                        // joined order follows hash iteration rather than input order.
                        subjectNames.add(subjectName);
                    }
                }
                if (subjectNames.size() != 0) {
                    // The grade name is written directly before the names, with commas between
                    // them. For example, grade "高一" with 数学 and 物理 gives "高一数学,物理", though the two
                    // subjects may come out in either order.
                    sbf.append(gradeSubjects.getGradeName());
                }
                for (String name : subjectNames) {
                    arrayList.add(name);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i == arrayList.size() - 1) {
                        sbf.append(arrayList.get(i));
                    } else {
                        sbf.append(arrayList.get(i) + ",");
                    }
                }
                if (gradeIndex == 1) {
                    // When a grade's subjects all have null names, the set is empty and the
                    // matching row is hidden.
                    if (subjectNames.size() != 0) {
                        subject1View.setText(sbf.toString());
                        subject1View.setVisibility(View.VISIBLE);
                    } else {
                        subject1View.setVisibility(View.GONE);
                    }
                } else if (gradeIndex == 2) {
                    if (subjectNames.size() != 0) {
                        subject2View.setText(sbf.toString());
                        subject2View.setVisibility(View.VISIBLE);
                    } else {
                        subject2View.setVisibility(View.GONE);
                    }
                } else if (gradeIndex == 3) {
                    if (subjectNames.size() != 0) {
                        subject3View.setText(sbf.toString());
                        subject3View.setVisibility(View.VISIBLE);
                        // The third slot always ends the loop, so any further grades are never
                        // shown.
                        break;
                    } else {
                        subject3View.setVisibility(View.GONE);
                        break;
                    }
                }
                // Cleared per grade so names do not carry into the next grade's text. The continue
                // above skips this step, but both collections are already empty at that point.
                subjectNames.clear();
                arrayList.clear();
            }
        }
    }

    /**
     * 对科目进行初步处理，返回Map<String, SubjectInfo>（年级和科目），
     * 然后封装到Map数据集合中
     */
    public TreeMap<String, SubjectInfo> groupSubjectsByGrade(ArrayList<ClassInfo> managerClassList) {
        // The comparator reverses the natural string order. For example, codes "07", "09" and "08"
        // iterate as "09", "08", "07".
        TreeMap<String, SubjectInfo> treeMap = new TreeMap<String, SubjectInfo>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });
        ArrayList<String> grades = new ArrayList<String>();
        // First pass: one SubjectInfo per distinct grade code. Its name comes from the first class
        // seen with that code.
        for (ClassInfo classInfo : managerClassList) {
            if (classInfo == null)
                continue;
            String gradeCode = classInfo.getGradeCode();
            if (grades.contains(gradeCode)) continue;
            grades.add(gradeCode);
            SubjectInfo info = new SubjectInfo();
            info.setGradeCode(gradeCode);
            info.setGradeName(classInfo.getGradeName());
            treeMap.put(gradeCode, info);
        }

        ArrayList<String> classNames = new ArrayList<String>();
        // Second pass: each distinct class id adds its subject list once to its grade's entry.
        // Every non-null class's code was registered in the first pass, so the lookup finds an
        // entry.
        for (ClassInfo classInfo : managerClassList) {
            if (classInfo == null) {
                continue;
            }

            String gradeCode = classInfo.getGradeCode();
            String className = classInfo.getId();
            if (grades.contains(gradeCode)) {
                if (!classNames.contains(className)) {
                    classNames.add(className);
                    ArrayList<Subject> subjects = classInfo.getSubjects();
                    if (subjects != null) {
                        SubjectInfo subjectInfo = treeMap.get(gradeCode);
                        subjectInfo.addSubject(subjects);
                    }
                }
            }
        }
        return treeMap;
    }

    /**
     * update phone number and description.
     */
    private void updatePhoneNumber() {
        // With no bound mobile, both texts invite the user to bind a number. Otherwise the row
        // offers to modify the number and shows it formatted.
        if (TextUtils.isEmpty(GlobalVariables.getMobile())) {
            determineMobileView.setText(R.string.fragment_home_bind_number_text);
            phoneNumberView.setText(R.string.fragment_home_bind_goto_text);
        } else {
            determineMobileView.setText(R.string.fragment_home_modify_number_text);
            phoneNumberView.setText(StringUtils2.formatMobile(GlobalVariables.getMobile()));
        }
    }

    /**
     * Reloads the name and avatar only when the stored name differs from the displayed one; this
     * path uses a different fallback drawable. The score is re-queried on every resume.
     */
    @Override
    public void onFragmentResume() {
        User user = GlobalVariables.getLoginResult().getUser();
        if (!user.getName().equals(usernameView.getText())) {
            usernameView.setText(user.getName());
            if (!StringUtils2.isEmpty((CharSequence) user.getUserInfo().getAvatar())) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.bg_head_login).
                        showImageForEmptyUri(R.drawable.bg_head_login).
                        build();
                ImageLoader.getInstance().displayImage(user.getUserInfo().getAvatar(), headImage, options);
            }
        }
        queryScore();
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public void onFragmentDestroy() {
    }

    /**
     * Most rows first report an analytics event under the MINE module with code "1018" and the
     * row's title, then open their screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_update:
                Map<String, String> map_check_version = new HashMap<>();
                map_check_version.put("title", getString(R.string.pc_item_btn_check_update));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_check_version);
                checkAppUpdate();
                break;
            case R.id.btn_address_rl:
                Map<String, String> map_address = new HashMap<>();
                map_address.put("title", getString(R.string.pc_item_btn_address_rl));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_address);
                Intent addressIntent = new Intent(getActivity(), AddressListActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.evaluation_rl:
                Map<String, String> map_evalution = new HashMap<>();
                map_evalution.put("title", getString(R.string.pc_item_evaluation_rl));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_evalution);
                // The dialog is created on first use and reused afterwards, with this fragment
                // receiving onEvaluate.
                if (evaluationDialog == null) {
                    evaluationDialog = new EvaluationDialog(this.getActivity(), this);
                }
                evaluationDialog.show();

                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_feedback:
                Map<String, String> map_feedback = new HashMap<>();
                map_feedback.put("title", getString(R.string.fragment_home_feedback_text));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_feedback);

                CustomServiceActivity.start(mContext);
                break;
            case R.id.btn_invite_share:
                // 邀请链接优先取缓存的 Banner 中名为 yqjz 的外链
                AppMainCacheType bannertype = new AppMainCacheType.Builder().setType(AppMainCacheType.bannerInfoType, "Banner");
                @SuppressWarnings("unchecked")
                List<BannerInfo> banner = (List<BannerInfo>) CacheManager.getInstance().getList(bannertype);
                String url = "http://www.teacher-portal.example/appcommon/register/teacher/invite/index/?toolbarVisibility=0";
                if (banner != null) {
                    for (BannerInfo bannerInfo : banner) {
                        if (bannerInfo != null && bannerInfo.getName() != null && bannerInfo.getName().equals("yqjz")) {
                            url = bannerInfo.getExternalLink();
                            break;
                        }
                    }
                }
                Map<String, String> map_share = new HashMap<>();
                map_share.put("title", getString(R.string.fragment_home_invite_share_text));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_share);
                WebDetailActivity.start(mContext, url, null);
                break;
            case R.id.btn_modify_password:
                Map<String, String> map_alteration = new HashMap<>();
                map_alteration.put("title", getString(R.string.fragment_home_modify_password_text));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_alteration);

                startActivity(new Intent(rootView.getContext(), ModifyPasswordActivity.class));
                break;
            case R.id.lay_about_us:
                AboutUsActivity.start(getContext());
                break;
            case R.id.btn_modify_telephone:
                final User user = GlobalVariables.getLoginResult().getUser();
                // Nothing happens without user info. With no mobile, the bind screen opens
                // directly. Otherwise a dialog shows the formatted number, Cancel does nothing,
                // and the other button opens the change screen.
                if (user.getUserInfo() != null) {
                    Map<String, String> ma = new HashMap<>();
                    if (user.getUserInfo().getMobile() == null) {
                        ma.put("title", getString(R.string.fragment_home_bind_number_text));
                        LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", ma);

                        startActivity(new Intent(rootView.getContext(), ModifyTelephoneActivity.class));
                    } else {
                        ma.put("title", getString(R.string.fragment_home_modify_number_text));
                        LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", ma);
                        String msg = String.format(getString(R.string.pc_unbind_telephone), StringUtils2.formatMobile(user.getUserInfo().getMobile()));
                        MessageBox.createTextDialog(
                                rootView.getContext(),
                                "提示",
                                "取消",
                                getString(R.string.activity_change_telephone_title_text),
                                msg,
                                new MessageBox.MessageBoxHandler() {
                                    @Override
                                    public void commandHandler() {

                                    }
                                },
                                new MessageBox.MessageBoxHandler() {
                                    @Override
                                    public void commandHandler() {
                                        startActivity(new Intent(rootView.getContext(), ModifyTelephoneActivity.class));
                                    }
                                }
                        );
                    }
                }
                break;
            case R.id.btn_points_store:
                Map<String, String> map_points = new HashMap<>();
                map_points.put("title", getString(R.string.fragment_home_integral_mall_text));
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1018", map_points);

                // Starts a fresh score query before opening the store, so the cached score
                // refreshes once the reply arrives.
                queryScore();
                DuiBaPointStoreActivity.start((Context) getActivity());
                break;
            case R.id.btn_scan_code:
                //扫码
                startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                break;
            case R.id.rl_group_management: {
                if (internalLink != null) {
                    // Opens the linked product by its tag, passing its parameters serialized to a
                    // JSON string.
                    PlugActivator.getInstance().openProduct(getContext(), internalLink.getProductTag(), JSON.toJSONString(internalLink.getProductParams()));
                }
                break;
            }
            case R.id.btn_my_child:
                startActivity(new Intent(getContext(), ChildListActivity.class));
                break;
            case R.id.btn_virtual_maker:
                VirtualMarkerActivity.start(getActivity());
                break;
        }
    }

    /**
     * logout current user account and go to login page.
     */
    private void logout() {
        // Turns off auto-login, clears the token, disables logging, opens the login screen with
        // EXTRA_LOGIN_FROM set to 1, and finishes the host activity. getActivity must be non-null
        // here.
        ComponentFactory.getInstance().getHomeManager().setAutoLogin(false);
        User user = GlobalVariables.getLoginResult().getUser();
        user.setToken(null);
        FeatureFlags.logEnabled = false;
        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_FROM, 1);
        startActivity(intent);
        getActivity().finish();
    }

    private void queryScore() {
        // Asynchronous. The result arrives in onQueryMyScoreDetailSuc or
        // onQueryMyScoreDetailFailed on this fragment.
        ScoreDataHelper.getInstance().getMyScoreDetail(this, true);
    }

    private EvaluationDialog evaluationDialog;

    /**
     * check application update and display view.
     */
    private void checkAppUpdate() {
        // Only the no-new-version callback touches this row. It resets the version text, hides
        // the prompt dot and says the version is the latest.
        UpdateChecker checker = new UpdateChecker(rootView.getContext(), true, new UpdateListener() {
            @Override
            public void onAlreadyNew() {
                versionView = (TextView) rootView.findViewById(R.id.txt_version);
                versionView.setText(getString(R.string.pc_item_check_update_prompt_tv) + AppInfoUtils.getVersionCode(mContext));
                promptImage.setVisibility(View.GONE);
                CustomToast.showWithDuration(rootView.getContext(), "当前已是最新版本", 2000);
            }

            @Override
            public void onHasNew(UpdateInfo info) {
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onPostChoiced(boolean yes) {
            }

            @Override
            public void onCancelChoiced() {
            }
        });
        // Only onAlreadyNew reacts. The other callbacks are empty, so a newer version or a failed
        // check produces no change in this row.
        checker.checkUpdate(false, -1);
    }

    @Override
    public void onQueryMyScoreDetailSuc(MySocreDetail ret) {
        // A null result is ignored. Otherwise the score is saved to the cache as a string and then
        // read back through loadPointScore. A score of 0 is saved as "0", which is non-empty, so
        // "0魅力值" is shown.
        if (ret != null) {
            score = ret.getScore();
            AppMainCacheType type = new AppMainCacheType.Builder().setType(AppMainCacheType.stringType, "PointSocre");
            CacheManager.getInstance().save("" + score, type);
            loadPointScore();
        }
    }

    @Override
    public void onQueryMyScoreDetailFailed(int errCode, String errorMsg) {

    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 0 refreshes the phone row, 1020 opens the scanner just like the scan button, and
        // 1027 refreshes the expiration tip. Other codes are ignored, and every message returns
        // false.
        switch (msg.what) {
            case 0:
                updatePhoneNumber();
                break;
            case 1020:{
                startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                break;
            }
            // 刷新到期提醒
            case 1027:
                updateExpirationTips();
                break;
        }
        return false;
    }

    @Override
    public void onEvaluate() {
        // Sets the per-user evaluation flag only once; later evaluations find it already set.
        if (!hasClickedEvaluation()){
            AppFlagUtils.setFlag("key_has_click_app_evaluation" + GlobalVariables.getLoginResult().getUser().getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to the scanner's request code with RESULT_OK. A result_type of 1, or a reply
        // with no data at all, opens ScanResultActivity; any other type opens nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int type = data.getIntExtra("result_type", -1);
                data.getStringExtra("result_string");
                switch (type) {
                    case 1:{
                        startActivity(new Intent(getActivity(), ScanResultActivity.class));
                        break;
                    }
                }
            } else {
                startActivity(new Intent(getActivity(), ScanResultActivity.class));
            }
        }
    }

    @Override
    public void onSuccess(Object data, PCenterHttpHelper.PCenterReqType type) {
        // Replies can arrive after the fragment has left its activity, so they are dropped when
        // there is no context or the fragment is detached.
        if (getContext() == null || isDetached()) {
            return;
        }
        switch (type) {
            case GROUP_MANAGERMNET:
                handleGroupManagement(data);
                break;
        }
    }

    @Override
    public void onFail(int errCode, String errMes, PCenterHttpHelper.PCenterReqType type) {
        if (getContext() == null || isDetached()) {
            return;
        }
        switch (type) {
            case GROUP_MANAGERMNET:
                // A failed group-management request hides the group row.
                groupManagementLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Orders strings in ascending natural order, the reverse of the comparator inside
     * groupSubjectsByGrade.
     */
    private static class StringOrder implements Comparator<String> {
        final PCenterFragment fragment;

        StringOrder(PCenterFragment fragment) {
            this.fragment = fragment;
        }

        public int compare(String str, String str1) {
            return str.compareTo(str1);
        }
    }

    /**
     * Dialog handler that only runs the base MessageBoxHandler behaviour.
     */
    private static class PlainMessageBoxHandler extends MessageBox.MessageBoxHandler {

        final PCenterFragment fragment;

        PlainMessageBoxHandler(PCenterFragment fragment) {
            this.fragment = fragment;
        }

        public void commandHandler() {
            super.commandHandler();
        }
    }

    /**
     * Dialog handler that opens the telephone change screen through the fragment's context, after
     * the base handler runs.
     */
    private static class ModifyTelephoneHandler extends MessageBox.MessageBoxHandler {

        final PCenterFragment fragment;

        ModifyTelephoneHandler(PCenterFragment fragment) {
            this.fragment = fragment;
        }

        public void commandHandler() {
            super.commandHandler();
            Intent intent = new Intent(fragment.getContext(), ModifyTelephoneActivity.class);
            fragment.getContext().startActivity(intent);
        }
    }

    /**
     * Update listener that logs each callback. On onAlreadyNew it also shows the "already latest"
     * toast, using the fragment's root view context.
     */
    private static class AlreadyNewUpdateListener implements UpdateListener {

        final PCenterFragment fragment;

        AlreadyNewUpdateListener(PCenterFragment fragment) {
            this.fragment = fragment;
        }

        public void onHasNew(UpdateInfo updateinfo) {
            Log.e("onHasNew", "onHasNew");
        }

        public void onCancelChoiced() {
        }

        public void onFailed(String s) {
            Log.e("onFailed", "失败 " + s);
        }

        public void onAlreadyNew() {
            Log.e("onAlreadyNew", "onAlreadyNew");
            CustomToast.showWithDuration(fragment.rootView.getContext(), "当前已是最新版本", 2000);
        }

        public void onPostChoiced(boolean flag) {
            Log.e("onPostChoiced", "onPostChoiced");
        }
    }
}
