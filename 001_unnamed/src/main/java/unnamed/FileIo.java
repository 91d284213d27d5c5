package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.LinkedList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * Static helper methods for reading and writing file contents.
 */
public class FileIo {

    /**
     * Reads backwards from the current file position to the last occurrence
     * of the specified marker.
     *
     * @param marker   the marker to search back for
     * @param file     to read from
     * @param scrap    scratch buffer
     * @param maxStart lowest file offset to search back to
     * @param decrypt  optional decryption cipher
     * @param charset  text encoding to apply
     * @return the text from the marker to the current position, or empty if
     *         the marker is not found
     * @throws IllegalStateException       unexpected decryption issue
     * @throws ShortBufferException        unexpected decryption issue
     * @throws IllegalBlockSizeException   unexpected decryption issue
     * @throws BadPaddingException         unexpected decryption issue
     * @throws IOException                 on error reading from the file
     */
    public static StringBuffer readTextBefore(String marker, RandomAccessFile file,
            byte[] scrap, long maxStart, Cipher decrypt, String charset)
            throws IllegalStateException, ShortBufferException, IllegalBlockSizeException,
            BadPaddingException, IOException {
        StringBuffer result;
        String             replaceText;
        int                replaceLength;

        // Each pass reads at most one scratch buffer of bytes, in the window that ends at fp.
        int           len       = scrap.length;
        long          fp        = file.getFilePointer();
        int           resLen    = 0;
        LinkedList<String> strings = new LinkedList<String>();

        do {
            int count = len;
            long off = fp - len;

            // Determine if requested length exceeds search boundary

            if (off < maxStart) {
                // Clamp so the window never starts below maxStart. For example, fp 100, maxStart
                // 40 and a 256-byte buffer give off 40 and count 60.
                off        = maxStart;
                count      = (int) (fp - maxStart);
            }

            file.seek(off);
            // Use the count actually read and decrypted from here on, not the count requested.
            count         = readDecrypted(file, scrap, 0, count, decrypt);
            replaceText   = new String(scrap, 0, count, charset);
            String head   = strings.isEmpty() ? "" : strings.getFirst();
            head          = head.substring(0, Math.min(head.length(), Math.max(0, marker.length() - 1)));
            // lastIndexOf finds the occurrence nearest the current position within this chunk or
            // across its end into the following one.
            replaceLength = (replaceText + head).lastIndexOf(marker);
            
            // Note: Marker is inclusive in results

            if (replaceLength >= 0) {
                // Chunks are added at the front, so the list stays in file order, earliest first.
                strings.addFirst(
                        replaceText.substring(replaceLength));  // marker
                resLen    += replaceText.length() - replaceLength;
                break;
            }

            // Reaching maxStart without a marker discards the gathered chunks, and the result is
            // empty.
            if (off == maxStart) {
                strings.clear();
                resLen     = 0;
                break;
            }

            strings.addFirst(replaceText);
            resLen        += replaceText.length();
            // The next pass reads the window just before this one.
            fp             = off;
        }
        while (true);

        // Assemble bits of text and return

        result            = new StringBuffer(resLen);

        // resLen presized the buffer. The file pointer is left at the end of the last chunk read,
        // not at the starting position.
        for (String s : strings) {
            result.append(s);
        }
        return result;
    }

    /**
     * Reads text forward from the current file position up to and including
     * the first occurrence of the specified marker.
     *
     * @param marker   the marker to read up to
     * @param file     to read from
     * @param scrap    scratch buffer
     * @param maxEof   file offset to stop searching at
     * @param decrypt  optional decryption cipher
     * @param charset  text encoding to apply
     * @return the text up to and including the marker, or empty if the
     *         marker is not found
     * @throws IllegalStateException       unexpected decryption issue
     * @throws ShortBufferException        unexpected decryption issue
     * @throws IllegalBlockSizeException   unexpected decryption issue
     * @throws BadPaddingException         unexpected decryption issue
     * @throws IOException                 on error reading from the file
     */
    public static StringBuffer readTextAfter(String marker, RandomAccessFile file,
            byte[] scrap, long maxEof, Cipher decrypt, String charset)
            throws IllegalStateException, ShortBufferException, IllegalBlockSizeException,
            BadPaddingException, IOException {
        StringBuffer result = new StringBuffer();
        String       replaceText;
        int          replaceLength;

        int          len    = scrap.length;
        long         fp     = file.getFilePointer();

        do {
            int count = len;
            // off marks the end of this window.
            long off = fp + len;

            // Determine if requested length exceeds search boundary

            if (off > maxEof) {
                // Clamp to maxEof, so count is only the bytes left. For example, fp 900, maxEof
                // 1000 and a 256-byte buffer give count 100.
                off        = maxEof;
                count      = (int) (maxEof - fp);
            }

            // There is no seek before the first read, because the pointer already sits at fp.
            count             = readDecrypted(file, scrap, 0, count, decrypt);
            replaceText       = new String(scrap, 0, count, charset);
            int carry         = Math.max(0, result.length() - Math.max(0, marker.length() - 1));
            String joined     = result.substring(carry) + replaceText;
            replaceLength     = joined.indexOf(marker);

            if (replaceLength >= 0) {
                // The marker itself is kept. Text after it in this chunk is dropped, but the file
                // pointer stays past it.
                result.setLength(carry);
                result.append(joined.substring(0, replaceLength + marker.length()));
                break;
            }

            // Reaching maxEof without a marker returns an empty buffer.
            if (off == maxEof) {
                result.setLength(0);
                break;
            }

            result.append(replaceText);
            // Move to the end of this window for the next read.
            file.seek(off);
            fp             = off;
        }
        while (true);

        return result;
    }

    /**
     * Writes the specified text data into a file according to the character
     * encoding specified.
     *
     * @param file        to write to
     * @param text        to write to file
     * @param charset     the charset to use when writing
     * @return the number of characters written to file
     * @throws Exception on write error
     */
    public static long writeText(RandomAccessFile file, StringBuffer text,
            String charset) throws Exception {
        return writeEncryptedText(file, text, null, charset);
    }

    /**
     * Writes the specified text data into a file according to the character
     * encoding specified.
     *
     * @param file        to write to
     * @param text        to write to file
     * @param encrypt     optional encryption cipher
     * @param charset     the charset to use when writing
     * @return the number of characters written when unencrypted, or the
     *         number of bytes written when encrypted
     * @throws IOException               on read/write error
     * @throws IllegalStateException     unexpected encryption issue
     * @throws ShortBufferException      unexpected encryption issue
     * @throws IllegalBlockSizeException unexpected encryption issue
     * @throws BadPaddingException       unexpected encryption issue
     */
    public static long writeEncryptedText(RandomAccessFile file, StringBuffer text,
            Cipher encrypt, String charset) throws IOException, IllegalStateException,
            ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        long    len;
        byte[]  chunk;
        int     last;

        if (encrypt == null) {
            // The unencrypted path returns a character count, which differs from the byte count
            // for multi-byte charsets.
            chunk     = text.toString().getBytes(charset);
            file.write(chunk);
            len       = text.length();
        } else {
            int blocksz = encrypt.getBlockSize();

            // Encrypted data must fit evenly into cipher block size

            if ((last = text.length() % blocksz) > 0) {
                // Pad with spaces to a multiple of the block size. For example, 21 characters with
                // a 16-byte block get 11 spaces, giving 32. The padding counts characters, so the
                // bytes fit the block only when each character encodes to one byte. The padding is
                // appended to the caller's buffer and stays there.
                char[] filler = new char[blocksz - last];
                Arrays.fill(filler, ' ');
                text.append(filler);
            }

            chunk     = text.toString().getBytes(charset);
            // The result may be longer than the input: a padding cipher adds a block.
            chunk     = encrypt.doFinal(chunk);
            file.write(chunk);
            // The encrypted path returns bytes, not characters.
            len       = chunk.length;
        }

        return len;
    }

    /**
     * Reads bytes from the file into the buffer and decrypts them in place
     * when a cipher is given.
     *
     * @param file to read bytes from
     * @param scrap temp scratch buffer
     * @param offset buffer offset
     * @param length requested read length
     * @param decrypt optional cipher to apply
     * @return length of decrypted bytes in scrap buffer
     * @throws IOException              on read error
     * @throws IllegalStateException    unexpected decryption issue
     * @throws ShortBufferException     unexpected decryption issue
     * @throws IllegalBlockSizeException unexpected decryption issue
     * @throws BadPaddingException      on decrypt error
     */
    public static int readDecrypted(RandomAccessFile file, byte[] scrap,
            int offset, int length, Cipher decrypt)
            throws IOException, IllegalStateException,
            ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        // read may return fewer bytes than asked, or -1 at end of file.
        length             = file.read(scrap, offset, length);
        // A result of 0 or -1 is returned without decrypting. Each call is a complete doFinal, so
        // every chunk read must decrypt on its own.
        if (decrypt != null && length > 0) {
            length         = decrypt.doFinal(scrap, 0, length, scrap);
        }
        return length;
    }

    /**
     * Copies the specified range of one RandomAccessFile into the target
     * RandomAccessFile at the target's current position.
     *
     * @param src     to copy from
     * @param tgt     to copy to, must be overwriteable
     * @param offset  offset to start copy
     * @param length  the length to copy
     * @param scrap   scratch buffer
     * @throws IOException on I/O error
     */
    public static void copyRange(RandomAccessFile src, RandomAccessFile tgt,
            long offset, long length, byte[] scrap) throws IOException {
        int    chunk = scrap.length;
        // These are the bytes available from offset to the end of src.
        long   flen  = src.length() - offset;
        int    read;

        // A negative offset, a non-positive length, or an offset at or past the end copies
        // nothing.
        if (offset < 0 || length <= 0 || flen <= 0) {
            return;
        }
        if (length > flen) {
            length = flen;
        }

        src.seek(offset);

        while (true) {
            // Once length reaches 0, the read asks for 0 bytes and returns 0, which ends the loop.
            read   = src.read(scrap, 0, (int)Math.min(chunk, length));
            if (read <= 0) {
                break;
            }
            tgt.write(scrap, 0, read);
            offset+= read;
            length-= read;
        }
    }

    /**
     * Writes the specified text data into a stream according to the character
     * encoding specified.
     *
     * @param out         to write to
     * @param text        to write to file
     * @param encrypt     optional encryption cipher
     * @param charset     the charset to use when writing
     * @return the number of characters written, -1 if there is no stream,
     *         or 0 if a cipher is given
     * @throws IOException               on read/write error
     */
    public static long writeTextToStream(OutputStream out, StringBuffer text,
            Cipher encrypt, String charset) throws IOException {
        byte[] chunk;

        if (out == null) {
            return -1;
        }
        if (encrypt == null) {
            chunk = text.toString().getBytes(charset);
            out.write(chunk);
            return text.length();
        }

        // Encrypted output is not written

        return 0L;
    }

    /**
     * Make fresh copy of file.
     *
     * @param oldfile to be copied
     * @param newfile to copy old file to
     * @param md5Scrap scratch buffer
     */
    public static void copyFile(File oldfile, File newfile, byte[] md5Scrap)
            throws IOException {
        RandomAccessFile src = new RandomAccessFile(oldfile, "r");
        try {
            RandomAccessFile tgt = new RandomAccessFile(newfile, "rw");
            try {
                // Size the target to the source first, so a longer existing target file is cut down.
                tgt.setLength(oldfile.length());

                copyRange(src, tgt, 0L, oldfile.length(), md5Scrap);
            } finally {
                tgt.close();
            }
        } finally {
            src.close();
        }
    }
}
