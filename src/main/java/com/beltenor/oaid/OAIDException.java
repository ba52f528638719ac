/*
 * Unchecked exception that carries either a message or a wrapped cause.
 */
package com.beltenor.oaid;

public final class OAIDException extends RuntimeException {

    public OAIDException(String message) {
        super(message);
    }


    public OAIDException(Exception e) {
        super(e);
    }
}
