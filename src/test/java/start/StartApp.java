/*
 * Runs the app start as a user would, twice in one process. Starting from the launcher intent, it
 * builds each activity, screenshots it, presses the first-start screens' buttons and follows the
 * next started activity. The loop ends at MainActivity with a final shot. TestServer is started
 * once, before both runs, so the second run begins with whatever state the first one left. Shots
 * are written to target/screens as PNGs named after the run label, the step number and the
 * activity class.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.activity.LanguageStartActivity;
import com.solviren.poster.banner.creator.postermaker.activity.MainActivity;
import com.solviren.poster.banner.creator.postermaker.activity.TutorialActivity;
import com.solviren.poster.banner.creator.postermaker.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher intent against the catalogue server
 * stand-in, acting as the user on the first-start screens, and shoots each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestServer.start();
        run("first");
        run("second");
    }

    private void run(String label) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int step = 0;
        while (next != null) {
            // The class is loaded by name from the intent's component and built with that intent,
            // so the intent reaches the new activity.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            String name = activity.getClass().getSimpleName();
            System.out.println(label + " start, screen " + (++step) + ": " + name);
            if (activity instanceof MainActivity) {
                // TestServer is settled before the final shot, and the run then returns without
                // following any further screen.
                TestServer.settle(8);
                shoot(activity, label + "-" + step + "-" + name);
                return;
            }
            if (activity instanceof LanguageStartActivity) {
                shoot(activity, label + "-" + step + "-" + name);
                activity.findViewById(R.id.btn_done).performClick();
            } else if (activity instanceof TutorialActivity) {
                shoot(activity, label + "-" + step + "-" + name);
                for (int i = 0; i < 3; i++) activity.findViewById(R.id.btn_next).performClick();
            }
            // The first screen of each run is shot a second time after TestServer has settled.
            if (step == 1) {
                TestServer.settle(4);
                shoot(activity, label + "-" + step + "-" + name);
            }
            // Waits for this activity to start another one; a null result ends the loop, and the
            // run then fails.
            next = TestServer.nextStarted(activity, 120);
        }
        throw new AssertionError("the app did not reach the main screen");
    }

    static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each size is at least 1 because Bitmap.createBitmap rejects zero sizes, which a decor
        // view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
