// Stands in for SoLoader's file-loader interface; the app passes none.
package com.facebook.soloader;

public interface SoFileLoader {
}
