// Stand-in for SVGAPlayer (SVGAParser): written for this project from its callers.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Hands out animation entities. Nothing is downloaded or decoded: each decode call completes on
 * the main thread with a frameless entity.
 */
public class SVGAParser {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /** playCallback: callers pass null; this stand-in has no sound to report. */
    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        complete(callback);
    }

    /** playCallback: callers pass null; this stand-in has no sound to report. */
    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        complete(callback);
    }

    private void complete(ParseCompletion callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity()));
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** The sound-file callback type of the decode calls. */
    public interface PlayCallback {
    }
}
