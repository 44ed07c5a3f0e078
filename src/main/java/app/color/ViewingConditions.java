/*
 * Holds the precomputed environment factors of a color appearance model and builds one shared
 * DEFAULT instance in the static initializer. The initializer takes a white point, an adaptation
 * matrix and a default lightness from AppUtils. From these it derives the degree of adaptation,
 * the luminance adaptation factor, the background ratio and the induction factors, and passes them
 * to the constructor. Instances are immutable apart from the chromaticAdaptation array, whose
 * reference is stored as passed.
 */
package app.color;

import app.support2.AppUtils;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float achromaticResponse;
    public final float backgroundLuminanceRatio;
    public final float baseExponent;
    public final float brightnessInductionFactor;
    public final float chromaticInductionFactor;
    public final float chromaticityInduction;
    public final float[] chromaticAdaptation;
    public final float luminanceFactor;
    public final float luminanceFactorRoot;
    public final float surroundImpact;

    static {
        float[] whitePoint = AppUtils.whitePoint;
        // The default lightness is scaled here for the adapting luminance, while backgroundRatio
        // below divides the unscaled value by the white point's Y.
        float defaultLightness = (float) (AppUtils.getDefaultLightness() * 63.66197723675813 / 100.0);
        float[][] cat02Matrix = AppUtils.cat02Matrix;
        float whiteX = whitePoint[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        // White point transformed through the adaptation matrix
        float[] redRow = cat02Matrix[0];
        float redWhite = redRow[0] * whiteX + redRow[1] * whiteY + redRow[2] * whiteZ;
        float[] greenRow = cat02Matrix[1];
        float greenWhite = greenRow[0] * whiteX + greenRow[1] * whiteY + greenRow[2] * whiteZ;
        float[] blueRow = cat02Matrix[2];
        float blueWhite = whiteX * blueRow[0] + whiteY * blueRow[1] + whiteZ * blueRow[2];
        // Surround is fixed at 1.0, so the first branch always runs and surroundFactor comes out
        // as about 0.69 (0.100000046 + 0.59).
        double surround = 1.0f;
        float surroundOffset;
        float surroundBase;
        if (surround >= 0.9) {
            surroundOffset = 0.100000046f;
            surroundBase = 0.59f;
        } else {
            surroundOffset = 0.12999998f;
            surroundBase = 0.525f;
        }
        float surroundFactor = surroundOffset + surroundBase;
        // The trailing multiplication by 1.0 leaves the value unchanged. Because the exponential
        // term is positive, the value never exceeds 1 before clamping; for a lightness of 0 it is
        // about 1 - 0.633 * 0.278 ≈ 0.82.
        float adaptationDegree = (1.0f - (float) Math.exp((-defaultLightness - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        double adaptationDegreeValue = adaptationDegree;
        // Clamp the degree of adaptation to [0, 1]
        if (adaptationDegreeValue > 1.0) {
            adaptationDegree = 1.0f;
        } else if (adaptationDegreeValue < 0.0) {
            adaptationDegree = 0.0f;
        }
        // Each channel blends full normalisation of the white to 100 (weight adaptationDegree)
        // with no change (weight 1 - adaptationDegree); at degree 1 the red factor is exactly 100
        // / redWhite.
        float[] adaptation = {
                100.0f / redWhite * adaptationDegree + 1.0f - adaptationDegree,
                100.0f / greenWhite * adaptationDegree + 1.0f - adaptationDegree,
                100.0f / blueWhite * adaptationDegree + 1.0f - adaptationDegree};
        float luminanceLevel = 1.0f / (5.0f * defaultLightness + 1.0f);
        float luminanceLevel4 = luminanceLevel * luminanceLevel * luminanceLevel * luminanceLevel;
        float luminanceLevel4Complement = 1.0f - luminanceLevel4;
        // The blend is weighted by the fourth power of luminanceLevel: as lightness grows,
        // luminanceLevel4 shrinks and the cube-root term dominates.
        float adaptedLuminance = 0.1f * luminanceLevel4Complement * luminanceLevel4Complement * (float) Math.cbrt(defaultLightness * 5.0) + luminanceLevel4 * defaultLightness;
        float backgroundRatio = AppUtils.getDefaultLightness() / whitePoint[1];
        double backgroundRatioValue = backgroundRatio;
        float exponent = (float) Math.sqrt(backgroundRatioValue) + 1.48f;
        float inductionFactor = 0.725f / (float) Math.pow(backgroundRatioValue, 0.2);
        float[] responses = new float[3];
        responses[0] = (float) Math.pow(adaptation[0] * adaptedLuminance * redWhite / 100.0, 0.42);
        responses[1] = (float) Math.pow(adaptation[1] * adaptedLuminance * greenWhite / 100.0, 0.42);
        float blueResponse = (float) Math.pow(adaptation[2] * adaptedLuminance * blueWhite / 100.0, 0.42);
        responses[2] = blueResponse;
        float redResponse = responses[0];
        float greenResponse = responses[1];
        // Arguments are positional and follow the constructor's order, not the field order. The
        // same inductionFactor fills both induction slots, surroundFactor becomes surroundImpact
        // and chromaticityInduction is 1. The achromatic response weights the compressed red,
        // green and blue responses 2 : 1 : 0.05, each compressed as 400x / (x + 27.13).
        DEFAULT = new ViewingConditions(backgroundRatio,
                (400.0f * blueResponse / (blueResponse + 27.13f) * 0.05f
                + (redResponse * 400.0f / (redResponse + 27.13f) * 2.0f + greenResponse * 400.0f / (greenResponse + 27.13f))) * inductionFactor,
                inductionFactor, inductionFactor, surroundFactor, 1.0f,
                adaptation, adaptedLuminance, (float) Math.pow(adaptedLuminance, 0.25), exponent);
    }

    public ViewingConditions(float backgroundLuminanceRatio, float achromaticResponse, float brightnessInductionFactor, float chromaticInductionFactor, float surroundImpact, float chromaticityInduction, float[] chromaticAdaptation, float luminanceFactor, float luminanceFactorRoot, float baseExponent) {
        this.backgroundLuminanceRatio = backgroundLuminanceRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessInductionFactor = brightnessInductionFactor;
        this.chromaticInductionFactor = chromaticInductionFactor;
        this.surroundImpact = surroundImpact;
        this.chromaticityInduction = chromaticityInduction;
        this.chromaticAdaptation = chromaticAdaptation;
        this.luminanceFactor = luminanceFactor;
        this.luminanceFactorRoot = luminanceFactorRoot;
        this.baseExponent = baseExponent;
    }
}
