/*
 * Declares a root element standing for one or more XBRL instances: besides the tree operations
 * inherited from InstanceElement, it exposes the contexts, units, taxonomy set, system id and
 * namespace prefix lookup, plus a count of the instances held and access to them by index.
 */
package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * {@link Instance} に対して、複数のInstanceを保持する機能を追加したもの。<br>
 *
 */

public interface RootInstanceElement extends InstanceElement
{
    /**
     * @return ContextList の実装を返す。
     * @see Instance#getContexts()
     */
    public abstract ContextList getContexts();
    /**
     * @return UnitList の実装を返す。
     * @see Instance#getUnits()
     */
    public abstract UnitList getUnits();
    /**
     * @return {@link TaxonomySet} の実装を返す。
     * @see Instance#getTaxonomySet()
     */
    public abstract TaxonomySet getTaxonomySet();

    public abstract String getSystemId();

    public abstract String getNamespacePrefix(String nsuri);
    
    /**
     * SingleInstanceRootInstanceElement reports 1 here, and NormalizedRootInstanceElement passes
     * through the wrapped root's count.
     */
    public abstract int getInstanceCount();
    public abstract Instance getInstance(int i);

}
