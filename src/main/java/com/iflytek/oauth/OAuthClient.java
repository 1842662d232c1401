/*
 * Singleton entry point for logging in against a ticket server and keeping the result on the
 * device. Each public login method starts a chain of TicketApi calls linked by callback objects.
 * First a TGT is obtained (by password, by third-party login, or from a stored or given value).
 * requestServiceTicket then exchanges it for a ticket, and requestServiceToken validates that
 * ticket. SaveAccountCallback hands the reply to the caller and then stores the login name with
 * the TGT. initialize must run before getInstance, and authorize opens AuthActivity with a
 * broadcast receiver when no TGT is stored.
 */
package com.iflytek.oauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.oauth.activity.AuthActivity;
import com.iflytek.oauth.config.UrlConfig;
import com.iflytek.oauth.db.DbManager;
import com.iflytek.oauth.util.DeviceInfo;
import com.iflytek.oauth.log.LoginLog;
import com.iflytek.oauth.receiver.LoginReceiver;
import com.iflytek.oauth.request.AccountStore;
import com.iflytek.oauth.request.TicketApi;
import com.iflytek.oauth.user.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthClient {

    /**
     * Set once by initialize; getInstance throws until then.
     */
    private static OAuthClient instance;

    private String appId, appKey;

    /**
     * Package-private so the callback classes can pass it to AccountStore.
     */
    Context context;

	private String cachedTicket, cachedSecret, cachedAccount;

    /**
     * Set only on authorize's interactive path, where it is handed to the LoginReceiver.
     */
    private LoginListener loginListener;


    /**
     * Non-empty URLs overwrite the static UrlConfig fields, which are shared by everything that
     * reads them. A null or empty URL leaves the current value in place.
     */
    private OAuthClient(Context context, String appId, String appKey, String url, String passUrl){
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        if(!TextUtils.isEmpty(url)) {
            UrlConfig.loginUrl = url;
        }
        if(!TextUtils.isEmpty(passUrl)) {
            UrlConfig.authUrl = passUrl;
        }
        DbManager.init(context, "db_eduoauth", 1);
        DbManager.getInstance().register(UserEntity.class);

    }

    /**
     * 获取SDK单例，未注册时抛出异常
     */
    public static OAuthClient getInstance(){
    	
    	if(instance==null){
    		throw new NullPointerException("您还没有注册SDK单例，在使用SDK前，请先在APPlication中调用registInstance接口");
    	}else{
    		return instance;
    	}
    	
    }

    /**
     *  注册SDK单例
     *
     * @param context 上下文Context对象
     * @param appId 应用ID
     * @param appKey 应用Key
     * @param loginUrl 登陆地址(不需要登陆操作传null即可)
     * @param authUrl 临时授权地址（不需要登陆操作传null即可）
     */
	 public static OAuthClient initialize(Context context, String appId,
                                          String appKey,String loginUrl,String authUrl) {
        // Only the first call builds the client. Later calls return the existing instance and
        // ignore their arguments.
        if (instance == null) {
            synchronized (OAuthClient.class) {
                if (instance == null) {
                    instance = new OAuthClient(context, appId, appKey,
                            loginUrl,authUrl);
                }
            }
        }
        return instance;
    }

	/**
	 * 发送登录或授权请求
	 */
	private void sendAuthRequest(String userName, String password,
			String key, String extra, AuthCallback callback) {
		// The third argument fills TicketApi's key slot; loginWithPassword passes its clientType
		// there and an empty extra.
		TicketApi.login(context, userName, password, appId, key, extra, callback);
	}

	/**
	 * 验证AuthActivity是否在AndroidManifest.xml中声明
	 */
	private boolean isAuthActivityDeclared(Activity activity) {
		// Returns true or throws. A missing declaration is logged with a sample manifest entry and
		// then raised as a NullPointerException, so callers never see false.
		try {
			ComponentName cn = new ComponentName(activity.getPackageName(), "com.iflytek.oauth.activity.AuthActivity");
			activity.getPackageManager().getActivityInfo(cn, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			LoginLog.logError("openSDK_LOG.Tencent", "AndroidManifest.xml 没有检测到com.iflytek.oauth.AuthActivity" + ""
					+ "没有在AndroidManifest.xml中检测到com.iflytek.oauth.AuthActivity," + "请加上com.iflytek.oauth.AuthActivity"
					+ "\n配置示例如下: \n" + "<activity\n" + "     android:name=\"com.iflytek.oauth.AuthActivity\"\n"
					+ "     android:noHistory=\"true\"\n" + "     android:launchMode=\"singleTask\">\n"
					+ "<intent-filter>\n" + " <action android:name=\"android.intent.action.VIEW\" />\n"
					+ "    <category android:name=\"android.intent.category.DEFAULT\" />\n"
					+ " <category android:name=\"android.intent.category.BROWSABLE\" />\n" + " </intent-filter>\n"
					+ "</activity>");
		}
		throw new NullPointerException("manifest配置错误，请按照接入文档，在manifest中正确配置AuthActivity");
	}

	/**
	 * 查询SP或数据库中的最新用户信息
	 */
	private UserEntity getCurrentAccount() {
		// Passes an empty user name to AccountStore.loadAccount. Callers treat the returned
		// entity's display name as the stored TGT.
		return AccountStore.loadAccount(context, "");
	}

	/**
	 * 使用TGT实时获取Ticket和Token，并存储到本地
	 */
	 final void requestServiceTicket(final String tgt, final AuthCallback callback) {
		// Step two of every chain. TicketCallback keeps tgt so it can be validated and saved along
		// with the ticket that comes back.
		fetchTgt(tgt, new TicketCallback(this, tgt, callback));
	}

	private void loginAndCheckCode(final String userName, final String password,
			final String clientLan, final AuthCallback callback) {
		// ErrorCodeCallback sits between TicketApi and the caller, so a code 1003 failure clears
		// the stored TGT for userName before the caller hears of it.
		TicketApi.delayTgt(context, userName, password, clientLan,
				new ErrorCodeCallback(this, callback, userName));
	}

	/**
	 * 第三方扩展参数登录时调用
	 *
	 * @param userName
	 * @param password
	 * @param loginType
	 * @param key
	 * @param passUrl
	 * @param callback
	 */
	private void requestAuthExtended(String userName, String password,
			String loginType, String key, String passUrl, AuthCallback callback) {

		TicketApi.loginByThirdParty(context, userName, password,
				appId, loginType, key, passUrl, callback);
	}

	/**
	 * 使用TGT请求Ticket
	 * 
	 * @param callback
	 */
	private void fetchTgt(final String userName, final AuthCallback callback) {
		// The userName parameter receives the TGT from requestServiceTicket; it is sent with
		// appKey to get a service ticket.
		TicketApi.getServiceTicket(context, userName, appKey, callback);
	}

	/**
	 * 使用TGT和Ticket请求登录信息
	 * 
	 * @param tgt
	 *            必填参数
	 * @param ticket
	 * @param clientType
	 * @param callback
	 */
	final void requestServiceToken(String tgt,
			String ticket, String clientType, AuthCallback callback) {
		// TicketCallback calls this with an empty clientType and a SaveAccountCallback, which
		// receives the validation reply.
		TicketApi.validateServiceTicket(context, appId, tgt, ticket,
				appKey, clientType, callback);
	}
	/**
	 * The context parameter shadows the field. A JSONException from put is only logged, so the
	 * returned text may lack later keys. Otherwise it has deviceId, clientType "app" and mac.
	 */
	public String buildDeviceInfoJson(Context context) {
		JSONObject deviceJson = new JSONObject();
		String deviceId = DeviceInfo.getDeviceId(context);
		String mac = DeviceInfo.getMacAddress(context);
		try {
			deviceJson.put("deviceId", deviceId);
			deviceJson.put("clientType", "app");
			deviceJson.put("mac", mac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceJson.toString();
	}

	/**
	 * 获取数据库中存储的 TGT （TGT获取可能为空）
	 */
	public String getUserToken(String userName) {
		String token = "";
		// A null or empty name returns "" without looking anything up in the store.
		if (TextUtils.isEmpty(userName)) {
			return token;
		}
		UserEntity entity = AccountStore.loadAccount(context, userName);
		token = entity.getDisplayName();
		return token;
	}

	/**
	 * 登录授权：本地有TGT时静默登录，否则打开授权页面
	 * 
	 * @param callback
	 */
	public void authorize(Activity activity, LoginListener callback) {
		// A non-empty stored display name selects the silent path. It is sent as the password to
		// delayTgt, and AuthStartCallback then requests a service ticket with the same value.
		UserEntity user = getCurrentAccount();
		// TGT优先进行静默登录
		if (!TextUtils.isEmpty(user.getDisplayName())) {
			loginAndCheckCode(user.getAccountName(), user.getDisplayName(),
					"", new AuthStartCallback(this, user, callback, activity));

		} else {
			// Interactive path: the listener is kept and a LoginReceiver is registered for
			// ACTION_LOGIN_COMPLETE before AuthActivity opens, so the completion broadcast has a
			// receiver.
			this.loginListener = callback;
			// The flag overload of registerReceiver exists from API 33. RECEIVER_NOT_EXPORTED
			// stops other apps from delivering this broadcast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(new LoginReceiver(loginListener),
						new IntentFilter("ACTION_LOGIN_COMPLETE"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(new LoginReceiver(loginListener),
						new IntentFilter("ACTION_LOGIN_COMPLETE"));
			}
			if (isAuthActivityDeclared(activity)) {
				Intent intent = new Intent(context, AuthActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 应用登出调用
	 * 
	 * @param callBack
	 */
	public void refreshAccount(AuthCallback callBack) {
		// The stored display name is what gets deleted as the TGT. When none is stored, the
		// callback succeeds at once with an empty string and no request is sent.
		UserEntity user = getCurrentAccount();
		String userName = user.getDisplayName();
		if (TextUtils.isEmpty(userName)) {
            if(callBack != null) {
                callBack.onSuccess("");
            }
			return;
		}
		// AccountRefreshCallback clears the stored entry only after the deletion succeeds.
		TicketApi.deleteTgt(context, userName, "",
				new AccountRefreshCallback(this, callBack, user));
	}

	/**
	 * 使用TGT直接登录，刷新数据库和TGT
	 * @param callback
	 * @param tgt
	 */
	public void loginWithTgt(String tgt, AuthCallback callback) {
		// An empty or null TGT fails at once with code 999, and no request is sent.
		if (TextUtils.isEmpty(tgt)) {
			JSONObject backJson = new JSONObject();
			try {
				backJson.put("code", 999);
				backJson.put("message", "TGT不能为空");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.onFailure(backJson.toString());
		} else {
			UserEntity user = getCurrentAccount();
			// A TGT that differs from the stored one goes straight to requestServiceTicket. If the
			// stored value is "abc" and "abc" is given, the call goes through delayTgt instead,
			// and TgtRefreshCallback continues with data.tgt from that reply.
			if(!tgt.equals(user.getDisplayName())){
				requestServiceTicket(tgt, callback);
			}else{
				loginAndCheckCode(user.getAccountName(), tgt, "", new TgtRefreshCallback(this,callback));
			}
		}
	}


	/**
	 * 用户名密码登录
	 * 
	 * @param userName
	 * @param password
	 * @param clientType
	 * @param callback
	 */
	public void loginWithPassword(String userName, String password,String clientType, AuthCallback callback) {
		// If either field is empty, the call fails at once with code 999. Otherwise TgtCallback
		// turns the reply's data string into the TGT for requestServiceTicket.
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)){
			JSONObject backJson = new JSONObject();
			try {
				backJson.put("code", 999);
				backJson.put("message", "用户名密码不能为空");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.onFailure(backJson.toString());
		}else{
			sendAuthRequest(userName, password,clientType, "", new TgtCallback(this,callback));
		}
	}

	/**
	 * 使用第三方接口登录
	 * 
	 * @param userName
	 * @param password
	 * @param loginType
	 * @param key
	 * @param passUrl
	 * @param callback
	 */
	public void loginWithExtraParams(String userName, String password,
			String loginType, String key, String passUrl, AuthCallback callback) {
		// No local checks are made here. DataCallback reads the TGT from the reply's data field
		// and continues the same chain.
		requestAuthExtended(userName, password, loginType, key, passUrl, new DataCallback(this,callback));
	}
}
