package com.galneza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;

import com.galneza.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

/**
 * Files, packages and small view helpers the SDK shares.
 */
public class FileUtils {

	/** The agent the game gave at init ("" before). */
	public static String getAgent(Context context) {
		return AppConfig.agent == null ? "" : AppConfig.agent;
	}

	/** The channel this build is published on. */
	public static String getChannelId(Context context) {
		return AppConfig.channelId;
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// A package that is not installed throws rather than returning null, hence the false
			// below.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the installed package is at least as new as the copy bundled in the assets (an apk
	 * named after the last part of the package name, as the game box's "49gamebox.apk"); a bundled
	 * copy that cannot be read counts as not newer.
	 */
	public static boolean isLatestVersion(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo installed = pm.getPackageInfo(packageName, 0);
			// The part after the last dot, e.g. a name ending in .49gamebox looks for an asset
			// ending in 49gamebox.apk; a name with no dot is used whole.
			String name = packageName.substring(packageName.lastIndexOf('.') + 1);
			// The asset is copied to a real file because getPackageArchiveInfo reads a path.
			File bundled = new File(context.getCacheDir(), name + ".apk");
			for (String asset : context.getAssets().list("")) {
				if (asset.endsWith(name + ".apk") && copyAsset(context, asset, bundled.getAbsolutePath())) {
					PackageInfo archive = pm.getPackageArchiveInfo(bundled.getAbsolutePath(), 0);
					bundled.delete();
					// The copy is deleted before returning; an archive that cannot be parsed
					// counts as not newer.
					return archive == null || installed.versionCode >= archive.versionCode;
				}
			}
			// No bundled apk at all also counts as latest.
			return true;
		} catch (Exception e) {
			Logger.error(e);
			// Any failure, including the package not being installed, gives false.
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// Needed when the context is not an activity, which cannot start an activity without a
			// new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static boolean isUrlValid(String url) {
		return URLUtil.isNetworkUrl(url);
	}

	/** Sizes the edit box's compound drawable at index (0 left .. 3 bottom) to the given bounds. */
	public static void setDrawableBounds(EditText editText, int index, int left, int top, int right, int bottom) {
		if (editText == null) {
			return;
		}
		Drawable[] drawables = editText.getCompoundDrawables();
		// index must be 0 to 3; an empty slot is left alone.
		if (drawables[index] != null) {
			drawables[index].setBounds(left, top, right, bottom);
			// Setting the drawables again makes the view take the new bounds.
			editText.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
		}
	}

	/** Covers the activity with the named drawable and removes it after the given time. */
	public static void showWelcome(Activity activity, String drawableName, int millis) {
		ImageView view = new ImageView(activity);
		view.setImageResource(ResourceUtils.getIdentifier(activity, drawableName, "drawable"));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Clickable so touches stop at the cover and do not reach the game below.
		view.setClickable(true);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Posted on the view itself, so the removal runs on the UI thread after millis.
		view.postDelayed(new WelcomeRemoveTask(decor, view), millis);
	}

	public static boolean deleteDir(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because a folder must be empty to delete; the result reports
				// only the top folder.
				deleteDir(child);
			}
		}
		return dir.delete();
	}

	public static void unzip(String zipPath, String dirPath) throws IOException {
		File dir = new File(dirPath);
		dir.mkdirs();
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Creates the folders an entry needs, since entries can come without their own
					// directory entries.
					out.getParentFile().mkdirs();
					try (OutputStream os = new FileOutputStream(out)) {
						copy(zip, os);
					}
				}
			}
		}
	}

	/** Saves a downloaded body into the download folder; the saved path, or null on failure. */
	public static String saveBody(String filename, ResponseBody body) {
		// An existing file with the same name is overwritten.
		File file = new File(getDownloadDir(), filename);
		try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
			copy(is, os);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.error(e);
			return null;
		}
	}

	public static boolean copyAsset(Context context, String asset, String destPath) {
		try (InputStream is = context.getAssets().open(asset); OutputStream os = new FileOutputStream(destPath)) {
			copy(is, os);
			return true;
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}

	public static File getDownloadDir() {
		// The public Downloads folder, created if missing.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return dir;
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = is.read(buffer)) > 0) {
			os.write(buffer, 0, read);
		}
	}
}
