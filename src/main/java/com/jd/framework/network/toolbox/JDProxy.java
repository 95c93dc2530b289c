package com.jd.framework.network.toolbox;

/**
 * A plain HTTP proxy for the network and image stacks.
 */
public class JDProxy {
    public String ip;
    /**
     * JDNetworkDefault treats zero or less as port 80.
     */
    public int port;

    public JDProxy(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
