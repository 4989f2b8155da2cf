/*
 * Reads a Matroska file's EBML element headers through a seekable channel to decide whether it
 * declares at least one track and no video track. isAudioOnly walks the top-level elements and
 * descends only into Segment, then Tracks, then each TrackEntry. Every other element is skipped by
 * seeking to its end, so no payload other than TrackType is read. Each level returns bit flags
 * that are ORed upward. readElement checks every child against its parent's end, so a bad size
 * raises an IOException rather than running past the parent.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Scans only the EBML id/size structure to determine whether the Matroska track layout is
 * audio-only.
 */
final class MatroskaTrackScanner {

    /**
     * IDs keep their EBML length-marker bits, because readHeader builds the id from the raw
     * leading byte without masking it.
     */
    private static final long ID_SEGMENT = 0x18538067L;
    private static final long ID_TRACKS = 0x1654AE6BL;
    private static final long ID_TRACK_ENTRY = 0xAEL;
    private static final long ID_TRACK_TYPE = 0x83L;
    private static final long TRACK_TYPE_VIDEO = 0x01L;

    /**
     * These bit flags are ORed across all Segments and Tracks elements, so a later Tracks element
     * can add a bit but never clear one.
     */
    private static final int FLAG_TRACK_SEEN = 1;
    private static final int FLAG_VIDEO_SEEN = 1 << 1;

    private MatroskaTrackScanner() {
    }

    static boolean isAudioOnly(Path file) throws IOException {
        try (SeekableByteChannel channel = Files.newByteChannel(file, StandardOpenOption.READ)) {
            Cursor cursor = new Cursor(channel);
            long fileEnd = channel.size();
            int flags = 0;
            while (cursor.position() < fileEnd) {
                Element element = readElement(cursor, fileEnd);
                if (element.id == ID_SEGMENT) {
                    flags |= scanSegment(cursor, element.end);
                } else {
                    cursor.position(element.end);
                }
            }
            // Audio-only means a TrackEntry was found and none of them had type 1. A file with no
            // TrackEntry at all gives false.
            return (flags & FLAG_TRACK_SEEN) != 0 && (flags & FLAG_VIDEO_SEEN) == 0;
        }
    }

    private static int scanSegment(Cursor cursor, long segmentEnd) throws IOException {
        int flags = 0;
        while (cursor.position() < segmentEnd) {
            Element element = readElement(cursor, segmentEnd);
            if (element.id == ID_TRACKS) {
                flags |= scanTracks(cursor, element.end);
            } else {
                cursor.position(element.end);
            }
        }
        return flags;
    }

    private static int scanTracks(Cursor cursor, long tracksEnd) throws IOException {
        int flags = 0;
        while (cursor.position() < tracksEnd) {
            Element element = readElement(cursor, tracksEnd);
            if (element.id == ID_TRACK_ENTRY) {
                flags |= FLAG_TRACK_SEEN;
                if (trackType(cursor, element.end) == TRACK_TYPE_VIDEO) {
                    flags |= FLAG_VIDEO_SEEN;
                }
            } else {
                cursor.position(element.end);
            }
        }
        return flags;
    }

    private static long trackType(Cursor cursor, long entryEnd) throws IOException {
        while (cursor.position() < entryEnd) {
            Element element = readElement(cursor, entryEnd);
            if (element.id == ID_TRACK_TYPE) {
                return readUint(cursor, element.end);
            }
            cursor.position(element.end);
        }
        // A track entry without a type is treated as video.
        return TRACK_TYPE_VIDEO;
    }

    private record Element(long id, long end) {
    }

    private record Header(long id, long dataSize, long dataStart) {
    }

    private static Element readElement(Cursor cursor, long bound) throws IOException {
        Header header = readHeader(cursor);
        // A negative size marks an unknown-size element, which is taken to run to its parent's
        // end. For example, a header at 10 with 2 header bytes and size 5 gives dataStart 12 and
        // end 17.
        long end = header.dataSize < 0 ? bound : header.dataStart + header.dataSize;
        // The first test catches a long overflow in dataStart + dataSize. The second rejects a
        // child that would extend past its parent.
        if (end < header.dataStart || end > bound) {
            throw new IOException("Malformed matroska element (size exceeds its parent)");
        }
        return new Element(header.id, end);
    }

    private static Header readHeader(Cursor cursor) throws IOException {
        int first = cursor.read();
        int idLength = lengthOf(first);
        if (idLength < 0 || idLength > 4) {
            throw new IOException("Invalid EBML element id");
        }
        // The id keeps its marker bits, so the bytes 1A 45 DF A3 give 0x1A45DFA3.
        long id = first;
        for (int i = 1; i < idLength; i++) {
            id = (id << 8) | cursor.read();
        }
        int sizeFirst = cursor.read();
        int sizeLength = lengthOf(sizeFirst);
        if (sizeLength < 0) {
            throw new IOException("Invalid EBML element size");
        }
        // The size drops its marker bit. A first byte of 0x81 has length 1, mask 0x7F and size 1.
        // The bytes 0x42 0x10 have length 2 and mask 0x3F, giving size 0x0210, which is 528.
        long size = sizeFirst & (0xFF >>> sizeLength);
        for (int i = 1; i < sizeLength; i++) {
            size = (size << 8) | cursor.read();
        }
        // A size with all value bits set is the reserved unknown-size value: 0xFF gives 127, which
        // is 2^7 - 1, and is mapped to -1 for readElement.
        if (size == (1L << (7 * sizeLength)) - 1L) {
            size = -1L;
        }
        return new Header(id, size, cursor.position());
    }

    /**
     * Returns the position of the highest set bit, counting 0x80 as 1, so 0x1A gives 4; a zero
     * byte gives -1.
     */
    private static int lengthOf(int first) {
        for (int len = 1; len <= 8; len++) {
            if ((first & (0x80 >>> (len - 1))) != 0) {
                return len;
            }
        }
        return -1;
    }

    /**
     * Reads the bytes remaining up to end as a big-endian unsigned integer and leaves the cursor
     * at end. An empty value, or one longer than eight bytes, is rejected.
     */
    private static long readUint(Cursor cursor, long end) throws IOException {
        long length = end - cursor.position();
        if (length <= 0 || length > 8) {
            throw new IOException("Invalid matroska uint size");
        }
        long value = 0;
        for (long i = 0; i < length; i++) {
            value = (value << 8) | cursor.read();
        }
        return value;
    }

    /**
     * Reads one byte per channel call through a reused one-byte buffer, raising EOFException at
     * end of stream so a truncated header fails instead of yielding values.
     */
    private static final class Cursor {
        private final SeekableByteChannel channel;
        private final ByteBuffer one = ByteBuffer.allocate(1);

        Cursor(SeekableByteChannel channel) {
            this.channel = channel;
        }

        long position() throws IOException {
            return channel.position();
        }

        void position(long position) throws IOException {
            channel.position(position);
        }

        int read() throws IOException {
            one.clear();
            if (channel.read(one) < 0) {
                throw new EOFException("Truncated matroska structure");
            }
            // Masking to 0..255 stops byte values above 0x7F from being sign-extended.
            return one.get(0) & 0xFF;
        }
    }
}
