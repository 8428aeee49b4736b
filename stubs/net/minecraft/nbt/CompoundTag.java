/* Stand-in for the game's CompoundTag: a map of named values, sub-compounds kept by reference. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {

    final Map<String, Object> tags = new LinkedHashMap<>();

    /** A missing key gives a new empty compound that is not stored. */
    public CompoundTag m_128469_(String key) {
        return this.tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public void m_128365_(String key, CompoundTag value) {
        this.tags.put(key, value);
    }

    public boolean m_128471_(String key) {
        return this.tags.get(key) instanceof Boolean value && value;
    }

    public void m_128379_(String key, boolean value) {
        this.tags.put(key, value);
    }

    public long m_128454_(String key) {
        return this.tags.get(key) instanceof Long value ? value : 0L;
    }

    public void m_128356_(String key, long value) {
        this.tags.put(key, value);
    }

    public String m_128461_(String key) {
        return this.tags.get(key) instanceof String value ? value : "";
    }

    public void m_128359_(String key, String value) {
        this.tags.put(key, value);
    }

    public boolean m_128456_() {
        return this.tags.isEmpty();
    }

    /** Deep copy: sub-compounds are copied too, the other values are immutable. */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        this.tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag compound ? compound.m_6426_() : value));
        return copy;
    }

    @Override
    public String toString() {
        return this.tags.toString();
    }
}
