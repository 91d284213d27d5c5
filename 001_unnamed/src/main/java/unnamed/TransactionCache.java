/*
 * Keeps each category's records in buckets, loaded on demand from zip file entries and held in a
 * map by entry name. A record with flag 2 goes to the bucket for its category, year and month, and
 * any other record goes to the category's outstanding bucket. insertEntry, updateEntry and
 * deleteEntry change loaded buckets and mark them dirty. write or writeEncrypted then produce a
 * new zip in which changed buckets are serialized again and the rest are copied. Each public
 * method holds this cache's lock, and zip access also locks the ZipFile, in that order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class TransactionCache
    implements EntryStore
{

    private static final int BUFFER_SIZE = 4096;
    private static final String PREFIX = "trans4acc";
    private byte buffer[];
    private ZipFile zipFile;
    private CacheSettings settings;
    /**
     * Maps entry names built by periodKey and outstandingKey to loaded buckets; no bucket is
     * removed once loaded.
     */
    private Map buckets;
    private RangeFilter rangeFilter;
    private StreamReader decoder;
    private final ValueFormatter serializer;
    private final Parser parser;

    /**
     * Copies every category of another store into new buckets, all marked dirty so the first write
     * stores them. Months run from the category's period start, or from today for other kinds,
     * stepping by DateUtils.addMonths while the date compares at or before today. Each month's
     * records pass through a StatusFilter(2, true).
     */
    private final void populate(EntryStore store, Budget categories[])
    {
        RowFilter filter = new StatusFilter(2, true);
        DateKey date;
        for(int i = 0; i < categories.length; i++)
        {
            Budget category = categories[i];
            if(category instanceof DefaultEntry)
                date = ((DefaultEntry)category).getPeriod();
            else
            if(category instanceof DefaultAccount)
                date = ((DefaultAccount)category).getPeriod();
            else
                date = CheckConstants.today;
            Integer key = new Integer(category.getOrder());
            for(; date.compareTo(CheckConstants.today) <= 0; date = DateUtils.addMonths(date, 1))
            {
                int day = date.getYear();
                int month = date.getMonth();
                Record records[] = (Record[])filter.merge(store.getEntriesInRange(key, day, month), Record.EMPTY);
                String id = periodKey(key, day, month);
                Bucket bucket = new Bucket(this, id, new ArrayList(Arrays.asList(records)));
                // Empty months are stored as well; writeBucket skips them when writing.
                bucket.dirty = true;
                buckets.put(id, bucket);
            }

            String id = outstandingKey(key);
            Record records[] = store.getEntries(key);
            Bucket bucket = new Bucket(this, id, new ArrayList(Arrays.asList(records)));
            bucket.dirty = true;
            buckets.put(id, bucket);
        }

    }

    /**
     * Combines the stored period bucket with the outstanding records whose date matches the same
     * pair. rangeFilter is shared, so setRange and merge must stay inside this synchronized
     * method.
     */
    public synchronized Record[] getEntriesInRange(Integer categoryKey, int priority, int range)
    {
        Bucket bucket = bucketFor(periodKey(categoryKey, priority, range));
        Record bounded[] = (Record[])bucket.items.toArray(Record.EMPTY);
        rangeFilter.setRange(priority, range);
        Record bounded2[] = (Record[])rangeFilter.merge(getEntries(categoryKey), Record.EMPTY);
        Record records[] = new Record[bounded.length + bounded2.length];
        System.arraycopy(bounded, 0, records, 0, bounded.length);
        System.arraycopy(bounded2, 0, records, bounded.length, bounded2.length);
        return records;
    }

    public synchronized Record[] getEntries(Integer key)
    {
        Bucket bucket = bucketFor(outstandingKey(key));
        // toArray copies, so callers can change the returned array without touching the bucket.
        return (Record[])bucket.items.toArray(Record.EMPTY);
    }

    public synchronized boolean insertEntry(Integer categoryKey, Record newRecord)
    {
        Bucket bucket = bucketOf(categoryKey, newRecord);
        // bucketOf chooses the bucket by the record's flag 2 and date, loading it first if needed.
        boolean added = bucket.items.add(newRecord);
        if(added)
            bucket.dirty = true;
        // Wakes any thread waiting on this cache's monitor after every change.
        notifyAll();
        return added;
    }

    public synchronized boolean updateEntry(Integer categoryKey, Record record)
    {
        // Only loaded buckets of this category are searched; the record is removed, not replaced,
        // and false means no bucket held it.
        Bucket bucket = findBucket(categoryKey, record);
        if(bucket == null)
            return false;
        boolean removed = bucket.items.remove(record);
        if(removed)
            bucket.dirty = true;
        notifyAll();
        return removed;
    }

    public synchronized boolean deleteEntry(Integer categoryKey, Record record)
    {
        Bucket source = findBucket(categoryKey, record);
        // A record that no loaded bucket holds is treated as new and inserted.
        if(source == null)
            return insertEntry(categoryKey, record);
        boolean result = false;
        Bucket target = bucketOf(categoryKey, record);
        // The record still belongs where it is, so its bucket is only marked for rewriting and
        // false is returned.
        if(target == source)
        {
            target.dirty = true;
        } else
        {
            boolean flag = !source.name.endsWith("outstanding");
            boolean flag1 = false;
            if((record.getFlags() & 2) == 2)
                flag1 = true;
            boolean deposit = flag1;
            // True when the record moves between the outstanding bucket and a period bucket, false
            // when it moves between two months. Example: an outstanding record that gained flag 2
            // gives false ^ true = true; a period record that kept flag 2 but changed month gives
            // true ^ true = false.
            result = flag ^ deposit;
            source.items.remove(record);
            source.dirty = true;
            target.items.add(record);
            target.dirty = true;
        }
        notifyAll();
        return result;
    }

    public synchronized void write(ZipOutputStream output)
        throws Exception
    {
        synchronized(zipFile)
        {
            writeAll(output, false);
        }
    }

    public synchronized void writeEncrypted(ZipOutputStream output)
        throws Exception
    {
        synchronized(zipFile)
        {
            writeAll(output, true);
        }
    }

    public synchronized void setZipFile(ZipFile value)
    {
        // Locks the new file before storing it; buckets already loaded stay in the map, so later
        // reads return them rather than the new file's entries.
        synchronized(value)
        {
            zipFile = value;
        }
    }

    /**
     * Example: key 7, priority 12 and range 3 give "trans4acc7-y12m3".
     */
    private final String periodKey(Integer categoryKey, int priority, int range)
    {
        StringBuffer buffer = new StringBuffer("trans4acc");
        buffer.append(categoryKey.toString());
        buffer.append("-y");
        buffer.append(priority);
        buffer.append('m');
        buffer.append(range);
        return buffer.toString();
    }

    /**
     * Example: key 7 gives "trans4acc7-outstanding"; deleteEntry tells the two kinds apart by this
     * suffix.
     */
    private final String outstandingKey(Integer categoryKey)
    {
        StringBuffer buffer = new StringBuffer("trans4acc");
        buffer.append(categoryKey.toString());
        buffer.append("-outstanding");
        return buffer.toString();
    }

    private final Bucket findBucket(Integer categoryKey, Record record)
    {
        StringBuffer keyBuffer = new StringBuffer("trans4acc");
        keyBuffer.append(categoryKey.toString());
        // The hyphen keeps key 1 from matching key 12, since "trans4acc12-" does not start with
        // "trans4acc1-". Only loaded buckets are searched, and the first hit in map order is
        // returned.
        keyBuffer.append('-');
        String prefix = keyBuffer.toString();
        Iterator iterator = buckets.values().iterator();
        Bucket bucket;
        do
        {
            if(!iterator.hasNext())
                return null;
            bucket = (Bucket)iterator.next();
        } while(!bucket.name.startsWith(prefix) || !bucket.items.contains(record));
        return bucket;
    }

    private final Bucket bucketFor(String keyString)
    {
        Bucket result;
        if(buckets.containsKey(keyString))
            result = (Bucket)buckets.get(keyString);
        else
        {
            // A missing entry is cached too, as an empty bucket, so each name is read from the zip
            // once unless reading throws.
            result = loadBucket(keyString);
            buckets.put(keyString, result);
        }
        return result;
    }

    private final Bucket bucketOf(Integer categoryKey, Record record)
    {
        String keyString;
        // Flag 2 selects a dated bucket by the record's own year and month; without it the record
        // goes to the outstanding bucket whatever its date.
        if((record.getFlags() & 2) == 2)
        {
            DateKey date = record.getDate();
            keyString = periodKey(categoryKey, date.getYear(), date.getMonth());
        } else
        {
            keyString = outstandingKey(categoryKey);
        }
        return bucketFor(keyString);
    }

    /**
     * Reading reverses writeBucket: decrypt, inflate, then parse records until the parser returns
     * null. A missing entry yields an empty bucket under the requested name, and a read error
     * throws, so the stored entry is never replaced by an empty bucket.
     */
    private final Bucket loadBucket(String keyString)
    {
        synchronized(zipFile)
        {
            ZipEntry zipEntry = zipFile.getEntry(keyString);
            if(zipEntry != null)
                try
                {
                    InputStream underlying = zipFile.getInputStream(zipEntry);
                    try
                    {
                        CipherInputStream encryptedStream = new CipherInputStream(underlying, settings.getDecryptCipher());
                        InflaterInputStream deflaterStream = new InflaterInputStream(encryptedStream);
                        StringBuffer buffer = decoder.readAll(deflaterStream, CheckConstants.defaultCharset);
                        // Closing the inflater also closes the cipher stream; the finally block
                        // closes the zip stream even when decoding fails.
                        deflaterStream.close();
                        ArrayList items = new ArrayList();
                        for(Record element; (element = (Record)parser.deserialize(buffer)) != null; items.add(element));
                        return new Bucket(this, zipEntry.getName(), items);
                    }
                    finally
                    {
                        underlying.close();
                    }
                }
                catch(IOException exception)
                {
                    exception.printStackTrace();
                    throw new RuntimeException(exception.toString());
                }
        }
        return new Bucket(this, keyString, new ArrayList());
    }

    private final void writeAll(ZipOutputStream output, boolean encrypt)
        throws IOException
    {
        // First pass, in the old zip's order: entries named with the prefix are copied as stored
        // unless their bucket is loaded and dirty, in which case the bucket is written instead.
        // This method does not copy other entries.
        for(Enumeration existing = zipFile.entries(); existing.hasMoreElements();)
        {
            ZipEntry zipEntry = (ZipEntry)existing.nextElement();
            String name = zipEntry.getName();
            if(name.startsWith("trans4acc"))
            {
                Bucket bucket = (Bucket)buckets.get(name);
                if(bucket == null || !bucket.dirty)
                    if(encrypt)
                    {
                        CipherInputStream encryptedInput = new CipherInputStream(zipFile.getInputStream(zipEntry), settings.getDecryptCipher());
                        // Decrypts with the current decrypt cipher and hands the stream on to be
                        // encrypted again with the encrypt cipher.
                        ZipUtils.copyEncryptedToEntry(output, encryptedInput, zipEntry, settings.getEncryptCipher(), buffer);
                    } else
                    {
                        InputStream input = zipFile.getInputStream(zipEntry);
                        ZipUtils.copyToEntry(output, input, zipEntry, buffer);
                    }
                else
                    writeBucket(output, bucket);
            }
        }

        // Second pass writes buckets that have no entry in the old file. It relies on writeBucket
        // clearing dirty in the first pass, because writing a name twice makes ZipOutputStream
        // throw for a duplicate entry.
        for(Iterator changed = buckets.values().iterator(); changed.hasNext();)
        {
            Bucket bucket = (Bucket)changed.next();
            if(bucket.dirty)
                writeBucket(output, bucket);
        }

    }

    private final void writeBucket(ZipOutputStream output, Bucket changes)
        throws IOException
    {
        // An empty bucket writes no entry at all, so a bucket emptied by changes is absent from
        // the output file.
        if(changes.items.size() == 0)
        {
            changes.dirty = false;
            return;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        CipherOutputStream cipherStream = new CipherOutputStream(buffer, settings.getEncryptCipher());
        // Records pass through the deflater first and the cipher second, the reverse of the order
        // in which loadBucket reads them.
        DeflaterOutputStream deflaterStream = new DeflaterOutputStream(cipherStream);
        for(Iterator it = changes.items.iterator(); it.hasNext();)
        {
            Record record = (Record)it.next();
            deflaterStream.write(serializer.format(record).toString().getBytes(CheckConstants.defaultCharset));
        }

        // Closing finishes the deflater and makes the cipher stream write its final block; calling
        // toByteArray before this would miss the tail.
        deflaterStream.close();
        byte newRecord[] = buffer.toByteArray();
        ZipEntry recordEntry = new ZipEntry(changes.name);
        ZipUtils.writeStoredEntry(output, recordEntry, newRecord);
        changes.dirty = false;
    }

    public TransactionCache(ZipFile zipFile, CacheSettings settings, ValueFormatter serializer, Parser parser)
    {
        this.zipFile = zipFile;
        this.settings = settings;
        this.serializer = serializer;
        this.parser = parser;
        buckets = new HashMap();
        buffer = new byte[4096];
        rangeFilter = new RangeFilter(this, null);
        decoder = new StreamReader(4096);
    }

    public TransactionCache(ZipFile zipFile, EntryStore entries, Budget budgets[], CacheSettings settings, ValueFormatter serializer, Parser parser)
    {
        this.zipFile = zipFile;
        this.settings = settings;
        this.serializer = serializer;
        this.parser = parser;
        buckets = new HashMap();
        buffer = new byte[4096];
        rangeFilter = new RangeFilter(this, null);
        decoder = new StreamReader(4096);
        // Runs last because it fills buckets, which must already exist.
        populate(entries, budgets);
    }
}
