// Stand-in for the picture selector library's PictureSelectionConfig (also picker.PickerConfig):
// the shared config the screens fill before opening the selector. The stand-in selector reads none
// of it (both screens ask for one image without camera).
package selectorconfig;

import java.util.List;

import selectormedia.MediaItem;

public class SelectionConfig {

    public static class Holder {
        public static final SelectionConfig instance = new SelectionConfig();
    }

    public int chooseMode, themeStyleId, selectionMode, maxSelectNum, minSelectNum, videoQuality,
            cropCompressQuality, videoMaxSecond, videoMinSecond, recordVideoSecond, minimumCompressSize,
            imageSpanCount, overrideWidth, overrideHeight, aspectRatioX, aspectRatioY, cropWidth, cropHeight;
    public boolean camera, isCompress, isCamera, isGif, enablePreview, enablePreviewVideo, enablePreviewAudio,
            checkNumMode, openClickSound, enableCrop, freeStyleCropEnabled, circleDimmedLayer, showCropFrame,
            showCropGrid, hideBottomControls, rotateEnabled, scaleEnabled, previewEggs, synOrAsy, isDragFrame,
            zoomAnim, singleReturn;
    public String compressSavePath, outputCameraPath, suffixType;
    public float sizeMultiplier;
    public List<MediaItem> selectedMedia;
}
