// Stand-in for the PAX POS SDK's PiccException (com.pax.api): the error of a contactless-reader call.
package com.pax.api;

public class PiccException extends Exception {

    public int exceptionCode;

    public PiccException(int exceptionCode) {
        super("picc error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }
}
