package com.beltenor.engine.observer

/**
 * Holds the observers it notifies of changes to its items.
 */
interface Subject<T> {
    fun registerObserver(obj: Observer<T>)

    fun removeObserver(obj: Observer<T>)

    fun notifyObservers()
}
