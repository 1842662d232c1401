/*
 * Builds and sends the teacher app's HTTP requests. Each public method packs its arguments into
 * RequestParams and passes them, with the caller's CommonHandler, to the inherited postRequest or
 * getRequest. Login is the stateful path: it saves the entered name, password, login way and
 * endpoint to shared preferences, encrypts the credentials, and wraps the caller's handler in
 * LoginResponseHandler, which parses a LoginResult, publishes it through GlobalVariables and
 * notifies the plugin activator. The constructor registers a TokenTimeoutListener with the
 * TokenHelper singleton; on timeout it recovers stored credentials, runs login again through
 * ReloginHandler, and either returns the new token or opens LoginActivity.
 */
package com.iflytek.elpmobile.marktool.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.AppErrorConstants;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.model.ZKUserInfo;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.HeadImageCacheUtil;
import com.iflytek.app.framework.utils.JsonToInfo;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.utils.ZKUserInfoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NetworkManager extends BaseNetworkOperation implements ActivityStackType {

    private static final String TAG = "NetworkManager";

    /**
     * The token-timeout listener is registered here, so each new NetworkManager hands TokenHelper
     * a listener bound to itself. Relogin then runs through the login method of that instance.
     */
    public NetworkManager() {
        init();
    }

    public void init() {
        // set listener
        TokenHelper.getInstance().setOnTokenTimeoutListener(new TokenTimeoutListener(this));
    }

    @Override
    public byte getStackType() {
        return KIND_1;
    }

    public void login(String loginName, String password, boolean isEduRole, boolean isCyGuide, BaseResponseHandler.CommonHandler handler) {
        // The plain name and password are saved before encryption. The name stored under
        // key_cur_login_name is read later by modifyOriginPassword, validateRegex, appealMobile,
        // bindMobilePhone and checkMobile.
        SharedPrefsUtils.putString2("key_cur_login_name", loginName);
        SharedPrefsUtils.putString2("key_cur_login_pwd", password);


        RequestParams params = new RequestParams();
        // Both credentials go through jniEncryptPwd. The description field set below names these
        // two fields as encrypted for the server.
        params.put("loginName", PackageUtils.jniEncryptPwd(loginName));
        params.put("password", PackageUtils.jniEncryptPwd(password));

        // && binds tighter than ||, so this reads (logEnabled && isZhiKeChannel()) || isEduRole.
        // Example: isEduRole true gives "edc" whatever the flags are; isEduRole false with
        // logEnabled true outside the ZhiKe channel gives "zx".
        String loginWay = FeatureFlags.logEnabled && AppInfo.isZhiKeChannel() || isEduRole ? "edc" : "zx";
        params.put("description", "{'encrypt':['loginName','password']}");
        params.put("type", loginWay);
        // The chosen way is persisted even when the type parameter is removed below, so the stored
        // value does not show which endpoint was used.
        SharedPrefsUtils.putString2("key_cur_login_type", loginWay);


        // Only a "zx" login with isCyGuide set drops the type parameter. The relogin path always
        // passes isCyGuide false, so a relogin always keeps the type.
        if (TextUtils.equals(loginWay, "zx") && isCyGuide) {
            params.remove("type");
        }

        // The endpoint depends only on whether type survived the step above. With type present,
        // the normal login endpoint is used; without it, the weakCheckLogin endpoint is used. The
        // chosen URL is stored as well.
        String url = params.has("type") ? "http://api.school-portal.example/appteacher/home/login?" : "http://api.school-portal.example/appteacher/home/weakCheckLogin?";
        SharedPrefsUtils.putString2("key_cur_login_url", url);
        // LoginResponseHandler gets loginWay so it can tag its analytics event. The caller's
        // handler sees the result only after that wrapper has stored it globally.
        postRequest(url, params, new LoginResponseHandler(this, loginWay, handler));
    }

    public void getMenuList(Context context, String tag, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("tag", tag);

        postRequest(context, "http://api.school-portal.example/appteacher/common/getMenuList", params,
                handler);
    }

    /**
     * The tags are sent as one Gson JSON array string, for example ["a","b"]. A null or empty list
     * sends no productTags field at all.
     */
    public void getProductCornerMark(Context mContext, List<String> productTagList, BaseResponseHandler.CommonHandler handler) {
        RequestParams requestParams = new RequestParams();
        if (productTagList != null && productTagList.size() > 0) {
            String productTags = new Gson().toJson(productTagList);
            requestParams.add("productTags", productTags);
        }

        postRequest(mContext, "http://api.school-portal.example/appteacher/home/getProductCornerMark", requestParams, handler);
    }

    public void getPackageEditionInfo(Context context, BaseResponseHandler.CommonHandler handler) {
        // No parameters are sent; null is passed straight to postRequest.
        postRequest(context, "http://api.school-portal.example/appteacher/common/packageEditionInfo", null, handler);
    }

    public void getDaily(Context context, String gradeId, BaseResponseHandler.CommonHandler handler) {
        RequestParams requestParams = new RequestParams();
        // A null or empty gradeId leaves out the group field, so the request goes out unfiltered.
        if (!TextUtils.isEmpty(gradeId)) {
            requestParams.add("group", gradeId);
        }
        postRequest(context, "http://api.school-portal.example/appteacher/common/daily", requestParams, handler);
    }


    public void getBannerList(Context context, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("tag", "TEA_MISSION_CARD");
        postRequest(context, "http://api.school-portal.example/appteacher/common/getBannerList/?", params, handler);
    }

    //未读消息红点
    public void getUnreadSummaryList(BaseResponseHandler.CommonHandler handler) {
        // The token is read from the global login result, so this call needs a completed login
        // first. A null login result or user makes this chain throw before any request is sent.
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);

        postRequest("http://api.school-portal.example/appteacher/message/unreadSummaryList", params, handler);
    }


    public void getJzqzList(int pageIndex, int pageSize, final BaseResponseHandler.CommonHandler handler) {
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Page numbers become strings by concatenation, for example 2 becomes "2".
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);

        postRequest("http://api.school-portal.example/appteacher/message/jzqzList", params, handler);
    }

    public void deleteJzqz(String msgId, BaseResponseHandler.CommonHandler handler) {
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("msgId", msgId);

        postRequest("http://api.school-portal.example/appteacher//message/delJzqz", params, handler);
    }

    public void getSystemMessageList(long notifyId, int count, String pullType, BaseResponseHandler.CommonHandler handler) {
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);
        // A negative notifyId, such as -1, leaves the field out. count and pullType are always
        // sent.
        if (notifyId >= 0)
            params.add("notifyId", String.valueOf(notifyId));
        params.add("count", String.valueOf(count));
        params.add("pullType", pullType);
        postRequest("http://api.school-portal.example/appteacher//message/systemList", params, handler);
    }


    public void getAppealList(String token, int pageIndex, int pageSize, CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        // Unlike the message calls above, the token comes from the caller, and this request is a
        // GET.
        getRequest("http://api.school-portal.example/appteacher/interactive/getAppealList?", params, handler);
    }

    public void getTreatedList(String token, int pageIndex, int pageSize, CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        getRequest("http://api.school-portal.example/appteacher/interactive/getTreatedList?", params, handler);
    }

    public void dealAppeal(String token, String messageId, String setId, String quesId,
                           String studentId, String topicNum, String giveScore,
                           String result, String content, String refuseContent,
                           CommonHandler handler) {
        // Some argument names differ from the server field names: setId is sent as topicSetId,
        // quesId as topicId, and studentId as sendUserId.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("messageId", messageId);
        params.add("topicSetId", setId);
        params.add("topicId", quesId);
        params.add("sendUserId", studentId);
        params.add("topicNum", topicNum);
        params.add("giveScore", giveScore);
        params.add("result", result);
        params.add("content", content);
        params.add("refuseContent", refuseContent);
        postRequest("http://api.school-portal.example/appteacher/interactive/deal?", params, handler);
    }

    public void getUnreadCount(Context context, String userId, BaseResponseHandler.CommonHandler handler) {

        getRequest(context, "http://api.school-portal.example/appteacher/message/unreadCount?", null, handler);
    }

    /**
     * This overload sends no token and no sendMessage flag. The six-argument sendNotice further
     * down adds both.
     */
    public void sendNotice(String targets, String msg, String roles, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("roles", roles);
        params.put("classIds", targets);
        params.put("content", msg);
        postRequest("http://api.school-portal.example/appteacher/info/sendNotice?", params, handler);
    }

    public void uploadRelatedFile(File sourceFile, String token, final BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // If RequestParams cannot open the file, the caller gets failure code 1 with a fixed busy
        // message, and no request is sent.
        try {
            params.put("file", sourceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.onFailed(1, "小助手正忙，请稍后再试。");
            return;
        }
        // The caller's handler is wrapped so that failures pass through unchanged but success
        // delivers only the uploaded file path as a string.
        postRequest("http://api.school-portal.example/appteacher/info/uploadRelatedFile?", params, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onFailed(int errorCode, String message) {
                handler.onFailed(errorCode, message);
            }

            @Override
            public void onSuccess(Object jsonObj) {
                // Example: the reply {"filePath":"x/y.doc"} yields "x/y.doc". A reply without
                // filePath yields "0", and a reply that JsonToInfo cannot turn into an object
                // yields an empty string.
                JSONObject json = JsonToInfo.toJson(jsonObj.toString());
                if (json != null) {
                    jsonObj = json.optString("filePath", "0");
                } else {
                    jsonObj = "";
                }
                handler.onSuccess(jsonObj);
            }
        });
    }

    public void getConfig(Context context, BaseResponseHandler.CommonHandler handler) {
        postRequest(context, "http://api.school-portal.example/appteacher/home/getConfig?", null, handler);
    }


    public void validatePassword(String token, String password, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // The password goes through the same jniEncryptPwd as login and is sent under
        // encryptPassword.
        params.add("encryptPassword", PackageUtils.jniEncryptPwd(password));
        postRequest("http://api.school-portal.example/appteacher/home/validatePwd?", params, handler);
    }

    public void modifyPassword(String token, String newpassword, String encrypt, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("newPwd", PackageUtils.jniEncryptPwd(newpassword));
        // The description is passed as the caller gives it, unlike login's fixed encrypt
        // descriptor, so the caller must describe newPwd as encrypted.
        params.add("description", encrypt);
        postRequest("http://api.school-portal.example/appteacher/home/modifyPwd?", params, handler);
    }


    public void sendSms(String token, String mobile, String description, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Only the mobile number is encrypted. modifyMobile and bindMobile below send just the
        // token and the received code.
        params.add("mobile", PackageUtils.jniEncryptPwd(mobile));
        params.add("description", description);
        postRequest("http://api.school-portal.example/appteacher/home/sendSMS?", params, handler);
    }

    public void modifyMobile(String token, String CODE, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("code", CODE);
        postRequest("http://api.school-portal.example/appteacher/home/modifyMobile?", params, handler);
    }

    public void bindMobile(String token, String CODE, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("code", CODE);
        postRequest("http://api.school-portal.example/appteacher/home/bindMobile?", params, handler);
    }

    public void getParentInfo(String token, String classId, String beginTime, String endTime, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("classId", classId);
        params.add("beginTime", beginTime);
        params.add("endTime", endTime);
        postRequest("http://api.school-portal.example/appteacher/class/getParentInfo?", params, handler);
    }

    public void requestClassGrowUp(String classId, String token, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("classId", classId);
        postRequest("http://api.school-portal.example/appteacher/class/getClassGrowUp?", params, handler);
    }

    public void requestSubjectGrowUp(String classId, String subjectCode, String token, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("classId", classId);
        params.add("subjectCode", subjectCode);
        postRequest("http://api.school-portal.example/appteacher/class/getSubjectGrowUp?", params, handler);
    }

    public void setMicroVideoLog(String type) {
        RequestParams params = new RequestParams();
        params.add("type", type);
        // No handler is passed, so the result never reaches the caller.
        getRequest("http://api.school-portal.example/appteacher/interactive/setmicroVideoLog?", params, null);
    }


    public void getUserAccount(String token, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        getRequest("http://api.school-portal.example/appteacher/mall/getUserAccount", params, handler);
    }

    public void getSendInfo(BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // An empty RequestParams is posted, carrying no fields.
        postRequest("http://api.school-portal.example/appteacher/info/getSendInfo", params, handler);
    }

    public void getBannerListByTag(String token, String tag, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("tag", tag);

        // The token only guards the call and is not sent. A null or empty token means no request
        // is made and the handler is never called.
        if (!TextUtils.isEmpty(token)) {
            getRequest("http://api.school-portal.example/appteacher/common/getBannerList/?", params, handler);
        }
    }

    /***********************************************************
     *
     *  趣味社区
     *
     ***********************************************************/

    public void getBoards(BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        getRequest("http://api.school-portal.example/appteacher/sns/getBoards?", params, handler);
    }

    public void getMyMsgCount(BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        getRequest("http://api.school-portal.example/appteacher/sns/getMyMsgCount?", params, handler);
    }

    public void getPosts(String boardId, String pullType, String timing, int count, BaseResponseHandler.CommonHandler handler) {
        // A null pullType or timing is left out, and count -1 leaves out count. timing is sent
        // under the notifyId key.
        RequestParams params = new RequestParams();
        params.put("boardId", boardId);

        if (pullType != null) {
            params.put("pullType", pullType);
        }

        if (timing != null) {
            params.put("notifyId", timing);
        }

        if (count != -1) {
            params.put("count", "" + count);
        }

        getRequest("http://api.school-portal.example/appteacher/sns/getPosts?", params, handler);
    }

    public void viewPost(String threadId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // An empty threadId sends the request without notifyId.
        if (!TextUtils.isEmpty(threadId)) {
            params.put("notifyId", threadId);
        }

        getRequest("http://api.school-portal.example/appteacher/sns/viewPost?", params, handler);
    }

    public void removePost(String notifyId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(notifyId)) {
            params.put("notifyId", notifyId);
        }

        getRequest("http://api.school-portal.example/appteacher/sns/removePost?", params, handler);
    }

    public void replyPost(String userId, String threadId, String msg, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // userId is sent as rootId and threadId as notifyId. Each empty value is left out rather
        // than sent blank.
        if (!TextUtils.isEmpty(userId)) {
            params.put("rootId", userId);
        }

        if (!TextUtils.isEmpty(threadId)) {
            params.put("notifyId", threadId);
        }

        if (!TextUtils.isEmpty(msg)) {
            params.put("content", msg);
        }

        getRequest("http://api.school-portal.example/appteacher/sns/replyPost?", params, handler);
    }

    public void likePost(String threadId, boolean likeFlag, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();

        params.put("notifyId", threadId);
        // The flag is sent as the text "true" or "false". threadId is put without any empty check.
        params.put("like", "" + likeFlag);

        getRequest("http://api.school-portal.example/appteacher/sns/like?", params, handler);
    }

    public void getReplies(String boardId, String notifyId, String pathType, String replyId, int count, CommonHandler handler) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(boardId)) {
            params.put("boardId", boardId);
        }

        if (!TextUtils.isEmpty(notifyId)) {
            params.put("notifyId", notifyId);
        }

        // pathType is sent under the pullType key. count is always sent, with no -1 check as in
        // getPosts.
        if (!TextUtils.isEmpty(pathType)) {
            params.put("pullType", pathType);
        }

        if (!TextUtils.isEmpty(replyId)) {
            params.put("replyId", replyId);
        }

        params.put("count", "" + count);

        getRequest("http://api.school-portal.example/appteacher/sns/getReplies?", params, handler);
    }

    public void getPostDetail(String notifyId, CommonHandler handler) {
        RequestParams params = new RequestParams();

        if (!TextUtils.isEmpty(notifyId)) {
            params.put("notifyId", notifyId);
        }

        getRequest("http://api.school-portal.example/appteacher/sns/getPostDetail?", params, handler);
    }

    public void getMyMsg(CommonHandler handler) {
        RequestParams params = new RequestParams();
        getRequest("http://api.school-portal.example/appteacher/sns/getMyMsg?", params, handler);
    }


    /***********************************************************
     *
     *  修改密码
     *
     ***********************************************************/

    public void modifyOriginPassword(String oldpwd, String newpwd, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();

        // The login name comes from the value saved by login. If login has never run, it is the
        // empty default. The description is the literal "encrypt" rather than login's JSON form.
        params.put("loginName", SharedPrefsUtils.getString2("key_cur_login_name", ""));
        params.put("originPWD", PackageUtils.jniEncryptPwd(oldpwd));
        params.put("newPWD", PackageUtils.jniEncryptPwd(newpwd));
        params.put("description", "encrypt");

        postRequest("http://api.school-portal.example/appteacher/home/modifyOriginPWD", params, handler);
    }

    public void validateRegex(BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // This uses the same saved login name, sent on a GET.
        params.add("loginName", SharedPrefsUtils.getString2("key_cur_login_name", ""));
        getRequest("http://api.school-portal.example/appteacher/home/validateRegx", params, handler);
    }


    /***********************************************************
     *
     *  亲子通
     *
     ***********************************************************/

    public void getChildren(BaseResponseHandler.CommonHandler handler) {
        // The overload without parameters is used, so only the handler travels with the request.
        postRequest("http://api.school-portal.example/appteacher/parent/children", handler);
    }

    public void unbindChild(String userId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        getRequest("http://api.school-portal.example/appteacher/parent/unbind", params, handler);
    }

    public void bindParent(String loginName, String password, String userName, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // This mirrors login: both credentials are encrypted and the same encrypt descriptor is
        // sent, while userName goes as plain text.
        params.add("loginName", PackageUtils.jniEncryptPwd(loginName));
        params.add("password", PackageUtils.jniEncryptPwd(password));
        params.add("userName", userName);
        params.add("description", "{'encrypt':['loginName','password']}");
        postRequest("http://api.school-portal.example/appteacher/parent/bind", params, handler);
    }

    /**
     * ******************************************************
     * <p/>
     * 申诉换绑
     * <p/>
     * *******************************************************
     */

    public void appealMobile(String mobile, String newLoginName, String type, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();

        // userLoginName is the account saved at login, while loginName carries the new name the
        // user asks for. The mobile number is sent unencrypted here.
        params.add("userLoginName", SharedPrefsUtils.getString2("key_cur_login_name", ""));
        params.add("mobile", mobile);
        params.add("loginName", newLoginName);
        params.add("type", type);

        postRequest("http://api.school-portal.example/appteacher/home/appealMobile", params, handler);
    }

    public void getUserInfo(String mobile, String code, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();

        params.add("mobile", mobile);
        params.add("code", code);

        postRequest("http://api.school-portal.example/appteacher/home/getUserInfo", params, handler);
    }

    public void getCode(String mobile, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("mobile", mobile);
        getRequest("http://api.school-portal.example/appteacher/home/getCode", params, handler);
    }

    public void bindMobilePhone(String mobile, String verCode, final BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // The saved login name identifies the account whose phone is being bound.
        params.add("userLoginName", SharedPrefsUtils.getString2("key_cur_login_name", ""));
        params.add("mobile", mobile);
        params.add("code", verCode);
        postRequest("http://api.school-portal.example/appteacher/home/bindMobilePhone", params, handler);
    }

    public void checkMobile(String mobile, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("userLoginName", SharedPrefsUtils.getString2("key_cur_login_name", ""));
        params.add("mobile", mobile);
        postRequest("http://api.school-portal.example/appteacher/home/checkMobile", params, handler);
    }


    public void resetStudentPassword(String studentId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // An empty studentId sends the GET without stuId.
        if (!TextUtils.isEmpty(studentId)) {
            params.put("stuId", studentId);
        }
        getRequest("http://api.school-portal.example/appteacher/home/resetStuPwd", params, handler);
    }

    public void getCommonConfig(BaseResponseHandler.CommonHandler handler) {
        postRequest("http://api.school-portal.example/appteacher/noInterceptor/commonConfig", handler);
    }

    /**
     * ******************************************************
     * <p/>
     * 用户班级权限
     * <p/>
     * *******************************************************
     */
    public void getGroupPermission(Context context, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // The token comes from GlobalVariables.getToken() instead of an argument, and the request
        // goes to a different host than the other calls.
        params.add("token", GlobalVariables.getToken());
        postRequest(context, "http://hw.school-portal.example/homework_middle_customer_service/hwGroup/getGroupPermission", params, handler);
    }

    public void requestClassList(String token, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        postRequest("http://api.school-portal.example/appteacher/class/getClassList?", params, handler);
    }

    public void request(String ids, String id, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("ids", ids);
        params.add("id", id);
        postRequest("http://api.school-portal.example/appteacher/common/request?", params, handler);
    }

    public void sendNotice(String targets, String msg, String token, boolean sendMessage, String roles, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("roles", roles);
        params.put("classIds", targets);
        params.put("content", msg);
        // sendMessage is sent as "true" or "false". This overload adds the token that the
        // four-argument sendNotice leaves out.
        params.put("sendMessage", "" + sendMessage);
        postRequest("http://api.school-portal.example/appteacher/info/sendNotice?", params, handler);
    }

    public void getNotifications(String pageIndex, String pageSize, String token, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Paging values come in as strings and are sent unchanged.
        params.add("pageIndex", pageIndex);
        params.add("pageSize", pageSize);
        postRequest("http://api.school-portal.example/appteacher/info/getNotices?", params, handler);
    }

    public void getNotificationReplies(String pageIndex, String pageSize, String token, String informContentId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", pageIndex);
        params.add("pageSize", pageSize);
        params.add("informContentId", informContentId);
        postRequest("http://api.school-portal.example/appteacher/info/getNoticeReplies?", params, handler);
    }

    public void deleteNotification(String informContentId, String token, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("informContentId", informContentId);
        postRequest("http://api.school-portal.example/appteacher/info/deleteNotice?", params, handler);
    }

    /**
     * Handles TokenHelper's timeout callback. It relogs in with stored credentials and reports the
     * outcome to the TokenHandler, or it fails at once and opens the login screen when no
     * credentials are found. It holds the manager explicitly because it is a static nested class.
     */
    private static class TokenTimeoutListener implements TokenHelper.OnTokenTimeoutListener {
        final NetworkManager networkManager;

        TokenTimeoutListener(NetworkManager networkManager) {
            super();
            this.networkManager = networkManager;
        }

        @Override
        public void onTokenTimeout(BaseResponseHandler.TokenHandler handler) {
            this.getToken(handler);
        }

        private void getToken(BaseResponseHandler.TokenHandler handler) {
            String loginName = null;
            String loginPassword = null;
            // The changyan flag picks which stored student number key is used. It is also passed
            // to login as isEduRole, so true forces the "edc" way.
            boolean changyan = SharedPrefsUtils.getBoolean2("key_is_changyan", false);
            // In the ZhiKe channel with debugMode on, credentials come from the current
            // ZKUserInfo. With no current user, the failure is reported with an empty token and
            // the login screen opens without a name.
            if (AppInfo.isZhiKeChannel() && FeatureFlags.debugMode) {
                ZKUserInfo user = ZKUserInfoUtils.getCurrentUser();
                if (user == null) {
                    handler.onTokenAccess(false, "");
                    this.gotoLogin(null, -1);
                    return;
                } else {
                    loginName = user.getAccount();
                    loginPassword = user.getPassword();
                }
            } else {
                if(changyan) {
                    loginName = SharedPrefsUtils.getString2("key_cy_StudentNumber", "");
                } else {
                    loginName = SharedPrefsUtils.getString2("key_StudentNumber", "");
                }
                // The password is looked up by name through the home manager. Both name and
                // password must be non-empty; otherwise the failure is reported and the login
                // screen opens with the name filled in.
                loginPassword = ComponentFactory.getInstance().getHomeManager().getPasswordByName(loginName);
                if (!StringUtils2.isEmpty(loginName) && !StringUtils2.isEmpty(loginPassword)) {
                } else {
                    handler.onTokenAccess(false, "");
                    this.gotoLogin(loginName, -1);
                    return;
                }
            }
            // isCyGuide is false, so the type field stays and the normal login endpoint is used.
            // ReloginHandler turns the outcome into a TokenHandler answer.
            this.networkManager.login(loginName, loginPassword, changyan, false, new ReloginHandler(this, handler, loginName));
        }

        final void gotoLogin(String loginName, int errorCode) {
            // This overload adds an empty message for callers with no failure text.
            this.gotoLogin(loginName, errorCode, "");
        }

        final void gotoLogin(String loginName, int errorCode, String message) {
            // debugMode is cleared first, so later timeouts skip the ZKUserInfo branch and use the
            // stored-credential branch.
            FeatureFlags.debugMode = false;
            Activity activity = (Activity)ComponentFactory.getInstance().getFrameworkComponent().getCurrentActivity();
            // With no current activity, nothing is opened; the token failure has already been
            // reported by the caller.
            if (activity != null) {
                Intent intent = new Intent(activity, LoginActivity.class);
                // The frozen-account code carries the code and message to LoginActivity. Any other
                // code opens the sub show type, marks the launch as 1, and passes the login name
                // under EXTRA_TOKEN_OUT_TIME.
                if (errorCode == LoginActivity.ACCOUNT_FROZEN_CODE) {
                    intent.putExtra(LoginActivity.EXTRA_ACCOUNT_FROZEN, LoginActivity.ACCOUNT_FROZEN_CODE);
                    intent.putExtra(LoginActivity.EXTRA_ACCOUNT_FROZEN_INFO, message);
                } else {
                    intent.putExtra(LoginActivity.EXTRA_SHOW_TYPE, LoginActivity.SHOW_TYPE_SUB);
                    intent.putExtra(LoginActivity.EXTRA_LOGIN_FROM, 1);
                    intent.putExtra(LoginActivity.EXTRA_TOKEN_OUT_TIME, loginName);
                }
                activity.startActivity(intent);
            }
        }

        /**
         * Receives the result of a relogin started by getToken. It answers the waiting
         * TokenHandler exactly once per callback and sends the user to login when relogin fails.
         */
        private static class ReloginHandler implements BaseResponseHandler.CommonHandler {
            final  TokenTimeoutListener listener;
            final  BaseResponseHandler.TokenHandler handler;

            final  String loginName;

            ReloginHandler(TokenTimeoutListener listener, BaseResponseHandler.TokenHandler handler, String loginName) {
                super();
                this.listener = listener;
                this.handler = handler;
                this.loginName = loginName;
            }

            @Override
            public void onSuccess(Object object) {
                // Cases: a non-empty token with a global result present replaces only that user's
                // token; a non-empty token with no global result installs the whole new result; an
                // empty token reports failure without opening login. A non-LoginResult object
                // reports failure and opens login.
                if (object != null && object instanceof LoginResult) {
                    LoginResult result = (LoginResult)object;
                    String token = result.getUser().getToken();
                    if (!StringUtils2.isEmpty(token) && GlobalVariables.getLoginResult() != null) {
                        GlobalVariables.getLoginResult().getUser().setToken(token);
                        this.handler.onTokenAccess(true, token);
                    } else if (!StringUtils2.isEmpty(token)) {
                        GlobalVariables.setLoginResult(result);
                        this.handler.onTokenAccess(true, token);
                    } else {
                        this.handler.onTokenAccess(false, null);
                    }
                } else {
                    this.handler.onTokenAccess(false, null);
                    this.listener.gotoLogin(this.loginName, -1);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // errorCode is passed on so that an account-frozen code reaches gotoLogin and
                // shows the frozen message.
                this.handler.onTokenAccess(false, "");
                this.listener.gotoLogin(this.loginName, errorCode, message);
            }
        }
    }

    /**
     * Wraps the caller's handler for login. It parses the reply into LoginResult, stores it
     * globally, preloads the avatar, reports an analytics event, and only then calls the caller.
     * Failures pass through unchanged.
     */
    private static class LoginResponseHandler implements BaseResponseHandler.CommonHandler {
        final NetworkManager networkManager;

        final String loginWay;

        final BaseResponseHandler.CommonHandler handler;

        LoginResponseHandler(NetworkManager networkManager, String loginWay, BaseResponseHandler.CommonHandler handler) {
            super();
            this.networkManager = networkManager;
            this.loginWay = loginWay;
            this.handler = handler;
        }

        @Override
        public void onSuccess(Object object) {
            LoginResult loginResult = null;
            try {
                // Gson parses the reply's string form. A null parse result takes the onFailed(-1)
                // branch below.
                loginResult = new Gson().fromJson(object.toString(), LoginResult.class);
                if (loginResult != null) {
                    // The result is published before the caller's handler runs, so token-reading
                    // requests work from inside that callback.
                    GlobalVariables.setLoginResult(loginResult);
                    // The avatar is preloaded only when the user, its userInfo and a non-empty
                    // avatar URL all exist.
                    if(loginResult.getUser() != null && loginResult.getUser().getUserInfo() != null) {
                        String head = loginResult.getUser().getUserInfo().getAvatar();
                        if (!TextUtils.isEmpty(head)) {
                            HeadImageCacheUtil.preloadHeadImage(head, loginResult.getUser().getUserInfo().getLoginName());
                        }
                    }

                    // Event 1005 in the HOME module is reported with a type that depends on the
                    // login way. Any way other than "edc" or "zx" reports nothing.
                    HashMap<String, String> map = new HashMap<>();
                    if (TextUtils.equals(loginWay, "edc")) {
                        map.put("type", "changyan");
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1005", map);
                    } else if (TextUtils.equals(loginWay, "zx")) {
                        map.put("type", "zhixue");
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1005", map);
                    }

                    this.handler.onSuccess(loginResult);
                } else {
                    handler.onFailed(-1, AppErrorConstants.get(-1));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (loginResult == null) {
                    handler.onFailed(-1, AppErrorConstants.get(-1));
                }
            }
            // notifyLogin runs whenever parsing produced a result, even if a later step threw.
            if (loginResult != null) {
                PlugActivator.getInstance().notifyLogin();
            }
        }

        @Override
        public void onFailed(int errorCode, String failMsg) {
            this.handler.onFailed(errorCode, failMsg);
        }
    }
}
