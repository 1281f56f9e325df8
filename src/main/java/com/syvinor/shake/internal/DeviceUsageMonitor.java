/*
 * Samples device metrics on a background schedule into bounded, persisted rolling buffers, and on
 * request packages the last minute of them into a BlackBox. refresh() starts or cancels two
 * repeating tasks according to the black-box flag: a fast task every 500 ms records memory, app
 * memory and disk use, and a slow task every 2 s records battery, network and orientation. Each
 * add method trims its list, appends a sample stamped with the tick time, then saves a snapshot
 * under its own storage key. The constructor reloads these snapshots, and getBlackBox filters each
 * buffer to the minute before its newest entry.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.AppMemoryUsage;
import com.syvinor.shake.internal.domain.models.BatteryUsage;
import com.syvinor.shake.internal.domain.models.BlackBox;
import com.syvinor.shake.internal.domain.models.DiskUsage;
import com.syvinor.shake.internal.domain.models.MemoryUsage;
import com.syvinor.shake.internal.domain.models.NetworkUsage;
import com.syvinor.shake.internal.domain.models.Orientation;
import com.syvinor.shake.internal.domain.models.TimeOccurred;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.DateUtils;
import com.syvinor.shake.internal.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceUsageMonitor {

    /**
     * Copy-on-write lists let the scheduler threads append while getBlackBox copies from the
     * caller's thread. The caps hold about one minute each: 120 entries at 500 ms and 30 entries
     * at 2 s.
     */
    private final CopyOnWriteArrayList<MemoryUsage> memoryUsages;
    private final CopyOnWriteArrayList<AppMemoryUsage> appMemoryUsages;
    private final CopyOnWriteArrayList<DiskUsage> diskUsages;
    private final CopyOnWriteArrayList<BatteryUsage> batteryUsages;
    private final CopyOnWriteArrayList<NetworkUsage> networkUsages;
    private final CopyOnWriteArrayList<Orientation> orientations;

    /**
     * Sized at six threads, while this class schedules two repeating tasks, a fast one and a slow
     * one.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(6);

    /**
     * Null until first scheduled. After cancel(false) the reference stays set but isCancelled() is
     * true, which scheduleMissingTasks treats as needing a new task.
     */
    private ScheduledFuture<?> slowUsageTask;

    private ScheduledFuture<?> fastUsageTask;

    private final Context context;

    private final FeatureFlagProvider settings;

    private final DeviceInfo deviceInfo;

    /**
     * Reschedules only a task that was never started or was cancelled, so repeated refresh calls
     * while enabled do not stack duplicate tasks.
     */
    private void scheduleMissingTasks() {
        if (fastUsageTask == null || fastUsageTask.isCancelled()) {
            scheduleFastTasks();
        }

        if (slowUsageTask == null || slowUsageTask.isCancelled()) {
            scheduleSlowTasks();
        }
    }

    private void cancelTasks() {
        // cancel(false) lets a sample already running finish its write instead of interrupting it.
        if (slowUsageTask != null && !slowUsageTask.isCancelled()) {
            slowUsageTask.cancel(false);
        }

        if (fastUsageTask != null && !fastUsageTask.isCancelled()) {
            fastUsageTask.cancel(false);
        }
    }

    private void scheduleFastTasks() {
        // Initial delay 0, so the first sample is taken immediately and then every 500 ms.
        fastUsageTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // One timestamp per tick, so the samples of a tick share the same time.
                String now = DateUtils.now();

                addMemoryUsage(now);
                addAppMemoryUsage(now);
                addDiskUsage(now);
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void scheduleSlowTasks() {
        // Initial delay 0, then every 2000 ms, four times slower than the fast task.
        slowUsageTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                String now = DateUtils.now();

                addBatteryUsage(now);
                addNetworkUsage(now);
                addOrientation(now);
            }
        }, 0, 2000, TimeUnit.MILLISECONDS);
    }

    /**
     * Can be called whenever the flag may have changed. Enabling schedules only missing tasks,
     * disabling cancels running ones, and buffered samples are kept either way.
     */
    public void refresh() {
        if (settings.isBlackBoxEnabled()) {
            scheduleMissingTasks();
        } else {
            cancelTasks();
        }
    }

    public BlackBox getBlackBox() {
        // Returns null while the flag is off, even if samples were collected earlier.
        if (!settings.isBlackBoxEnabled()) {
            return null;
        }

        List<MemoryUsage> newMemoryUsages = recentUsages(memoryUsages);
        List<AppMemoryUsage> newAppMemoryUsages = recentUsages(appMemoryUsages);
        List<DiskUsage> newDiskUsages = recentUsages(diskUsages);
        List<BatteryUsage> newBatteryUsages = recentUsages(batteryUsages);
        List<NetworkUsage> newNetworkUsages = recentUsages(networkUsages);
        List<Orientation> newOrientations = recentUsages(orientations);

        BlackBox blackBox = new BlackBox(
                newMemoryUsages,
                newAppMemoryUsages,
                newDiskUsages,
                newBatteryUsages,
                newNetworkUsages,
                newOrientations
        );

        return blackBox;
    }

    private void addNetworkUsage(String timeOccurred) {
        // Drops the oldest entry before appending, so a full list of 30 stays at 30.
        if (networkUsages.size() >= 30) {
            networkUsages.remove(0);
        }

        NetworkUsage networkUsage = new NetworkUsage(
                deviceInfo.getNetworkType(),
                deviceInfo.getSSID(),
                timeOccurred);
        networkUsages.add(networkUsage);

        // Saves a plain ArrayList copy of the whole buffer on every sample, so storage follows the
        // in-memory list after each tick.
        List<NetworkUsage> networkUsagesList = new ArrayList<>(networkUsages);
        StorageUtils.saveList(context, networkUsagesList, "KEY_NETWORK_USAGES");
    }

    private void addOrientation(String timeOccurred) {
        if (orientations.size() >= 30) {
            orientations.remove(0);
        }

        Orientation orientation = new Orientation(
                deviceInfo.getOrientation(),
                timeOccurred);
        orientations.add(orientation);

        List<Orientation> orientationsList = new ArrayList<>(orientations);
        StorageUtils.saveList(context, orientationsList, "KEY_ORIENTATIONS");
    }

    private void addAppMemoryUsage(String timeOccurred) {
        // Capped at 120 entries, about one minute at the 500 ms rate.
        if (appMemoryUsages.size() >= 120) {
            appMemoryUsages.remove(0);
        }

        AppMemoryUsage appMemoryUsage = new AppMemoryUsage(
                deviceInfo.getAppUsedMemory(),
                timeOccurred);
        appMemoryUsages.add(appMemoryUsage);

        List<AppMemoryUsage> appMemoryUsagesList = new ArrayList<>(appMemoryUsages);
        StorageUtils.saveList(context, appMemoryUsagesList, "KEY_APP_MEMORY_USAGES");
    }

    private void addDiskUsage(String timeOccurred) {
        // Same cap of 120 as the other fast-rate buffers.
        if (diskUsages.size() >= 120) {
            diskUsages.remove(0);
        }

        DiskUsage diskUsage = new DiskUsage(
                deviceInfo.getUsedDiskSpace(),
                timeOccurred);
        diskUsages.add(diskUsage);

        List<DiskUsage> diskUsagesList = new ArrayList<>(diskUsages);
        StorageUtils.saveList(context, diskUsagesList, "KEY_DISK_USAGES");
    }

    private void addMemoryUsage(String timeOccurred) {
        if (memoryUsages.size() >= 120) {
            memoryUsages.remove(0);
        }

        MemoryUsage memoryUsage = new MemoryUsage(
                deviceInfo.getUsedMemory(),
                timeOccurred);
        memoryUsages.add(memoryUsage);

        List<MemoryUsage> memoryUsagesList = new ArrayList<>(memoryUsages);
        StorageUtils.saveList(context, memoryUsagesList, "KEY_MEMORY_USAGES");
    }

    // Keeps only the entries recorded within one minute of the latest entry
    private <T extends TimeOccurred> List<T> recentUsages(List<T> usages) {
        // Copies first, so the scan works on one fixed snapshot while tasks keep appending.
        List<T> allUsages = new ArrayList<>(usages);
        List<T> recentUsages = new ArrayList<>();
        if (allUsages.isEmpty()) {
            return recentUsages;
        }

        // The window is anchored on the last appended element, not the current time, so after
        // sampling stops getBlackBox still returns the final recorded minute.
        T latest = allUsages.get(allUsages.size() - 1);
        long latestOccurredAt = DateUtils.parseMillis(latest.getTimeOccurred());

        for (T usage : allUsages) {
            long usageOccurredAt = DateUtils.parseMillis(usage.getTimeOccurred());

            // The bound is inclusive: with a latest time of 120000 ms, an entry at 60000 ms is
            // kept and one at 59999 ms is dropped.
            if (usageOccurredAt >= latestOccurredAt - TimeUnit.MINUTES.toMillis(1)) {
                recentUsages.add(usage);
            }
        }

        return recentUsages;
    }

    private void addBatteryUsage(String timeOccurred) {
        // Capped at 30 entries, about one minute at the 2 s rate.
        if (batteryUsages.size() >= 30) {
            batteryUsages.remove(0);
        }

        BatteryUsage batteryUsage = new BatteryUsage(
                deviceInfo.getBatteryStatus(),
                deviceInfo.getBatteryLevel(),
                timeOccurred);
        batteryUsages.add(batteryUsage);

        List<BatteryUsage> batteryUsagesList = new ArrayList<>(batteryUsages);
        StorageUtils.saveList(context, batteryUsagesList, "KEY_BATTERY_USAGES");
    }

    /**
     * Loads each buffer from its storage key, but sampling does not start until refresh() is
     * called.
     */
    public DeviceUsageMonitor(Context context, FeatureFlagProvider settings) {
        this.context = context;
        this.settings = settings;
        this.deviceInfo = new DeviceInfo(context);
        this.memoryUsages = StorageUtils.loadList(context, "KEY_MEMORY_USAGES", MemoryUsage.class);
        this.appMemoryUsages = StorageUtils.loadList(context, "KEY_APP_MEMORY_USAGES", AppMemoryUsage.class);
        this.diskUsages = StorageUtils.loadList(context, "KEY_DISK_USAGES", DiskUsage.class);
        this.batteryUsages = StorageUtils.loadList(context, "KEY_BATTERY_USAGES", BatteryUsage.class);
        this.networkUsages = StorageUtils.loadList(context, "KEY_NETWORK_USAGES", NetworkUsage.class);
        this.orientations = StorageUtils.loadList(context, "KEY_ORIENTATIONS", Orientation.class);
    }

}
