/*
 * Folds intensities around the midpoint: 0.5 maps to 0 and both 0 and 1 map to 1. For example,
 * 0.25 maps to 0.5.
 */
package app.filter.effect;

public class SolarizeFilter extends LookupTableFilter {


    public String toString() {
        return "Colors/Solarize";
    }

    public float transform(float f) {
        if (f > 0.5f) {
            return (f - 0.5f) * 2;
        } else {
            return (0.5f - f) * 2;
        }
    }
}
