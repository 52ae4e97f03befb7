/*
 * Multiplies each input value by an adjustable scale within LookupTableFilter, so 100 becomes 150
 * at 1.5. setScale also clears the inherited ready flag.
 */
package app.filter.effect;

public class RescaleColorEffect extends LookupTableFilter {
    public float scale = 1.0f;

    @Override
    public float transform(float inputColor) {
        return inputColor * this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        this.ready = false;
    }

    @Override
    public String toString() {
        return "Colors/Rescale...";
    }
}
