/*
 * Static helpers with no state, shared by the package's colour classes.
 */
package cam;

import android.graphics.Color;

/**
 * The colour science CamColor rests on: sRGB and CAM16 matrices, linearization and L*.
 */
final class CamUtils {
  // sRGB (D65) linear components, scaled to 0..100, to XYZ
  static final float[][] SRGB_TO_XYZ = {
          {0.41233895f, 0.35762064f, 0.18051042f},
          {0.2126f, 0.7152f, 0.0722f},
          {0.01932141f, 0.11916382f, 0.95034478f}
  };

  // XYZ to CAM16's cone responses (the CAT16 matrix)
  static final float[][] XYZ_TO_CAM16RGB = {
          {0.401288f, 0.650173f, -0.051461f},
          {-0.250268f, 1.204414f, 0.045854f},
          {-0.002079f, 0.048952f, 0.953127f}
  };

  // The inverse of XYZ_TO_CAM16RGB
  static final float[][] CAM16RGB_TO_XYZ = {
          {1.8620678f, -1.0112547f, 0.14918678f},
          {0.38752654f, 0.62144744f, -0.00897398f},
          {-0.0158415f, -0.03412294f, 1.0499644f}
  };

  // D65, with Y = 100
  static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

  /**
   * Private, because the class only holds constants and static methods.
   */
  private CamUtils() {
  }

  /** An sRGB component (0..255) made linear, on the scale 0..100. */
  static float linearized(int rgbComponent) {
    float normalized = rgbComponent / 255.0f;
    // Below this sRGB threshold the curve is linear. For example, component 10 gives 0.0392 /
    // 12.92 × 100 ≈ 0.30.
    if (normalized <= 0.04045f) {
      return normalized / 12.92f * 100.0f;
    }
    // The gamma segment. For example, component 255 gives pow(1, 2.4) × 100 = 100.
    return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
  }

  /** The luminance Y (0..100) of a CIE lightness L*. */
  static float yFromLStar(float lstar) {
    if (lstar > 8.0f) {
      // For example, L* 50 gives fy = 66 / 116 ≈ 0.569, which cubed and scaled is about 18.42.
      float fy = (lstar + 16.0f) / 116.0f;
      return fy * fy * fy * 100.0f;
    }
    // Below L* 8 the CIE curve is linear, so very dark values avoid the cube.
    return lstar / 903.2963f * 100.0f;
  }

  /** The grey of lightness L*. */
  static int intFromLStar(float lstar) {
    // Clamped to 0..1 so that out-of-range L* values still give a valid grey.
    float y = Math.max(0.0f, Math.min(1.0f, yFromLStar(lstar) / 100.0f));
    double delinearized = y <= 0.0031308f ? y * 12.92 : 1.055 * Math.pow(y, 1.0 / 2.4) - 0.055;
    // The result is rounded and clamped to 0..255, and all three channels take the same value.
    int component = (int) Math.round(Math.max(0.0, Math.min(1.0, delinearized)) * 255.0);
    return Color.rgb(component, component, component);
  }
}
