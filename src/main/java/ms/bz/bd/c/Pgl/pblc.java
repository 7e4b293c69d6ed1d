/*
 * Locates and parses the APK Signing Block of an archive. b scans backward from the end of the
 * file for the end-of-central-directory record and follows its central directory offset. It reads
 * the block that sits just before the central directory and returns it in a pgla pair together
 * with its file offset. a then splits such a block buffer into an ordered map from 4-byte id to
 * value slice. Malformed structure raises pblb, a missing record raises IOException, and an absent
 * block gives null.
 */
package ms.bz.bd.c.Pgl;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

import errors.ErrorThrower;

public final class pblc {

    /**
     * Expects the whole block as b returns it. The first 8 bytes (leading size) and the last 24
     * (trailing size and magic) are excluded, which leaves the pair sequence. The caller's
     * position and limit are restored in the finally block, and the returned values are slices
     * that share the input's content.
     */
    public static LinkedHashMap a(ByteBuffer byteBuffer) throws pblb {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            ErrorThrower.throwIllegalArgumentPlain((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{35}));
            return null;
        }
        // A capacity under 32 bytes leaves no room for the 8-byte header and the 24-byte footer.
        if (byteBuffer.capacity() - 24 < 8) {
            ErrorThrower.throwIllegalArgumentPlain((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{118}));
            return null;
        }
        int capacity = byteBuffer.capacity();
        if (byteBuffer.capacity() - 24 > byteBuffer.capacity()) {
            ErrorThrower.throwIllegalArgumentPlain((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{37}));
            return null;
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        ByteBuffer slice;
        try {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(capacity - 24);
            ((Buffer) byteBuffer).position(8);
            slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
        } finally {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(limit);
            ((Buffer) byteBuffer).position(position);
        }
        // Length-prefixed id/value pairs.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Each pair is an 8-byte length, then a 4-byte id, then length minus 4 value bytes. For
        // example, length 12 carries an 8-byte value, and the next pair starts 12 bytes after the
        // length field. A length under 4, over Integer.MAX_VALUE or past the remaining bytes
        // raises pblb.
        while (slice.hasRemaining()) {
            if (slice.remaining() < 8) {
                throw new pblb((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{114}));
            }
            long pairLength = slice.getLong();
            if (pairLength < 4 || pairLength > 2147483647L) {
                throw new pblb((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{116}));
            }
            int length = (int) pairLength;
            int nextPosition = slice.position() + length;
            if (length > slice.remaining()) {
                throw new pblb((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{113}));
            }
            int id = slice.getInt();
            int valueLength = length - 4;
            if (valueLength < 0) {
                ErrorThrower.throwIllegalArgumentPlain((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{115}));
                return null;
            }
            // The slice's limit is narrowed to valueEnd only while the value slice is taken, then
            // restored in finally, so the value ends exactly there. The check valueEnd <
            // valueStart catches int overflow of the sum.
            int sliceLimit = slice.limit();
            int valueStart = slice.position();
            int valueEnd = valueLength + valueStart;
            if (valueEnd < valueStart || valueEnd > sliceLimit) {
                throw new BufferUnderflowException();
            }
            ((Buffer) slice).limit(valueEnd);
            ByteBuffer value;
            try {
                value = slice.slice();
                value.order(slice.order());
                ((Buffer) slice).position(valueEnd);
            } finally {
                ((Buffer) slice).limit(sliceLimit);
            }
            // A repeated id replaces the earlier value but keeps its original insertion position.
            // Afterwards parsing jumps to nextPosition, so it stays aligned on the declared
            // length.
            linkedHashMap.put(Integer.valueOf(id), value);
            ((Buffer) slice).position(nextPosition);
        }
        return linkedHashMap;
    }

    /**
     * Each candidate offset assumes a comment of commentLength bytes, up to 65535. A match needs
     * both the signature and a stored comment length equal to that guess. Example: a 100-byte file
     * without a comment is checked first at offset 78.
     */
    public static pgla b(FileChannel fileChannel) throws IOException, pblb {
        long size = fileChannel.size();
        if (size >= 22) {
            long maxOffset = size - 22;
            for (int commentLength = 0; commentLength <= Math.min(maxOffset, 65535L); commentLength++) {
                long recordOffset = maxOffset - commentLength;
                ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
                fileChannel.position(recordOffset);
                fileChannel.read(signatureBuffer);
                ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
                signatureBuffer.order(byteOrder);
                // End of central directory record signature.
                if (signatureBuffer.getInt(0) == 101010256) {
                    ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                    fileChannel.position(20 + recordOffset);
                    fileChannel.read(commentLengthBuffer);
                    commentLengthBuffer.order(byteOrder);
                    short storedCommentLength = commentLengthBuffer.getShort(0);
                    if (storedCommentLength == commentLength) {
                        ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
                        offsetBuffer.order(byteOrder);
                        // size minus commentLength minus 6 is the record's central directory
                        // offset field, which lies 16 bytes into the 22-byte record.
                        fileChannel.position((fileChannel.size() - storedCommentLength) - 6);
                        fileChannel.read(offsetBuffer);
                        long centralDirectoryOffset = offsetBuffer.getInt(0);
                        // An offset below 32 leaves no room for the 24-byte footer plus the 8-byte
                        // leading size.
                        if (centralDirectoryOffset < 32) {
                            throw new pblb((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{45}));
                        }
                        fileChannel.position(centralDirectoryOffset - 24);
                        ByteBuffer footer = ByteBuffer.allocate(24);
                        fileChannel.read(footer);
                        footer.order(byteOrder);
                        // "APK Sig Block 42" magic.
                        if (footer.getLong(8) != 2334950737559900225L) {
                            return null;
                        }
                        if (footer.getLong(16) != 3617552046287187010L) {
                            return null;
                        }
                        long blockSize = footer.getLong(0);
                        // blockSize counts everything after the leading 8-byte size field, so it
                        // must cover at least the 24-byte footer, and adding 8 must still fit an
                        // int. For example, blockSize 4088 gives a 4096-byte read that starts 4096
                        // bytes before the central directory.
                        if (blockSize >= footer.capacity() && blockSize <= 2147483639) {
                            int totalSize = (int) (blockSize + 8);
                            long blockOffset = centralDirectoryOffset - totalSize;
                            if (blockOffset < 0) {
                                return null;
                            }
                            fileChannel.position(blockOffset);
                            ByteBuffer block = ByteBuffer.allocate(totalSize);
                            fileChannel.read(block);
                            block.order(byteOrder);
                            // The leading size must equal the trailing one from the footer;
                            // otherwise the block is treated as absent.
                            if (block.getLong(0) != blockSize) {
                                return null;
                            }
                            return new pgla<>(block, Long.valueOf(blockOffset));
                        }
                        return null;
                    }
                }
            }
            // No record matched at any candidate offset.
            throw new IOException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        } else {
            // A file under 22 bytes cannot hold an end-of-central-directory record.
            throw new IOException((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    /**
     * Immutable pair of the block buffer and its file offset; the type parameters do not shape the
     * fields. Equality and hash follow ByteBuffer's content rules, so they depend on the buffer's
     * current position and limit.
     */
    public static final class pgla<A, B> {

        public final ByteBuffer a;
        public final Long b;

        public pgla(ByteBuffer a, Long b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || pgla.class != obj.getClass()) {
                return false;
            }
            pgla other = (pgla) obj;
            return this.a.equals(other.a) && this.b.equals(other.b);
        }

        @Override
        public final int hashCode() {
            return this.b.hashCode() + ((this.a.hashCode() + 31) * 31);
        }
    }

    /**
     * Checked exception raised for a malformed signing block.
     */
    public static final class pblb extends Exception {
        public pblb(String message) {
            super(message);
        }
    }
}
