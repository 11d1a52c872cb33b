package cz.mff.ktiml.plan.heuristics;

import java.util.BitSet;

public interface MetaHeuristic {
    /** Actions estimated from the state to the goal; Integer.MAX_VALUE for unreachable. */
    int evaluate(RelaxedPlanningProblem problem, BitSet state);
}
