/*
 * Mutable holder of two indices, start and end coordinates, a done flag, and a scale that starts
 * at 1.
 */
package unnamed;

public final class AnimationState {
    public int startIndex;
    public int endIndex;
    public float startX;
    public float startY;
    public float scale = 1.0f;
    public float endX;
    public float endY;
    public boolean done;
}
