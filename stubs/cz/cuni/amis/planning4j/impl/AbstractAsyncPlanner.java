// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.impl;

public abstract class AbstractAsyncPlanner<DOMAIN, PROBLEM> {
    public AbstractAsyncPlanner(Class<DOMAIN> domainClass, Class<PROBLEM> problemClass) { }

    public abstract cz.cuni.amis.planning4j.IPlanFuture planAsync(DOMAIN domain, PROBLEM problem);
}
