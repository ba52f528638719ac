/*
 * Serializable class with no fields or methods of its own.
 */
package com.beltenor.igrsota.entity;

import java.io.Serializable;

public class CheckParams implements Serializable {
}
