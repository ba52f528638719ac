/*
 * Stateless Kotlin one-argument predicate whose variant picks the test: 0 casts the item to
 * FileDataEntity for ReceivedFileViewModel$delete$1$2.isEntityChecked, any other value casts it to
 * ProductTypeEntity for isTvOrPcProduct. The result is boxed as Boolean.
 */
package com.beltenor.omnienjoy.viewmodel;

import com.beltenor.base.entity.FileDataEntity;
import com.beltenor.omnienjoy.entity.ProductTypeEntity;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements Function1 {
    public final int variant;

    public PredicateAdapter(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object item) {
        boolean matched;
        switch (this.variant) {
            case 0:
                matched = ReceivedFileViewModel$delete$1$2.isEntityChecked((FileDataEntity) item);
                break;
            default:
                matched = MemberViewModel$queryMemberTypes$1.isTvOrPcProduct((ProductTypeEntity) item);
                break;
        }
        return Boolean.valueOf(matched);
    }
}
