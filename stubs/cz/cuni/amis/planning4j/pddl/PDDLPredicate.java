// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j.pddl;

import java.util.*;

public class PDDLPredicate {
    private final String name;
    private final List<String> parameters;

    public PDDLPredicate(String name, String... parameters) {
        this.name = name;
        this.parameters = Arrays.asList(parameters);
    }

    public String getName() { return name; }
    public List<String> getParameters() { return parameters; }
}
