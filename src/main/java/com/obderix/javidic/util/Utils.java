/*
 * Static helpers shared across the app: fragment navigation through the support FragmentManager,
 * showing and hiding the soft keyboard, status-bar tinting on KitKat, enabling or disabling
 * manifest components, mapping a language-type index to codes and labels, and resolving where
 * database files live. No method keeps state between calls. Storage paths come from UtilStorage
 * with a 5 MiB threshold, and a fixed folder under external storage is used when it finds nothing.
 */
package com.obderix.javidic.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;

public class Utils {

    /**
     * Used by getDatabaseFolder to build the fallback path under Android/data.
     */
    public static final String PACKAGE_NAME = "com.obderix.javidict";

    /**
     * The fragment's simple class name is both its tag and its back-stack name, so a second call
     * for the same class does nothing while that instance is added. The new fragment replaces
     * whatever fills container id, and commitAllowingStateLoss lets the commit run even after the
     * activity has saved its state.
     */
    public static void addNewFragment(FragmentActivity activity, int id, Fragment frag, Bundle bundle) {
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            String tag = frag.getClass().getSimpleName();
            if (manager.findFragmentByTag(tag) == null || manager.findFragmentByTag(tag).isAdded() == false) {
                if (bundle != null) {
                    frag.setArguments(bundle);
                }
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(id, frag).addToBackStack(tag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    public static void addNewFragment(FragmentActivity activity, int id, Fragment frag) {
        addNewFragment(activity, id, frag, null);
    }

    /**
     * Matches on the fully qualified class name; Integer.MAX_VALUE asks ActivityManager for every
     * running service, not a capped number.
     */
    public static boolean IsMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips only newline chars at either end; spaces stay. Counts come from a String copy and are
     * then deleted from the builder itself, so spans on the kept text survive and the passed
     * object is changed and returned. Example: "\n\nab\n" gives trimStart 2 and trimEnd 1, leaving
     * "ab". For input that is all newlines, the first loop empties the copy, so trimEnd stays 0.
     */
    public static SpannableStringBuilder trimSpannable(SpannableStringBuilder spannable) {
        if (spannable == null)
            return null;

        String trimmedString = spannable.toString();
        int trimStart = 0;
        while (trimmedString.length() > 0 && trimmedString.startsWith("\n")) {
            trimmedString = trimmedString.substring(1);
            trimStart += 1;
        }

        int trimEnd = 0;
        while (trimmedString.length() > 0 && trimmedString.endsWith("\n")) {
            trimmedString = trimmedString.substring(0, trimmedString.length() - 1);
            trimEnd += 1;
        }

        spannable = spannable.delete(0, trimStart);
        spannable = spannable.delete(spannable.length() - trimEnd, spannable.length());

        return spannable;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a fresh View stands in so getWindowToken is never called on null.
        if (view == null) {
            view = new View(activity);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.showSoftInput(view, 0);
    }

    /**
     * type indexes LanguageTypes.values(), so an out-of-range value throws. A constant other than
     * Ja or Vi returns null.
     */
    public static String ConvertLanguageTypeToLanguageName(int type) {
        switch (LanguageTypes.values()[type]) {
            case Ja:
                return "JA-VI";
            case Vi:
                return "VI-JA";
        }
        return null;
    }

    /**
     * Example: "neko" and 1 give "neko|1".
     */
    public static String getPrimaryKey(String Word, int Type) {
        return Word + "|" + Type;
    }

    /**
     * Flips the component's enabled state in the package manager; DONT_KILL_APP keeps the running
     * process alive. stopBroadcastService does the reverse.
     */
    public static void startBroadcastService(Context context, Class<?> clazz) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, clazz);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void stopBroadcastService(Context context, Class<?> clazz) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, clazz);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * On Lollipop and later it returns at once. On KitKat it first makes the status bar
     * translucent so the SystemBarTintManager view shows; below KitKat that flag is skipped but
     * the tint is still set from resource id.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void changeSystemStatusBarColor(int id, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set a custom tint color for status bar
        tintManager.setStatusBarTintResource(id);
    }

    public static void setLogoJa(ImageView imv, TextView txt, Context context) {
        if (imv != null)
            imv.setImageResource(R.drawable.ic_japan);
        if (txt != null)
            txt.setText(context.getResources().getString(R.string.string_japanese));
    }

    public static void setLogoVi(ImageView imv, TextView txt, Context context) {
        if (imv != null)
            imv.setImageResource(R.drawable.ic_vietnamese);
        if (txt != null)
            txt.setText(context.getResources().getString(R.string.string_vietnam));
    }

    /**
     * Ja gives "ja" and Vi gives "vi"; any other constant falls back to "ja". getTl returns the
     * opposite side.
     */
    public static String getSl(int type)
    {
        switch (LanguageTypes.values()[type]) {
            case Ja:
                return "ja";
            case Vi:
                return "vi";
        }
        return "ja";
    }

    public static String getTl(int type)
    {
        switch (LanguageTypes.values()[type]) {
            case Ja:
                return "vi";
            case Vi:
                return "ja";
        }
        return "vi";
    }

    /**
     * "abc" gives "ab"; null and "" come back as passed.
     */
    public static String removeLast(String text)
    {
        if(text != null && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Returns <dir>/data/ with a trailing separator. UtilStorage gets ".obderix.javidict" and 5 *
     * 1024 * 1024 = 5,242,880 bytes; null switches to getDatabaseFolder.
     */
    public static String getPath(Context context)
    {
        File file = UtilStorage.getStorageDirByMinFreeSpace(context, ".obderix.javidict", 5 * 1024 * 1024, true);
        if (file == null) {
            return getDatabaseFolder();
        }
        return file.getAbsolutePath() + File.separator + "data" + File.separator;
    }

    /**
     * Same lookup as getPath with filename appended.
     */
    public static String getDatabasePath(Context context, String filename) {
        File file = UtilStorage.getStorageDirByMinFreeSpace(context, ".obderix.javidict", 5 * 1024 * 1024, true);
        if (file == null) {
            return getDatabaseFolder() + filename;
        }
        return file.getAbsolutePath() + File.separator + "data" + File.separator + filename;
    }

    /**
     * Ends in "/" so a file name can be appended directly.
     */
    public static String getDatabaseFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + PACKAGE_NAME + "/databases/";
    }

}
