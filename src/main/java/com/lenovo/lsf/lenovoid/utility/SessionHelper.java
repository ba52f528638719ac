package com.lenovo.lsf.lenovoid.utility;

/** A sign-in answer handed back to the calling app: the service ticket, its lifetime and the outcome. */
public class SessionHelper {
    public String st;
    public String ttl;
    public boolean ret;
}
