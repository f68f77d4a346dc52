package com.obderix.javidic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android's launcher would: the launcher intent's
 * activity first, then every activity that gets started, each run on the main looper, with a PNG
 * of each screen reached written to target/screens/. Not a test: run it with the README's start
 * command (-Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final long QUIET_MS = Long.getLong("launcher.quietMs", 8000);

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen " + screen + ": " + type.getSimpleName());
            intent = next(activity);
            save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
        }
    }

    /**
     * Runs the main looper until the activity starts another one of this app. A permission request
     * is answered as a user who allows it; an intent that leaves the app is printed and ends the run.
     */
    private static Intent next(Activity activity) throws Exception {
        for (long end = System.currentTimeMillis() + QUIET_MS; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                continue;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                String[] permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(activity.getApplication()).grantPermissions(permissions);
                int[] results = new int[permissions.length];
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, permissions, results);
                continue;
            }
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println("leaves the app: " + intent);
                return null;
            }
            return intent;
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
