package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

public class TextUtil {
    public static NumberFormat CURRENCY_FORMAT =
            NumberFormat.getCurrencyInstance();
    public static NumberFormat DECIMAL_FORMAT = new DecimalFormat("###,##0.00");
    public static NumberFormat decimalFormat = new DecimalFormat("##.##");


    // Scale names
    private static final String[] SCALE_NAMES = new String[]{"", " thousand",
        " million", " billion", " trillion"};
    private static final String[] TENS_NAMES = new String[]{"", "", " twenty",
        " thirty", " forty", " fifty", " sixty", " seventy", " eighty",
        " ninety"};
    private static final String[] TEENS_NAMES = new String[]{" ten", " eleven",
        " twelve", " thirteen", " fourteen",
        " fifteen", " sixteen", " seventeen",
        " eighteen", " nineteen"};
    private static final String[] ONES_NAMES = new String[]{"", "one", "two",
        "three", "four", "five", "six", "seven",
        "eight", "nine"};

    private TextUtil() {
    }


    public static String replaceChars(String dollarAmount, char decimalSeparator,
            char groupSeparator) {
        int decimalIndex = dollarAmount.lastIndexOf(decimalSeparator);
        StringBuffer integerBuf = new StringBuffer();
        StringBuffer decimalBuf = new StringBuffer();
        if (decimalIndex != -1) {
            StringTokenizer integerParts =
                    new StringTokenizer(dollarAmount.substring(0, decimalIndex),
                            String.valueOf(groupSeparator));

            while (integerParts.hasMoreTokens())
                integerBuf.append(integerParts.nextToken());
            decimalBuf.append(dollarAmount.substring(decimalIndex + 1));
            if (decimalBuf.length() == 1)
                decimalBuf.append('0');
        } else {
            // Need to pad with 0's
            StringTokenizer integerParts =
                    new StringTokenizer(dollarAmount, String.valueOf(groupSeparator));
            while (integerParts.hasMoreTokens())
                integerBuf.append(integerParts.nextToken());
            decimalBuf.append("00");
        }

        if (integerBuf.length() > 13 || decimalBuf.length() > 2)
            return dollarAmount;

        decimalBuf.append("/100");

        StringBuffer result = new StringBuffer();

        int integerLength = integerBuf.length();
        int highestScale = (integerLength - 1) / 3;

        int startIndex;
        int endIndex;
        String hundreds;
        for (int i = 0; i <= highestScale; ++i) {
            startIndex = Math.max(0, integerLength - (i + 1) * 3);
            endIndex = integerLength - i * 3;
            hundreds = integerBuf.substring(startIndex, endIndex);

            hundreds = threeDigitsToWords(hundreds);

            if (hundreds.length() > 0) {
                result.insert(0, ' ');
                result.insert(0, SCALE_NAMES[i]);
                result.insert(0, hundreds);
            }
        }

        // Clean up the result
        if (result.toString().trim().equals(""))
            result = new StringBuffer("Zero ");
        result.append("and ").append(decimalBuf).toString();

        result.setCharAt(0, Character.toUpperCase(result.charAt(0)));

        return result.toString().trim();
    }

    private static String threeDigitsToWords(String threeDigits) {
        // Assume threeDigits is a number <= 999
        int hundreds = 0;
        int tens = 0;
        int ones = 0;
        StringBuffer result = new StringBuffer();

        int length = threeDigits.length();
        if (length >= 1) {
            ones = Character.digit(threeDigits.charAt(length - 1), 10);
            if (length >= 2) {
                tens = Character.digit(threeDigits.charAt(length - 2), 10);
                if (length == 3) {
                    hundreds = Character.digit(threeDigits.charAt(0), 10);
                }
            }
        }

        if (hundreds != 0)
            result.append(ONES_NAMES[hundreds]).append(" hundred");

        if (tens == 1) {
            result.append(TEENS_NAMES[ones]);
        } else if (tens == 0) {
            result.append(" ").append(ONES_NAMES[ones]);
        } else {
            result.append(TENS_NAMES[tens]);
            if (ones > 0) {
                result.append("-").append(ONES_NAMES[ones]);
            }
        }

        return result.toString().trim();
    }

    public static String cutBetween(String prefix, String suffix, StringBuffer source) {
        int pLoc = StringSearch.indexOf(source, prefix, 0);
        if (pLoc < 0) return null;
        int sLoc = StringSearch.indexOf(source, suffix, pLoc + prefix.length());
        if (sLoc < 0) return null;

        String result = source.substring(pLoc + prefix.length(), sLoc);

        // Cut the result from the source
        source.delete(pLoc, sLoc + suffix.length());

        return result;
    }

    public static String substringBetween(String prefix, String suffix, String source) {
        int pLoc = source.indexOf(prefix);
        if (pLoc < 0) return null;
        int sLoc = source.indexOf(suffix, pLoc + prefix.length());
        if (sLoc < 0) return null;
        return source.substring(pLoc + prefix.length(), sLoc);
    }

    public static String between(String prefix, String suffix, StringBuffer source) {
        return cutBetween(prefix, suffix, source);
    }

    public static String extractBetween(String prefix, String suffix, StringBuffer source) {
        return cutBetween(prefix, suffix, source);
    }

    public static String between(String prefix, String suffix, String source) {
        return substringBetween(prefix, suffix, source);
    }

    public static String extractBetween(String prefix, String suffix, String source) {
        return substringBetween(prefix, suffix, source);
    }

    /** The character at index, or ' ' when index is outside the string. */
    public static char charAt(String source, int index) {
        if (index < 0 || index >= source.length()) return ' ';
        return source.charAt(index);
    }

    public static char nextNonWhitespaceChar(String source, int fromIndex) {
        int length = source.length();
        if (fromIndex < 0 || fromIndex >= length) return ' ';

        for (int i = fromIndex; i < length; ++i) {
            char temp = source.charAt(i);
            if (!Character.isWhitespace(temp))
                return temp;
        }
        return ' ';
    }

    public static int indexOfLineEnd(String source, int fromIndex) {
        // If there is no newline or carriage return, -1 gets returned.
        int length = source.length();
        if (fromIndex < 0 || fromIndex >= length) return -1;

        for (int i = fromIndex; i < length; ++i) {
            char temp = source.charAt(i);
            if (temp == '\n' || temp == '\r') return i;
        }

        return -1;
    }

    public static String collapseSpaces(String source) {
        StringBuffer result = new StringBuffer();
        char prev = '\u0000';
        char curr;
        int length = source.length();
        for (int i = 0; i < length; ++i) {
            curr = source.charAt(i);
            curr = TextUtil.normalizeSpace(curr);

            if (!(curr == ' ' && prev == ' ')) {
                result.append(curr);
            }

            prev = curr;
        }
        return result.toString();
    }

    /** Line breaks and runs of spaces become one space; leading and trailing whitespace goes. */
    public static String normalize(String source) {
        return trimWhitespace(collapseSpaces(flattenLines(source)));
    }

    public static String normalizeSpace(String source) {
        return normalize(source);
    }

    public static char normalizeSpace(char ch) {
        // Converts any Unicode space character to a standard ASCII space.
        if (Character.isSpaceChar(ch))
            return ' ';
        return ch;
    }

    

    public static String flattenLines(String source) {
        StringBuffer result = new StringBuffer(source.length());
        char last = ' ';
        char curr;
        int length = source.length();
        for (int i = 0; i < length; ++i) {
            curr = source.charAt(i);
            if (curr == '\r' || curr == '\n') {
                if (last != ' ') {
                    result.append(' ');
                    last = ' ';
                }
            } else {
                if (curr != ' ' || last != ' ') {
                    result.append(curr);
                    last = curr;
                }
            }
        }

        return result.toString();
    }

     public static char entityToChar(String entity) {
        // Only &amp; and &quot; are recognised; anything else becomes a space.
        if (entity.equalsIgnoreCase("&amp;"))
            return '&';
        if (entity.equalsIgnoreCase("&quot;"))
            return '"';
        return ' ';
    }

    public static String clean(String source) {
        return decodeEntities(new StringBuffer(source)).toString();
    }

    public static StringBuffer decodeEntities(StringBuffer source) {
        StringBuffer result = new StringBuffer(source.length());
        boolean inEntity = false;
        char curr;
        int entityStart = -1;
        int length = source.length();
        for (int i = 0; i < length; ++i) {
            curr = source.charAt(i);

            if (curr == '&') {
                if (entityStart >= 0)
                    result.append(source.substring(entityStart, i));
                entityStart = i;
                inEntity = true;
            } else if (inEntity) {
                if (TextUtil.isWhitespace(curr) == true) {
                    result.append(source.substring(entityStart,
                            i + 1));
                    entityStart = -1;
                    inEntity = false;
                } else if (curr == ';') {
                    result.append(TextUtil.entityToChar(source.substring(entityStart,
                            i + 1)));
                    entityStart = -1;
                    inEntity = false;
                }
            } else {
                result.append(curr);
            }
        }

        if (entityStart >= 0)
            result.append(source.substring(entityStart));

        return result;
    }

    public static String trimWhitespace(String source) {
        int length = source.length();
        if (length == 0) return source;
        int firstNonWhiteSpace = 0;
        int lastNonWhiteSpace = length - 1;

        while (firstNonWhiteSpace < length &&
                TextUtil.isWhitespaceAt(source,
                        firstNonWhiteSpace)) {
            ++firstNonWhiteSpace;
        }
        while (lastNonWhiteSpace > 0 &&
                TextUtil.isWhitespaceAt(source,
                        lastNonWhiteSpace)) {
            --lastNonWhiteSpace;
        }

        if (firstNonWhiteSpace > lastNonWhiteSpace)
            return "";

        return source.substring(firstNonWhiteSpace,
                lastNonWhiteSpace + 1);
    }

    public static boolean isWhitespaceAt(String source, int index) {
        return isWhitespace(source.charAt(index));
    }

    /** Whitespace or punctuation: a character that ends a word. */
    public static boolean isBoundary(char ch) {
        return isWhitespace(ch) || !Character.isLetterOrDigit(ch);
    }

    public static boolean isNotEmpty(String source) {
        return source != null && trimWhitespace(source).length() > 0;
    }

    public static String orEmpty(String source) {
        return source == null ? "" : source;
    }

    public static boolean isWhitespace(char ch) {
        if (Character.isWhitespace(ch) || Character.isSpaceChar(ch))
            return true;
        return false;
    }

    public static boolean isNumeric(String source) {
        int length = source.length();
        for (int i = 0; i < length; ++i) {
            if (!Character.isDigit(source.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isNumericText(String source) {
        return isNumeric(source);
    }

    public static String fileName(String path) {
        return baseName(path);
    }

    public static String cleanText(String source) {
        return clean(source);
    }

    public static String strip(String source) {
        return clean(source);
    }

    public static String baseName(String path) {
        // Returns the file name without its directory and extension.
        int slashLoc = path.lastIndexOf('/');
        if (slashLoc < 0) slashLoc = -1;

        int periodLoc = path.lastIndexOf('.');
        if (periodLoc < 0 || periodLoc < slashLoc)
            periodLoc = path.length();

        return path.substring(slashLoc + 1, periodLoc);
    }

    public static boolean containsDigit(String source) {
        int length = source.length();
        for (int i = 0; i < length; ++i) {
            if (Character.isDigit(source.charAt(i)))
                return true;
        }
        return false;
    }

    public static int countLeadingWhitespace(char chars[], int offset, int length) {
        for (int i = 0; i < length; ++i) {
            if (!TextUtil.isWhitespace(chars[i + offset]))
                return i;
        }
        return length;
    }

    public static int collapseWhitespaceInPlace(char chars[], int start, int end) {
        boolean waitingForNonSpace = false;
        char curr;
        int movedChars = 0;
        int length = start + end;
        for (int i = start; i < length; ++i) {
            curr = chars[i];

            if (movedChars > 0) {
                chars[i - movedChars] = curr;
            }

            if (TextUtil.isWhitespace(curr)) {
                if (waitingForNonSpace) {
                    ++movedChars;
                    continue;
                }
                waitingForNonSpace = true;
            } else {
                waitingForNonSpace = false;
            }
        }

        return end - movedChars;
    }

    public static String stripAccents(String source) {
        int length = source.length();
        if (length == 0) return source;

        int firstIndex = 0;
        int lastIndex = length - 1;

        while (firstIndex < length && !TextUtil.isLetterOrDigitAt(source,
                firstIndex)) {
            ++firstIndex;
        }
        while (lastIndex > 0 && !TextUtil.isLetterOrDigitAt(source, lastIndex)) {
            --lastIndex;
        }

        if (firstIndex > lastIndex)
            return "";

        return source.substring(firstIndex, lastIndex + 1);
    }

    public static boolean isLetterOrDigitAt(String source, int index) {
        return Character.isLetterOrDigit(source.charAt(index));
    }

    public static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0xf]);
        }
        return sb.toString();
    }

    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
        
    };

    public static byte[] fromHex(String s) {
        int stringLength = s.length();
        if ((stringLength & 0x1) != 0)
            throw new IllegalArgumentException(
                    "fromHexString requires an even number of hex characters");
        byte[] b = new byte[stringLength / 2];

        for (int i = 0, j = 0; i < stringLength; i += 2, j++)
            b[j] = (byte) ((hexDigitValue(s.charAt(i)) << 4) |
                    hexDigitValue(s.charAt(i + 1)));
        return b;
    }

    private static int hexDigitValue(char c) {
        if ('0' <= c && c <= '9')
            return c - '0';

        if ('a' <= c && c <= 'f')
            return (c - 'a') + 10;

        if ('A' <= c && c <= 'F')
            return (c - 'A') + 10;

        throw new IllegalArgumentException("Invalid hex character: " + c);
    }

}
