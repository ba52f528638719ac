/*
 * Contract for items that expose a list, report whether it is empty, and build a KeyframeAnimation
 * from it.
 */
package app.render;

import app.animation.KeyframeAnimation;

import java.util.List;

public interface ItemSource {
    List getItems();

    KeyframeAnimation createNodeList();

    boolean isEmpty();
}
