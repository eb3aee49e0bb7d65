package com.belnonex.xml.xbrl.util.property;

/**
 * ConfigPropertiesへ設定を保存し、ConfigPropertiesから設定を読み込むことができるオブジェクト。
 */
public interface Configurable {
    /**
     * ConfigPropertiesオブジェクトからの読み込みをおこなう。
     * @param properties ConfigPropertiesオブジェクト
     */
    void loadProperties(ConfigProperties properties);

    /**
     * ConfigPropertiesオブジェクトへの保存をおこなう。
     * @param properties ConfigPropertiesオブジェクト
     */
    void saveProperties(ConfigProperties properties);
}
