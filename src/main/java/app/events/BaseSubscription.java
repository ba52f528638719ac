/*
 * Empty abstract base type, extended here by CallbackSubscriber.
 */
package app.events;

public abstract class BaseSubscription {}
