// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j;

public interface IPlanningResult {
    java.util.List<ActionDescription> getPlan();

    boolean isSuccess();
}
