/*
 * Plain user record mapped to the tt_user table through the Table annotation. It holds the account
 * name, display name, expiry time and status.
 */
package com.iflytek.oauth.user;

import com.iflytek.oauth.annotation.Column;
import com.iflytek.oauth.annotation.Table;

@Table(name = "tt_user")
public class UserEntity {

    /**
     * The only field with a Column annotation. It is marked as the primary key and keeps every
     * other Column default.
     */
    @Column(primaryKey = true)
    private String accountName;

    private String displayName;

    private long expireTime;
    
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
