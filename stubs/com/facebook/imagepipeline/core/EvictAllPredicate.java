// Stands in for the anonymous "evict everything" predicate of Fresco's ImagePipeline.clearMemoryCaches (no name there).
package com.facebook.imagepipeline.core;

import com.facebook.common.internal.Predicate;

public class EvictAllPredicate implements Predicate<String> {
    public EvictAllPredicate(ImagePipeline imagePipeline) {
    }

    @Override
    public boolean apply(String key) {
        return true;
    }
}
