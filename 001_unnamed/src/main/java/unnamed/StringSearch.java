/*
 * Static helpers that find a String inside a StringBuffer, forward or backward, by comparing
 * characters in place.
 */
package unnamed;

public class StringSearch {
    private StringSearch() {
    }

    /**
     * Returns false for an empty value or for one that would run past the end of the buffer; the
     * loop treats a negative offset as 0.
     */
    public static boolean regionMatches(StringBuffer buffer, String value, int offset) {
        int lenA = buffer.length();
        int lenB = value.length();
        boolean result = false;
        if ((lenB == 0) || (offset >= lenA) || (lenB > lenA - offset))
            return false;

        for (int i = 0, ind = offset < 0 ? 0 : offset; i < lenB; i++) {
            if (buffer.charAt(ind + i) != value.charAt(i))
                return result;
        }
        return true;
    }

    public static int indexOf(StringBuffer buffer, String value, int start) {
        int lenA = buffer.length();
        int lenB = value.length();
        if ((lenB == 0) || (start >= lenA) || (lenB > lenA - start))
            return -1;

        int max = lenA - lenB;
        // Tries each start from max(start, 0) up to the buffer length minus the value length. For
        // example, searching "abcabc" for "ca" from 0 tries positions 0 to 4 and returns 2.
        for (int i = start < 0 ? 0 : start; i <= max; i++) {
            if (regionMatches(buffer, value, i))
               return i;
        }
        return -1;
    }

    public static int lastIndexOf(StringBuffer buffer, String value, int start) {
        int lenA = buffer.length();
        int lenB = value.length();
        // A start past the end is clamped to the length, and scanning then runs backward from
        // min(start, length minus value length). For example, "bc" in "abcabc" from 10 begins at 4
        // and matches there.
        if (start >= lenA)
            start = lenA;
        if ((lenB == 0) || (start < 0) || (lenB > lenA))
            return -1;

        int min = Math.min(start, lenA - lenB);
        for (int i = min; i >= 0; i--) {
            if (regionMatches(buffer, value, i))
               return i;
        }
        return -1;
    }
}
