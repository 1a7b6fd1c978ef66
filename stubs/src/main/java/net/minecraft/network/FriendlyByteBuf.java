// Plain stand-in for the host's net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /**
     * The overrides below are declared to return ByteBuf, and self swaps in this wrapper only when
     * source returns itself. Minecraft's FriendlyByteBuf declares FriendlyByteBuf as the return
     * type of its mutators and returns this, so a chain such as writeInt(1).writeVarInt(2)
     * compiles there but not against this stub.
     */
    private ByteBuf self(ByteBuf result) {
        return result == source ? this : result;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeVarLong(long value) {
        VarLong.write(this, value);
        return this;
    }

    public long readVarLong() {
        return VarLong.read(this);
    }

    /**
     * No length limit is checked here. Minecraft's writeUtf(String) applies a default maximum
     * length and throws an EncoderException when the string or its UTF-8 bytes exceed it.
     */
    public FriendlyByteBuf writeUtf(String value) {
        writeUtf(this, value);
        return this;
    }

    /**
     * Reads the prefixed length with no check. Minecraft's readUtf throws a DecoderException when
     * that length is negative, above its default maximum or past the readable bytes, and also when
     * the decoded string is too long.
     */
    public String readUtf() {
        return readUtf(this);
    }

    /**
     * A null tag fails here. Minecraft's writeNbt writes an end tag in place of null, and it wraps
     * an IOException in an EncoderException rather than an UncheckedIOException.
     */
    public FriendlyByteBuf writeNbt(Tag tag) {
        try {
            NbtIo.writeAnyTag(tag, new ByteBufOutputStream(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Every non-compound root gives null here, a list as much as an end tag. Minecraft's readNbt
     * gives null only for an end tag, throws a DecoderException for any other non-compound root
     * and bounds the read with an NbtAccounter.
     */
    public CompoundTag readNbt() {
        try {
            return NbtIo.readAnyTag(new ByteBufInputStream(this)) instanceof CompoundTag c ? c : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeUtf(ByteBuf buf, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readUtf(ByteBuf buf) {
        int len = VarInt.read(buf);
        String s = buf.toString(buf.readerIndex(), len, StandardCharsets.UTF_8);
        buf.skipBytes(len);
        return s;
    }

    @Override public int capacity() { return source.capacity(); }
    @Override public ByteBuf capacity(int a0) { return self(source.capacity(a0)); }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public io.netty.buffer.ByteBufAllocator alloc() { return source.alloc(); }
    @Override public java.nio.ByteOrder order() { return source.order(); }
    @Override public ByteBuf order(java.nio.ByteOrder a0) { return self(source.order(a0)); }
    @Override public ByteBuf unwrap() { return self(source.unwrap()); }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { return self(source.asReadOnly()); }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { return self(source.readerIndex(a0)); }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { return self(source.writerIndex(a0)); }
    @Override public ByteBuf setIndex(int a0, int a1) { return self(source.setIndex(a0, a1)); }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int a0) { return source.isReadable(a0); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int a0) { return source.isWritable(a0); }
    @Override public ByteBuf clear() { return self(source.clear()); }
    @Override public ByteBuf markReaderIndex() { return self(source.markReaderIndex()); }
    @Override public ByteBuf resetReaderIndex() { return self(source.resetReaderIndex()); }
    @Override public ByteBuf markWriterIndex() { return self(source.markWriterIndex()); }
    @Override public ByteBuf resetWriterIndex() { return self(source.resetWriterIndex()); }
    @Override public ByteBuf discardReadBytes() { return self(source.discardReadBytes()); }
    @Override public ByteBuf discardSomeReadBytes() { return self(source.discardSomeReadBytes()); }
    @Override public ByteBuf ensureWritable(int a0) { return self(source.ensureWritable(a0)); }
    @Override public int ensureWritable(int a0, boolean a1) { return source.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return source.getBoolean(a0); }
    @Override public byte getByte(int a0) { return source.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return source.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return source.getShort(a0); }
    @Override public short getShortLE(int a0) { return source.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return source.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return source.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return source.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return source.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return source.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return source.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return source.getInt(a0); }
    @Override public int getIntLE(int a0) { return source.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return source.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return source.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return source.getLong(a0); }
    @Override public long getLongLE(int a0) { return source.getLongLE(a0); }
    @Override public char getChar(int a0) { return source.getChar(a0); }
    @Override public float getFloat(int a0) { return source.getFloat(a0); }
    @Override public double getDouble(int a0) { return source.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { return self(source.getBytes(a0, a1)); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { return self(source.getBytes(a0, a1, a2)); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { return self(source.getBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { return self(source.getBytes(a0, a1)); }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { return self(source.getBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { return self(source.getBytes(a0, a1)); }
    @Override public ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { return self(source.getBytes(a0, a1, a2)); }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return source.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return source.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { return self(source.setBoolean(a0, a1)); }
    @Override public ByteBuf setByte(int a0, int a1) { return self(source.setByte(a0, a1)); }
    @Override public ByteBuf setShort(int a0, int a1) { return self(source.setShort(a0, a1)); }
    @Override public ByteBuf setShortLE(int a0, int a1) { return self(source.setShortLE(a0, a1)); }
    @Override public ByteBuf setMedium(int a0, int a1) { return self(source.setMedium(a0, a1)); }
    @Override public ByteBuf setMediumLE(int a0, int a1) { return self(source.setMediumLE(a0, a1)); }
    @Override public ByteBuf setInt(int a0, int a1) { return self(source.setInt(a0, a1)); }
    @Override public ByteBuf setIntLE(int a0, int a1) { return self(source.setIntLE(a0, a1)); }
    @Override public ByteBuf setLong(int a0, long a1) { return self(source.setLong(a0, a1)); }
    @Override public ByteBuf setLongLE(int a0, long a1) { return self(source.setLongLE(a0, a1)); }
    @Override public ByteBuf setChar(int a0, int a1) { return self(source.setChar(a0, a1)); }
    @Override public ByteBuf setFloat(int a0, float a1) { return self(source.setFloat(a0, a1)); }
    @Override public ByteBuf setDouble(int a0, double a1) { return self(source.setDouble(a0, a1)); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { return self(source.setBytes(a0, a1)); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { return self(source.setBytes(a0, a1, a2)); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { return self(source.setBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { return self(source.setBytes(a0, a1)); }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { return self(source.setBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { return self(source.setBytes(a0, a1)); }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { return self(source.setZero(a0, a1)); }
    @Override public int setCharSequence(int a0, CharSequence a1, java.nio.charset.Charset a2) { return source.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
    @Override public short readShort() { return source.readShort(); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readInt() { return source.readInt(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public char readChar() { return source.readChar(); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { return self(source.readBytes(a0)); }
    @Override public ByteBuf readSlice(int a0) { return self(source.readSlice(a0)); }
    @Override public ByteBuf readRetainedSlice(int a0) { return self(source.readRetainedSlice(a0)); }
    @Override public ByteBuf readBytes(ByteBuf a0) { return self(source.readBytes(a0)); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { return self(source.readBytes(a0, a1)); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { return self(source.readBytes(a0, a1, a2)); }
    @Override public ByteBuf readBytes(byte[] a0) { return self(source.readBytes(a0)); }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { return self(source.readBytes(a0, a1, a2)); }
    @Override public ByteBuf readBytes(java.nio.ByteBuffer a0) { return self(source.readBytes(a0)); }
    @Override public ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { return self(source.readBytes(a0, a1)); }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return source.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return source.readCharSequence(a0, a1); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return source.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { return self(source.skipBytes(a0)); }
    @Override public ByteBuf writeBoolean(boolean a0) { return self(source.writeBoolean(a0)); }
    @Override public ByteBuf writeByte(int a0) { return self(source.writeByte(a0)); }
    @Override public ByteBuf writeShort(int a0) { return self(source.writeShort(a0)); }
    @Override public ByteBuf writeShortLE(int a0) { return self(source.writeShortLE(a0)); }
    @Override public ByteBuf writeMedium(int a0) { return self(source.writeMedium(a0)); }
    @Override public ByteBuf writeMediumLE(int a0) { return self(source.writeMediumLE(a0)); }
    @Override public ByteBuf writeInt(int a0) { return self(source.writeInt(a0)); }
    @Override public ByteBuf writeIntLE(int a0) { return self(source.writeIntLE(a0)); }
    @Override public ByteBuf writeLong(long a0) { return self(source.writeLong(a0)); }
    @Override public ByteBuf writeLongLE(long a0) { return self(source.writeLongLE(a0)); }
    @Override public ByteBuf writeChar(int a0) { return self(source.writeChar(a0)); }
    @Override public ByteBuf writeFloat(float a0) { return self(source.writeFloat(a0)); }
    @Override public ByteBuf writeDouble(double a0) { return self(source.writeDouble(a0)); }
    @Override public ByteBuf writeBytes(ByteBuf a0) { return self(source.writeBytes(a0)); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { return self(source.writeBytes(a0, a1)); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { return self(source.writeBytes(a0, a1, a2)); }
    @Override public ByteBuf writeBytes(byte[] a0) { return self(source.writeBytes(a0)); }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { return self(source.writeBytes(a0, a1, a2)); }
    @Override public ByteBuf writeBytes(java.nio.ByteBuffer a0) { return self(source.writeBytes(a0)); }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { return self(source.writeZero(a0)); }
    @Override public int writeCharSequence(CharSequence a0, java.nio.charset.Charset a1) { return source.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return source.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return source.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return source.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return source.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return source.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return source.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return source.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return source.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { return self(source.copy()); }
    @Override public ByteBuf copy(int a0, int a1) { return self(source.copy(a0, a1)); }
    @Override public ByteBuf slice() { return self(source.slice()); }
    @Override public ByteBuf retainedSlice() { return self(source.retainedSlice()); }
    @Override public ByteBuf slice(int a0, int a1) { return self(source.slice(a0, a1)); }
    @Override public ByteBuf retainedSlice(int a0, int a1) { return self(source.retainedSlice(a0, a1)); }
    @Override public ByteBuf duplicate() { return self(source.duplicate()); }
    @Override public ByteBuf retainedDuplicate() { return self(source.retainedDuplicate()); }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public java.nio.ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return source.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return source.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return source.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public byte[] array() { return source.array(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public String toString(java.nio.charset.Charset a0) { return source.toString(a0); }
    @Override public String toString(int a0, int a1, java.nio.charset.Charset a2) { return source.toString(a0, a1, a2); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public boolean equals(Object a0) { return source.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return source.compareTo(a0); }
    @Override public String toString() { return source.toString(); }
    @Override public ByteBuf retain(int a0) { return self(source.retain(a0)); }
    @Override public ByteBuf retain() { return self(source.retain()); }
    @Override public ByteBuf touch() { return self(source.touch()); }
    @Override public ByteBuf touch(Object a0) { return self(source.touch(a0)); }
    @Override public int refCnt() { return source.refCnt(); }
    @Override public boolean release() { return source.release(); }
    @Override public boolean release(int a0) { return source.release(a0); }
}
