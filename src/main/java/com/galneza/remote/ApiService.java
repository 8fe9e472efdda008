/*
 * Single shared entry to the platform's endpoints. Each public method hands its body map to a
 * lazily built PlatformApi proxy. For Observable calls it wraps the result, so the request runs
 * when subscribed. Two helpers shape the calls: onMain handles threading, and withApp stamps user
 * and app identity onto a copy of the caller's map. The two Call-returning methods skip onMain, so
 * the caller picks the thread for execute or enqueue.
 */
package com.galneza.remote;

import com.galneza.config.AppConfig;
import com.galneza.remote.bean.AccountInfo;
import com.galneza.remote.bean.ActionResult;
import com.galneza.remote.bean.AppChannel;
import com.galneza.remote.bean.CoinBalance;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.OrderResult;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.PaymentResult;
import com.galneza.remote.bean.PreLoginResponse;
import com.galneza.remote.bean.Product;
import com.galneza.remote.bean.ProductDetailBean;
import com.galneza.remote.http.model.ApiResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The platform's calls. Every Observable runs on the io scheduler and answers on the main looper;
 * the base URL is AppConfig.serverUrl, read again when it changes.
 */
public class ApiService {
	private static ApiService instance;
	/**
	 * Each answer is posted to the main looper through MainThreadExecutor, which makes a new
	 * Handler for every post.
	 */
	private final Scheduler mainScheduler = Schedulers.from(new MainThreadExecutor());
	/**
	 * The proxy and the URL it was built with are compared on every api() call to detect a changed
	 * AppConfig.serverUrl.
	 */
	private PlatformApi api;
	private String baseUrl;

	private ApiService() {
	}

	/**
	 * Synchronized lazy creation, so threads racing on first use all get the same instance.
	 */
	public static synchronized ApiService getInstance() {
		if (instance == null) {
			instance = new ApiService();
		}
		return instance;
	}

	/**
	 * Synchronized so two threads that see a new server URL neither build the proxy twice nor read
	 * a half-updated pair. Example: serverUrl moves from A to B; the next call rebuilds against B,
	 * while Observables made earlier stay bound to A. Retrofit rejects a base URL that does not
	 * end in a slash, so serverUrl must end with one.
	 */
	private synchronized PlatformApi api() {
		if (api == null || !AppConfig.serverUrl.equals(baseUrl)) {
			baseUrl = AppConfig.serverUrl;
			api = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build()
					.create(PlatformApi.class);
		}
		return api;
	}

	/**
	 * subscribeOn puts the blocking HTTP call on the io pool; observeOn moves every onNext,
	 * onError and onCompleted to the main looper.
	 */
	private <T> Observable<T> onMain(Observable<T> observable) {
		return observable.subscribeOn(Schedulers.io()).observeOn(mainScheduler);
	}

	/**
	 * Copies params first, then writes uid, appId and appKey, so those three override any
	 * same-named keys the caller passed. A null params gives a map of just the three.
	 */
	private static HashMap<String, Object> withApp(String userId, String appId, String appKey, HashMap params) {
		HashMap<String, Object> body = new HashMap<String, Object>();
		if (params != null) {
			body.putAll(params);
		}
		body.put("uid", userId);
		body.put("appId", appId);
		body.put("appKey", appKey);
		return body;
	}

	/**
	 * This and the other Observable methods without identity arguments pass the caller's map
	 * unchanged as the JSON body.
	 */
	public Observable<ApiResponse<InitDao>> init(HashMap<String, Object> params) {
		return onMain(api().init(params));
	}

	public Observable<ApiResponse<PreLoginResponse>> preLogin(HashMap<String, Object> params) {
		return onMain(api().preLogin(params));
	}

	public Observable<ApiResponse<LoginResponse>> login(HashMap<String, Object> params) {
		return onMain(api().login(params));
	}

	public Observable<ApiResponse<LoginResponse>> oneKeyLogin(HashMap<String, Object> params) {
		return onMain(api().oneKeyLogin(params));
	}

	public Observable<ApiResponse<AccountInfo>> registerSj(HashMap<String, Object> params) {
		return onMain(api().registerSj(params));
	}

	public Observable<ApiResponse<AccountInfo>> registerPhone(HashMap<String, Object> params) {
		return onMain(api().registerPhone(params));
	}

	public Observable<ApiResponse<String>> sendCode(HashMap<String, Object> params) {
		return onMain(api().sendCode(params));
	}

	public Observable<ApiResponse<String>> identify(HashMap<String, Object> params) {
		return onMain(api().identify(params));
	}

	public Observable<ApiResponse<FloatConfig>> getFloatConfig(String userId, String appId, String appKey,
			HashMap params) {
		return onMain(api().getFloatConfig(withApp(userId, appId, appKey, params)));
	}

	/**
	 * An absolute url bypasses the base URL. The body streams, so the caller must read and close
	 * it.
	 */
	public Call<ResponseBody> downloadFile(String url) {
		return api().downloadFile(url);
	}

	/**
	 * Returns an unexecuted Call with the same identity stamping as getFloatConfig.
	 */
	public Call<ResponseBody> postData(String uid, String appId, String appKey, HashMap params) {
		return api().postData(withApp(uid, appId, appKey, params));
	}

	public Observable<ApiResponse<OrderResult>> createOrder(HashMap<String, Object> params) {
		return onMain(api().createOrder(params));
	}

	public Observable<ApiResponse<OrderInfo>> getOrder(HashMap<String, Object> params) {
		return onMain(api().getOrder(params));
	}

	public Observable<ApiResponse<AppChannel>> getChannels(HashMap<String, Object> params) {
		return onMain(api().getChannels(params));
	}

	public Observable<ApiResponse<CoinBalance>> getBalance(HashMap<String, Object> params) {
		return onMain(api().getBalance(params));
	}

	public Observable<ApiResponse<PayConfig>> getPayConfig(HashMap<String, Object> params) {
		return onMain(api().getPayConfig(params));
	}

	public Observable<ApiResponse<String>> getText(HashMap<String, Object> params) {
		return onMain(api().getText(params));
	}

	public Observable<ApiResponse<List<Product>>> getProducts(HashMap<String, Object> params) {
		return onMain(api().getProducts(params));
	}

	public Observable<ApiResponse<ProductDetailBean>> getProductDetail(HashMap<String, Object> params) {
		return onMain(api().getProductDetail(params));
	}

	public Observable<ApiResponse<PaymentResult>> pay(HashMap<String, Object> params) {
		return onMain(api().pay(params));
	}

	public Observable<ApiResponse<ActionResult>> checkOrder(HashMap<String, Object> params) {
		return onMain(api().checkOrder(params));
	}

	public Observable<ApiResponse<ActionResult>> cancelOrder(HashMap<String, Object> params) {
		return onMain(api().cancelOrder(params));
	}
}
