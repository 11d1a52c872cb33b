/*
 * Computes h^max under the current action costs, cuts between the atoms already reached and the
 * atoms that reach the goal through zero-cost actions, and lowers every cut action by the cheapest
 * cut cost. That cost is added to the result, and rounds repeat until the goal costs nothing. The
 * goal pseudo-action starts at cost 0.
 */
package cz.mff.ktiml.plan.heuristics.landmarkcut;

import cz.mff.ktiml.plan.heuristics.*;

import java.util.*;

/** LM-cut (Helmert and Domshlak 2009) for unit-cost delete-free actions. */
public class LandMarkCut implements MetaHeuristic {
    @Override
    public int evaluate(RelaxedPlanningProblem problem, BitSet state) {
        int[][] pre = problem.preconditions, eff = problem.effects;
        int last = pre.length - 1, goal = problem.atomCount, value = 0;
        int[] cost = new int[last + 1], hmax = new int[goal + 1], pcf = new int[last + 1];
        Arrays.fill(cost, 0, last, 1);
        while (true) {
            Arrays.setAll(hmax, atom -> state.get(atom) ? 0 : Integer.MAX_VALUE);
            for (boolean changed = true; changed; ) {
                changed = false;
                for (int a = 0; a <= last; a++) {
                    pcf[a] = -1;
                    for (int atom : pre[a]) {
                        // The precondition with the highest hmax, the first on ties; -1 when there
                        // is none, and the action then costs only itself.
                        pcf[a] = pcf[a] < 0 || hmax[atom] > hmax[pcf[a]] ? atom : pcf[a];
                    }
                    // Long because hmax may be MAX_VALUE; such a sum never lowers an atom, and a
                    // lowered value fits back into an int.
                    long reached = (pcf[a] < 0 ? 0 : hmax[pcf[a]]) + (long) cost[a];
                    for (int atom : eff[a]) {
                        if (reached < hmax[atom]) {
                            hmax[atom] = (int) reached;
                            changed = true;
                        }
                    }
                }
            }
            // Costs only fall, so an unreachable goal shows in the first round with value 0, and a
            // goal at 0 returns the summed cuts.
            if (hmax[goal] == 0 || hmax[goal] == Integer.MAX_VALUE) {
                return hmax[goal] > 0 ? hmax[goal] : value;
            }
            // the goal zone, the atoms reached outside it, and the cut: the actions from them into it
            BitSet zone = new BitSet(), reached = (BitSet) state.clone(), cut = new BitSet();
            zone.set(goal);
            for (int size = 0; size < zone.cardinality(); ) {
                size = zone.cardinality();
                for (int a = 0; a <= last; a++) {
                    if (cost[a] == 0 && Arrays.stream(eff[a]).anyMatch(zone::get)) {
                        zone.set(pcf[a]);
                    }
                }
            }
            for (int size = -1; size < reached.cardinality(); ) {
                size = reached.cardinality();
                for (int a = 0; a < last; a++) {
                    if (pcf[a] < 0 || reached.get(pcf[a])) {
                        Arrays.stream(eff[a]).filter(atom -> !zone.get(atom)).forEach(reached::set);
                        cut.set(a, Arrays.stream(eff[a]).anyMatch(zone::get));
                    }
                }
            }
            // Every cut action costs at least 1: a zero-cost action into the zone puts its pcf in
            // the zone, and zone atoms are never reached, so each round raises value and the loop
            // ends.
            int cheapest = cut.stream().map(a -> cost[a]).min().getAsInt();
            cut.stream().forEach(a -> cost[a] -= cheapest);
            value += cheapest;
        }
    }
}
