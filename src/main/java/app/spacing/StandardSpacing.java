/*
 * Nine shared StandardSpacing constants, from XS to XXXXXL, built through SpacingToken.
 */
package app.spacing;

public final class StandardSpacing extends SpacingToken {
    /**
     * Every constant passes the same value, 5, so the argument does not order them. Code must tell
     * them apart by which field it reads.
     */
    public static final StandardSpacing XS = new StandardSpacing(5);
    public static final StandardSpacing S = new StandardSpacing(5);
    public static final StandardSpacing M = new StandardSpacing(5);
    public static final StandardSpacing L = new StandardSpacing(5);
    public static final StandardSpacing XL = new StandardSpacing(5);
    public static final StandardSpacing XXL = new StandardSpacing(5);
    public static final StandardSpacing XXXL = new StandardSpacing(5);
    public static final StandardSpacing XXXXL = new StandardSpacing(5);
    public static final StandardSpacing XXXXXL = new StandardSpacing(5);

    public StandardSpacing(int value) {
        super(value);
    }
}
