/*
 * Routes trace, debug, info, warn and error calls to a wrapped g_2 delegate. Each level uses one
 * Level constant: trace Level.i, debug Level.h, info Level.g, warn Level.f and error Level.e. The
 * fixed class-name string goes to delegate.g as the first argument. Formatted variants first make
 * the same delegate call as the matching isXxxEnabled method. If it passes, they build a c7.a_2
 * through one of d's methods and pass its a and b fields as message and throwable. Plain and
 * throwable variants forward with no check.
 */
package org.slf4j.impl;

import e7.a_2;

import m2.d;

import org.apache.log4j.Level;
import org.slf4j.helpers.MarkerIgnoringBase;

import p6.g_2;

public final class Reload4jLoggerAdapter extends MarkerIgnoringBase implements a_2 {
    /**
     * Marked transient, so Java serialization of the adapter skips it; every logging call goes
     * through it.
     */
    public final transient g_2 delegate;

    public Reload4jLoggerAdapter(g_2 delegate) {
        this.delegate = delegate;
        // Copies the delegate's a field into the inherited field a.
        this.a = delegate.a;
    }

    /**
     * Maps numeric codes to Level constants: 0 to Level.i, 10 to Level.h, 20 to Level.g, 30 to
     * Level.f and 40 to Level.e. Any other number, such as 25, throws IllegalStateException before
     * the delegate is called. Unlike the other methods, this one lets the caller choose fqcn.
     */
    public final void a(String fqcn, int level_int, String msg, Throwable t) {
        Level level;
        switch (level_int) {
            case 0 -> level = Level.i;
            case 10 -> level = Level.h;
            case 20 -> level = Level.g;
            case 30 -> level = Level.f;
            case 40 -> level = Level.e;
            default -> throw new IllegalStateException("Level number " + level_int + " is not recognized.");
        }

        this.delegate.g(fqcn, level, msg, t);
    }

    /**
     * Trace, debug and info are checked with k, d and f; warn and error use e with their Level
     * constant, and the formatted methods below repeat these same calls.
     */
    public final boolean isTraceEnabled() {
        return this.delegate.k();
    }

    public final boolean isDebugEnabled() {
        return this.delegate.d();
    }

    public final boolean isInfoEnabled() {
        return this.delegate.f();
    }

    public final boolean isWarnEnabled() {
        return this.delegate.e(Level.f);
    }

    public final boolean isErrorEnabled() {
        return this.delegate.e(Level.e);
    }

    /**
     * Single-message overloads forward at once with a null throwable and make no enabled check
     * here.
     */
    public final void trace(String msg) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.i, msg, (Throwable) null);
    }

    /**
     * d.g takes the argument before the format, and it is called only after isTraceEnabled passes,
     * so a failed check skips it.
     */
    public final void trace(String format, Object arg) {
        if (this.isTraceEnabled()) {
            c7.a_2 m = d.g(arg, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.i, m.a, m.b);
        }

    }

    /**
     * The two-argument form passes both arguments ahead of the format to d.f.
     */
    public final void trace(String format, Object arg1, Object arg2) {
        if (this.isTraceEnabled()) {
            c7.a_2 m = d.f(arg1, arg2, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.i, m.a, m.b);
        }

    }

    /**
     * The varargs form passes the format first to d.a, unlike the one- and two-argument forms.
     */
    public final void trace(String format, Object... arguments) {
        if (this.isTraceEnabled()) {
            c7.a_2 m = d.a(format, arguments);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.i, m.a, m.b);
        }

    }

    /**
     * Throwable overloads forward msg and t unchanged, without a check.
     */
    public final void trace(String msg, Throwable t) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.i, msg, t);
    }

    public final void debug(String msg) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.h, msg, (Throwable) null);
    }

    /**
     * Debug methods call delegate.d() directly, the same call isDebugEnabled makes.
     */
    public final void debug(String format, Object arg) {
        if (this.delegate.d()) {
            c7.a_2 m = d.g(arg, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.h, m.a, m.b);
        }

    }

    public final void debug(String format, Object arg1, Object arg2) {
        if (this.delegate.d()) {
            c7.a_2 m = d.f(arg1, arg2, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.h, m.a, m.b);
        }

    }

    public final void debug(String format, Object... arguments) {
        if (this.delegate.d()) {
            c7.a_2 m = d.a(format, arguments);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.h, m.a, m.b);
        }

    }

    public final void debug(String msg, Throwable t) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.h, msg, t);
    }

    public final void info(String msg) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.g, msg, (Throwable) null);
    }

    /**
     * Info methods call delegate.f() directly, the same call isInfoEnabled makes.
     */
    public final void info(String format, Object arg) {
        if (this.delegate.f()) {
            c7.a_2 m = d.g(arg, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.g, m.a, m.b);
        }

    }

    public final void info(String format, Object arg1, Object arg2) {
        if (this.delegate.f()) {
            c7.a_2 m = d.f(arg1, arg2, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.g, m.a, m.b);
        }

    }

    public final void info(String format, Object... arguments) {
        if (this.delegate.f()) {
            c7.a_2 m = d.a(format, arguments);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.g, m.a, m.b);
        }

    }

    public final void info(String msg, Throwable t) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.g, msg, t);
    }

    public final void warn(String msg) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.f, msg, (Throwable) null);
    }

    /**
     * Warn methods test e(Level.f), the same Level they then pass to g.
     */
    public final void warn(String format, Object arg) {
        if (this.delegate.e(Level.f)) {
            c7.a_2 m = d.g(arg, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.f, m.a, m.b);
        }

    }

    public final void warn(String format, Object arg1, Object arg2) {
        if (this.delegate.e(Level.f)) {
            c7.a_2 m = d.f(arg1, arg2, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.f, m.a, m.b);
        }

    }

    public final void warn(String format, Object... arguments) {
        if (this.delegate.e(Level.f)) {
            c7.a_2 m = d.a(format, arguments);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.f, m.a, m.b);
        }

    }

    public final void warn(String msg, Throwable t) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.f, msg, t);
    }

    public final void error(String msg) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.e, msg, (Throwable) null);
    }

    /**
     * Error methods test e(Level.e), matching the Level passed to g.
     */
    public final void error(String format, Object arg) {
        if (this.delegate.e(Level.e)) {
            c7.a_2 m = d.g(arg, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.e, m.a, m.b);
        }

    }

    public final void error(String format, Object arg1, Object arg2) {
        if (this.delegate.e(Level.e)) {
            c7.a_2 m = d.f(arg1, arg2, format);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.e, m.a, m.b);
        }

    }

    public final void error(String format, Object... arguments) {
        if (this.delegate.e(Level.e)) {
            c7.a_2 m = d.a(format, arguments);
            this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.e, m.a, m.b);
        }

    }

    /**
     * Uses the same class-name constant as every other overload here.
     */
    public final void error(String msg, Throwable t) {
        this.delegate.g("org.slf4j.impl.Reload4jLoggerAdapter", Level.e, msg, t);
    }
}
