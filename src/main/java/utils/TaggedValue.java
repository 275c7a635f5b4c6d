package utils;

/**
 * A mutable holder for a number, a label and a chapter.
 */
public final class TaggedValue {
    public int number;
    public String label;
    public int chapter;
}
