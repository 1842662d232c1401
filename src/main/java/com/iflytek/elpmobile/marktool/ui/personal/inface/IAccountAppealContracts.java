package com.iflytek.elpmobile.marktool.ui.personal.inface;

/**
 * 账号申诉的阶段
 * 1、前期需要跟后台验证验证码，显示用户的相关信息,并提示用户进行对比确认信息
 * 2、用户确认信息后进行申诉
 * <p>
 *                                                                  -→ 错误                 ---→返回错误提示
 *                                            -----→点击下一步---验证验证码--→相同-→用户信息-点击授权申诉-→成功--→返回错误提示或成功进行跳转
 * 点击获取验证码---请求获取验证码----→短信通知-→（获取验证码 -----→验证信息---授权申诉-/-----返回错误信息（验证码过期、验证码错误）
 *                                                        ↓                       重新获取验证码提示---用户继续填写验证码需要重新点击获取验证码
 * </>
 */
public interface IAccountAppealContracts {
    /**
     * Results come back to the view asynchronously through AccountAppealView callbacks.
     */
    interface AccountAppealPresenter {
        /**
         * 获取手机用户信息
         *
         * @param identifyingCode
         * @param mobile
         */
        void getMobileUserInfo(String identifyingCode, String mobile);

        //获取验证码
        void getIdentifyingCode(String mobile);

        /**
         * 授权申诉
         *
         * @param mobile
         * @param codeMsg
         * @param username
         * @param sex
         */
        void appealMobile(String mobile, String codeMsg, String username, boolean sex);
    }

    /**
     * Implementations must be an Activity, because the presenter casts the view to one.
     */
    interface AccountAppealView {
        void setPresenter(AccountAppealPresenter presenter);

        //显示数据
        void showDialog(String msg);

        //关闭
        void dismissDialog();


        /**
         * 获取用户信息成功，并提示用户输入信息正确否，是否进行申诉
         * @param result
         * @param msg 错误信息
         * @param isRet 是否错误
         */
        void getMobileUserInfoSuccess(String result,String msg, boolean isRet, StringBuilder sb,String username);
        /**
         * Receives every failure except 1003 and 1004, which go to getMobileUserInfoSuccess with
         * isRet false. The code is -1 when the error body is not JSON.
         */
        void getMobileUserInfoFailed(int code, String msg);

        void getIdentifyingCodeSuccess(Object result);
        void getIdentifyingCodeFailed(int code, String msg);

        void appealMobileSuccess(Object result);
        /**
         * Code 1002 never arrives here; it is shown as a toast instead. -1 means the error body
         * could not be parsed.
         */
        void appealMobileFailed(int code, String msg);
    }
}
