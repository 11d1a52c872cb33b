// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.pddl;

import java.util.*;

public class PDDLSimpleAction extends PDDLAction {
    private final List<String> preconditionList = new ArrayList<String>(), positiveEffects = new ArrayList<String>(),
            negativeEffects = new ArrayList<String>();

    public PDDLSimpleAction(String name, String... parameters) { super(name, parameters); }
    public List<String> getPreconditionList() { return preconditionList; }
    public List<String> getPositiveEffects() { return positiveEffects; }
    public List<String> getNegativeEffects() { return negativeEffects; }
}
