/*
 * Stand-in for the ANError class of Fast Android Networking (com.androidnetworking), which no
 * registry here serves: the error that ServerExecuteApi hands to a listener's onError when a
 * request fails.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
