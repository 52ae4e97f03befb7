package app.video.effect;

import java.util.ArrayList;

/**
 * The transitions the builder offers, in the order of its list.
 */
public enum TransitionType {
    Shine, CROSS_IN, FOURCORNERCIRCLE, FOUR_TRIANGLE, PIN_WHEEL, RECT_RANDOM, OPEN_DOOR,
    HORIZONTAL_COLUMN_DOWNMASK, WIND_MILL, Jalousie_BT, Whole3D_TB, Roll2D_TB, RollInTurn_TB,
    SepartConbine_TB, SKEW_LEFT_MEARGE;

    /** The transitions used between slide pairs, in turn. */
    public ArrayList<Transitions.Transition> getTransitions() {
        // Always a one-element list holding a new Transition of this type. Each call has its own
        // mask cache.
        ArrayList<Transitions.Transition> list = new ArrayList<>();
        list.add(new Transitions.Transition(this));
        return list;
    }
}
