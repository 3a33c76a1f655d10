/*
 * Holds one room face entry: its index, type, name and gif flag, plus a normal image and a gray
 * image.
 */
package com.ralrorex.happy.model.bean.room_face;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RoomFace {
    public int faceIndex;
    public int type;
    public String name;
    public Drawable drawable;
    public Bitmap bitmap;
    public Drawable drawableGray;
    public Bitmap bitmapGray;
    public int gif;
    /**
     * Full constructor: sets both the Drawable and the Bitmap form of the normal image and of the
     * gray image.
     */
    public RoomFace(int faceIndex, int type, String name, Drawable drawable, Bitmap bitmap,
                    Drawable drawableGray, Bitmap bitmapGray, int gif) {
        this.faceIndex = faceIndex;
        this.type = type;
        this.name = name;
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.drawableGray = drawableGray;
        this.bitmapGray = bitmapGray;
        this.gif = gif;
    }
    /**
     * Drawable-only constructor; bitmap and bitmapGray stay null, so code reading them must check
     * for null.
     */
    public RoomFace(int faceIndex, int type, String name, Drawable drawable,
                    Drawable drawableGray, int gif) {
        this.faceIndex = faceIndex;
        this.type = type;
        this.name = name;
        this.drawable = drawable;
        this.drawableGray = drawableGray;
        this.gif = gif;
    }
}
