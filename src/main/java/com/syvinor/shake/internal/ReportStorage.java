/*
 * Copies a report's local attachments into a given folder, writes the report there with Java
 * object serialization, and reads such a file back. prepareReportFiles rewrites the report's
 * screenshot, video and file paths to the copies before writing report.object, so the saved report
 * points into the folder. loadReport deserializes that file.
 */
package com.syvinor.shake.internal;

import android.text.TextUtils;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.Logger;
import com.syvinor.shake.report.ShakeFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportStorage {

    /**
     * Mutates the passed report in place and returns the report.object file. If folderPath does
     * not exist, opening the output stream fails and the failure is only logged.
     */
    public File prepareReportFiles(ShakeReport report, File folderPath) {
        if (!TextUtils.isEmpty(report.getLocalScreenshot())) {
            File file = new File(report.getLocalScreenshot());
            File destination = new File(folderPath, "screenshot.jpeg");
            FileUtils.copyFile(file, destination, false);
            // From here the report refers to the copy, which has the fixed name screenshot.jpeg
            // inside the folder.
            report.setLocalScreenshot(destination.getAbsolutePath());
        }

        if (!TextUtils.isEmpty(report.getLocalVideo())) {
            File file = new File(report.getLocalVideo());
            File destination = new File(folderPath, "video.mp4");
            FileUtils.copyFile(file, destination, false);
            report.setLocalVideo(destination.getAbsolutePath());
        }

        List<ShakeFile> localFiles = report.getLocalFiles();
        // Removals go to a copy so the loop over the original list keeps its indices. Skipped
        // files are dropped from the copy, which then replaces the report's list.
        List<ShakeFile> localFilesClone = new ArrayList<>(report.getLocalFiles());
        for (int i = 0; i < localFiles.size(); i++) {
            ShakeFile localFile = localFiles.get(i);
            File file = localFile.getFile();
            String fileExtension = FileUtils.getExtension(file);
            // The destination name is the ShakeFile's name, a dot, then the extension FileUtils
            // reports for the source file.
            File destination = new File(folderPath, localFile.getName() + "." + fileExtension);
            // A file that does not exist is left out of the report's list.
            if (localFile.exists()) {
                FileUtils.copyFile(file, destination, false);
                localFile.setFile(destination);
            } else {
                localFilesClone.remove(localFile);
            }
        }
        report.setLocalFiles(localFilesClone);

        File reportFile = new File(folderPath, "report.object");
        // Written only after every path has been rewritten, so the serialized report refers to the
        // copies.
        writeReport(reportFile, report);

        return reportFile;
    }

    private void writeReport(File outputFile, ShakeReport shakeReport) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(shakeReport);
        } catch (Exception e) {
            Logger.error("Failed to serialize report", e);
        }
    }

    private ShakeReport readReport(File inputFile) {
        ShakeReport shakeReport = null;
        try (FileInputStream fileInputStream = new FileInputStream(inputFile);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            shakeReport = (ShakeReport) objectInputStream.readObject();
        } catch (Exception e) {
            Logger.error("Failed to deserialize report", e);
        }
        return shakeReport;
    }

    public ShakeReport loadReport(File reportPath) {
        return readReport(reportPath);
    }

}
