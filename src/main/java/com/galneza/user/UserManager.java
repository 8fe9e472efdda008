package com.galneza.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


/**
 * The current user and the accounts saved on the device, kept in SharedPreferences. init(Context)
 * must run first (SdkLifecycleManager.init does); before it nothing is saved.
 */
public class UserManager {
	private static final String PREFS = "sj_user";
	private static UserManager instance;
	private Context context;
	private UserInfo current;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/** Loads the saved current user when first given this application's context. */
	public void init(Context context) {
		Context app = context.getApplicationContext();
		// A repeat call with the same application context keeps the in-memory user, so a live
		// session's uid and loggedIn are not reset by reloading.
		if (app != this.context) {
			this.context = app;
			current = load(getString("current"));
		}
	}

	/** Never null: an empty user (no account) when nothing is saved. */
	public UserInfo getCurrentUser() {
		if (current == null) {
			current = new UserInfo();
		}
		return current;
	}

	public void saveUser(String account, String password) {
		saveUser(account, password, null);
	}

	/** Makes the account the current user. */
	public void saveUser(String account, String password, String token) {
		UserInfo user = load(account);
		// Reusing the current object for the same account keeps its session uid and loggedIn; load
		// would give a fresh user without them.
		if (current != null && account != null && account.equals(current.account)) {
			user = current;
		}
		user.account = account;
		user.password = password;
		// A null token keeps the saved one, so the two-argument form never erases it.
		if (token != null) {
			user.token = token;
		}
		current = user;
		// Before init, putString and store write nothing; current then changes only in memory.
		putString("current", account);
		store(user);
	}

	/** The current user's session ends; the account and password stay saved. */
	public void clearUser() {
		UserInfo user = getCurrentUser();
		user.uid = null;
		user.loggedIn = false;
	}

	/** The server's id for the current user, who is now logged in. */
	public void setUserId(String uid) {
		UserInfo user = getCurrentUser();
		user.uid = uid;
		user.loggedIn = true;
	}

	public boolean isValid(UserInfo user) {
		return user != null && !TextUtils.isEmpty(user.account) && !TextUtils.isEmpty(user.password);
	}

	public boolean isLoggedIn(UserInfo user) {
		return user != null && user.loggedIn;
	}

	/** Whether the user with this uid was saved as still to be identified; false by default. */
	public boolean isIdentifyRequired(String uid) {
		// A missing key reads as null, which gives false.
		return "1".equals(getString("identify_" + uid));
	}

	/** Saved when the identify prompt is shown to the user, dropped once the user is identified. */
	public void setIdentifyRequired(String uid, boolean required) {
		// A null value removes the key, so a user no longer required leaves nothing stored.
		putString("identify_" + uid, required ? "1" : null);
	}

	/** The md5 of the last user-centre zip that was unzipped; "" when none. */
	public String getZkey() {
		String zkey = getString("zkey");
		return zkey == null ? "" : zkey;
	}

	public void setZkey(String zkey) {
		putString("zkey", zkey);
	}

	void store(UserInfo user) {
		// An empty account has no key to save under, so nothing is written.
		if (!TextUtils.isEmpty(user.account)) {
			putString("pwd_" + user.account, user.password);
			putString("token_" + user.account, user.token);
			putString("auto_" + user.account, String.valueOf(user.autoLogin));
		}
	}

	private UserInfo load(String account) {
		UserInfo user = new UserInfo();
		// A null or empty account gives an empty user; a missing auto flag parses as false.
		if (!TextUtils.isEmpty(account)) {
			user.account = account;
			user.password = getString("pwd_" + account);
			user.token = getString("token_" + account);
			user.autoLogin = Boolean.parseBoolean(getString("auto_" + account));
		}
		return user;
	}

	String getString(String key) {
		// Null before init, so every key reads as unset until then.
		return context == null ? null : prefs().getString(key, null);
	}

	void putString(String key, String value) {
		if (context != null) {
			prefs().edit().putString(key, value).apply();
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
