/*
 * An immutable holder of a kind, two views or values, and a flag. Nothing here reads them.
 */
package holder;

/** Kind 29: the views of a brand logo row, its frame (first) and its image (second). */
public final class TaggedPair {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean tagged;

    public TaggedPair(int kind, Object first, Object second, boolean tagged) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.tagged = tagged;
    }
}
