/*
 * A mutable pair of public ints, with no behaviour.
 */
package utils;

public final class IntPair {
    public int first;
    public int second;
}
