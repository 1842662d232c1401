/*
 * Keeps one shared registry that creates report service objects on first request and caches them
 * by a byte type key. It also holds an application context and gives access to the framework
 * activity stack. getInstance builds the single instance with double-checked locking.
 * getReportService and getReportDataService both go through getService, which caches each service
 * in a SparseArray. getApplication casts the stored context, so setContext must be given an
 * Application first. reset finishes all activities through the core service.
 */
package com.iflytek.report.api2;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.report.api.AttentionStudentApi;
import com.iflytek.report.api.ReportNetworkManager;

public final class ReportManager {
    private static ReportManager instance;

    private Context context;
    
    /**
     * Cache of created services, keyed by the byte type widened to int; because it lives as long
     * as the singleton, each known type is built once.
     */
    private SparseArray<ActivityStackType> services=null;

    public ReportManager() {
        services=new SparseArray<ActivityStackType>();
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取试卷报告网络服务
     * @return 服务对象
     */
    public ReportNetworkManager getReportService(){
        return (ReportNetworkManager) getService((byte) 1);
    } 
    
    /**
     * 获取框架核心服务
     * @return 服务对象
     */
    public ActivityStack getCoreService(){
        return AppEngine2.getInstance().getActivityStack();
    }
    
    public AttentionStudentApi getReportDataService() {
    	return (AttentionStudentApi) getService((byte) 6);
    }
    
    public void setContext(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        return (Application) context;
    }
    
    public void reset(){
        getCoreService().finishAllInternal();
    }
    
    /**
     * 按类型返回缓存的服务实例，不存在时创建
     * @param type 1: 试卷报告服务, 6: 关注学生数据服务
     * @return 服务实例，未知类型时为 null
     */
    private ActivityStackType getService(byte type) {
        // An unknown type maps to null and that null is stored as well, so each later call for it
        // runs the switch again and still returns null.
        ActivityStackType service=services.get(type);
        if(service==null){
            switch(type){
                case 1:
                    service=new ReportNetworkManager();
                    break;
                case 6:
                	service = new AttentionStudentApi();
                	break;
                default:
                    break;
            }
            services.put(type, service);
        }
        return service;
    }
}
