/*
 * Request body carrying a single optional ad slot type as a nullable string, which starts null.
 */
package com.beltenor.omnienjoy.entity;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class QueryADEntity implements Serializable {
    public static final int $stable = 8;
    @Nullable
    private String slot_type;
    
    public QueryADEntity() {
    }
    
    @Nullable
    public final String getSlot_type() {
        return slot_type;
    }
    
    /**
     * No null check is made here, so null can be stored and returned.
     */
    public final void setSlot_type(@Nullable String slot_type) {
        this.slot_type = slot_type;
    }
}
