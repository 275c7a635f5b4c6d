/*
 * Reads the paged text assets under /assets/t3 for a content number and a line. findPageIndex
 * loads and caches the line table of that content's CP.bin file to choose the block file.
 * openPageStream scans that file's 20-record header for the record whose range covers the line and
 * reads its block, and loadPageText decodes the block's first string. rangeStart and rangeEnd are
 * left holding the covered range for callers. loadIndexEntries separately reads the word-search
 * index in T.bin into SearchEntry records.
 */
package utils;

import com.ralvivik.quran.pages.ContentPage;
import com.ralvivik.quran.pages.SearchPageContent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class PageDataReader {
    /**
     * Created by the first getInstance call; it keeps the line table and the last block between
     * calls.
     */
    private static PageDataReader instance = null;

    /**
     * The inclusive line range of the header record that matched the last lookup; on a miss, both
     * equal the requested line.
     */
    public int rangeStart;
    public int rangeEnd;

    private Vector entries;
    /**
     * Pairs of ints from the CP.bin file of cachedPage; findPageIndex compares only the first int
     * of each pair.
     */
    private int[] lineOffsets;
    private byte[] pageBytes;
    /**
     * -1 makes the first findPageIndex call load a table.
     */
    private int cachedPage = -1;
    /**
     * Text of the last header record read by openPageStream, or empty after a miss.
     */
    private String lastText = "";

    public static PageDataReader getInstance() {
        if (instance == null) {
            instance = new PageDataReader();
        }
        return instance;
    }

    /**
     * The block file is "/assets/t3/" + padNumber(page) + "C-" + padNumber(findPageIndex(page,
     * line)) + ".bin". If the lookup through ContentPage throws, SearchPageContent's class is used
     * instead.
     */
    private ByteArrayInputStream openPageStream(int page, int line) {
        ByteArrayInputStream stream = null;
        int contentLength = 0;
        int pageIndex = findPageIndex(page, line);
        String pageName = ContentPage.padNumber(page);
        String indexName = ContentPage.padNumber(pageIndex);
        try {
            InputStream resourceStream;
            try {
                resourceStream = ContentPage.getInstance().getClass().getResourceAsStream(new StringBuffer().append("/assets/t3/").append(pageName).append("C-").append(indexName).append(".bin").toString());
            } catch (Exception ex) {
                resourceStream = SearchPageContent.getInstance().getClass().getResourceAsStream(new StringBuffer().append("/assets/t3/").append(pageName).append("C-").append(indexName).append(".bin").toString());
            }
            DataInputStream headerStream = new DataInputStream(resourceStream);
            // blockOffset sums the lengths of the records passed over. It becomes the byte offset
            // of the matching block past the header. For example, lengths 100 and 40 before a
            // match give a skip of 140.
            int blockOffset = 0;
            int record = 0;
            boolean found = false;
            try {
                // the header holds 20 records: range start, range end, length, text
                while (record < 20) {
                    rangeStart = StreamReader.readIntOrZero(headerStream);
                    rangeEnd = StreamReader.readIntOrZero(headerStream);
                    // Both ends of the range count, so a line equal to rangeEnd still matches.
                    if (line >= rangeStart && line <= rangeEnd) {
                        found = true;
                        contentLength = StreamReader.readIntOrZero(headerStream);
                        lastText = StreamReader.readString(headerStream).toString();
                        break;
                    }
                    blockOffset += StreamReader.readIntOrZero(headerStream);
                    lastText = StreamReader.readString(headerStream).toString();
                    record++;
                }
                if (!found) {
                    rangeStart = line;
                    rangeEnd = line;
                    lastText = "";
                    resourceStream.close();
                    return stream;
                } else {
                    // The rest of the header has to be read first, so that the stream sits at the
                    // start of the block data before skipBytes moves to the matching block.
                    for (int remaining = record + 1; remaining < 20; remaining++) {
                        StreamReader.readIntOrZero(headerStream);
                        StreamReader.readIntOrZero(headerStream);
                        StreamReader.readIntOrZero(headerStream);
                        StreamReader.readString(headerStream);
                    }
                }
            } catch (EOFException eof) {
                eof.printStackTrace();
            }
            // A compressed asset stream may skip or read less than asked in one call, so both go
            // through the DataInputStream, which keeps on until all is done.
            headerStream.skipBytes(blockOffset);
            pageBytes = new byte[contentLength + 1];
            headerStream.readFully(pageBytes, 0, contentLength);
            resourceStream.close();
            stream = new ByteArrayInputStream(pageBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }

    public final int findPageIndex(int contentIndex, int lineNumber) {
        // The table is reloaded only when the content number changes; cachedPage is set before the
        // read.
        if (lineOffsets == null || cachedPage != contentIndex) {
            cachedPage = contentIndex;
            try {
                InputStream stream;
                try {
                    stream = ContentPage.getInstance().getClass().getResourceAsStream(new StringBuffer().append("/assets/t3/").append(ContentPage.padNumber(contentIndex)).append("CP.bin").toString());
                } catch (Exception ex) {
                    stream = SearchPageContent.getInstance().getClass().getResourceAsStream(new StringBuffer().append("/assets/t3/").append(ContentPage.padNumber(contentIndex)).append("CP.bin").toString());
                }
                DataInputStream reader = new DataInputStream(stream);
                // The file starts with a pair count, so the table holds twice that many ints.
                int entryCount = StreamReader.readIntOrZero(reader) * 2;
                lineOffsets = new int[entryCount];
                for (int i = 0; i < entryCount; i++) {
                    lineOffsets[i] = StreamReader.readIntOrZero(reader);
                }
                reader.close();
                stream.close();
            } catch (IOException ioError) {
            }
        }
        int index = 0;
        while (index < lineOffsets.length) {
            if (lineNumber < lineOffsets[index]) {
                return index / 2;
            }
            index += 2;
        }
        return lineOffsets.length / 2;
    }

    /**
     * Returns null when no block covers the line or when reading fails. On success it clears
     * ContentPage.audioData.
     */
    public final StringBuffer loadPageText(int page, int line) {
        StringBuffer pageData = null;
        ByteArrayInputStream stream = openPageStream(page, line);
        if (stream == null) {
            // openPageStream also returns null after an exception, when the ranges may still hold
            // a header record's values; this sets both back to the line.
            rangeStart = line;
            rangeEnd = line;
        } else {
            DataInputStream reader = new DataInputStream(stream);
            try {
                // Only the block's first string is decoded; any later bytes in pageBytes stay
                // unread.
                pageData = StreamReader.readString(reader);
                ContentPage.audioData = null;
                reader.close();
                stream.close();
            } catch (IOException ioError) {
            }
        }
        return pageData;
    }

    /**
     * T.bin is a run of groups, each a little-endian count followed by that many records of surah,
     * ayah, word index and text. Each call builds a new Vector, stores it in entries and returns
     * it.
     */
    public final Vector loadIndexEntries() {
        entries = new Vector();
        try {
            InputStream stream = SearchPageContent.getInstance().getClass().getResourceAsStream("/assets/t3/T.bin");
            DataInputStream reader = new DataInputStream(stream);
            // Groups are numbered from 1 in file order, and each entry records its group's count
            // as groupSize.
            int groupNumber = 1;
            try {
                int groupCount;
                do {
                    // readIntOrZero would turn the end of the file into an empty group and never stop.
                    groupCount = ByteReader.readInt32LE(reader);
                    for (int index = 0; index < groupCount; index++) {
                        SearchEntry entry = new SearchEntry();
                        entry.surah = StreamReader.readIntOrZero(reader);
                        entry.ayah = StreamReader.readIntOrZero(reader);
                        entry.wordIndex = StreamReader.readIntOrZero(reader);
                        entry.text = StreamReader.readString(reader).toString();
                        if (entry.text.length() == 0) {
                            entry.text = " ";
                        }
                        entry.groupSize = groupCount;
                        entry.group = groupNumber;
                        entries.addElement(entry);
                    }
                    groupNumber++;
                } while (true);
            } catch (EOFException eof) {
                // Reaching the end of the file is the normal exit. A record cut short there is
                // dropped, because readString throws before addElement.
                reader.close();
                return entries;
            }
        } catch (Exception ex) {
            // On any other failure the entries read so far are returned.
            ex.printStackTrace();
            return entries;
        }
    }
}
