/*
 * Holds the proxy choices in fields. It copies them into the JVM-wide http.proxyHost and
 * http.proxyPort system properties only when updateProxySetting runs, so the setters alone change
 * nothing.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.util;

/**
 * HTTP のプロキシ設定。{@link #updateProxySetting()} で JVM のシステムプロパティ
 * (http.proxyHost, http.proxyPort) に反映する。
 */
public class HTTPProxySetting {

    private boolean useProxy;

    private String proxyHost;

    private int proxyPort;

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    /**
     * プロキシを使うなら設定し、使わないなら消す。
     */
    public void updateProxySetting() {
        if (useProxy) {
            // System.setProperty throws NullPointerException if proxyHost was never set. A
            // proxyPort that was never set is written as "0".
            System.setProperty("http.proxyHost", proxyHost);
            System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
