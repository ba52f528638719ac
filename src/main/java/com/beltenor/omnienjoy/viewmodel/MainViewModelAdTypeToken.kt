/*
 * Captures List<LocalAdEntity> as a Gson type for deserializing ad lists.
 */
package com.beltenor.omnienjoy.viewmodel

import com.google.gson.reflect.TypeToken
import com.beltenor.omnienjoy.entity.LocalAdEntity

class MainViewModelAdTypeToken : TypeToken<List<LocalAdEntity>>()
