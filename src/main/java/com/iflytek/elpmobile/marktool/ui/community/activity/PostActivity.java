/*
 * Lets a signed-in user compose a notice from up to 500 characters of text and up to nine images,
 * pick the classes and roles it goes to, and send it. Images come from the gallery or the camera
 * and are queued in uploadImages, which runs in step with the thumbnails in imageAttachmentsView.
 * Tapping send posts MSG_SUBMIT through MyHandler to submit(). submit() uploads the first image
 * not yet uploaded and calls itself again after each successful upload. Once every image is
 * uploaded, it sends the text and image results as one JSON list and notifies the home screens.
 */
package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.BitmapUtils;
import com.iflytek.app.framework.utils.ImageUtils;
import com.iflytek.app.framework.utils.InputMethodUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.gridpicture.GridPictureCache;
import com.iflytek.app.zxcorelib.utils.FileUtils;
import com.iflytek.app.zxcorelib.utils.permission.Permission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.CommunityHomeActivity;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.community.model.SendNotification;
import com.iflytek.elpmobile.marktool.ui.community.model.UploadImageBean;
import com.iflytek.elpmobile.marktool.ui.community.widget.AttachmentsChooseDialog;
import com.iflytek.elpmobile.marktool.ui.community.widget.ImageAttachmentsView;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostActivity extends BaseActivity implements View.OnClickListener, AttachmentsChooseDialog.AttachmentsTypeListener, ImageAttachmentsView.OnOpenPictureSelectorListner {

    /**
     * Caps the attachments; checkAndChooseImage refuses at this count and onGallery asks the album
     * only for the slots left.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    /**
     * Limit used by the remaining-characters prompt and by the text watcher's colour switch.
     */
    private static final int MAX_CONTENT_LENGTH = 500;

    protected LoadingDialog loadingDialog;

    HeadView headView;
    private TextView lengthPromptView;
    private TextView sendToTargetText;
    private EditText contentEdit;
    private AttachmentsChooseDialog attachmentsDialog = null;
    protected ImageAttachmentsView imageAttachmentsView;
    private String content = "";
    /**
     * Created on the thread that builds the activity; MyHandler holds the activity only weakly, so
     * a queued submit message does not keep a finished activity alive.
     */
    final Handler handler = new MyHandler(this);
    /**
     * One entry per added image, in insertion order. Status -100 means newly added, -1 means
     * uploading, 200 means uploaded (content then holds the server result) and -200 means the
     * upload failed; the type field holds the local file path.
     */
    ArrayList<UploadImageBean> uploadImages = new ArrayList<>();
    /**
     * Kept in saved instance state so the camera result can still find the file if the activity
     * was recreated while the camera was open.
     */
    private String photoPath;// 拍照的文件路径
    //发送通知的对象，而非所归属的班级
    private String className = "";
    private String roleName = "";
    /**
     * Current target selection, passed to the chooser screen and replaced only by a non-empty
     * result from it.
     */
    private ArrayList<NoticeInfo.Role> roles;
    private ArrayList<ClassInfo> classes;


    public PostActivity() {
        this.roles = new ArrayList<>();
        this.classes = new ArrayList<>();
    }
    private static final int MSG_SUBMIT = 101;

    /**
     * Does nothing when boardId is empty; otherwise launches this screen for a result with request
     * code 0.
     */
    public static void start(Activity activity, String boardId) {

        if(!TextUtils.isEmpty(boardId)) {

            Intent intent = new Intent();
            intent.setClass(activity, PostActivity.class);
            intent.putExtra("boardId", boardId);

            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Tablets and phones get different chooser screens; both receive the current roles and
        // classes so the earlier choice can be shown.
        switch (view.getId()) {
            case R.id.send_to_target_layout:
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1024", null);
                if (OSUtils.isTabletCached()) {
                    ChooseNotieTargetTabletActivity.start(PostActivity.this, roles, classes);
                } else {
                    ChooseNotieTargetPhoneActivity.start(PostActivity.this, roles, classes);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onOpenPictureSelector() {
        checkAndChooseImage();
    }

    @Override
    public void onRemoveImage(int index) {
        // Removes the queued upload at the same index as the removed thumbnail; an index past the
        // end is ignored.
        if (uploadImages.size() > index) {
            uploadImages.remove(index);
        }
    }

    //组装通知内容：文字在前，图片依次在后
    private String buildContentJson() {
        // The text always comes first, then one "img" entry per queued image in order. With text
        // "hi" and two uploaded images the list has three entries. Each image entry carries its
        // upload result, so this is only meaningful once every image has status 200.
        List<SendNotification> sendNotifications = new ArrayList<>();
        SendNotification sendNotification = new SendNotification();
        sendNotification.setType("text");
        sendNotification.setContent(content);
        sendNotifications.add(sendNotification);
        for (int i = 0; i < uploadImages.size(); i++) {
            SendNotification notification = new SendNotification();
            notification.setType("img");
            notification.setContent(uploadImages.get(i).getContent());
            sendNotifications.add(notification);
        }
        return JSONObject.toJSONString(sendNotifications);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Restores the camera file path before the views are built, so a camera result arriving
        // after recreation can still be resolved.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.community_post_fragment);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private void initViews() {

        // The send button starts disabled and is enabled by updateLengthPrompt once there is text.
        headView = (HeadView) findViewById(R.id.pay_history_head_view);
        initHeadView();

        loadingDialog = new LoadingDialog(this);

        lengthPromptView = (TextView) findViewById(R.id.length_prompt2);
        sendToTargetText = (TextView) findViewById(R.id.send_to_target_text);
        contentEdit = (EditText) findViewById(R.id.content);

        findViewById(R.id.send_to_target_layout).setOnClickListener(this);

        // Keeps the content field and the send button in step with every edit.
        contentEdit.addTextChangedListener(new ContentEditChangedListener(MAX_CONTENT_LENGTH));

        imageAttachmentsView = (ImageAttachmentsView) findViewById(R.id.image_attachments_views);
        imageAttachmentsView.setOnOpenPictureSelectorListener(this);

    }

    private void initHeadView() {

        // The right side of the header is an image-only send button, disabled until text is typed.
        headView.setRightText("");
        headView.setRightImage(R.drawable.icon_send_disable);
        headView.setRightEnabled(false);
        headView.setRightTextSize(getResources().getDimension(R.dimen.px32));
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onRightViewClick(View rightView, View rightSecondView) {
                // The keyboard is hidden first, and submit runs from the message queue rather than
                // inside the click callback.
                InputMethodUtils.hideSoftInput(PostActivity.this);
                handler.sendEmptyMessageDelayed(MSG_SUBMIT, 0);
            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });
    }

    public String stripWhitespace(String content) {
        String dest = "";
        String blank = "";
        if (content != null) {
            Pattern pattern = Pattern.compile(blank);
            Matcher matcher = pattern.matcher(content);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    //编辑框剩余可输入数字
    private void updateLengthPrompt() {

        // The button is first disabled and then re-enabled only when the text is non-empty after
        // stripWhitespace, so attached images alone never enable sending. For 120 characters the
        // prompt reads "(380/500)"; empty text clears the prompt.
        headView.setRightImage(R.drawable.icon_send_disable);
        headView.setRightEnabled(false);
        if(!TextUtils.isEmpty(stripWhitespace(content))) {
            int remain = MAX_CONTENT_LENGTH - content.length();
            lengthPromptView.setText("(" + remain + "/500)");
            headView.setRightImage(R.drawable.icon_send);
            headView.setRightEnabled(true);
        } else {
            lengthPromptView.setText("");
        }

    }

    //选取图片，先判断是否达到数量限制
    private void checkAndChooseImage() {
        // Logs the tap and hides the keyboard. It opens the source dialog only below the limit:
        // eight images open it, nine show the limit toast.
        InputMethodUtils.hideSoftInput(this);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1023", null);
        if (imageAttachmentsView.getImageCount() < MAX_IMAGE_COUNT) {
            showAttachmentsDialog();
        } else {
            String promptText = getString(R.string.community_choose_image_max_limit_str,String.valueOf(MAX_IMAGE_COUNT));
            CustomToast.showWithDuration(mContext, promptText, 1);   //超过数量限制
        }
    }

    private void showAttachmentsDialog() {
        // Any dialog still open is dismissed before a new one is built, so only one is ever shown.
        if (attachmentsDialog != null) {
            attachmentsDialog.dismiss();
            attachmentsDialog = null;
        }
        attachmentsDialog = new AttachmentsChooseDialog(getContext());
        attachmentsDialog.setListener(this);

        attachmentsDialog.show();
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Cancels pending requests tied to this activity so their callbacks stop, then frees the
        // thumbnails and the shared picture cache.
        AppEngine2.getInstance().getApiClient().cancelRequests(this);
        if(imageAttachmentsView != null) {
            imageAttachmentsView.clearImages();
        }
        GridPictureCache.clearCache();

    }

    @Override
    public String getClassName() {
        return null;
    }


    //去相册
    @Override
    public void onGallery() {
        // Requests only the free slots: with four images already attached the album may return at
        // most five.
        ImageUtils.startAlbum(this, MAX_IMAGE_COUNT - imageAttachmentsView.getImageCount());
    }

    //去拍照
    @Override
    public void onCamera() {
        // Opens the camera only when every camera permission is granted; a partial grant is
        // treated like a denial and leads to the settings dialog.
        PermissionRequest.with(this).permission(Permission.Group.CAMERA).request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    takePhoto();
                } else {
                    noPermission(null, false);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                PermissionRequest.showSettingsDialog(PostActivity.this, getString(R.string.str_permission_camera), true);
            }
        });
    }

    final void takePhoto() {
        // A timestamped PNG in the temp directory is created before the camera starts and is read
        // back in onActivityResult under request 201.
        photoPath = ImageUtils.getTempDir() + System.currentTimeMillis() + ".png";
        FileUtils.createFile(photoPath);
        ImageUtils.startCamera(this, photoPath);
    }


    @Override
    public void onCancel() {
        // Dismissing the source dialog toggles the soft keyboard that checkAndChooseImage hid.
        InputMethodUtils.toggleSoftInput(this);
    }

    //点击系统返回键
    @Override
    public void onBackPressed() {
        // Back always asks for confirmation: one handler finishes the activity, the other does
        // nothing and keeps the draft open.
        InputMethodUtils.hideSoftInput(this);
        MessageBox.MessageBoxHandler commandContinue = new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {

            }
        };
        MessageBox.MessageBoxHandler commandCancel = new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                finish();
            }
        };
        MessageBox.createTextDialog(mContext, "", "", "", "取消发通知？", commandCancel,
                commandContinue);
    }

    //选图，选择发送对象
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {//非正常退出返回
            return;
        }
        switch (requestCode) {
            case 200:
                if (data != null) {
                    //可能是单选或者多选
                    if(data.hasExtra("uriList")) {
                        addImages(data.<Uri>getParcelableArrayListExtra("uriList"));
                    } else {
                        addImage(data.getData());
                    }
                }
                break;
            case 201:
                Uri uri;
                //7.0调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(getApplicationContext(), "com.iflytek.elpmobile.marktool.fileProvider", new File(photoPath));
                } else {
                    uri = Uri.fromFile(new File(photoPath));
                }

                addImage(uri);
                break;
            case 1001:
                handleClassRoleResult(data);
            default:
                break;
        }
    }

    private void handleClassRoleResult(Intent data) {
        if (data != null) {
            // Only non-empty values overwrite the current label, class and role, so a result
            // lacking one of them keeps the earlier choice.
            String content = data.getStringExtra("KEY_RESULT_CLASSANDROLE");
            if (!TextUtils.isEmpty(content)) {
                sendToTargetText.setText(content);
            }

            String className = data.getStringExtra("KEY_RESULT_CLASS");
            String roleName = data.getStringExtra("KEY_RESULT_ROLE");
            if (!TextUtils.isEmpty(className)) {
                this.className = className;
            }

            if (!TextUtils.isEmpty(roleName)) {
                this.roleName = roleName;
            }

            ArrayList<NoticeInfo.Role> selectRoles = (ArrayList<NoticeInfo.Role>) data.getSerializableExtra("KEY_RESULT_TEMPROLE");
            ArrayList<ClassInfo> selectClasses = (ArrayList<ClassInfo>) data.getSerializableExtra("KEY_RESULT_TEMPCLASS");

            // Null or empty lists from the chooser leave the previous selection in place.
            if (selectRoles != null && selectRoles.size() > 0) {
                roles = selectRoles;
            }

            if (selectClasses != null && selectClasses.size() > 0) {
                classes = selectClasses;
            }

        }
    }

    public String getPathFromUri(Uri uri) {
        String path = null;
        // A URI with no scheme or a file scheme yields its path directly. A content URI is
        // resolved by querying the media DATA column. Any other scheme, a null URI, or a query
        // with no row or column returns null.
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    private void addImage(Uri uri) {
        // Wraps a single URI so gallery and camera results share the multi-image path.
        ArrayList<Uri> list = new ArrayList<>(Arrays.asList(uri));
        addImages(list);
    }

    private void addImages(ArrayList<Uri> uriList) {

        ArrayList<Bitmap> bitmapList = new ArrayList<>();
        for (Uri uri : uriList) {
            String path = getPathFromUri(uri);
            // URIs that cannot be turned into a file path are skipped and never queued.
            if (path == null) {
                continue;
            }
            // The entry is queued even when its bitmap fails to load; in that case only the error
            // toast is shown for it.
            UploadImageBean bean = new UploadImageBean();
            bean.setType(path);
            bean.setStatus(-100);
            uploadImages.add(bean);
            Bitmap bitmap = ImageUtils.getBitmapFromUri(getContext(), uri);
            if (bitmap != null) {
                bitmapList.add(bitmap);
            } else {
                CustomToast.showWithDuration(getContext(), "获取图像出错", 2000);
            }
        }

        // The view is updated only when at least one bitmap loaded.
        if (bitmapList.size() == 0) {
            return;
        }

        imageAttachmentsView.addBitmaps(bitmapList);

    }


    final void submit() {
        if (GlobalVariables.getLoginResult() == null) {
            //账户不存在

        } else {
            // Without a session token the send stops silently, leaving the button state unchanged.
            String sessionID = GlobalVariables.getToken();
            if(StringUtils2.isEmpty(sessionID)) {
                //sessionID不存在
                return;
            }
            // Checks run in order: emoji in the text, then missing class target, then missing role
            // target; the first failure shows its toast and stops.
            if (!TextUtils.isEmpty(content) && InputMethodUtils.containsEmoji(content)) {
                String promptText = getString(R.string.community_post_emoji_not_support_str);
                CustomToast.showWithDuration(mContext, promptText,
                        1);
                return;
            } else if (TextUtils.isEmpty(className)) {
                CustomToast.showShort(mContext, getString(R.string.activity_edit_notification_no_classes));
                return;
            } else if (TextUtils.isEmpty(roleName)) {
                CustomToast.showShort(mContext, getString(R.string.activity_edit_notification_no_roles));
                return;
            }
            headView.setRightImage(R.drawable.icon_send_disable);
            headView.setRightEnabled(false);

            // submit is re-entered after each upload, so the loading dialog is created only when
            // none is showing, which avoids stacking dialogs.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.activity_edit_notification_is_loading), false);
            }
            if (uploadImages.size() > 0) {
                // Uploads only the first entry with a negative status, then stops; its success
                // callback calls submit again. For statuses [200, -100, -100] index 1 is uploaded;
                // then index 2; at [200, 200, 200] the last index is reached and the notice is
                // sent. A failed entry (-200) is negative too, so the next send uploads it again.
                for (int i = 0; i < uploadImages.size(); i++) {
                    if (uploadImages.get(i).getStatus() < 0) {
                        uploadImage(uploadImages.get(i).getType(), i);
                        //一次只发送一张
                        break;
                    } else if (i == uploadImages.size() - 1) {
                        sendNotification(sessionID);
                    }

                }
            } else {
                sendNotification(sessionID);
            }

        }

    }

    private void sendNotification(String sessionID) {
        ComponentFactory.getInstance().getUserManager().sendNotice(className, buildContentJson(), roleName, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object result) {
                // The default success text is replaced by the response's addScoreInfo when the
                // result parses as JSON; a parse error keeps the default.
                String addScore = getString(R.string.activity_notification_send_notice_success);
                loadingDialog.dismiss();
                if (result != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject((String) result);
                        addScore = jsonObject.optString("addScoreInfo");
                    } catch (Exception e) {
                    }
                }
                //首页列表更新
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1029", null);
                // Message 10001 is sent to the community home and main activities to refresh their
                // lists before this screen closes with RESULT_OK.
                Message message = new Message();
                message.what = 10001;
                AppEngine2.getInstance().dispatchMessageToClass(CommunityHomeActivity.class, message);
                AppEngine2.getInstance().dispatchMessageToClass(MainActivity.class, message);
                if (mContext != null) {
                    CustomToast.showShort(mContext, addScore);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the dialog is closed and the send button re-enabled so the user can
                // retry; the queued upload statuses are kept.
                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (mContext != null) {
                    CustomToast.showShort(mContext, errorMsg);
                    headView.setRightEnabled(true);
                    headView.setRightImage(R.drawable.icon_send);
                }
            }
        });


    }

    private void uploadImage(final String imagePath, final int position) {
        File picture = new File(imagePath);
        int[] imageSize = BitmapUtils.getImageSize(imagePath);

        // Images wider than 1080 or taller than 720 are re-saved at that size limit into one fixed
        // temp file, which works because uploads run one at a time. If saving fails, the original
        // file is uploaded.
        if (imageSize != null && (imageSize[0] > 1080 || imageSize[1] > 720)) {
            String destPath = AppInfo.getAppTempPath()+"uploadTemp.jpg";

            BitmapUtils.setSizeLimit(1080, 720);

            if (BitmapUtils.saveBitmap(BitmapUtils.loadBitmapFromPath(imagePath), destPath)) {

                picture = new File(destPath);
                Logger.e("file.length=", picture.length()/1024 +"");
            }

        }


        // The entry is marked -1 before the request, while its type keeps the original path rather
        // than the resized copy, so a retry starts from the source image again.
        final UploadImageBean bean = new UploadImageBean();
        bean.setType(imagePath);
        bean.setStatus(-1);
        uploadImages.set(position, bean);
        if (GlobalVariables.isTokenNotEmpty()) {
            String sessionId = GlobalVariables.getToken();
            ComponentFactory.getInstance().getUserManager().uploadRelatedFile(picture,sessionId,new BaseResponseHandler.CommonHandler(){

                @Override
                public void onSuccess(Object result) {
                    Logger.e("onSccess", "" + result.toString());
                    // The server result becomes the image's content in buildContentJson, and
                    // submit continues with the next pending image or sends the notice.
                    UploadImageBean bean = new UploadImageBean();
                    bean.setType(imagePath);
                    bean.setContent(result.toString());
                    bean.setStatus(200);
                    uploadImages.set(position, bean);
                    if (mContext != null) {
                        submit();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // Marking the entry -200 keeps it negative, so the next press of send retries
                    // this image first.
                    UploadImageBean bean = new UploadImageBean();
                    bean.setType(imagePath);
                    bean.setStatus(-200);
                    uploadImages.set(position, bean);
                    if (mContext != null) {
                        headView.setRightEnabled(true);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        CustomToast.showShort(mContext, getString(R.string.activity_edit_notification_upload_failed));
                    }
                }
            });
        }


    }



    /**
     * Updates content and the send button on every change; the prompt turns red once the length
     * reaches maxLength. With the limit of 500, 499 characters stay grey and 500 turn red.
     */
    class ContentEditChangedListener implements TextWatcher {
        private int maxLength = 500;

        public ContentEditChangedListener(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void afterTextChanged(Editable s) {
            content = s.toString();
            updateLengthPrompt();
            if (content.length() > maxLength - 1) {
                lengthPromptView.setTextColor(Color.parseColor("#ff6d51"));
            } else {
                lengthPromptView.setTextColor(Color.parseColor("#c5c9ce"));

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            content = s.toString();
            updateLengthPrompt();
        }
    }

    /**
     * Runs submit only while the activity is still reachable; messages arriving after it is gone
     * are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PostActivity> mActivity;

        public MyHandler(PostActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SUBMIT:
                    mActivity.get().submit();
                    break;
                default:
                    break;
            }
        }
    }
}
