package tint;

/**
 * Helper class to abbreviate text to a maximum number of characters.
 */
public class StringAbbreviator {
    /**
     * Shorten string with ellipses
     * Shortens the provided String <code>string</code> to make it no longer than <code>maxWidth</code> by replacing
     * any excess characters with <code>ellipses</code>.
     */
    public static String abbreviate(final String string, final String ellipses, int offset, final int maxWidth) {
        // Null or empty input is returned unchanged, so no ellipses means no shortening at all.
        if ( (string == null || (string.length() == 0)) || (ellipses == null || (ellipses.length() == 0))) {
            return string;
        }
        
        /*Minimum widths needed to abbreviate without and with an offset*/
        int ellipsesLength = ellipses.length();
        // With "..." the minimum width is 4 with no offset and 7 with one, leaving room for
        // ellipses at both ends.
        final int minAbbreviateWidth = ellipsesLength + 1;
        final int minAbbreviateWidthOffset = ellipsesLength + ellipsesLength + 1;

        if (maxWidth < minAbbreviateWidth) {
            throw new IllegalArgumentException(String.format("Minimum abbreviation width is %d", minAbbreviateWidth));
        }
        if (string.length() <= maxWidth) {
            return string;
        }
        /*Offset may not exceed string.length()*/
        if (offset > string.length()) {
            offset = string.length();
        }
        /*Keep at least maxWidth - ellipses.length() characters after the offset*/
        if ((string.length() - offset) < (maxWidth - ellipsesLength)) {
            // Pulls the offset back so the window after it fills maxWidth - ellipsesLength: length
            // 20, maxWidth 10, "..." gives offset at most 13.
            offset = string.length() - (maxWidth - ellipsesLength);
        }
        // Offsets this close to the start are treated as zero: keep the head and append ellipses.
        if (offset <= minAbbreviateWidth) {
            return string.substring(0, (maxWidth - ellipsesLength)) + ellipses;
        }
        /*The maximum string length must be at least minAbbreviationWidthOffset characters with the offset*/
        if (maxWidth < minAbbreviateWidthOffset) {
            throw new IllegalArgumentException(String.format("Minimum abbreviation width with offset is %d",
                minAbbreviateWidthOffset));
        }

        // Text remains past the window, so the recursion on the suffix adds trailing ellipses too.
        if ((offset + (maxWidth - ellipsesLength)) < string.length()) {
            return new StringBuilder(ellipses).append(
                abbreviate(string.substring(offset), ellipses, 0, (maxWidth - ellipsesLength))).toString();
        }
        // The window reaches the end of the string: keep its last maxWidth - ellipsesLength
        // characters.
        return new StringBuilder(ellipses).append(string.substring((string.length() - (maxWidth - ellipsesLength)))).toString();
    }
}
