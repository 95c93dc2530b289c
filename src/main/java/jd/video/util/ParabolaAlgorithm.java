package jd.video.util;

public class ParabolaAlgorithm {

    /**
     * Coefficients {a, b, c} of the parabola y = a*x*x + b*x + c through three points
     * {{x1, y1}, {x2, y2}, {x3, y3}} with distinct x (Lagrange form expanded).
     */
    public static float[] calculate(float[][] points) {
        float x1 = points[0][0], y1 = points[0][1];
        float x2 = points[1][0], y2 = points[1][1];
        float x3 = points[2][0], y3 = points[2][1];
        // Two equal x values divide by zero and give Infinity or NaN coefficients, not an
        // exception. Example: (0,0), (1,1), (2,4) gives {1, 0, 0}.
        float d1 = y1 / ((x1 - x2) * (x1 - x3));
        float d2 = y2 / ((x2 - x1) * (x2 - x3));
        float d3 = y3 / ((x3 - x1) * (x3 - x2));
        float a = d1 + d2 + d3;
        float b = -(d1 * (x2 + x3) + d2 * (x1 + x3) + d3 * (x1 + x2));
        float c = d1 * x2 * x3 + d2 * x1 * x3 + d3 * x1 * x2;
        return new float[]{a, b, c};
    }
}
