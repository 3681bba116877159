/*
 * Declares two conversions: transform, given a TransformContext, and unwrap.
 */
package unnamed;

public interface Transformer {

	Object transform(TransformContext context, Object value);

	Object unwrap(Object data);
}
