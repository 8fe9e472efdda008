package com.galneza.remote.http.model;

/**
 * The platform's answer to every call: code 0 is success, message is the server's text, data the
 * call's own bean and next, when present, the state dialog the server asks for.
 */
public class ApiResponse<T> {
	public int code;
	public String message;
	public T data;
	public Next next;

	public static class Next {
		public int nextResponse;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	/**
	 * Only code 0 counts, and a missing code also reads 0; data may still be null.
	 */
	public boolean isSuccess() {
		return code == 0;
	}
}
