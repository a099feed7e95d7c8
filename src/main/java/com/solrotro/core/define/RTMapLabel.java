/*
 * Holds a map label image as raw pixel bytes plus its width, height, position and anchor, and
 * optionally a second image for the selected state with its own size and anchor. Each constructor
 * converts a non-null bitmap to ARGB_8888 when needed, then copies its pixels into a byte array
 * through a wrapping ByteBuffer.
 */
package com.solrotro.core.define;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RTMapLabel extends RTOverlayInner {

    public RTMapPointF mPosition;
    public RTMapPointF mAnchorPoint;
    public RTMapPointF mSelectAnchorPoint;

    /**
     * Stays null when the single-image constructor is used, as does mSelectAnchorPoint, and the
     * select sizes stay 0.
     */
    public byte[] mSelectImagePixels = null;
    public byte[] mImagePixels = null;
    public String mImageKey = "";

    public int mWidth = 0;
    public int mHeight = 0;
    public int mSelect_Width = 0;
    public int mSelect_Height = 0;


    public RTMapLabel(Bitmap imageData, String key, RTMapPointF anchorPos, RTMapPointF anchorPoint) {
        // A null or non-ARGB_8888 bitmap only produces a logged stack trace; construction carries
        // on afterwards.
        if (imageData == null || imageData.getConfig() != Bitmap.Config.ARGB_8888) {
            try {
                throw new Exception();
            } catch (Exception e) {
                Log.e("RTMap", "Exception: Error: label bitmap is not ARGB_8888 or null!", e);
            }
        }
        if (imageData != null && imageData.getConfig() != Bitmap.Config.ARGB_8888) {
            imageData = imageData.copy(Bitmap.Config.ARGB_8888, false); // 按每像素4字节取像素
        }

        int width = imageData.getWidth();
        int height = imageData.getHeight();
        // Bytes per pixel come from row stride over width, e.g. a 100-pixel-wide ARGB_8888 row of
        // 400 bytes gives 4, so the array holds width*height*4 bytes.
        int bytePerPixels = imageData.getRowBytes() / width;
        byte[] imagePixels = new byte[width * height * bytePerPixels];

        // Wrapping the array means copyPixelsToBuffer writes directly into imagePixels, with no
        // extra copy step.
        ByteBuffer byteBuffer = ByteBuffer.wrap(imagePixels);
        byteBuffer.order(ByteOrder.nativeOrder());
        imageData.copyPixelsToBuffer(byteBuffer);

        mImagePixels = imagePixels;
        mImageKey = key;
        mWidth = width;
        mHeight = height;

        mPosition = anchorPos;
        mAnchorPoint = anchorPoint;
    }


    public RTMapLabel(Bitmap imageData, Bitmap selectImageData, String key, RTMapPointF anchorPos, RTMapPointF imageAnchorPoint, RTMapPointF selectImageAnchorPoint) {
        // The same null and config check as above, covering both the normal and the selected
        // bitmap.
        if (imageData == null || selectImageData == null || selectImageData.getConfig() != Bitmap.Config.ARGB_8888 || imageData.getConfig() != Bitmap.Config.ARGB_8888) {
            try {
                throw new Exception();
            } catch (Exception e) {
                Log.e("RTMap", "Exception: Error: label bitmap is not ARGB_8888 or null!", e);
            }
        }
        if (imageData != null && imageData.getConfig() != Bitmap.Config.ARGB_8888) {
            imageData = imageData.copy(Bitmap.Config.ARGB_8888, false); // 按每像素4字节取像素
        }
        if (selectImageData != null && selectImageData.getConfig() != Bitmap.Config.ARGB_8888) {
            selectImageData = selectImageData.copy(Bitmap.Config.ARGB_8888, false);
        }

        mImageKey = key;

        int width = imageData.getWidth();
        int height = imageData.getHeight();
        int bytePerPixels = imageData.getRowBytes() / width;
        byte[] imagePixels = new byte[width * height * bytePerPixels];

        ByteBuffer byteBuffer = ByteBuffer.wrap(imagePixels);
        byteBuffer.order(ByteOrder.nativeOrder());
        imageData.copyPixelsToBuffer(byteBuffer);

        mImagePixels = imagePixels;
        mWidth = width;
        mHeight = height;
        mPosition = anchorPos;
        mAnchorPoint = imageAnchorPoint;

        // select image
        width = selectImageData.getWidth();
        height = selectImageData.getHeight();
        bytePerPixels = selectImageData.getRowBytes() / width;
        imagePixels = new byte[width * height * bytePerPixels];

        byteBuffer = ByteBuffer.wrap(imagePixels);
        byteBuffer.order(ByteOrder.nativeOrder());
        selectImageData.copyPixelsToBuffer(byteBuffer);

        mSelectImagePixels = imagePixels;
        mSelect_Width = width;
        mSelect_Height = height;

        mSelectAnchorPoint = selectImageAnchorPoint;
    }


}
