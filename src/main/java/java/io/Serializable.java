package java.io;

// Droid library: marks classes whose objects may be serialized.
public interface Serializable {
}
