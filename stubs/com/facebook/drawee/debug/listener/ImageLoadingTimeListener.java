// Stands in for Fresco's debug load-time listener: something that shows an image's load time.
package com.facebook.drawee.debug.listener;

public interface ImageLoadingTimeListener {
}
