/*
 * Converts shake reports into Ticket objects, one per report and in the same order. Each ticket
 * copies the screenshot, title and reported time, and adds a time frame computed by TimeCalculator
 * from the reported time, stored as a string. The type is always set to an empty string.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket

internal class TicketMapper(private val timeCalculator: TimeCalculator) {

    fun toTicket(report: ShakeReport): Ticket {
        val timeFrame = timeCalculator.getTimeFrame(report.issueReportedTime)

        val internalTicket = Ticket()
        internalTicket.screenshot = report.localScreenshot
        internalTicket.timeFrame = timeFrame.toString()
        internalTicket.timestamp = report.issueReportedTime
        internalTicket.title = report.title
        internalTicket.type = ""

        return internalTicket
    }

    fun toTickets(reports: List<ShakeReport>): List<Ticket> {
        return reports.map { report ->
            toTicket(report)
        }
    }
}
