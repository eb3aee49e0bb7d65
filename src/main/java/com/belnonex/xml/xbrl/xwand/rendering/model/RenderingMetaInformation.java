package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCDefinition;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;

/**
 * Read-only metadata. Document roots, TOC definitions and isolated TOC items are each indexed from
 * 0 to below their count.
 */
public interface RenderingMetaInformation {
    
    public DocumentRootList getDocumentRoot();
    
    /**
     * 目次ノード定義の数を返す.
     * @return 目次ノード定義の数
     */
    public int getTOCDefinitionCount();
    
    /**
     * 目次ノード定義を返す.
     * @return 目次ノード定義
     * @param index 0 オリジン
     */
    public TOCDefinition getTOCDefinition(int index);

    /**
     * 孤立目次ノードの数を返す.
     * @return 孤立目次ノードの数
     */
    public int getIsolatedTOCItemCount();
    
    /**
     * 孤立目次ノードを返す.
     * @param index 0 オリジン
     */
    public TOCItem getIsolatedTOCItem(int index);
}
