/*
 * Holds an action's name and its precondition and add lists as passed in, with an id from a shared
 * counter that ResetPooling restarts at 0.
 */
package cz.mff.ktiml.plan.translation.entities;

import java.util.ArrayList;

public class ActionInstance {
    private static int counter = 0;
    public final int id = counter++;
    public final String name;
    public final ArrayList<SAtom> pre, eff;

    public ActionInstance(String name, ArrayList<SAtom> pre, ArrayList<SAtom> eff) {
        this.name = name;
        this.pre = pre;
        this.eff = eff;
    }

    public static void ResetPooling() {
        counter = 0;
    }
}
