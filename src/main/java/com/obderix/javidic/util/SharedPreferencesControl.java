/*
 * Stores and reads the app's settings and flags through Android SharedPreferences, using static
 * setter/getter pairs that each reopen the store from the Context they are given. Every key except
 * the first-launch flag lives in the private store named by MY_SERVICE. The first-launch flag
 * lives in the separate store named by DICTIONARYACTIVITY, so a setter and its getter must agree
 * on both key and store. Each setter writes one key (two for the start and end times) and commits
 * it. Each preference getter returns a fixed default when the key was never written, so callers
 * need no setup step.
 */
package com.obderix.javidic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

public class SharedPreferencesControl {
	/**
	 * Preference keys. Each name that an accessor below uses must stay unique within the
	 * MY_SERVICE store, since two settings sharing a key would overwrite each other, even when
	 * their value types differ.
	 */
	public static final String LANGUAGETYPECURRENT = "LANGUAGETYPECURRENT";
	public static final String TYPE_PRONOUNCED = "TYPE_PRONOUNCED";
	public static final String TYPE_VIBRATION = "TYPE_VIBRATION";
	public static final String NUMBERSHOWCLICKWORD = "NUMBERSHOWCLICKWORD";
	public static final String ISRUNNING_APP = "ISRUNNING_APP";
	public static final String TYPE_REMINDER_WORD_ANYWHERE = "TYPE_REMINDER_WORD_ANYWHERE";
	public static final String NUMBER_REMINDER = "NUMBER_REMINDER";
	public static final String TIME_CHANGE_REMINDER = "TIME_CHANGE_REMINDER";
	public static final String START_HOUR = "START_HOUR";
	public static final String END_HOUR = "END_HOUR";
	public static final String START_MINUTE = "START_MINUTE";
	public static final String TRANSLATED_SENTENCE = "com.awabe.dictionary.english.TRANSLATED_SENTENCE";
	public static final String IS_SHOW_TRANSLATED_SENTENCE = "IS_SHOW_TRANSLATED_SENTENCE";
	public static final String END_MINUTE = "END_MINUTE";
	/**
	 * Name of the preference file for every setting except the first-launch flag. Renaming it
	 * would leave values saved under the old name unread.
	 */
	private static final String MY_SERVICE = "com.awabe.dictionary.english.COPY_SERVICE";
	private static final String WORD_SERVICE = "WORD_SERVICE";
	private static final String OPEN_WINDOW = "OPEN_WINDOW";
	public static final String TYPE_COPY = "TYPE_COPY";
	public static final String TYPE_REMINDER = "TYPE_REMINDER";
	public static final String NAME_SIZE_SCREEN = "SIZE_SCREEN_QUICK_SEARCH";
	public static final String REMINDER_TYPE = "REMINDER_TYPE";
	/**
	 * Stored in the DICTIONARYACTIVITY file rather than MY_SERVICE, so it must be read and written
	 * through that store.
	 */
	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
	public static final String DICTIONARYACTIVITY = "com.awabe.dictionary.english.DICTIONARYACTIVITY";
	public static final String HOMEFRAGMENT = "com.awabe.dictionary.english.HOMEFRAGMENT";
	public static final String IS_UPDATE = "IS_UPDATE";

	/**
	 * Stores the text under WORD_SERVICE. getWordService returns an empty string until this has
	 * been called.
	 */
	public static void setWordService(Context context, String wordService) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(WORD_SERVICE, wordService);
		// commit() writes synchronously on the calling thread, unlike apply(), and every setter in
		// this class ends the same way.
		editor.commit();
	}

	public static String getWordService(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		String wordService = pref.getString(WORD_SERVICE, "");
		return wordService;
	}

	/**
	 * Persists the flag, so it keeps its value across restarts until overwritten.
	 * isOpenSearchWindows reads false when it was never set.
	 */
	public static void setOpenSearchWindows(Context context, boolean openSearchWindows) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(OPEN_WINDOW, openSearchWindows);
		editor.commit();
	}

	public static boolean isOpenSearchWindows(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		boolean isOpenSearchWindows = pref.getBoolean(OPEN_WINDOW, false);
		return isOpenSearchWindows;
	}

	public static void setStateCopy(Context context, boolean state) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TYPE_COPY, state);
		editor.commit();
	}

	/**
	 * Defaults to true, so copy handling counts as on until explicitly turned off. The reminder,
	 * pronunciation and vibration states below share this true default.
	 */
	public static boolean getStateCopy(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		boolean state = pref.getBoolean(TYPE_COPY, true);
		return state;
	}

	public static void setSizeScreenQuickSearch(Context context, int size) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(NAME_SIZE_SCREEN, size);
		editor.commit();
	}
	
	/**
	 * Returns 1 when no reminder type was ever saved. setReminderType accepts any int without a
	 * range check.
	 */
	public static int getReminderType(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int type = pref.getInt(REMINDER_TYPE, 1);
		return type;
	}
	
	public static void setReminderType(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(REMINDER_TYPE, type);
		editor.commit();
	}

	/**
	 * Reads the value written by setSizeScreenQuickSearch and falls back to 1 when none exists.
	 */
	public static int getSizeScreenQuickSearch(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int size = pref.getInt(NAME_SIZE_SCREEN, 1);
		return size;
	}

	public static void setStateReminder(Context context, boolean state) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TYPE_REMINDER, state);
		editor.commit();
	}

	public static boolean getStateReminder(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		boolean state = pref.getBoolean(TYPE_REMINDER, true);
		return state;
	}

	public static void setStatePronounced(Context context, boolean state) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TYPE_PRONOUNCED, state);
		editor.commit();
	}

	public static boolean getStatePronounced(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		boolean state = pref.getBoolean(TYPE_PRONOUNCED, true);
		return state;
	}

	public static void setStateVibration(Context context, boolean state) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TYPE_VIBRATION, state);
		editor.commit();
	}

	public static boolean getStateVibration(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		boolean state = pref.getBoolean(TYPE_VIBRATION, true);
		return state;
	}

	/**
	 * Saves hour and minute as two separate int keys in one commit, so both land together. Neither
	 * value is range-checked.
	 */
	public static void setStartTime(Context context, int hh, int mm) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(START_HOUR, hh);
		editor.putInt(START_MINUTE, mm);
		editor.commit();
	}

	/**
	 * Formats the saved start time as zero-padded HH:mm. The defaults 7 and 30 give "07:30"; a
	 * saved 9 and 5 give "09:05".
	 */
	public static String getStartTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int hh = pref.getInt(START_HOUR, 7);
		int mm = pref.getInt(START_MINUTE, 30);
		String s = String.format("%02d", hh) + ":" + String.format("%02d", mm);
		return s;
	}

	/**
	 * Uses the same keys and defaults as getStartTime but returns {hour, minute}, e.g. {7, 30}
	 * when never set. The two methods' defaults must be kept in step.
	 */
	public static int[] getStartTimeToArray(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int hh = pref.getInt(START_HOUR, 7);
		int mm = pref.getInt(START_MINUTE, 30);
		int[] time = { hh, mm };
		return time;
	}

	public static void setEndTime(Context context, int hh, int mm) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(END_HOUR, hh);
		editor.putInt(END_MINUTE, mm);
		editor.commit();
	}

	/**
	 * Defaults to 22:00. A saved hour 8 and minute 0 give "08:00".
	 */
	public static String getEndTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int hh = pref.getInt(END_HOUR, 22);
		int mm = pref.getInt(END_MINUTE, 00);
		String s = String.format("%02d", hh) + ":" + String.format("%02d", mm);
		return s;
	}

	/**
	 * Returns {hour, minute} from the end-time keys, or {22, 0} when never set. The literal 00 is
	 * simply zero.
	 */
	public static int[] getEndTimeToArray(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int hh = pref.getInt(END_HOUR, 22);
		int mm = pref.getInt(END_MINUTE, 00);
		int[] time = { hh, mm };
		return time;
	}

	public static void setNumberReminder(Context context, int number) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(NUMBER_REMINDER, number);
		editor.commit();
	}

	/**
	 * Returns 60 when no number has been saved.
	 */
	public static int getNumberReminder(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int number = pref.getInt(NUMBER_REMINDER, 60);
		return number;
	}

	public static void setStateReminderWordAnyWhere(Context context,
			boolean state) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(TYPE_REMINDER_WORD_ANYWHERE, state);
		editor.commit();
	}

	public static boolean getStateReminderWordAnyWhere(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		// Unlike the other reminder flags, this one defaults to false.
		boolean state = pref.getBoolean(TYPE_REMINDER_WORD_ANYWHERE, false);
		return state;
	}

	public static void setTimeChangeReminder(Context context, int number) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(TIME_CHANGE_REMINDER, number);
		editor.commit();
	}

	public static int getTimeChangeReminder(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		// Returns 10 when no value has been saved.
		int number = pref.getInt(TIME_CHANGE_REMINDER, 10);
		return number;
	}

	public static void setIsRunningApp(Context context, boolean state) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(ISRUNNING_APP, state);
		editor.commit();
	}

	/**
	 * Stays false until setIsRunningApp(true) is committed. Because the flag is persisted, it
	 * survives process restarts until it is reset.
	 */
	public static boolean getIsRunningApp(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		boolean state = pref.getBoolean(ISRUNNING_APP, false);
		return state;
	}

	public static void setCountShowSuggestClickWord(Context context, int number) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(NUMBERSHOWCLICKWORD, number);
		editor.commit();
	}

	/**
	 * The stored count starts at 0. This class only reads and overwrites it, so any incrementing
	 * happens in the caller.
	 */
	public static int getCountShowSuggestClickWord(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int number = pref.getInt(NUMBERSHOWCLICKWORD, 0);
		return number;
	}

	/**
	 * Builds a language code from the default Locale: the language alone, plus a country suffix
	 * only for TW or CN. For example, zh/TW gives "zh-TW" and en/US gives "en". Any exception is
	 * swallowed, keeping whatever code was built so far.
	 */
	private static String getLanguageCodeDevice() {
		String lanCode = "";
		try {
			lanCode = java.util.Locale.getDefault().getLanguage();
			String strCountry = java.util.Locale.getDefault().getCountry();
			if ((strCountry.equals("TW")) || (strCountry.equals("CN")))
				lanCode += "-" + strCountry;
		} catch (Exception e) {
		}
		// Java reports Indonesian with the legacy code "in"
		if (lanCode.equals("in"))
			lanCode = "id";
		// Logs the final code under the "translate" tag on every call.
		Log.d("translate", "java.util.Locale.getDefault().getLanguage() = " + lanCode);
		return lanCode;
	}

	/**
	 * Overwrites the saved language type with any int, without validation.
	 */
	public static void setLanguageTypeCurrent(Context context, int languageType) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(LANGUAGETYPECURRENT, languageType);
		editor.commit();
	}

	/**
	 * The value is stored as an int. When it is unset, the default is LanguageTypes.Ja.getValue(),
	 * so changing that value changes the result for users who never chose a language.
	 */
	public static int getLanguageTypeCurrent(Context context) {
		SharedPreferences pref = context.getSharedPreferences(MY_SERVICE,
				Context.MODE_PRIVATE);
		int languageType = pref.getInt(LANGUAGETYPECURRENT,
				LanguageTypes.Ja.getValue());
		return languageType;
	}

	/**
	 * Writes to the DICTIONARYACTIVITY store, the same store that isFirstTimeLaunch reads.
	 */
	public static void setFirstTimeLaunch(Context context,
			boolean isFirstTimeLaunch) {
		SharedPreferences sp = context.getSharedPreferences(DICTIONARYACTIVITY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTimeLaunch);
		editor.commit();
	}

	/**
	 * Returns true until setFirstTimeLaunch(false) has been committed, so a fresh install or
	 * cleared app data reports a first launch.
	 */
	public static boolean isFirstTimeLaunch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DICTIONARYACTIVITY,
				Context.MODE_PRIVATE);
		boolean _isFirstTime = sp.getBoolean(IS_FIRST_TIME_LAUNCH, true);
		return _isFirstTime;
	}
	
}
