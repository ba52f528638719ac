/*
 * Outcome of starting control: code 1 means success and code 2 means failure.
 */
package com.beltenor.engine.entity;

public enum ControlState {
    CONTROL_START_SUCCESS(1),
    CONTROL_START_FAIL(2);

    private final int type;

    ControlState(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
