package com.galneza.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galneza.module.ExcludedActivity;

/**
 * The user-centre page: a WebView showing the url it was started with (the unzipped index page).
 */
public class UserActicity extends ExcludedActivity {
	public static final String EXTRA_URL = "url";

	public static Intent getCreateIntent(Context context, String url) {
		return new Intent(context, UserActicity.class).putExtra(EXTRA_URL, url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// JavaScript and file access are on so a local file url and its scripts load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
