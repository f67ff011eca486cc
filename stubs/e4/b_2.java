// Stands in for the image library's static entry "new controller builder"; the state lives in drawee.FrescoFactory.
package e4;

import drawee.FrescoFactory;

public class b_2 {
    public static i4.b_2 a() {
        if (FrescoFactory.builderSupplier == null) {
            throw new IllegalStateException("Image library is not initialized (MApplication.onCreate)");
        }
        return FrescoFactory.builderSupplier.get();
    }
}
