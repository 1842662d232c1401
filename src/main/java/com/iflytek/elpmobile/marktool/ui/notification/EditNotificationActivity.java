/*
 * Lets a user write a notification, attach up to nine images, pick target classes and roles, and
 * send it. The picker panel is built lazily by openClassPicker, and closeClassPicker writes the
 * current choice into the summary label. Images picked from the gallery are kept in uploadImages
 * and counted by uploadedImageCount; the preview screen can replace that list. submit checks the
 * inputs and then uploads images one at a time, finding the first entry whose status is negative.
 * It sends the notice only on a pass where every image has a non-negative status. lastClickTime is
 * one debounce timestamp shared by the send button and the add-image cell.
 */
package com.iflytek.elpmobile.marktool.ui.notification;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.enums.Role;
import com.iflytek.app.framework.utils.ImageUtils;
import com.iflytek.app.framework.utils.InputFilters;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.community.model.SendNotification;
import com.iflytek.elpmobile.marktool.ui.community.model.UploadImageBean;
import com.iflytek.elpmobile.marktool.ui.notification.adapter.ClassListAdapter;
import com.iflytek.elpmobile.marktool.ui.notification.adapter.ImageGridAdapter;
import com.iflytek.elpmobile.marktool.ui.notification.adapter.RoleListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 写通知页面
 */
public class EditNotificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    static String CLASS_NAME = "notification.EditNotificationActivity";

    /**
     * Request code used by launch so the caller can match the result of this screen.
     */
    public static int REQUEST_EDIT_NOTIFICATION = 101;

    /**
     * Request code for the gallery pick started in pickImage and matched in onActivityResult.
     */
    public static int REQUEST_PICK_IMAGE = 100;

    EditText msgEdit;
    CheckBox cbSendMessage;
    TextView sendTv;
    private TextView cancelTv;
    private TextView selectTv;
    private View touchView;
    private LinearLayout selectLayout;
    private ImageButton closeButton;
    private CheckBox cbMaster,cbGradeDirecter,cbManager,cbTeacher,cbAllRole;
    private TextView tvMaster,tvGradeDirecter,tvManager,tvTeacher,allRoleTv;
    private TextView sendMessageTv,sendMessagePromptTv;

    private GridView classesGrid;
    private GridView uploadImagesGrid;
    private TextView finishTv;
    private LinearLayout selectClassesLayout;
    private LinearLayout smsPromptLayout;
    private ClassListAdapter classAdapter;
    private ArrayList<ClassInfo> classList;
    ArrayList<UploadImageBean> uploadImages;
    ImageGridAdapter imageAdapter;
    LoadingDialog loadingDialog;
    NoticeInfo noticeInfo;
    /**
     * Role entries shown in the role grid; their select flags are read by getSelectedRoleNames and
     * checked through roleAdapter in submit.
     */
    ArrayList<NoticeInfo.Role> roles = new ArrayList<>();

    private RoleListAdapter roleAdapter;
    private GridView rolesGrid;
    /**
     * 已选择的图片个数
     */
    private int uploadedImageCount = 0;

    int clickIntervalMs = 1000;
    /**
     * Last accepted tap on either the send button or the add-image cell; a tap within 1000 ms of
     * it is ignored, e.g. a send at 5000 blocks adding an image at 5600.
     */
    private long lastClickTime = 0;

    /**
     * Started for a result, so the caller receives it under REQUEST_EDIT_NOTIFICATION.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EditNotificationActivity.class);
        activity.startActivityForResult(intent, REQUEST_EDIT_NOTIFICATION);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The order matters: views must be looked up before the image grid and listeners use them,
        // and the notice info request goes out last.
        setContentView(R.layout.activity_edit_notification);
        // Turns off the base activity's finish animation flag for this screen.
        mNeedFinishAnim = false;
        findViews();
        initImageGrid();
        bindListeners();
        registerNoticeListener();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void registerNoticeListener() {
        // Asks the user manager for send info; the NoticeInfoCallback gets this activity so it can
        // act on it when the reply comes.
        ComponentFactory.getInstance().getUserManager().getSendInfo(new NoticeInfoCallback(this));
    }

    /**
     * Reads noticeInfo without a null check, so it must only run after noticeInfo has been set.
     */
    final void updateSmsPrompt() {
        NoticeInfo.SmsInfo smsInfo = noticeInfo.getSmsInfo();
        // A missing SMS info or a limit of zero or less hides the whole SMS prompt row; otherwise
        // the limit fills the prompt string, e.g. a limit of 5 passes "5".
        if (smsInfo == null || smsInfo.getLimit() <= 0) {
            smsPromptLayout.setVisibility(View.GONE);
        } else {
            smsPromptLayout.setVisibility(View.VISIBLE);
            sendMessagePromptTv.setText(getString(R.string.activity_send_notification_message_prompt_times, smsInfo.getLimit() + ""));
        }
    }

    private void findViews() {
        // Creates a dialog up front only if none exists yet; submit may replace it with a new one.
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog(EditNotificationActivity.this);
        }
        touchView=findViewById(R.id.touch_view);
        msgEdit = (EditText) findViewById(R.id.et_msg);
        sendTv = (TextView) findViewById(R.id.tv_send);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        selectTv = (TextView) findViewById(R.id.tv_select);
        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        selectClassesLayout = (LinearLayout) findViewById(R.id.ll_select_classes);
        smsPromptLayout = (LinearLayout) findViewById(R.id.sms_prompt_layout);
        closeButton = (ImageButton) findViewById(R.id.ib_close_window);
        classesGrid = (GridView) findViewById(R.id.gv_classes);
        rolesGrid= (GridView) findViewById(R.id.gv_roles);
        uploadImagesGrid = (GridView) findViewById(R.id.gv_upload_images);
        cbMaster= (CheckBox) findViewById(R.id.cbMaster);
        cbGradeDirecter= (CheckBox) findViewById(R.id.cbGradeDirecter);
        cbManager= (CheckBox) findViewById(R.id.cbManager);
        cbTeacher= (CheckBox) findViewById(R.id.cbTeacher);
        cbAllRole= (CheckBox) findViewById(R.id.cb_all_role);
        cbSendMessage = (CheckBox) findViewById(R.id.cb_send_message);
        tvMaster= (TextView) findViewById(R.id.tvMaster);
        tvGradeDirecter= (TextView) findViewById(R.id.tvGradeDirecter);
        tvManager= (TextView) findViewById(R.id.tvManager);
        tvTeacher= (TextView) findViewById(R.id.tvTeacher);
        allRoleTv= (TextView) findViewById(R.id.all_role_tv);
        sendMessageTv = (TextView) findViewById(R.id.send_message_tv);
        sendMessagePromptTv = (TextView) findViewById(R.id.send_message_prompt_tv);
        finishTv= (TextView) findViewById(R.id.finish_tv);
    }

    private void initImageGrid(){
        // Both input filters are applied to the message text before listeners are bound.
        InputFilter[] filters = {InputFilters.MESSAGE_FILTER, InputFilters.TEXT_FILTER};
        msgEdit.setFilters(filters);
        touchView.setHapticFeedbackEnabled(false);
        uploadImages = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(this);
        // The adapter holds this same list, so adding to uploadImages and notifying the adapter
        // updates the grid.
        imageAdapter.setData(uploadImages);
        uploadImagesGrid.setAdapter(imageAdapter);
    }

    private void bindListeners() {
        cbMaster.setOnClickListener(this);
        cbGradeDirecter.setOnClickListener(this);
        cbManager.setOnClickListener(this);
        cbTeacher.setOnClickListener(this);
        cbSendMessage.setOnClickListener(this);
        cbAllRole.setOnClickListener(this);
        tvMaster.setOnClickListener(this);
        tvGradeDirecter.setOnClickListener(this);
        tvManager.setOnClickListener(this);
        tvTeacher.setOnClickListener(this);
        allRoleTv.setOnClickListener(this);
        sendMessageTv.setOnClickListener(this);
        sendMessagePromptTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        touchView.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        classesGrid.setOnItemClickListener(this);
        rolesGrid.setOnItemClickListener(this);
        uploadImagesGrid.setOnItemClickListener(this);
        msgEdit.addTextChangedListener(new ContentTextWatcher(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == classesGrid.getId()) {
            // Class cells are toggled inside the adapter, which reports back through the callback.
            classAdapter.toggle(position, new ClassToggleCallback(this));
        } else if (parent.getId() == uploadImagesGrid.getId()) {
            // The cell one past the last image is treated as the add button, e.g. with three
            // images position 3 opens the gallery.
            if (position == uploadImages.size()) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                pickImage(position);
            } else {
//                预览编辑图片
                ImagePreviewActivity.launch(this, uploadImages, position);
            }
        }else if (parent.getId()==rolesGrid.getId()){
            // Flips one role, redraws the grid, then syncs the select-all box so it is checked
            // only when every role is selected.
            roles.get(position).setSelect(!roles.get(position).isSelect());
            roleAdapter.notifyDataSetChanged();
            cbAllRole.setChecked(roleAdapter.isAllSelected());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touch_view: {
                // Tapping outside closes the class picker only while it is open; otherwise the tap
                // does nothing.
                if (selectClassesLayout.getVisibility() == View.VISIBLE) {
                    closeClassPicker();
                }
                break;
            }
            case R.id.tv_cancel: {
                finish();
                break;
            }
            case R.id.tv_send: {
                // Uses the same 1000 ms debounce and shared timestamp as the add-image cell.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;
                submit();
                break;
            }
            case R.id.ll_select: {
                openClassPicker();
                break;
            }
            // A CheckBox toggles itself before its click listener runs, so its new state is passed
            // on as it is.
            case R.id.cbMaster:
            {
                loadClassesForRole(Role.HEAD_MASTER.getRole(),cbMaster);
                break;
            }
            case R.id.tvMaster:
            {
                // Tapping a label does not toggle its box, so the box is flipped by hand before
                // the classes for that role are loaded.
                cbMaster.setChecked(!cbMaster.isChecked());
                loadClassesForRole(Role.HEAD_MASTER.getRole(),cbMaster);
                break;
            }
            case R.id.cbGradeDirecter:
            {
                loadClassesForRole(Role.GRADE_DIRECTER.getRole(),cbGradeDirecter);
                break;
            }
            case R.id.tvGradeDirecter:
            {
                cbGradeDirecter.setChecked(!cbGradeDirecter.isChecked());
                loadClassesForRole(Role.GRADE_DIRECTER.getRole(),cbGradeDirecter);
                break;
            }
            case R.id.cbManager:
            {
                loadClassesForRole(Role.HEAD_TEACHER.getRole(),cbManager);
                break;
            }
            case R.id.tvManager:
            {
                cbManager.setChecked(!cbManager.isChecked());
                loadClassesForRole(Role.HEAD_TEACHER.getRole(),cbManager);
                break;
            }
            case R.id.cbTeacher:
            {
                loadClassesForRole(Role.TEACHER.getRole(),cbTeacher);
                break;
            }
            case R.id.tvTeacher:
            {
                cbTeacher.setChecked(!cbTeacher.isChecked());
                loadClassesForRole(Role.TEACHER.getRole(),cbTeacher);
                break;
            }
            case R.id.finish_tv:
            case R.id.ib_close_window:{
                closeClassPicker();
                break;
            }
            case R.id.cb_all_role:
            {
                // Applies the select-all box's new state to every role, then redraws the role
                // grid.
                for (NoticeInfo.Role role:roles){
                    role.setSelect(cbAllRole.isChecked());
                }
                roleAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.all_role_tv:
            {
                // The label flips the select-all box itself and then applies the same state to
                // every role.
                cbAllRole.setChecked(!cbAllRole.isChecked());
                for (NoticeInfo.Role role:roles){
                    role.setSelect(cbAllRole.isChecked());
                }
                roleAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.send_message_tv:
            case R.id.send_message_prompt_tv:
            {
                cbSendMessage.setChecked(!cbSendMessage.isChecked());
                break;
            }
        }
    }
    
    private void loadClassesForRole(String role,CheckBox checkBox)
    {
        // The adapter loads or clears classes for that role depending on whether the box is now
        // checked.
        classAdapter.loadClasses(role, checkBox.isChecked(), new RoleClassesCallback(this));
    }

    /**
     * Sets all four role boxes at once, without firing their click handling.
     */
    final void setRoleChecks(boolean master, boolean gradeDirecter, boolean manager, boolean teacher) {
        cbMaster.setChecked(master);
        cbGradeDirecter.setChecked(gradeDirecter);
        cbManager.setChecked(manager);
        cbTeacher.setChecked(teacher);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open class picker, and only finishes the screen when the picker is
        // hidden.
        if (selectClassesLayout.getVisibility() == View.VISIBLE) {
            closeClassPicker();
        } else {
            finish();
        }
    }

    private void closeClassPicker() {
        // Sets the exit animation before hiding, so it plays as the panel goes away.
        selectClassesLayout.setAnimation(AnimationUtils.loadAnimation(EditNotificationActivity.this, R.anim.bottom_window_exit_anim));
        selectClassesLayout.setVisibility(View.GONE);
        String selectClassesNames = "";
        // Whole-school outranks whole-grade, which outranks single classes; only the highest
        // checked option is shown.
        if (cbMaster.isChecked()) {
            selectClassesNames += "、全校";
        } else if (cbGradeDirecter.isChecked()) {
            selectClassesNames += "、全年级";
        } else {
            for(int i = 0; i < classList.size(); i++) {
                if (classAdapter.getCheckedStates()[i]) {
                    // Each name is prefixed with the separator, e.g. classes A and B give "、A、B",
                    // and substring(1) later drops the first separator to show "已选择 A、B".
                    selectClassesNames += ("、" + classList.get(i).getName());
                }
            }
        }
        if (TextUtils.isEmpty(selectClassesNames)) {
            selectTv.setText(R.string.activity_send_notification_choose_class_title_name);
            selectTv.setTextColor(getResources().getColor(R.color.activity_edit_notification_tv_select_text_nor));
        } else {
            selectTv.setText("已选择 " + selectClassesNames.substring(1, selectClassesNames.length()));
            selectTv.setTextColor(getResources().getColor(R.color.activity_edit_notification_tv_select_text_check));
        }

    }

    private void pickImage(int position) {
        // The limit is nine images. Both the add cell position and the image count are checked,
        // e.g. with nine images the add cell sits at position 9 and is refused.
        if (position >= 9) {
            showToast(getString(R.string.activity_edit_notification_max_pic));
            return;
        }
        if (uploadedImageCount >= 9) {
            showToast(getString(R.string.activity_edit_notification_max_pic));
            return;
        }

        // Opens the system gallery for images; the chosen URI comes back in onActivityResult.
        Intent getImage = new Intent(Intent.ACTION_PICK, null);
        getImage.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, REQUEST_PICK_IMAGE);
    }


    private void openClassPicker() {
        // Opening the picker again while it is already showing does nothing.
        if (selectClassesLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        ArrayList<String> rolesString= GlobalVariables.getLoginResult().getUser().getRoles();
        // Without head-master or grade-director roles, the user needs at least one class in the
        // global class list; if there is none, a toast is shown and the picker stays closed.
        if (!rolesString.contains(Role.HEAD_MASTER.getRole())&&!rolesString.contains(Role.GRADE_DIRECTER.getRole())&&GlobalVariables.getAllClassList().size()==0){
            showToast(getString(R.string.activity_edit_notification_get_classes_failed));
            return;
        }
        // Role boxes are only ever made visible here, each one when the user holds that role or
        // has classes under it.
        if (rolesString.contains(Role.HEAD_MASTER.getRole())){
            cbMaster.setVisibility(View.VISIBLE);
            tvMaster.setVisibility(View.VISIBLE);
        }
        if (rolesString.contains(Role.GRADE_DIRECTER.getRole())){
            cbGradeDirecter.setVisibility(View.VISIBLE);
            tvGradeDirecter.setVisibility(View.VISIBLE);
        }
        if (GlobalVariables.getManagerClassList().size()>0){
            cbManager.setVisibility(View.VISIBLE);
            tvManager.setVisibility(View.VISIBLE);
        }
        if (GlobalVariables.getTeacherClassList().size()>0){
            cbTeacher.setVisibility(View.VISIBLE);
            tvTeacher.setVisibility(View.VISIBLE);
        }
        // The class list and both adapters are built only on the first open, so later opens keep
        // the earlier choices.
        if (classList == null) {
            classList = new ArrayList<>();
            if (GlobalVariables.getLoginResult().getClassList()!=null&&GlobalVariables.getLoginResult().getClassList().size()>0){
                classList.addAll(GlobalVariables.getLoginResult().getClassList());
            }
        }
        if (classAdapter == null) {
            classAdapter = new ClassListAdapter(this);
            classAdapter.setData(classList);
            classesGrid.setAdapter(classAdapter);
        }
        if (roleAdapter==null){
            roleAdapter = new RoleListAdapter(this);
            roleAdapter.setData(roles);
            rolesGrid.setAdapter(roleAdapter);
        }
        // The enter animation is attached just before the panel is shown.
        if (selectClassesLayout.getVisibility() == View.GONE) {
            selectClassesLayout.setAnimation(AnimationUtils.loadAnimation(EditNotificationActivity.this, R.anim.bottom_window_enter_anim));
            selectClassesLayout.setVisibility(View.VISIBLE);
        }
    }
    private String getSelectedClassIds() {
        String selectedClassesIds = "";
        // Uses the same order as closeClassPicker: "all" for whole school, then "grade", then the
        // checked class ids, e.g. ids 12 and 15 give ",12,15" and then "12,15".
        if (cbMaster.isChecked()) {
            selectedClassesIds += ",all";
        } else if (cbGradeDirecter.isChecked()) {
            selectedClassesIds += ",grade";
        } else {
            for(int i = 0; i < classList.size(); i++) {
                if (classAdapter.getCheckedStates()[i]) {
                    selectedClassesIds += (","+classList.get(i).getId());
                }
            }
        }

        // The leading comma is removed only when something was added; with nothing checked the
        // result is an empty string, which submit rejects.
        if (!TextUtils.isEmpty(selectedClassesIds)) {
            selectedClassesIds = selectedClassesIds.substring(1, selectedClassesIds.length());
        }
        return selectedClassesIds;
    }

    private String getSelectedRoleNames(){
        String roleNames="";
        for (NoticeInfo.Role role:roles){
            // Each selected role adds its name and a comma, e.g. roles a and b give "a,b,".
            roleNames=role.isSelect()?roleNames+role.geteName()+",":roleNames;
        }
        // Cuts the string at its last comma, so "a,b," becomes "a,b"; with no role selected there
        // is no comma and the empty string is returned.
        roleNames=roleNames.lastIndexOf(",")==-1?roleNames:roleNames.substring(0,roleNames.lastIndexOf(","));
        return roleNames;
    }

    private String buildContentJson() {

        // The text part always comes first, then one "img" entry per image in grid order, written
        // out as a JSON array; e.g. text plus two images gives three entries.
        ArrayList<SendNotification> sendNotifications = new ArrayList<>();
        SendNotification text = new SendNotification();
        text.setType("text");
        text.setContent(msgEdit.getText().toString().trim());
        sendNotifications.add(text);

        for (int i=0;i<uploadImages.size();i++){
            SendNotification imgNotification = new SendNotification();
            imgNotification.setType("img");
            // Uses the content field of the bean, not its type field, which holds the local path.
            imgNotification.setContent(uploadImages.get(i).getContent());
            sendNotifications.add(imgNotification);
        }

        return JSONObject.toJSONString(sendNotifications);
    }

    private void sendNotification(String token) {

        // Class ids, content JSON, token, the SMS checkbox and the role names are all read at the
        // moment of sending.
        ComponentFactory.getInstance().getUserManager().sendNotice(getSelectedClassIds(), buildContentJson(), token,
                cbSendMessage.isChecked(), getSelectedRoleNames(), new SendCallback(this));
    }

    final void showToast(String msg) {
        ToastUtil.show(this, msg, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A pick adds the image only when the URI resolves to a file path; the bean keeps that
        // path in its type field with a negative status, which marks it for upload in submit.
        if (requestCode == REQUEST_PICK_IMAGE && intent != null) {
            String path = intent.getData() != null ? getPathFromUri(intent.getData()) : null;
            if (path != null) {
                uploadedImageCount += 1;
                UploadImageBean image = new UploadImageBean();
                image.setType(path);
                image.setStatus(-100);
                uploadImages.add(image);
                imageAdapter.notifyDataSetChanged();

            }
        }else if (requestCode == ImagePreviewActivity.REQUEST_PREVIEW && intent != null) {
            // The preview screen returns only the beans still selected, and this list replaces the
            // old one outright. The count is reset to its size and the adapter is pointed at the
            // new list.
            uploadImages = (ArrayList<UploadImageBean>) intent.getSerializableExtra(ImagePreviewActivity.EXTRA_IMAGES);
            Logger.e("mUploadImages.size=", "" + uploadImages.size());
            uploadedImageCount = uploadImages.size();
            imageAdapter.setData(uploadImages);
            imageAdapter.notifyDataSetChanged();
        }
    }

    public String getPathFromUri(Uri content) {
        String path = null;
        if (content != null) {
            String scheme = content.getScheme();
            // URIs with no scheme or the file scheme are read as paths directly. Content URIs are
            // looked up through the DATA column of the first row. Any other scheme gives null, and
            // the image is then not added.
            if (scheme == null) {
                path = content.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = content.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(content, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row or column was found.
                    cursor.close();
                }
            }
        }
        return path;
    }

    private void uploadImage(String imagePath, final int index) {
        File file1 = new File(imagePath);
        // The size array is read as width then height. An image wider than 1080 or taller than 720
        // is re-encoded into one fixed temp file before upload, e.g. 3000x2000 is compressed while
        // 1000x700 is sent as it is.
        int[] imageSize = ImageUtils.getImageSize(imagePath);
        /*
         *  图片尺寸超过1080x720时，尝试压缩图片
         */
        if (imageSize != null && (imageSize[0] > 1080 || imageSize[1] > 720)) {

            String newImagePath = AppInfo.getAppTempPath() + "uploadTemp.jpg";
            // The decode bounds are set just before decoding, as the preview fragment also does
            // with its own bounds.
            ImageUtils.setScreenSize(1080, 720);
            // If saving the compressed copy fails, file1 still points at the original image, which
            // is then uploaded.
            if (ImageUtils.saveBitmap(ImageUtils.decodeFile(imagePath), newImagePath)) {
                file1 = new File(newImagePath);
                Logger.e("file.length=", (file1.length() / 1024) + "kb");
            }
        }
        final File file = file1;
        // The entry at index is replaced by a new bean that keeps the original path with status
        // -1, so it still counts as not uploaded until its status changes.
        UploadImageBean item = new UploadImageBean();
        item.setType(imagePath);
        item.setStatus(-1);
        uploadImages.set(index, item);
        imageAdapter.notifyDataSetChanged();
        // The upload starts only when a token exists; the callback gets the path and index of the
        // entry it belongs to.
        if (GlobalVariables.isTokenNotEmpty()) {
            final String token = GlobalVariables.getToken();
            ComponentFactory.getInstance().getUserManager().uploadRelatedFile(file, token, new UploadCallback(this, imagePath, index));
        }
    }

    final void submit() {
        // The checks run in order: login, a non-blank token, non-empty trimmed text, at least one
        // class, then at least one role. A missing class or role reopens the picker before the
        // toast.
        if (GlobalVariables.getLoginResult() != null) {
            final String token = GlobalVariables.getToken();
            if (StringUtils.isBlank(token)) {
                return;
            }

            if (TextUtils.isEmpty(msgEdit.getText().toString().trim())) {
                showToast(getString(R.string.activity_edit_notification_no_content));
                return;
            }

            if (classAdapter==null || (classAdapter.getCheckedStates() == null) || TextUtils.isEmpty(getSelectedClassIds())) {
                openClassPicker();
                showToast(getString(R.string.activity_edit_notification_no_classes));
                return;
            }
            if (roleAdapter==null || roleAdapter.isNoneSelected()) {
                openClassPicker();
                showToast(getString(R.string.activity_edit_notification_no_roles));
                return;
            }

            // The send button is turned off and a loading dialog is shown, but only if one is not
            // already showing.
            sendTv.setEnabled(false);
            if (loadingDialog==null||!loadingDialog.isShowing()){
                loadingDialog=new LoadingDialog(EditNotificationActivity.this);
                loadingDialog.show(getString(R.string.activity_edit_notification_is_loading),false);
            }
            // Scans in order and starts the upload of the first image with a negative status, then
            // returns at once. The notice is sent only when the scan reaches the last image with
            // none pending; with no images it is sent directly.
            if (uploadImages.size() > 0) {
                for (int i = 0; i < uploadImages.size(); i++) {
                    if (uploadImages.get(i).getStatus() < 0) {
                        uploadImage(uploadImages.get(i).getType(), i);
                        return;
                    } else {
                        if (i == uploadImages.size() - 1) {
                            sendNotification(token);
                        }
                    }
                }
            } else {
                sendNotification(token);
            }
        }
    }
}
