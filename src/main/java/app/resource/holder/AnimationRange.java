/*
 * Holds start and end values for enter and exit animations.
 */
package app.resource.holder;

// 进入和退出动画资源
public final class AnimationRange {
    public int enterStart;
    public int enterEnd;
    public int exitStart;
    public int exitEnd;
}
