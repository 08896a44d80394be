/*
 * Boots the app under Robolectric the way a launcher tap would, then saves pictures of what
 * appears on screen. start asks the package manager for the launch intent, builds and sets up that
 * activity, and drains the main looper so that posted work such as ads or dialogs runs. It then
 * hands the window, and the latest dialog if it is still showing, to save, which draws a view into
 * a bitmap and writes it out as a PNG.
 */
package com.cybelio.scratchkaroche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: `mvn test -Dtest=Launch` opens the launcher activity that the manifest names, as
 * Android does, and writes PNGs of its screen and of a dialog showing over it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity, and
        // the next line would then fail with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the decor view is attached
        // and laid out, and has a size, by the time it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Without this, tasks the activity posted to the main looper during setup would not have
        // run yet, and their views or dialogs would be missing from the pictures.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), "target/screen.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
    }

    private static void save(View view, String name) throws IOException {
        // A view that was never laid out has zero width or height, and createBitmap throws
        // IllegalArgumentException for those.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist yet.
        try (FileOutputStream out = new FileOutputStream(name)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(name).getAbsolutePath());
    }
}
