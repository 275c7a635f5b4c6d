package app.model;

public final class Tag{
    public int id;
    /**
     * text starts as an empty string rather than null until it is assigned.
     */
    public String text = "";
}
