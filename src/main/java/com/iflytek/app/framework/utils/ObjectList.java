/*
 * Keeps objects in an array that grows on demand. Slots [0, size) hold elements and every slot
 * from size on is null. The fields are protected, so subclasses must keep that rule.
 */
package com.iflytek.app.framework.utils;

/**
 * Descriptions: 可增长的对象数组
 */
public class ObjectList {
    private static final int DEFAULT_CAPACITY = 10;

    protected Object[] elements;
    protected int size;

    public ObjectList() {
        this(DEFAULT_CAPACITY);
    }

    public ObjectList(int capacity) {
        // A capacity of zero or less falls back to 10.
        elements = new Object[capacity > 0 ? capacity : DEFAULT_CAPACITY];
        size = 0;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return elements[index];
    }

    public void add(Object obj) {
        add(obj, size);
    }

    /**
     * 在指定位置插入对象
     */
    public void add(Object obj, int position) {
        // position == size is allowed and appends. Any other position shifts the tail right by
        // one.
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("position " + position + ", size " + size);
        }
        ensureCapacity(size + 1);
        System.arraycopy(elements, position, elements, position + 1, size - position);
        elements[position] = obj;
        size++;
    }

    public int indexOf(Object obj) {
        for (int i = 0; i < size; i++) {
            // Uses null-aware equals and returns the first match, or -1.
            if (obj == null ? elements[i] == null : obj.equals(elements[i])) {
                return i;
            }
        }
        return -1;
    }

    public Object remove(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        Object old = elements[index];
        int moved = size - index - 1;
        if (moved > 0) {
            System.arraycopy(elements, index + 1, elements, index, moved);
        }
        // Nulling the vacated last slot drops the stale reference and keeps the slots past size
        // null.
        elements[--size] = null;
        return old;
    }

    /**
     * Removes only the first equal element. A plain int argument selects the index overload; pass
     * a boxed Integer to remove by value.
     */
    public boolean remove(Object obj) {
        int i = indexOf(obj);
        if (i < 0) {
            return false;
        }
        remove(i);
        return true;
    }

    /**
     * Nulls the live slots but keeps the array's capacity.
     */
    public void clear() {
        for (int i = 0; i < size; i++) {
            elements[i] = null;
        }
        size = 0;
    }

    private void ensureCapacity(int min) {
        if (min > elements.length) {
            // Capacity doubles, e.g. 10 → 20. The max covers any min beyond double the current
            // length.
            int capacity = Math.max(elements.length * 2, min);
            Object[] grown = new Object[capacity];
            System.arraycopy(elements, 0, grown, 0, size);
            elements = grown;
        }
    }
}
