/*
 * Turns an object into JSON text that a matching parser can read back.
 */
package ig.tetravex.android.components;

public interface JsonStringSerializable {
    String toJsonString();
}
