package com.dalterex.libs.transport.model;

/** A device's network address: host (IP, may carry ":port") and the HTTP port. */
public class HostAddress {
    public String ipAddr;
    public int port;

    public String getHost() {
        return ipAddr;
    }

    public void setHost(String host) {
        this.ipAddr = host;
    }
}
