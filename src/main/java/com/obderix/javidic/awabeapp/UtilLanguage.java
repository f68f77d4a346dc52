package com.obderix.javidic.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Interface language: the code stored in ReferenceControl, set on the first start from the
 * country of the IP (AwabeAppController message 2) and applied to the resources.
 */
public class UtilLanguage {

	public static void updateLanguage(Activity activity) {
		setLanguage(activity);
	}

	public static String getLanguageCodeDevice() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Applies the stored language code to the resources' configuration. Nothing is applied before
	 * a code is stored.
	 */
	public static void setLanguage(Context context) {
		String code = ReferenceControl.getLanguageCode(context);
		if (code.isEmpty()) {
			return;
		}
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.setLocale(new Locale(code));
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * While no language code is stored (the first start), runs the country lookup, which stores
	 * and applies the code.
	 */
	public static void setLangCodeFirstOpenApp(Activity activity) {
		if (!ReferenceControl.getLanguageCode(activity).isEmpty()) {
			return;
		}
		WebserviceMess reqMess = new WebserviceMess();
		// Message id 2 selects the country lookup in AwabeAppController.
		reqMess.setMessId(2);
		new AwabeAppController(activity, null, reqMess).execute();
	}
}
