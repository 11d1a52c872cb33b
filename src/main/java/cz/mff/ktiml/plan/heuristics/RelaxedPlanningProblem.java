/*
 * Turns action instances and the goal into arrays of atom ids and appends a pseudo-action that
 * needs every goal atom and adds a fresh atom, so a goal test is just another applicability check.
 * SolveANA then searches sets of atoms that actions only ever add to. It prunes nodes that cannot
 * beat the best plan so far and rebuilds its queue each time a cheaper plan appears. Heuristics
 * receive this object and read its public arrays.
 */
package cz.mff.ktiml.plan.heuristics;

import cz.mff.ktiml.plan.translation.entities.*;

import java.util.*;
import java.util.stream.Stream;

/** A delete-free problem of unit-cost actions; a state is a set of atom ids. */
public class RelaxedPlanningProblem {
    private static final int INFINITY = Integer.MAX_VALUE;
    private final List<ActionInstance> actions;
    /** Atom ids by action; the last action needs the goal and adds atom atomCount. */
    public final int[][] preconditions, effects;
    /**
     * Read before the constructor body runs, so every atom created so far has a smaller id and
     * atomCount itself is free to mark the goal.
     */
    public final int atomCount = SAtom.PoolSize();
    private final BitSet init = new BitSet();
    private volatile boolean cancelled;

    public RelaxedPlanningProblem(Collection<SAtom> atoms, Collection<SAtom> init, Collection<SAtom> goal, Collection<ActionInstance> actions) {
        this.actions = new ArrayList<ActionInstance>(actions);
        preconditions = Stream.concat(actions.stream().map(action -> ids(action.pre)), Stream.of(ids(goal))).toArray(int[][]::new);
        effects = Stream.concat(actions.stream().map(action -> ids(action.eff)), Stream.of(new int[]{atomCount})).toArray(int[][]::new);
        init.forEach(atom -> this.init.set(atom.id));
    }

    private static int[] ids(Collection<SAtom> atoms) {
        return atoms.stream().mapToInt(atom -> atom.id).toArray();
    }

    public void cancelComputation() {
        cancelled = true;
    }

    /** ANA*: the best plan found until the open list empties, timeLimit ms pass or it is cancelled. */
    public LinkedList<ActionInstance> SolveANA(MetaHeuristic[] heuristics, long timeLimit) {
        long start = System.currentTimeMillis();
        HashMap<BitSet, Node> best = new HashMap<BitSet, Node>();
        PriorityQueue<Node> open = new PriorityQueue<Node>(order(INFINITY));
        Node solution = null;
        open.add(new Node(init, 0, evaluate(heuristics, init), null, -1));
        best.put(init, open.peek());
        while (!open.isEmpty() && !cancelled && System.currentTimeMillis() - start < timeLimit) {
            Node node = open.poll();
            int bound = solution == null ? INFINITY : solution.g;
            // The queue has no decrease-key, so superseded entries stay in it and are skipped
            // here, together with nodes whose g + h is not below the incumbent's cost; a root with
            // infinite h is dropped here too, giving null.
            if (best.get(node.state) != node || node.g + node.h >= bound) {
                continue;
            }
            // The goal pseudo-action is tried first, so a goal node is recorded and never
            // expanded; an empty goal makes the root a solution with an empty plan.
            for (int a = actions.size(); a >= 0; a--) {
                if (!Arrays.stream(preconditions[a]).allMatch(node.state::get)) {
                    continue;
                }
                if (a == actions.size()) {
                    solution = node;
                    // A comparator is fixed per queue, so a new one keyed on the new cost is
                    // filled from the old; entries now over the bound are dropped when polled.
                    PriorityQueue<Node> reordered = new PriorityQueue<Node>(order(node.g));
                    reordered.addAll(open);
                    open = reordered;
                    break;
                }
                // An action that adds nothing new yields the node's own state, whose g it cannot
                // improve, so it is skipped; next is never changed after this, which keeps it
                // valid as a hash key.
                BitSet next = (BitSet) node.state.clone();
                Arrays.stream(effects[a]).forEach(next::set);
                Node known = best.get(next);
                // The child is stored even when not queued, so later paths that are no shorter are
                // ignored; h depends only on the state, so it is reused.
                if (known == null || node.g + 1 < known.g) {
                    Node child = new Node(next, node.g + 1, known == null ? evaluate(heuristics, next) : known.h, node, a);
                    best.put(next, child);
                    if (child.h != INFINITY && child.g + child.h < bound) {
                        open.add(child);
                    }
                }
            }
        }
        if (solution == null) {
            return null;
        }
        LinkedList<ActionInstance> plan = new LinkedList<ActionInstance>();
        for (Node node = solution; node.parent != null; node = node.parent) {
            plan.addFirst(actions.get(node.action));
        }
        return plan;
    }

    private int evaluate(MetaHeuristic[] heuristics, BitSet state) {
        // The largest estimate wins; with no heuristics it is 0.
        return Arrays.stream(heuristics).mapToInt(heuristic -> heuristic.evaluate(this, state)).max().orElse(0);
    }

    /** The largest e = (G - g) / h first; for G = INFINITY, the smallest h, then g. */
    private static Comparator<Node> order(int bound) {
        // With G = 10, a (g 4, h 3, e 2) and b (g 2, h 5, e 1.6) compare 8·3 = 24 with 6·5 = 30,
        // so a comes first; long keeps the products from overflowing.
        return (a, b) -> Long.compare((long) (bound - b.g) * a.h, (long) (bound - a.g) * b.h);
    }

    private static class Node {
        final BitSet state;
        final int g, h, action;
        final Node parent;

        Node(BitSet state, int g, int h, Node parent, int action) {
            this.state = state;
            this.g = g;
            this.h = h;
            this.parent = parent;
            this.action = action;
        }
    }
}
