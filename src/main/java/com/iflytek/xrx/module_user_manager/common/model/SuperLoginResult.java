/*
 * Maps a login reply in three levels, reply to result to user. Only getters exist, so nothing in
 * these classes sets the fields.
 */
package com.iflytek.xrx.module_user_manager.common.model;

/**
 * Reply of the shell's login url (key_cur_login_url), read for its new token:
 * {"errorCode":0,"errorInfo":"","result":{"user":{"id":"..","token":".."}}}.
 */
public class SuperLoginResult {

    /**
     * Unset, errorCode reads 0 and errorInfo, result and user stay null, so a reply without result
     * leaves getResult null.
     */
    private int errorCode;
    private String errorInfo;
    private Result result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private User user;

        public User getUser() {
            return user;
        }
    }

    /**
     * User is nested in the reply class, not in Result, though Result holds one.
     */
    public static class User {
        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
