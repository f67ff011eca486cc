// Stands in for Fresco's matrix-wrapping drawable; the stand-in never creates one.
package com.facebook.drawee.drawable;

public interface MatrixDrawable extends DrawableParent {
}
