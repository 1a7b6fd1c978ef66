// Plain stand-in for the host's net.minecraft.nbt.NbtIo.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        writePayload(tag, out);
    }

    /**
     * This reader and readCompressed take no NbtAccounter and set no limit on size or nesting
     * depth, while Minecraft's readers take an accounter and throw once its quota is passed.
     */
    public static Tag readAnyTag(DataInput in) throws IOException {
        return readPayload(in.readByte(), in);
    }

    /** A compound as a file holds it: gzip-compressed, its id, an empty name, its payload. */
    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            data.writeByte(tag.getId());
            data.writeUTF("");
            writePayload(tag, data);
        }
    }

    /** The compound of a file {@link #writeCompressed} wrote. */
    public static CompoundTag readCompressed(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new GZIPInputStream(in))) {
            byte id = data.readByte();
            data.readUTF();
            if (readPayload(id, data) instanceof CompoundTag tag) return tag;
            throw new IOException("The root tag is not a compound");
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case ByteTag t -> out.writeByte(t.value());
            case ShortTag t -> out.writeShort(t.value());
            case IntTag t -> out.writeInt(t.value());
            case LongTag t -> out.writeLong(t.value());
            case FloatTag t -> out.writeFloat(t.value());
            case DoubleTag t -> out.writeDouble(t.value());
            case StringTag t -> out.writeUTF(t.value());
            case EndTag t -> { }
            case IntArrayTag t -> {
                out.writeInt(t.getAsArray().length);
                for (int v : t.getAsArray()) out.writeInt(v);
            }
            case LongArrayTag t -> {
                out.writeInt(t.getAsArray().length);
                for (long v : t.getAsArray()) out.writeLong(v);
            }
            case ListTag t -> { // the elements' one type, their count, their payloads
                byte type = t.isEmpty() ? Tag.TAG_END : t.get(0).getId();
                if (t.stream().anyMatch(e -> e.getId() != type)) throw new IOException("A list holds tags of one type: " + t);
                out.writeByte(type);
                out.writeInt(t.size());
                for (Tag e : t) writePayload(e, out);
            }
            case CompoundTag t -> {
                for (String key : t.keySet()) {
                    Tag e = t.get(key);
                    if (e instanceof EndTag) continue;
                    out.writeByte(e.getId());
                    out.writeUTF(key);
                    writePayload(e, out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> throw new IOException("Unknown tag " + tag);
        }
    }

    private static Tag readPayload(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_END: return EndTag.INSTANCE;
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                byte type = in.readByte();
                int n = in.readInt();
                for (int i = 0; i < n; i++) list.add(readPayload(type, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String key = in.readUTF();
                    c.put(key, readPayload(t, in));
                }
                return c;
            }
            default: throw new IOException("Unknown tag id " + id);
        }
    }
}
