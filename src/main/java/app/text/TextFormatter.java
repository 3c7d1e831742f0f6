/*
 * Normalises text for display by trimming it and upper-casing its first character; for example, "
 * phone x " becomes "Phone x".
 */
package app.text;

/**
 * Formats a device value, such as the model, for display as a title.
 */
public abstract class TextFormatter {

    /**
     * Trims the text and capitalises its first letter; null gives an empty string.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        // Whitespace-only input returns here, before charAt(0) could be reached.
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        return Character.toUpperCase(trimmed.charAt(0)) + trimmed.substring(1);
    }
}
