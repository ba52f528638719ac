/*
 * Kotlin one-argument predicate that binds one SpaceFile and tests each candidate against it with
 * an isSameFilePath helper, boxing the answer as Boolean. Variant 0 uses the ShareSpaceViewModel
 * helper and any other value the WallPictureViewModel one; a non-null candidate of another type
 * throws ClassCastException.
 */
package com.beltenor.omnienjoy.viewmodel;

import com.beltenor.omnienjoy.base.entity.SpaceFile;

import kotlin.jvm.functions.Function1;

public final class SpaceFileMatcher implements Function1 {
    public final int variant;
    public final SpaceFile file;

    public SpaceFileMatcher(SpaceFile file, int variant) {
        this.variant = variant;
        this.file = file;
    }

    @Override
    public final Object invoke(Object other) {
        boolean matched;
        switch (this.variant) {
            case 0:
                matched = ShareSpaceViewModel$handleFileDelete$newList$1.isSameFilePath(this.file, (SpaceFile) other);
                break;
            default:
                matched = WallPictureViewModel$handleFileDelete$newList$1.isSameFilePath(this.file, (SpaceFile) other);
                break;
        }
        return Boolean.valueOf(matched);
    }
}
