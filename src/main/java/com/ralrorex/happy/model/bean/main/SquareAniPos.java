/*
 * Holds a position index plus an optional list of selected sub-positions.
 */
package com.ralrorex.happy.model.bean.main;

import java.util.List;

public class SquareAniPos {
    public int pos;
    public List<Integer> subPos; // 选中的位置

    public SquareAniPos(int pos, List<Integer> subPos) {
        this.pos = pos;
        this.subPos = subPos;
    }

    /**
     * Leaves subPos null, so readers must null-check it before iterating.
     */
    public SquareAniPos(int pos) {
        this.pos = pos;
    }
}
