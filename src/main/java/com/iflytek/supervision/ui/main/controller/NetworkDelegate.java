/*
 * Supplies the years, the grades with their subjects, and the class roles that the supervision
 * filters need. It prefers a per-user cache and falls back to the server. loadGradesAndSubjects
 * reads the cache on an IO thread; a hit builds the role manager and reports success on the main
 * thread, while a miss or any error in that step calls requestFromServer. The server reply is
 * checked, cached and turned into a new role manager on a new thread before the result reaches the
 * callback on the main thread. hasPermission answers from the role manager built most recently.
 */
package com.iflytek.supervision.ui.main.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.supervision.registry.ServiceRegistry;
import com.iflytek.supervision.ui.main.model.ClassRole;
import com.iflytek.supervision.ui.main.model.HttpEntity_GradeSubject;
import com.iflytek.supervision.ui.main.model.SupervisionFilterItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NetworkDelegate {
    /**
     * The logged-in user's id is appended to this prefix, so each user has a separate cache entry.
     */
    private static final String ROLE_CACHE_PREFIX = "SUPERVISION_ROLE_";

    /**
     * Null until cache or server data has been read. It is assigned on the worker thread before
     * the result is emitted, so it is in place when onSuccess runs.
     */
    SupervisionRoleMgr roleMgr;

    /**
     * Only the latest subscription of each kind is kept for dispose.
     */
    Disposable cacheDisposable, networkDisposable;

    public Context context;

    public NetworkDelegate(Context context) {
        this.context = context;
    }

    public boolean hasPermission(String grade, String subject) {
        // Returns false before any roles have been read.
        return roleMgr != null && roleMgr.hasPermission(grade, subject);
    }

    public void dispose() {
        // Skips subscriptions that were never created or are already disposed.
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) cacheDisposable.dispose();
        if (networkDisposable != null && !networkDisposable.isDisposed()) networkDisposable.dispose();
    }

    /**
     * A cache hit ends the load with no server request and no onStartLoading. Fresh data is
     * fetched only once the entry expires or cannot be read.
     */
    public void loadGradesAndSubjects(@NonNull final OnGradeAndSubjectRequestCallback callback) {

        //先读取缓存,再去取数据
        Observable.create(new ObservableOnSubscribe<CacheBody>() {
            @Override
            public void subscribe(ObservableEmitter<CacheBody> e) throws Exception {
                CacheBody cache = readCache();

                // A miss is signalled through onError so that it reaches requestFromServer.
                // Exceptions thrown inside subscribe, such as while building the role manager,
                // take the same path.
                if (cache != null) {
                    roleMgr = SupervisionRoleMgr.fromClassRoles(cache.roleList);

                    e.onNext(cache);
                    e.onComplete();
                } else e.onError(new Throwable());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CacheBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        cacheDisposable = d;
                    }

                    @Override
                    public void onNext(CacheBody value) {
                        //缓存中有数据
                        if (value != null) callback.onSuccess(value.years, value.gradesAndSubjects);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every cache failure becomes a server request, so this observer never
                        // reports a failure itself.
                        requestFromServer(callback);
                    }

                    @Override
                    public void onComplete() {
                        //ignore
                    }
                });
    }

    final void requestFromServer(@NonNull final OnGradeAndSubjectRequestCallback callback) {
        // onStartLoading fires only on the server path. Server errors pass to onFailed with the
        // server's own code and message.
        callback.onStartLoading();
        ServiceRegistry.getInstance().getSupervisionApi()
                .getAuthList(GlobalVariables.getToken(), GlobalVariables.getSchoolId(), new DataCallback<HttpEntity_GradeSubject>(this) {
                    @Override
                    public void onData(HttpEntity_GradeSubject data) {
                        processSubjectData(data, callback);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        callback.onFailed(errCode, msg);
                    }
                });
    }

    private void processSubjectData(final HttpEntity_GradeSubject data, @NonNull final OnGradeAndSubjectRequestCallback callback) {
        // Runs the checks, the cache write and the role parsing off the callback thread. Grades
        // and years must both be non-empty, while roles are not checked. Empty data, or any
        // exception thrown here, reaches the callback as onFailed(-1, "EmptyData").
        Observable.create(new ObservableOnSubscribe<CacheBody>() {
            @Override
            public void subscribe(ObservableEmitter<CacheBody> e) throws Exception {
                List<SupervisionFilterItem.SupervisionGradeInfo> grades = data.grade;
                List<SupervisionFilterItem.Year> years = data.toYear();
                List<ClassRole> roles = data.toRoles();

                if (!CollectionUtils.isEmpty(grades) && !CollectionUtils.isEmpty(years)) {

                    //缓存
                    saveCache(years, grades, roles);

                    //初始化权限数据
                    roleMgr = SupervisionRoleMgr.fromClassRoles(roles);

                    // The cache is written and the role manager rebuilt before success is emitted,
                    // so the next load can start from the cache.
                    e.onNext(new CacheBody(years, grades, roles));
                    e.onComplete();
                } else {
                    e.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CacheBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        networkDisposable = d;
                    }

                    @Override
                    public void onNext(CacheBody value) {
                        if (value != null) callback.onSuccess(value.years, value.gradesAndSubjects);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailed(-1, "EmptyData");
                    }

                    @Override
                    public void onComplete() {
                        //ignore
                    }
                });
    }

    final void saveCache(List<SupervisionFilterItem.Year> years,
                         List<SupervisionFilterItem.SupervisionGradeInfo> gradesAndSubjects,
                         List<ClassRole> roleList) {
        // Serializes the three lists with Gson under the current user's key, replacing any earlier
        // entry.
        String cacheId = ROLE_CACHE_PREFIX + GlobalVariables.getLoginResult().getUser().getId();
        CacheBody body = new CacheBody(years, gradesAndSubjects, roleList);
        String json = new Gson().toJson(body);

        ACache.get(context).put(cacheId, json, 3600 * 24);//24H
    }

    final CacheBody readCache() {
        // Returns null for a missing or empty entry, and also for JSON that Gson fails to parse.
        // Either way the load goes to the server instead of failing.
        String cacheId = ROLE_CACHE_PREFIX + GlobalVariables.getLoginResult().getUser().getId();
        String json = ACache.get(context).getAsString(cacheId);

        if (!StringUtils2.isEmpty(json))
            try {
                return new Gson().fromJson(json, CacheBody.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        return null;
    }

    /**
     * Results from the cache and from processSubjectData arrive on the Android main thread through
     * observeOn.
     */
    public interface OnGradeAndSubjectRequestCallback {
        void onStartLoading();

        void onSuccess(List<SupervisionFilterItem.Year> years, List<SupervisionFilterItem.SupervisionGradeInfo> gradesAndSubjects);

        void onFailed(int errCode, String msg);
    }

    /**
     * Gson uses these field names as JSON keys. Renaming a field makes older cache entries read
     * back with that list null.
     */
    static class CacheBody {
        List<SupervisionFilterItem.Year> years;
        List<SupervisionFilterItem.SupervisionGradeInfo> gradesAndSubjects;
        List<ClassRole> roleList;

        CacheBody(List<SupervisionFilterItem.Year> years,
                  List<SupervisionFilterItem.SupervisionGradeInfo> gradesAndSubjects,
                  List<ClassRole> roleList) {
            this.years = years;
            this.gradesAndSubjects = gradesAndSubjects;
            this.roleList = roleList;
        }
    }
}
