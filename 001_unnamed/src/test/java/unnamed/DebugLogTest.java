/*
 * Writes lines to the static DebugLog, asks it to erase chosen words, and reads the result back
 * through readAt or straight from its temp file. Words are replaced in place, one X per UTF-8
 * byte, so the log keeps its length. Because the log is static, it is closed after each test so
 * that one test's text does not reach the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * The log the user views and sends from the Send Error Log dialog.
 */
public class DebugLogTest {

    /**
     * Closing here keeps the static log from carrying lines into the next test.
     */
    @After
    public void closeLog() {
        DebugLog.close();
    }

    @Test
    public void wordsToEraseAreErasedFromTheLog() throws Exception {
        DebugLog.writeLine("Welcome Jos\u00e9 Smith, Smith family\n", false);
        // The é in José takes two bytes in UTF-8, so the four-letter word becomes five X's, the
        // same count as Smith.
        DebugLog.redactWords(new String[] { "Smith", "Jos\u00e9" });

        byte[] buf = new byte[256];
        // Reads from offset 0 into the buffer and returns the number of bytes read, which bounds
        // the decoded string.
        int n = DebugLog.readAt(buf, 0);
        // one X per byte of the word
        assertEquals("Welcome XXXXX XXXXX, XXXXX family\n", new String(buf, 0, n, "UTF-8"));
    }

    @Test
    public void aWordAcrossThePageBoundaryIsErasedAndTheLogClosed() throws Exception {
        // With 4094 filler bytes, the first Smith takes offsets 4094 to 4098 and so straddles
        // offset 4096.
        char[] filler = new char[4094];
        Arrays.fill(filler, 'a');
        DebugLog.writeLine(new String(filler) + "Smith and more Smith\n", false);
        DebugLog.redactWords(new String[] { "Smith" });

        // Reading the temp file directly shows what was written to disk, not only what readAt
        // returns.
        String log = new String(Files.readAllBytes(DebugLog.getTempFile().toPath()), "UTF-8");
        assertEquals(new String(filler) + "XXXXX and more XXXXX\n", log);
        DebugLog.close();
        assertFalse(DebugLog.isOpen());
    }
}
