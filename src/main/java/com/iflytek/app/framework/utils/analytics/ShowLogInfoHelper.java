/*
 * Shows each logged entity in a floating on-screen list. The constructor decides whether the
 * overlay is on. Turning it on builds a main-thread Handler and the floating window with its
 * RecyclerView. showLogEntity may be called off the main thread, as from the upload helper's send
 * thread, and posts each entry to the main thread. There the adapter keeps the 20 newest entries
 * as JSON text. A handle image both drags the window and toggles it between a small square and a
 * strip across the screen.
 */
package com.iflytek.app.framework.utils.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.FileUtils;
import com.yhao.floatwindow.FloatWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShowLogInfoHelper {
    Context mContext;
    //该文件的内容决定是否显示日志悬浮窗
    private static final String APP_PATH;

    static {
        // Runs when the class loads, so AppEngine2 must already hold the application. The path is
        // the SD-card directory plus /iflytek/, the package name and /showlog.txt.
        StringBuilder sb = new StringBuilder(AppInfo.getSdCardDirectory());
        sb.append("/iflytek/").append(AppEngine2.getInstance().getApplication().getPackageName())
                .append("/showlog.txt");
        APP_PATH = sb.toString();
    }

    private View mFloatView;

    RecyclerView mRecyclerView;

    ShowLogEntityInfoAdapter mAdapter;
    /**
     * Starts true, but every constructor branch overwrites it through setNeedShow.
     */
    private boolean needShow = true;
    private Handler mHandler;

    public ShowLogInfoHelper(Context context) {
        mContext = context;
        if ("RELEASE".equals("TEST")) {
            boolean exist = FileUtils.isFileExist(APP_PATH);
            if (exist) {
                StringBuffer stringBuffer = FileUtils.readFile(APP_PATH, "UTF-8");
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer("");
                }
                // Boolean.valueOf is true only for the text true in any letter case. A null read,
                // an empty file, a trailing newline or any other content turns the overlay off.
                setNeedShow(Boolean.valueOf(stringBuffer.toString()));
            } else {
                setNeedShow(false);
            }
        } else {
            setNeedShow(false);
        }

    }

    /**
     * Each call with true creates a new handler and window. A call with false creates nothing and
     * leaves any existing window in place, only stopping new entries.
     */
    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
        if (this.needShow) {
            mHandler = new Handler(Looper.getMainLooper());
            init();
        }
    }

    private void init() {
        // 添加 element
        mFloatView = View.inflate(mContext, R.layout.view_show_loginfo_layout, null);
        mRecyclerView = (RecyclerView) mFloatView.findViewById(R.id.rec);
        ImageView imageView = (ImageView) mFloatView.findViewById(R.id.img_show_hide);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.yhao.floatwindow.FloatView windowConfig = FloatWindow.get().getFloatView();
                // show means the list is visible now. A click then hides it and shrinks the window
                // to a px100 square, or shows it and sets the window to full screen width by 30
                // percent of screen height.
                boolean show = (mRecyclerView.getVisibility() == View.VISIBLE) ? true : false;
                mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
                if (!show) {
                    windowConfig.setSize(OSUtils.getScreenWidth(), (int) (OSUtils.getScreenHeight() * 0.3));
                } else {
                    int size = mContext.getResources().getDimensionPixelOffset(R.dimen.px100);
                    windowConfig.setSize(size, size);
                }
                // Moves the window to the left edge while keeping its vertical position.
                FloatWindow.get().updateXY(0, windowConfig.getY());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Stacks items from the bottom, so the newest entry sits at the lower edge.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MyItemDecoration(3));
        mAdapter = new ShowLogEntityInfoAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        // 创建
        FloatWindow
                .with(mContext)                       // -->初始化
                .setView(mFloatView)                 // -->设置 view
                .setMoveView(imageView)             // -->设置 moveView (拖动区域)
                .setWidth(0, 1f)                         // -->占比 1f
                .setHeight(1, 0.3f)                       // -->占比 0.3f
                .setX(0, 0.0f)                      // -->the ratio of the left of screen
                .setY(1, 0.0f)                      // -->the ratio of the top of screen
                .setMoveType(3, 0, 0)                   // -->设置拖动模式
                .setMoveStyle(500, new BounceInterpolator())   // -->设置拖动动画时长及插值器
                .setDesktopShow(false)
                .build();
    }

    /**
     * When the overlay is off or was never built, the entry is dropped. Otherwise the adapter and
     * view work is posted to the main looper.
     */
    public void showLogEntity(LogEntity entity) {
        if (needShow && mFloatView != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addToList(entity);
                    // Scrolls to the last position so the just-added entry is in view.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            });
        }
    }

    /**
     * Reserves space pixels under each row and fills that strip with the paint colour, drawing in
     * the gap left by getItemOffsets.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint;
        private int space;

        public MyItemDecoration(int space) {
            this.space = space;
            paint = new Paint();
            paint.setColor(0xfff1f1f1);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawVertical(c, parent);
        }

        private void drawVertical(Canvas canvas, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                // The rectangle runs from each child's bottom edge down by space, inside the
                // parent's left and right padding.
                canvas.drawRect(left, child.getBottom(), right,
                        child.getBottom() + space, paint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;   // 只设置底部间距
        }
    }

    static class ShowLogEntityInfoAdapter extends RecyclerView.Adapter<ShowLogEntityInfoAdapter.MyViewHolder> {
        private static final int MAX_SIZE = 20;
        private final List<MyLogEntity> mList = new ArrayList<>();
        private Context mContext;

        ShowLogEntityInfoAdapter(Context context) {
            mContext = context;
        }

        public void addToList(LogEntity entity) {
            MyLogEntity myLogEntity = new MyLogEntity("", "", entity.module, entity.opCode, entity.otherInfos, entity.createTime);
            // At the cap, the oldest row is removed and its removal notified before the insert.
            // With 20 rows, a new entry still leaves 20 rows and is inserted at position 19.
            if (mList.size() >= MAX_SIZE) {
                mList.remove(0);
                notifyItemRemoved(0);
            }
            mList.add(myLogEntity);
            notifyItemInserted(mList.size() - 1);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_show_loginfo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            MyLogEntity entity = getItem(position);
            holder.textView.setText(entity.jsonStr);
        }

        public MyLogEntity getItem(int position) {
            return position >= 0 && position < getItemCount() ? mList.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The item layout's root must be a TextView, or this cast fails.
                textView = (TextView) itemView;
            }
        }

        public static class MyLogEntity implements Serializable {
            /**
             * 模块
             */
            public String module;
            public String opCode;
            /**
             * 会话id
             */
            public String sessionId;

            /**
             * 用户id
             */
            public String userId;

            public Map<String, String> otherInfos;

            public Date createTime;

            public transient String jsonStr;

            /**
             * sessionId and userId arrive as empty strings from addToList. createTime is epoch
             * milliseconds turned into a Date.
             */
            public MyLogEntity(String sessionId, String userId, String module, String opCode, Map<String, String> otherInfos, long createTime) {
                this.module = module;
                this.opCode = opCode;
                this.sessionId = sessionId;
                this.userId = userId;
                this.otherInfos = otherInfos;
                this.createTime = new Date(createTime);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                // Serialized last, after every field is set. jsonStr is transient, so Gson leaves
                // it out of its own output, and the date shows as year-month-day
                // hours:minutes:seconds.
                jsonStr = gson.toJson(this);
            }
        }
    }
}
