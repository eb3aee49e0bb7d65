/*
 * Holds the content to convert either as a ready Instance or as an XML Source, never both. Each
 * constructor rejects null and leaves the other field null, so callers tell the two forms apart by
 * which getter returns non-null.
 */
package com.belnonex.xml.xbrl.dm.source;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.xml.transform.Source;

/**
 * Mapping Processorでコンテンツ変換を行う際にコンテンツを指定するためのクラス<br/>
 * Instanceオブジェクトもしくはソースオブジェクトを保持します
 */
public class InstanceSource {

    /**
     * Null when the object was built from a Source.
     */
    private final Instance m_instance;
    /**
     * Null when the object was built from an Instance.
     */
    private final Source m_insSource;

    /**
     * インスタンスを指定してInstanceSourceオブジェクトを構築します
     * @param instance コンテンツを指定します
     * @throws java.lang.NullPointerException instanceに<code>null</code>が指定された場合
     */
    public InstanceSource(Instance instance) {
        // Rejecting null keeps the rule that exactly one of the two fields is set.
        if (instance == null) {
            throw new NullPointerException();
        }
        this.m_instance = instance;
        this.m_insSource = null;
    }

    /**
     * ソースを指定してInstanceSourceオブジェクトを構築します
     * @param source コンテンツを指定します
     * @throws java.lang.NullPointerException sourceに<code>null</code>が指定された場合
     */
    public InstanceSource(Source source) {
        if (source == null) {
            throw new NullPointerException();
        }
        this.m_instance = null;
        this.m_insSource = source;
    }

    /**
     * インスタンス・ソースのインスタンスを取得します
     * @return インスタンス・ソースのインスタンスを返します
     */
    public Instance getInstance() {
        return m_instance;
    }

    /**
     * インスタンス・ソースのソースを取得します
     * @return インスタンス・ソースのソースを返します
     */
    public Source getInstanceSource() {
        return m_insSource;
    }
}
