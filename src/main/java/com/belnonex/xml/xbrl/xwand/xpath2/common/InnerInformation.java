/*
 * Holds the state that the XPath2 nodes built for one Instance share: the owning manager, the root
 * node, the schema corpus, type ids for xs:ID, xs:IDREF and xs:IDREFS, a namespace prefix map, the
 * base URI, and a SAX-based loader that turns DOM fragments into item sequences. It also keeps
 * synchronized caches that intern Name objects and atomic values, and that memoize schema lookups
 * of attributes and elements by namespace and local name. Atomic-value interning reads its switch
 * and string-length limit from the manager on each call, so changes made there take effect at
 * once.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPath2DMAceessUtilsForXWand;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.sax.LoadContext;
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XBRLSchema;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

public final class InnerInformation implements XBRLNamespaceURIs {

  public InnerInformation(Instance instance, XPath2DataModelManager manager, RootNode root) {
    this(instance, manager, root, null);
  }

  public InnerInformation(Instance instance, XPath2DataModelManager manager, RootNode root, SchemaCorpus corpus) {
    if (instance == null || manager == null || root == null) {
      throw new NullPointerException();
    }
    this.instance = instance;
    this.manager = manager;
    this.root = root;
    // The corpus must be settled first, because findTypeId on the next lines reads it through
    // getSchemaCorpus; when none is given, it is taken from the instance's taxonomy set or from
    // the global XBRL schema corpus.
    this.schemaCorpus = (corpus != null) ? corpus : this.findSchemaCorpus();
    this.idType = this.findTypeId("http://www.w3.org/2001/XMLSchema", "ID");
    this.idRefType = this.findTypeId("http://www.w3.org/2001/XMLSchema", "IDREF");
    this.idRefsType = this.findTypeId("http://www.w3.org/2001/XMLSchema", "IDREFS");
    this.namespacePrefixMap = new XPath2NamespacePrefixMapImpl(instance, this);
    this.baseURI = this.computeBaseURI();
    // If the parser or the builder cannot be created, the exception is only printed and one or
    // both fields stay null, so load then returns an empty iterator instead of failing.
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      SAXParser parser = factory.newSAXParser();
      this.xmlProcessor = new XMLProcessor(parser.getXMLReader());
      this.xdmBuilder = this.xmlProcessor.createXDMBuilder(new DefaultLoadContext(), this.schemaCorpus);
    }
    catch (SAXException ex) {
      ex.printStackTrace();
    }
    catch (ParserConfigurationException ex) {
      ex.printStackTrace();
    }
    this.nameMapWithNs = new HashMap();
    this.nameMapNoNs = new HashMap();
    this.internMap = new HashMap();
    this.attrSchemaNodeCache = new HashMap();
    this.elemSchemaNodeCache = new HashMap();
  }

  public Instance getInstance() {
    return this.instance;
  }

  public XPath2DataModelManager getXPath2DataModelManager() {
    return this.manager;
  }

  public RootNode getRoot() {
    return this.root;
  }

  public SchemaCorpus getSchemaCorpus() {
    return this.schemaCorpus;
  }

  public int getIdType() {
    return this.idType;
  }

  public int getIdRefType() {
    return this.idRefType;
  }

  public int getIdRefsType() {
    return this.idRefsType;
  }

  public NamespacePrefixMap getNamespacePrefixMap() {
    return this.namespacePrefixMap;
  }

  public URI getBaseURI() {
    return this.baseURI;
  }

  public SafeItemIterator load(Node item, DocumentFragment fragment) throws XPathException {
    // One processor and builder pair serves every call, so loads are serialized on a private lock
    // rather than on this object.
    synchronized(this.loadLock) {
      if (this.xmlProcessor != null && this.xdmBuilder != null) {
        return this.xmlProcessor.load(item, fragment, this.xdmBuilder);
      }
      return XPath2Utils.EMPTY_ITEM_ITERATOR;
    }
  }
  
  /**
   * Names that have a local part are interned, so equal names share one object; a null local part
   * gives a new, uncached Name on each call.
   */
  public Name createName(String namespace, String localPart, String prefix) {
    if (localPart != null) {
      if (namespace == null) {
        // non-namespaced element or attribute
        Name name;
        // Without a namespace the cache key is the local part alone, so the prefix from the first
        // call is kept: createName(null, "a", "p") followed by createName(null, "a", "q") returns
        // the Name with prefix p both times.
        synchronized (this.nameMapNoNs) {
          //interning for prevent memory fragment
          name = (Name)this.nameMapNoNs.get(localPart);
          if (name == null) {
            name = new XPath2NameImpl(null, localPart, prefix);
            this.nameMapNoNs.put(localPart, name);
          }
        }
        return name;
      }
      else {
        // namespaced element or attribute
        Name name;
        synchronized (this.nameMapWithNs) {
          //interning for prevent memory fragment
          String prefixKey = Utils.getNonNullString(prefix);
          Map nmapPrefix = (Map)this.nameMapWithNs.get(namespace);
          if (nmapPrefix == null) {
            nmapPrefix = new HashMap();
            this.nameMapWithNs.put(namespace, nmapPrefix);
          }
          Map nmapName = (Map)nmapPrefix.get(prefixKey);
          if (nmapName == null) {
            nmapName = new HashMap();
            nmapPrefix.put(prefixKey, nmapName);
          }
          name = (Name)nmapName.get(localPart);
          if (name == null) {
            name = new XPath2NameImpl(namespace, localPart, prefix);
            nmapName.put(localPart, name);
          }
        }
        return name;
      }
    }
    else {
      // no local part: not interned
      return new XPath2NameImpl(namespace, null, prefix);
    }
  }

  /**
   * The first value seen for a key is stored, and later equal values are swapped for it so that
   * repeats share one object. A value passes through unchanged when interning is off, when it is
   * null, when it belongs to another schema corpus, or when internKey yields no key.
   */
  public AtomicValue intern(AtomicValue value) {
    if (!this.manager.isInternAtomicValueEnabled() || value == null) {
      return value;
    }
    else if (value.getSchemaCorpus() != this.schemaCorpus) {
      // 別の SchemaCorpus の値は interning の対象ではない。
      return value;
    }
    final Object key = this.internKey(value);
    if (key == null) {
      return value;
    }
    synchronized (this.internMap) {
      AtomicValue internedValue = (AtomicValue)this.internMap.get(key);
      if (internedValue == null) {
        this.internMap.put(key, value);
      }
      else {
        // Different kinds of value can yield equal keys, such as a date-time and a string with the
        // same lexical form, so the stored value is returned only when both type ids match;
        // otherwise the caller's value is returned and the map keeps its first entry.
        if (value.getType() == internedValue.getType() && value.getXPathPrimTypeId() == internedValue.getXPathPrimTypeId()) {
          return internedValue;
        }
      }
    }
    return value;
  }

  private Object internKey(AtomicValue value) {
    Object key;
    // Numbers are keyed by their underlying value, date-times by their lexical string and strings
    // by themselves.
    if (value instanceof AtomicNumericValue) {
      key = XPath2DMAceessUtilsForXWand.getValue(value);
    }
    else if (value instanceof AtomicDateTimeValue) {
      key = value.getStringValue();
    }
    else if (value instanceof AtomicStringValue) {
      String str = value.getStringValue();
      int maxIndex = this.manager.getMaxStringLengthForInterning();
      // A negative limit means no limit, since the manager stores any negative as -1. With a limit
      // of 10, a 10-character string is interned, while an 11-character one gets a null key and is
      // returned as it is.
      if (str != null && maxIndex >= 0 && str.length() > maxIndex) {
        key = null;
      }
      else {
        key = str;
      }
    }
    else {
      // その他の型は interning の対象ではない。
      key = null;
    }
    return key;
  }

  /**
   * Returns the attribute declaration id for the name, or -1. Results are cached per namespace and
   * local name, misses included, so each pair scans the corpus at most once; the scan walks the
   * corpus schemas in order, and the first schema whose namespace declares the attribute wins.
   */
  public int getSchemaNodeForAttr(String namespace, String localName) {
    int ret = -1; // not found
    SchemaCorpus schemaCorpus = this.getSchemaCorpus();
    if (schemaCorpus == null) {
      return ret;
    }
    // The cache key uses a non-null form of the namespace, while the corpus is still queried with
    // the namespace as given.
    String namespaceKey = Utils.getNonNullString(namespace);
    synchronized (this.attrSchemaNodeCache) {
      Map map = (Map)this.attrSchemaNodeCache.get(namespaceKey);
      if (map == null) {
        map = new HashMap();
        this.attrSchemaNodeCache.put(namespaceKey, map);
      }
      Integer nodeId = (Integer)map.get(localName);
      if (nodeId == null) {
        int n = schemaCorpus.getSchemaCount();
        for (int i = 0; i < n; i++) {
          int schemaId = schemaCorpus.getSchema(i);
          int namespaceOfSchemaId = schemaCorpus.getNamespaceOfSchema(schemaId, namespace);
          if (namespaceOfSchemaId != -1) {  // found
            ret = schemaCorpus.getAttrOfNamespace(namespaceOfSchemaId, localName);
            if (ret != -1) { // found
              break;
            }
          }
        }
        // A miss is stored too, as the shared notFound Integer, so it is not scanned for again.
        map.put(localName, this.toCacheValue(ret));
      }
      else {
        ret = nodeId.intValue();
      }
    }
    return ret;
  }
  
  /**
   * Mirrors getSchemaNodeForAttr with its own cache, looking up element declarations instead of
   * attributes.
   */
  public int getSchemaNodeForElem(String namespace, String localName) {
    int ret = -1; // not found
    SchemaCorpus schemaCorpus = this.getSchemaCorpus();
    if (schemaCorpus == null) {
      return ret;
    }
    String namespaceKey = Utils.getNonNullString(namespace);
    synchronized (this.elemSchemaNodeCache) {
      Map map = (Map)this.elemSchemaNodeCache.get(namespaceKey);
      if (map == null) {
        map = new HashMap();
        this.elemSchemaNodeCache.put(namespaceKey, map);
      }
      Integer nodeId = (Integer)map.get(localName);
      if (nodeId == null) {
        int n = schemaCorpus.getSchemaCount();
        for (int i = 0; i < n; i++) {
          int schemaId = schemaCorpus.getSchema(i);
          int namespaceOfSchemaId = schemaCorpus.getNamespaceOfSchema(schemaId, namespace);
          if (namespaceOfSchemaId != -1) {  // found
            ret = schemaCorpus.getElemOfNamespace(namespaceOfSchemaId, localName);
            if (ret != -1) { // found
              break;
            }
          }
        }
        map.put(localName, this.toCacheValue(ret));
      }
      else {
        ret = nodeId.intValue();
      }
    }
    return ret;
  }

  /**
   * Every -1 result shares one Integer; other ids are boxed afresh.
   */
  private Integer toCacheValue(int index) {
    if (index == -1) {
      return InnerInformation.notFound;
    }
    return new Integer(index);
  }

  /**
   * Prefers the corpus of the taxonomy set related to the instance, and falls back to
   * XBRLSchema.getSchemaCorpus() when there is no such set or the set has no corpus.
   */
  private SchemaCorpus findSchemaCorpus() {
    Instance instance = this.getInstance();
    TaxonomySetImpl taxonomy = (instance != null) ? XBRLUtils.getRelatedTaxonomySet(instance) : null;
    SchemaCorpus corpus = (taxonomy != null) ? taxonomy.getSchemaCorpus() : null;
    if (corpus == null) {
      corpus = XBRLSchema.getSchemaCorpus();
    }
    return corpus;
  }

  /**
   * Uses the same first-match scan as the schema node lookups but without a cache; it runs only
   * from the constructor, once per type, and returns -1 when there is no corpus or no schema
   * declares the type.
   */
  private int findTypeId(String namespace, String name) {
    int typeId = -1; // undef
    SchemaCorpus schemaCorpus = this.getSchemaCorpus();
    if (schemaCorpus == null) {
      return typeId;
    }
    int n = schemaCorpus.getSchemaCount();
    for (int i = 0; i < n; i++) {
      int schemaId = schemaCorpus.getSchema(i);
      int namespaceOfSchemaId = schemaCorpus.getNamespaceOfSchema(schemaId, namespace);
      if (namespaceOfSchemaId != -1) {  // found
        typeId = schemaCorpus.getTypeOfNamespace(namespaceOfSchemaId, name);
        if (typeId != -1) { // found
          break;
        }
      }
    }
    return typeId;
  }

  /**
   * A base URI declared by the instance is resolved against the instance's system id; without one,
   * the system id itself is used.
   */
  private URI computeBaseURI() {
    Instance instance = this.getInstance();
    String baseURI = instance.getBaseURI();
    if (baseURI != null) {
      baseURI = Utils.toAbsoluteURIString(instance.getSystemId(), baseURI);
    }
    else {
      baseURI = instance.getSystemId();
    }
    return XPath2Utils.createURI(baseURI);
  }

  private final Instance instance;
  private final XPath2DataModelManager manager;
  private final RootNode root;
  private final SchemaCorpus schemaCorpus;
  private final int idType;
  private final int idRefType;
  private final int idRefsType;
  private final NamespacePrefixMap namespacePrefixMap;
  private final URI baseURI;

  /**
   * Not final because it is assigned inside the try block; it stays null when parser setup fails.
   */
  private XMLProcessor xmlProcessor;

  private XMLProcessor.XDMBuilder xdmBuilder;

  private final Object loadLock = new Object();

  private final Map nameMapWithNs;
  private final Map nameMapNoNs;
  private final Map internMap;
  private final Map attrSchemaNodeCache;
  private final Map elemSchemaNodeCache;

  /**
   * Shared boxed -1 that marks a cached lookup miss.
   */
  private static final Integer notFound = new Integer(-1);

  /**
   * Load context used by load, so that loaded fragments keep their comments and processing
   * instructions.
   */
  private static final class DefaultLoadContext extends LoadContext {

    private DefaultLoadContext() {
    }

    public boolean getIncludeComments() {
      return true;
    }

    public boolean getIncludeProcessingInstructions() {
      return true;
    }
  }
}
