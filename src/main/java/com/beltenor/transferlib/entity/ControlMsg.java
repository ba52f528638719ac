/*
 * Mutable carrier that pairs an integer topic with a model held as JSON text.
 */
package com.beltenor.transferlib.entity;

public class ControlMsg {

    public int topic;
    public String modelJson;

}
