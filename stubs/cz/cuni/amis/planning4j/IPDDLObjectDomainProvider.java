// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j;

public interface IPDDLObjectDomainProvider {
    cz.cuni.amis.planning4j.pddl.PDDLDomain getPDDLDomain();
}
