package com.belnonex.xml.xbrl.util;

/**
 * ブラウザの設定に使用するJavaBeanです。
 *
 */
public class BrowserSetting {

    /**
     * A plain holder with no checks. useBrowser starts false, the path and arguments start null,
     * and each setter stores its value unchanged.
     */
    private boolean useBrowser;
    private String browserPath;
    private String browserArgs;
    
    /**
     * ブラウザーの引数を返します。
     * @return ブラウザーの引数
     */
    public String getBrowserArgs() {
        return this.browserArgs;
    }
    
    /**
     * ブラウザーへのパスを返します。
     * @return ブラウザーへのパス
     */
    public String getBrowserPath() {
        return this.browserPath;
    }
    
    
    /**
     * ブラウザーを使用するかどうかを返します。
     * @return trueの場合はブラウザーを使用します。
     */
    public boolean isUseBrowser() {
        return this.useBrowser;
    }
    
    /**
     * ブラウザーの引数を設定します。
     * @param browserArgs ブラウザーの引数
     */
    public void setBrowserArgs(String browserArgs) {
        this.browserArgs = browserArgs;
    }
    
    /**
     * ブラウザーへのパスを設定します。
     * @param browserPath ブラウザーへのパス
     */
    public void setBrowserPath(String browserPath) {
        this.browserPath = browserPath;
    }

    /**
     * ブラウザーを使用するかどうかを設定します。
     * @param useBrowser trueの場合はブラウザーを使用します。
     */
    public void setUseBrowser(boolean useBrowser) {
        this.useBrowser = useBrowser;
    }
    
    
}
