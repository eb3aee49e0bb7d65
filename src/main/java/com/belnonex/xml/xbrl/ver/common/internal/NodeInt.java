/*
 * Internal interface for versioning nodes. It exposes the inner-information holder, the build
 * options, three SchemaCorpus accessors (current, from and to), namespace prefix data, and the
 * node's integer index into the SchemaCorpus, which can be set or refreshed. XMLSchemaRefImpl
 * treats an index of -1 as having no corpus node.
 */
package com.belnonex.xml.xbrl.ver.common.internal;

import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * バージョニングシステム内部処理用のNode用拡張interface.<br>
 */
public interface NodeInt
{
    void init();

    /**
     * 内部情報を割り当てるためのオブジェクトを返します.<br>
     *
     * @return 内部情報を割り当てるためのオブジェクト
     */
    InnerInformation getInnerInformation();
    
    /**
     * バージョニングビルド実行時のオプションを返します.<br>
     *
     * @return バージョニングビルド実行時のオプション
     */
    VersioningOption getVersioningOption();
    
    SchemaCorpus getSchemaCorpus();

    SchemaCorpus getFromSchemaCorpus();

    SchemaCorpus getToSchemaCorpus();

    /**
     * この要素の対応するSchemaCorpus上の要素の情報のインデックスを返します.<br>
     * 
     * @return SchemaCorpus上のインデックス
     */
    int getSchemaNode();
    
    /**
     * この要素に対応するSchemaCorpus上の要素の情報のインデックスを設定します.
     * 
     * @param node SchemaCorpus上のインデックス
     */
    void setSchemaNode(int node);

    /**
     * SchemaCorpus上のインデックスを更新します.
     */
    void updateSchemaNode();

    NamespacePrefixMap getNamespacePrefixMap();

    String[] getNamespaceBindings();
}
