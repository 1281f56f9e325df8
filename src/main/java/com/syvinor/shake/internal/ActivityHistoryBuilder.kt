/*
 * Merges events from the network, system, activity, log, notification and touch sources, plus
 * console logs when that feature flag is on, into one sorted list trimmed to its last 999 entries.
 * getActivityHistory() walks that list from its end backward, sizes each event, and files it into
 * the matching typed list of an ActivityHistory until the running total reaches the 5242880-byte
 * cap. Every call reads the sources afresh, and the builder keeps no state between calls.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.shake.notification.NotificationTracker
import com.syvinor.shake.internal.utils.EventSizeCalculator
import com.syvinor.shake.internal.utils.Logger

internal class ActivityHistoryBuilder(
    private val systemEventsManager: SystemEventsManager,
    private val touchTracker: TouchTracker,
    private val networkTracker: NetworkTracker,
    private val activityEventsManager: ActivityEventsManager,
    private val logTracker: LogTracker,
    private val consoleLogsManager: ConsoleLogsManager,
    private val notificationTracker: NotificationTracker,
    private val featureFlagProvider: FeatureFlagProvider
) {

    /**
     * Any exception stops collection and is logged, and the list is returned as far as it got, so
     * a failure in a later source or in the sort yields a partial or unsorted list.
     */
    private fun collectActivityEvents(): MutableList<ActivityHistoryEvent> {
        var allEvents = mutableListOf<ActivityHistoryEvent>()
        try {
            // Add all events into one list
            val networkEvents = networkTracker.getNetworkRequests()
            allEvents.addAll(networkEvents)
            val systemEvents = systemEventsManager.getSystemEvents()
            allEvents.addAll(systemEvents)
            val activityEvents = activityEventsManager.getActivityEvents()
            allEvents.addAll(activityEvents)
            val logEvents = logTracker.getLogEvents()
            allEvents.addAll(logEvents)
            val notificationEvents = notificationTracker.getNotificationEvents()
            allEvents.addAll(notificationEvents)
            val touchEvents = touchTracker.getTouchEvents()
            allEvents.addAll(touchEvents)

            // If feature for console logs is enabled, then collect and add them.
            if (featureFlagProvider.isConsoleLogEnabled()) {
                // collect() runs on each call before getConsoleLogs(), and neither is called when
                // the flag is off.
                consoleLogsManager.collect()
                val consoleLogs = consoleLogsManager.getConsoleLogs()
                allEvents.addAll(consoleLogs)
            }

            // Sort events and keep only the last 999 of them
            allEvents.sort()
            // With 1500 events, subList(1500 - 999, 1500) is subList(501, 1500), which keeps
            // indices 501 through 1499, or 999 entries.
            if (allEvents.count() > 999) {
                allEvents = allEvents.subList(allEvents.count() - 1000 + 1, allEvents.count())
            }
        } catch (ex: Exception) {
            Logger.error("Failed to create activity history list.", ex)
        }
        return allEvents
    }

    /**
     * Get all events which should be sent in bug report.
     *
     * We can only send up to 5 MB of events in bug report so
     * we add events until we reach this limit (by adding sizes).
     */
    fun getActivityHistory(): ActivityHistory {
        val events = ActivityHistory()
        var totalSize = 0
        // Reversing puts the end of the sorted list first, so when the cap cuts the loop short,
        // the events at the start of the sort order are the ones dropped.
        for (e in collectActivityEvents().reversed()) {
            val size = EventSizeCalculator.calculate(e)
            // Events sized 0 are skipped and land in no list.
            if (size == 0) {
                continue
            }
            // The size is added before the check, so the event that brings the total to 5242880 or
            // more is itself left out and the loop stops, even if smaller events after it would
            // still fit; events that fall to the else branch still count toward the total.
            totalSize += size
            if (totalSize < 5242880) {
                when (e.getActivityHistoryEventType()) {
                    ActivityHistoryEvent.EventType.NETWORK_REQUEST -> events.networkRequests.add(e as NetworkRequest)
                    ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> events.activityEvents.add(e as ActivityEvent)
                    ActivityHistoryEvent.EventType.TOUCH -> events.touchEvents.add(e as TouchEvent)
                    ActivityHistoryEvent.EventType.LOG -> events.logEvents.add(e as LogEvent)
                    ActivityHistoryEvent.EventType.NOTIFICATION -> events.notificationEvents.add(e as NotificationEventResource)
                    ActivityHistoryEvent.EventType.SYSTEM -> events.systemEvents.add(e as SystemEvent)
                    ActivityHistoryEvent.EventType.CONSOLE_LOG -> events.consoleLogEvents.add(e as ConsoleLogEvent)
                    else -> {}
                }
            } else {
                break
            }
        }
        return events
    }
}
