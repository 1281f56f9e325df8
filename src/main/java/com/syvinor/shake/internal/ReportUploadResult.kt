/*
 * Pairs an upload success flag with an id string for a report.
 */
package com.syvinor.shake.internal

internal data class ReportUploadResult(val successful: Boolean, val id: String)
