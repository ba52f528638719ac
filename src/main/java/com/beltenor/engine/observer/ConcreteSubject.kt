/*
 * Broadcasts device events to registered observers through one lazily created shared instance.
 * update, addDevice and remove each store the device in data, then pass it to every observer's
 * update, add or remove callback. remove clears data afterwards. notifyObservers and getDevice
 * reread that stored device.
 */
package com.beltenor.engine.observer

import com.beltenor.engine.entity.Device

class ConcreteSubject : Subject<Device> {

    companion object {
        val instance: ConcreteSubject by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ConcreteSubject()
        }
    }

    /**
     * This list is unsynchronized and iterated directly, so registering or removing an observer
     * inside a callback throws ConcurrentModificationException.
     */
    private val observers = mutableListOf<Observer<Device>>()
    private var data: Device? = null
    override fun registerObserver(obj: Observer<Device>) {
        this.observers.add(obj)
    }

    override fun removeObserver(obj: Observer<Device>) {
        this.observers.remove(obj)
    }

    /**
     * Governance notifies the observer that the data has been updated
     */
    override fun notifyObservers() {
        for (o: Observer<Device> in observers) {
            o.update(data!!)
        }
    }

    /**
     * update data
     */
    fun update(device: Device) {
        this.data = device
        for (o: Observer<Device> in observers) {
            o.update(data!!)
        }
    }

    fun addDevice(device: Device) {
        this.data = device
        for (o: Observer<Device> in observers) {
            o.add(data!!)
        }
    }

    fun remove(device: Device) {
        this.data = device
        for (o: Observer<Device> in observers) {
            o.remove(data!!)
        }
        this.data = null
    }

    fun getDevice(): Device {
        // Throws NullPointerException when no device is stored, that is before the first update or
        // addDevice, or right after remove, and notifyObservers fails the same way.
        return data!!
    }
}
