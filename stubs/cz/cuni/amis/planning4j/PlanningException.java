// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j;

public class PlanningException extends RuntimeException {
    public PlanningException(String message) { super(message); }
}
