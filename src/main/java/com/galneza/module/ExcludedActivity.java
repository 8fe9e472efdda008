package com.galneza.module;

import android.app.Activity;

/**
 * Base of the SDK's own screens: the float icon is never shown on them.
 */
public class ExcludedActivity
		extends Activity
{
}
