/*
 * Robolectric tests that CamColor.solveToArgb returns colours whose measured lightness, hue and
 * chroma match what was asked, and that a chroma below one falls back to a grey. lstar recomputes
 * lightness independently, from CamUtils' linearisation and the Y row of its sRGB-to-XYZ matrix.
 */
package cam;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CamColorTest {

    /**
     * Y is summed from the three linearised channels and scaled by 1/100. It then takes the linear
     * branch when very dark and the cube-root branch otherwise; a Y of 1 gives 116 − 16 = 100.
     */
    private static double lstar(int argb) {
        double y = (CamUtils.linearized(Color.red(argb)) * CamUtils.SRGB_TO_XYZ[1][0]
                + CamUtils.linearized(Color.green(argb)) * CamUtils.SRGB_TO_XYZ[1][1]
                + CamUtils.linearized(Color.blue(argb)) * CamUtils.SRGB_TO_XYZ[1][2]) / 100.0;
        return y <= 0.008856452 ? 903.2963 * y : 116.0 * Math.cbrt(y) - 16.0;
    }

    @Test
    public void solvingGivesAColourOfTheAskedLightnessAndHue() {
        // Three hues spread round the circle, checked within 1 of lightness and 5 of hue and
        // chroma.
        for (float hue : new float[]{30f, 140f, 260f}) {
            int argb = CamColor.solveToArgb(hue, 30f, 60f);
            assertEquals(60.0, lstar(argb), 1.0);
            CamColor solved = CamColor.fromInt(argb);
            assertEquals(hue, solved.getHue(), 5.0);
            assertEquals(30f, solved.getChroma(), 5.0);
        }
        // a red of the sRGB gamut keeps its hue when read back
        assertEquals(27.4, CamColor.fromInt(0xffff0000).getHue(), 1.0);
    }

    @Test
    public void belowChromaOneTheColourIsAGreyOfThatLightness() {
        int grey = CamColor.solveToArgb(200f, 0.5f, 50f);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertEquals(50.0, lstar(grey), 0.5);
        // A lightness of 100 gives pure white whatever hue and chroma are asked.
        assertEquals(Color.WHITE, CamColor.solveToArgb(10f, 40f, 100f));
    }
}
