package util;

public class TextBuilders {

    // A StringBuilder that already holds the given text.
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
