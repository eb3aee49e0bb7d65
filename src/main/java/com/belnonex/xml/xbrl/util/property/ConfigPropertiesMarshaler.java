package com.belnonex.xml.xbrl.util.property;

/**
 * ConfigProperties を外部表現へ書き出し、外部表現から読み込む。
 */
public interface ConfigPropertiesMarshaler {
    /**
     * ConfigProperties を書き出す。
     * @param props ConfigProperties
     * @throws MarshalException 書き出しに失敗した場合
     */
    void marshal(ConfigProperties props) throws MarshalException;

    /**
     * ConfigProperties を読み込む。
     * @return 読み込んだ ConfigProperties
     * @throws MarshalException 読み込みに失敗した場合
     */
    ConfigProperties unmarshal() throws MarshalException;
}
