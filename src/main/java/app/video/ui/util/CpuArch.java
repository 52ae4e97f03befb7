package app.video.ui.util;

/**
 * The processor families the app ships an ffmpeg binary for.
 */
public enum CpuArch {
    x86, ARMv7, NONE
}
