/*
 * Builds the permission rows for a screen. Every entry is marked open and carries the caller's per
 * flag, and gets a perType code by its position. When size is 2 the two entries get "1" and "3",
 * skipping "2". Any other size numbers them "1", "2", "3" in order. A size of 0 or less gives an
 * empty list.
 */
package com.beltenor.omnienjoy.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import com.beltenor.omnienjoy.entity.PermissionEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class PermissionDataUtil {
    public static final int $stable = 0;

    /**
     * Single shared instance; the private constructor below means callers reach getPermissionData
     * only through it.
     */
    @NotNull
    public static final PermissionDataUtil INSTANCE = new PermissionDataUtil();

    private PermissionDataUtil() {
    }

    /**
     * 获取权限数据
     */
    @NotNull
    public final ArrayList<PermissionEntity> getPermissionData(int size, boolean per) {

        ArrayList<PermissionEntity> list = new ArrayList<>();

        // The two-entry layout leaves out type "2": index 0 gets "1" and index 1 gets "3".
        if (size == 2) {
            for (int i = 0; i < size; i++) {
                PermissionEntity controlEntity = new PermissionEntity();
                controlEntity.setPer(per);
                controlEntity.setOpen(true);
                switch (i) {
                    case 0:
                        controlEntity.setPerType("1");
                        break;

                    case 1:
                        controlEntity.setPerType("3");
                        break;
                    default:
                        break;
                }
                list.add(controlEntity);
            }
        } else {
            // Types follow position. For example, size 4 gives "1", "2", "3", and a fourth entry
            // that reaches the default branch with no perType set.
            for (int i = 0; i < size; i++) {
                PermissionEntity controlEntity = new PermissionEntity();
                controlEntity.setPer(per);
                controlEntity.setOpen(true);
                switch (i) {
                    case 0:
                        controlEntity.setPerType("1");
                        break;
                    case 1:
                        controlEntity.setPerType("2");
                        break;
                    case 2:
                        controlEntity.setPerType("3");
                        break;
                    default:
                        break;
                }
                list.add(controlEntity);
            }
        }
        return list;
    }
}
