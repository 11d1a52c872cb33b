// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j;

public interface IPlanFuture extends java.util.concurrent.Future<IPlanningResult> {
}
