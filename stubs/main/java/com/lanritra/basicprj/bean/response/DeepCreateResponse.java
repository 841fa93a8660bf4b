/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.bean.response;

/** The order the host's server created before the channel pay. */
public class DeepCreateResponse {
    private String orderid;

    public DeepCreateResponse(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }
}
