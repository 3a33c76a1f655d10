// Stand-in for the Agora RTC SDK 3.x (IAudioEffectManager): written for this project from its callers.
package io.agora.rtc;

public interface IAudioEffectManager {

    /** volume 0.0 to 100.0; returns 0, or a negative error code. */
    int setEffectsVolume(double volume);

    /** Returns 0, or a negative error code. */
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);
}
