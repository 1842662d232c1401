/*
 * Lists appeals that have already been handled. It requests treated-appeal pages with the
 * logged-in user's token, passing the page number and refresh type on to the callback. When an
 * item is reported removed, it reloads from page 1 instead of editing the list in place.
 */
package com.iflytek.elpmobile.marktool.ui.interaction;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;

public class TreatedAppealListView extends BaseAppealListView {

    public TreatedAppealListView(Context context) {
        super(context);
        
        context2 = context;
    }

    public TreatedAppealListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void requestPage(int pageNo, RefreshType refreshType) {
        AppContext.getInstance().getRequestManager().requestTreatedAppeals(
                GlobalVariables.getLoginResult().getUser().getToken(), pageNo,
                pageSize, new TreatedAppealCallback(this, pageNo, refreshType));
    }

    @Override
    protected AppealType getAppealType() {
        return AppealType.Treated;
    }

    @Override
    protected void onItemRemoved(int position) {
        refreshList(RefreshType.Header);
    }
    
    /**
     * Holds the context given to the single-argument constructor.
     */
    Context context2;

}
