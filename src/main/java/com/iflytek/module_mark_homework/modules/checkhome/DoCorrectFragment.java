/*
 * Shows one student answer image inside a doodle canvas so a marker can draw red handwriting,
 * rotate, undo, clear and save, or only view and tap it when operations are off. Arguments go into
 * a Bundle in newInstance and are read back in initData; initView then posts loadImg so Glide can
 * size the image to the measured container and swap in a DoodleView built on the loaded bitmap.
 * Saving runs through the doodle library's onSaved callback: a background thread writes a PNG,
 * updates or inserts the database row, and starts an upload, then posts back to the UI thread to
 * notify the Callback and dismiss. mCorrectAnswerRes, mDoodle and mDoodleView are shared by all
 * these steps and are replaced on each load and save.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.IDoodleListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.module_mark_homework.modules.checkhome.event.PicClickEvent;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;

public class DoCorrectFragment extends BaseMvpFragment implements DoodleView.OperateListener {
    FrameLayout doodle_container;
    Callback mCallback;
    /**
     * Always assigned together with mDoodleView in loadImg, so both point at the same view;
     * rotate, undo and clear go through this interface reference.
     */
    IDoodle mDoodle;
    DoodleView mDoodleView;
    public static final String KEY_OPERATE = "KEY_OPERATE";
    public static final String KEY_MODEL = "model";
    public static final String KEY_SOURCE_QUESTION_ID = "source_question_id";
    public static final String KEY_HW_ID = "key_hw_id";
    public static final String KEY_HW_TYPE = "key_hw_type";
    View mViewClear;
    private String hwId;
    CorrectAnswerRes mCorrectAnswerRes;
    /**
     * True shows the cancel, done and rotate controls and enables drawing; false gives a view-only
     * image whose taps are forwarded as PicClickEvent.
     */
    boolean showOperate;
    /**
     * Written on the background save thread with the path of the newly written PNG.
     */
    String mPath;
    private View mRotate;
    /**
     * Created lazily on the first rotate and then reused for every later rotation.
     */
    private ValueAnimator mRotateAnimator;
    private String topicId;
    private String hwType;
    private RelativeLayout re_operate;
    private TextView tv_cancel;
    private TextView tv_done;
    View mViewRepeal;

    public DoCorrectFragment() {
    }

    /**
     * Same as the full factory with operations shown.
     */
    public static DoCorrectFragment newInstance(String source_question_id, CorrectAnswerRes model, String hwId, String hwType) {
        return newInstance(source_question_id, model, true, hwId, hwType);
    }

    /**
     * Everything goes through the arguments Bundle so initData can read it back, including after
     * the fragment is re-created.
     */
    public static DoCorrectFragment newInstance(String source_question_id, CorrectAnswerRes model, boolean showOperate, String hwId, String hwType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MODEL, model);
        bundle.putString(KEY_SOURCE_QUESTION_ID, source_question_id);
        bundle.putBoolean(KEY_OPERATE, showOperate);
        bundle.putString(KEY_HW_ID, hwId);
        bundle.putString(KEY_HW_TYPE, hwType);
        DoCorrectFragment fragment = new DoCorrectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.mark_fragment_do_correct;
    }

    @Override
    public void initData() {
        // Needs the Bundle set by newInstance; created through the empty constructor alone,
        // getArguments has nothing to read.
        Bundle bundle = getArguments();
        mCorrectAnswerRes = bundle.getParcelable(KEY_MODEL);
        showOperate = bundle.getBoolean(KEY_OPERATE);
        topicId = bundle.getString(KEY_SOURCE_QUESTION_ID);
        hwId = bundle.getString(KEY_HW_ID);
        hwType = bundle.getString(KEY_HW_TYPE);
    }

    @Override
    public void initView() {
        tv_cancel = $(R.id.tv_cancel);
        tv_done = $(R.id.tv_done);
        re_operate = $(R.id.re_operate);
        re_operate = $(R.id.re_operate);
        mViewClear = $(R.id.iv_clear);
        mViewRepeal = $(R.id.iv_undo);
        mRotate = $(R.id.iv_rotate);
        doodle_container = $(R.id.doodle_container);
        // Undo and clear are not shown here even in operate mode; onDrawStart reveals them after
        // the first stroke.
        if (showOperate) {
            re_operate.setVisibility(View.VISIBLE);
            mRotate.setVisibility(View.VISIBLE);
        } else {
            re_operate.setVisibility(View.GONE);
            mViewClear.setVisibility(View.GONE);
            mViewRepeal.setVisibility(View.GONE);
            mRotate.setVisibility(View.GONE);
        }
        // Posting waits for layout, so the container's measured width and height passed to Glide
        // in loadImg are no longer zero.
        doodle_container.post(new Runnable() {
            @Override
            public void run() {
                loadImg(mCorrectAnswerRes);
            }
        });
    }

    /**
     * Reloads the row matching the current record's question id, sort order and resource type;
     * when none matches, the result is null and loadImg does nothing.
     */
    public void refresh() {
        mCorrectAnswerRes = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                .where(CorrectAnswerResDao.Properties.Q_id.eq(mCorrectAnswerRes.q_id)
                        , CorrectAnswerResDao.Properties.Sort_order.eq(mCorrectAnswerRes.sort_order)
                        , CorrectAnswerResDao.Properties.Resource_type.eq(mCorrectAnswerRes.resource_type))
                .unique();
        loadImg(mCorrectAnswerRes);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later done and save checks treat a null view as nothing to save.
        mDoodleView = null;
    }

    @Override
    public void initEvent() {
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An untouched image closes without writing a file or a row.
                if (mDoodleView != null && mDoodleView.isModified()) {
                    save();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate();
                doLog("1020");
            }
        });
        mViewRepeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
                doLog("1022");
            }
        });
        mViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing there is nothing left to undo, so both buttons hide until
                // onDrawStart shows them again.
                mViewClear.setVisibility(View.INVISIBLE);
                mViewRepeal.setVisibility(View.INVISIBLE);
                clear();
                doLog("1021");
            }
        });

    }

    /**
     * Creates a placeholder view on a default image first, so mDoodle is not null while Glide
     * loads; that placeholder is never added to the container.
     */
    final void loadImg(CorrectAnswerRes model) {
        if (model != null) {
            String localPath = null;

            mDoodle = mDoodleView = new DoodleView(mActivity, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_mark_default), new IDoodleListener() {
                @Override
                public void onReady(IDoodle doodle) {

                }

                @Override
                public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable runnable) {

                }
            });
            canNotDraw();

            // A modified record prefers its local_path and falls back to resource_path; an
            // unmodified one prefers resource_path and falls back to local_path; both empty gives
            // null.
            if (model.is_modify) {
                localPath = !StringUtils.isEmpty(model.local_path) ? model.local_path : (!StringUtils.isEmpty(model.resource_path) ? model.resource_path : null);
            } else {
                localPath = !StringUtils.isEmpty(model.resource_path) ? model.resource_path : (!StringUtils.isEmpty(model.local_path) ? model.local_path : null);
            }

            // The request is sized to the container rather than bound to a view, so the bitmap
            // reaches the page only through onResourceReady below.
            Glide.with(this).load(localPath).asBitmap().dontAnimate().dontTransform().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide; the container keeps
                    // whatever it showed before.
                    return false;
                }

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onResourceReady(final Bitmap bitmap, String s, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Replaces the placeholder with a view built on the loaded bitmap; its onSaved
                    // is where a save actually writes and records the result.
                    mDoodle = mDoodleView = new DoodleView(mActivity, bitmap, new IDoodleListener() {
                        @Override
                        public void onSaved(IDoodle doodle, final Bitmap doodleBitmap, Runnable runnable) {
                            //保存图片
                            DoCorrectFragment.this.showProgress(false, "正在保存图片...");
                            // Keeps its own reference so the final UI post still has a view even
                            // if onDestroyView nulls mDoodleView meanwhile.
                            final DoodleView savedView = mDoodleView;
                            new Thread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mPath = AppConfigHelper.getInstance().getPATH_PICS() + FileUtil.getRandomPngName();
                                            saveBitmap(doodleBitmap, mPath);
                                            // A new record copies the identifying fields of the
                                            // current one and points at the new PNG, marked as not
                                            // yet uploaded.
                                            final CorrectAnswerRes model = new CorrectAnswerRes();
                                            model.stu_hw_id = mCorrectAnswerRes.stu_hw_id;
                                            model.q_id = mCorrectAnswerRes.q_id;
                                            model.stu_id = mCorrectAnswerRes.stu_id;
                                            model.resource_name = FileUtil.getFileNameByPath(mPath);
                                            model.stu_id = mCorrectAnswerRes.stu_id;
                                            model.local_path = mPath;
                                            model.q_id = mCorrectAnswerRes.q_id;
                                            // The saved image gets a different type from its
                                            // source when the source is 3 or 7: type 3 becomes 6
                                            // and type 7 becomes 8, while any other type,
                                            // including 6 or 8 on a second save, stays as it is.
                                            int rType = mCorrectAnswerRes.resource_type;
                                            if (mCorrectAnswerRes.resource_type == 3) {
                                                rType = 6;
                                            } else if (mCorrectAnswerRes.resource_type == 7) {
                                                rType = 8;
                                            }
                                            model.resource_type = rType;
                                            model.sort_order = mCorrectAnswerRes.sort_order;
                                            model.is_upload = false;
                                            // The old in-memory record is flagged as modified,
                                            // then replaced by the new one; the replacement must
                                            // come before uploadCurrStuQueRes, which reads
                                            // mCorrectAnswerRes.
                                            mCorrectAnswerRes.local_path = mPath;
                                            mCorrectAnswerRes.is_modify = true;
                                            DoCorrectFragment.this.mCorrectAnswerRes = model;
                                            // Looks up by the new type, so saving the same answer
                                            // again updates one row: a type 3 source first inserts
                                            // a type 6 row, and the next save, now starting from
                                            // type 6, finds and updates that row.
                                            CorrectAnswerRes find = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                                                    .where(CorrectAnswerResDao.Properties.Q_id.eq(model.q_id)
                                                            , CorrectAnswerResDao.Properties.Sort_order.eq(model.sort_order)
                                                            , CorrectAnswerResDao.Properties.Resource_type.eq(model.resource_type))
                                                    .unique();
                                            if (find != null) {
                                                find.is_modify = true;
                                                find.local_path = model.local_path;
                                                find.is_upload = model.is_upload;
                                                DBUtil.getDaoSession().getCorrectAnswerResDao().update(find);
                                            } else {
                                                DBUtil.getDaoSession().getCorrectAnswerResDao().insert(model);
                                            }
                                            uploadCurrStuQueRes();
                                            // Posts back to the view's UI thread, since button
                                            // visibility, the callback and dismissing must not run
                                            // on the save thread.
                                            savedView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mViewRepeal.setVisibility(View.INVISIBLE);
                                                    if (mCallback != null) {
                                                        mCallback.onSaveBitmap(model);
                                                    }
                                                    DoCorrectFragment.this.hideProgress();
                                                    dismissAllowingStateLoss();
                                                }
                                            });
                                        }
                                    }
                            ).start();
                        }

                        @Override
                        public void onReady(IDoodle doodle) {
                            // Every freshly built canvas starts with a red hand-writing brush.
                            mDoodle.setPen(DoodlePen.BRUSH);
                            mDoodle.setShape(DoodleShape.HAND_WRITE);
                            mDoodle.setColor(new DoodleColor(Color.RED));
                        }
                    });
                    // In view-only mode all touches are consumed so nothing is drawn, and only a
                    // finger lift posts the click event.
                    if (!showOperate) {
                        mDoodleView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    EventBus.getDefault().post(new PicClickEvent());
                                }
                                return true;
                            }
                        });
                    }
                    // Routes draw-start and undo-to-last notifications to onDrawStart and
                    // onUndoToLast here.
                    mDoodleView.setOperateListener(DoCorrectFragment.this);
                    FrameLayout.LayoutParams vLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    vLp.gravity = Gravity.CENTER;
                    // Removing first keeps one canvas in the container when refresh loads again.
                    doodle_container.removeAllViews();
                    doodle_container.addView(mDoodleView, vLp);

                    if (showOperate) {
                        canDraw();
                    } else {
                        canNotDraw();
                    }

                    return true;

                }
            })
                    .into(doodle_container.getMeasuredWidth(), doodle_container.getMeasuredHeight());
        }
    }

    /**
     * Drawing is enabled by turning edit mode off and installing a default gesture detector; the
     * selection callbacks are left empty.
     */
    final void canDraw() {
        if (mDoodleView != null) {
            mDoodleView.setEditMode(false);
            DoodleTouchDetector defaultTouchDetector = new DoodleTouchDetector(mActivity, new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
                @Override
                public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem item, boolean selected) {

                }

                @Override
                public void onCreateSelectableItem(IDoodle doodle, float x, float y) {

                }
            }));
            mDoodleView.setDefaultTouchDetector(defaultTouchDetector);
        }
    }

    /**
     * Only switches edit mode back on; a detector set earlier by canDraw stays installed.
     */
    final void canNotDraw() {
        if (mDoodleView != null) {
            mDoodleView.setEditMode(true);
        }
    }

    @Override
    public void onDrawStart() {
        // The first stroke makes undo and clear available.
        mViewRepeal.setVisibility(View.VISIBLE);
        mViewClear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUndoToLast() {
        // Nothing is left to undo, so only undo hides; clear stays visible.
        mViewRepeal.setVisibility(View.INVISIBLE);
    }

    /**
     * Compresses and writes the bitmap to the given path; the save flow calls it off the UI
     * thread.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        NativeUtil.compressBitmap(bitmap, path);
    }

    public void rotate() {
        if (mDoodle != null) {
            if (mRotateAnimator == null) {
                mRotateAnimator = new ValueAnimator();
                mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        mDoodle.setDoodleRotation(value);
                    }
                });
                mRotateAnimator.setDuration(250);
            }
            if (!mRotateAnimator.isRunning()) {
                // Taps during a running animation are ignored, so each completed tap adds exactly
                // 90 degrees over 250 ms: 0 goes to 90, then 90 to 180.
                mRotateAnimator.setIntValues(mDoodle.getDoodleRotation(), mDoodle.getDoodleRotation() + 90);
                mRotateAnimator.start();
            }
        }
    }

    public void clear() {
        if (mDoodle != null) {
            mDoodle.clear();
        }

    }

    public void undo() {
        if (mDoodle != null) {
            mDoodle.undo();
        }

    }

    /**
     * Only asks the library to save; the result arrives in the onSaved listener set in loadImg.
     */
    public void save() {
        if (mDoodleView != null && mDoodleView.isModified()) {
            mDoodleView.save();
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Uploads the record now held in mCorrectAnswerRes, which after a save is the new one, with
     * its sort order parsed to an int, then asks for a re-upload of the same student homework.
     */
    final void uploadCurrStuQueRes() {
        UploadHelper.startUpload(mActivity,
                mCorrectAnswerRes.local_path,
                UserManager.INSTANCE.getToken(),
                mCorrectAnswerRes.resource_type,
                StringUtils.parseInt(mCorrectAnswerRes.sort_order),
                "123",
                UserManager.INSTANCE.getUserId(),
                mCorrectAnswerRes.stu_hw_id,
                2,
                mCorrectAnswerRes.q_id,
                0,
                mCorrectAnswerRes.stu_hw_id);
        UploadHelper.reUpload(mActivity, mCorrectAnswerRes.stu_hw_id, UserManager.INSTANCE.getUserId());
    }

    /**
     * Receives the newly saved record on the UI thread, just before the fragment dismisses.
     */
    public interface Callback {
        void onSaveBitmap(CorrectAnswerRes model);
    }

    /**
     * Event ids get the module prefix, so "1020" is logged as "10041020"; any logging exception is
     * swallowed so a click handler never fails because of it.
     */
    final void doLog(String eventId) {
        try {
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("1004")
                    .setEventId("1004" + eventId)
                    .addInfo("topicId", this.topicId)
                    .addInfo("hwtype", this.hwType)
                    .addInfo("hm_id", this.hwId)
                    .build());
        } catch (Exception e) {
        }
    }
}
