/*
 * Stand-in for the game platform's server and for the phone operator's auth gateway, so the SDK
 * can run on this machine: a small JDK HTTP server on the loopback address that answers the calls
 * the SDK makes (ApiService's paths under api/, the user-centre zip under files/, the agreement pages
 * under pages/, the operator's token call at operator/token, and the analytics collect events at
 * sdkCollect.php and sdk/Collect/shanyanOpen) from state kept in memory.
 * Billing never pays by itself: an order is paid only after a test calls markPaid(orderId).
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PlatformServer implements HttpHandler {
	private static final String SALT = "YOUR_MD5_SALT";
	private static final int WEIGHTS[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";
	private static final int COIN_RATE = 10;
	private static PlatformServer instance;

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final byte[] zip;
	private final HttpServer http;

	private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
	private final Map<String, Object> loginSettings = new LinkedHashMap<String, Object>();
	private final Map<String, String> failing = new HashMap<String, String>();
	private final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private final List<String> collected = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> deviceAccounts = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> operatorTokens = new HashMap<String, String>();
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	private String operatorPhone;
	private boolean verifyRegister;
	/** Where the current request came to, "http://host:port/": the links handed out point there. */
	private String base;
	private int nextUid = 10001;
	private int nextOrder = 1;
	private int seq = 1;

	static class Account {
		String uid;
		String name;
		String password;
		String phone;
		boolean quick;
		String realName;
		String idCard;
		/** Platform coins are bought outside the SDK, so every account starts with none. */
		long coins;
	}

	private PlatformServer(int port) throws IOException {
		zip = makeZip();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		reset();
		http.start();
	}

	/** Starts the server on the port once per JVM; later calls return the running one. */
	public static synchronized PlatformServer start(int port) {
		if (instance == null) {
			try {
				instance = new PlatformServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("server stand-in could not listen on " + port, e);
			}
		}
		return instance;
	}

	public static synchronized PlatformServer get() {
		return instance;
	}

	// ---- hooks for tests ----

	/** The init answer's values by InitDao field name; a test may change them. */
	public Map<String, Object> settings() {
		return settings;
	}

	/** Values by LoginResponse field name laid over every login answer; "nextResponse" asks for a state dialog. */
	public Map<String, Object> loginSettings() {
		return loginSettings;
	}

	/** Role reports and statistics received through postData, oldest first. */
	public List<Map<String, Object>> reports() {
		return reports;
	}

	/** The collect events received, as "path?query", oldest first. */
	public List<String> collected() {
		return collected;
	}

	public synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	public synchronized void markPaid(String orderId) {
		Map<String, Object> order = orders.get(orderId);
		if (order != null) {
			order.put("status", 1);
		}
	}

	public synchronized List<String> orderIds() {
		return new ArrayList<String>(orders.keySet());
	}

	/** Account registrations must first be verified by a code sent to a phone: answer code 2 until then. */
	public synchronized void setVerifyRegister(boolean ask) {
		verifyRegister = ask;
	}

	/** The phone number the operator gateway knows for this device; null when it knows none. */
	public synchronized void setOperatorPhone(String phone) {
		operatorPhone = phone;
	}

	/** Makes every call to the path (e.g. "api/login", "operator/token") fail; a null message clears it. */
	public synchronized void setFailing(String path, String message) {
		if (message == null) {
			failing.remove(path);
		} else {
			failing.put(path, message);
		}
	}

	/** Back to the first settings, with no accounts, codes, orders or reports. */
	public synchronized void reset() {
		settings.clear();
		settings.put("followConfig", map("enabled", true, "startTime", 0));
		settings.put("showBoxConfig", map("enabled", true, "startTime", "0", "packageName", "com.dordavex.gamebox"));
		settings.put("heziConfig", map("show", true));
		settings.put("readAgreementConfig", map("value", "1"));
		settings.put("privacyItemsDao", map("value", "0"));
		settings.put("agreementUrl", "pages/agreement.html");
		settings.put("pricyUrl", "pages/privacy.html");
		settings.put("guestDelaySeconds", 300);
		settings.put("ttActivateLevel", 1);
		settings.put("ttRegLevel", 10);
		settings.put("ttPushRatio", "100");
		settings.put("autoLoginEnabled", false);
		settings.put("floatConfig", map("zkey", md5(md5(zip) + SALT), "zipUrl", "files/usercenter.zip",
				"zipMd5", md5(md5(zip) + SALT), "delaySeconds", 3,
				"autoHide", true, "menuItems", list("account", "notice"), "noticeItems", list()));
		loginSettings.clear();
		loginSettings.put("identifyConfig", map("settings", map("enabled", false, "strict", false)));
		loginSettings.put("popupTime", map("mobile", 0, "idCard", 0));
		loginSettings.put("noticeInfo", map("title", "", "message", ""));
		loginSettings.put("payLimit", -1);
		loginSettings.put("limited", false);
		loginSettings.put("needBindMobile", false);
		loginSettings.put("secure", true);
		failing.clear();
		reports.clear();
		collected.clear();
		accounts.clear();
		deviceAccounts.clear();
		codes.clear();
		operatorTokens.clear();
		orders.clear();
		operatorPhone = "13800138000";
		verifyRegister = false;
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			if (path.equals("files/usercenter.zip")) {
				out = zip;
				type = "application/zip";
			} else if (path.startsWith("pages/")) {
				out = ("<html><body>" + path.substring(6) + "</body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (path.equals("sdkCollect.php") || path.equals("sdk/Collect/shanyanOpen")) {
				collected.add(path + "?" + exchange.getRequestURI().getQuery());
				out = new byte[0];
			} else {
				Map<String, Object> body = readBody(exchange.getRequestBody());
				String answer;
				synchronized (this) {
					base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
					answer = answer(path, body);
				}
				if (answer == null) {
					status = 404;
					answer = "{}";
				}
				out = answer.getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private String answer(String path, Map<String, Object> p) {
		String fail = failing.get(path);
		if (path.equals("operator/token")) {
			if (fail != null) {
				return gson.toJson(map("result", 1, "subCode", 1, "msg", fail));
			}
			return operatorToken(p);
		}
		if (fail != null) {
			return refuse(fail);
		}
		Map<String, Object> order = orders.get(str(p, "orderId"));
		switch (path) {
		case "api/init":
			return str(p, "appId") == null || "0".equals(str(p, "appId")) || str(p, "appKey") == null
					? refuse("appId 或 appKey 错误") : ok(linked(settings));
		case "api/preLogin":
			return preLogin(p);
		case "api/login":
			return login(p);
		case "api/oneKeyLogin":
			return oneKeyLogin(p);
		case "api/registerSj":
			return registerSj(p);
		case "api/registerPhone":
			return registerPhone(p);
		case "api/sendCode":
			return sendCode(p);
		case "api/identify":
			return identify(p);
		case "api/floatConfig":
			return ok(linked(floatConfig()));
		case "api/postData":
			reports.add(p);
			return ok(null);
		case "api/createOrder":
			return createOrder(p);
		case "api/getOrder":
			return order == null ? refuse("订单不存在") : ok(order);
		case "api/getChannels":
			return ok(map("channels", list(map("code", "coin", "name", "平台币"), map("code", "alipay", "name", "支付宝"),
					map("code", "wechat", "name", "微信支付"))));
		case "api/getBalance":
			return ok(map("balance", balance(str(p, "uid"))));
		case "api/getPayConfig":
			return ok(map("notice", "1 元 = " + COIN_RATE + " 平台币"));
		case "api/getText":
			return order == null ? refuse("订单不存在")
					: ok("订单 " + order.get("orderId") + "：" + order.get("productName") + "，请支付 " + order.get("amount") + " 元");
		case "api/getProducts":
			return ok(products(p));
		case "api/getProductDetail":
			order = orders.get(str(p, "productId"));
			return order == null ? refuse("商品不存在")
					: ok(map("detail", order.get("productName") + "，售价 " + order.get("amount") + " 元"));
		case "api/pay":
			return pay(order, str(p, "channel"));
		case "api/checkOrder":
			if (order == null) {
				return refuse("订单不存在");
			}
			return Integer.valueOf(1).equals(order.get("status")) ? reply(0, "支付成功", null) : refuse("订单未支付");
		case "api/cancelOrder":
			if (order == null) {
				return refuse("订单不存在");
			}
			if (Integer.valueOf(1).equals(order.get("status"))) {
				return refuse("订单已支付，不能取消");
			}
			order.put("status", 2);
			return reply(0, "订单已取消", null);
		default:
			return null;
		}
	}

	private String preLogin(Map<String, Object> p) {
		String device = str(p, "deviceId");
		Account account = device == null ? null : accounts.get(deviceAccounts.get(device));
		if (account == null) {
			String name;
			do {
				name = "sj" + (100000 + random.nextInt(900000));
			} while (findAccount(name) != null);
			account = newAccount(name, randomText(8), null);
			account.quick = true;
			if (device != null) {
				deviceAccounts.put(device, account.uid);
			}
		}
		return ok(map("account", account.name, "password", account.password, "encryptToken", randomText(16)));
	}

	private String login(Map<String, Object> p) {
		Account account = findAccount(str(p, "account"));
		if (account == null) {
			return refuse("账号不存在");
		}
		if (!account.password.equals(str(p, "password"))) {
			return refuse("密码错误");
		}
		return loggedIn(account);
	}

	private String oneKeyLogin(Map<String, Object> p) {
		String phone = operatorTokens.remove(str(p, "token"));
		if (phone == null) {
			return refuse("一键登录已失效，请重试");
		}
		Account account = findAccount(phone);
		if (account == null) {
			account = newAccount(phone, randomText(8), phone);
		}
		return loggedIn(account);
	}

	private String registerSj(Map<String, Object> p) {
		String name = str(p, "account");
		String password = str(p, "password");
		if (name == null || !name.matches("[A-Za-z0-9_]{4,20}")) {
			return refuse("账号须为 4-20 位字母或数字");
		}
		if (password == null || password.length() < 6) {
			return refuse("密码至少 6 位");
		}
		if (findAccount(name) != null) {
			return refuse("账号已存在");
		}
		String verifyPhone = str(p, "verifyPhone");
		if (verifyRegister && (verifyPhone == null || !String.valueOf(codes.get(verifyPhone)).equals(str(p, "verifyCode")))) {
			return reply(2, verifyPhone == null ? "请先验证手机号" : "验证码错误", null);
		}
		return accountInfo(newAccount(name, password, null));
	}

	private String registerPhone(Map<String, Object> p) {
		String phone = str(p, "phone");
		String code = str(p, "code");
		String password = str(p, "password");
		if (phone == null || code == null || !code.equals(codes.get(phone))) {
			return refuse("验证码错误");
		}
		if (password == null || password.length() < 6) {
			return refuse("密码至少 6 位");
		}
		if (findAccount(phone) != null) {
			return refuse("该手机号已注册");
		}
		codes.remove(phone);
		return accountInfo(newAccount(phone, password, phone));
	}

	private String sendCode(Map<String, Object> p) {
		String phone = str(p, "phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return refuse("手机号格式错误");
		}
		codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
		return reply(0, "验证码已发送", null);
	}

	private String identify(Map<String, Object> p) {
		Account account = accountOf(str(p, "uid"));
		String realName = str(p, "realName");
		String idCard = str(p, "idCard");
		if (account == null) {
			return refuse("用户不存在");
		}
		if (realName == null || realName.trim().isEmpty()) {
			return refuse("请填写真实姓名");
		}
		if (age(idCard) < 0) {
			return refuse("身份证号码无效");
		}
		account.realName = realName.trim();
		account.idCard = idCard.toUpperCase();
		return reply(0, "实名认证成功", "ok");
	}

	private String createOrder(Map<String, Object> p) {
		double amount;
		try {
			amount = Double.parseDouble(str(p, "amount"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return refuse("订单金额错误");
		}
		String orderId = "SJ" + System.currentTimeMillis() + (nextOrder++);
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		for (String key : p.keySet()) {
			order.put(key, str(p, key));
		}
		order.put("orderId", orderId);
		order.put("status", 0);
		orders.put(orderId, order);
		return ok(map("orderId", orderId));
	}

	/** The products of the request's order, or with no order named, of every order the requesting user made. */
	private List<Object> products(Map<String, Object> p) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> order : orders.values()) {
			if (p.get("orderId") == null ? String.valueOf(str(p, "uid")).equals(String.valueOf(order.get("uid")))
					: order.get("orderId").equals(str(p, "orderId"))) {
				// the server knows a product only through an order, so the order's id stands for it
				list.add(map("productId", order.get("orderId"), "name", order.get("productName"), "price", order.get("amount")));
			}
		}
		return list;
	}

	private String pay(Map<String, Object> order, String channel) {
		if (order == null) {
			return refuse("订单不存在");
		}
		if (Integer.valueOf(2).equals(order.get("status"))) {
			return refuse("订单已取消");
		}
		if ("coin".equals(channel) && !Integer.valueOf(1).equals(order.get("status"))
				&& balance((String) order.get("uid")) < Double.parseDouble((String) order.get("amount")) * COIN_RATE) {
			return refuse("平台币余额不足");
		}
		boolean paid = Integer.valueOf(1).equals(order.get("status"));
		return reply(0, paid ? "支付成功" : "订单未支付", map("paid", paid));
	}

	private String operatorToken(Map<String, Object> p) {
		if (operatorPhone == null) {
			return gson.toJson(map("result", 1, "subCode", 80001, "msg", "未获取到本机号码"));
		}
		String token = randomText(24);
		operatorTokens.put(token, operatorPhone);
		String masked = operatorPhone.substring(0, 3) + "****" + operatorPhone.substring(operatorPhone.length() - 4);
		return gson.toJson(map("result", 0, "msg", "ok", "seq", seq++, "data", map("mobile", masked), "token", token));
	}

	// ---- accounts ----

	private Account newAccount(String name, String password, String phone) {
		Account account = new Account();
		account.uid = String.valueOf(nextUid++);
		account.name = name;
		account.password = password;
		account.phone = phone;
		accounts.put(account.uid, account);
		return account;
	}

	private Account findAccount(String name) {
		if (name != null) {
			for (Account account : accounts.values()) {
				if (name.equals(account.name) || name.equals(account.phone)) {
					return account;
				}
			}
		}
		return null;
	}

	private Account accountOf(String uid) {
		return uid == null ? null : accounts.get(uid);
	}

	private String accountInfo(Account account) {
		return reply(0, "注册成功", map("account", account.name, "password", account.password));
	}

	private String loggedIn(Account account) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("uid", account.uid);
		data.put("accountId", account.uid);
		data.put("userId", account.uid);
		data.put("account", account.name);
		data.put("password", account.password);
		data.put("userName", account.name);
		data.put("token", randomText(32));
		data.put("encryptToken", randomText(32));
		data.put("sessionId", randomText(16));
		data.put("sessionKey", randomText(16));
		data.put("accountToken", randomText(16));
		data.put("accountExtra", "");
		data.put("timestamp", System.currentTimeMillis() / 1000);
		data.put("sign", md5(account.uid + data.get("token") + SALT));
		data.put("userType", account.quick ? 1 : 0);
		data.put("mobile", account.phone == null ? "" : account.phone);
		data.put("realName", account.realName == null ? "" : account.realName);
		data.put("x", account.idCard == null ? 0 : age(account.idCard));
		if (account.quick) {
			data.put("bindInfo", map("account", account.name, "password", account.password));
		}
		data.put("floatConfig", linked(floatConfig()));
		Object next = null;
		for (Map.Entry<String, Object> e : loginSettings.entrySet()) {
			if (e.getKey().equals("nextResponse")) {
				next = map("nextResponse", e.getValue());
			} else {
				data.put(e.getKey(), e.getValue());
			}
		}
		Map<String, Object> reply = map("code", 0, "message", "登录成功", "data", data);
		if (next != null) {
			reply.put("next", next);
		}
		return gson.toJson(reply);
	}

	private long balance(String uid) {
		Account account = accountOf(uid);
		return account == null ? 0 : account.coins;
	}

	/** Age from an 18-digit id number whose check digit is right; -1 when it is not one. */
	static int age(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return -1;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
			return -1;
		}
		int year = Integer.parseInt(idCard.substring(6, 10));
		int monthDay = Integer.parseInt(idCard.substring(10, 14));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
			age--;
		}
		return age < 0 || age > 150 || monthDay % 100 == 0 || monthDay / 100 > 12 ? -1 : age;
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private Map<String, Object> floatConfig() {
		return (Map<String, Object>) settings.get("floatConfig");
	}

	/** A copy of the values with each "...Url" path made a link on the host the request came to. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> linked(Map<String, Object> values) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(values);
		for (Map.Entry<String, Object> e : out.entrySet()) {
			if (e.getValue() instanceof Map) {
				e.setValue(linked((Map<String, Object>) e.getValue()));
			} else if (e.getKey().endsWith("Url") && e.getValue() != null) {
				e.setValue(base + e.getValue());
			}
		}
		return out;
	}

	private String ok(Object data) {
		return reply(0, "ok", data);
	}

	private String refuse(String message) {
		return reply(1, message, null);
	}

	private String reply(int code, String message, Object data) {
		Map<String, Object> reply = map("code", code, "message", message);
		if (data != null) {
			reply.put("data", data);
		}
		return gson.toJson(reply);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> readBody(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, read);
		}
		String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
		Map<String, Object> body = text.startsWith("{") ? gson.fromJson(text, Map.class) : null;
		return body == null ? new LinkedHashMap<String, Object>() : body;
	}

	/** A value of the request as text; gson reads every JSON number as a double, so 7.0 becomes "7". */
	private static String str(Map<String, Object> p, String key) {
		Object value = p.get(key);
		if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value == null ? null : String.valueOf(value);
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static List<Object> list(Object... items) {
		List<Object> list = new ArrayList<Object>();
		Collections.addAll(list, items);
		return list;
	}

	private String randomText(int length) {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			text.append(chars.charAt(random.nextInt(chars.length())));
		}
		return text.toString();
	}

	static String md5(String text) {
		return md5(text.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] bytes) {
		try {
			String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16);
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] makeZip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("index.html"));
		out.write("<html><head><meta charset=\"utf-8\"></head><body><h3>用户中心</h3></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
		out.close();
		return bytes.toByteArray();
	}
}
