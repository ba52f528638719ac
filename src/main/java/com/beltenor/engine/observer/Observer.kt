package com.beltenor.engine.observer

/**
 * Told by a [Subject] when one of its items is added, updated or removed.
 */
interface Observer<T> {
    fun update(data: T)

    fun add(data: T)

    fun remove(data: T)
}
