/*
 * Holds two fixed integer arrays of attribute identifiers, set once in a static initializer and
 * exposed as public constants that callers read by index.
 */
package attrs;

public final class AttrIds {
    public static final int[] themeAttrIds;
    public static final int[] layoutAttrIds;

    static {
        themeAttrIds = new int[]{2130969057, 2130969394};
        layoutAttrIds = new int[]{
                16842931,    // Index 0
                2130969067, // Index 1
                2130969068, // Index 2
                2130969069, // Index 3
                2130969114, // Index 4
                2130969123, // Index 5
                2130969124, // Index 6
        };
    }
}
