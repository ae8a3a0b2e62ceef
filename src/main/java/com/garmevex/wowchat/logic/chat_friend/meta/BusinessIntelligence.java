package com.garmevex.wowchat.logic.chat_friend.meta;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device details that go with a login (LoginInfo2.deviceInfo), written with Gson: the field
 * names are the JSON keys.
 */
public class BusinessIntelligence
{
	private String manufacturer;
	private String model;
	private String osVersion;
	private int sdkInt;
	private String screenSize;
	private String language;

	public BusinessIntelligence(Activity activity)
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		sdkInt = Build.VERSION.SDK_INT;
		screenSize = dm.widthPixels + "*" + dm.heightPixels;
		language = Locale.getDefault().toString();
	}
}
