package com.beltenor.omnienjoy.utils

import android.app.Activity
import java.util.Stack

/** The stack of the app's view-based activities, so screens can be finished by class or all at once. */
class AppManager private constructor() {
    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishActivity(type: Class<*>) {
        activities.filter { it.javaClass == type }.forEach {
            activities.remove(it)
            it.finish()
        }
    }

    fun finishAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun get(): AppManager = instance

        @JvmStatic
        fun getInstance(): AppManager? = instance
    }
}
