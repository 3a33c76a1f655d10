/*
 * Maps a game type and result code to the drawable that shows the outcome. Dice codes pick a die
 * face and shake codes pick a shake face, each with a fallback image for codes outside its range.
 */
package com.ralrorex.happy.tools;

import com.ralrorex.happy.R;

public class GameManager {
    /**
     * 获取游戏结果对应的图片资源，未知类型返回-1
     */
    public static int getGameResultResourceId(int type,int resultString) {
        // Only the dice and shake types have images, so TYPE_LIGHT and any unknown type return -1.
        switch (type) {
            case Game.TYPE_DICE:
                return getShaiResult(resultString);
            case Game.TYPE_YAO:
                return getYaoResult(resultString);
            default:
                return -1;
        }
    }



    /**
     * Codes 2 to 6 pick the matching die face; any other code, including 1, 0 or 7, falls back to
     * the face-1 image.
     */
    public static int getShaiResult(int code) {
        int res = R.drawable.es_face_shai_1;
        switch (code) {
            case 2:
                res = R.drawable.es_face_shai_2;
                break;
            case 3:
                res = R.drawable.es_face_shai_3;
                break;
            case 4:
                res = R.drawable.es_face_shai_4;
                break;
            case 5:
                res = R.drawable.es_face_shai_5;
                break;
            case 6:
                res = R.drawable.es_face_shai_6;
                break;
        }
        return res;
    }

    /**
     * Codes 1 to 8 pick their own image; any other value, for example 0, -1 or 9, gives the yao_0
     * image.
     */
    public static int getYaoResult(int code) {
        int res = R.drawable.es_face_yao_0;
        switch (code) {
            case 1:
                res = R.drawable.es_face_yao_1;
                break;
            case 2:
                res = R.drawable.es_face_yao_2;
                break;
            case 3:
                res = R.drawable.es_face_yao_3;
                break;
            case 4:
                res = R.drawable.es_face_yao_4;
                break;
            case 5:
                res = R.drawable.es_face_yao_5;
                break;
            case 6:
                res = R.drawable.es_face_yao_6;
                break;
            case 7:
                res = R.drawable.es_face_yao_7;
                break;
            case 8:
                res = R.drawable.es_face_yao_8;
                break;
        }
        return res;
    }

}
