package com.valratro.visioncamera.ocr;

import android.graphics.Rect;
import android.media.Image;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.text.a_2;
import com.google.mlkit.vision.text.b;
import com.mrousavy.camera.core.FrameInvalidError;
import com.mrousavy.camera.frameprocessors.Frame;
import com.mrousavy.camera.frameprocessors.FrameProcessorPlugin;
import com.mrousavy.camera.frameprocessors.VisionCameraProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frame processor that returns the recognised text items of a frame with their boxes and
 * confidence.
 */
public class OcrPlugin extends FrameProcessorPlugin {
    com.google.mlkit.vision.text.c recognizer;

    public OcrPlugin(VisionCameraProxy proxy, Map<String, Object> options) {
        recognizer = b.a(com.google.mlkit.vision.text.latin.a_2.c);
    }

    /**
     * Width and height come from the Rect: Rect(10, 20, 110, 70) gives width 100 and height 50.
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
            Log.e("VisionCameraEyesDetectorPlugin", "Frame is invalid", e);
            return null;
        }
        if (mediaImage != null) {
            // The frame's own rotation turns the picture upright, unlike the eye plugin's 0, and no
            // axis swap follows.
            com.google.mlkit.vision.common.a_2 image = com.google.mlkit.vision.common.a_2.b(mediaImage, rotationDegrees);
            Task<a_2> result = recognizer.c(image);
            try {
                a_2 text = Tasks.await(result);

                List<Map<String, Object>> data = new ArrayList<>();

                // Blocks are flattened into one list of their inner items. Items without a
                // bounding box are skipped.
                for (a_2.e block : text.a()) {
                    for (a_2.b element : block.d()) {
                        if (element.a() != null) {
                            Map<String, Object> obj = new HashMap<>();
                            obj.put("text", element.e());
                            obj.put("bounding", toBoundingMap(element.a()));
                            obj.put("confidence", (double) element.d());
                            data.add(obj);
                        }
                    }
                }
                // This list is empty, not null, when no text is found.
                return data;
            } catch (Exception e) {
                Log.d("VisionCameraEyesDetectorPlugin", "Failed to process frame", e);
                return null;
            }
        }
        return null;
    }
}
