// Stands in for the image library's resize options: the decoded bitmap stays at least this size.
package u4;

public class e_2 {
    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
