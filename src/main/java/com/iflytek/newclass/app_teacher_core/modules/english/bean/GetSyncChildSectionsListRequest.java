/*
 * Carries the token, booklet code and chapter code for a BaseRequest, through plain getters and
 * setters with no checks, so any field that is never set stays null.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSyncChildSectionsListRequest extends BaseRequest {
    private String token;
    private String bookletCode;
    private String chapterCode;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBookletCode() {
        return bookletCode;
    }

    public void setBookletCode(String bookletCode) {
        this.bookletCode = bookletCode;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public void setChapterCode(String chapterCode) {
        this.chapterCode = chapterCode;
    }

    @Override
    public String toString() {
        // Lists the three fields in declaration order, each in single quotes, so a null field
        // prints as 'null'.
        return "GetSyncChildSectionsListRequest{" +
                "token='" + token + '\'' +
                ", bookletCode='" + bookletCode + '\'' +
                ", chapterCode='" + chapterCode + '\'' +
                '}';
    }
}
