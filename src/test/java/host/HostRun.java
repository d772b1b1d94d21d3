/*
 * Runs one screen of the app inside Robolectric with its network calls sent to a local server. The
 * server starts first and ProtocolFactory is pointed at it, so every request the screen makes goes
 * there. Device state (Wi-Fi, memory, granted permissions) is set before the activity is built,
 * because the screen may read it during setup. The main looper is then run in steps, and the decor
 * view is dumped afterwards as text and as a picture. An empty -Dscreen only starts the server,
 * prints its address and stops it.
 */
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.wegame.core.ProtocolFactory;
import com.tencent.wegame.service.business.videoplayer.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;
import testutil.Net;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric host for the README's start command: starts the stand-in server and the
 * Application, opens a screen (-Dscreen=activity class, the launcher by default, with -Ddata=URI,
 * -DvideoUrl=URL and -DpageKey=KEY for its intent), gives the device its memory, grants the
 * permissions the app asks for, lets it run for -Dseconds, prints the texts it shows and writes
 * target/screen.png.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

    @Test
    public void run() throws Exception {
        // Integer.getInteger falls back to DEFAULT_PORT when -Dstub.port is unset or not a number.
        StubServer server = StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        ProtocolFactory.setBaseUrl(server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl());
        String screen = System.getProperty("screen", "com.tencent.bootuphelper.LauncherActivity");
        if (!screen.isEmpty()) {
            Application app = ApplicationProvider.getApplicationContext();
            Net.set(app, ConnectivityManager.TYPE_WIFI);
            // the device's memory: 4 GB, 1.5 GB of it free
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 4L << 30 is 4,294,967,296 bytes and 3L << 29 is 1,610,612,736 bytes, so 4 GiB in
            // total with 1.5 GiB free.
            memory.totalMem = 4L << 30;
            memory.availMem = 3L << 29;
            shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            // the user allows what the app asks for
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // Class.forName throws for an unknown class name; a class that is not an Activity
            // fails only at the unchecked cast further down.
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), Class.forName(screen));
            String data = System.getProperty("data", "");
            if (!data.isEmpty()) {
                intent.setData(Uri.parse(data));
            }
            String videoUrl = System.getProperty("videoUrl", "");
            if (!videoUrl.isEmpty()) {
                // The video URL goes in as a VideoInfo under the key videoInfo, and the page key
                // as a plain string.
                intent.putExtra("videoInfo", new VideoInfo(videoUrl));
            }
            String pageKey = System.getProperty("pageKey", "");
            if (!pageKey.isEmpty()) {
                intent.putExtra("pageKey", pageKey);
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
            // Each round moves the looper clock 100 ms, so the default of 3 seconds is 30 rounds;
            // the 10 ms sleep gives other threads time to post their work.
            for (int i = 0; i < Integer.getInteger("seconds", 3) * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // The screen is dumped even if it has finished, which is marked in the output.
            System.out.println("screen " + screen + (activity.isFinishing() ? " (finished)" : "") + " shows:");
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            writePng(root);
        }
        // The server is stopped only when nothing above has thrown.
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View root) {
        // The path is relative to the working directory; when target is missing, the open throws
        // and the catch below reports it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // A root that was never laid out has zero size, which makes createBitmap throw; the
            // catch reports this as no picture.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("picture: target/screen.png");
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}
