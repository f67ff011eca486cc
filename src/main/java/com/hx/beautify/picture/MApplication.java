/*
 * Runs once per process to set up shared services. onCreate publishes the Application and a
 * registered WeChat API client in static fields for other classes. It then starts Fresco with a
 * disk cache in rsSystemPicCache and downsampling on. attachBaseContext installs MultiDex before
 * onCreate runs, and onLowMemory and onTrimMemory clear Fresco's memory caches.
 */
package com.hx.beautify.picture;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import android.support.multidex.MultiDex;

import com.facebook.cache.disk.DiskCacheConfig;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;


public class MApplication extends Application {
    public static MApplication instance;
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        DiskCacheConfig.Builder builder = DiskCacheConfig.newBuilder(this);
        builder.setBaseDirectoryName("rsSystemPicCache");
        builder.setMaxCacheSize(209715200L); // 200M
        builder.setMaxCacheSizeOnLowDiskSpace(104857600L); // 100M
        builder.setMaxCacheSizeOnVeryLowDiskSpace(52428800L); // 50M
        // This second setMaxCacheSize replaces the 200M value, so the normal limit is 80M, while
        // the low and very-low disk limits stay 100M and 50M.
        builder.setMaxCacheSize(83886080L); // 80M
        DiskCacheConfig config = builder.build();
        ImagePipelineConfig.Builder pipelineBuilder = ImagePipelineConfig.newBuilder(this);
        pipelineBuilder.setMainDiskCacheConfig(config);
        pipelineBuilder.setDownsampleEnabled(true);
        ImagePipelineConfig pipelineConfig = pipelineBuilder.build();
        Fresco.initialize(this, pipelineConfig);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        try {
            // Installed in attachBaseContext, before onCreate, so classes in secondary dex files
            // can be loaded by the setup code. A failure is printed rather than thrown.
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Exceptions from the image pipeline are printed and ignored, so a memory callback
            // cannot crash the process.
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // From TRIM_MEMORY_MODERATE up (TRIM_MEMORY_COMPLETE too) the bitmap and encoded caches are cleared.
        if (level >= TRIM_MEMORY_MODERATE) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
