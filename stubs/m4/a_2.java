// Stands in for the image library's drawee hierarchy: layers 0 background, 1 placeholder, 2 actual image,
// 3 progress bar, 4 retry, 5 failure.
package m4;

import android.graphics.drawable.Drawable;

public class a_2 {
    public final l4.b_2 e;

    public a_2(Drawable progressBar) {
        e = new l4.b_2(new Drawable[] {null, null, f_2.a, progressBar, null, null});
        if (progressBar != null) {
            progressBar.setVisible(false, false);
        }
    }

    public void a(float progress, boolean immediately) {
        Drawable bar = e.get(3);
        if (bar != null) {
            bar.setLevel(Math.round(progress * 10000));
            bar.setVisible(progress < 1f, false);
        }
    }

    /** Puts the image into the innermost parent of slot 2 (keeping any scale wrapper) and hides the progress bar. */
    public void setFinalImage(Drawable image) {
        l4.d_2 parent = e.e[2] != null ? e.e[2] : new l4.a_2(e, 2);
        while (parent.f() instanceof l4.d_2) {
            parent = (l4.d_2) parent.f();
        }
        parent.c(image);
        a(1f, true);
    }
}
