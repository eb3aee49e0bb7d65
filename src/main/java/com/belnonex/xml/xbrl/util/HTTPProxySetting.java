/*
 * Holds HTTP proxy options as a bean and hands them to one static HTTPProxySettingSupport, created
 * when the class is initialised and shared by all instances. Setters only record values.
 * updateProxySetting passes the whole object to the support object, and getCurrentSetting asks it
 * for the settings now in effect. Each new instance asks the same support object whether system
 * proxy settings are available to pick its systemProxyEnabled default, so that default depends on
 * the environment.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.util.proxy.HTTPProxySettingSupport;

/**
 * HTTP通信に使うプロキシ設定を保持するJavaBeanです。<br>
 * プロキシ設定は、プロキシホスト・プロキシポートに加えて除外ホストを指定できます。<br>
 *
 */
public class HTTPProxySetting {

    // プロキシを有効にするかどうか。
    private boolean proxyEnabled = false;

    // システムのプロキシ設定を使うかどうか。
    // システムプロキシ設定が利用可能であれば、初期処理としてこのフラグをtrueとする。
    private boolean systemProxyEnabled = isSystemProxySettingsAvailable();

    // HTTPプロキシホスト。
    private String proxyHost;

    // プロキシを使わないホストの一覧。
    private String nonProxyHosts;

    // HTTPプロキシポート番号。
    private int proxyPort;

    /** HTTPの接続タイムアウト (デフォルトは-1) */
    private int timeout = -1;

    /**
     * Static, so it exists before any instance field initialiser calls
     * isSystemProxySettingsAvailable.
     */
    private static HTTPProxySettingSupport proxySupport = HTTPProxySettingSupport.newInstance();

    /**
     * HTTPプロキシを使用するか否かを取得する。
     * @return プロキシを使用するならtrue
     */
    public boolean useProxy() {
        return proxyEnabled;
    }
    
    /**
     * HTTPプロキシを使用するか否かを設定する。
     * @param useProxy プロキシを使用するならtrue
     */
    public void setUseProxy(boolean useProxy) {
        this.proxyEnabled = useProxy;
    }
    
    /**
     * システムのプロキシ設定を使うか否かの設定を取得する。
     *
     * @return システムプロキシを使用するならtrue
     */
    public boolean useSystemProxySettings() {
        return systemProxyEnabled;
    }
    
    /**
     * システムのプロキシ設定を使うか否かを設定する。
     *
     * @param useSystemProxy システムプロキシを使用するならtrue
     */
    public void setUseSystemProxySettings(boolean useSystemProxy) {
        this.systemProxyEnabled = useSystemProxy;
    }
    
    /**
     * HTTPプロキシホスト名を取得する。
     *
     * @return プロキシ使用時のHTTPプロキシのホスト名
     */
    public String getProxyHost() {
        return proxyHost;
    }
    
    /**
     * HTTPプロキシホスト名を設定する。
     *
     * @param proxyHost プロキシ使用時のHTTPプロキシのホスト名
     */
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * プロキシ使用時のHTTPプロキシのポートを取得する。
     *
     * @return プロキシ使用時のHTTPプロキシのポート
     */
    public int getProxyPort() {
        return proxyPort;
    }
    
    /**
     * プロキシ使用時のHTTPプロキシのポートを設定する。
     *
     * @param proxyPort プロキシ使用時のHTTPプロキシのポート
     */
    public void setProxyPort(int proxyPort) {
        // Stored without any range check.
        this.proxyPort = proxyPort;
    }
    
    /**
     * 非プロキシホストを取得する。<br>
     * 非プロキシホストとは、プロキシを通す必要がないホスト名称の集合である。
     *
     * @return プロキシを通さないホストの一覧
     */
    public String getNonProxyHosts() {
        return nonProxyHosts;
    }
    
    /**
     * 非プロキシホストを設定する。<br>
     * 非プロキシホストとは、プロキシを通す必要がないホスト名称の集合である。
     *
     * @param hosts プロキシを通さないホストの一覧
     */
    public void setNonProxyHosts(String hosts) {
        // Kept as one string, exactly as given, with no parsing here.
        this.nonProxyHosts = hosts;
    }

    /**
     * HTTP接続のタイムアウト時間を取得する。<br>
     * デフォルトは-1。
     *
     * @return タイムアウト時間
     */
    public int getTimeout() {
        return timeout;
    }
    
    /**
     * HTTP接続のタイムアウト時間を設定する。<br>
     * -1未満の値は-1として扱う。
     *
     * @param timeout タイムアウト時間
     */
    public void setTimeout(int timeout) {
        // Values below -1 are clamped: -5 is stored as -1, while 0 and positive values are kept as
        // given.
        if (timeout < -1) {
            timeout = -1;
        }
        this.timeout = timeout;
    }
    
    /**
     * プロキシ設定が変更された場合に呼出す。<br>
     * この設定を{@link HTTPProxySettingSupport}に反映する。
     */
    public void updateProxySetting() {
        // Call this after the setters; until then the changed values are not passed to the support
        // object.
        proxySupport.updateProxySetting(this);
    }
    
    /**
     * 現在のプロキシ設定を読込んだ{@link HTTPProxySetting}を取得する。
     *
     * @return プロキシ設定
     */
    public static HTTPProxySetting getCurrentSetting() {
        // Delegates to the shared support object, which builds the returned instance.
        return proxySupport.getCurrentHTTPProxySetting();
    }
    
    /**
     * システムのプロキシ設定が利用可能か調べる。
     *
     * @return システムのプロキシ設定が利用可能ならtrue
     */
    public static boolean isSystemProxySettingsAvailable() {
        return proxySupport.isSystemProxySettingsAvailable();
    }
}
