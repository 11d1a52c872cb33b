// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.pddl;

import java.util.*;

public class PDDLProblem {
    private final List<String> initialLiterals = new ArrayList<String>(), goalConditions = new ArrayList<String>();

    public List<String> getInitialLiterals() { return initialLiterals; }
    public List<String> getGoalConditions() { return goalConditions; }
}
