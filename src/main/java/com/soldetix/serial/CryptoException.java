/*
 * Unchecked wrapper carrying a failed crypto or encoding call as its cause.
 */
package com.soldetix.serial;

public class CryptoException extends RuntimeException{
    public CryptoException(Throwable throwable) {
        super(throwable);
    }
}
