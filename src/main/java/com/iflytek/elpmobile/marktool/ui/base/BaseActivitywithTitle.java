/*
 * Base for activities that place a HeadView title bar above their own content. onCreate calls
 * initData, then sets the shared layout and places the view from createContentView into the
 * content area at full size.
 */
package com.iflytek.elpmobile.marktool.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.elpmobile.marktool.R;

public abstract class BaseActivitywithTitle extends BaseActivity {

    protected HeadView headView;
    protected RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before any layout is set, so subclasses can't reach views there, but
        // createContentView can use what it prepared.
        initData();
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.base_with_title_activity);
        headView = (HeadView) findViewById(R.id.base_header);
        contentLayout = (RelativeLayout) findViewById(R.id.base_content);
        View contentView = createContentView();
        // A null view leaves the content area empty below the title bar.
        if (contentView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            contentLayout.addView(contentView, lp);
        }
    }


    protected abstract void initData();

    protected abstract View createContentView();
}
