/*
 * A VisionCamera frame processor that runs ML Kit Latin text recognition on each frame and returns
 * a list of recognized lines, each with its text, bounding box and confidence. The constructor
 * creates one recognizer with default options. The callback reads the image and its rotation,
 * waits synchronously on recognition and converts the result to lists and maps for JS. Invalid
 * frames, missing images and recognition failures return null.
 */
package com.valratro.visioncamera.ocr;

import android.graphics.Rect;
import android.media.Image;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.mrousavy.camera.core.FrameInvalidError;
import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrPlugin extends FrameProcessorPlugin {
    TextRecognizer recognizer;

    public OcrPlugin(VisionCameraProxy proxy, Map<String, Object> options) {
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
    }

    /**
     * Converts a Rect to top, left, width and height; a Rect from (10, 20) to (110, 50) gives top
     * 20, left 10, width 100 and height 30.
     */
    private Map<String, Integer> toBoundingMap(Rect rect) {
        Map<String, Integer> bounding = new HashMap<>();
        bounding.put("top", rect.top);
        bounding.put("left", rect.left);
        bounding.put("width", rect.width());
        bounding.put("height", rect.height());
        return bounding;
    }

    @Override
    public Object callback(Frame frame, Map<String, Object> arguments) {
        Image mediaImage;
        int rotationDegrees;
        try {
            mediaImage = frame.getImage();
            rotationDegrees = frame.getImageProxy().getImageInfo().getRotationDegrees();
        } catch (FrameInvalidError e) {
            Log.e("VisionCameraOcrPlugin", "Frame is invalid", e);
            return null;
        }
        if (mediaImage != null) {
            // The frame's own rotation turns the picture upright, unlike the eye plugin's 0, and no
            // axis swap follows.
            InputImage image = InputImage.fromMediaImage(mediaImage, rotationDegrees);
            Task<Text> result = recognizer.process(image);
            try {
                // Blocks until recognition ends; a failure or interruption is logged at debug
                // level and yields null rather than a partial list.
                Text text = Tasks.await(result);

                List<Map<String, Object>> data = new ArrayList<>();

                // Blocks are flattened into one list of their lines. Lines without a
                // bounding box are skipped.
                for (Text.TextBlock block : text.getTextBlocks()) {
                    for (Text.Line line : block.getLines()) {
                        if (line.getBoundingBox() != null) {
                            Map<String, Object> obj = new HashMap<>();
                            obj.put("text", line.getText());
                            obj.put("bounding", toBoundingMap(line.getBoundingBox()));
                            // Confidence is widened from float to double for the value handed to
                            // JS.
                            obj.put("confidence", (double) line.getConfidence());
                            data.add(obj);
                        }
                    }
                }
                // An empty list, not null, means the frame held no text with a bounding box.
                return data;
            } catch (Exception e) {
                Log.d("VisionCameraOcrPlugin", "Failed to process frame", e);
                return null;
            }
        }
        return null;
    }
}
