// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a load-more footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
