package com.draretix.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.draretix.video.common.GlideApp;
import com.zhihu.matisse.engine.ImageEngine;

public class Glide4Engine implements ImageEngine {
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        GlideApp.withContext(context)
                .j()
                .b(uri)
                .b(new RequestOptions()
                        .a(resize, resize)
                        .a(placeholder)
                        .e())
                .a(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        GlideApp.withContext(context)
                .j()
                .b(uri)
                .b(new RequestOptions()
                        .a(resize, resize)
                        .a(placeholder)
                        .e())
                .a(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        GlideApp.withContext(context)
                .b(uri)
                .b(new RequestOptions()
                        .a(resizeX, resizeY)
                        .a(Priority.HIGH)
                        .g())
                .a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        GlideApp.withContext(context)
                .k()
                .b(uri)
                .b(new RequestOptions()
                        .a(resizeX, resizeY)
                        .a(Priority.HIGH)
                        .g())
                .a(imageView);
    }
}
