// Stands in for the image library's matrix-wrapping parent type; the stand-in never creates one.
package l4;

public interface i_2 extends d_2 {
}
