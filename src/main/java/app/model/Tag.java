package app.model;

public final class Tag{
    public int id;
    /**
     * name starts as an empty string rather than null until it is assigned.
     */
    public String name = "";
}
