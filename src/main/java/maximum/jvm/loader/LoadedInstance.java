package maximum.jvm.loader;

import java.util.Vector;

import maximum.jvm.Frame;
import maximum.jvm.HeapManager;
import maximum.jvm.ReferenceType;
import maximum.jvm.builtintypes.ObjectInstance;
import maximum.utility.Integers;

/**
 * The part of an object that a loaded class gives it: that class's instance fields. The parts of
 * one object share its reference id; the builtin part at the bottom (Object, or a builtin the
 * class extends, such as Throwable) ends the chain.
 */
public class LoadedInstance implements ReferenceType {
    final LoadedClass cls;
    final long[] fields;
    final ReferenceType sup;
    private final int id;
    private final int footprint;

    LoadedInstance(LoadedClass cls, int id, ReferenceType sup) {
        this.cls = cls;
        this.id = id;
        this.sup = sup;
        fields = new long[cls.instRef.length];
        footprint = cls.instBytes + (sup instanceof LoadedInstance ? sup.getFootprint() : 8);
    }

    /** The builtin part at the bottom of the chain. */
    ReferenceType tail() {
        ReferenceType p = sup;
        while (p instanceof LoadedInstance) {
            p = ((LoadedInstance) p).sup;
        }
        return p;
    }

    public int getFootprint() {
        return footprint;
    }

    public Vector getRefs() {
        Vector v = new Vector();
        for (LoadedInstance p = this; p != null; p = p.sup instanceof LoadedInstance ? (LoadedInstance) p.sup : null) {
            for (int i = 0; i < p.fields.length; i++) {
                if (p.cls.instRef[i] && p.fields[i] != 0) {
                    v.add(Integers.getInt((int) p.fields[i]));
                }
            }
        }
        if (tail() != ObjectInstance.PART) {
            v.add(Integers.getInt(tail().getRefId()));
        }
        return v;
    }

    /** Marks the references in the fields of every loaded part, and a builtin part of its own. */
    public void markRefs(HeapManager hm) {
        LoadedInstance p = this;
        while (true) {
            boolean[] r = p.cls.instRef;
            for (int i = 0; i < r.length; i++) {
                if (r[i]) {
                    hm.markWord((int) p.fields[i]);
                }
            }
            if (!(p.sup instanceof LoadedInstance)) {
                break;
            }
            p = (LoadedInstance) p.sup;
        }
        if (p.sup != ObjectInstance.PART) {
            hm.markWord(p.sup.getRefId());
        }
    }

    public int getRefId() {
        return id;
    }

    public String getQName() {
        return cls.name;
    }

    public int instanceOf(String name) {
        return cls.isA(name) ? 1 : 0;
    }

    public long getField(String name) {
        Integer i = cls.fieldSlot(name, false);
        return i != null ? fields[i.intValue()] : sup.getField(name);
    }

    public void setField(String name, long value) {
        Integer i = cls.fieldSlot(name, false);
        if (i != null) {
            fields[i.intValue()] = value;
        } else {
            sup.setField(name, value);
        }
    }

    public Frame callMethod(HeapManager hm, String key, int[] stack, int top, int words) {
        MethodInfo m = cls.virtual(key);
        if (m != null) {
            return new CodeFrame(hm, m, stack, top, words);
        }
        return tail().callMethod(hm, key, stack, top, words);
    }

    public ReferenceType getSuper() {
        return sup;
    }
}
