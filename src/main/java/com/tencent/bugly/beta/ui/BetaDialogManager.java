/*
 * Routes beta dialog fragments to the screen. showWithPermissionCheck probes the task-listing
 * permission on old platforms and then either calls showFragment or falls back to an upgrade
 * notification. showFragment keys each fragment by its hash code and defers non-immediate upgrade
 * fragments through pendingTasks. Otherwise it launches BetaActivity when the app is in the
 * foreground or the call is forced, storing the fragment in activeFragments under the key that the
 * intent carries. When neither holds, it reposts a task from delayedTasks on a main-looper
 * handler; all three maps share the same hash-code key.
 */
package com.tencent.bugly.beta.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.bugly.beta.global.BetaGlobals;
import com.tencent.bugly.beta.global.DelayedDialogTask;
import com.tencent.bugly.beta.upgrade.UpgradeHolder;
import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.proguard.ImageUtil;
import com.tencent.bugly.proguard.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BetaDialogManager {
    /**
     * Fragments handed to BetaActivity, keyed by hashCode; showFragment writes an entry just
     * before starting the activity, and no method here removes it.
     */
    public final static Map<Integer, BetaFragment> activeFragments = new ConcurrentHashMap<Integer, BetaFragment>();
    /**
     * Tasks for deferred non-immediate upgrade fragments, at most one per key; later calls reuse
     * the stored task so removeCallbacks can cancel the earlier post.
     */
    private static Map<Integer, DelayedDialogTask> pendingTasks = new ConcurrentHashMap<Integer, DelayedDialogTask>();
    /**
     * Retry tasks for fragments that could not be shown because the app was neither in the
     * foreground nor forced.
     */
    private static Map<Integer, DelayedDialogTask> delayedTasks = new ConcurrentHashMap<Integer, DelayedDialogTask>();
    /**
     * Created lazily on the first showFragment call and bound to the main looper, so posted tasks
     * run on the UI thread.
     */
    private static Handler mainHandler = null;

    public static synchronized void showWithPermissionCheck(BetaFragment fragment, boolean immediate) {
        // From ICE_CREAM_SANDWICH on there is no permission probe; the fragment goes straight to
        // showFragment with a 5000 ms retry delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            showFragment(fragment, immediate, false, 5000L);
        } else {
            try {
                ActivityManager am = (ActivityManager) BetaGlobals.instance.context.getSystemService(Context.ACTIVITY_SERVICE);

                if (am != null) {
                    // The result is discarded; the call only serves to raise SecurityException
                    // when GET_TASKS is missing. If am is null, nothing is shown at all.
                    am.getRunningTasks(1);
                    showFragment(fragment, immediate, false, 5000L);
                }
            } catch (SecurityException e) {
                // Without the permission an immediate dialog is still shown, with force true and
                // delay 0, so the foreground check is skipped. A non-immediate one becomes a
                // notification instead, and only when upgrade info with a context exists.
                if (immediate) {
                    showFragment(fragment, immediate, true, 0L);
                } else {
                    LogUtil.error("无法获取GET_TASK权限，将在通知栏提醒升级，如需弹窗提醒，请在AndroidManifest.xml中添加GET_TASKS权限：\n<uses-permission android:name=\"android.permission.GET_TASKS\" />\n");
                    if (UpgradeHolder.instance.upgradeInfo != null && UpgradeHolder.instance.upgradeInfo.context != null) {
                        NotificationHelper.instance.showUpgradeNotification(UpgradeHolder.instance.upgradeInfo.context, fragment);
                    }
                }
            }
        }
    }

    public static synchronized void showFragment(BetaFragment fragment, boolean immediate, boolean force, long delay) {
        if (fragment != null) {
            // The same key is used for all three maps and the intent extra, so a fragment's tasks
            // are found again on repeat calls.
            int key = fragment.hashCode();

            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            if (fragment instanceof UpgradeFragment) {
                ((UpgradeFragment) fragment).immediate = immediate;

                // Deferral happens only when isActivityExcluded returns false, that is when
                // activityClasses is non-empty and the top activity is unknown or not listed; the
                // dialog is then retried after delay.
                if (!immediate && !isActivityExcluded()) {
                    DelayedDialogTask pendingTask = pendingTasks.get(key);

                    if (pendingTask == null) {
                        pendingTask = new DelayedDialogTask(11, fragment, immediate, force, delay);
                        pendingTasks.put(key, pendingTask);
                    }

                    mainHandler.removeCallbacks(pendingTask);
                    mainHandler.postDelayed(pendingTask, delay);

                    return;
                } else {
                    // On the immediate or excluded path, any deferral still queued for this
                    // fragment is dropped and cancelled before showing.
                    DelayedDialogTask pendingTask = pendingTasks.remove(key);
                    mainHandler.removeCallbacks(pendingTask);
                }
            }

            // force bypasses the foreground test; this is the only branch that starts
            // BetaActivity.
            if (force || ImageUtil.isInForeground(BetaGlobals.instance.context)) {
                DelayedDialogTask task = delayedTasks.remove(key);
                mainHandler.removeCallbacks(task);

                // If the fragment is still attached to an activity, that activity is finished and
                // the thread waits 300 ms before the new one is started.
                FragmentActivity oldActivity = fragment.getActivity();
                if (oldActivity != null) {
                    oldActivity.finish();

                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // The fragment is stored before startActivity so it is present under the key
                    // the intent carries. NEW_TASK is needed because the start uses the global
                    // context, not an activity.
                    activeFragments.put(key, fragment);
                    Intent intent = new Intent(BetaGlobals.instance.context, BetaActivity.class);
                    intent.putExtra("frag", key);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BetaGlobals.instance.context.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.error("无法正常弹窗，请在AndroidManifest.xml中添加BetaActivity声明：\n" +
                            "<activity\n" +
                            "    android:name=\"com.tencent.bugly.beta.ui.BetaActivity\"\n" +
                            "    android:theme=\"@android:style/Theme.Translucent\" />");
                    if (!LogUtil.shouldIgnore(e)) {
                        e.printStackTrace();
                    }
                }

                return;
            }

            // In the background case one retry task is kept per key and reposted, so repeated
            // calls replace the pending run rather than stack it.
            DelayedDialogTask task = delayedTasks.get(key);

            if (task == null) {
                task = new DelayedDialogTask(11, fragment, immediate, force, delay);
                delayedTasks.put(key, task);
            }

            mainHandler.removeCallbacks(task);
            mainHandler.postDelayed(task, delay);
        }
    }

    /**
     * Returns the top activity's class name, or null when no task is listed, the permission is
     * denied or another exception occurs.
     */
    private static String getTopActivityName() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return AppInfo.getInstance().topActivityName;
            } else {
                ActivityManager am = (ActivityManager) BetaGlobals.instance.context.getSystemService(Context.ACTIVITY_SERVICE);

                if (am != null) {
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

                    if (tasks != null && !tasks.isEmpty()) {
                        return tasks.get(0).topActivity.getClassName();
                    }
                }
            }
        } catch (SecurityException e) {
            LogUtil.error("无法获取Activity信息，请在AndroidManifest.xml中添加GET_TASKS权限：\n<uses-permission android:name=\"android.permission.GET_TASKS\" />\n");
        } catch (Exception e) {
            if (!LogUtil.shouldIgnore(e)) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns true when activityClasses is empty or contains the top activity's class. Returns
     * false when the list is non-empty and the top activity is null or absent from it.
     */
    private synchronized static boolean isActivityExcluded() {
        if (!BetaGlobals.instance.activityClasses.isEmpty()) {
            String currentActivity = getTopActivityName();

            if (currentActivity != null) {
                for (Class<?> activityClass : BetaGlobals.instance.activityClasses) {
                    if (TextUtils.equals(activityClass.getName(), currentActivity)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
