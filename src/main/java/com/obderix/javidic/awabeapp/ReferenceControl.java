package com.obderix.javidic.awabeapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the private SharedPreferences file of the awabeapp screens: int values by
 * key (the promo show count of each package), the total promo count and the interface language
 * code.
 */
public class ReferenceControl {
	private static final String PREF_NAME = "com.obderix.javidic.awabeapp.REFERENCE";
	private static final String NUM_ADS_APP = "NUM_ADS_APP";
	private static final String LANGUAGE_CODE = "LANGUAGE_CODE";

	public static void putIntValue(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).commit();
	}

	public static int getIntValue(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}

	public static void setNumAdsApp(Context context, int number) {
		putIntValue(context, NUM_ADS_APP, number);
	}

	public static int getNumAdsApp(Context context) {
		return getIntValue(context, NUM_ADS_APP);
	}

	public static void setLanguageCode(Context context, String code) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		pref.edit().putString(LANGUAGE_CODE, code).commit();
	}

	/**
	 * Empty until a code has been stored.
	 */
	public static String getLanguageCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return pref.getString(LANGUAGE_CODE, "");
	}
}
