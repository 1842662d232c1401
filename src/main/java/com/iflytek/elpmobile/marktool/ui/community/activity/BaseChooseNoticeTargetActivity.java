/*
 * Lets the user pick which classes and roles a notice goes to, then returns that choice to the
 * caller. onCreateActivity sets the layout and runs initView and the subclass's initData. It then
 * calls loadIntentData, which either restores the class and role lists passed in through extras or
 * fetches them through the user manager, whose SendInfoHandler swaps in the new lists and redraws
 * both TargetViews. The roles and classes lists are shared state: onRadioChanged flips each
 * entry's select flag by position, and submit reads those flags to build the result extras.
 * Submitting needs at least one class selected, and the full lists are sent back too so a later
 * launch can restore them.
 */
package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.community.utils.CommunityConstants;
import com.iflytek.elpmobile.marktool.ui.community.widget.TargetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

abstract class BaseChooseNotieTargetActivity extends BaseActivity implements HeadView.HeadListener, TargetView.TargetViewListener{
    static String TAG = "BaseChooseNotieTargetActivity";
    public static final int REQUEST_CODE = 1001;

    /**
     * Result extras: the role key carries comma-joined English role names, the class key carries
     * comma-joined class ids, and the combined key carries a display string; the two temp keys
     * carry the whole lists, flags included, for a round trip.
     */
    public static final String RESULT_ROLE_KEY = "KEY_RESULT_ROLE";
    public static final String RESULT_CLASS_KEY = "KEY_RESULT_CLASS";
    public static final String RESULT_CLASS_AND_ROLE_KEY = "KEY_RESULT_CLASSANDROLE";
    public static final String RESULT_TEMP_CLASS_KEY = "KEY_RESULT_TEMPCLASS";
    public static final String RESULT_TEMP_ROLE_KEY = "KEY_RESULT_TEMPROLE";

    protected HeadView headView;
    protected TargetView roleTargetView;
    protected TargetView classTargetView;
    protected LoadingDialog loadingDialog;

    /**
     * Each element's select flag is the selection, and list order must match the item positions
     * TargetView reports back.
     */
    protected ArrayList<NoticeInfo.Role> roles = new ArrayList<>();
    protected ArrayList<ClassInfo> classes = new ArrayList<>();

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle state) {
        setContentView(R.layout.choose_notice_target_layout);

        // initView and initData run before loadIntentData because the refresh methods draw into
        // the target views; refreshClassTargets does not check classTargetView for null.
        initView();
        initData();

        loadIntentData();
    }

    protected void initView(){

    }

    // Reuse the selection handed back in from a previous visit, otherwise fetch the targets
    private void loadIntentData() {
        // Extras replace the default empty lists; an extra that holds null leaves a null list,
        // which the check below turns into a fetch.
        if(getIntent().hasExtra(RESULT_TEMP_CLASS_KEY)){
            classes =  (ArrayList<ClassInfo>)getIntent().getSerializableExtra(RESULT_TEMP_CLASS_KEY);
        }
        if (getIntent().hasExtra(RESULT_TEMP_ROLE_KEY)){
            roles = (ArrayList<NoticeInfo.Role>)getIntent().getSerializableExtra(RESULT_TEMP_ROLE_KEY);
        }

        // Any empty or null list triggers a fetch that replaces both lists, so restored classes
        // with no roles are discarded.
        if (roles==null || roles.size()<=0 || classes==null || classes.size()<=0){
            loadTargetData();
        }else{
            // false keeps the select flags that came back from the previous visit.
            refreshRoleTargets(false);
            refreshClassTargets(false);
        }
    }


    /**
     * true only shows every class unchecked; the select flags stored on each ClassInfo are not
     * changed.
     */
    final void refreshClassTargets(boolean isClearSelect) {
        List<TargetView.TargetInfo> listClasses = new ArrayList<>();
        for (ClassInfo clazz : classes) {
           if (isClearSelect){
                listClasses.add(new TargetView.TargetInfo(false, clazz.getName()));
            }else{
                listClasses.add(new TargetView.TargetInfo(clazz.isSelect(), clazz.getName()));
            }
        }
        classTargetView.setData("选择班级", TargetView.ChoiceType.ALL, listClasses);
    }

    /**
     * isFirst sets the first role's select flag in the model, so single-choice mode starts with
     * that role chosen. A screen without a role chooser returns early here.
     */
    final void refreshRoleTargets(boolean isFirst){
        if (roleTargetView==null){
            return;
        }
        List<TargetView.TargetInfo> roleInfos = new ArrayList<>();
        if (isFirst){
            if (roles!=null && roles.size()>0){
                roles.get(0).setSelect(true);
            }
        }
        for (NoticeInfo.Role role : roles){
            roleInfos.add(new TargetView.TargetInfo(role.isSelect(), role.getcName()));
        }
        roleTargetView.setData("选择对象", TargetView.ChoiceType.SINGLE, roleInfos);
    }
    /**
     * The dialog is shown only when a subclass has created it; SendInfoHandler dismisses it on
     * both success and failure.
     */
    private void loadTargetData() {
        if (loadingDialog != null) {
            loadingDialog.show("请稍后");
        }
        ComponentFactory.getInstance().getUserManager().getSendInfo(new SendInfoHandler(this));
    }

    protected abstract void initData();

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

    protected void submit() {
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1028", null);

        // Only a class is required; a submit with classes but no role still returns a result, with
        // empty role names.
        if (!isNothingSelected()){
            Intent intent =new Intent();
            intent.putExtra(RESULT_CLASS_KEY, buildClassIds());
            intent.putExtra(RESULT_ROLE_KEY, buildRoleEnglishNames());
            intent.putExtra(RESULT_CLASS_AND_ROLE_KEY, buildSelectedNames());
            intent.putExtra(RESULT_TEMP_CLASS_KEY, classes);
            intent.putExtra(RESULT_TEMP_ROLE_KEY, roles);
            this.setResult(RESULT_OK, intent);
            finish();
        }else{
            CustomToast.showShort(mContext, "请选择班级");
        }
    }

    @Override
    public void onLeftViewClick() {
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1027", null);
        finish();
    }

    @Override
    public void onRightViewClick(View v, View right) {
        submit();
    }

    /**
     * Returns true for an empty class list as well as when no flag is set.
     */
    private boolean isNothingSelected() {
        boolean isNothingSelected = true;
        for (int i = 0; i < classes.size(); ++i) {
            if (classes.get(i).isSelect()){
                isNothingSelected = false;
                break;
            }
        }

        return isNothingSelected;
    }

    @Override
    public void onRadioChanged(View radioView, List<TargetView.TargetInfo> valueInfos) {
        if (valueInfos == null || valueInfos.size()<=0){
            return;
        }
        for (TargetView.TargetInfo targetInfo : valueInfos){
            // Stops at the first position past the list's end, so later entries in valueInfos are
            // not applied; for example, with two roles, pos 2 returns at once.
            if ((radioView == classTargetView ? classes : roles).size() <= targetInfo.pos){
                return;
            }
            if (targetInfo.isCheck){
                if (radioView == classTargetView) {
                    classes.get(targetInfo.pos).setSelect(true);
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1025", null);
                } else if (radioView == roleTargetView) {
                    roles.get(targetInfo.pos).setSelect(true);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("role", roles.get(targetInfo.pos).getcName());
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1026", params);
                }
            }else{
                if (radioView == classTargetView) {
                    classes.get(targetInfo.pos).setSelect(false);
                } else if (radioView == roleTargetView) {
                    roles.get(targetInfo.pos).setSelect(false);
                }
            }
        }
    }

    /**
     * Appends each selected English name plus a comma, then cuts at the last comma: selected "a"
     * and "b" give "a,b,", which becomes "a,b"; with none selected the result is "".
     */
    private String buildRoleEnglishNames(){
        String names ="";
        for (NoticeInfo.Role role : roles){
            if (role.isSelect()){
                names = names + role.geteName()+",";
            }
        }
        if (names.lastIndexOf(",") != -1){
            names = names.substring(0, names.lastIndexOf(","));
        }
        return names;
    }

    /**
     * Puts the comma before each id and then drops the first character: ids 3 and 7 give ",3,7",
     * which becomes "3,7".
     */
    private String buildClassIds() {
        String ids = "";

        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isSelect()) {
                ids += ",";
                ids += classes.get(i).getId();
            }
        }

        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(1, ids.length());
        }

       return ids;
    }

    /**
     * Classes are joined with "、" and roles with "和", with "，" between the two groups: classes A
     * and B with roles X and Y give "A、B，X和Y". If no role is selected, the string ends with "，".
     */
    private String buildSelectedNames() {
        String names = "";

        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isSelect()) {
                names += classes.get(i).getName();
                names += "、";
            }
        }
        if (names.lastIndexOf("、") != -1){
            names = names.substring(0, names.lastIndexOf("、"));
        }

        names +="，";
        for (int i=0; i<roles.size(); i++){
            if (roles.get(i).isSelect()){
                names +=roles.get(i).getcName();
                names +="和";
            }
        }
        if (names.endsWith("和")){
            names = names.substring(0, names.lastIndexOf("和"));
        }
        return names;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1027", null);
    }

    /**
     * Static nested class that reaches the activity only through the reference passed to its
     * constructor.
     */
    private static class SendInfoHandler implements BaseResponseHandler.CommonHandler {
        final BaseChooseNotieTargetActivity activity;

        SendInfoHandler( BaseChooseNotieTargetActivity activity)
        {
            this.activity = activity;

        }

        @Override
        public void onSuccess(Object obj) {
            String responseString = (String) obj;
            this.activity.loadingDialog.dismiss();
            if (!TextUtils.isEmpty(responseString)) {
                NoticeInfo noticeInfo = NoticeInfo
                        .getNoticeInfoFormJson(responseString);
                if (noticeInfo != null) {
                    // Both lists are replaced by new objects, and the casts assume NoticeInfo
                    // returns ArrayList instances.
                    this.activity.roles = (ArrayList<NoticeInfo.Role>) noticeInfo.getRoleList();
                    this.activity.classes = (ArrayList<ClassInfo>) noticeInfo.getClassList();
                    // true preselects the first role and shows every class unchecked.
                    this.activity.refreshRoleTargets(true);
                    this.activity.refreshClassTargets(true);
                }
            } else {
                Logger.logFailure(BaseChooseNotieTargetActivity.TAG,
                        " errorDescription ==" + "response result is empty");
            }

        }

        @Override
        public void onFailed(int i, String errorDescription) {
            this.activity.loadingDialog.dismiss();
            Logger.logFailure(BaseChooseNotieTargetActivity.TAG,
                    " errorDescription ==" + errorDescription);
        }
    }
}
