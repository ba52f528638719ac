/*
 * Size-change callback that stores a measured height in MainViewModel. Kind 0 logs the width and
 * height and saves the height as the file assistant height, while any other kind saves it as the
 * top bar height. The width is only ever logged and never stored.
 */
package app.buttons;

import androidx.compose.ui.unit.IntSize;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.viewmodel.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SizeChangedCallback implements Function1<IntSize, Unit> {
    public final int kind;
    public final MainViewModel viewModel;

    public SizeChangedCallback(MainViewModel model, int kind) {
        this.kind = kind;
        this.viewModel = model;
    }

    @Override
    public final Unit invoke(IntSize p1) {
        int kind = this.kind;
        IntSize size = p1;
        // The packed size keeps the width in the upper 32 bits and the height in the lower 32 bits.
        switch (kind) {
            case 0:
                {
                    // Example: a size of 1080 by 300 logs "FileAssistantView
                    // width:1080,height:300" and then stores 300.
                    int width = MainViewKtKt.intSizeWidth(size);
                    int height = MainViewKtKt.intSizeHeight(size);
                    Logger2.d("ControlView", "FileAssistantView width:" + width + ",height:" + height);
                    MainViewModel viewModel = this.viewModel;
                    int height1 = MainViewKtKt.intSizeHeight(size);
                    viewModel.setFileAssistantHeight(height1);
                    break;
                }
            default:
                {
                    // This path writes no log and only stores the height.
                    MainViewModel viewModel = this.viewModel;
                    int height2 = MainViewKtKt.intSizeHeight(size);
                    viewModel.setTopBarHeight(height2);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
