/*
 * Supplies a name table whose namespace prefix maps implement the NamespacePrefixMap interface.
 * The two factory overrides build instances of a nested subclass, and a single empty map is
 * created at construction and handed out on every request for the empty map. The nested subclass
 * wraps each base binding operation and casts the result back to the interface type.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.util.NameTableImpl;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapImpl;

class SaxNameTable extends NameTableImpl implements NameTable
{
  private final NamespacePrefixMapImpl2 emptyPrefixMap;

  public SaxNameTable()
  {
    super();
    emptyPrefixMap = new NamespacePrefixMapImpl2(this);
    // The empty map is registered in the inherited prefixMaps table, keyed by itself, so the table
    // knows it like any map made later.
    prefixMaps.put(emptyPrefixMap, emptyPrefixMap);
  }

  protected NamespacePrefixMapImpl createNamespacePrefixMap()
  {
    return new NamespacePrefixMapImpl2(this);
  }

  protected NamespacePrefixMapImpl createNamespacePrefixMap(
    String[] mappings, String elementUri,
    String funcUri)
  {
    return new NamespacePrefixMapImpl2(this, mappings, elementUri, funcUri);
  }

  public NamespacePrefixMap getEmptyNamespacePrefixMap()
  {
    return emptyPrefixMap;
  }



  private static final class NamespacePrefixMapImpl2 extends
    NamespacePrefixMapImpl implements
    NamespacePrefixMap
  {
    NamespacePrefixMapImpl2(SaxNameTable names)
    {
      super(names);
    }

    private NamespacePrefixMapImpl2(SaxNameTable names, String[] mappings, String elementUri, String funcUri)
    {
      super(names, mappings, elementUri, funcUri);
    }

    /**
     * Each cast holds only while the base operations return maps that implement
     * NamespacePrefixMap, as the instances built by the factory overrides here do.
     */
    public NamespacePrefixMap unbind(String prefix)
    {
      return (NamespacePrefixMap)_unbind(prefix);
    }

    public NamespacePrefixMap bind(String prefix,String uri)
    {
      return (NamespacePrefixMap)_bind(prefix, uri);
    }

    public NamespacePrefixMap bindDefault(String uri)
    {
      return (NamespacePrefixMap)_bindElementDefault(uri);
    }

    public NamespacePrefixMap unbindDefault()
    {
      return (NamespacePrefixMap)_unbindElementDefault();
    }

    public NameTable getNameTable()
    {
      // The stored table is the SaxNameTable passed to the constructor, so this cast holds.
      return (NameTable)m_nameTable;
    }
  }

}
