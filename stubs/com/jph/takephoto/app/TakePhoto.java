// Stand-in for TakePhoto's TakePhoto (com.jph.takephoto:takephoto_library, not served): takes a
// picture with the camera or picks one from the gallery, cropped as the options say, into outPutUri.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.model.CropOptions;

public interface TakePhoto {
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);
}
