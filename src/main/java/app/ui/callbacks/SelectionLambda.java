/*
 * Click callback that records a selection. Kind 0 sets the member type on a MemberViewModel,
 * stores the index and logs it. Kind 1 stores the index, maps it to a share-space file type and
 * scrolls only when the pager is on a different page. Each constructor fixes kind along with the
 * concrete types placed in viewModel and target, which invoke casts back.
 */
package app.ui.callbacks;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import app.theme.BaseViewModel;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.entity.ShareSpaceTypeEnum;
import com.beltenor.omnienjoy.entity.ProductTypeEntity;
import com.beltenor.omnienjoy.viewmodel.MemberViewModel;
import com.beltenor.omnienjoy.viewmodel.ShareSpaceViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionLambda implements Function0<Unit> {
    public final int kind;
    public final int index;
    public final BaseViewModel viewModel;
    /**
     * Holds a ProductTypeEntity for kind 0 and a PagerState for kind 1.
     */
    public final Object target;
    /**
     * Receives the index in both kinds, so composables reading it see the new selection.
     */
    public final MutableState selectedState;

    public SelectionLambda(
            int index,
            ShareSpaceViewModel viewModel,
            PagerState pagerState,
            MutableState selectedState
    ) {
        this.kind = 1;
        this.index = index;
        this.viewModel = viewModel;
        this.target = pagerState;
        this.selectedState = selectedState;
    }

    public SelectionLambda(
            MemberViewModel viewModel,
            ProductTypeEntity target,
            int index,
            MutableState selectedState
    ) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.target = target;
        this.index = index;
        this.selectedState = selectedState;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        int index = this.index;
        Object target = this.target;
        BaseViewModel viewModel = this.viewModel;
        MutableState selectedState = this.selectedState;

        switch ( kind ) {
            case 0:
                ((MemberViewModel) viewModel).setMemberType((ProductTypeEntity) target);
                selectedState.setValue(index);
                Logger2.d("_MemberActivity", "onClick index:" + index);
                break;

            default:
                selectedState.setValue(index);
                // Index 0 maps to picture, 1 to video and 2 to music. Any other index, such as 3
                // or -1, keeps the others type.
                ShareSpaceTypeEnum type = ShareSpaceTypeEnum.SPACE_FILE_TYPE_OTHERS;
                if (index == 0) {
                    type = ShareSpaceTypeEnum.SPACE_FILE_TYPE_PICTURE;
                } else if (index == 1) {
                    type = ShareSpaceTypeEnum.SPACE_FILE_TYPE_VIDEO;
                } else if (index == 2) {
                    type = ShareSpaceTypeEnum.SPACE_FILE_TYPE_MUSIC;
                }

                ShareSpaceViewModel shareSpaceViewModel = (ShareSpaceViewModel) viewModel;
                shareSpaceViewModel.setFileType(type);
                // Scrolling is requested through the view model, not the PagerState. For example,
                // index 1 with current page 1 updates the state and file type but does not scroll.
                if (((PagerState) target).getCurrentPage() != index) {
                    shareSpaceViewModel.scrollToPage(index);
                }
                break;
        }

        return Unit.INSTANCE;
    }
}
