/*
 * Converts sRGB colors to CAM16 appearance values and back, and searches for a displayable color
 * close to a requested hue, chroma and lightness. fromInt runs the forward model under the default
 * viewing conditions: linearize, convert to XYZ, adapt the cone responses, compress them, then
 * derive hue, lightness, chroma and CAM16-UCS coordinates. fromJch builds the same UCS coordinates
 * directly from J, chroma and hue, and toXyz inverts the model back to an ARGB int. solveToArgb
 * runs a lightness bisection inside a chroma search, using fromJch and toXyz to propose colors and
 * fromInt to measure where each one actually lands.
 */
package cam;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Keeps only hue, chroma, J and the three UCS coordinates; the constructor takes brightness,
 * colorfulness and saturation too but does not store them.
 */
class CamColor {
  // The hue of the color in CAM16, a float between 0 and 360.
  // Note: hue is not used in distance calculation
  private final float hue;

  // CAM16 chroma, colorfulness relative to the viewing conditions
  private final float chroma;

  // Lightness
  private final float j;

  // CAM16-UCS coordinates, used for the distance calculation
  private final float jstar;
  private final float astar;
  private final float bstar;

  float getHue() {
    return hue;
  }

  float getChroma() {
    return chroma;
  }

  int toXyz(ViewingConditions viewingConditions) {

    // Undoes chroma = alpha * sqrt(J/100) from fromInt, so chroma 40 at J 25 gives alpha 40 / 0.5
    // = 80; zero chroma or zero J yields 0 instead of dividing by zero.
    float alpha = (chroma == 0.0 || j == 0.0 ? 0.0F : chroma / (float) Math.sqrt(j / 100.0));

    // Inverts alpha = factor * t^0.9 from fromInt, giving t = (alpha / factor)^(1/0.9).
    float t =
            (float)
                    Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73), 1.0 / 0.9);
    float hRad = hue * (float) Math.PI / 180.0F;

    float eHue = 0.25F * (float) (Math.cos(hRad + 2.0) + 3.8);
    // Inverts J = 100 * (A/Aw)^(c*z) to recover the achromatic response, since dividing by c and
    // then by z equals the power 1/(c*z).
    float ac = viewingConditions.getAw()
            * (float) Math.pow(j / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
    float p1 = eHue * 3846.1538F * viewingConditions.getNc() * viewingConditions.getNcb();
    float p2 = ac / viewingConditions.getNbb();

    float hsin = (float) Math.sin(hRad);
    float hcos = (float) Math.cos(hRad);

    float gamma = (0.305F + p2) * 23.0F * t / (23.0F * p1 + 11.0F * t * hcos + 108.0F * t * hsin);
    float a = gamma * hcos;
    float b = gamma * hsin;
    // Recombines the achromatic term p2 with the opponent values a and b to recover the three
    // compressed channel responses.
    float rA = (460.0F * p2 + 451.0F * a + 288.0F * b) / 1403.0F;
    float gA = (460.0F * p2 - 891.0F * a - 261.0F * b) / 1403.0F;
    float bA = (460.0F * p2 - 220.0F * a - 6300.0F * b) / 1403.0F;


    // Inverts the compression x -> 400x/(x+27.13); max clamps to zero when a response above 400
    // would make the denominator negative, and signum restores the sign that abs dropped.
    float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
    float rC =  Math.signum(rA) * (100.0F / viewingConditions.getFl()) * (float)Math.pow(rCBase, 1.0 / 0.42);
    float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
    float gC =  (Math.signum(gA) * (100.0F / viewingConditions.getFl()) * (float)Math.pow(gCBase, 1.0 / 0.42));
    float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
    float bC =  (Math.signum(bA) * (100.0F / viewingConditions.getFl()) * (float)Math.pow(bCBase, 1.0 / 0.42));

    // Divides out the per-channel adaptation factors that fromInt multiplies in, before returning
    // to XYZ.
    float rF = rC / viewingConditions.getRgbD()[0];
    float gF = gC / viewingConditions.getRgbD()[1];
    float bF = bC / viewingConditions.getRgbD()[2];

    float[][] matrix = CamUtils.CAM16RGB_TO_XYZ;

    float x = (rF * matrix[0][0]) + (gF * matrix[0][1]) + (bF * matrix[0][2]);
    float y = (rF * matrix[1][0]) + (gF * matrix[1][1]) + (bF * matrix[1][2]);
    float z = (rF * matrix[2][0]) + (gF * matrix[2][1]) + (bF * matrix[2][2]);

    return ColorUtils.XYZToColor(x, y, z);
  }

  /**
   * Always measures against ViewingConditions.DEFAULT, whatever conditions were used to build the
   * color.
   */
  static CamColor fromInt(int argb) {
    ViewingConditions viewingConditions = ViewingConditions.DEFAULT;

    // Linearize the sRGB components and transform them to XYZ
    float redL = CamUtils.linearized(Color.red(argb));
    float greenL = CamUtils.linearized(Color.green(argb));
    float blueL = CamUtils.linearized(Color.blue(argb));

    float[][] matrix = CamUtils.SRGB_TO_XYZ;
    float x = (redL * matrix[0][0]) + (greenL * matrix[0][1]) + (blueL * matrix[0][2]);
    float y = (redL * matrix[1][0]) + (greenL * matrix[1][1]) + (blueL * matrix[1][2]);
    float z = (redL * matrix[2][0]) + (greenL * matrix[2][1]) + (blueL * matrix[2][2]);

    // Transform XYZ to 'cone'/'rgb' responses
    float[][] bCAT16Matrix = CamUtils.XYZ_TO_CAM16RGB;
    float rT = (x * bCAT16Matrix[0][0]) + (y * bCAT16Matrix[0][1]) + (z * bCAT16Matrix[0][2]);
    float gT = (x * bCAT16Matrix[1][0]) + (y * bCAT16Matrix[1][1]) + (z * bCAT16Matrix[1][2]);
    float bT = (x * bCAT16Matrix[2][0]) + (y * bCAT16Matrix[2][1]) + (z * bCAT16Matrix[2][2]);

    float rD = viewingConditions.getRgbD()[0] * rT;
    float gD = viewingConditions.getRgbD()[1] * gT;
    float bD = viewingConditions.getRgbD()[2] * bT;

    // Apply post-adaptation non-linearities

    float rAF = (float) Math.pow(Math.abs(rD) * viewingConditions.getFl() / 100.0, 0.42);
    float gAF = (float) Math.pow(Math.abs(gD) * viewingConditions.getFl() / 100.0, 0.42);
    float bAF = (float) Math.pow(Math.abs(bD) * viewingConditions.getFl() / 100.0, 0.42);

    // pow ran on the absolute value, so signum puts back the sign of negative cone responses
    // before the hyperbolic compression.
    float rA = (Math.signum(rD) * 400.0F * rAF) / (rAF + 27.13F);
    float gA = (Math.signum(gD) * 400.0F * gAF) / (gAF + 27.13F);
    float bA = (Math.signum(bD) * 400.0F * bAF) / (bAF + 27.13F);

    // redness-greenness
    float a = (float)  (11.0 * rA + -12.0 * gA + bA) / 11.0F;
    // yellowness-blueness
    float b = (float)  (rA + gA - 2.0 * bA) / 9.0F;

    // auxiliary components
    float u = (rA * 20.0F + gA * 20.0F + 21.0F * bA) / 20.0F;
    float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;

    // hue
    float h = (float) Math.atan2(b, a) * 180.0F / (float) Math.PI;
    // atan2 gives degrees in -180..180, so a result of -30 wraps to 330; the upper branch keeps h
    // below 360.
    if (h < 0.0F) {
      h += 360.0F;
    } else if (h >= 360.0F) {
      h -= 360.0F;
    }

    float hRad = (float) Math.PI * h / 180.0F;

    // Lightness
    float aj = (float) Math.pow((p2 * viewingConditions.getNbb()) / viewingConditions.getAw(), viewingConditions.getC() * viewingConditions.getZ()) * 100.0F;

    // Brightness
    float aq = (4.0F / viewingConditions.getC()) * (float) Math.sqrt(aj / 100.0F) * (viewingConditions.getAw() + 4.0F) * viewingConditions.getFlRoot();

    float huePrime = h < 20.14 ? h + 360 : h;

    float eh = 0.25F * (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8);
    float t = ((3846.1538F * eh * viewingConditions.getNc() * viewingConditions.getNcb()) * (float) Math.sqrt(a * a + b * b) / (u + 0.305F));
    float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73) * (float) Math.pow(t, 0.9);

    // Chroma
    float ac = alpha * (float) Math.sqrt(aj / 100.0);

    // Colorfulness
    float am = ac * viewingConditions.getFlRoot();

    // Saturation
    float as = 50.0F * (float) Math.sqrt((alpha * viewingConditions.getC()) / (viewingConditions.getAw() + 4.0F));

    // CAM16-UCS components
    float jstar = (1.7F * aj) / (1.0F + 0.007F * aj);
    float mstar = 43.85965F * (float) Math.log(1.0F + 0.0228F * am);
    float astar = mstar * (float) Math.cos(hRad);
    float bstar = mstar * (float) Math.sin(hRad);
    return new CamColor(h, ac, aj, aq, am, as, jstar, astar, bstar);
  }

  /**
   * Uses no measured color and always applies the default viewing conditions; the local named
   * alpha holds brightness and is passed as q.
   */
  private static CamColor fromJch(float j, float c, float h) {
    // brightness
    float alpha = (4.0F / ViewingConditions.DEFAULT.getC()) * (float) Math.sqrt(j / 100.0) * (ViewingConditions.DEFAULT.getAw() + 4.0F) * ViewingConditions.DEFAULT.getFlRoot();
    // colorfulness
    float am = c * ViewingConditions.DEFAULT.getFlRoot();
    // Saturation
    float as = 50.0F * (float) Math.sqrt((c / (float) Math.sqrt(j / 100.0)) * ViewingConditions.DEFAULT.getC() / (ViewingConditions.DEFAULT.getAw() + 4.0F));

    // CAM16-UCS components
    float jstar = (1.7F * j) / (1.0F + 0.007F * j);
    float mstar = 43.85965F * (float) Math.log(am * 0.0228 + 1.0);
    float hRad = (float) Math.PI * h / 180.0F;
    float bstar = mstar * (float) Math.sin(hRad);
    float astar = mstar * (float) Math.cos(hRad);

    return new CamColor(h, c, j, alpha, am, as, jstar, astar, bstar);
  }

  CamColor(
          float getHue,
          float getChroma,
          float j,
          float q,
          float m,
          float s,
          float jstar,
          float astar,
          float bstar) {
    this.hue = getHue;
    this.chroma = getChroma;
    this.j = j;
    this.jstar = jstar;
    this.astar = astar;
    this.bstar = bstar;
  }
  
  /**
   * Values of j below 0.5 or from 99.5 up round to 0 or 100, and chroma under 1 counts as neutral;
   * these cases skip the search and return CamUtils.intFromLStar(j).
   */
  static int solveToArgb(final float h, float c, float j){
          ViewingConditions vc = ViewingConditions.DEFAULT;
    	  if (c < 1.0 || Math.round(j) <= 0.0 || Math.round(j) >= 100.0){
    	        return CamUtils.intFromLStar(j);
    	  }
	
                  // Clamp the hue to [0, 360]
                  float hue = h < 0 ? 0 : Math.min(360.0f, h);
                  CamColor answer = null;
                  boolean isFirstLoop = true;
                  // lastWorkingChroma is the highest chroma found to succeed and origC the current
                  // upper bound; the outer loop ends once they are within 0.4.
                  float lastWorkingChroma = 0.0f;
                  float estimatedChroma = c;
                  float origC = c;
                  // Bisects the chroma between the last matching one and the upper bound
                  while (Math.abs(lastWorkingChroma - origC) >= 0.4f) {
                        // The 1000 sentinels mean no accepted candidate yet in this lightness
                        // search.
                        float closestSmallestDiff = 1000.0f;
                        float smallestDiff = 1000.0f;
                        float lower = 0.f;
	                    float upper = 100.f;
                        CamColor closestP = null;
                        // Bisects the lightness until the L* of the result is close to j
	                    while( Math.abs(lower - upper) > 0.01f){

                      	// Halving 0..100 until the interval is at most 0.01 takes 14 steps, since
                      	// 100/2^13 is still about 0.012.
                      	float mid = lower + ((upper-lower)/2);
      	                CamColor q = fromJch(mid, estimatedChroma, hue);
    	                int argb = q.toXyz(ViewingConditions.DEFAULT);
          	          	// Y comes from the luminance row of the sRGB-to-XYZ matrix applied to the
          	          	// linearized channels of the rendered color.
          	          	float parlab =  CamUtils.linearized(Color.red(argb)) * CamUtils.SRGB_TO_XYZ[1][0] + CamUtils.linearized(Color.green(argb)) * CamUtils.SRGB_TO_XYZ[1][1] + CamUtils.linearized(Color.blue(argb)) * CamUtils.SRGB_TO_XYZ[1][2];
        	            float y = parlab / 100;
  	                    final float yt;
	                    // Standard CIE L* from relative luminance, using the linear segment below
	                    // the 0.008856 threshold.
	                    if (y <= 0.008856452f){
		                    yt = 903.2963f * y;
	                    } else{
		                yt = 116.0f * (float) Math.cbrt(y) - 16.f;
                    }

 	                    final float newDiff=Math.abs(j - yt);
 	                    // Only candidates within 0.2 of the target L* are checked; the rendered
 	                    // color is remeasured and rebuilt at the requested hue, so dE reflects how
 	                    // far rendering pulled it from that hue.
 	                    if(newDiff < 0.2f){
 	                    	
						CamColor actual = CamColor.fromInt(argb);
						CamColor originalBirne = CamColor.fromJch(actual.j, actual.chroma, hue);
						float dJ = actual.jstar - originalBirne.jstar;
						float dA = actual.astar - originalBirne.astar;
  						float dB = actual.bstar - originalBirne.bstar;
 						// A UCS distance of 0.5 gives 0.5^0.63 * 1.41, about 0.91, and is
 						// accepted; a distance of 1.0 gives 1.41 and is rejected.
 						final float dE = (float) (Math.pow(Math.sqrt(dJ * dJ + dA * dA + dB * dB), 0.63) * 1.41);
 						if(dE <= 1.0f){
							closestP = actual;
							closestSmallestDiff = dE;
 							smallestDiff = newDiff;
  						}
 					}
	                    // Stops early only when both the L* error and dE are exactly zero.
	                    if(smallestDiff == 0.f && closestSmallestDiff ==0.f){
	                    	break;
  	                    }
		
 	                    // Moves the bounds as if L* rises with J: a result that is too dark raises
 	                    // the lower bound.
 	                    if(yt < j){
	    		        	lower = mid;
 	                    }else{
    	                	upper = mid;
    	                }
 	                }
                    // The first pass tries the full requested chroma and returns at once on
                    // success; otherwise it tries half of it next, so 40 becomes 20.
                    if (isFirstLoop) {
                        if(closestP != null){
	                        return closestP.toXyz(vc);
                        }
		                estimatedChroma = lastWorkingChroma + ((origC - lastWorkingChroma) / 2.0f);
 		                isFirstLoop = false;
                    } else {
	                    // A failure lowers the upper bound and a success records the answer and
	                    // raises the floor, so 40 fails, 20 works, 30 fails, and 25 is tried next.
	                    if(closestP == null){
		                    origC = estimatedChroma;
	                    }else{
                		    answer = closestP;
                    	    lastWorkingChroma = estimatedChroma;
             	        }
                     	estimatedChroma = lastWorkingChroma + ((origC - lastWorkingChroma) / 2.0f);
                    }
              }
	
              // If no reduced chroma ever succeeded, falls back to the same L*-only color used for
              // the early exit.
              if(answer != null){
        	                return answer.toXyz(vc);
              }
              return CamUtils.intFromLStar(j);
  }
	
}
