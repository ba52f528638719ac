/*
 * Mutable holder for one step number and an x,y point, all ints starting at 0. toString prints
 * them as, for example, StepData(step=2, x=10, y=20). It has no equals or hashCode, so two
 * instances with the same values still count as different keys.
 */
package com.beltenor.omnienjoy.base.entity;

import org.jetbrains.annotations.NotNull;

public final class StepData {
    private int step;
    private int x;
    private int y;

    public StepData() {
    }

    public final int getStep() {
        return this.step;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final int getX() {
        return this.x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    @Override
    @NotNull
    public String toString() {
        return "StepData(step=" + this.step + ", x=" + this.x + ", y=" + this.y + ')';
    }
}
