/*
 * A no-argument click callback that stores its inputs in untyped fields. The two public
 * constructors fix the factory code, and invoke casts the fields back according to that code.
 */
package app.ui.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.beltenor.omnienjoy.entity.PermissionEntity
import com.beltenor.common.Logger2
import com.beltenor.omnienjoy.viewmodel.MainViewModel

/**
 * 列表条目的点击动作：
 * factory=0: 记录选中的下标并让对应条目获取焦点；
 * factory=1: 把点击的权限项交给 MainViewModel 处理。
 */
class ListItemAction private constructor(
    private val factory: Int,
    private val index: Int,
    private val list: Any,
    private val state: Any,
) : () -> Unit {

    /**
     * For factory 0, the list must hold a FocusRequester at index and the state must be an Int
     * state. The index is recorded before focus is requested.
     */
    constructor(index: Int, list: List<*>, state: MutableState<*>) : this(0, index, list, state)

    /**
     * Factory 1 keeps the entity in the list field and the view model in the state field.
     */
    constructor(entity: PermissionEntity, viewModel: MainViewModel, index: Int) : this(1, index, entity, viewModel)

    override fun invoke() {
        when (factory) {
            0 -> {
                val listState = state as MutableState<Int>
                listState.value = index
                ((list as List<*>)[index] as FocusRequester).requestFocus()
            }

            else -> {
                val item = list as PermissionEntity
                // The entity's toString is written to the debug log before the view model receives
                // the index and entity.
                Logger2.d("PermissionsDialog", "onClickItem:" + item)
                (state as MainViewModel).setApply(index, item)
            }
        }
    }

}
