// Stand-in for SVGAPlayer (SVGACallback): written for this project from its callers.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    default void onStep(int frame, double percentage) {
    }
}
