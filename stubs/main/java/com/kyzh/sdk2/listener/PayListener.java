/*
 * Stand-in for the channel's sign-in and pay SDK (com.kyzh.sdk2), which no registry serves. A plain local stand-in:
 * no server, no UI; pay always answers unpaid.
 */
package com.kyzh.sdk2.listener;

public interface PayListener {
    void success(String response);

    void error(String errmsg);
}
