/*
 * Singleton registry that lazily builds and caches modules by byte id and gives access to the
 * activity stack and the application context. setContext must receive the Application before
 * getApplication is called, because getApplication casts the stored context. destroy finishes all
 * activities through the activity stack.
 */
package com.iflytek.supervision.registry;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.supervision.manager.SupervisionNetworkApi;

public final class ServiceRegistry {

	private SparseArray<ActivityStackType> mModules = null;

	private static ServiceRegistry sInstance;

	private Context mContext;

	public ServiceRegistry() {
		mModules = new SparseArray<>();
	}

	public static ServiceRegistry getInstance() {
		if (sInstance == null) {
			synchronized (ServiceRegistry.class) {
				if (sInstance == null) {
					sInstance = new ServiceRegistry();
				}
			}
		}
		return sInstance;
	}

	public SupervisionNetworkApi getSupervisionApi() {
		// Works because getModule maps id 1 to a SupervisionNetworkApi.
		return (SupervisionNetworkApi) getModule((byte) 1);
	}

	public ActivityStack getCoreManager() {
		return AppEngine2.getInstance().getActivityStack();
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Application getApplication() {
		// Returns null if setContext was never called, and the cast fails for a non-Application
		// context.
		return (Application) mContext;
	}

	public void destroy() {
		getCoreManager().finishAllInternal();
	}

	// Lazily creates and caches the module for the given id; 1 is the supervision network module
	private ActivityStackType getModule(byte moudleID) {
		// The byte id is widened to the SparseArray's int key.
		ActivityStackType module = mModules.get(moudleID);
		if (module == null) {
			switch (moudleID) {
				case 1:
					module = new SupervisionNetworkApi();
					break;
			}
			// An id with no matching case leaves module null, and that null is stored and
			// returned.
			mModules.put(moudleID, module);
		}
		return module;
	}
}
