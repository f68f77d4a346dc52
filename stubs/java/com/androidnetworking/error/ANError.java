// Small working replacement for Fast Android Networking's error: a non-2xx answer, an I/O error or
// a body that does not parse, or a cancelled request.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
