/*
 * Adapts a list of ActionInstances to Planning4J's IPlanningResult, converting it once in the
 * constructor into sequential ActionDescriptions. A null plan marks failure: isSuccess is false
 * and getPlan returns an empty list.
 */
package cz.cuni.ktiml.plan.planning4jconnector;

import cz.cuni.amis.planning4j.ActionDescription;
import cz.cuni.amis.planning4j.IPlanningResult;
import cz.cuni.amis.planning4j.PlanningStatistics;
import cz.mff.ktiml.plan.translation.entities.ActionInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converting ActionInstance to that from Planning4J 
 */
public class ActionInstancePlanningResult implements IPlanningResult{
        private List<ActionInstance> plan;
        private List<ActionDescription> translatedPlan;
        
        public ActionInstancePlanningResult(List<ActionInstance> plan) {
            this.plan = plan;
            if (plan != null) {
                translatedPlan = new ArrayList<ActionDescription>(plan.size());
                // Start times follow list order; for example three actions get start times 0, 1
                // and 2, each with duration 1.
                int time = 0;
                for (ActionInstance action : plan) {
                    // each action takes one time unit, one after another
                    ActionDescription desc = new ActionDescription();
                    desc.setDuration(1);
                    desc.setStartTime(time);
                    desc.setName(action.name);
                    
                    translatedPlan.add(desc);
                    time++;
                }
                
            } else {
                // The shared immutable empty list, so callers cannot add to a failed plan.
                translatedPlan = Collections.EMPTY_LIST;
            }
        }

        @Override
        public List<ActionDescription> getPlan() {
            return translatedPlan;
        }
        
        public PlanningStatistics getPlanningStatistics() {
            // A new empty statistics object on each call; no timing from the solve is recorded.
            return new PlanningStatistics();
        }

        @Override
        public boolean isSuccess() {
            // Success depends only on non-null, so an empty plan counts as success.
            return plan != null;
        }
}
