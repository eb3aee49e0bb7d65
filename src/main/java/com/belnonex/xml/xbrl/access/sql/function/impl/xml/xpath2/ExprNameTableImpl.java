package com.belnonex.xml.xbrl.access.sql.function.impl.xml.xpath2;

import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.util.NameTableImpl;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapImpl;

/**
 * Name table whose namespace prefix maps are all ExprNamespacePrefixMap instances, starting from
 * one shared empty map.
 */
public class ExprNameTableImpl extends NameTableImpl implements ExprNameTable {

  /**
   * Field initializers run after the superclass constructor, so the map is built against a fully
   * constructed table and exists before the constructor body uses it.
   */
  private final ExprNamespacePrefixMapImpl emptyMap =
    new ExprNamespacePrefixMapImpl(this);

  public ExprNameTableImpl() {
    super();
    // Registers the empty map in the inherited prefixMaps table, with the map as its own key.
    prefixMaps.put(emptyMap, emptyMap);
  }

  /**
   * Every derived map is made here, so it is an ExprNamespacePrefixMapImpl. The casts in the
   * nested class depend on that.
   */
  protected NamespacePrefixMapImpl createNamespacePrefixMap(
    String[] prefixes,
    String ns,
    String prefix)
  {
    return new ExprNamespacePrefixMapImpl(this, prefixes, ns, prefix);
  }

  /**
   * Each call on one table returns the same instance.
   */
  public ExprNamespacePrefixMap getEmptyExprNamespacePrefixMap() {
    return emptyMap;
  }

  public com.belnonex.xml.xpath2.dm.NamespacePrefixMap getEmptyNamespacePrefixMap() {
    return emptyMap;
  }

  private static final class ExprNamespacePrefixMapImpl
    extends NamespacePrefixMapImpl
    implements ExprNamespacePrefixMap
  {

    /**
     * Builds the map with no bindings.
     */
    ExprNamespacePrefixMapImpl(ExprNameTableImpl m_nameTable) {
      super(m_nameTable);
    }

    private ExprNamespacePrefixMapImpl(
      ExprNameTableImpl m_nameTable,
      String[] unbindPrefixes,
      String prefix,
      String ns)
    {
      super(m_nameTable, unbindPrefixes, prefix, ns);
    }

    public ExprNamespacePrefixMap unbind(String prefix) {
      return (ExprNamespacePrefixMap)_unbind(prefix);
    }

    public ExprNamespacePrefixMap bind(String prefix, String ns) {
      return (ExprNamespacePrefixMap)_bind(prefix, ns);
    }

    public ExprNamespacePrefixMap bindDefault(String ns) {
      return (ExprNamespacePrefixMap)_bindElementDefault(ns);
    }

    public ExprNamespacePrefixMap unbindDefault() {
      return (ExprNamespacePrefixMap)_unbindElementDefault();
    }

    public ExprNamespacePrefixMap bindFunctionDefault(String ns) {
      return (ExprNamespacePrefixMap)_bindFunctionDefault(ns);    }

    public ExprNamespacePrefixMap unbindFunctionDefault() {
      return (ExprNamespacePrefixMap)_unbindFunctionDefault();
    }

    public ExprNameTable getNameTable() {
      // The cast holds because both constructors accept only an ExprNameTableImpl.
      return (ExprNameTable)m_nameTable;
    }

  }

}
