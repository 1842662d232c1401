/*
 * Process-wide holder for the lesson coaching module. getInstance lazily creates one shared
 * manager, and setContext stores the context that getApplication casts back. getApi returns a
 * LessonCoachApi that is built once and cached in a SparseArray, and release finishes the
 * AppEngine2 activity stack.
 */
package com.iflytek.lessoncoach.manager;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.lessoncoach.api.LessonCoachApi;

/**
 * 课堂精讲业务管理器
 * @Package com.iflytek.lessoncoach.manager
 *
 */
public final class LessonCoachManager {
	private SparseArray<ActivityStackType> moduleCache=null;
	private Context appContext;
	
	public LessonCoachManager(){
		moduleCache=new SparseArray<ActivityStackType>();
	}
	
	private static volatile LessonCoachManager instance=null;
	/**
	 * 获取实例
	 */
	public static  LessonCoachManager  getInstance(){
		// Double-checked locking: the volatile field lets the unlocked check see a fully built
		// instance, and the second check inside the lock stops two threads from each creating one.
		if(instance==null){
			synchronized (LessonCoachManager.class) {
				if(instance==null){
					instance=new  LessonCoachManager();
				}
			}
			
		}
		return instance;
	}
	/**
	 * 获取课堂精讲API
	 */
	public LessonCoachApi getApi(){
		return (LessonCoachApi) getModule((byte) 1);
	}
	
	/**
	 * 获取功能服务
	 */
	public ActivityStack getCoreService(){
		return AppEngine2.getInstance().getActivityStack();
	}
	

	public void setContext(Context context) {
		appContext=context;
	}
	
	public  Application getApplication(){
		// Returns null before setContext runs, and throws ClassCastException if the stored context
		// is not an Application.
		return (Application) appContext;
	}
	
	public void release(){
		//销毁Activity堆栈
		getCoreService().finishAllInternal();
	}
	
	// 按key缓存模块实例，1为课堂精讲API
	private ActivityStackType getModule(byte key){
		ActivityStackType result;
		// SparseArray.get returns null for an absent key, which triggers the creation below.
		result=moduleCache.get(key);
		
		if(result==null){
			switch (key) {
			case 1:
				result=new LessonCoachApi();
				break;
			}
			// Caching the result means getApi hands back the same LessonCoachApi on every later
			// call.
			moduleCache.put(key, result);
		}
		return result;
	}
}
