// The start on this host (no phone here): runs the app in Robolectric as Android would. It starts the
// cloud stand-in on loopback and points the app's setting at it, launches the launcher activity,
// follows each activity the app starts (pausing, stopping, finishing and resuming them as Android
// would), then prints the screen reached (its class and the texts shown, and those of an open
// dialog) and saves its picture as target/screen.png.
// Run: mvn -q test-compile exec:exec [-Dswim.file=...]. It is not a test: surefire leaves it out.
package cc.moov.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.moov.cloud.CloudServer;
import cc.moov.sharedlib.common.CloudApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final List<ActivityController<? extends Activity>> sStack = new ArrayList<>();
    private static final Set<ActivityController<? extends Activity>> sStopped = new HashSet<>();
    private static Application sApplication;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        CloudServer cloud = startCloud();
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        cloud.stop();
    }

    /**
     * Starts the cloud stand-in and points the app at it.
     */
    public static CloudServer startCloud() throws IOException {
        CloudServer cloud = new CloudServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CloudApi.SETTING_CLOUD_URL, cloud.url()).commit();
        return cloud;
    }

    /**
     * Launches the launcher activity and follows the activities it starts; returns the last one.
     */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(intent));
    }

    /**
     * Creates and shows the activity an intent names, as Android would: the screen below pauses and
     * stops, and a task that the intent clears finishes.
     */
    public static Activity start(Intent intent) {
        if (sApplication != RuntimeEnvironment.getApplication()) {
            sApplication = RuntimeEnvironment.getApplication();
            sStack.clear();
            sStopped.clear();
        }
        for (ActivityController<? extends Activity> below : sStack) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                below.get().finish();
            }
            if (!sStopped.contains(below)) {
                below.pause().stop();
                sStopped.add(below);
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            sStack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main thread run what is due and starts each activity that was asked for since, in
     * turn; then destroys the finished ones and resumes the top one, which it returns.
     */
    public static Activity follow(Activity current) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                current = start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(sStack)) {
            if (controller.get().isFinishing()) {
                if (!sStopped.remove(controller)) {
                    controller.pause().stop();
                }
                controller.destroy();
                sStack.remove(controller);
            }
        }
        if (!sStack.isEmpty()) {
            ActivityController<? extends Activity> top = sStack.get(sStack.size() - 1);
            if (sStopped.remove(top)) {
                top.restart().start().resume();
            }
            current = top.get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /**
     * The texts that a view shows, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
