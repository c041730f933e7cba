/*
 * Holds a reader service's host and port with a changeable priority. The priority starts at
 * Integer.MAX_VALUE, so a server not yet checked ranks behind any checked one when smaller wins.
 */
package com.renletro.reader;

/**
 * 读卡服务的地址和优先级（网络检测的毫秒数，越小越优先）
 */
public class ReaderServerInfo {

    private final String host;
    private final int port;
    private int priority = Integer.MAX_VALUE;

    public ReaderServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public int priority() {
        return priority;
    }

    public void priority(int priority) {
        this.priority = priority;
    }
}
