// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.pddl;

public abstract class PDDLAction extends PDDLPredicate {
    public PDDLAction(String name, String... parameters) { super(name, parameters); }
}
