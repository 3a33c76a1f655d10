// Stand-in for SVGAPlayer (SVGAVideoEntity): written for this project from its callers.
package com.opensource.svgaplayer;

/**
 * A "parsed" animation. This stand-in does not decode SVGA files, so an entity carries no frames;
 * a play of it lasts DURATION_MS.
 */
public class SVGAVideoEntity {

    /** How long one play lasts in this stand-in, in milliseconds. */
    static final long DURATION_MS = 1000;

    SVGAVideoEntity() {
    }
}
