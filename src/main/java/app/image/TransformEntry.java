/*
 * Immutable triple of source type, target type and Transformation, matched on both types by
 * DecoderRegistry.findTypes.
 */
package app.image;

public final class TransformEntry {
  public final Class sourceType;
  public final Class targetType;
  public final Transformation transformation;

  public TransformEntry(Class srcType, Class dstType, Transformation xform) {
    sourceType = srcType;
    targetType = dstType;
    transformation = xform;
  }
}
