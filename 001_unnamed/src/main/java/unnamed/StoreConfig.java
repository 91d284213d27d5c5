package unnamed;

import java.io.File;

import javax.crypto.Cipher;

/**
 * TransactionCache reads entries with getDecryptCipher and writes them with getEncryptCipher. Both
 * must be set before any bucket is loaded or written.
 */
public interface StoreConfig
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

    public abstract void setCacheDir(File file);

    public abstract void setBackupDir(File file);

    public abstract void setDecryptCipher(Cipher cipher);

    public abstract void setEncryptCipher(Cipher cipher);

    public abstract void setKeyStore(BinaryRecord binaryrecord);

    public abstract void setEnabled(boolean flag);

    public abstract void setUserName(String s);

    public abstract int getTimeout();

    public abstract int getRetryCount();

    public abstract int getMaxSize();

    public abstract int getLimit();

    public abstract void setRange(int i, int j);

    public abstract void setOffset(int i, int j);
}
