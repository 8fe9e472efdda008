package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneza.config.AppConfig;

/**
 * Shows the user agreement (type 1) or the privacy policy (type 2) page.
 */
public class AgreementDialog
		extends Dialog
{
	public AgreementDialog(Context context, int type)
	{
		super(context);
		WebView webView = new WebView(context);
		// A plain WebViewClient keeps links opening inside this view rather than in an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());
		// Any type but 1 shows the privacy policy.
		webView.loadUrl(type == 1 ? AppConfig.agreementUrl : AppConfig.pricyUrl);
		setContentView(webView);
	}
}
