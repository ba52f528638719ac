/*
 * Asks the view model to query the member only when the login state reads true.
 */
package app.buttons

import androidx.compose.runtime.State
import com.beltenor.omnienjoy.viewmodel.MainViewModel

suspend fun MemberQueryEffect(viewModel: MainViewModel, isLoginState: State<Boolean>) {
    val isLogin = isLoginState.value
    if (isLogin) {
        viewModel.queryMember()
    }
}
