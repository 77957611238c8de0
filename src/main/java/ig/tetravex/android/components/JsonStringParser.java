/*
 * Rebuilds an object of type T from its JSON text form.
 */
package ig.tetravex.android.components;

public interface JsonStringParser<T> {
    T parseJsonString(String str);
}
