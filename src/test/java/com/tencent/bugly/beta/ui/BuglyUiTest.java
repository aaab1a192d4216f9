/*
 * Robolectric tests that drive Bugly's beta UI. Each test first builds the game's launcher
 * activity CaicaiLua, whose startup leaves BetaGlobals and AppInfo set up. The tests then pass
 * fragments to BetaDialogManager.showWithPermissionCheck and inspect the BetaActivity it launches.
 * show() chains the request, the recorded intent and a short main-looper idle, so the fragment's
 * views exist before any assertion; find() then locates texts and buttons by their visible label.
 * Background and postponed shows are simulated through the shadow ActivityManager's process list
 * and BetaGlobals.activityClasses. One test downloads from a loopback HttpServer to exercise the
 * download path end to end.
 */
package com.tencent.bugly.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsatec.game.cailua.CaicaiLua;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.BetaGlobals;
import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.proguard.LogUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BuglyUiTest {
    /**
     * The Robolectric application; the first test compares BetaGlobals.instance.context against it
     * with assertSame.
     */
    private Context app;

    @Before
    public void setUp() {
        // Running CaicaiLua through create, start and resume is what fills BetaGlobals and
        // AppInfo. The first test checks that result rather than setting anything up itself.
        Robolectric.buildActivity(CaicaiLua.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // activityClasses lives on the shared static instance. Without this, entries added by one
        // test would keep restricting shows in later tests.
        BetaGlobals.instance.activityClasses.clear();
    }

    private Intent nextStarted() {
        // Robolectric removes and returns the oldest intent passed to startActivity, or null once
        // none remain. Each launch is therefore seen by exactly one call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the fragment through BetaDialogManager and builds the BetaActivity that it starts. */
    private BetaActivity show(BetaFragment fragment) {
        // true is stored as the fragment's immediate flag, as the foreground test reads back
        // through fragment.immediate.
        BetaDialogManager.showWithPermissionCheck(fragment, true);
        // The BetaActivity is built from the recorded intent so it gets whatever that intent
        // carries. Built without it, the activity finishes during setup, as the foreground test
        // checks.
        BetaActivity activity = Robolectric.buildActivity(BetaActivity.class, nextStarted()).setup().get();
        // Advancing the main looper 100 ms runs posted work, so the fragment's view and click
        // handlers exist before callers query them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Depth-first search by exact text. It checks a node before its children and returns the first
     * TextView (buttons included, as they subclass it) whose text equals the label, or null. For
     * example, "取消" finds the cancel button anywhere under the dialog root.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the shadow process list with a single entry for this pid. Whatever foreground check
     * the show path makes then sees foreground or background importance.
     */
    private static void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void buglyInitReadiesTheGlobals() {
        assertSame(app, BetaGlobals.instance.context);
        assertSame(app.getResources().getDisplayMetrics(), BetaGlobals.instance.displayMetrics);
        // AppInfo records the resumed launcher activity by class name.
        assertEquals(CaicaiLua.class.getName(), AppInfo.getInstance().topActivityName);
        assertTrue(LogUtil.shouldIgnore(new Exception()));
    }

    @Test
    public void foregroundShowStartsBetaActivityWithTheFragment() {
        UpgradeFragment fragment = new UpgradeFragment();
        BetaActivity activity = show(fragment);
        assertSame(activity, fragment.getActivity());
        assertTrue(fragment.immediate);
        assertFalse(activity.isFinishing());
        // A BetaActivity started without the intent that show() uses finishes during its own
        // setup.
        assertTrue(Robolectric.buildActivity(BetaActivity.class).setup().get().isFinishing());
    }

    @Test
    public void backgroundShowIsRetriedAfterFiveSeconds() {
        setForeground(false);
        BetaDialogManager.showWithPermissionCheck(new UpgradeFragment(), true);
        // 4900 ms stays under the five-second retry, so nothing has started yet. After switching
        // to foreground, 200 ms more reaches 5100 ms, past the 5000 ms mark, and the retried show
        // launches BetaActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(nextStarted());
        setForeground(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(BetaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void nonImmediateUpgradeIsPostponedOutsideTheListedActivities() {
        // Listing Activity.class, a superclass of the running CaicaiLua, still postpones the
        // non-immediate show, so the list does not match subclasses.
        BetaGlobals.instance.activityClasses.add(Activity.class);
        BetaDialogManager.showWithPermissionCheck(new UpgradeFragment(), false);
        // 5100 ms covers the retry window seen in the background test, and still nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNull(nextStarted());
        BetaGlobals.instance.activityClasses.add(CaicaiLua.class);
        // With CaicaiLua listed, the non-immediate show starts BetaActivity synchronously, without
        // any looper idling.
        BetaDialogManager.showWithPermissionCheck(new UpgradeFragment(), false);
        assertEquals(BetaActivity.class.getName(), nextStarted().getComponent().getClassName());
        BetaDialogManager.showWithPermissionCheck(new UpgradeFragment(), true);
        assertEquals(BetaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mobileNetworkDialogCancelCloses() {
        MobileNetworkDialog dialog = new MobileNetworkDialog();
        BetaActivity activity = show(dialog);
        View root = dialog.getView();
        // titleView is read as a field of the dialog, while the message and the buttons are found
        // by their text.
        assertEquals("网络提示", dialog.titleView.getText().toString());
        assertTrue(find(root, "你已切换到移动网络，是否继续当前下载？") != null);
        find(root, "取消").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileNetworkDialogContinuesTheDownload() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back into the URL
        // below; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            byte[] body = "APK-BYTES".getBytes(StandardCharsets.UTF_8);
            // The length of 9 matches "APK-BYTES", the size the polling loop waits for.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File file = new File(app.getCacheDir(), "app.apk");
            MobileNetworkDialog dialog = new MobileNetworkDialog();
            // downloadTask must be set before show(), so the continue button has a task to resume.
            dialog.downloadTask = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", file);
            BetaActivity activity = show(dialog);
            find(dialog.getView(), "继续下载").performClick();
            // The dialog closes at once while the bytes arrive off the main thread. That is why
            // the test sleeps and polls instead of idling the looper.
            assertTrue(activity.isFinishing());
            // Polls at most 100 × 50 ms = 5 s for the file to reach 9 bytes. If it never does, the
            // read below fails or does not match.
            for (int i = 0; i < 100 && !(file.exists() && file.length() == 9); i++) {
                Thread.sleep(50);
            }
            assertEquals("APK-BYTES", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Runs even when an assertion fails; stop(0) does not wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void dialogButtonsGetABorderedBackgroundWithAPressedState() {
        MobileNetworkDialog dialog = new MobileNetworkDialog();
        show(dialog);
        TextView button = find(dialog.getView(), "取消");
        Drawable normal = button.getBackground();
        assertTrue(normal instanceof BitmapDrawable);
        // ACTION_DOWN at (1,1) swaps in a different bitmap for the pressed state. ACTION_CANCEL
        // restores the very same normal drawable object, so the normal background is kept rather
        // than rebuilt.
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Drawable pressed = button.getBackground();
        assertTrue(pressed instanceof BitmapDrawable && pressed != normal);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertSame(normal, button.getBackground());
    }

    @Test
    public void dialogContentIsLeftAloneUnder158dpAndCappedAt151dpAbove() {
        MobileNetworkDialog dialog = new MobileNetworkDialog();
        show(dialog);
        TextView message = find(dialog.getView(), "你已切换到移动网络，是否继续当前下载？");
        ViewGroup content = (ViewGroup) message.getParent();
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, content.getLayoutParams().height);
        // Growing the message to 300 dp pushes the box past the threshold. After a layout pass its
        // height is pinned to 151 dp rounded to pixels: at density 1.5, (int)(226.5 + 0.5) = 227
        // px.
        message.setHeight((int) (300 * density));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals((int) (151 * density + 0.5f), content.getLayoutParams().height);
    }

    @Test
    public void bannerShowsLoadingUntilItsRoundedBackgroundAt7to3() {
        UpgradeFragment fragment = new UpgradeFragment();
        TextView banner = new TextView(app);
        banner.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        banner.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        // With no bitmap, the listener shows "loading." and caches nothing. With a 70 × 30 bitmap,
        // the text clears and the cached background is 700 × 300: the measured width, with the
        // height scaled to keep 7:3 (700 × 30 / 70 = 300), not the measured 50. onPreDraw returns
        // true either way, so drawing is never cancelled.
        assertTrue(new PlaceholderPreDrawListener(1, fragment, banner, null, 2).onPreDraw());
        assertEquals("loading.", banner.getText().toString());
        assertNull(fragment.cachedBackground);
        assertTrue(new PlaceholderPreDrawListener(1, fragment, banner, Bitmap.createBitmap(70, 30, Bitmap.Config.ARGB_8888), 2).onPreDraw());
        assertEquals("", banner.getText().toString());
        assertSame(fragment.cachedBackground, banner.getBackground());
        Bitmap rounded = ((BitmapDrawable) banner.getBackground()).getBitmap();
        assertEquals(700, rounded.getWidth());
        assertEquals(300, rounded.getHeight());
    }

    @Test
    public void buttonBackgroundWaitsForMeasureAndSkipsLargeViews() {
        TextView view = new TextView(app);
        PlaceholderPreDrawListener listener = new PlaceholderPreDrawListener(2, 2, view, 1);
        // An unmeasured view is 0 × 0 and gets no background.
        assertTrue(listener.onPreDraw());
        assertNull(view.getBackground());
        int width = BetaGlobals.instance.displayMetrics.widthPixels;
        int height = BetaGlobals.instance.displayMetrics.heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // A view as large as the whole display is skipped too; only the 100 × 40 measure below
        // gets a bitmap background.
        assertTrue(listener.onPreDraw());
        assertNull(view.getBackground());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertTrue(listener.onPreDraw());
        assertTrue(view.getBackground() instanceof BitmapDrawable);
    }
}
