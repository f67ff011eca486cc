// Stands in for the image library's controller: what one SimpleDraweeView.setController call shows.
package drawee;

import pipeline.ImageCore;

public class DraweeController {
    public final ImageCore core;
    public final e5.a_2 d;

    public DraweeController(ImageCore core, e5.a_2 d) {
        this.core = core;
        this.d = d;
    }
}
