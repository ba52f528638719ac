/*
 * Single-method contract that maps an input resource to an output resource.
 */
package app.image;

import m0.h;

import o0.D_2;

public interface Transformation {
    D_2 transform(D_2 input, h preference);
}
