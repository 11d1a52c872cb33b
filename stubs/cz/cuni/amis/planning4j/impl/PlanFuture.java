// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.impl;

import cz.cuni.amis.planning4j.*;

public class PlanFuture<RESULT extends IPlanningResult> extends java.util.concurrent.CompletableFuture<IPlanningResult> implements IPlanFuture {
    public synchronized void setResult(RESULT result) { complete(result); }
    public synchronized void computationException(Exception exception) { completeExceptionally(exception); }
    protected boolean cancelComputation(boolean mayInterruptIfRunning) { return true; }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        return (isDone() || cancelComputation(mayInterruptIfRunning)) && super.cancel(mayInterruptIfRunning);
    }
}
