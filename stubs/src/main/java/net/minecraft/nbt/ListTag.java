// Plain stand-in for the host's net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * toString comes from AbstractList and prints each element's own toString, such as
 * [IntTag[value=1]], where Minecraft's ListTag prints SNBT such as [1].
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.list.add(t.copy());
        return c;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    private Number number(int i) {
        return i >= 0 && i < list.size() ? list.get(i).asNumber().orElse(null) : null;
    }

    public int getIntOr(int i, int d) {
        Number n = number(i);
        return n == null ? d : n.intValue();
    }

    public double getDoubleOr(int i, double d) {
        Number n = number(i);
        return n == null ? d : n.doubleValue();
    }

    public CompoundTag getCompoundOrEmpty(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
