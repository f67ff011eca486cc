// Stands in for the image library's controller builder.
package i4;

import drawee.DraweeController;
import pipeline.ImageCore;

public class b_2 {
    public final ImageCore core;
    public e5.a_2 d;
    public boolean e;
    public boolean f;

    public b_2(ImageCore core) {
        this.core = core;
    }

    public DraweeController a() {
        return new DraweeController(core, d);
    }
}
