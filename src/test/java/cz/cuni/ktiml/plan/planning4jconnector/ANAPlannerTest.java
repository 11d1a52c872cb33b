/*
 * Drives ANAPlanner through requests built from short strings. It checks the shortest plan, a goal
 * that already holds, an unreachable goal, rejected inputs, a cancelled search and the LM-cut
 * value. Every problem starts from the single atom s.
 */
package cz.cuni.ktiml.plan.planning4jconnector;

import cz.cuni.amis.planning4j.*;
import cz.cuni.amis.planning4j.pddl.*;
import cz.mff.ktiml.plan.heuristics.landmarkcut.LandMarkCut;
import org.junit.Test;

import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;

public class ANAPlannerTest {
    /** Actions as "name precondition effect...", "-" for none. */
    private static PDDLDomain domain(String... actions) {
        PDDLDomain domain = new PDDLDomain();
        for (String action : actions) {
            List<String> words = Arrays.asList(action.split(" "));
            PDDLSimpleAction simpleAction = new PDDLSimpleAction(words.get(0));
            // With "-", subList(1, 1) is empty, so there is no precondition; otherwise only the
            // second word is one, and every later word is an effect.
            simpleAction.getPreconditionList().addAll(words.subList(1, words.get(1).equals("-") ? 1 : 2));
            simpleAction.getPositiveEffects().addAll(words.subList(2, words.size()));
            domain.getActions().add(simpleAction);
        }
        return domain;
    }

    private static PDDLProblem problem(String goal) {
        PDDLProblem problem = new PDDLProblem();
        problem.getInitialLiterals().add("s");
        Collections.addAll(problem.getGoalConditions(), goal.split(" "));
        return problem;
    }

    private static IPlanFuture plan(PDDLDomain domain, PDDLProblem problem) {
        return new ANAPlanner(60000).planAsync(() -> domain, () -> problem);
    }

    @Test
    public void plansShortestEmptyOrNone() throws Exception {
        // covering the triangles after t looks closer, so the search finds that plan first
        IPlanningResult result = plan(domain("t s t", "ab t a b", "bc t b c", "ca t c a", "de t d e", "ef t e f", "fd t f d",
                "p s p", "q p q", "r q r", "all r a b c d e f"), problem("a b c d e f")).get();
        String steps = "";
        for (ActionDescription step : result.getPlan()) {
            steps += step.getName() + step.getStartTime() + step.getDuration() + " ";
        }
        // Through t the goals take five actions, through p, q, r and all four, so the first plan
        // must be improved; "p01" is p starting at 0 and lasting 1.
        assertEquals("p01 q11 r21 all31 ", steps);
        result = plan(domain(), problem("s")).get();
        assertTrue(result.isSuccess() && result.getPlan().isEmpty());
        result = plan(domain("go s t"), problem("u")).get();
        // Nothing adds u, so the result must fail with an empty plan.
        assertFalse(result.isSuccess() || !result.getPlan().isEmpty());
    }

    @Test
    public void rejectsUnsupportedInput() {
        // Each entry carries one unsupported feature: a null domain, a predicate parameter, an
        // action parameter, an action that is not a PDDLSimpleAction, or a delete effect.
        PDDLDomain[] domains = {null, domain(), domain(), domain(), domain("go s t")};
        domains[1].getPredicates().add(new PDDLPredicate("at", "x"));
        domains[2].getActions().add(new PDDLSimpleAction("go", "x"));
        domains[3].getActions().add(new PDDLAction("go") {});
        ((PDDLSimpleAction) domains[4].getActions().get(0)).getNegativeEffects().add("s");
        for (PDDLDomain domain : domains) {
            assertThrows(PlanningException.class, () -> plan(domain, problem("t")));
        }
        assertThrows(PlanningException.class, () -> plan(domain(), null));
    }

    @Test(timeout = 10000)
    public void cancelStopsTheSearchAndTheNextRequestGetsItsOwnPlan() throws Exception {
        // ten triangles of goals, each covered by two pairs: minutes of search
        String[] pairs = new String[30];
        String goal = "s";
        for (int i = 0; i < 30; i++) {
            // For i = 5 this gives "c - g5 g3", so each goal in a group of three has two
            // achievers.
            pairs[i] = "c - g" + i + " g" + (i / 3 * 3 + (i + 1) % 3);
            goal += " g" + i;
        }
        IPlanFuture future = plan(domain(pairs), problem(goal));
        assertTrue(future.cancel(true) && future.isCancelled());
        assertThrows(CancellationException.class, future::get);
        assertEquals("go", plan(domain("go s t"), problem("t")).get().getPlan().get(0).getName());
    }

    @Test
    public void landMarkCutValue() {
        // LM-cut 2, where h^max is 1 and the optimum 3
        PDDLDomain domain = domain("a - 1 2", "b - 2 3", "c - 3 1", "d - 4");
        for (String goal : new String[]{"1 2 3 4", "5"}) {
            // All four actions need nothing and the state is empty: one cut, say a and c for atom
            // 1, then d, give 2; nothing adds 5.
            assertEquals(goal.length() > 1 ? 2 : Integer.MAX_VALUE, new LandMarkCut().evaluate(
                    new ANAPlanner(0).createRelaxedPlanningProblem(() -> domain, () -> problem(goal)), new BitSet()));
        }
    }
}
