// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.pddl;

import java.util.*;

public class PDDLDomain {
    private final List<PDDLPredicate> predicates = new ArrayList<PDDLPredicate>();
    private final List<PDDLAction> actions = new ArrayList<PDDLAction>();

    public List<PDDLPredicate> getPredicates() { return predicates; }
    public List<PDDLAction> getActions() { return actions; }
}
