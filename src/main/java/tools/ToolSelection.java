package tools;

/**
 * The editing tool that a picked video is handed to (1 cutter, 2 compressor, 3 video to audio,
 * 4 audio-video mixer, 5 mute, 9 fast motion, 10 slow motion, 13 rotate, 14 mirror, 16 reverse).
 */
public class ToolSelection {
    /**
     * This is static and kept until overwritten. An unlisted number such as 7 starts no tool.
     */
    public static int selectedTool;
}
