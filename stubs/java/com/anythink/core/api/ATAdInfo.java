package com.anythink.core.api;

/** Part of the AnyThink ad SDK stand-in: which ad was shown, clicked or closed. */
public class ATAdInfo {
    private final String id;

    public ATAdInfo(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ATAdInfo{id=" + id + "}";
    }
}
