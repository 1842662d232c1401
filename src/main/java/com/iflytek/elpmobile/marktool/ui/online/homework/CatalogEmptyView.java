/*
 * Shows a status message in place of the category list. showStatus empties the linked
 * CategoryTreeView and sets the title text from a status code. setCategoryTreeView must be called
 * before showStatus. Codes 402 and 403 share the failure text, and so does any unknown code.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

/**
 * 目录异常状态提示类
 */
public class CatalogEmptyView extends BaseViewEx {
    /**
     * 错误码 - 目录为空
     */
    public static final int CODE_EMPTY = 400;

    /**
     * 错误码 - 加载失败
     */
    public static final int CODE_LOAD_FAILED = 402;

    /**
     * 错误码 - 加载失败
     */
    public static final int CODE_FORBIDDEN = 403;

    /**
     * 错误码 - 无视频
     */
    public static final int CODE_VIDEO_EMPTY = 404;

    /**
     * The tree that showStatus clears. showStatus dereferences it directly, so it must be set
     * first.
     */
    private CategoryTreeView categoryTreeView = null;

    /**
     * 错误：标题
     */
    private TextView titleView = null;


    public CatalogEmptyView(Context context) {
        this(context, null);
    }

    public CatalogEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    @Override
    protected void initViews() {
        // Finds the title view in homework_catalog_empty_layout, the layout named by getLayoutId.
        titleView = (TextView) findViewById(R.id.catalog_empty_title_tv);
    }

    public void setCategoryTreeView(CategoryTreeView categoryTreeView) {
        this.categoryTreeView = categoryTreeView;
    }

    /**
     * 显示异常状态
     *
     * @param code 错误码
     */
    public void showStatus(int code) {
        // The tree is emptied before the message is chosen, whatever the code.
        categoryTreeView.clear();

        switch (code) {
            case CODE_EMPTY:
                titleView.setText(R.string.catalog_empty_exception);

                break;
            case CODE_LOAD_FAILED:
                titleView.setText(R.string.catalog_failure_exception);
                break;
            case CODE_FORBIDDEN:
                titleView.setText(R.string.catalog_failure_exception);
                break;
            case CODE_VIDEO_EMPTY:
                titleView.setText(R.string.catalog_video_empty_exception);
                break;
            default:
                titleView.setText(R.string.catalog_failure_exception);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_catalog_empty_layout;
    }
}
