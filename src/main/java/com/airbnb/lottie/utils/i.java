/*
 * Static helpers for point sums, clamping, range tests, floored modulo, linear interpolation, and
 * building an android Path from a shape's start point and curve list; h is the only member that
 * keeps state, through the shared point a.
 */
package com.airbnb.lottie.utils;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.animation.content.k;
import com.airbnb.lottie.model.content.n_2;

import java.util.List;

public class i {
    /**
     * Holds the previous vertex while h walks the curves, and is shared by every call of h.
     */
    private static final PointF a = new PointF();

    public static PointF a(PointF point1, PointF point2) {
        return new PointF(point1.x + point2.x, point1.y + point2.y);
    }

    public static float b(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int c(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static boolean d(float value, float min, float max) {
        return value >= min && value <= max;
    }

    // Integer division rounded toward negative infinity.
    private static int e(int x, int y) {
        int r = x / y;
        // When x and y have the same sign, the truncated quotient already equals the floor;
        // otherwise it is one too high unless the division is exact.
        boolean ar = (x ^ y) >= 0;
        boolean multiple = (r * y == x);
        return (ar || multiple) ? r : r - 1;
    }

    static int f(float x, float y) {
        return g((int) x, (int) y);
    }

    /**
     * Floored modulo takes the sign of y: g(-7, 3) gets e = -3 and returns -7 - 3 * -3 = 2, where
     * % would give -1.
     */
    private static int g(int x, int y) {
        return x - y * e(x, y);
    }

    public static void h(n_2 shape, Path path) {
        path.reset();
        PointF startPoint = shape.b();
        path.moveTo(startPoint.x, startPoint.y);
        a.set(startPoint.x, startPoint.y);
        for (int i = 0; i < shape.a().size(); i++) {
            com.airbnb.lottie.model.a_2 curveData = shape.a().get(i);
            PointF cp1 = curveData.a();
            PointF cp2 = curveData.b();
            PointF vertex = curveData.c();
            // A curve whose first control point sits on the previous vertex and whose second sits
            // on its own vertex is straight, so lineTo draws it.
            if (cp1.equals(a) && cp2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            }
            a.set(vertex.x, vertex.y);
        }
        if (shape.d()) {
            path.close();
        }
    }

    /**
     * Progress is not clamped: i(10, 20, 0.25) is 12.5, and a progress of 2 gives 30.
     */
    public static float i(float startValue, float endValue, float progress) {
        return startValue + (progress * (endValue - startValue));
    }

    public static int j(int startValue, int endValue, float progress) {
        return (int) (startValue + (progress * (endValue - startValue)));
    }

    public static void k(com.airbnb.lottie.model.e keyPath, int depth, List<com.airbnb.lottie.model.e> accumulator, com.airbnb.lottie.model.e currentPartialKeyPath, k content) {
        if (keyPath.c(content.getName(), depth)) {
            accumulator.add(currentPartialKeyPath.a(content.getName()).i(content));
        }
    }
}
