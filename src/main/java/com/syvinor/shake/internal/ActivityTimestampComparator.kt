/*
 * Orders activity history events newest first by comparing their timestamps in reverse, b before
 * a; equal timestamps compare as zero.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

internal class ActivityTimestampComparator : Comparator<ActivityHistoryEvent> {
    override fun compare(a: ActivityHistoryEvent, b: ActivityHistoryEvent): Int {
        return compareValues(b.timestamp, a.timestamp)
    }
}
