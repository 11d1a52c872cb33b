/*
 * Gives each distinct negation flag, name and argument list an id, numbered from 0 in first-seen
 * order. Equal keys share an id, and equality compares ids only. Init restarts the numbering.
 */
package cz.mff.ktiml.plan.translation.entities;

import java.util.*;

public class SAtom {
    private static final HashMap<String, Integer> pool = new HashMap<String, Integer>();
    public final int id;

    public SAtom(ArrayList<String> args, boolean negated, String name) {
        id = pool.computeIfAbsent(negated + name + args, key -> pool.size());
    }

    public static void Init() {
        pool.clear();
    }

    public static int PoolSize() {
        return pool.size();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SAtom && ((SAtom) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
