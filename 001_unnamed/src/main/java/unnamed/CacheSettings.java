/*
 * Settings behind the transaction cache: a user name, the cache path and directories, the two
 * ciphers and a key store, an enabled flag, and a position and size. As an ObserverRegistry it
 * also takes observers.
 */
package unnamed;

import java.io.File;

import javax.crypto.Cipher;

/**
 * TransactionCache reads entries with getDecryptCipher and writes them with getEncryptCipher. Both
 * must be set before any bucket is loaded or written.
 */
public interface CacheSettings
    extends ObserverRegistry
{

    public abstract String getUserName();

    public abstract String getCachePath();

    public abstract File getCacheDir();

    public abstract File getBackupDir();

    public abstract Cipher getEncryptCipher();

    public abstract Cipher getDecryptCipher();

    public abstract BinaryRecord getKeyStore();

    public abstract boolean isEnabled();

    /**
     * The data and output files are only set here; no getter for them is declared.
     */
    public abstract void setDataFile(File file);

    public abstract void setOutputFile(File file);

    public abstract void setDecryptCipher(Cipher cipher);

    public abstract void setEncryptCipher(Cipher cipher);

    public abstract void setKeyStore(BinaryRecord binaryrecord);

    public abstract void setEnabled(boolean flag);

    public abstract int getX();

    public abstract int getY();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setLocation(int i, int j);

    public abstract void setSize(int i, int j);
}
