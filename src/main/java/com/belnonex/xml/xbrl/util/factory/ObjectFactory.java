package com.belnonex.xml.xbrl.util.factory;

/**
 * ObjectPool に貯めるオブジェクトを生成する。
 */
public interface ObjectFactory {
    /**
     * 新しいオブジェクトを生成する。
     */
    Object createObject();
}
