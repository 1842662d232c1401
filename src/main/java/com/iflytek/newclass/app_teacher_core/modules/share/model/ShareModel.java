/*
 * Serializable holder for share content: an icon as resource id or URL, a title, a link and a
 * message text.
 */
package com.iflytek.newclass.app_teacher_core.modules.share.model;

import java.io.Serializable;

public class ShareModel implements Serializable {
    public int iconResId;
    public String title;
    public String url;
    public String message;
    public String iconUrl;
}
