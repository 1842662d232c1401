/*
 * Runs in the background to upload homework and correction files and, once the uploads for a
 * business id and user have settled, to submit the homework or correction through presenter
 * classes. The static starter methods pack a command and extras into an intent, and onStartCommand
 * dispatches on that command to enqueue uploads, re-enqueue failed ones, resubmit or submit.
 * Progress is kept in DAO tables reached through DBUtil: each UploadEntity carries an
 * upload_status, and each HomeworkEntity or CorrectEntity carries a submit_status. Upload results
 * arrive as UploadCallbackEvent on EventBus, which the service listens to between onCreate and
 * onDestroy; that handler stores each result and decides whether to submit or to mark the record
 * failed. A static notification, shared by the starters and onCreate, keeps the service in the
 * foreground on Android O and later.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.icola.lib_base.net.upload.event.ReSubmitEvent;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.iview.ICorrectHomeworkView;
import com.iflytek.icola.lib_base.net.upload.iview.ISubmitView;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.icola.lib_base.net.upload.model.HwResourceModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.net.upload.presenter.CorrectHomeworkPresenter;
import com.iflytek.icola.lib_base.net.upload.presenter.SubmitPresenter;
import com.iflytek.icola.lib_base.net.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_base.net.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * describe:上传提交的服务
 */
public class UploadService extends Service implements ICorrectHomeworkView, ISubmitView {
    private static final String TAG = "UploadService";
    /**
     * Each presenter is created on first use, in submitCorrect and submitSubHomework's counterpart
     * submitStuHomework. Each is given this service as its view, so its outcome comes back through
     * the view callbacks near the end of the class.
     */
    private volatile CorrectHomeworkPresenter mCorrectHomeworkPresenter;
    private volatile SubmitPresenter mSubmitPresenter;
    /**
     * 无效命令，默认值
     */
    public static final int CMD_INVALID = 0;
    /**
     * 标识上传命令
     */
    public static final int CMD_UPLOAD = 1;
    /**
     * 提交命令
     */
    public static final int CMD_SUBMIT = 2;
    /**
     * 重新提交命令
     */
    public static final int CMD_RESUBMIT = 3;
    /**
     * 重新上传命令
     */
    public static final int CMD_REUPLOAD = 4;
    /**
     * 命令类型
     */
    private static final String EXTRA_CMD = "cmd";
    /**
     * These intent extra keys are shared by the static starters and onStartCommand. A key read on
     * the service side must match the key the starter wrote. Otherwise the getter returns its
     * default: 0 for ints and null for strings.
     */
    private static final String EXTRA_UPLOAD_LOCAL_PATH = "EXTRA_UPLOAD_LOCAL_PATH";
    private static final String EXTRA_UPLOAD_ENTITY = "upload_entity";
    private static final String EXTRA_SUBMIT_ENTITY = "upload_submit";
    private static final String EXTRA_BUSINESS_ID = "EXTRA_BUSINESS_ID";
    private static final String EXTRA_UPLOAD_STU_HOMEWORK_ID = "EXTRA_UPLOAD_STU_HOMEWORK_ID";
    private static final String EXTRA_UPLOAD_HOMEWORK_ID = "EXTRA_UPLOAD_HOMEWORK_ID";
    private static final String EXTRA_UPLOAD_SCHOOL_ID = "EXTRA_UPLOAD_SCHOOL_ID";
    private static final String EXTRA_UPLOAD_SORT_ORDER = "EXTRA_UPLOAD_SORT_ORDER";
    private static final String EXTRA_UPLOAD_RESOURCE_TYPE = "EXTRA_UPLOAD_RESOURCE_TYPE";
    private static final String EXTRA_UPLOAD_QUESTION_ID = "EXTRA_UPLOAD_QUESTION_ID";
    private static final String EXTRA_UPLOAD_AUDIO_TIME = "EXTRA_UPLOAD_AUDIO_TIME";
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private static final String EXTRA_HOMEWORK_TYPE = "EXTRA_HOMEWORK_TYPE";

    public UploadService() {
    }

    /**
     * 执行任务
     *
     * @param context
     * @param cmd     任务状态
     * @param type     业务种类
     * @param entity  文件相关对象
     */
    static void upload(Context context, int cmd, int type, UploadEntity entity
    ) {
        // This overload is used for types 1 and 3. Their service-side branch reads the
        // UploadEntity back with getParcelableExtra, so the entity travels as a Parcelable extra.
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_UPLOAD_ENTITY, entity);
        // From Android O, a background start must use startForegroundService, and the service must
        // then call startForeground soon after. showNotification builds the shared static
        // notification that onCreate passes to startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
            showNotification(context);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 执行任务
     *
     * @param context
     * @param cmd              任务状态
     * @param type               业务种类
     * @param local_path       本地文件路径
     * @param question_id      题目id
     * @param sort_order  题目对应的文件顺序
     */
    public static void upload(Context context, int cmd, String local_path, int type, String question_id,
                              String sort_order) {
        // No entity is sent. The type 2 branch of upload(Intent, int) finds the stored
        // UploadEntity by exactly these three values (local path, question id and sort order), so
        // they must match an existing row.
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_UPLOAD_LOCAL_PATH, local_path);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_UPLOAD_QUESTION_ID, question_id);
        intent.putExtra(EXTRA_UPLOAD_SORT_ORDER, sort_order);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
            showNotification(context);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 重新提交
     *
     * @param context
     * @param cmd          任务状态
     * @param type          业务种类
     * @param business_id   业务id
     */
    public static void reSubmit(Context context, int cmd, int type, String business_id, String userId) {
        // The service re-reads business_id and userId. Depending on the type, it either submits at
        // once or re-enqueues the unfinished uploads; see reSubmit(int, String, String).
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_BUSINESS_ID, business_id);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
            showNotification(context);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 重新上传
     *
     * @param context
     * @param cmd
     * @param business_id
     */
    public static void reUpload(Context context, int cmd, String business_id, String userId) {
        // No type extra is sent, so the service reads type 0, which reUpload does not use. Only
        // uploads with upload_status 4 for this business id and user are re-enqueued.
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_BUSINESS_ID, business_id);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
            showNotification(context);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 提交
     *
     * @param context
     * @param cmd         任务状态
     * @param type         业务种类
     * @param business_id  业务id
     */
    public static void submit(Context context, int cmd, int type, String business_id, String userId) {
        // The service loads the stored params for (business_id, userId): from the CorrectEntity
        // table for type 2, or from the HomeworkEntity table for type 3. It then applies the
        // counting rules in submitHomework.
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_BUSINESS_ID, business_id);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
            showNotification(context);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy ties subscribeUploadEvent to the
        // service's lifetime. Events posted while the service is not running are not handled here.
        EventBus.getDefault().register(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = "UploadService";
            // The channel id is built as "UploadServiceId". It must stay equal to the id that
            // showNotification sets on the notification.
            NotificationChannel channel1 = new NotificationChannel(channel + "Id", channel + "Name", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel1);
            // When the service was started without a static starter, no shared notification exists
            // yet, so one is built before startForeground needs it.
            if (mNotification == null) {
                showNotification(this);
            }
            startForeground(NOTIFICATION_ID, mNotification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate, so a destroyed service no longer receives
        // upload events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service after killing it, because
        // the default return of Service.onStartCommand requests a sticky restart without
        // redelivering the intent.
        if (null != intent) {
            // A missing or unknown command reads as 0 (CMD_INVALID) and matches no case, so
            // nothing happens.
            int cmd = intent.getIntExtra(EXTRA_CMD, 0);
            int type = intent.getIntExtra(EXTRA_HOMEWORK_TYPE, 0);
            switch (cmd) {
                case CMD_UPLOAD:
                    upload(intent, type);
                    break;
                case CMD_SUBMIT:
                    submit(intent, type);
                    break;
                case CMD_RESUBMIT:
                    String business_id = intent.getStringExtra(EXTRA_BUSINESS_ID);
                    String userId = intent.getStringExtra(EXTRA_USER_ID);
                    reSubmit(type, business_id, userId);
                    break;
                case CMD_REUPLOAD:
                    String business_id1 = intent.getStringExtra(EXTRA_BUSINESS_ID);
                    String userId1 = intent.getStringExtra(EXTRA_USER_ID);
                    reUpload(business_id1, userId1);
                    break;

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through the start intents built
        // by the static methods.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * start upload file... 根据type添加相关文件
     * 添加未保存的uploadEntity
     * @param intent
     * @param type
     */
    private void upload(Intent intent, int type) {
        // Prepares the entity according to type, then hands one worker for it to UploadManager.
        // Type 2 reuses a stored row and marks it as uploading. Types 1 and 3 take the entity from
        // the intent and make sure a HomeworkEntity row exists for its business id and user, so
        // that later status updates and submit checks can find it.
        UploadEntity entity = null;
        switch (type) {
            case 2:
                String local_path = intent.getStringExtra(EXTRA_UPLOAD_LOCAL_PATH);
                String question_id = intent.getStringExtra(EXTRA_UPLOAD_QUESTION_ID);
                String sort_order= intent.getStringExtra(EXTRA_UPLOAD_SORT_ORDER);
                // unique() expects at most one row matching this path, question and sort order.
                // Status 2 is written back before the entity is enqueued, so submitHomework
                // already counts it as uploading.
                entity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Local_path.eq(local_path),
                        UploadEntityDao.Properties.Question_id.eq(question_id),
                        UploadEntityDao.Properties.SortOrder.eq(sort_order)).unique();
                if (entity != null) {
                    entity.upload_status = 2;
                    DBUtil.getDaoSession().getUploadEntityDao().update(entity);
                }
                break;
            case 1:
                entity = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
                // The HomeworkEntity is keyed by business_id and uid and is inserted only when
                // missing, so repeating an upload for the same homework adds no second row.
                HomeworkEntity load = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(entity.business_id),
                HomeworkEntityDao.Properties.Uid.eq(entity.userId)).build().unique();
                if (null == load) {
                    HomeworkEntity homeworkEntity = new HomeworkEntity();
                    homeworkEntity.homeworkId = entity.business_id;
                    homeworkEntity.type = type;
                    homeworkEntity.uid = entity.userId;
                    DBUtil.getDaoSession().getHomeworkEntityDao().insert(homeworkEntity);
                }
                break;
            // This branch is handled exactly like type 1. The stored type field records which
            // branch created the row.
            case 3:
                entity = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
                HomeworkEntity uniqueHomeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(entity.business_id),
                        HomeworkEntityDao.Properties.Uid.eq(entity.userId)).build().unique();
                if (null == uniqueHomeworkEntity) {
                    HomeworkEntity homeworkEntity = new HomeworkEntity();
                    homeworkEntity.homeworkId = entity.business_id;
                    homeworkEntity.type = type;
                    homeworkEntity.uid = entity.userId;
                    DBUtil.getDaoSession().getHomeworkEntityDao().insert(homeworkEntity);
                }
                break;
        }
        // UploadWorkerFactory picks a worker for the entity, and UploadManager queues it.
        UploadManager.getUploadManager().enqueue(UploadWorkerFactory.getInstance().getUploadWorker(entity));
    }


    private void reUpload(String business_id, String userId) {
        // Only uploads in status 4 for this business id and user are picked; subscribeUploadEvent
        // treats that status as a failed upload. uploadEntities resets each one to status 2 before
        // queuing it again. An empty result does nothing.
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(business_id),
                UploadEntityDao.Properties.Upload_status.eq(4),
                UploadEntityDao.Properties.UserId.eq(userId)).list();
        boolean empty = CommonUtils.isEmpty(uploadEntities);
        if (!empty) {
            uploadEntities(uploadEntities);
        }
    }

    private void reSubmit(int type, String business_id, String userId) {
        // Collects every upload for this business id and user whose status is not 1 (finished),
        // meaning the uploads still to be done. If none remain, the submit can go ahead at once.
        List<UploadEntity> needUploadUploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(business_id),
                UploadEntityDao.Properties.Upload_status.notEq(1),
                UploadEntityDao.Properties.UserId.eq(userId)).list();
        boolean isUploadNull = CommonUtils.isEmpty(needUploadUploadEntities);
        // Type 2 is a correction kept in CorrectEntity, keyed by stu_homework_id. Type 3 is a
        // student homework kept in HomeworkEntity. Any other type only posts the ReSubmitEvent.
        if (2 == type) {
            CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(business_id),
                    CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
            // Status 3 marks the record as waiting to submit. The can-submit checks only pass
            // records in status 3, and a failed upload turns 3 into 4 in subscribeUploadEvent.
            correctEntity.submit_status = 3;   //修改提交状态
            DBUtil.getDaoSession().getCorrectEntityDao().update(correctEntity);
            // With no pending uploads, the correction is submitted now, and any exception marks it
            // failed through UploadHelper. Otherwise the pending uploads are restarted, and the
            // submit follows from subscribeUploadEvent when the last of them finishes.
            if (isUploadNull) {
                try {
                    submitCorrect(correctEntity.uid, correctEntity.params);
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadHelper.setCorrectHomeworkFail(business_id, userId);
                }
            } else {
                uploadEntities(needUploadUploadEntities); // 开始执行相关的uploadEntity
            }
        } else if (3 == type) {
            HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(business_id),
                    HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();
            homeworkEntity.submit_status = 3;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
            if (isUploadNull) {
                try {
                    // Only finished (status 1) uploads are passed, so that their remote resource
                    // ids can be merged into the submit model. Here an exception is only printed.
                    List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(business_id),
                            UploadEntityDao.Properties.Upload_status.eq(1),
                            UploadEntityDao.Properties.UserId.eq(userId)).list();
                    submitStuHomework(business_id, userId, homeworkEntity.params, uploadEntities); // start submit

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                uploadEntities(needUploadUploadEntities);
            }
        }
        // Posted for every type, after any status change, so listeners can refresh for this
        // business id.
        EventBus.getDefault().post(new ReSubmitEvent(business_id));
    }

    /**
     * 完成批改提交
     * @param userId
     * @param params
     * @throws Exception
     */
    private void submitCorrect(String userId, String params) throws Exception {
        // Rebuilds the correction request before sending it. params holds a serialised
        // CheckSaveRequest.CorrectParamsBean. For each question, the finished uploads and the
        // stored CorrectAnswerRes rows are merged into its resourceModelList and comment audio,
        // and the whole bean is then sent with checkSave.
        if (mCorrectHomeworkPresenter == null) {
            mCorrectHomeworkPresenter = new CorrectHomeworkPresenter(this);
        }
        //params
        CheckSaveRequest.CorrectParamsBean correctParamsBean =
                (CheckSaveRequest.CorrectParamsBean) StringUtils.stringSerializeObject(params);
        // A missing question list is treated as empty, so the bean is still sent unchanged.
        List<CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean> list = correctParamsBean
                .getStuQuesCorrectModelList();
        if (list == null) {
            list = new ArrayList<>();
        }

        for (CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean bean : list) {
            // These are the finished uploads for this question, matched on the bean's student
            // homework id, the question id and the user.
            List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                    UploadEntityDao.Properties.Business_id.eq(correctParamsBean.getStuHwId()),
                    UploadEntityDao.Properties.Upload_status.eq(1),
                    UploadEntityDao.Properties.Question_id.eq(bean.getStuQuesId()),
                    UploadEntityDao.Properties.UserId.eq(userId)
            ).build().list();
            // These are the stored answer resources for the question, except resource type 4. Type
            // 4 is read separately below as a fallback comment audio.
            List<CorrectAnswerRes> correctAnswerRess = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(
                    CorrectAnswerResDao.Properties.Stu_hw_id.eq(bean.getStuHwId()),
                    CorrectAnswerResDao.Properties.Q_id.eq(bean.getStuQuesId()),
                    CorrectAnswerResDao.Properties.Resource_type.notEq(4)
            ).list();
            List<HwResourceModel> resourceModels = bean.resourceModelList;
            if (!CommonUtils.isEmpty(uploadEntities)) {
                if(CommonUtils.isEmpty(resourceModels)) {
                    resourceModels = new ArrayList<>();
                }
                for (UploadEntity uploadEntity : uploadEntities) {
                    // An upload whose local file ends in .mp3 becomes the question's comment
                    // audio, with its duration parsed from totalTime. It is not added to the
                    // resource list.
                    if (uploadEntity.local_path.endsWith(".mp3")) {
                        bean.setCommentAudio(uploadEntity.resourcePath);
                        bean.setCommentAudioTime(StringUtils.parseInt(uploadEntity.totalTime));
                    } else {
                        // A stored resource with the same type and sort order is dropped, so the
                        // new upload replaces it rather than appearing twice. For example, a
                        // stored row with type 2 and sort_order "1" is removed when an upload with
                        // type 2 and sortOrder 1 is added.
                        if (!CommonUtils.isEmpty(correctAnswerRess)) {
                            int index = answerResContains(correctAnswerRess, uploadEntity);
                            if (-1 != index) {
                                correctAnswerRess.remove(index);
                            }
                        }
                        // When no comment audio is set yet, the stored type 4 row supplies it. An
                        // .mp3 upload met later in the same loop still overwrites it.
                        if (StringUtils.isEmpty(bean.getCommentAudio())) {
                            CorrectAnswerRes res = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(
                                    CorrectAnswerResDao.Properties.Stu_hw_id.eq(bean.getStuHwId()),
                                    CorrectAnswerResDao.Properties.Q_id.eq(bean.getStuQuesId()),
                                    CorrectAnswerResDao.Properties.Resource_type.eq(4)
                            ).unique();
                            if (null != res) {
                                bean.setCommentAudio(res.resource_path);
                                bean.setCommentAudioTime(res.time);
                            }
                        }
                        HwResourceModel hwResourceModel = generateHwResourceModel(uploadEntity.resourceId, uploadEntity.resourceType,
                                uploadEntity.sortOrder, uploadEntity.resourcePath);
                        resourceModels.add(hwResourceModel);
                    }
                }

            }
            if (resourceModels == null) {
                resourceModels = new ArrayList<>();
            }
            // Stored resources that no upload replaced are appended after the uploads, on top of
            // any models the bean already carried. With no uploads, only the stored rows are
            // added.
            resourceModels.addAll(generateResList(correctAnswerRess));
            bean.resourceModelList = resourceModels;
        }
        mCorrectHomeworkPresenter.checkSave(correctParamsBean);
    }

    /**
     * Copies the four values into a new model. sortOrder is the int position of the file within
     * its question.
     */
    private HwResourceModel generateHwResourceModel(String resourceId, int type, int sortOrder, String resourcePath) {
        HwResourceModel hwResourceModel = new HwResourceModel();
        hwResourceModel.setResourceId(resourceId);
        hwResourceModel.setResourceType(type);
        hwResourceModel.setSortOrder(sortOrder);
        hwResourceModel.setResourcePath(resourcePath);
        return hwResourceModel;
    }

    /**
     * Returns an empty list for null or empty input. sort_order is stored as a string and read
     * with Integer.parseInt, so a non-numeric value throws. Both callers of submitCorrect catch
     * that exception and mark the correction failed.
     */
    private List<HwResourceModel> generateResList(List<CorrectAnswerRes> correctAnswerResList) {
        List<HwResourceModel> resourceModelList = new ArrayList<>();
        if (!CommonUtils.isEmpty(correctAnswerResList)) {
            for (CorrectAnswerRes correctAnswerRes : correctAnswerResList) {
                HwResourceModel hwResourceModel = generateHwResourceModel(correctAnswerRes.resource_id,
                        correctAnswerRes.resource_type, Integer.parseInt(correctAnswerRes.sort_order),
                        correctAnswerRes.resource_path);
                resourceModelList.add(hwResourceModel);
            }
        }
        return resourceModelList;
    }

    /**
     * Returns the index of the first stored resource whose resource type matches and whose
     * sort_order, parsed with StringUtils.parseInt, equals the upload's sortOrder. Returns -1 when
     * none match. The caller uses the index to remove that entry.
     */
    private int answerResContains(List<CorrectAnswerRes> correctAnswerResList, UploadEntity uploadEntity) {
        for (int i = 0, len = correctAnswerResList.size(); i < len; i++) {
            CorrectAnswerRes ar = correctAnswerResList.get(i);
            if (ar.resource_type == uploadEntity.resourceType
                    && StringUtils.parseInt(ar.sort_order) == uploadEntity.sortOrder) {
                return i;
            }
        }
        return -1;
    }

    private void uploadEntities(List<UploadEntity> needUploadUploadEntities) {
        for(UploadEntity uploadEntity: needUploadUploadEntities) {
            // Each row is set to status 2 and saved before its worker is enqueued, so
            // submitHomework counts it as uploading rather than failed while it runs.
            uploadEntity.upload_status = 2;
            DBUtil.getDaoSession().getUploadEntityDao().update(uploadEntity);
            UploadManager.getUploadManager().enqueue(UploadWorkerFactory.getInstance().getUploadWorker(uploadEntity));
        }
    }


    /**
     * Entry point for CMD_SUBMIT from onStartCommand. For types other than 2 and 3, params stays
     * empty and submitHomework's switch takes no action.
     */
    void submit(Intent intent, int type) {
        String params = "";
        String business_id = intent.getStringExtra(EXTRA_BUSINESS_ID);
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        switch (type) {
            case 2:
                CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(business_id),
                        CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
                params = correctEntity.params;
                break;
            case 3:
                HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(business_id),
                        HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();
                params = homeworkEntity.params;
                break;
            default:
                break;
        }
        submitHomework(type, params, business_id, userId);
    }

    /**
     * 判断当前学生作业是否可以提交
     * @param business_id
     * @param userId
     * @return
     */
    HomeworkEntity isHomeworkCanSubmitBackground(String business_id, String userId) {
        // Returns the entity only when it is in submit_status 3 and none of its uploads is in a
        // status other than 1; otherwise returns null. subscribeUploadEvent treats a non-null
        // result as the signal to submit.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(business_id),
                HomeworkEntityDao.Properties.Uid.eq(userId)).unique();
        if (homeworkEntity.submit_status != 3) {
            return null;
        } else {
            List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                    UploadEntityDao.Properties.Business_id.eq(homeworkEntity.getHomeworkId()),
                    UploadEntityDao.Properties.Upload_status.notEq(1),
                    UploadEntityDao.Properties.UserId.eq(homeworkEntity.uid)
            ).list();
            if (!CommonUtils.isEmpty(uploadEntities)) {
                //还有上传没有完成的
                return null;
            }
            return homeworkEntity;
        }
    }

    /**
     * 判断当前学生作业批改是否可以提交
     * @param homework_id
     * @param business_id
     * @param userId
     * @return
     */
    boolean isCorrectCanSubmitBackground(String homework_id, String business_id, String userId) {
        // Works like isHomeworkCanSubmitBackground, but for a CorrectEntity found by
        // stu_homework_id and user. The pending-upload query uses the entity's homework_id as the
        // business id.
        CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(business_id),
                CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
        if (correctEntity.submit_status != 3) {
            return false;
        } else {
            List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                    UploadEntityDao.Properties.Business_id.eq(correctEntity.homework_id),
                    UploadEntityDao.Properties.Upload_status.notEq(1),
                    UploadEntityDao.Properties.UserId.eq(userId)
            ).list();
            if (!CommonUtils.isEmpty(uploadEntities)) {
                //还有上传没有完成的
                return false;
            }
            return true;
        }
    }


    /**
     * 订阅上传事件，更新上传后续操作
     */
    @Subscribe
    public synchronized void subscribeUploadEvent(
            UploadCallbackEvent event) {
        // Handles each upload result. The method is synchronized, so events are handled one at a
        // time, and each reads the database after the previous one has written to it.
        UploadEntity load = DBUtil.getDaoSession().getUploadEntityDao().load(event.mUploadEntity.id);

        //文件不存在数据库中则不继续执行下面的操作
        if (load == null) {
            return;
        }
        UploadEntityDao uploadEntityDao = DBUtil.getDaoSession().getUploadEntityDao();
        // Stores the worker's copy of the entity, carrying its new upload_status and remote
        // resource fields, over the stored row.
        uploadEntityDao.update(event.mUploadEntity);
        MyLogUtil.d("UploadService " + "上传完成之后操作DB成功");

        // Status 1 is a finished upload: its remote data is stored and, if nothing else is
        // pending, the record is submitted. Status 4 is a failed upload: the owning record is
        // marked failed if it was waiting to submit.
        if (event.mUploadEntity.upload_status == 1) {
            if (event.mUploadEntity.resourceType == 6
                    || event.mUploadEntity.resourceType == 4
                    || event.mUploadEntity.resourceType == 8) {
                CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(
                        CorrectEntityDao.Properties.Stu_homework_id.eq(event.mUploadEntity.business_id),
                        CorrectEntityDao.Properties.Uid.eq(event.mUploadEntity.userId)
                ).build().unique();
                if (correctEntity != null) {
                    // The answer-resource row is matched by question id, sort order and resource
                    // type only. It receives the remote path, the file name taken from the local
                    // path, and the resource id, and is_upload is set.
                    CorrectAnswerRes correctAnswerRes = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                            .where(CorrectAnswerResDao.Properties.Q_id.eq(event.mUploadEntity.question_id),
                                    CorrectAnswerResDao.Properties.Sort_order.eq(event.mUploadEntity.sortOrder),
                                    CorrectAnswerResDao.Properties.Resource_type.eq(event.mUploadEntity.resourceType))
                            .unique();
                    correctAnswerRes.resource_path = event.mUploadEntity.resourcePath;
                    correctAnswerRes.resource_name = FileUtil.getFileNameByPath(event.mUploadEntity.local_path);
                    correctAnswerRes.resource_id = event.mUploadEntity.resourceId;
                    correctAnswerRes.is_upload = true;
                    DBUtil.getDaoSession().getCorrectAnswerResDao().update(correctAnswerRes);
                    //看看是否都已经提交完成
                    boolean bool = isCorrectCanSubmitBackground(correctEntity.homework_id,
                            correctEntity.stu_homework_id, correctEntity.uid);
                    // Submits only when the correction is in submit_status 3 with no unfinished
                    // uploads. submitHomework then recounts the uploads and calls submitCorrect.
                    if (bool) {
                        //都已经上传到云端完成了,开始提交
                        submitHomework(2, correctEntity.params, event.mUploadEntity);
                    }
                }
            } else if (event.mUploadEntity.resourceType == 3 || event.mUploadEntity.resourceType == 7) {
                //学生提交作业
                HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(
                        HomeworkEntityDao.Properties.Uid.eq(event.mUploadEntity.userId),
                        HomeworkEntityDao.Properties.HomeworkId.eq(event.mUploadEntity.business_id)
                ).unique();
                // homeworkEntity is looked up separately only to supply its params to the submit.
                if (null != isHomeworkCanSubmitBackground(event.mUploadEntity.business_id, event.mUploadEntity.userId)) {
                    submitHomework(3, homeworkEntity.params, event.mUploadEntity);
                }
            } else if (event.mUploadEntity.resourceType == 1) {
                HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(
                        HomeworkEntityDao.Properties.Uid.eq(event.mUploadEntity.userId),
                        HomeworkEntityDao.Properties.HomeworkId.eq(event.mUploadEntity.business_id)
                ).unique();
                if (homeworkEntity.submit_status == 3) {
                }
            }
        } else if (event.mUploadEntity.upload_status == 4) {
            if (event.mUploadEntity.resourceType == 3 || event.mUploadEntity.resourceType == 7) {
                HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(
                        HomeworkEntityDao.Properties.Uid.eq(event.mUploadEntity.userId),
                        HomeworkEntityDao.Properties.HomeworkId.eq(event.mUploadEntity.business_id)
                ).unique();
                // A failed homework upload turns submit_status 3 into 4 and posts
                // HomeworkSubmitEvent with 4. Records that are not waiting to submit are left
                // unchanged.
                if (homeworkEntity.submit_status == 3) {
                    homeworkEntity.submit_status = 4;
                    DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
                    EventBus.getDefault().post(new HomeworkSubmitEvent(homeworkEntity.homeworkId, 4));
                }
            } else if (event.mUploadEntity.resourceType == 6
                    || event.mUploadEntity.resourceType == 4
                    || event.mUploadEntity.resourceType == 8) {
                CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(
                        CorrectEntityDao.Properties.Stu_homework_id.eq(event.mUploadEntity.business_id),
                        CorrectEntityDao.Properties.Uid.eq(event.mUploadEntity.userId)
                ).build().unique();
                // Corrections follow the same rule, announced with CorrectEvent instead.
                if (correctEntity.submit_status == 3) {
                    correctEntity.submit_status = 4;
                    DBUtil.getDaoSession().getCorrectEntityDao().update(correctEntity);
                    EventBus.getDefault().post(new CorrectEvent(4, correctEntity.stu_homework_id));
                }
            }
        }
    }
    /**
     * This overload takes the business id and user from the upload that has just finished.
     */
    private void submitHomework(int type, String params, UploadEntity uploadEntity) {
        submitHomework(type, params, uploadEntity.business_id, uploadEntity.userId);
    }

    /**
     * 提交作业
     *
     * @param type
     * @param params
     * @param business_id
     * @param userId
     */
    private void submitHomework(int type, String params, String business_id, String userId) {
        //获取上传成功的
        List<UploadEntity> uploadEntitiesFinish = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.Business_id.eq(business_id),
                UploadEntityDao.Properties.Upload_status.eq(1),
                UploadEntityDao.Properties.UserId.eq(userId)
        ).list();
        // Three counts are taken over the uploads for this business id and user: finished (status
        // 1), uploading (status 2) and all rows. Any other status, such as 4, counts only in the
        // total.
        int successUploadCount = 0;
        if (!CommonUtils.isEmpty(uploadEntitiesFinish)) {
            successUploadCount = uploadEntitiesFinish.size();
        }
        //获取上传中的
        List<UploadEntity> uploadEntitiesUploading = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.Business_id.eq(business_id),
                UploadEntityDao.Properties.Upload_status.eq(2),
                UploadEntityDao.Properties.UserId.eq(userId)
        ).list();
        int uploadingUploadCount = 0;
        if (!CommonUtils.isEmpty(uploadEntitiesUploading)) {
            uploadingUploadCount = uploadEntitiesUploading.size();
        }
        // 获取所有的上传文件
        List<UploadEntity> uploadEntitiesAll = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.Business_id.eq(business_id),
                UploadEntityDao.Properties.UserId.eq(userId)
        ).list();
        int totalUploadCount = 0;
        if (!CommonUtils.isEmpty(uploadEntitiesAll)) {
            totalUploadCount = uploadEntitiesAll.size();
        }
        // The decision is the same for both types. Total 5, finished 3, uploading 1 gives 5 > 4,
        // so an upload failed and the record is marked failed. Total 5, finished 3, uploading 2
        // means none failed but some are still running, so it waits for the next callback. Total 5
        // with finished 5, or total 0, submits now.
        switch (type) {
            case 2:
                if (totalUploadCount > 0 && totalUploadCount > (successUploadCount +
                        uploadingUploadCount)) {
                    //上传有失败的
                    try {
                        UploadHelper.setCorrectHomeworkFail(business_id, userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (totalUploadCount > 0 && uploadingUploadCount > 0) {
                    //上传中，说明此次上传还未完成，继续等待上传完成之后操作
                } else if ((totalUploadCount > 0 && uploadingUploadCount == 0) ||
                        totalUploadCount == 0) {
                    //上传成功没有进行中的，开始提交
                    try {
                        submitCorrect(userId, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UploadHelper.setCorrectHomeworkFail(business_id, userId);
                    }
                }
                break;
            case 3:
                if (totalUploadCount > 0 && totalUploadCount > (successUploadCount +
                        uploadingUploadCount)) {
                    //上传有失败的
                    try {
                        // The failure tag carries the uploads that did finish, along with the
                        // business id and user.
                        HomeworkSubmitTag homeworkSubmitTag = new HomeworkSubmitTag(business_id, userId);
                        homeworkSubmitTag.mUploadEntities = uploadEntitiesFinish;
                        UploadHelper.onSubmitFail(homeworkSubmitTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (totalUploadCount > 0 && uploadingUploadCount > 0) {
                    //上传中，说明此次上传还未完成，继续等待上传完成之后操作
                } else if ((totalUploadCount > 0 && uploadingUploadCount == 0) ||
                        totalUploadCount == 0) {
                    //上传成功没有进行中的，开始提交
                    try {
                        // Only finished uploads are merged into the submit model. Every exception
                        // type is just printed.
                        submitStuHomework(business_id, userId, params, uploadEntitiesFinish);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 学生提交作业
     *
     * @param business_id
     * @param userId
     * @param params        参数
     * @param uploadEntities
     * @throws Exception
     */
    private void submitStuHomework(String business_id, String userId,
                                   String params,
                                   List<UploadEntity> uploadEntities) throws Exception {
        // params holds a serialised HwSubmitModel. groupList merges each question's uploads into
        // its sub-question answer lists, and fillStuHwResList adds uploads that have no question
        // id to the homework-level list. The three parts are then sent as JSON, together with a
        // tag naming the business id, the user and the finished uploads.
        if (mSubmitPresenter == null) {
            mSubmitPresenter = new SubmitPresenter(this);
        }
        HwSubmitModel model = (HwSubmitModel) StringUtils.stringSerializeObject(params);
        groupList(model.stuMainQuesList, uploadEntities);
        fillStuHwResList(model, uploadEntities);
        Gson gson = new Gson();
        HomeworkSubmitTag homeworkSubmitTag = new HomeworkSubmitTag(business_id, userId);
        homeworkSubmitTag.mUploadEntities = uploadEntities;
        mSubmitPresenter.submitContents(gson.toJson(model.stuSubmitModel),
                model.hwType, gson.toJson(model.stuMainQuesList), gson.toJson(model.stuHwResList),
                homeworkSubmitTag);
    }

    /**
     * Changes the model in place. For every option of every main question, it takes the uploads
     * whose question_id equals the option id, resolves placeholder ids, appends uploads not yet
     * listed, and drops entries whose resource id is empty. A null or empty answer list is
     * replaced by a new list set on the option.
     */
    private Map<String, List<String>> groupList(List<HwMainModel> hwMainModelList,
                                                List<UploadEntity> uploadEntities) {
        Map<String, List<String>> map = new HashMap<>();
        for (HwMainModel hwMainModel : hwMainModelList) {
            List<HwSubModel> hwSubModels = hwMainModel.getOptionList();
            for (HwSubModel hwSubModel : hwSubModels) {
                List<UploadEntity> questions = get(hwSubModel.getId(), uploadEntities);
                List<HwResourceModel> resourceModelsRaw = hwSubModel.getAnswerResList();
                if (CommonUtils.isEmpty(resourceModelsRaw)) {
                    resourceModelsRaw = new ArrayList<>();
                    hwSubModel.setAnswerResList(resourceModelsRaw);
                }
                for (HwResourceModel hwResourceModel : resourceModelsRaw) {
                    String id = hwResourceModel.getResourceId();
                    if(!StringUtils.isEmpty(id) && id.startsWith("crossfile://")) {
                        replaceResourceId(hwResourceModel, questions);
                    }
                }
                // An upload already listed with the same resource id and type is not added again.
                // This also covers placeholders that were just replaced above.
                for (UploadEntity uploadEntity : questions) {
                    if (!stuHwResListContains(resourceModelsRaw, uploadEntity)) {
                        HwResourceModel hwResourceModel = new HwResourceModel();
                        hwResourceModel.setResourceId(uploadEntity.resourceId);
                        hwResourceModel.setResourceType(uploadEntity.resourceType);
                        hwResourceModel.setSortOrder(uploadEntity.sortOrder);
                        hwResourceModel.setResourcePath(uploadEntity.resourcePath);
                        resourceModelsRaw.add(hwResourceModel);
                    }
                }
                // Entries left with an empty resource id are removed. A placeholder with no
                // matching upload keeps its crossfile id and stays in the list.
                Iterator<HwResourceModel> iterator = resourceModelsRaw.iterator();
                while (iterator.hasNext()) {
                    HwResourceModel hwResourceModel = iterator.next();
                    if (hwResourceModel != null && StringUtils.isEmpty(hwResourceModel.getResourceId())) {
                        iterator.remove();
                    }
                }
            }
        }
        return map;
    }

    /**
     * 替换resourceId
     * @param hwResourceModel
     * @param questions
     */
    private void replaceResourceId(HwResourceModel hwResourceModel, List<UploadEntity> questions) {
        // Every matching upload is applied, so when two uploads share a local path, the last one
        // in the list wins.
        for (UploadEntity uploadEntity : questions) {
            if (hwResourceModel.getResourceId().equals("crossfile://" +
                    uploadEntity.local_path)) {
                hwResourceModel.setResourceId(uploadEntity.resourceId);
                hwResourceModel.setResourceType(uploadEntity.resourceType);
                hwResourceModel.setSortOrder(uploadEntity.sortOrder);
                hwResourceModel.setResourcePath(uploadEntity.resourcePath);
            }
        }
    }

    /**
     * Uploads with no question id belong to the homework as a whole. Here the sort order is not
     * copied into the model. Entries with an empty resource id are removed afterwards.
     */
    private void fillStuHwResList(HwSubmitModel hwSubmitModel, List<UploadEntity> uploadEntities) {
        if (CommonUtils.isEmpty(hwSubmitModel.stuHwResList)) {
            hwSubmitModel.stuHwResList = new ArrayList<>();
        }
        for (UploadEntity uploadEntity : uploadEntities) {
            if (StringUtils.isEmpty(uploadEntity.question_id)) {
                if (!stuHwResListContains(hwSubmitModel.stuHwResList, uploadEntity)) {
                    HwResourceModel hwResourceModel = new HwResourceModel();
                    hwResourceModel.setResourceId(uploadEntity.resourceId);
                    hwResourceModel.setResourceType(uploadEntity.resourceType);
                    hwResourceModel.setResourcePath(uploadEntity.resourcePath);
                    hwSubmitModel.stuHwResList.add(hwResourceModel);
                }
            }
        }
        Iterator<HwResourceModel> iterator = hwSubmitModel.stuHwResList.iterator();
        while (iterator.hasNext()) {
            HwResourceModel hwResourceModel = iterator.next();
            if (hwResourceModel != null && StringUtils.isEmpty(hwResourceModel.getResourceId())) {
                iterator.remove();
            }
        }
    }

    /**
     * A match needs a non-empty id equal to the upload's resourceId and the same resource type, so
     * models with empty ids never match.
     */
    private boolean stuHwResListContains(List<HwResourceModel> resourceModels, UploadEntity uploadEntity) {
        for (HwResourceModel hwResourceModel : resourceModels) {
            String id = hwResourceModel.getResourceId();
            if (!StringUtils.isEmpty(id) && id.equals(uploadEntity.resourceId)
                    && hwResourceModel.getResourceType() == uploadEntity.resourceType) {
                return true;
            }
        }
        return false;
    }

    /**
     * question_id is matched exactly. Uploads without a question_id never match.
     */
    private List<UploadEntity> get(String question_id, List<UploadEntity> uploadEntities) {
        // Keeps the order of uploadEntities, which in turn sets the order in which groupList
        // appends the uploads.
        List<UploadEntity> result = new ArrayList<>();
        for (UploadEntity uploadEntity : uploadEntities) {
            if (uploadEntity.question_id != null && uploadEntity.question_id.equals(question_id)) {
                result.add(uploadEntity);
            }
        }
        return result;
    }

    /**
     * These view callbacks from the presenter interfaces do nothing, because the service shows no
     * screen.
     */
    @Override
    public void addPresenter(BasePresenter message) {
    }

    @Override
    public void showProgress(boolean isBackEnable, String message) {
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean isBackEnable) {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showToast(int resId) {
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void showLongToast(String toast) {

    }

    @Override
    public void close() {
    }

    @Override
    public Context getAppContext() {
        // Returns the application context rather than the service itself.
        return getApplicationContext();
    }

    @Override
    public void onSubmitStart(String business_id) {
        // Republishes the start of a submit as HomeworkSubmitEvent with status 2 for this business
        // id.
        EventBus.getDefault().post(new HomeworkSubmitEvent(business_id, 2));
    }

    /**
     * Passes the tag built in submitStuHomework to UploadHelper. Like subscribeUploadEvent, this
     * method is synchronized on the service, so the two never run at the same time.
     */
    @Override
    public synchronized void onSubmitReturned(SubmitResponse submitResponse,
                                              HomeworkSubmitTag tag) {
        UploadHelper.onSubmitSuccess(tag);
    }

    @Override
    public synchronized void onSubmitError(ApiException e, HomeworkSubmitTag tag) {
        UploadHelper.onSubmitFail(tag);
    }

    @Override
    public void onCorrectSuccess(String stuHomeWorkId, CorrectTag tag) {
        UploadHelper.setCorrectHomeworkSuccess(tag);
    }

    @Override
    public void onCorrectFail(String stuHomeWorkId, CorrectTag tag) {
        // Marks the correction failed, using the student homework id and user carried in the tag.
        UploadHelper.setCorrectHomeworkFail(tag.stu_homework_id, tag.user_id);
    }

    /**
     * 设置通知栏提示
     */
    private static final int NOTIFICATION_ID = 0x3001;
    /**
     * These fields are static and shared: the static starters set them before the service exists,
     * and onCreate reuses mNotification for startForeground.
     */
    public static NotificationManager mNotificationManager = null;
    public static Notification mNotification = null;

    /**
     * Builds the ongoing notification, stores it in mNotification and posts it under
     * NOTIFICATION_ID. startForeground uses the same id, so repeated posts replace one another
     * rather than stacking. Exceptions are only logged.
     */
    public static void showNotification(Context context) {
        try {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.teac_ico_default_round)
                    .setContentTitle("智学")
                    .setContentText("服务正在运行");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the notification needs a channel, and this id must equal
                // the channel that onCreate creates.
                notification.setChannelId("UploadServiceId");
            }
            mNotification = notification.build();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

}
