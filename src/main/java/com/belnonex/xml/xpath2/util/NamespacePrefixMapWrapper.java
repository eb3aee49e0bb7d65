package com.belnonex.xml.xpath2.util;

import com.belnonex.xml.xsc.NamespacePrefixMap;

/**
 *  XPath2.0 の NamespacePrefixMap を xsc の NamespacePrefixMap として扱うための Wrapper.
 *
 */
public class NamespacePrefixMapWrapper implements NamespacePrefixMap
{
    /**
     * Adapts the XPath 2.0 map to the xsc interface by delegation. Nothing is cached, so each call
     * reads the wrapped map.
     */
    private com.belnonex.xml.xpath2.dm.NamespacePrefixMap wrapped;

    /**
     *  ラップする NamespacePrefixMap を指定して構築します。
     *
     */
    public NamespacePrefixMapWrapper(com.belnonex.xml.xpath2.dm.NamespacePrefixMap wrapped)
    {
      // wrapped is not checked for null here. A null value fails only when a lookup is made.
      this.wrapped = wrapped;
    }

    /**
     * ラップしたマップの default Namespace URI を返します。
     * @return default Namespace URI
     */
    public String getDefaultNamespace()
    {
      return this.wrapped.getDefaultNamespace();
    }
    /**
     * ラップしたマップで Namespace Prefix に束縛された URI を返します。
     * @return URI
     */
    public String getNamespace(String prefix)
    {
      return this.wrapped.getNamespace(prefix);
    }
}
