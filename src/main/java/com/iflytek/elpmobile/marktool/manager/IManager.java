/*
 * Contract for app managers: each one reports which ManagerType area it handles.
 */
package com.iflytek.elpmobile.marktool.manager;

public interface IManager {

    public enum ManagerType {
        //管理数据库
        DB,

        //管理网络
        NETWOTK,

        //跳转相关
        ACTIVITY,

        //管理账号
        ACCOUNT,

        //启动相关
        SPLASH
    }

    public ManagerType getManagerType();

}
