/*
 * Kotlin one-argument predicate that holds one item and tests each candidate against it, boxing
 * the answer as Boolean for collection calls such as filtering. Variant 0 treats the item as
 * ReceivedFileViewModel.SaveResults and the candidate as a FileDataEntity; any other variant
 * compares two WebLinkEntity values.
 */
package com.beltenor.omnienjoy.viewmodel;

import com.beltenor.base.entity.FileDataEntity;
import com.beltenor.base.entity.WebLinkEntity;

import kotlin.jvm.functions.Function1;

public final class PairedPredicate implements Function1 {
    public final int variant;
    public final Object item;

    public PairedPredicate(Object item, int variant) {
        this.variant = variant;
        this.item = item;
    }

    @Override
    public final Object invoke(Object other) {
        boolean matched;
        switch (this.variant) {
            case 0:
                matched = ReceivedFileViewModel$updateUIAfterSave$2.isEntitySaved((ReceivedFileViewModel.SaveResults) this.item, (FileDataEntity) other);
                break;
            default:
                matched = WebpageViewModel$onDelete$1.isSameLink((WebLinkEntity) this.item, (WebLinkEntity) other);
                break;
        }
        return Boolean.valueOf(matched);
    }
}
