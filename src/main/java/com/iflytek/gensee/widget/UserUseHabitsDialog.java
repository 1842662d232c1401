/*
 * A dialog docked to the right edge with three per-user switches (split screen, drawing board,
 * teacher video) and a grid of selectable circuits. Each switch is a boolean in a private shared
 * preferences file, keyed by the setting name plus the logged-in user's id, and its state goes to
 * a listener. A click flips and saves a switch, while restoreUserSet replays the saved states
 * without changing them. setCircuitData builds the circuit grid; after that, setCurrentCircuit and
 * item clicks move the selection, and only clicks report the chosen circuit id.
 */
package com.iflytek.gensee.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.gensee.adapter.CircuitAdapter;
import com.iflytek.zkk.R;
import com.iflytek.zkk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UserUseHabitsDialog extends Dialog implements View.OnClickListener, CircuitAdapter.OnItemClickListener {

    private static final String SCREEN_SET_KEY = "screen";
    private static final String INTERACTIVE_AREA_SET_KEY = "area";
    private static final String TEA_VIDEO_SET_KEY = "video";
    private static final String SET_FILE_NAME = "gensee_user_set";
    private Context mContext;

    // 用户使用习惯的相关操作（分屏、画板、画面）
    private ImageView mImgScreen;
    private ImageView mImgArea;
    private ImageView mImgTeaVideo;
    private OnUserUseHabitsDialogListener mOnUserUseHabitsDialogListener;
    private Dialog mUploadLogDialog;
    private RecyclerView mCircuitRv;
    private TextView mCircuitNameTv;
    /**
     * Opened from the application context, so the file does not depend on this dialog's context.
     */
    private SharedPreferences mPreferences = null;
    private CircuitAdapter mAdapter;
    /**
     * Replaced by setCircuitData. setCurrentCircuit searches this list, so its indexes match the
     * adapter positions.
     */
    private List<PingEntity> mPingList = new ArrayList<>();

    public UserUseHabitsDialog(@NonNull Context context) {
        super(context, R.style.PTransparentDialogStyle);
        mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pocket_user_use_habits_layout);

        mPreferences = context.getApplicationContext().getSharedPreferences(SET_FILE_NAME, Context.MODE_PRIVATE);

        Window window = getWindow();
        window.setWindowAnimations(R.style.PRightPopAnimation);
        window.setGravity(Gravity.RIGHT);
        // Width is the px720 dimension and height fills the window, which together with right
        // gravity makes a side panel.
        window.setLayout(context.getResources().getDimensionPixelOffset(R.dimen.px720), ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);

        mImgScreen = (ImageView) findViewById(R.id.img_screen);
        mImgArea = (ImageView) findViewById(R.id.img_area);
        mImgTeaVideo = (ImageView) findViewById(R.id.img_tea_video);
        mCircuitRv = (RecyclerView) findViewById(R.id.circuit_rv);
        mCircuitNameTv = (TextView) findViewById(R.id.circuit_name_tv);
        mCircuitRv.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelOffset(R.dimen.px40)));

        // All three icons start at level 1, the level an enabled switch shows, before any saved
        // state is read. restoreUserSet brings them in line with the stored values.
        mImgScreen.setImageLevel(1);
        mImgArea.setImageLevel(1);
        mImgTeaVideo.setImageLevel(1);
        mImgScreen.setOnClickListener(this);
        mImgArea.setOnClickListener(this);
        mImgTeaVideo.setOnClickListener(this);
    }


    /**
     * Each call builds a new adapter and a two-column grid with scrolling on, so calling it again
     * drops the previous selection. The circuit name label and the grid become visible only here.
     */
    private void initRecyclerView(List<PingEntity> circuitId) {
        if (mCircuitRv != null) {
            mCircuitNameTv.setVisibility(View.VISIBLE);
            mCircuitRv.setVisibility(View.VISIBLE);
            mAdapter = new CircuitAdapter(getContext(), circuitId);
            mAdapter.setOnItemClickListener(this);
            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(getContext(), 2);
            gridLayoutManager.setScrollEnabled(true);
            mCircuitRv.setLayoutManager(gridLayoutManager);
            mCircuitRv.setAdapter(mAdapter);
        }
    }

    public void setCircuitData(List<PingEntity> circuitId) {
        mPingList = circuitId;
        initRecyclerView(circuitId);
    }

    /**
     * Selects the first circuit whose idc id equals the given id. With no match, or before
     * setCircuitData, the selection stays as it was, and the listener is not told either way.
     */
    public void setCurrentCircuit(String id) {
        if (!ListUtils.isEmpty(mPingList)) {
            for (int i = 0; i < mPingList.size(); i++) {
                if (mPingList.get(i).getIdcId().equals(id) && mAdapter != null) {
                    mAdapter.setSelectedPosition(i);
                    return;
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onItemClick(String circuitId, int position) {
        mAdapter.setSelectedPosition(position);
        if (mOnUserUseHabitsDialogListener != null) {
            mOnUserUseHabitsDialogListener.onUserUseDifferentCircuit(circuitId);
        }
    }

    /**
     * Dismisses only what is showing, so it can be called whether or not either dialog is open.
     */
    public void onDestroy() {
        if (mUploadLogDialog != null && mUploadLogDialog.isShowing()) {
            mUploadLogDialog.dismiss();
        }

        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnUserUseHabitsDialogListener(OnUserUseHabitsDialogListener listener) {
        mOnUserUseHabitsDialogListener = listener;
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets bottom spacing. With two columns, even positions are the left
            // column, so only right-column items get left spacing: positions 0, 1, 2, 3 get left
            // offsets 0, space, 0, space.
            outRect.left = space;
            outRect.bottom = space;

            //po获取item位置
            int po = parent.getChildLayoutPosition(view);
            //每行第一列不留左侧间距
            if (po % 2 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * 恢复默认设置
     */
    public void restoreUserSet() {
        toggleScreen(false);
        toggleTeacherVideo(false);
        toggleArea(false);
    }

    /**
     * 监听分屏开关
     *
     * @param isManualClick 是否手动点击
     */
    private void toggleScreen(boolean isManualClick) {
        // A manual click flips the saved value and commits it before the icon and the listener are
        // updated. Level 1 means on, and level 0 means off.
        boolean isEnable = getValue(SCREEN_SET_KEY);
        if (isManualClick) {
            isEnable = !isEnable;
            setKeyValue(SCREEN_SET_KEY, isEnable);
        }

        int level = isEnable ? 1 : 0;
        mImgScreen.setImageLevel(level);

        if (mOnUserUseHabitsDialogListener != null) {
            mOnUserUseHabitsDialogListener.onUserUseHabitsScreen(isEnable);
        }
    }

    /**
     * 监听画板开关
     *
     * @param isManualClick 是否手动点击
     */
    private void toggleArea(boolean isManualClick) {
        boolean isEnable = getValue(INTERACTIVE_AREA_SET_KEY);
        if (isManualClick) {
            isEnable = !isEnable;
            setKeyValue(INTERACTIVE_AREA_SET_KEY, isEnable);
        }

        int level = isEnable ? 1 : 0;
        mImgArea.setImageLevel(level);

        if (mOnUserUseHabitsDialogListener != null) {
            mOnUserUseHabitsDialogListener.onUserUseHabitsInteractiveArea(isEnable);

            // Turning the board on sends the saved teacher video state again, so the video follows
            // its own setting. Turning it off sends nothing about video.
            if (isEnable) {
                boolean video = getValue(TEA_VIDEO_SET_KEY);
                mOnUserUseHabitsDialogListener.onUserUseHabitsTeacherVideo(video);
            }
        }
    }

    /**
     * 监听教师画面开关
     *
     * @param isManualClick 是否手动点击
     */
    private void toggleTeacherVideo(boolean isManualClick) {
        boolean isEnable = getValue(TEA_VIDEO_SET_KEY);
        if (isManualClick) {
            isEnable = !isEnable;
            setKeyValue(TEA_VIDEO_SET_KEY, isEnable);
        }

        int level = isEnable ? 1 : 0;
        mImgTeaVideo.setImageLevel(level);

        if (mOnUserUseHabitsDialogListener != null) {
            // A manual click reports the video state unless it turns video on while the board is
            // off. For example, with the board off, clicking video on saves the value and updates
            // the icon but does not tell the listener; the board's next enable sends it.
            boolean img = isEnable && getValue(INTERACTIVE_AREA_SET_KEY);
            if (!isManualClick || img || !isEnable) {
                mOnUserUseHabitsDialogListener.onUserUseHabitsTeacherVideo(isEnable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.img_screen == id) {
            toggleScreen(true);
        } else if (R.id.img_area == id) {
            toggleArea(true);
        } else if (R.id.img_tea_video == id) {
            toggleTeacherVideo(true);
        }
    }

    public interface OnUserUseHabitsDialogListener {
        // 用户使用习惯相关（分屏、画板、画面）
        void onUserUseHabitsScreen(boolean isEnable);

        void onUserUseHabitsInteractiveArea(boolean video);

        void onUserUseHabitsTeacherVideo(boolean isEnable);

        void onUserUseDifferentCircuit(String circuitId);
    }

    private void setKeyValue(String key, boolean enable) {
        // The key is the setting name, an underscore and the user id, such as screen_42, so each
        // user has separate values. The user id is read from the current login result on every
        // call, and commit writes synchronously.
        String set = String.format("%s_%s", key, GlobalVariables.getLoginResult().getUser().getId());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(set, enable);
        editor.commit();
    }

    private boolean getValue(String key) {
        String set = String.format("%s_%s", key, GlobalVariables.getLoginResult().getUser().getId());
        // A key never written reads as true, so each switch counts as on until the user turns it
        // off.
        return mPreferences.getBoolean(set, true);
    }
}
