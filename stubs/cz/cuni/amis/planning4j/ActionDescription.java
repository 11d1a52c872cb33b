// Planning4J stand-in (in no registry).
package cz.cuni.amis.planning4j;

public class ActionDescription {
    private String name;
    private int startTime, duration;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
