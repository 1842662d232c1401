/*
 * Static helpers that record homework uploads, submissions and correction state in the DAO tables
 * from DBUtil, then hand the actual work to UploadService, UploadManager or WorkManager. An upload
 * call inserts an UploadEntity with upload_status 2 before starting UploadService. A submit call
 * first writes a row with submit_status 3 and then asks UploadService to submit. The success and
 * failure callbacks later write 1 or 4 into the same rows and post EventBus events so listeners
 * can refresh. Rows are found by pairs such as homework id plus user id, so those pairs are the
 * keys shared between calls.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.net.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class UploadHelper {

  private static final String TAG = "UploadHelper";

  /**
   * Returns -1 and does nothing when the path is empty or no file exists there. Otherwise it
   * delegates to the overload below with source_type 0.
   */
  public static long startUpload(Activity activity, String local_path, String token, int resourceType, int sortOrder,
      String schoolId, String userId, String homework_id, int uploadType, String business_id) {
    long id = -1;
    if (!StringUtils.isEmpty(local_path)) {
      File file = new File(local_path);
      if(file.exists()) {
        id = startUpload(activity, local_path, token, resourceType, sortOrder, schoolId, userId, homework_id, uploadType,business_id, 0);
      }
    }
    return id;
  }
  /**
   * The row is built by UploadFactory, marked upload_status 2 and inserted before UploadService
   * starts, so the returned row id already refers to a stored row when the upload begins. A result
   * of -1 means no row was created.
   */
  public static long startUpload(Activity activity, String local_path, String token, int resourceType, int sortOrder,
      String schoolId, String userId, String homework_id, int uploadType, String business_id, int source_type) {
    long id = -1;
    if (!StringUtils.isEmpty(local_path)) {
      File file = new File(local_path);
      if(file.exists()) {
        UploadEntity entity = UploadFactory
            .createUploadEntity(local_path, token, resourceType, sortOrder, schoolId, userId, homework_id, business_id, source_type);
        entity.upload_status = 2;
        id = DBUtil.getDaoSession().getUploadEntityDao().insert(entity);
        UploadService.upload(activity, 1, uploadType, entity);
      }
    }
    return id;
  }

  /**
   * Unlike startUpload, this does not check the path or the file, so a row is inserted and its id
   * returned in every case. needConvert is set on the entity before the insert.
   */
  public static long startConvert(Activity activity, String local_path, String token, int resourceType, int sortOrder,
      String schoolId, String userId, String homework_id, int uploadType, String business_id, int source_type) {
    long id;
    UploadEntity entity = UploadFactory
        .createUploadEntity(local_path, token, resourceType, sortOrder, schoolId, userId, homework_id, business_id, source_type);
    entity.needConvert = true;
    entity.upload_status = 2;
    id = DBUtil.getDaoSession().getUploadEntityDao().insert(entity);
    UploadService.upload(activity, 1, uploadType, entity);
    return id;
  }


  /**
   * Per-question overload. Any earlier row with the same question_id, resourceType and sortOrder
   * is deleted so the new one replaces it. The entity is filled by hand rather than through
   * UploadFactory, with capture stored as a string in totalTime. A CorrectEntity keyed by userId
   * and business_id (as stu_homework_id) is created if none exists yet.
   */
  public static long startUpload(Activity activity, String local_path, String token, int resourceType, int sortOrder,
      String schoolId, String userId, String homework_id, int uploadType, String question_id,int capture, String business_id) {
    long id = -1;
    if (!StringUtils.isEmpty(local_path)) {
      File file = new File(local_path);
      if(file.exists()) {
        List<UploadEntity> entities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Question_id.eq(question_id),
            UploadEntityDao.Properties.ResourceType.eq(resourceType),
            UploadEntityDao.Properties.SortOrder.eq(sortOrder)).list();
        if(!CommonUtils.isEmpty(entities)){
          DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(entities);
        }
        UploadEntity entity = new UploadEntity();
        entity.business_id = business_id;
        entity.userId = userId;
        entity.local_path = local_path;
        entity.resourceType = resourceType;
        entity.sortOrder = sortOrder;
        entity.schoolId = schoolId;
        entity.token = token;
        entity.question_id = question_id;
        entity.totalTime = String.valueOf(capture);
        entity.create_time = System.currentTimeMillis();

        // unique() throws when more than one row matches, so uid plus stu_homework_id must
        // identify at most one CorrectEntity.
        CorrectEntity correctEntity = (CorrectEntity) DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Uid.eq(entity.userId), CorrectEntityDao.Properties.Stu_homework_id.eq(entity.business_id)).build().unique();
        if(correctEntity==null){
          correctEntity = new CorrectEntity();
          correctEntity.token = entity.token;
          correctEntity.homework_id = homework_id;
          correctEntity.stu_homework_id = business_id;
          correctEntity.uid = entity.userId;
          DBUtil.getDaoSession().getCorrectEntityDao().insert(correctEntity);
        }

        entity.upload_status = 2;
        id = DBUtil.getDaoSession().getUploadEntityDao().insert(entity);
        // This calls a different UploadService.upload overload from the entity form above, passing
        // the path, question id and sortOrder as a string.
        UploadService.upload(activity, 1, local_path, 2, question_id,String.valueOf(sortOrder));
      }
    }
    return id;
  }

  /**
   * Marks a homework as being submitted. It finds the row by homeworkId and uid, or creates one if
   * absent, then overwrites params, type and submit_time and sets submit_status 3. It saves with
   * update or insert as needed and posts HomeworkSubmitEvent(homework_id, 3). Exceptions are only
   * printed, so the caller gets no failure signal.
   */
  public static void setSubmitStatus(String homework_id, String uid, int type,String params) {
    HomeworkEntity homeworkEntity = (HomeworkEntity) DBUtil.getDaoSession()
        .getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homework_id),
            HomeworkEntityDao.Properties.Uid.eq(uid)).build()
        .unique();

    try {
      // isUpdate records whether the row came from the query, because only a stored row is updated
      // and a new one must be inserted.
      boolean isUpdate = true;
      if (homeworkEntity == null) {
        homeworkEntity = new HomeworkEntity();
        isUpdate = false;
      }
      homeworkEntity.homeworkId = homework_id;
      homeworkEntity.uid = uid;
      homeworkEntity.params = params;
      homeworkEntity.type = type;
      homeworkEntity.submit_status = 3;
      homeworkEntity.type = type;
      homeworkEntity.submit_time = System.currentTimeMillis();
      if(isUpdate){
        DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
      }else {
        DBUtil.getDaoSession().getHomeworkEntityDao().insert(homeworkEntity);
      }

      HomeworkSubmitEvent event = new HomeworkSubmitEvent(homework_id, 3);
      EventBus.getDefault().post(event);
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Correction counterpart of setSubmitStatus, keyed by stu_homework_id and uid. It posts
   * CorrectEvent(3, stu_homework_id) before the row is written, and leaves submit_time untouched.
   */
  public static void setCorrectSubmitStatus(String homework_id, String uid, String stu_homework_id, String params) {
    CorrectEntity homeworkEntity = (CorrectEntity) DBUtil.getDaoSession()
        .getCorrectEntityDao().queryBuilder().where(
            CorrectEntityDao.Properties.Stu_homework_id.eq(stu_homework_id),
            CorrectEntityDao.Properties.Uid.eq(uid)).build()
        .unique();
    try {
      boolean isUpdate = true;
      if (homeworkEntity == null) {
        homeworkEntity = new CorrectEntity();
        isUpdate = false;
      }
      homeworkEntity.homework_id = homework_id;
      homeworkEntity.uid = uid;
      homeworkEntity.params = params;
      homeworkEntity.stu_homework_id = stu_homework_id;
      homeworkEntity.submit_status = 3;

      CorrectEvent event = new CorrectEvent(3,stu_homework_id);
      EventBus.getDefault().post(event);

      if(isUpdate){
        DBUtil.getDaoSession().getCorrectEntityDao().update(homeworkEntity);
      }else {
        DBUtil.getDaoSession().getCorrectEntityDao().insert(homeworkEntity);
      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Only refreshes submit_time on an existing row and creates nothing. The token argument is
   * compared with the Uid column.
   */
  public static void setSubmitTime(String homework_id, String token) {
    HomeworkEntity mHomework = (HomeworkEntity) DBUtil.getDaoSession()
        .getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homework_id),
            HomeworkEntityDao.Properties.Uid.eq(token)).build()
        .unique();

    if(mHomework != null){
      mHomework.submit_time = System.currentTimeMillis();
      DBUtil.getDaoSession().getHomeworkEntityDao().update(mHomework);
    }
  }


  /**
   * Both wrappers only forward to UploadService, passing the constant 3 for reSubmit and 4 for
   * reUpload.
   */
  public static void reSubmit(Context context, int resourceType, String userId, String homework_id) {
    UploadService.reSubmit(context, 3, resourceType, userId, homework_id);
  }
  public static void reUpload(Context context, String userId, String homework_id) {
    UploadService.reUpload(context, 4, userId, homework_id);
  }

  /**
   * map runs on an io scheduler thread because of observeOn. Inside one transaction it sets
   * submit_status 4 on this user's homework rows whose status is 2 or 3. It also sets
   * upload_status 4 on this user's upload rows matching the second condition, which together
   * covers every row not already at 1. The returned string is discarded.
   */
  public static void updateUplaodStatus(String uid){
    Observable.just(uid).observeOn(Schedulers.io()).map(new Function<String, Object>() {
      @Override
      public Object apply(String uid) throws Exception {
        DBUtil.db.beginTransaction();

        //作业提交
        String homeworkExecStr = "update HOMEWORK_ENTITY set " + HomeworkEntityDao.Properties.Submit_status.columnName + " = 4"
            + " where (" + HomeworkEntityDao.Properties.Submit_status.columnName + " = 3 or " + HomeworkEntityDao.Properties.Submit_status.columnName +" = 2) and " + HomeworkEntityDao.Properties.Uid.columnName + " = ?";
        // uid is bound as a ? argument instead of being concatenated into the SQL text.
        DBUtil.db.execSQL(homeworkExecStr, new Object[]{uid});

        //作业资源上传
        String uploadExecStr = "update UPLOAD_ENTITY set " + UploadEntityDao.Properties.Upload_status.columnName + " = 4"
            + " where (" + UploadEntityDao.Properties.Upload_status.columnName + " = 3 or " + UploadEntityDao.Properties.Upload_status.columnName + " <> 1) and " + UploadEntityDao.Properties.UserId.columnName + " = ?";
        DBUtil.db.execSQL(uploadExecStr, new Object[]{uid});

        DBUtil.db.setTransactionSuccessful();
        DBUtil.db.endTransaction();
        return "";
      }
    }).subscribe();
  }
  /**
   * Retries one upload. The row is found by local path, user, business_id and sortOrder and reset
   * to status 2. It is then queued directly on UploadManager through a worker from
   * UploadWorkerFactory instead of going through UploadService. The UploadCallbackEvent carries
   * the entity so listeners see the reset state. Nothing happens when no row matches.
   */
  public static void reUploadSingle(String business_id, int sortOrder, String localPath, String userId){
    UploadEntity entity = (UploadEntity)DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Local_path.eq(localPath),UploadEntityDao.Properties.UserId.eq(userId),UploadEntityDao.Properties.Business_id.eq(business_id),UploadEntityDao.Properties.SortOrder.eq(sortOrder)).build().unique();
    if(entity != null){
      entity.upload_status = 2;
      DBUtil.getDaoSession().getUploadEntityDao().update(entity);
      BaseUploadWorker worker = UploadWorkerFactory.getInstance().getUploadWorker(entity);
      UploadManager.getUploadManager().enqueue(worker);
      UploadCallbackEvent callbackEvent = new UploadCallbackEvent(entity);
      EventBus.getDefault().post(callbackEvent);
    }
  }

  /**
   * Success path: marks the homework done and removes its upload rows, then posts
   * HomeworkSubmitEvent with status 1 and a WorkRefreshEvent(0, 0).
   */
  public static void onSubmitSuccess(HomeworkSubmitTag homeworkSubmitTag) {
    Log.d(TAG,"onSubmitReturned: 练习提交成功");
    setHomeworkSuccess(homeworkSubmitTag);
    HomeworkSubmitEvent homeworkSubmitEvent = new HomeworkSubmitEvent(homeworkSubmitTag.homework_id, 1);
    EventBus.getDefault().post(homeworkSubmitEvent);
    EventBus.getDefault().post(new WorkRefreshEvent(0,0));
  }

  /**
   * Sets submit_status 1 on the row for the tag's homework and user, if there is one. The
   * UploadEntity rows carried in the tag are deleted in one batch transaction.
   */
  private static void setHomeworkSuccess(HomeworkSubmitTag tag){
    HomeworkEntity homework = (HomeworkEntity)DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(tag.homework_id), HomeworkEntityDao.Properties.Uid.eq(tag.user_id)).unique();
    if(homework != null){
      homework.submit_status = 1;
      DBUtil.getDaoSession().getHomeworkEntityDao().update(homework);
    }
    if(!CommonUtils.isEmpty(tag.mUploadEntities)) {
      DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(tag.mUploadEntities);
    }
  }

  /**
   * Failure path: writes submit_status 4 and posts HomeworkSubmitEvent with 4 plus a
   * WorkRefreshEvent. Unlike the success path, the upload rows are kept.
   */
  public static void onSubmitFail(HomeworkSubmitTag homeworkSubmitTag) {
    Log.e(TAG,"onSubmitError: 练习提交失败");
    setHomeworkFail(homeworkSubmitTag.homework_id, homeworkSubmitTag.user_id);
    EventBus.getDefault().post(new HomeworkSubmitEvent(homeworkSubmitTag.homework_id, 4));
    EventBus.getDefault().post(new WorkRefreshEvent(0,0));
  }

  /**
   * Uses list() and updates only the first match, so several rows for the same homework and user
   * do not throw the way unique() would.
   */
  private static void setHomeworkFail(String homework_id, String uid){
    List<HomeworkEntity> homeworkEntityList = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homework_id), HomeworkEntityDao.Properties.Uid.eq(uid)).list();
    if(!CommonUtils.isEmpty(homeworkEntityList)){
      homeworkEntityList.get(0).submit_status = 4;
      DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntityList.get(0));
    }
  }

  /**
   * Removes only the database row matching path, question and sort order; the file itself is left.
   * unique() throws if more than one row matches.
   */
  public static void deleteUploadEntity(String local_path, String question_id, int sortorder) {
    UploadEntity entity = (UploadEntity) DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Local_path.eq(local_path),UploadEntityDao.Properties.Question_id.eq(question_id),UploadEntityDao.Properties.SortOrder.eq(sortorder)).unique();
    if(entity != null){
      DBUtil.getDaoSession().getUploadEntityDao().delete(entity);
    }

  }

  /**
   * The first CorrectEntity matching homework, stu_homework and user gets submit_status 1, and
   * CorrectEvent(1, ...) is posted. After that, the local file of each stored answer resource for
   * that stu_homework is scheduled for deletion.
   */
  public static void setCorrectHomeworkSuccess(CorrectTag correctTag) {
    List<CorrectEntity> list = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Homework_id.eq(correctTag.homework_id), CorrectEntityDao.Properties.Stu_homework_id.eq(correctTag.stu_homework_id), CorrectEntityDao.Properties.Uid.eq(correctTag.user_id)).list();
    if(!CommonUtils.isEmpty(list)){
      list.get(0).submit_status = 1;
      DBUtil.getDaoSession().getCorrectEntityDao().update(list.get(0));
    }

    CorrectEvent correctEvent = new CorrectEvent(1,correctTag.stu_homework_id);
    EventBus.getDefault().post(correctEvent);

    List<CorrectAnswerRes> answerResList = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_hw_id.eq(correctTag.stu_homework_id)).list();
    if(!CommonUtils.isEmpty(answerResList)){
      for(CorrectAnswerRes answerRes : answerResList){
        deleteFile(answerRes.local_path);
      }

    }
  }

  /**
   * Only paths containing "pics" are deleted; any other path stays on disk. Deletion runs as a
   * WorkManager job, with the path stored under the "local_path" input key that DeleteFileWorker
   * has to read.
   */
  private static void deleteFile(String localPath){
    if(!StringUtils.isEmpty(localPath)){
      boolean containPics = localPath.contains("pics");
      if (containPics) {
        Data data = new Data.Builder()
            .putString("local_path", localPath)
            .build();
        OneTimeWorkRequest deleteRequest = new OneTimeWorkRequest.Builder(DeleteFileWorker.class)
            .setInputData(data)
            .build();
        WorkManager.getInstance().enqueue(deleteRequest);
      }
    }
  }

  /**
   * Writes 4 to the first matching row, if any. CorrectEvent(4, ...) is posted even when no row
   * matched.
   */
  public static void setCorrectHomeworkFail(String stu_homework_id, String uid) {
    List<CorrectEntity> list = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(stu_homework_id), CorrectEntityDao.Properties.Uid.eq(uid)).list();
    if(!CommonUtils.isEmpty(list)){
      list.get(0).submit_status = 4;
      DBUtil.getDaoSession().getCorrectEntityDao().update(list.get(0));
    }

    EventBus.getDefault().post(new CorrectEvent(4,stu_homework_id));
  }

  /**
   * The pending status is stored and its event posted before UploadService.submit starts, so the
   * row already carries status 3 when submission begins.
   */
  public static void submitCorrect(Activity activity, String homework_id, String uid,String stu_homework_id, String params) {
    setCorrectSubmitStatus(homework_id, uid, stu_homework_id, params);
    UploadService.submit(activity, 2, 2,stu_homework_id,uid);
  }

  /**
   * Homework variant: stores type 3 and params, then starts submission with the constants 2 and 3
   * and homework_id where the correction path passes stu_homework_id.
   */
  public static void submitStuHw(Activity activity, String homework_id, String uid, String params) {
    setSubmitStatus(homework_id, uid, 3,params);
    UploadService.submit(activity, 2, 3,homework_id,uid);
  }

  /**
   * Deletes a student's correction data inside one DAO transaction. It removes the student row by
   * key stuId, then for each question of stuHomeworkId its answer results, this user's upload rows
   * for that stu_hw_id, and the question row. An exception inside is caught and turned into false,
   * so callInTx still completes and the deletions made before it are not rolled back by it.
   */
  public static boolean clearCorrectInfo(String uid, String stuHomeworkId, String stuId) {
    try {
      return DBUtil.getDaoSession().callInTx(new Callable<Boolean>() {
        @Override
        public Boolean call()  {
          boolean isSuccess = true;

          try {

            //删除学生表信息
            DBUtil.getDaoSession().getCorrectStudentEntityDao().deleteByKey(stuId);

            //删除题目信息
            List<CorrectQuestionEntity> questionList = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder()
                .where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(stuHomeworkId)).list();
            // executeDeleteWithoutDetachingEntities deletes in the database directly and leaves
            // any entities already loaded in the session cache in place.
            if(!CommonUtils.isEmpty(questionList)) {
              for (CorrectQuestionEntity questionEntity : questionList) {

                //删除批改结果信息
                DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                    .where(CorrectAnswerResDao.Properties.Stu_id.eq(questionEntity.stu_id),
                        CorrectAnswerResDao.Properties.Q_id.eq(questionEntity.q_id))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

                //删除批改图片信息
                DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                    .where(UploadEntityDao.Properties.Business_id.eq(questionEntity.stu_hw_id),
                        UploadEntityDao.Properties.UserId.eq(uid))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

                DBUtil.getDaoSession().getCorrectQuestionEntityDao().delete(questionEntity);


              }
            }
          }
          catch (Exception e){
            isSuccess = false;
          }

          return isSuccess;
        }
      });
    }catch (Exception e){
      e.printStackTrace();
    }

    // Reached only when callInTx itself throws.
    return false;

  }
}
