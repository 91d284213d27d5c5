/*
 * Writes entries into a ZipOutputStream. Plain copies stream data through a caller-supplied
 * buffer. Encrypted copies first run all input through a Cipher into memory, then write the bytes
 * with their CRC-32 set on the entry. createEmptyZip makes a new archive holding one empty entry.
 * The copy methods close both the input stream and the entry, while writeStoredEntry and
 * writeEncryptedEntry leave the entry open.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class ZipUtils {



    private ZipUtils() {
    }

    /**
     * The CRC-32 is computed over the whole array and set on the entry before putNextEntry starts
     * it.
     */
    public static void writeStoredEntry(ZipOutputStream out, ZipEntry ze, byte[] bytes) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        ze.setCrc(crc.getValue());
        out.putNextEntry(ze);
        out.write(bytes);
    }

    public static void writeEncryptedEntry(InputStream in, ZipOutputStream out, ZipEntry ze, Cipher cx, byte[] buffer) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        CipherOutputStream out2 = new CipherOutputStream(baos, cx);
        int bytesRead;
        while ((bytesRead = in.read(buffer)) >= 0) {
            out2.write(buffer, 0, bytesRead);
        }
        // Closing runs the cipher's final step, which writes any last or padded block into baos;
        // taking the array before this would miss it.
        out2.close();
        writeStoredEntry(out, ze, baos.toByteArray());
    }

    public static void copyToEntry(ZipOutputStream out, InputStream in, ZipEntry ze, byte[] buffer) throws IOException {
        out.putNextEntry(ze);
        int bytesRead;
        while ((bytesRead = in.read(buffer)) >= 0) {
            out.write(buffer, 0, bytesRead);
        }
        in.close();
        out.closeEntry();
    }

    public static void copyEncryptedToEntry(ZipOutputStream out, InputStream in, ZipEntry ze, Cipher cx, byte[] buffer) throws IOException {
        writeEncryptedEntry(in, out, ze, cx, buffer);
        in.close();
        out.closeEntry();
    }

    public static void createEmptyZip(File zipFile) throws IOException {
        // createNewFile returns false for an existing file, and the FileOutputStream then
        // truncates that file.
        zipFile.createNewFile();
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zipFile));
        z.setLevel(Deflater.NO_COMPRESSION);
        ZipEntry zx = new ZipEntry("temp");
        // The CRC-32 of zero bytes is 0, which matches the entry's empty content.
        zx.setCrc(0);
        z.putNextEntry(zx);
        z.closeEntry();
        z.flush();
        z.close();
    }

}
