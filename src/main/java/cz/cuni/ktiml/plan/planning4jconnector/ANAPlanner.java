/*
 * Translates a Planning4J domain and problem, with no parameters on any predicate or action, into
 * a RelaxedPlanningProblem and solves it on a new background thread, handing the outcome back
 * through a future. planAsync holds a static lock while it calls SAtom.Init and
 * ActionInstance.ResetPooling, translates the input, creates the future and starts the worker. The
 * worker's run also locks that object for the whole solve, so at most one translation or solve
 * holds the lock at any moment, across every instance of this planner. The worker stores an
 * ActionInstancePlanningResult unless the future was cancelled, and passes any RuntimeException to
 * the future. Cancelling with interruption allowed is forwarded to the problem.
 */
package cz.cuni.ktiml.plan.planning4jconnector;

import cz.cuni.amis.planning4j.IPDDLObjectDomainProvider;
import cz.cuni.amis.planning4j.IPDDLObjectProblemProvider;
import cz.cuni.amis.planning4j.IPlanFuture;
import cz.cuni.amis.planning4j.IPlanningResult;
import cz.cuni.amis.planning4j.PlanningException;
import cz.cuni.amis.planning4j.impl.AbstractAsyncPlanner;
import cz.cuni.amis.planning4j.impl.PlanFuture;
import cz.cuni.amis.planning4j.pddl.PDDLAction;
import cz.cuni.amis.planning4j.pddl.PDDLDomain;
import cz.cuni.amis.planning4j.pddl.PDDLPredicate;
import cz.cuni.amis.planning4j.pddl.PDDLProblem;
import cz.cuni.amis.planning4j.pddl.PDDLSimpleAction;
import cz.mff.ktiml.plan.heuristics.MetaHeuristic;
import cz.mff.ktiml.plan.heuristics.RelaxedPlanningProblem;
import cz.mff.ktiml.plan.heuristics.landmarkcut.LandMarkCut;
import cz.mff.ktiml.plan.translation.entities.ActionInstance;
import cz.mff.ktiml.plan.translation.entities.SAtom;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * This class is a connector from Planning4J to ded planner
 * You can use it as any other planner in Planning4J
 *
 * This class allows only solving one problem at once ... other calls of planAsync will wait for the first one to finish
 */
public class ANAPlanner extends AbstractAsyncPlanner<IPDDLObjectDomainProvider, IPDDLObjectProblemProvider> {

    /**
     * Static, so it is shared by every ANAPlanner instance; because a running worker keeps it for
     * the whole solve, a new call to planAsync blocks until that solve ends.
     */
    private static final Object singleThreadMutex = new Object();
    /**
     * Passed unchanged to SolveANA on every run; its unit is not decided here.
     */
    protected long timeLimit;

    public ANAPlanner(long timeLimit) {
        super(IPDDLObjectDomainProvider.class, IPDDLObjectProblemProvider.class);
        this.timeLimit = timeLimit;
    }

    /**
     * Every predicate, precondition, positive effect, initial literal and goal literal becomes an
     * SAtom with an empty argument list, the flag false and the literal's name as its text. The
     * first parameterized predicate or action, non-simple action or action with negative effects
     * throws PlanningException and discards the partial translation.
     */
    protected RelaxedPlanningProblem createRelaxedPlanningProblem(IPDDLObjectDomainProvider domainProvider, IPDDLObjectProblemProvider problemProvider) {

        LinkedHashSet<SAtom> problemAtoms = new LinkedHashSet<SAtom>();
        LinkedList<ActionInstance> problemActions = new LinkedList<ActionInstance>();

        PDDLDomain domain = domainProvider.getPDDLDomain();
        // A null domain means the provider cannot supply a PDDL object, so translation stops
        // before any atom is built.
        if (domain == null) {
            throw new PlanningException("Given domain does not support getDomainAsPDDL()");
        }

        PDDLProblem problem = problemProvider.getPDDLProblem();
        if (problem == null) {
            throw new PlanningException("Given problem does not support getProblemAsPDDL()");
        }

        // translate
        for (PDDLPredicate predicate : domain.getPredicates()) {
            if (!predicate.getParameters().isEmpty()) {
                throw new PlanningException("Only ground predicates and actions are supported");
            }
            // Predicates go into an insertion-ordered set, so atoms that SAtom considers equal are
            // kept once, in declaration order.
            problemAtoms.add(new SAtom(new ArrayList<String>(), false, predicate.getName()));
        }
        for (PDDLAction action : domain.getActions()) {
            if (!action.getParameters().isEmpty()) {
                throw new PlanningException("Only ground predicates and actions are supported");
            }
            // Parameters are checked before the type, so a parameterized non-simple action reports
            // the ground-only error.
            if (!(action instanceof PDDLSimpleAction)) {
                throw new PlanningException("Only PDDLSimpleActions are currently supported");
            }
            PDDLSimpleAction simpleAction = (PDDLSimpleAction) action;
            // Negative effects are rejected, not silently dropped, because the relaxed problem has
            // room only for positive effects.
            if (!simpleAction.getNegativeEffects().isEmpty()) {
                throw new PlanningException("Negative effects are not supported");
            }
            ArrayList<SAtom> pre = new ArrayList<SAtom>();
            ArrayList<SAtom> eff = new ArrayList<SAtom>();
            for (String precondition : simpleAction.getPreconditionList()) {
                pre.add(new SAtom(new ArrayList<String>(), false, precondition));
            }
            for (String effect : simpleAction.getPositiveEffects()) {
                eff.add(new SAtom(new ArrayList<String>(), false, effect));
            }
            problemActions.add(new ActionInstance(simpleAction.getName(), pre, eff));
        }
        LinkedList<SAtom> init = new LinkedList<SAtom>();
        LinkedList<SAtom> goal = new LinkedList<SAtom>();
        // Initial and goal literals are not checked against the declared predicates.
        for (String initialLiteral : problem.getInitialLiterals()) {
            init.add(new SAtom(new ArrayList<String>(), false, initialLiteral));
        }
        for (String goalLiteral : problem.getGoalConditions()) {
            goal.add(new SAtom(new ArrayList<String>(), false, goalLiteral));
        }
        return new RelaxedPlanningProblem(problemAtoms, init, goal, problemActions);
    }

    @Override
    public IPlanFuture planAsync(IPDDLObjectDomainProvider domainProvider, IPDDLObjectProblemProvider problemProvider) {
        ANAPlanFuture planFuture;
        // The static resets and the translation sit under the same lock as the solve, so they
        // cannot interleave with another call's translation or with a running computation.
        synchronized (singleThreadMutex) { // ensure single thread
            SAtom.Init();
            ActionInstance.ResetPooling();

            RelaxedPlanningProblem problem = createRelaxedPlanningProblem(domainProvider, problemProvider);
            planFuture = new ANAPlanFuture(problem);

            ANAComputationProcess process = new ANAComputationProcess(problem, planFuture);
            // The worker's run must take the same lock, so it starts solving only after this block
            // exits; the future may be returned before solving has begun.
            new Thread(process, "ANAPlanner").start(); // start thread
        }
        return planFuture;
    }

    protected class ANAComputationProcess implements Runnable {

        RelaxedPlanningProblem problem;
        private PlanFuture planFuture;

        public ANAComputationProcess(RelaxedPlanningProblem problem, PlanFuture planFuture) {
            this.problem = problem;
            this.planFuture = planFuture;
        }

        @Override
        public void run() {
            synchronized (singleThreadMutex) { // only one computation runs at a time
                try {
                    // A single LandMarkCut heuristic is used; a null result becomes an
                    // unsuccessful ActionInstancePlanningResult.
                    LinkedList<ActionInstance> result = problem.SolveANA(new MetaHeuristic[]{new LandMarkCut()}, timeLimit);
                    //look if cancel
                    if (!planFuture.isCancelled()) {
                        planFuture.setResult(new ActionInstancePlanningResult(result));
                    }
                } catch (RuntimeException ex) { // report the failure through the future
                    planFuture.computationException(ex);
                }
            }
        }
    }

    protected class ANAPlanFuture extends PlanFuture<IPlanningResult> {

        RelaxedPlanningProblem problem;

        public ANAPlanFuture(RelaxedPlanningProblem problem) {
            this.problem = problem;
        }

        @Override
        protected boolean cancelComputation(boolean mayInterruptIfRunning) {
            // With interruption allowed, the problem is asked to stop and true is returned without
            // calling super; otherwise super decides.
            if (mayInterruptIfRunning) {
                problem.cancelComputation();
                return true;
            }
            return super.cancelComputation(mayInterruptIfRunning);
        }
    }

}
