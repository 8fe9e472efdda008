/*
 * Serves as the main-thread singleton through which a game calls this SDK for init, login,
 * payment, role reporting, lifecycle forwarding and prompts. Init writes the app id and key into
 * static AppConfig fields, subscribes push topics and reads manifest metadata, then runs an
 * InitTask, after a permission request on API 23 and up. Login and payment start their own
 * activities; a login response passed to handleLoginResult is copied into AppConfig and turned
 * into MSG_* codes posted to a main-looper handler. Guest play time is summed per uid in
 * preferences by startGuestTimer and stopGuestDealy, which must run as a pair.
 */
package com.galneza.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galneza.analysis.ANSManager;
import com.galneza.analysis.utils.GDTHelper;
import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.LoginMessageInfo;
import com.galneza.common.PaymentInfo;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.component.LoginAcivity;
import com.galneza.component.PaymentActivity;
import com.galneza.component.PermissionActivity;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.module.init.InitTask;
import com.galneza.module.point.FloatPointManager;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.push.PushClient;
import com.galneza.remote.ApiService;
import com.galneza.remote.SessionTracker;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ActionDispatcher;
import com.galneza.utils.FileUtils;
import com.galneza.utils.Logger;
import com.galneza.utils.MetaDataUtils;
import com.galneza.utils.PrefsHelper;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.SdkLifecycleManager;
import com.galneza.utils.StartupHelper;
import com.galneza.wight.ExitDialog;
import com.galneza.wight.FollowDialog;
import com.galneza.wight.ShowBoxDialog;
import com.galneza.wight.TimeDialog;

import java.util.HashMap;

public class SjyxSDK {
	/**
	 * Besides marking a failed login, this code is also the request code that payment uses for
	 * startActivityForResult.
	 */
	public final static int MSG_LOGIN_FAILED = 49001;
	public final static int MSG_SHOW_NOTICE = 491001;
	public final static int MSG_SHOW_ACCOUNT_INFO = 491002;
	public final static int MSG_SHOW_IDENTIFY = 491003;
	public final static int MSG_SHOW_ADULT_TIP = 491004;
	public final static int MSG_SHOW_LIMIT_TIP = 491005;
	public final static int MSG_PRIVACY_PROMPT = 491006;
	public final static int MSG_SHOW_GUEST_TIP = 491007;
	/**
	 * checkPayLimit also passes DIALOG_TYPE_LIMIT + 2, which is 5, a value outside these three
	 * constants.
	 */
	public final static int DIALOG_TYPE_TIP = 1;
	public final static int DIALOG_TYPE_WARN = 2;
	public final static int DIALOG_TYPE_LIMIT = 3;
	/**
	 * Bound to the main looper, so posted codes are handled on the UI thread whatever thread calls
	 * send; pending MSG_SHOW_IDENTIFY messages are cancelled by startGuestTimer and
	 * stopGuestDealy.
	 */
	public Handler handler=new MainHandler(this,Looper.getMainLooper());
	/**
	 * Set by initSdk (only when given an Activity), login and payment, so dialogs and preferences
	 * use the activity handed in most recently; it is null before any of these runs.
	 */
	Activity currentActivity;
	/**
	 * Static, so the welcome screen is considered only on the first startWelcomanie call in a
	 * process.
	 */
	private static boolean firstLaunch = true;
	static SjyxSDK instance = null;
	/**
	 * Shared by login and payment(…, listener), so it holds whichever of the two listeners was set
	 * last.
	 */
	static ApiListenerInfo loginListener;
	static UserApiListenerInfo userListener;
	private ExitDialog exitDialog;
	private FollowDialog followDialog;
	private ApiListenerInfo followListener;
	TimeDialog timeDialog;
	IdentifyHelper identifyHelper = null;
	static ApiListenerInfo identifyListener;

	/**
	 * Does nothing when no activity is known; the callback is set before dispatch so the
	 * dispatcher's result reaches DialogCallback.
	 */
	private void showStateDialog(int dialog_type) {
		if (currentActivity != null)
		{
			ActionDispatcher.getInstance().setCallback(new DialogCallback(this));
			ActionDispatcher.getInstance().dispatch(currentActivity, dialog_type);
		}
	}

	private SjyxSDK() {
		identifyHelper = new IdentifyHelper();
	}

	/**
	 * AppConfig.appId and appKey must be set here before reportExtData or statsEvent run, since
	 * both read them to build their requests.
	 */
	private void initSdk(Context context, int appId, String appKey, String agent, Boolean isDebug,
			InitListener initListener) {
		PushClient.subscribedTopics(context, appId, FileUtils.getAgent(context));
		SdkLifecycleManager.getInstance().init(context, appId, appKey, agent, isDebug, initListener);
		// initInterface also accepts other contexts; only an Activity becomes the current one.
		if (context instanceof Activity)
			currentActivity = (Activity) context;
		AppConfig.appId = appId;
		AppConfig.appKey = appKey;
		new StartupHelper(context).run();
		initRh(context);
	}
	/**
	 * Posts only when a current user exists; the request is built from the uid, roleName, serverId
	 * and roleLevel, and its reply goes to ReportCallback.
	 */
	private static void reportExtData(Context context, String agent, String type, String roleId, String serverId,
			String roleLevel, String roleName, String serverName, String extra1, String extra2, String extra3) {
		UserInfo current = UserManager.getInstance().getCurrentUser();
		if (current != null) {
			String uid = current.uid;
			HashMap params = ParamBuilder.buildRoleParams(context, uid, roleName, serverId, roleLevel);
			ApiService.getInstance().postData(uid, "" + AppConfig.appId, AppConfig.appKey, params)
					.enqueue(new ReportCallback(AppConfig.appKey, null));
		}
	}
	/**
	 * On failure only MSG_LOGIN_FAILED is posted and data stays null, so the block below is
	 * skipped; a success with null data posts nothing at all.
	 */
	void handleLoginResult(ApiResponse<LoginResponse> response) {

		LoginResponse data = null;
		if (response.isSuccess()) {
			data = response.getData();
		} else {
			LoginMessageInfo msg = new LoginMessageInfo();
			msg.setResult("fail");
			msg.setMessage(response.getMessage());
			send(MSG_LOGIN_FAILED ,msg);
		}

		if (data != null) {
			// The old user is cleared before the new ids are stored, so no stale account survives
			// a relogin.
			UserManager.getInstance().clearUser();
			LoginMessageInfo msg = new LoginMessageInfo();
			msg.setResult(response.isSuccess() ? "success" : "fail");
			msg.setMessage(response.getMessage());
			msg.setUid(data.getUid());
			msg.setSign(data.getSign());
			msg.setUserName(data.getUserName());
			msg.setToken(data.getToken());
			msg.setUserType(data.getUserType());
			msg.setTimestamp(data.getTimestamp());
			msg.setAge(data.x);
			AppConfig.token = data.getToken();
			AppConfig.EncryptToken=data.getEncryptToken();
			AppConfig.userType = data.getUserType();
			AppConfig.realName = data.getRealName();
			AppConfig.sessionKey = data.getSessionKey();
			AppConfig.mobile = data.getMobile();
			AppConfig.identifyConfig = data.identifyConfig;
			AppConfig.payLimit = data.payLimit;
			// The account id is stored first; when pendingUidSync is set, it is replaced by the
			// uid further down.
			UserManager.getInstance().setUserId(data.getAccountId());
			// Posted before the success message, so on the same looper the privacy prompt is
			// handled first.
			if ("1".equals(AppConfig.privacyItemsDao.value)){
				Logger.debug("AppConfig.privacyItemsDao==========>"+ AppConfig.privacyItemsDao.value);
				send(MSG_PRIVACY_PROMPT);
			}
			// Code 1 carries the filled login result to the handler.
			send(1, msg);
			FloatConfig floatConfig = data.getFloatConfig();
			if (floatConfig != null) {
				Logger.debug("zkey==========>" + floatConfig.zkey);
				FloatPointManager.getInstance().setup(currentActivity, floatConfig, true);
			}

			// A notice is posted only when its message is neither null nor empty.
			if (data.getNoticeInfo().getMessage()!=null && !data.getNoticeInfo().getMessage().equals("")){
				send(MSG_SHOW_NOTICE,data.getNoticeInfo());
			}

			// Traced: identity enabled alone gives 2, phone binding alone gives 1, both give 3,
			// which is clamped to 2, neither gives 0.
			int eventCode = 0;
			if (data.identifyConfig.settings.enabled) {
				eventCode = 2;
			}
			if (data.needsPhoneBind()) {
				eventCode++;
			}
			if(eventCode==3){
				eventCode = 2;
			}
			// Popup times are saved under a shared file name, not per uid like the guest duration.
			PrefsHelper prefsHelper = new PrefsHelper(currentActivity);
			prefsHelper.put("account_file_name", "pupuptime_mobile", data.popupTime.mobile);
			prefsHelper.put("account_file_name", "pupuptime_idcard", data.popupTime.idCard);
			if (data.getUserType() == 1) {
				send(MSG_SHOW_ACCOUNT_INFO,data.getBindInfo());
			}

			if (AppConfig.pendingUidSync) {
				UserManager.getInstance().setUserId(data.getUid());
				AppConfig.pendingUidSync = false;
			}

			// Only one of these three branches runs: the adult tip wins over the limit tip, which
			// wins over the identity prompt.
			if (UserManager.getInstance().isIdentifyRequired(data.getUid()) && AppConfig.userType == 1) {
				send(MSG_SHOW_ADULT_TIP, null);
			}else if (data.limited) {
				send(MSG_SHOW_LIMIT_TIP, null);
			} else if (eventCode != 0) {
				Logger.debug("identifyShowFlag！=0==========>");
				// In strict mode a type-1 user with eventCode 2 gets a delayed prompt through the
				// guest timer instead of an immediate one.
				if (AppConfig.identifyConfig != null && AppConfig.identifyConfig.settings.strict && eventCode == 2
						&& data.getUserType() == 1) {
					startGuestTimer(data.getUid());
				} else {
					Logger.debug("SHOW_IDENTIFY==========>");
					send(MSG_SHOW_IDENTIFY,eventCode);
				}
			}
			// A follow-up state dialog runs only when the response names one, and only if an
			// activity is known.
			if (response.next != null) {
				showStateDialog(response.next.nextResponse);
			}
			PushClient.setUid(currentActivity, data.getUid());
			GDTHelper.register(data.getUid());
		}
	}
	/**
	 * Example: guestDelaySeconds 600 gives a cap of 600000; a stored duration of 450000 schedules
	 * the prompt 150000 ms later, while 600000 or more posts it at once. Nothing happens without
	 * identifyConfig.
	 */
	private void startGuestTimer(String uid) {
		long identifyDelayMax = 0;
		if (AppConfig.identifyConfig != null) {
			PrefsHelper prefsHelper = new PrefsHelper(currentActivity);
			long timeStamp = System.currentTimeMillis();
			long guestDealyLength = prefsHelper.getLong("account_file_name_" + uid, "guestduration", 0L);
			// This start time is what stopGuestDealy later subtracts to add the elapsed session to
			// the stored duration.
			prefsHelper.put("account_file_name_" + uid, "timestemp", timeStamp);
			identifyDelayMax = AppConfig.guestDelaySeconds * 1000;
			Logger.info("guestDealy duration=" + guestDealyLength + " delayMax=" + identifyDelayMax + " uid=" + uid);
			if (guestDealyLength >= identifyDelayMax) {
				send(MSG_SHOW_IDENTIFY,2);
			} else {
				long delayInterval = identifyDelayMax - guestDealyLength;
				if (delayInterval >= 0) {
					// Dropping any queued prompt first keeps repeated starts from stacking several
					// identity dialogs.
					handler.removeMessages(MSG_SHOW_IDENTIFY);
					send( MSG_SHOW_IDENTIFY, 2, delayInterval);
				}
			}
		}
	}
	/**
	 * Returns true when the payment must be blocked: a negative limit blocks nothing, 0 blocks
	 * every payment.
	 */
	private boolean checkPayLimit(SjyxPaymentInfo mPaymentInfo) {
		if (AppConfig.payLimit < 0) {
			return false;
		}

		if (AppConfig.payLimit == 0) {
			showDialog(DIALOG_TYPE_LIMIT);
			return true;
		}

		// Example: limit 50 and amount "68.00" show dialog type 5 and block; an amount that fails
		// to parse is logged and the payment goes ahead.
		try {
			double amount = Double.parseDouble(mPaymentInfo.getAmount());
			if (amount > AppConfig.payLimit)
			{
				showDialog(DIALOG_TYPE_LIMIT + 2);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	public static void applicationDestroy(Context mContext) {
		SdkLifecycleManager.getInstance().onApplicationDestroy(mContext);
	}

	/**
	 * Besides forwarding, this creates the PVStatistics instance for the application context.
	 */
	public static void applicationInit(Context mContext) {
		SdkLifecycleManager.getInstance().onApplicationInit(mContext);
		PVStatistics.getInstance(mContext);
	}

	/**
	 * Tip and warn dialogs replace the tracked timeDialog so only one of them shows; other types
	 * open an untracked dialog each time.
	 */
	final void showDialog(int dialog_type) {
		if (dialog_type==DIALOG_TYPE_TIP||dialog_type==DIALOG_TYPE_WARN) {
			if (timeDialog != null && timeDialog.isShowing()) {
				timeDialog.dismiss();
				Logger.info("timeDialog dismiss");
			}
			timeDialog = new TimeDialog(currentActivity);
			timeDialog.show(dialog_type);
		}else{
			(new TimeDialog(currentActivity)).show(dialog_type);
		}
	}

	/**
	 * All four conditions must hold; an exception while reading them, such as from null settings,
	 * yields false.
	 */
	private boolean needsGuestDelay() {
		boolean flag = false;
		try {
			if (AppConfig.identifyConfig != null 
					&& AppConfig.identifyConfig.settings.strict
					&& AppConfig.identifyConfig.settings.enabled 
					&& AppConfig.userType == 1) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * A ttActivateLevel of 0 or less disables this whole method, including the register event
	 * below.
	 */
	public static void didUpRegisterEventByLevel(Context mContext, String level, String eventId) {
		if (AppConfig.ttActivateLevel <= 0) {
			return;
		}

		// A null or non-numeric level leaves roleLevel at 0.
		int roleLevel = 0;
		try {
			roleLevel = Integer.parseInt(level);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Example: ttActivateLevel 10 and level "12" start the analytics once, only when rhAppId
		// is 0 and isFirstInit is still set.
		if (roleLevel >= AppConfig.ttActivateLevel) {
			if (AppConfig.rhAppId == 0 && AppConfig.isFirstInit) {
				ANSManager.getInstance(mContext).initAll(mContext,
						FileUtils.getAgent(mContext), null, ANSManager.TYPE_TOUTIAO_SINGLE);
				ANSManager.getInstance(mContext)
						.onResume(mContext);
				AppConfig.isFirstInit = false;
			}
		}

		// The register event is sent once per process, on "levelUp" at or above ttRegLevel, and
		// only without an rh app id.
		if (("levelUp".equals(eventId)) && (roleLevel >= AppConfig.ttRegLevel) && (AppConfig.rhAppId == 0)
				&& !AppConfig.isSendRegister) {
			ANSManager.getInstance(mContext).pushRegister();
			AppConfig.isSendRegister = true;
		}
	}

	/**
	 * Off the main thread this only prints a stack trace and still returns the instance.
	 */
	public static SjyxSDK getInstance() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				throw new Exception("The SDK must use in the main thread");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			synchronized (SjyxSDK.class) {
				if (instance == null) {
					instance = new SjyxSDK();
				}
			}

		}

		return instance;
	}

	/**
	 * 报备角色登录信息 / 创建角色信息
	 */
	public static void setExtData(Context mContext, String extKey, String type, String roleId, String serverId,
			String roleLevel, String roleName, String serverName, String extra1, String extra2, String extra3) {
		// Role fields are stored first so later code in this call and elsewhere reads the current
		// role; only "enterServer" also pushes role info. Level events, lifecycle forwarding and
		// the server report follow in that order.
		AppConfig.roleId = roleId;
		AppConfig.serverId = serverId;
		AppConfig.roleLevel = roleLevel;
		AppConfig.roleName = roleName;
		AppConfig.serverName = serverName;
		if ("enterServer".equals(type)) {
			PushClient.setRoleInfo(mContext, FileUtils.getChannelId(mContext), roleId, serverId, roleName, serverName,
					roleLevel);
		}
		didUpRegisterEventByLevel(mContext, roleLevel, type);

		SdkLifecycleManager.getInstance().setExtData(mContext, extKey, type, roleId, serverId, roleLevel, roleName,
				serverName, extra1, extra2, extra3);

		reportExtData(mContext, FileUtils.getAgent(mContext), type, roleId, serverId, roleLevel, roleName, serverName,
				extra1, extra2, extra3);

	}

	public static void setExtData(Context mContext, String extKey, String type, String roleId, String serverId,
			String roleLevel, String roleName, String serverName, String extra1, String extra2, String extra3,
			long timeStart, long timeEnd) {
		// timeStart and timeEnd are not passed on.
		setExtData(mContext, extKey, type, roleId, serverId, roleLevel, roleName, serverName, extra1, extra2, extra3);
	}

	public static void startWelcomanie(Activity mContext) {
		SdkLifecycleManager.getInstance().onWelcome(mContext);

		if (firstLaunch) {
			// The welcome screen is skipped for the "jbg" and "gs" channels, though firstLaunch is
			// still cleared for them.
			if (!"jbg".equals(ChannelConfig.channel) && !"gs".equals(ChannelConfig.channel)) {
				FileUtils.showWelcome(mContext, "sjwecome", 3000);
			}
			firstLaunch = false;
		}
	}

	public void exit(Activity mContext, ExitListener listener) {
		SdkLifecycleManager.getInstance().onExit(mContext, listener);
		// A new ExitDialog is built on each call; ExitCallback gets the listener and activity.
		exitDialog = new ExitDialog(mContext, new ExitCallback(this, listener, mContext));
		exitDialog.show();
	}

	public String getAgent(Activity activity) {
		return FileUtils.getAgent(activity);
	}

	public int getLoginState(Activity activity) {
		// The user manager is initialised with the activity before the current user is read; 1
		// means logged in, 0 means no user or not logged in.
		UserManager.getInstance().init(activity);
		UserInfo user = UserManager.getInstance().getCurrentUser();
		if (user != null && user.loggedIn) { // 判断是否登陆
			return 1;
		}
		return 0;
	}

	public String getVersion() {
		return AppConfig.sdkVersion;
	}

	/**
	 * Only shijianchuo is read: with startTime 1000, "1500" returns true; empty or non-numeric
	 * input returns false.
	 */
	public boolean hasFollow(Context context, String ziDaima, String nimingbiaoshi, String shijianchuo, String fenbao,
			String guanggaoye, String weixingui, String dingwei, String Shebeixinxi) {

		boolean hasOpen = false;
		if (!TextUtils.isEmpty(shijianchuo)) {
			try {
				long currentTime = Long.parseLong(shijianchuo);
				if (AppConfig.followConfig != null && AppConfig.followConfig.enabled
						&& AppConfig.followConfig.startTime <= currentTime) {
					hasOpen = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return hasOpen;
	}

	/**
	 * An empty configured startTime counts as 0, so any parsed shijianchuo of 0 or more passes
	 * when enabled.
	 */
	public boolean hasShowBox(Context context, String ziDaima, String nimingbiaoshi, String shijianchuo, String fenbao,
			String guanggaoye, String weixingui, String dingwei, String Shebeixinxi) {

		boolean hasOpen = false;
		if (!TextUtils.isEmpty(shijianchuo)) {
			try {
				long currentTime = Long.parseLong(shijianchuo);
				long startTime = 0;
				if (!TextUtils.isEmpty(AppConfig.showBoxConfig.startTime)) {
					startTime = Long.parseLong(AppConfig.showBoxConfig.startTime);
				}

				if (AppConfig.showBoxConfig != null && AppConfig.showBoxConfig.enabled
						&& startTime <= currentTime) {
					hasOpen = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return hasOpen;
	}

	/**
	 * Only stores the listener; no dialog is shown here.
	 */
	public void idenitfy(Activity mContext, ApiListenerInfo listener) {
		identifyListener = listener;
	}

	public void initInterface(Context context, int appId, String appKey, String agent, Boolean isDebug,
			InitListener initListener) {
		// The float point manager is given the Application, so it needs an Activity context to be
		// set up.
		if (context instanceof Activity) {
			FloatPointManager.getInstance().init(((Activity) context).getApplication());
		}
		initSdk(context, appId, appKey, agent, isDebug, initListener);

		InitTask initTask = new InitTask(context, agent, initListener);
		try {
			FloatPointManager.getInstance().loadFloatFromAssets(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On API 23 and up the init task starts through PermissionCallback; if the request throws,
		// it starts directly instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				PermissionActivity.requestPermission(context, new PermissionCallback(this, initTask));
			} catch (Exception e) {
				e.printStackTrace();
				initTask.start();
			}
		} else {
			initTask.start();
		}
	}

	public void initRh(Context context) {
		// A value of 0 is treated as no rh app, and the AppConfig rh fields keep their prior
		// values.
		int rhappid = MetaDataUtils.getInt(context, "rhappid");
		Log.v("show", "rhappid=" + rhappid);
		if (rhappid != 0) {
			String rhsdk = MetaDataUtils.getString(context, "rhsdk");
			AppConfig.rhAppId = rhappid;
			AppConfig.rhSdk = rhsdk;
			AppConfig.agent = FileUtils.getAgent(context);
		}
	}

	/**
	 * Starts the init task with the given InitDao and no permission step; unlike initInterface, a
	 * failure loading the float config is not caught here.
	 */
	public void initRhChange49(InitDao initDao, Context context, int appId, String appKey, String agent, Boolean isDebug,
			InitListener initListener) {

		initSdk(context, appId, appKey, agent, isDebug, initListener);
		InitTask initTask = new InitTask(context, agent, initListener);
		initTask.start(initDao);
		FloatPointManager.getInstance().loadFloatFromAssets(context);
	}

	public void login(Activity activity, LoginInfo info) {

		// Only shows a toast; this overload starts no login.
		Toast.makeText(activity, "此接口已经不可用...", Toast.LENGTH_SHORT).show();
	}

	public void login(Activity activity, LoginInfo loginInfo, ApiListenerInfo listener) {

		// The lifecycle manager is told of the login even when init has not finished.
		SdkLifecycleManager.getInstance().onLogin(activity, loginInfo, listener);
		currentActivity = activity;
		if (!AppConfig.initialized) {
			Toast.makeText(activity, "请初始化游戏", Toast.LENGTH_SHORT).show();
		} else {
			loginInfo.setAgent(FileUtils.getAgent(activity));
			Intent intent = new Intent(activity, LoginAcivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("sj_login_info", loginInfo);
			// The listener is stored only when the login activity is actually started.
			loginListener = listener;
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

	public void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
		SdkLifecycleManager.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
	}

	public void onCreate(Activity mContext) {
		SdkLifecycleManager.getInstance().onCreate(mContext);
	}

	public void onDestroy(Activity mContext) {
		SdkLifecycleManager.getInstance().onDestroy(mContext);
	}

	public void onFollow(Activity mContext, ApiListenerInfo listener) {
		// Ignored for a null or finishing activity.
		if (mContext != null && !mContext.isFinishing()) {
			// Unless one is showing, each call gets a dialog of its own activity, with its listener.
			if (followDialog == null || !followDialog.isShowing()) {
				followDialog = new FollowDialog(mContext);
				followDialog.setCallback(new FollowCallback(this, listener));
			}
			if (followDialog != null && !followDialog.isShowing()) {
				followDialog.show();
			}
		}
	}

	public void onNewIntent(final Intent intent) {
		SdkLifecycleManager.getInstance().onNewIntent(intent);
	}

	public void onPause(Activity mContext) {
		SdkLifecycleManager.getInstance().onPause(mContext);
		SessionTracker.getInstance().pause(mContext);
	}

	public void onRestart(Activity mContext) {
		SdkLifecycleManager.getInstance().onRestart(mContext);
	}

	public void onResume(Activity mContext) {
		SdkLifecycleManager.getInstance().onResume(mContext);
	}

	/**
	 * Disabled or missing config shows a toast; an installed target app is launched and counted as
	 * "open"; otherwise a dialog is shown and counted as "show".
	 */
	public void onShowBox(Activity mContext, ApiListenerInfo listener) {
		try {
			if (AppConfig.showBoxConfig != null)
			{
				if (!AppConfig.showBoxConfig.enabled)
				{
					Toast.makeText(mContext, "功能暂未开放", Toast.LENGTH_SHORT).show();
				}else if (!TextUtils.isEmpty(AppConfig.showBoxConfig.packageName)
						&& FileUtils.isInstalled(mContext, AppConfig.showBoxConfig.packageName))
				{
					FileUtils.launchApp(mContext, AppConfig.showBoxConfig.packageName);
					statsEvent(mContext, "open");
					if (listener != null) {
						listener.onSuccess("success");
					}
				}
				else if (mContext != null && !mContext.isFinishing())
				{
					ShowBoxDialog showBoxDialog = new ShowBoxDialog(mContext);
					showBoxDialog.setCallback(new ShowBoxCallback(this, mContext, listener));
					if (showBoxDialog != null && !showBoxDialog.isShowing()) {
						statsEvent(mContext, "show");
						showBoxDialog.show();
					}
				}
			}
			else
			{
				Toast.makeText(mContext, "功能暂未开放", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(e);
		}
	}

	public void onstop(Activity mContext) {
		SdkLifecycleManager.getInstance().onStop(mContext);
	}

	public void payment(Activity activity, PaymentInfo paymentInfo) {
		if (activity != null) {
			currentActivity = activity;
			// The app id and key from the payment info overwrite those set at init.
			AppConfig.appId = paymentInfo.getAppId();
			AppConfig.appKey = paymentInfo.getAppKey();
			Intent intent = new Intent(activity, PaymentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("sj_pay_info", paymentInfo);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, MSG_LOGIN_FAILED);
		}
	}

	public void payment(Activity mContext, SjyxPaymentInfo paymentInfo, ApiListenerInfo listener) {
		// A blocked payment returns here without calling the listener; rh metadata is reread
		// before forwarding.
		if (!checkPayLimit(paymentInfo)) {
			initRh(mContext);
			SdkLifecycleManager.getInstance().onPayment(mContext, paymentInfo, listener);
			loginListener = listener;
			payment(mContext, PaymentInfo.create(paymentInfo));
		}
	}

	public void send(int msg) {
		Message message = handler.obtainMessage();
		message.what = msg;
		handler.sendMessage(message);
	}

	public void send(int msg, Object obj) {
		Message message = handler.obtainMessage();
		message.what = msg;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/**
	 * The int is passed to sendMessageAtTime as an absolute uptime, while the long overload below
	 * treats its value as a delay.
	 */
	public void send(int msg, Object obj, int time) {
		Message message = handler.obtainMessage();
		message.what = msg;
		message.obj = obj;
		handler.sendMessageAtTime(message,time);
	}

	public void send(int msg, Object obj, long time) {
		Message message = handler.obtainMessage();
		message.what = msg;
		message.obj = obj;
		handler.sendMessageDelayed(message,time);
	}

	public void setOneShow(boolean isOneShow) {
		if (identifyHelper != null) {
			identifyHelper.setShowOnce(isOneShow);
		}
	}

	public void setUserListener(UserApiListenerInfo listener) {
		SdkLifecycleManager.getInstance().setUserListener(listener);
		userListener = listener;
	}

	public void showIdDialog() {
		if (identifyHelper != null) {
			// The guard is raised only around this show call; the prompt is shown with 3 and
			// DIALOG_TYPE_TIP for the current uid.
			identifyHelper.setGuard(true);
			identifyHelper.show(currentActivity,
					UserManager.getInstance().getCurrentUser().getUid(),
					3,
					DIALOG_TYPE_TIP);
			identifyHelper.setGuard(false);
		}
	}

	/**
	 * Runs only for a valid user when the strict guest delay applies; exceptions are printed, not
	 * thrown.
	 */
	public void startGuestDealy() {
		try {
			UserInfo currentUser = UserManager.getInstance().getCurrentUser();
			if (UserManager.getInstance().isValid(currentUser)) {
				if (needsGuestDelay())
					startGuestTimer(currentUser.uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void statsEvent(Activity mContext,String type) {
		// Only "open", "show" and "download" are posted, and only when a current user exists;
		// other types are ignored.
		switch (type) {
			case "open":
			case "show":
			case "download":
				if (UserManager.getInstance().getCurrentUser() != null) {
					HashMap params = ParamBuilder.buildEventParams(mContext,
							UserManager.getInstance().getCurrentUser().uid, AppConfig.appId, AppConfig.agent, type);
					ApiService.getInstance().postData(
							UserManager.getInstance().getCurrentUser().uid, "" + AppConfig.appId, AppConfig.appKey,
							params).enqueue(new StatsCallback(this, AppConfig.appKey, AppConfig.EncryptToken));
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Example: stored duration 100000, start time 1000000 and now 1060000 save 160000 as the new
	 * duration, which startGuestTimer later compares with its cap.
	 */
	public void stopGuestDealy() {
		try {
			UserInfo currentUser = UserManager.getInstance().getCurrentUser();
			if (UserManager.getInstance().isValid(currentUser)) {
				if (!needsGuestDelay()) {
					return;
				}
				if (handler != null) {
					// The pending prompt is cancelled so it will not fire while play time is not
					// counting.
					handler.removeMessages(MSG_SHOW_IDENTIFY);
				}

				PrefsHelper prefsHelper = new PrefsHelper(currentActivity);
				long now = System.currentTimeMillis();
				long duration = prefsHelper.getLong("account_file_name_" + currentUser.uid, "guestduration", 0L);
				long timestamp = prefsHelper.getLong("account_file_name_" + currentUser.uid, "timestemp", 0L);
				long delaytime = now - timestamp + duration;
				prefsHelper.put("account_file_name_" + currentUser.uid, "guestduration", delaytime);
				Logger.info("stopGuestDealy duration=" + delaytime + " uid=" + currentUser.uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
