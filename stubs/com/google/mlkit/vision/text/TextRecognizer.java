/*
 * Replacement for ML Kit's TextRecognizer, which can't run on a JVM. It hands the work to Debian's
 * tesseract-ocr and reads its TSV output: blocks, lines and words with their boxes and confidences.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Runs tesseract on the calling thread and returns a task that has already completed with the text
 * or the failure, unlike ML Kit, whose process starts recognition in the background and returns
 * before it finishes.
 */
public class TextRecognizer {
  private static final int LEVEL_LINE = 4;
  private static final int LEVEL_WORD = 5;

  private final TextRecognizerOptions options;

  TextRecognizer(TextRecognizerOptions options) {
    this.options = options;
  }

  /** The text found in the image. */
  public Task<Text> process(InputImage image) {
    File picture = null;
    try {
      picture = File.createTempFile("ocr", ".png");
      ImageIO.write(image.toBufferedImage(), "png", picture);
      return Tasks.forResult(recognize(picture));
    } catch (IOException | InterruptedException e) {
      return Tasks.forException(e);
    } finally {
      if (picture != null) {
        picture.delete();
      }
    }
  }

  private Text recognize(File picture) throws IOException, InterruptedException {
    ProcessBuilder builder = new ProcessBuilder("tesseract", picture.getPath(), "stdout",
        "-l", options.language, "--dpi", "300", "tsv");
    builder.environment().put("OMP_THREAD_LIMIT", "1");
    builder.redirectError(ProcessBuilder.Redirect.DISCARD);
    Process process = builder.start();
    Map<String, Map<String, Line>> blocks = new LinkedHashMap<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
      reader.readLine(); // the header
      String row;
      while ((row = reader.readLine()) != null) {
        // level page block paragraph line word left top width height conf text
        String[] cells = row.split("\t", -1);
        if (cells.length < 12) {
          continue;
        }
        int level = Integer.parseInt(cells[0]);
        String block = cells[2];
        String line = cells[3] + "." + cells[4];
        if (level == LEVEL_LINE) {
          int left = Integer.parseInt(cells[6]);
          int top = Integer.parseInt(cells[7]);
          blocks.computeIfAbsent(block, key -> new LinkedHashMap<>()).put(line, new Line(
              new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9]))));
        } else if (level == LEVEL_WORD && !cells[11].trim().isEmpty()) {
          blocks.get(block).get(line).add(cells[11], Float.parseFloat(cells[10]));
        }
      }
    }
    int exit = process.waitFor();
    if (exit != 0) {
      throw new IOException("tesseract exited with " + exit);
    }
    List<Text.TextBlock> result = new ArrayList<>();
    for (Map<String, Line> lines : blocks.values()) {
      List<Text.Line> found = new ArrayList<>();
      for (Line line : lines.values()) {
        if (line.words > 0) {
          found.add(new Text.Line(line.text.toString(), line.box, line.confidence / line.words / 100f));
        }
      }
      if (!found.isEmpty()) {
        result.add(new Text.TextBlock(found));
      }
    }
    return new Text(result);
  }

  private static class Line {
    final Rect box;
    final StringBuilder text = new StringBuilder();
    float confidence;
    int words;

    Line(Rect box) {
      this.box = box;
    }

    void add(String word, float wordConfidence) {
      text.append(words == 0 ? "" : " ").append(word);
      confidence += wordConfidence;
      words++;
    }
  }
}
