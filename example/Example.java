/*
 * Builds a domain of five actions, each with one precondition and one effect, asks ANAPlanner for
 * a plan from home to island, waits for the result and prints each step as start time and name,
 * with a "no plan" line first when the result reports failure.
 */
import cz.cuni.amis.planning4j.*;
import cz.cuni.amis.planning4j.pddl.*;
import cz.cuni.ktiml.plan.planning4jconnector.ANAPlanner;

/** Walking, listed first, takes three actions; the ferry two. */
public class Example {
    public static void main(String[] args) throws Exception {
        PDDLDomain domain = new PDDLDomain();
        // Each entry splits on spaces into name, precondition and effect, so an action name must
        // not contain a space.
        for (String action : "walk home beach,walk-on beach pier,swim pier island,buy-ticket home ticket,ferry ticket island".split(",")) {
            String[] words = action.split(" ");
            PDDLSimpleAction simpleAction = new PDDLSimpleAction(words[0]);
            simpleAction.getPreconditionList().add(words[1]);
            simpleAction.getPositiveEffects().add(words[2]);
            domain.getActions().add(simpleAction);
        }
        PDDLProblem problem = new PDDLProblem();
        problem.getInitialLiterals().add("home");
        problem.getGoalConditions().add("island");
        IPlanningResult result = new ANAPlanner(5000).planAsync(() -> domain, () -> problem).get();
        System.out.print(result.isSuccess() ? "" : "no plan\n");
        for (ActionDescription action : result.getPlan()) {
            System.out.println(action.getStartTime() + ": " + action.getName());
        }
    }
}
