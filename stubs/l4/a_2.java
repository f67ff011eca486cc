// Stands in for the image library's parent of one layer slot.
package l4;

import android.graphics.drawable.Drawable;

public class a_2 implements d_2 {
    public final b_2 layers;
    public final int index;

    public a_2(b_2 layers, int index) {
        this.layers = layers;
        this.index = index;
    }

    @Override
    public Drawable f() {
        return layers.get(index);
    }

    @Override
    public Drawable c(Drawable drawable) {
        return layers.set(index, drawable);
    }
}
