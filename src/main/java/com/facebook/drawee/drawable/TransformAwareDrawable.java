/*
 * Lets a drawable be handed a TransformCallback through one setter.
 */
package com.facebook.drawee.drawable;

public interface TransformAwareDrawable {
    void setTransformCallback(TransformCallback transformCallback);
}
