/*
 * Growable array of objects with public storage and count, used as a stack via addElement and pop
 * and as a list with index access. Slots past used may still hold old references, since pop, clear
 * and removals do not null vacated slots.
 */
package maximum.utility;

import java.io.Serializable;

public class FastVector implements Serializable {

    public Object[] array;
    final int initial = 16;
    public int used;

    public FastVector(int i) {
        array = new Object[i];
        used = 0;
    }

    public FastVector() {
        array = new Object[initial];
        used = 0;
    }

    /* Miscellaneous & convenience */
    public final Object pop() {
        // Returns null on empty, so a stored null and an empty vector look the same.
        if (used > 0) {
            return array[--used];
        } else {
            return null;
        }
    }

    public int capacity() {
        return array.length;
    }

    /**
     * Returns the index the element was stored at.
     */
    public int addElement(Object o) {
        extend();
        array[used] = o;
        return used++;
    }

    /**
     * Doubles capacity until it exceeds used, copying existing elements; with 16 slots all used,
     * the array grows to 32.
     */
    public final void extend() {
        if (used >= array.length) {
            int bigger = array.length;
            for (; used >= bigger; bigger <<= 1) {
                ;
            }
            Object[] tmp = new Object[bigger];
            for (int i = 0; i < used; ++i) {
                tmp[i] = array[i];
            }
            array = tmp;
        }
    }

    public final int size() {
        return used;
    }

    /**
     * Growing past capacity allocates a fresh array without copying, so earlier elements are lost;
     * shrinking keeps the array and just moves the count.
     */
    public final void setSize(int i) {
        if (array.length < i) {
            array = new Object[i];
        }
        used = i;
    }

    public final void clear() {
        used = 0;
    }

    public final Object elementAt(int n) {
        return array[n];
    }

    public final void setElementAt(int n, Object o) {
        array[n] = o;
    }

    public final Object firstElement() {
        if (used > 0) {
            return array[0];
        } else {
            return null;
        }
    }

    public final Object lastElement() {
        if (used > 0) {
            return array[used - 1];
        } else {
            return null;
        }
    }

    /**
     * Removes the first element, shifting the rest left.
     */
    public final void removeElement() {
        removeElementAt(0);
    }

    public final void removeElement(Object o) {
        int i;
        for (i = 0; i < used; ++i) {
            if (array[i] == o) {
                removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Matches by identity, not equals.
     */
    public final int indexOf(Object o) {
        for (int i = 0; i < used; ++i) {
            if (array[i] == o) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOf(Object o, int k) {
        for (int i = k; i < used; ++i) {
            if (array[i] == o) {
                return i;
            }
        }
        return -1;
    }

    public final void removeElementAt(int k) {
        for (int i = k; i < used - 1; ++i) {
            array[i] = array[i + 1];
        }
        --used;
    }

    /**
     * Makes room first, then shifts elements from k onward one slot right.
     */
    public final void insertElementAt(Object o, int k) {
        extend();
        int i;
        for (i = used; i > k; --i) {
            array[i] = array[i - 1];
        }
        array[k] = o;
        ++used;
    }
}
