// Stand-in for the picture selector library's PictureSelectionConfig:
// the shared config the screens fill before opening the selector. The stand-in selector reads none
// of it (both screens ask for one image without camera).
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionConfig {

    public static class InstanceHolder {
        public static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();
    }

    public int chooseMode, themeStyleId, selectionMode, maxSelectNum, minSelectNum, videoQuality,
            cropCompressQuality, videoMaxSecond, videoMinSecond, recordVideoSecond, minimumCompressSize,
            imageSpanCount, overrideWidth, overrideHeight, aspect_ratio_x, aspect_ratio_y, cropWidth, cropHeight;
    public boolean camera, isCompress, isCamera, isGif, enablePreview, enPreviewVideo, enablePreviewAudio,
            checkNumMode, openClickSound, enableCrop, freeStyleCropEnabled, circleDimmedLayer, showCropFrame,
            showCropGrid, hideBottomControls, rotateEnabled, scaleEnabled, previewEggs, synOrAsy, isDragFrame,
            zoomAnim, isSingleDirectReturn;
    public String compressSavePath, outputCameraPath, suffixType;
    public float sizeMultiplier;
    public List<LocalMedia> selectionMedias;
}
