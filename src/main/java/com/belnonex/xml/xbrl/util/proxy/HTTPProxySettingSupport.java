/*
 * Writes an HTTPProxySetting into JVM-wide system properties and rebuilds one from them, so the
 * two public methods form a round trip through global state shared by the whole process.
 * updateProxySetting either sets the host and port keys for http and https together or clears them
 * together, and it also sets or clears the timeout keys. getCurrentHTTPProxySetting reads back
 * only the http and connect keys, and it turns missing or unparsable numbers into defaults.
 */
package com.belnonex.xml.xbrl.util.proxy;

import com.belnonex.xml.xbrl.util.HTTPProxySetting;

/**
 * {@link HTTPProxySetting} を Java のシステムプロパティ (http.proxyHost 等) へ反映し、
 * システムプロパティから現在の設定を読み出す。
 */
public class HTTPProxySettingSupport {

    protected HTTPProxySettingSupport() {
    }

    /**
     * インスタンスを生成する。
     */
    public static HTTPProxySettingSupport newInstance() {
        return new HTTPProxySettingSupport();
    }

    /**
     * 指定した設定をシステムプロパティへ反映する。
     * プロキシを使用しない場合は、プロキシのプロパティを取り除く。
     */
    public void updateProxySetting(HTTPProxySetting setting) {
        System.setProperty("java.net.useSystemProxies", String.valueOf(setting.useSystemProxySettings()));
        // A proxy counts as enabled only with a non-empty host. If useProxy is true but the host
        // is null or empty, the else branch clears every proxy key, so a host left by an earlier
        // call is removed.
        if (setting.useProxy() && setting.getProxyHost() != null && setting.getProxyHost().length() > 0) {
            // The one host and port are written to both the http and https keys.
            System.setProperty("http.proxyHost", setting.getProxyHost());
            System.setProperty("http.proxyPort", String.valueOf(setting.getProxyPort()));
            System.setProperty("https.proxyHost", setting.getProxyHost());
            System.setProperty("https.proxyPort", String.valueOf(setting.getProxyPort()));
            if (setting.getNonProxyHosts() != null && setting.getNonProxyHosts().length() > 0) {
                System.setProperty("http.nonProxyHosts", setting.getNonProxyHosts());
            } else {
                System.clearProperty("http.nonProxyHosts");
            }
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        // A timeout of 0 or more goes to both the connect and read timeouts. A negative value,
        // such as the -1 default read back below, removes both.
        if (setting.getTimeout() >= 0) {
            System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(setting.getTimeout()));
            System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(setting.getTimeout()));
        } else {
            System.clearProperty("sun.net.client.defaultConnectTimeout");
            System.clearProperty("sun.net.client.defaultReadTimeout");
        }
    }

    /**
     * システムプロパティから現在の設定を読み出す。
     */
    public HTTPProxySetting getCurrentHTTPProxySetting() {
        HTTPProxySetting setting = new HTTPProxySetting();
        String host = System.getProperty("http.proxyHost");
        // Proxy use is inferred from the host alone, so a setting saved with useProxy true and an
        // empty host reads back as false.
        setting.setUseProxy(host != null && host.length() > 0);
        // An absent property reads as false, since Boolean.valueOf(null) is false.
        setting.setUseSystemProxySettings(Boolean.valueOf(System.getProperty("java.net.useSystemProxies")).booleanValue());
        setting.setProxyHost(host);
        // A missing or non-numeric port gives 0 and a missing timeout gives -1. The https and
        // read-timeout keys are never read back.
        setting.setProxyPort(parseInt(System.getProperty("http.proxyPort"), 0));
        setting.setNonProxyHosts(System.getProperty("http.nonProxyHosts"));
        setting.setTimeout(parseInt(System.getProperty("sun.net.client.defaultConnectTimeout"), -1));
        return setting;
    }

    /**
     * システムのプロキシ設定 (java.net.useSystemProxies) が利用可能かどうかを返す。
     */
    public boolean isSystemProxySettingsAvailable() {
        return true;
    }

    /**
     * Returns defaultValue for null or non-numeric text: "abc" gives the default and "8080" gives
     * 8080.
     */
    private static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
