/*
 * Suspending wrapper that only calls getCarConfigModel on the given view model.
 */
package app.buttons

import com.beltenor.omnienjoy.viewmodel.MainViewModel

suspend fun carConfigLoader(viewModel: MainViewModel) {
    viewModel.getCarConfigModel()
}
