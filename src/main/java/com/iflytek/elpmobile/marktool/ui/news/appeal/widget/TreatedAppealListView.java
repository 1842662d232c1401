/*
 * Lists handled appeals. The base list view asks requestPage for a page, and this class fetches it
 * with the user manager's getTreatedList, passing the login token, the base page size and a
 * handler that the base class builds for the refresh type.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.app.framework.enums.BaseAppealListViewEnum;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

/**
 * 已处理的申诉列表
 */
public class TreatedAppealListView extends BaseAppealListView {

    public TreatedAppealListView(Context context) {
        super(context);
    }

    public TreatedAppealListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void requestPage(int pageIndex, BaseAppealListViewEnum.RefreshType type) {
        // Needs a logged-in user, because the token is read from the global login result.
        ComponentFactory.getInstance().getUserManager().getTreatedList(GlobalVariables.getLoginResult().getUser().getToken(),
                pageIndex, pageSize, pageHandler(type));
    }

    @Override
    protected BaseAppealListViewEnum.AppealType getAppealType() {
        return BaseAppealListViewEnum.AppealType.Treated;
    }

    /**
     * Ignores pageIndex; any call reloads the list from the header.
     */
    @Override
    public void loadPage(int pageIndex) {
        refresh(BaseAppealListViewEnum.RefreshType.Header);
    }
}
