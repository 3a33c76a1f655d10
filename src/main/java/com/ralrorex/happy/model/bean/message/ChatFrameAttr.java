package com.ralrorex.happy.model.bean.message;

/**
 * All values, including duration and color, arrive as raw strings.
 */
public class ChatFrameAttr {
    public String staticUrl; //静态背景图
    public String zipUrl; //动态背景图
    public String duration; //动态背景图播放时间
    public String fontColor; //字体颜色
    public String uniqueId; //唯一标识
}
