// Stand-in for the Matisse media picker (the app's own build of it): told of the media the user
// confirmed in the picker.
package com.zhihu.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnConfirmedListener {

    void onConfirmed(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
