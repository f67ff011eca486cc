/*
 * Mutable pair of ints with public fields; both are zero until set.
 */
package app.model;

public class IntPair {
    public int first;
    public int second;
}
