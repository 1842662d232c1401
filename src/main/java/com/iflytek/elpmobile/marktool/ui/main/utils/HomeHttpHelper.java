/*
 * Sends the main-screen requests through the shared user manager and passes every outcome to one
 * CallBack. Each request tags its result with a HomeReqType so the receiver can tell which request
 * answered. The requests are independent and may complete in any order. The callback is called
 * without a null check, so a non-null CallBack must be passed to the constructor.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.util.ArrayList;
import java.util.List;

public class HomeHttpHelper {

    /**
     * Fixed product type sent with the menu list request.
     */
    private final String productType = "APP_PDT";

    CallBack callBack;

    private Context context;

    public HomeHttpHelper(Context context, CallBack callback) {
        super();
        this.callBack = callback;
        this.context = context;
    }

    /**
     * 获取教师待读通知
     */
    public void requestUnreadMessages(){
        // Reads the token from the current login result, so this must only be called after login,
        // when getLoginResult and its user are non-null.
        ComponentFactory.getInstance().getUserManager().getUnreadCount(context, GlobalVariables.getLoginResult().getUser().getToken(), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object, HomeReqType.UNREAD_MSG);
            }

            @Override
            public void onFailed(int errCode, String message) {
                callBack.onFail(errCode, message, HomeReqType.UNREAD_MSG);
            }
        });
    }

    /**
     * 获取首页应用菜单
     */
    public void requestAppMenus(){
        ComponentFactory.getInstance().getUserManager().getMenuList(context, productType, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object, HomeReqType.APP_MENU);
            }

            @Override
            public void onFailed(int errCode, String message) {
                callBack.onFail(errCode, message, HomeReqType.APP_MENU);
            }
        });
    }

    /**
     * 获取任务列表
     */
    public void requestTasks(){
        // Passes null as the second argument to getDaily.
        ComponentFactory.getInstance().getUserManager().getDaily(context, null, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object, HomeReqType.TASK);
            }

            @Override
            public void onFailed(int errCode, String message) {
                callBack.onFail(errCode, message, HomeReqType.TASK);
            }
        });
    }

    /**
     * 邀请家长
     */
    public void requestInviteParent(){
        // The invite-parent data comes from the banner list request, reported under INVITE_PARENT.
        ComponentFactory.getInstance().getUserManager().getBannerList(context, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess(o, HomeReqType.INVITE_PARENT);
            }

            @Override
            public void onFailed(int i, String s) {
                callBack.onFail(i, s, HomeReqType.INVITE_PARENT);
            }
        });
    }

    /**
     * 角标
     */
    public void requestAppMenuCorners(Context context, List<AppMenu> menus){
        // Uses the context passed in rather than the one stored at construction, and sends only
        // the names of the given menus.
        ComponentFactory.getInstance().getUserManager().getProductCornerMark(context, getMenuNames(menus), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object, HomeReqType.APP_MENU_CORNER);
            }

            @Override
            public void onFailed(int errCode, String message) {
                callBack.onFail(errCode, message, HomeReqType.APP_MENU_CORNER);
            }
        });
    }

    /**
     * Collects non-empty menu names in list order, skipping null menus; for example menus named
     * "a", null-named and "b" give ["a","b"], and a null or empty list gives an empty list.
     */
    private List<String> getMenuNames(List<AppMenu> menus){
        List<String> temp = new ArrayList<String>();
        if(menus != null && menus.size() > 0){
            for(AppMenu m : menus){
                if(m != null){
                    if(!TextUtils.isEmpty(m.name))
                        temp.add(m.name);
                }
            }
        }
        return temp;
    }

    /**
     * 查询套餐是否过期
     */
    public void requestPkgExpire(Context context){
        // Like requestAppMenuCorners, this uses the context argument and not the field.
        ComponentFactory.getInstance().getUserManager().getPackageEditionInfo(context, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object, HomeReqType.PKG_EXPIRE);
            }

            @Override
            public void onFailed(int errCode, String message) {
                callBack.onFail(errCode, message, HomeReqType.PKG_EXPIRE);
            }
        });
    }


    /**
     * onSuccess and onFail receive the request type; startReq takes a plain String instead.
     */
    public interface CallBack{
        public void startReq(String reqType);

        public void onSuccess(Object object, HomeReqType reqType);

        public void onFail(int errCode, String message, HomeReqType reqType);
    }

    public enum HomeReqType{
        INVITE_PARENT, TASK, APP_MENU,APP_MENU_CORNER,UNREAD_MSG, PKG_EXPIRE
    }
}
