/*
 * Start offsets, 10000 apart, for three loader groups: gallery, waterfall images and banner ads.
 */
package com.ralrorex.happy.model.loader;

public class LoaderStartOffset {

    //图选择器
    public static int GALLERY = 10000;

    //瀑布流图片
    public static int LOADABLE_IMAGE_VIEW = 20000;

    //banner广告
    public static int AD = 30000;

}
