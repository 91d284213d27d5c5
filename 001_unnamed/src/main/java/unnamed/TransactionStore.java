/*
 * Keeps each account's records in a ZIP archive, with one entry per account and month plus one per
 * account for outstanding records. Each entry is cached as a TransactionBucket once read. Reads go
 * through getBucket, which loads an entry on first use by decrypting it, inflating it and parsing
 * its records. A record's flag bit 2 decides whether it belongs to a month bucket or to the
 * outstanding one. Insert, update and delete change the cached lists and mark buckets dirty;
 * writeTo or writeEncryptedTo then builds a new archive from dirty buckets and copies of untouched
 * entries.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class TransactionStore
implements EntryStore {
  
  /**
   * Filter out all but those that match the expected year and month.
   */
  public synchronized Record[] getEntriesInRange(Integer id, int year, int month) {
    // The month bucket is taken from the cache, or loaded, under the same key bucketKey builds.
    TransactionBucket bucket = getBucket(new StringBuffer(prefix).append(id.toString()).append("-y").append(year).append('m').append(month).toString());
    Record[] results = (Record[]) bucket.entries.toArray(Record.EMPTY);
    // The shared filter is set to this year and month and applied to the outstanding records, so
    // outstanding items dated in that month follow the month bucket's own records.
    filter.setDate(year, month);
    Record[] outstanding = (Record[]) filter.merge(getEntries(id), Record.EMPTY);
    Record[] combined = new Record[results.length + outstanding.length];
    System.arraycopy(results, 0, combined, 0, results.length);
    System.arraycopy(outstanding, 0, combined, results.length, outstanding.length);
    return combined;
  }
  
  
  /**
   * Handles loading of outstanding entries.
   */
  public synchronized Record[] getEntries(Integer id) {
    StringBuffer sb = new StringBuffer(prefix);
    sb.append(id.toString()).append("-outstanding");
    // A missing ZIP entry gives an empty bucket, so an empty array is returned rather than null.
    TransactionBucket bucket = getBucket(sb.toString());
    return (Record[]) bucket.entries.toArray(Record.EMPTY);
  }


  public synchronized boolean insertEntry(Integer id, Record trans) {
    // The record's flags and date pick its bucket, loading it if needed. With the ArrayList lists
    // this store builds, add always succeeds, so duplicates are kept.
    TransactionBucket bucket = getBucketEntry(id, trans);
    boolean didAdd = bucket.entries.add(trans);
    if (didAdd)
    bucket.dirty = true;
    // Each change wakes any thread waiting on this store's monitor.
    notifyAll();
    return didAdd;
  }


  public synchronized boolean updateEntry(Integer id, Record trans) {
    // Only cached buckets are searched, so a record whose bucket has not been loaded is reported
    // as not found.
    TransactionBucket bucket = findBucketEntry(id, trans);
    if (bucket == null)
    return false;
    boolean didRemove = bucket.entries.remove(trans);
    if (didRemove)
    bucket.dirty = true;
    notifyAll();
    return didRemove;
  }


  public synchronized boolean deleteEntry(Integer id, Record trans) {
    // Test if contained in the map:
    TransactionBucket bucket = findBucketEntry(id, trans);
    // A record not found in any cached bucket is inserted instead, and insertEntry's result is
    // returned.
    if (bucket == null)
    return insertEntry(id, trans);
    
    boolean needsNotification = false;
    // other is the bucket the record's current flags and date point to. If the record already sits
    // there, that bucket is only marked dirty and false is returned.
    TransactionBucket other = getBucketEntry(id, trans);
    if (other == bucket)
    other.dirty = true;
    else {
      boolean status = ((trans.getFlags() & 2) == 2);
      // True when leaving the outstanding bucket with bit 2 set, or leaving a month bucket with
      // bit 2 clear. A move between two month buckets gives true XOR true, which is false.
      needsNotification = (!bucket.key.endsWith("outstanding") ^ status);
      bucket.entries.remove(trans);
      bucket.dirty = true;
      other.entries.add(trans);
      other.dirty = true;
    }
    notifyAll();
    return needsNotification;
  }
  
  
  public synchronized void writeTo(ZipOutputStream zos) throws Exception {
    // This holds the same ZipFile lock that loadBucket takes, so reads and copies do not
    // interleave.
    synchronized (zipFile) {
      writeEntries(zos, false);
    }
  }
  
  
  public synchronized void writeEncryptedTo(ZipOutputStream zos) throws Exception {
    synchronized (zipFile) {
      writeEntries(zos, true);
    }
  }
  
  
  public synchronized void setZipFile(ZipFile value) {
    synchronized (value) {
      zipFile = value;
    }
  }
  
  
  /**
   * Bucket maps.
   */
  private CacheSettings crypto;
  /**
   * Cached buckets keyed by ZIP entry name; once loaded, a bucket stays cached.
   */
  private Map buckets;
  /**
   * Shared by getEntriesInRange, which sets its year and month before each use.
   */
  private TransactionFilter filter;
  private StreamReader pool;
  private ZipFile zipFile;
  private byte[] buffer;
  /**
   * Every bucket key starts with this prefix, and writeEntries skips ZIP entries without it.
   */
  private static final String prefix = "trans4acc";
  private static final String OUTSTANDING = "-outstanding";
  private static final int bufferSize = 4 * 1024;


  /**
   * For example, bucketKey(7, 5, 3) gives "trans4acc7-y5m3".
   */
  private final String bucketKey(Integer id, int y, int m) {
    return new StringBuffer(prefix)
    .append(id.toString())
    .append("-y").append(y)
    .append('m').append(m)
    .toString();
  }


  private final String outstandingKey(Integer id) {
    return new StringBuffer(prefix)
    .append(id.toString())
    .append(OUTSTANDING)
    .toString();
  }


  private final TransactionBucket findBucketEntry(Integer id, Record trans) {
    // The trailing dash keeps id 1 from matching id 12's buckets, since "trans4acc12-" does not
    // start with "trans4acc1-". The first matching bucket holding the record is returned, in
    // HashMap order.
    String key = new StringBuffer(prefix).append(id.toString()).append('-').toString();
    
    Collection c = buckets.values();
    for (Iterator i = c.iterator(); i.hasNext();) {
      TransactionBucket bucket = (TransactionBucket) i.next();
      if (bucket.key.startsWith(key)) {
        if (bucket.entries.contains(trans)) {
          return bucket;
        }
      }
    }
    return null;
  }


  private final TransactionBucket getBucket(String key) {
    TransactionBucket bucket = null;
    // Each key is loaded from the ZIP at most once, and later calls reuse the cached bucket,
    // including the empty buckets made for missing entries.
    if (buckets.containsKey(key))
    bucket = (TransactionBucket) buckets.get(key);
    else {
      bucket = loadBucket(key);
      buckets.put(key, bucket);
    }
    return bucket;
  }


  private final TransactionBucket getBucketEntry(Integer id, Record trans) {
    // Records with flag bit 2 set go to the month bucket of their date; all others go to the
    // account's outstanding bucket.
    String key = null;
    // The key's year slot takes getYear(), matching what TransactionFilter compares.
    if ((trans.getFlags() & 2) == 2) {
      DateKey date = trans.getDate();
      key = bucketKey(id, date.getYear(), date.getMonth());
    } else
    key = outstandingKey(id);
    return getBucket(key);
  }


  private final TransactionBucket loadBucket(String key) {
    synchronized (zipFile) {
      ZipEntry entry = zipFile.getEntry(key);
      if (entry != null) {
        try {
          // The stream is decrypted with the decrypt cipher and then inflated, the reverse of
          // writeBucket, and read whole as text in the default charset.
          InputStream in = zipFile.getInputStream(entry);
          StringBuffer sb;
          try {
            in = new CipherInputStream(in, crypto.getDecryptCipher());
            in = new InflaterInputStream(in);
            sb = pool.readAll(in, CheckConstants.defaultCharset);
          }
          finally {
            // Closing the outer stream also closes the wrapped ZIP stream, even when reading
            // fails.
            in.close();
          }
          List list = new ArrayList();
          // readBank is called until it returns null; each non-null result is one record, kept in
          // stored order.
          while (true) {
            Record trans = BankXml.readBank(sb);
            if (trans == null)
            return new TransactionBucket(this, entry.getName(), list);
            list.add(trans);
          }
        }
        catch (IOException iox) {
          // On a read failure no bucket is returned or cached, so writeEntries copies the
          // stored entry unchanged.
          iox.printStackTrace();
          // Callers receive an unchecked RuntimeException naming the key, with the IOException as
          // its cause.
          throw new RuntimeException("Unable to read bucket " + key, iox);
        }
      }
    }
    // With no entry under this key, a new empty bucket that is not dirty is returned, and it is
    // written only after a change marks it dirty.
    List list = new ArrayList();
    return new TransactionBucket(this, key, list);
  }


  private final void writeEntries(ZipOutputStream zos, boolean encrypted) throws IOException {
    ZipEntry entry;
    Enumeration e = zipFile.entries();
    while (e.hasMoreElements()) {
      entry = (ZipEntry) e.nextElement();
      String key = entry.getName();
      // Entries without the prefix are not copied by this method.
      if (!key.startsWith(prefix))
      continue;
      TransactionBucket bucket = (TransactionBucket) buckets.get(key);
      // A dirty cached bucket is rewritten from memory; writeBucket then clears its flag, so the
      // second pass does not write it again.
      if ((bucket != null) && bucket.dirty)
      writeBucket(zos, bucket);
      else {
        // Other entries are copied across. For encrypted output they are decrypted with the
        // decrypt cipher and re-encrypted with the encrypt cipher; otherwise their bytes are
        // copied as stored.
        if (encrypted) {
          InputStream is = zipFile.getInputStream(entry);
          is = new CipherInputStream(is, crypto.getDecryptCipher());
          ZipUtils.copyEncryptedToEntry(zos, is, entry, crypto.getEncryptCipher(), buffer);
        }
        else {
          InputStream is = zipFile.getInputStream(entry);
          ZipUtils.copyToEntry(zos, is, entry, buffer);
        }
      }
    }
    
    // The second pass writes dirty buckets that have no entry in the source ZIP, such as new
    // months or buckets built by loadBuckets.
    Collection c = buckets.values();
    for (Iterator i = c.iterator(); i.hasNext();) {
      TransactionBucket bucket = (TransactionBucket) i.next();
      if (bucket.dirty)
        writeBucket(zos, bucket);
    }
  }
  
  
  private final void writeBucket(ZipOutputStream zos, TransactionBucket bucket)
  throws IOException {

    // An empty bucket writes nothing and is marked clean, so a bucket emptied by removals is
    // absent from the new archive.
    if (bucket.entries.size() == 0) {
      bucket.dirty = false;
      return;
    }
    
    // Records are deflated and then encrypted into memory. Closing the chain flushes both layers
    // before the bytes are taken.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    OutputStream os = new CipherOutputStream(bos, crypto.getEncryptCipher());
    os = new DeflaterOutputStream(os);
    Iterator ib = bucket.entries.iterator();
    while (ib.hasNext()) {
      Record trans = (Record) ib.next();
      // Each record is written as its BankXml text in the default charset, back to back, and
      // loadBucket parses them in the same sequence.
      String sb = BankXml.writeBank(trans).toString();
      os.write(sb.getBytes(CheckConstants.defaultCharset));
    }
    os.close();
    byte[] contents = bos.toByteArray();
    ZipEntry entry = new ZipEntry(bucket.key);
    // The entry is named with the bucket's key so loadBucket finds it again.
    ZipUtils.writeStoredEntry(zos, entry, contents);
    bucket.dirty = false;
  }
  
  
  /**
   * Constructor used with empty buckets.
   */
  public TransactionStore(ZipFile zf, CacheSettings csd) {
    super();
    zipFile = zf;
    crypto = csd;
    buckets = new HashMap();
    buffer = new byte[bufferSize];
    filter = new TransactionFilter(this);
    pool = new StreamReader(bufferSize);
  }


  /**
   * Constructor that fills the buckets from the given accounts.
   */
  public TransactionStore(ZipFile zf, EntryStore entries, Budget[] accs, CacheSettings csd) {
    super();
    zipFile = zf;
    crypto = csd;
    buckets = new HashMap();
    buffer = new byte[bufferSize];
    filter = new TransactionFilter(this);
    pool = new StreamReader(bufferSize);
    loadBuckets(entries, accs);
  }
  
  
  /**
   * Builds a dirty bucket for each account and month up to today,
   * plus one for its outstanding entries.
   */
  private final void loadBuckets(EntryStore entries, Budget[] keys) {
    // This local RowFilter hides the filter field; StatusFilter(2, true) decides which records of
    // each month are kept.
    RowFilter filter = new StatusFilter(2, true);
    for (int i = 0; i < keys.length; i++) {
      Budget account = keys[i];
      DateKey date;
      // The start month is the account's period for a DefaultEntry or DefaultAccount, and today
      // otherwise, which gives a single month bucket.
      if (account instanceof DefaultEntry) {
        date = ((DefaultEntry) account).getPeriod();
      } else if (account instanceof DefaultAccount) {
        date = ((DefaultAccount) account).getPeriod();
      } else
      date = CheckConstants.today;
      Integer id = new Integer(account.getOrder());
      TransactionBucket bucket = null;
      // Adds one month bucket per step while the date is not after today. Each bucket is marked
      // dirty so the next write stores it.
      while (date.compareTo(CheckConstants.today) <= 0) {
        int y = date.getYear();
        int m = date.getMonth();
        Record[] results = (Record[])
          filter.merge(entries.getEntriesInRange(id, y, m), Record.EMPTY);
        String key = bucketKey(id, y, m);
        bucket = new TransactionBucket(this, key, new ArrayList(Arrays.asList(results)));
        bucket.dirty = true;
        buckets.put(key, bucket);
        date = DateUtils.addMonths(date, 1);
      }

      String key = outstandingKey(id);
      // Outstanding records are copied without filtering.
      Record[] results = entries.getEntries(id);
      bucket = new TransactionBucket(this, key, new ArrayList(Arrays.asList(results)));
      bucket.dirty = true;
      buckets.put(key, bucket);
    }
  }
  
} // TransactionStore
