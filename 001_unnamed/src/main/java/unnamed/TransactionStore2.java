/*
 * Keeps each id's transaction records in an encrypted file. The file holds month stores followed
 * by one pending section that ends at storeOffset. Records with flag bit 2 set go in month stores,
 * which are found by scanning the file and cached on demand. Other records stay in the pending map
 * loaded at construction. insert, update and delete change the in-memory lists and mark the
 * touched store active. getProgress then writes only the active stores back in place, while cancel
 * rewrites the whole file. Each store map keeps its StoreRecord (start, length, active flag) under
 * metaKey.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TransactionStore2 implements ProgressTask {

    //----------------------------------------------------------------
    //   Access
    //----------------------------------------------------------------

    public void setFile(RandomAccessFile stream) throws Exception {
        // The new stream is placed at the old file's current offset before the swap, so the next
        // read or write continues at the same place.
        stream.seek(file.getFilePointer());
        this.file = stream;
    }

    public synchronized Record[] getEntriesInRange(final Integer id, int year, int month) {
        // Years outside firstDate's year through today's year, or months outside 0..11, give an
        // empty array without touching the file.
        if(year < firstDate.getYear() || year > CheckConstants.today.getYear() || month < 0 || month > 11) {
            return Record.EMPTY;
        }
        List pendingList = (List)pending.get(id);
        if(pendingList == null) pendingList = Collections.EMPTY_LIST;
        final int count = pendingList.size();
        List pendingMonth = new ArrayList(count);
        SimpleDate testDate = new SimpleDate(year,month,1);
        for(Iterator it = pendingList.iterator(); it.hasNext();) {
            Record entry = (Record)it.next();
            if(DateUtils.compareDates(testDate,entry.getDate()) == 0) {
                pendingMonth.add(entry);
            }
        }
        // An uncached month is searched for in the file without creating it. When it is not found,
        // the shared emptyMap stands in.
        Map monthMap = getMonthMap(year,month,false);
        if(monthMap == null) {
            try {
                monthMap = locateMonth(year,month,false);
                if(monthMap == null) {
                    monthMap = emptyMap;
                }
            }
            catch(Exception ex) {
            	ex.printStackTrace();
            }
        }
        List list = (List)monthMap.get(id);
        if(list == null) {
            list = Collections.EMPTY_LIST;
        }
        final int size = list.size();
        final int fullSize = size + pendingMonth.size();
        // Stored records fill the front of the array and pending matches follow, e.g. 3 stored and
        // 2 pending give 5 slots with pending at 3 and 4.
        Record[] entries = new Record[fullSize];
        list.toArray(entries);
        for(int i = size;i < fullSize;i++) {
            entries[i] = (Record)pendingMonth.get(i-size);
        }
        return entries;
    }

    public Record[] getEntries(Integer id) {
        List list = (List)pending.get(id);
        if(list == null) {
            return Record.EMPTY;
        }
        else {
            return (Record[])list.toArray(Record.EMPTY);
        }
    }

    //----------------------------------------------------------------
    //   Modify
    //----------------------------------------------------------------

    public synchronized boolean insertEntry(Integer id, Record entry) {
        // listFor creates the list, and for bit-2 records the month store, so mapFor below finds
        // its StoreRecord. Marking it active makes getProgress rewrite it.
        boolean result = listFor(id,entry,true).add(entry);
        if(result) {
            StoreRecord rec = (StoreRecord)mapFor(entry,false).get(metaKey);
            rec.setActive(true);
        }
        return result;
    }

    public synchronized boolean updateEntry(Integer id, Record entry) {
        // Looks up without creating, removes the record from the list its flags and date select,
        // and marks that store active when removal succeeds.
        List list = listFor(id,entry,false);
        if(list != null) {
            boolean result = list.remove(entry);
            if(result) {
                StoreRecord rec = (StoreRecord)mapFor(entry,false).get(metaKey);
                rec.setActive(true);
            }
            return result;
        }
        return false;
    }

    public synchronized boolean deleteEntry(Integer id, Record entry) {
        Map foundMap = findContainingMap(id,entry);
        if(foundMap == null) return false;
        // True when the record crosses between pending and the month stores: found in pending with
        // bit 2 set, or found in a month store with bit 2 clear. A move between two months gives
        // false.
        boolean result = (foundMap != pending) ^ ((entry.getFlags() & 2) == 2);
        List foundList = (List)foundMap.get(id);
        List newList = listFor(id,entry,true);
        // The old store is marked active as well, so both ends of a move are rewritten.
        if(foundList != newList && foundList != null) {
            foundList.remove(entry);
            StoreRecord rec = (StoreRecord)foundMap.get(metaKey);
            rec.setActive(true);
        }
        if(!newList.contains(entry)) {
            newList.add(entry);
        }
        StoreRecord rec = (StoreRecord)mapFor(entry,false).get(metaKey);
        rec.setActive(true);
        return result;
    }

    //----------------------------------------------------------------
    //   ProgressTask Operations
    //----------------------------------------------------------------

    public synchronized void cancel() throws Exception {
        // Every month store from firstDate's year through today's year is written to a temporary
        // file first, then the pending section. The live file is cleared only afterwards, because
        // locateMonth still reads uncached months from it.
        File tempFile = File.createTempFile("qfxtm",".tmp");
        RandomAccessFile tmp = new RandomAccessFile(tempFile,"rw");
        try {
            for(int year = firstDate.getYear();year <= CheckConstants.today.getYear();year++) {
                for(int month = 0;month < 12;month++) {
                    Map storeMap = locateMonth(year,month,false);
                    if(storeMap != null) {
                        StringBuffer storeString = MonthStoreCodec.writeMonthStore(storeMap);
                        long start = tmp.getFilePointer();
                        long len = FileIo.writeEncryptedText(tmp,storeString,config.getEncryptCipher(),CheckConstants.defaultCharset);
                        StoreRecord rec = (StoreRecord)storeMap.get(metaKey);
                        // Offsets are taken in the temporary file, which is copied to the live
                        // file from 0, so they stay valid.
                        rec.setStart(start);
                        rec.setEnd(len);
                        rec.setActive(false);
                    }
                }
            }
            StringBuffer pendingString = PendingSerializer.toBuffer(pending);
            long pendingStart = tmp.getFilePointer();
            long pendingLen = FileIo.writeEncryptedText(tmp,pendingString,config.getEncryptCipher(),CheckConstants.defaultCharset);
            StoreRecord rec = (StoreRecord)pending.get(metaKey);
            rec.setStart(pendingStart);
            rec.setEnd(pendingLen);
            rec.setActive(false);
            file.setLength(0);
            file.seek(0);
            FileIo.copyRange(tmp,file,0,tmp.length(),buffer);
            dataEnd = pendingStart;
            storeOffset = pendingStart + pendingLen;
        }
        finally {
            tmp.close();
            tempFile.delete();
        }
    }

    /**
     * Saves only active stores, walking the cached years in months order and months 0 to 11, and
     * returns the new storeOffset. filePos sums how much the rewritten stores grew or shrank, and
     * later starts shift by that amount.
     */
    public synchronized long getProgress() throws Exception {
        boolean copiedFirst = false;
        long prevEnd = 0;
        long from = 0;
        long filePos = 0;
        File tempFile = File.createTempFile("qfxtm",".tmp");
        RandomAccessFile tmp = new RandomAccessFile(tempFile,"rw");
        try {
        for(Iterator yearIt = months.iterator();yearIt.hasNext();) {
            Integer year = (Integer)yearIt.next();
            Map yearMap = (Map)monthMap.get(year);
            if(yearMap == null) {
                continue;
            }
            for(int m = 0, length = monthKeys.length;m < length;m++) {
                Map storeMap = (Map)yearMap.get(monthKeys[m]);
                if(storeMap == null) continue;
                StoreRecord rec = (StoreRecord)storeMap.get(metaKey);
                if(rec.isActive()) {
                    if(!copiedFirst) {
                        from = rec.getStart();
                        // Saves every byte from the first active store to storeOffset into tmp, so
                        // tmp position 0 matches file offset from. Stores before it are left
                        // untouched.
                        FileIo.copyRange(file,tmp,from,storeOffset-from,buffer);
                        copiedFirst = true;
                        file.seek(from);
                    }
                    else {
                        // Copies back the old bytes between the previous active store's old end
                        // and this one's old start, i.e. the clean stores, right after the data
                        // just written.
                        FileIo.copyRange(tmp,file,prevEnd-from,rec.getStart()-prevEnd,buffer);
                    }
                    prevEnd = rec.getStart() + rec.getEnd();
                    rec.setStart(file.getFilePointer());
                    StringBuffer storeString = MonthStoreCodec.writeMonthStore(storeMap);
                    long endPos = FileIo.writeEncryptedText(file,storeString,config.getEncryptCipher(),CheckConstants.defaultCharset);
                    // The return value is used as the written length, and its difference from the
                    // old length adds to the shift.
                    filePos += endPos - rec.getEnd();
                    rec.setEnd(endPos);
                    rec.setActive(false);
                }
                else {
                    // A clean store keeps its bytes but moves by the shift from earlier rewrites.
                    // Before the first active store, filePos is 0.
                    rec.setStart(rec.getStart() + filePos);
                }
            }
            // Saved months leave the cache, so later lookups read them back from the file.
            yearMap.clear();
            monthMap.remove(year);
        }
        StoreRecord rec = (StoreRecord)pending.get(metaKey);
        if(copiedFirst) {
            // Example: active B at 100 with length 50, cached clean C at 150 with length 80,
            // pending at 230 with length 40. B is rewritten as 70 bytes, so filePos is 20 and C's
            // start becomes 170. This copy then moves C's 80 bytes from tmp position 50 to 170.
            FileIo.copyRange(tmp,file,prevEnd-from,rec.getStart()-prevEnd,buffer);
            prevEnd = rec.getStart();
        }
        else {
            // Nothing was rewritten, so an active pending section is written at its old place.
            file.seek(rec.getStart());
        }
        rec.setStart(rec.getStart() + filePos);
        if(rec.isActive()) {
            StringBuffer pendingString = PendingSerializer.toBuffer(pending);
            long endPos = FileIo.writeEncryptedText(file,pendingString,config.getEncryptCipher(),CheckConstants.defaultCharset);
            filePos += endPos - rec.getEnd();
            rec.setEnd(endPos);
            rec.setActive(false);
        }
        else {
            if(copiedFirst) {
                // Clean pending bytes follow the shifted data. In the example they land at 250 to
                // 290, and 290 is returned.
                FileIo.copyRange(tmp,file,prevEnd-from,rec.getEnd(),buffer);
            }
        }
        storeOffset = rec.getStart() + rec.getEnd();
        dataEnd = rec.getStart();
        return storeOffset;
        }
        finally {
            tmp.close();
            tempFile.delete();
        }
    }

    public synchronized void start() throws Exception {
        // Only reallocates the read buffer. Data and offsets are not reloaded.
        allocateBuffer();
    }

    //----------------------------------------------------------------
    //   Operations
    //----------------------------------------------------------------

    private final Map findContainingMap(Integer id, Record entry) {
        // Searches pending first, then each cached month store. Records in uncached months are not
        // found, which gives null.
        List list = (List)pending.get(id);
        if((list != null) && list.contains(entry)) {
            return pending;
        }
        for(Iterator yearIt = monthMap.values().iterator();yearIt.hasNext();) {
            Map map = (Map)yearIt.next();
            for(Iterator monthIt = map.values().iterator();monthIt.hasNext();) {
                Map subMap = (Map)monthIt.next();
                list = (List)subMap.get(id);
                if(list == null) continue;
                if(list.contains(entry)) {
                    return subMap;
                }
            }
        }
        return null;
    }

    private final Map mapFor(Record entry,boolean create) {
        // entries with kind bit 2 are kept in the month stores, the rest in the pending store
        if((entry.getFlags() & 2) != 2) {
            return pending;
        }
        else {
            DateKey date = entry.getDate();
            int year = date.getYear();
            int month = date.getMonth();
            Map monthMap = getMonthMap(year,month,create);
            if(monthMap == null) {
                try {
                    // An uncached month is searched for in the file and created empty when create
                    // is set and it is not found. An exception is printed and leaves null.
                    monthMap = locateMonth(year,month,create);
                }
                catch(Exception ex) {
                	ex.printStackTrace();		
                }
            }
            return monthMap;
        }
    }

    private final List listFor(Integer id, Record entry, boolean create) {
        Map map = mapFor(entry,create);
        if(map == null) return null;
        List list = (List)map.get(id);
        if((list == null) && create) {
            map.put(id,(list = new ArrayList()));
        }
        return list;
    }

    private final long loadPendingStart() throws Exception {
        pending = new HashMap();
        // The pending section is taken to end at storeOffset, so its start is storeOffset minus
        // the text length read. The caller stores that start as dataEnd.
        file.seek(storeOffset);
        StringBuffer pendingString = FileIo.readTextBefore("<uncleared_store>",file,buffer,0,config.getDecryptCipher(),CheckConstants.defaultCharset);
        int length = pendingString.length();
        if(length <= 0) {
            // With no pending text, the section is empty at storeOffset, so dataEnd equals
            // storeOffset.
            pending.put(metaKey,new StoreRecord(-1,-1,storeOffset,0,false));
            return storeOffset;
        }
        long offset = storeOffset - length;
        PendingSerializer.write(pendingString,pending);
        pending.put(metaKey,new StoreRecord(-1,-1,offset,length,false));
        return offset;
    }

    private final Map locateMonth(int year, int month, boolean create) throws Exception {
        // Only the month area from 0 to dataEnd is scanned, which leaves out the pending section.
        long offset = searchDate(year,month,0,dataEnd);
        if(offset < 0) {
            return getMonthMap(year,month,create);
        }
        else {
            return readMonthStore(offset,year,month);
        }
    }

    private final long searchDate(int year, int month, long start, long end) throws Exception {
        long pos = scanForDate(year,month,start,end);
        return pos;
    }

    private final long scanForDate(int year, int month,long start, long end) throws Exception {
        SimpleDate test = new SimpleDate(year,month,1);
        // Scans linearly in chunkSize steps and compares only the first trans_date in each
        // decrypted chunk. A chunk with no readable date is skipped, and a read of nothing ends
        // the scan with -1.
        for(long pos = start;end > pos;) {
            file.seek(pos);
            int toRead = Math.min(chunkSize,(int)(end-pos));
            int read = FileIo.readDecrypted(file,buffer,0,toRead,config.getDecryptCipher());
            if(read <= 0) {
                break;
            }
            String str = new String(buffer,0,read,CheckConstants.defaultCharset);
            String dateString = TextUtil.between("<trans_date>","</trans_date>",str);
            DateKey date = DateXml.parse(dateString);
            if(date == null) {
                pos += read;
                continue;
            }
            int res = DateUtils.compareDates(test,date);
            int dateOffset = str.indexOf("<trans_date>");
            if(res == 0) {
                pos += dateOffset;
                // Rounded down to a multiple of CheckConstants.defaultIndex, like the chunk sizes, so the
                // next read starts on the same step.
                pos -= pos % CheckConstants.defaultIndex;
                return pos;
            }
            pos += read;
        }
        return -1;
    }

    private final Map readMonthStore(long offset, int year, int month) throws Exception {
        // The cached map is created first, so empty reads still return a map whose record keeps
        // its creation values.
        Map monthMap = getMonthMap(year,month,true);
        file.seek(offset);
        // Text from the month_store opening tag up to the offset is joined with text from the
        // offset to the closing tag, bounded by dataEnd, and parsed as one store.
        StringBuffer storeStr = FileIo.readTextBefore("<month_store>",file,buffer,0,config.getDecryptCipher(),CheckConstants.defaultCharset);
        int before = storeStr.length();
        if(before <= 0) {
            return monthMap;
        }
        file.seek(offset);
        StringBuffer storeStr2 = FileIo.readTextAfter("</month_store>",file,buffer,dataEnd,config.getDecryptCipher(),CheckConstants.defaultCharset);
        int after = storeStr2.length();
        if(after <= 0) {
            return monthMap;
        }
        storeStr.append(storeStr2);
        MonthStoreCodec.readMonthStore(storeStr,monthMap);
        int len = before + after;
        int left = len % CheckConstants.defaultIndex;
        // With a cipher, the length is padded to the next multiple of CheckConstants.defaultIndex. With a
        // step of 16, 100 becomes 112.
        if(left > 0 && (config.getDecryptCipher() != null)) {
            len += CheckConstants.defaultIndex - left;
        }
        StoreRecord rec = (StoreRecord)monthMap.get(metaKey);
        // E.g. offset 480 with 96 characters read before gives start 384.
        rec.setStart(offset - before);
        rec.setEnd(len);
        return monthMap;
    }

    private final Map getMonthMap(int year,int month,boolean create) {
        int yearOffset = year - firstDate.getYear();
        if(yearOffset < 0) {
            if(create) {
                firstDate = new SimpleDate(year,month,1);
            }
            else return null;
            // prepend the years from the new first year up to the old one
            for(;yearOffset < 0;yearOffset++) {
                // Example: with firstDate in year Y, a request for Y-2 gives yearOffset -2. The
                // loop inserts Y-1 then Y-2 at the front and ends at 0, the index of Y-2.
                months.add(0,new Integer(year-yearOffset-1));
            }
        }
        if(yearOffset >= months.size()) {
            if(!create) return null;
            // Appends years until index yearOffset exists.
            for(int y = months.size();y <= yearOffset;y++) {
                months.add(new Integer(firstDate.getYear() + y));
            }
        }
        Integer yearKey = (Integer)months.get(yearOffset);
        Integer monthKey = monthKeys[month];
        Map yearMap = (Map)monthMap.get(yearKey);
        if(yearMap == null) {
            if(create) monthMap.put(yearKey,(yearMap = new TreeMap()));
            else return null;
        }
        Map monthData = (Map)yearMap.get(monthKey);
        if((monthData == null) && create) {
             yearMap.put(monthKey,(monthData = new TreeMap()));
             // A new store starts at dataEnd with length 0, the end of the month data, until a
             // save writes it.
             monthData.put(metaKey,new StoreRecord(year,month,dataEnd,0,false));
        }
        return monthData;
    }

    private final DateKey readDateAt(long offset) throws Exception {
        // Reads one chunk and parses the first trans_date in it. It returns null when nothing is
        // read.
        file.seek(offset);
        int len = FileIo.readDecrypted(file,buffer,0,chunkSize,config.getDecryptCipher());
        if(len <= 0) {
            return null;
        }
        return DateXml.parse(TextUtil.between("<trans_date>","</trans_date>",new String(buffer,0,len,CheckConstants.defaultCharset)));
    }

    //----------------------------------------------------------------
    //   Creation
    //----------------------------------------------------------------

    private final void allocateBuffer() {
        buffer = new byte[blockSize];
    }

    public TransactionStore2(RandomAccessFile fileIn, long storeOffsetIn,CacheSettings config) throws Exception,FileNotFoundException {
        // Order matters: loadPendingStart needs the buffer and storeOffset, and its dataEnd
        // locates the last chunk for lastDate.
        allocateBuffer();
        this.file = fileIn;
        this.storeOffset = storeOffsetIn;
        monthMap = new TreeMap();
        this.config = config;
        dataEnd = loadPendingStart();
        firstDate = readDateAt(0);
        if(firstDate == null) {
            firstDate = CheckConstants.today;
        }
        // Math.max keeps the offset at 0 or more when the month data is shorter than one chunk.
        lastDate = readDateAt(Math.max(0,dataEnd-chunkSize));
        if(lastDate == null) {
            lastDate = CheckConstants.today;
        }
        // One entry for each year from the first stored date's year through today's year. With no
        // data it holds just today's year.
        final int yearCount = CheckConstants.today.getYear()-firstDate.getYear() + 1;
        months = new ArrayList(yearCount);
        for(int count=0,year = firstDate.getYear();count < yearCount;count++,year++) {
            months.add(new Integer(year));
        }
    }

    private static final Integer[] monthKeys = new Integer[12];

    static {
        for(int i = 0;i < 12;i++) {
            monthKeys[i] = new Integer(i);
        }
    }

    /**
     * Year keys from firstDate's year upward, indexed by the offset from that year.
     */
    private List months;

    private RandomAccessFile file;

    /**
     * Year to month map of cached stores. Each store maps ids to record lists and metaKey to its
     * StoreRecord.
     */
    private Map monthMap;
    private Map pending;

    /**
     * dataEnd ends the month data and begins the pending section.
     */
    private long dataEnd;
    private long storeOffset;

    private byte[] buffer;

    private CacheSettings config;

    private DateKey firstDate;
    private DateKey lastDate;

    /**
     * Sizes are rounded down to a multiple of CheckConstants.defaultIndex. With a step of 24, 4096
     * gives 4080 and 512 gives 504.
     */
    private static final int blockSize = 4096 - 4096 % CheckConstants.defaultIndex;
    private static final int chunkSize = 512 - 512 % CheckConstants.defaultIndex;
    /**
     * As the smallest Integer, this key sorts before every other Integer key in the TreeMaps.
     */
    private static final Integer metaKey = new Integer(Integer.MIN_VALUE);
    private static final Map emptyMap = new HashMap();
}
