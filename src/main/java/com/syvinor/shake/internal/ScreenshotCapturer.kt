package com.syvinor.shake.internal

import android.app.Activity
import com.syvinor.shake.internal.utils.BitmapFileUtils
import com.syvinor.shake.internal.utils.Logger
import java.io.File

class ScreenshotCapturer(
    private val filesProvider: FilesProvider,
    private val screenshotObfuscator: ScreenshotObfuscator
) {

    fun captureScreenshot(activity: Activity): String {
        // The path is created before capture. If capturing or saving fails, the path is still
        // returned, though its file may be missing or incomplete.
        var screenshotPath = ""
        try {
            screenshotPath = filesProvider.createScreenshotPath()

            val screenshot = ScreenshotUtils.captureActivity(activity)
            screenshotObfuscator.obfuscate(screenshot)
            BitmapFileUtils.saveBitmap(screenshot, File(screenshotPath), 80)
        } catch (e: Exception) {
            Logger.error("Taking screenshot failed.", e)
        }

        return screenshotPath
    }

}
