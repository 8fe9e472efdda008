/*
 * Declares each platform endpoint for Retrofit to turn into a proxy, which ApiService builds and
 * wraps with threading. Every POST sends its map as a JSON object body, serialized by the Gson
 * converter, to a path resolved against the base URL. The answer is parsed into ApiResponse around
 * the named bean. Observable methods start the request only on subscribe; the two Call methods
 * hand back a raw ResponseBody.
 */
package com.galneza.remote;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

// The platform's calls as Retrofit declares them; ApiService is the SDK's way in.
interface PlatformApi {
	/**
	 * The paths have no leading slash, so they append to the base URL's path instead of replacing
	 * it; a base ending in /v1/ gives /v1/api/init.
	 */
	@POST("api/init")
	Observable<ApiResponse<InitDao>> init(@Body HashMap<String, Object> params);

	@POST("api/preLogin")
	Observable<ApiResponse<PreLoginResponse>> preLogin(@Body HashMap<String, Object> params);

	@POST("api/login")
	Observable<ApiResponse<LoginResponse>> login(@Body HashMap<String, Object> params);

	@POST("api/oneKeyLogin")
	Observable<ApiResponse<LoginResponse>> oneKeyLogin(@Body HashMap<String, Object> params);

	@POST("api/registerSj")
	Observable<ApiResponse<AccountInfo>> registerSj(@Body HashMap<String, Object> params);

	@POST("api/registerPhone")
	Observable<ApiResponse<AccountInfo>> registerPhone(@Body HashMap<String, Object> params);

	@POST("api/sendCode")
	Observable<ApiResponse<String>> sendCode(@Body HashMap<String, Object> params);

	@POST("api/identify")
	Observable<ApiResponse<String>> identify(@Body HashMap<String, Object> params);

	@POST("api/floatConfig")
	Observable<ApiResponse<FloatConfig>> getFloatConfig(@Body HashMap<String, Object> params);

	@Streaming
	@GET
	Call<ResponseBody> downloadFile(@Url String url);

	/**
	 * The answer stays raw bytes and is not parsed into ApiResponse, so the caller decodes it.
	 */
	@POST("api/postData")
	Call<ResponseBody> postData(@Body HashMap<String, Object> params);

	@POST("api/createOrder")
	Observable<ApiResponse<OrderResult>> createOrder(@Body HashMap<String, Object> params);

	@POST("api/getOrder")
	Observable<ApiResponse<OrderInfo>> getOrder(@Body HashMap<String, Object> params);

	@POST("api/getChannels")
	Observable<ApiResponse<AppChannel>> getChannels(@Body HashMap<String, Object> params);

	@POST("api/getBalance")
	Observable<ApiResponse<CoinBalance>> getBalance(@Body HashMap<String, Object> params);

	@POST("api/getPayConfig")
	Observable<ApiResponse<PayConfig>> getPayConfig(@Body HashMap<String, Object> params);

	@POST("api/getText")
	Observable<ApiResponse<String>> getText(@Body HashMap<String, Object> params);

	/**
	 * Data is a JSON array, parsed into a list of Product.
	 */
	@POST("api/getProducts")
	Observable<ApiResponse<List<Product>>> getProducts(@Body HashMap<String, Object> params);

	@POST("api/getProductDetail")
	Observable<ApiResponse<ProductDetailBean>> getProductDetail(@Body HashMap<String, Object> params);

	@POST("api/pay")
	Observable<ApiResponse<PaymentResult>> pay(@Body HashMap<String, Object> params);

	@POST("api/checkOrder")
	Observable<ApiResponse<ActionResult>> checkOrder(@Body HashMap<String, Object> params);

	@POST("api/cancelOrder")
	Observable<ApiResponse<ActionResult>> cancelOrder(@Body HashMap<String, Object> params);
}
