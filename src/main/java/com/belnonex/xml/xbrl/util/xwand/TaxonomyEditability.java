/*
 * Tracks which taxonomy schemas and linkbases may be edited, and which of them are targets for new
 * content, keyed by a Class so that different kinds of content can have different targets. A
 * document is editable when its owner taxonomy set was never registered here, or when it was
 * explicitly added as editable. Registering one document of a set makes every unlisted document of
 * that set read-only. Targets are accepted only while editable, and removing editability also
 * drops the document from every target list. Class lookups prefer the most specific registered
 * class assignable from the requested one, and linkbase lookups fall back to the editable
 * linkbases of the target schemas.
 */
package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaxonomyEditability implements Serializable {

  // Members
  private Set m_editableSchemaSet;
  /**
   * Linkbases explicitly marked editable; a remote linkbase only enters while m_remFileEditable is
   * true.
   */
  private Set m_editableLinkbaseSet;
  /**
   * Maps a Class to the list of target schemas added for exactly that class.
   */
  private Map m_classToTargetSchemaListMap;
  /**
   * Maps a Class to a Map from a key such as "3" or "3_en" (linkbase type, plus "_" and a language
   * when one is given) to a list of target linkbases.
   */
  private Map m_classToTargetLinkbaseListMapMap;
  /**
   * Owner taxonomy sets of every document passed to addEditableSchema or addEditableLinkbase;
   * membership switches isEditable from the default true to an explicit check. Only clear shrinks
   * it, never a removal.
   */
  private Set m_taxonomySetSet;
  private Comparator m_comparator;

  /**
   * When false, addEditableLinkbase rejects linkbases whose system id is not a local file.
   */
  private boolean m_remFileEditable;

  public boolean isRemoteFileEditable(){
    return m_remFileEditable;
  }

  /**
   * Turning the flag off also drops remote linkbases already marked editable, together with their
   * target entries; turning it on does not restore linkbases rejected earlier.
   */
  public void setRemoteFileEditable(boolean editable){
    m_remFileEditable = editable;
    if(! m_remFileEditable){
      // Iterates over a copy because removeEditableLinkbase removes from m_editableLinkbaseSet,
      // which would break iteration over the set itself.
      List editableLinkbaseList = new ArrayList(m_editableLinkbaseSet);
      Linkbase linkbase;

      for(int i=0, l=editableLinkbaseList.size(); i < l; ++i){
        linkbase = (Linkbase)editableLinkbaseList.get(i);

        if(isRemoteFile(linkbase))
          removeEditableLinkbase(linkbase);
      }
    }
  }

  /**
   * Marks the root schema and the linkbases it returns for types 0 through 5 as editable; no other
   * types are visited.
   */
  public void addEditableTaxonomy(XMLSchema rootSchema){
    XBRLDocumentList linkbaseList;
    Linkbase linkbase;

    addEditableSchema(rootSchema);
    for(short i=0; i <= 5; ++i){
      linkbaseList = rootSchema.getLinkbases(i);
      for(int j=0, l=linkbaseList.size(); j < l; ++j){
        linkbase = (Linkbase)linkbaseList.get(j);
        addEditableLinkbase(linkbase);
      }
    }
  }

  /**
   * The result reflects only membership in the editable sets, since the nested target removals'
   * results are discarded.
   */
  public boolean removeEditableTaxonomy(XMLSchema rootSchema){
    boolean ret = true;
    XBRLDocumentList linkbaseList;
    Linkbase linkbase;

    ret &= removeEditableSchema(rootSchema);
    for(short i=0; i <= 5; ++i){
      linkbaseList = rootSchema.getLinkbases(i);
      for(int j=0, l=linkbaseList.size(); j < l; ++j){
        linkbase = (Linkbase)linkbaseList.get(j);
        ret &= removeEditableLinkbase(linkbase);
      }
    }

    return ret;
  }

  public void addEditableSchema(XMLSchema schema){
    // Registering the taxonomy set makes every other schema and linkbase of that set non-editable
    // until it is added too.
    m_taxonomySetSet.add(schema.getOwnerTaxonomySet());
    m_editableSchemaSet.add(schema);
  }

  public boolean removeEditableSchema(XMLSchema schema){
    // Target lists are purged first so that a schema that is no longer editable is never returned
    // as a target.
    removeTargetSchema(schema);
    return m_editableSchemaSet.remove(schema);
  }

  public void addEditableLinkbase(Linkbase linkbase){
    // The set is registered even when the linkbase is then rejected as remote, so such a linkbase
    // becomes non-editable instead of staying editable by default.
    m_taxonomySetSet.add(linkbase.getOwnerTaxonomySet());

    if(m_remFileEditable || ! isRemoteFile(linkbase))
      m_editableLinkbaseSet.add(linkbase);
  }

  public boolean removeEditableLinkbase(Linkbase linkbase){
    removeTargetLinkbase(linkbase);
    return m_editableLinkbaseSet.remove(linkbase);
  }


  public void addTargetTaxonomy(XMLSchema rootSchema){
    XBRLDocumentList linkbaseList;
    Linkbase linkbase;

    addTargetSchema(rootSchema);
    for(short i=0; i <= 5; ++i){
      linkbaseList = rootSchema.getLinkbases(i);
      for(int j=0, l=linkbaseList.size(); j < l; ++j){
        linkbase = (Linkbase)linkbaseList.get(j);
        // A null language stores these under the bare type key, for example "2", so a later lookup
        // that passes a language will not find them in the map.
        addTargetLinkbase(i, null, linkbase);
      }
    }
  }

  public void addTargetSchema(XMLSchema schema){
    // Object is the default class, and every class is assignable to it during lookup.
    addTargetSchema(Object.class, schema);
  }

  /**
   * Schemas that are not editable are silently ignored, so in a registered taxonomy set
   * addEditableSchema must come first. The exact class entry is used, created if missing, without
   * searching superclasses.
   */
  public void addTargetSchema(Class clazz, XMLSchema schema){
    if(isEditable(schema)){
      XBRLDocumentListImpl targetSchemaList = getTargetSchemaList(clazz, false);

      if(! targetSchemaList.contains(schema)){
        targetSchemaList.add(schema);
      }
    }
  }

  public boolean removeTargetTaxonomy(XMLSchema rootSchema){
    boolean ret = true;
    XBRLDocumentList linkbaseList;
    Linkbase linkbase;

    ret &= removeTargetSchema(rootSchema);
    for(short i=0; i <= 5; ++i){
      linkbaseList = rootSchema.getLinkbases(i);
      for(int j=0, l=linkbaseList.size(); j < l; ++j){
        linkbase = (Linkbase)linkbaseList.get(j);
        ret &= removeTargetLinkbase(linkbase);
      }
    }

    return ret;
  }

  /**
   * True only when the schema was removed from every class's list, so a schema listed under Object
   * alone yields false if other classes exist; with no class entries it yields true.
   */
  public boolean removeTargetSchema(XMLSchema schema){
    boolean ret = true;
    Class clazz;

    for(Iterator i = m_classToTargetSchemaListMap.keySet().iterator(); i.hasNext(); ){
      clazz = (Class)i.next();
      ret &= removeTargetSchema(clazz, schema);
    }

    return ret;
  }

  /**
   * For a class not yet present, this stores an empty list for it before removing.
   */
  public boolean removeTargetSchema(Class clazz, XMLSchema schema){
    return getTargetSchemaList(clazz, false).remove(schema);
  }

  public void addTargetLinkbase(short linkbaseType,
		  String language,
                                Linkbase linkbase){
    addTargetLinkbase(Object.class, linkbaseType, language, linkbase);
  }

  public void addTargetLinkbase(Class clazz,
                                short linkbaseType,
                                String language,
                                Linkbase linkbase){
    XBRLDocumentListImpl targetLinkbaseList;
    Map targetLinkbaseListMap;
    // For example type 3 with "en" gives "3_en", and with null gives "3".
    String key = String.valueOf(linkbaseType) + ((language != null) ? "_" + language : "");

    if(isEditable(linkbase)){
      targetLinkbaseListMap = getTargetLinkbaseListMap(clazz, false);
      targetLinkbaseList = (XBRLDocumentListImpl)targetLinkbaseListMap.get(key);
      if(targetLinkbaseList == null){
        targetLinkbaseList = new XBRLDocumentListImpl();
        targetLinkbaseListMap.put(key, targetLinkbaseList);
      }

      if(! targetLinkbaseList.contains(linkbase)){
        targetLinkbaseList.add(linkbase);
      }
    }
  }

  /**
   * Like removeTargetSchema, true only if the linkbase was removed from every list under every
   * class.
   */
  public boolean removeTargetLinkbase(Linkbase linkbase){
    boolean ret = true;
    Class clazz;

    for(Iterator i = m_classToTargetLinkbaseListMapMap.keySet().iterator(); i.hasNext(); ){
      clazz = (Class)i.next();
      ret &= removeTargetLinkbase(clazz, linkbase);
    }

    return ret;
  }

  private boolean removeTargetLinkbase(Class clazz,
                                       Linkbase linkbase){
    boolean ret = true;
    Map targetLinkbaseListMap = getTargetLinkbaseListMap(clazz, false);
    XBRLDocumentListImpl targetLinkbaseList;
    String key;

    for(Iterator i = targetLinkbaseListMap.keySet().iterator(); i.hasNext(); ){
      key = (String)i.next();
      targetLinkbaseList = (XBRLDocumentListImpl)targetLinkbaseListMap.get(key);
      // A key stored with a null list makes the result false.
      if(targetLinkbaseList != null)
        ret &= targetLinkbaseList.remove(linkbase);
      else
        ret = false;
    }

    return ret;
  }

  /**
   * Affects one class and one key only, without looking at superclasses; for an unseen class an
   * empty map is stored first.
   */
  public boolean removeTargetLinkbase(Class clazz,
                                      short linkbaseType,
                                      String language,
                                      Linkbase linkbase){
    XBRLDocumentListImpl targetLinkbaseList;
    Map targetLinkbaseListMap = getTargetLinkbaseListMap(clazz, false);
    String key = String.valueOf(linkbaseType) + ((language != null) ? "_" + language : "");

    targetLinkbaseList = (XBRLDocumentListImpl)targetLinkbaseListMap.get(key);
    if(targetLinkbaseList == null){
      return false;
    }

    return targetLinkbaseList.remove(linkbase);
  }

  /**
   * m_remFileEditable is kept as it was.
   */
  public void clear(){
    m_editableSchemaSet.clear();
    m_editableLinkbaseSet.clear();
    m_classToTargetSchemaListMap.clear();
    m_classToTargetLinkbaseListMapMap.clear();
    m_taxonomySetSet.clear();
  }

  public boolean isEditable(XMLSchema schema){
    // Schemas of taxonomy sets not registered here are always editable
    if(! m_taxonomySetSet.contains(schema.getOwnerTaxonomySet())){
      return true;
    }

    if(m_editableSchemaSet.contains(schema)){
      return true;
    }

    return false;
  }
  
  public boolean isEditable(ElementDecl elementDecl){
    return isEditable(elementDecl.getOwnerXMLSchema());
  }

  public boolean isEditable(GroupDecl groupDecl){
    return isEditable(groupDecl.getOwnerXMLSchema());
  }

  public boolean isEditable(DerivedType derivedType){
    return isEditable(derivedType.getOwnerXMLSchema());
  }

  public boolean isEditable(AttrDecl attrDecl){
    return isEditable(attrDecl.getOwnerXMLSchema());
  }

  public boolean isEditable(AttrGroupDecl attrGroupDecl){
    return isEditable(attrGroupDecl.getOwnerXMLSchema());
  }
  
  public boolean isEditable(Linkbase linkbase){
    // Linkbases of taxonomy sets not registered here are always editable
    if(!m_taxonomySetSet.contains(linkbase.getOwnerTaxonomySet())){
      return true;
    }

    if(! m_editableLinkbaseSet.contains(linkbase)){
      return false;
    }

    return true;
  }

  /**
   * Editability follows the arc, which follows its owning xlink declaration, which follows that
   * declaration's owner document.
   */
  public boolean isEditable(LinkInformation linkInfo){
    return isEditable(linkInfo.getArc());
  }

  public boolean isEditable(XLinkDecl xlinkDecl){
    return isEditable(xlinkDecl.getOwnerDocument());
  }

  public boolean isEditable(XBRLDocument document){
    // document type 2 is a taxonomy schema, 3 a linkbase
    if(document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA){
      return isEditable((XMLSchema)document);
    }else if(document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE){
      return isEditable((Linkbase)document);
    }

    // Documents of any other type are treated as editable.
    return true;
  }
  
  public boolean isEditable(Arc arc){
    return isEditable(arc.getOwnerXLinkDecl());
  }

  public boolean isEditable(Locator loc){
    return isEditable(loc.getOwnerXLinkDecl());
  }

  public XBRLDocumentList getTargetSchemas(){
    return getTargetSchemas(Object.class);
  }

  public XBRLDocumentList getTargetSchemas(Class clazz){
    return getTargetSchemaList(clazz, true);
  }

  public XBRLDocumentList getTargetLinkbases(short linkbaseType, String language){
    return getTargetLinkbases(Object.class, linkbaseType, language);
  }

  /**
   * The most specific assignable class with a non-empty map wins, and that map is used even
   * without a list under this key, so broader classes are not tried for the key. A stored list is
   * returned as the same instance held in the map, while the fallback list built below is never
   * stored and is rebuilt on each call.
   */
  public XBRLDocumentList getTargetLinkbases(Class clazz, short linkbaseType, String language){
    XBRLDocumentList targetLinkbaseList;
    Map targetLinkbaseListMap = getTargetLinkbaseListMap(clazz, true);
    String key = String.valueOf(linkbaseType) + ((language != null) ? "_" + language : "");;

    targetLinkbaseList = (XBRLDocumentList)targetLinkbaseListMap.get(key);

    if(targetLinkbaseList == null){
      XBRLDocumentList targetSchemaList = getTargetSchemas(clazz);
      XBRLDocumentListImpl editableLinkbaseList;
      if(targetSchemaList.size() > 0){
        editableLinkbaseList = new XBRLDocumentListImpl();

        for(int i=0, l=targetSchemaList.size(); i < l; ++i){
          XMLSchema schema = (XMLSchema)targetSchemaList.get(i);
          XBRLDocumentList schemaLinkbaseList
            = schema.getLinkbases(linkbaseType);
          for(int j=0, ll=schemaLinkbaseList.size(); j < ll; ++j){
            Linkbase linkbase = (Linkbase)schemaLinkbaseList.get(j);
            // Keeps only editable linkbases whose language, read from the system id by
            // XWandUtils.getLanguage, matches the requested one under XWandUtils.s_equals; a
            // linkbase shared by several schemas is added once.
            if(isEditable(linkbase) &&
               XWandUtils.s_equals(language, XWandUtils.getLanguage(linkbase.getSystemId())) &&
               ! editableLinkbaseList.contains(linkbase)){
              editableLinkbaseList.add(linkbase);
            }
          }
        }

        if(editableLinkbaseList.size() > 0){
          targetLinkbaseList = editableLinkbaseList;
        }
      }
    }
    
    // An empty list instead of null lets callers test size directly, as getFirstTargetLinkbase
    // does.
    if(targetLinkbaseList == null){
      targetLinkbaseList = new XBRLDocumentListImpl();
    }

    return targetLinkbaseList;
  }

  public XMLSchema getFirstTargetSchema(){
    return getFirstTargetSchema(Object.class);
  }
  
  /**
   * Returns null when no target schema exists for the class or any class it is assignable to.
   */
  public XMLSchema getFirstTargetSchema(Class clazz){
    XBRLDocumentList schemaList = getTargetSchemas(clazz);

    return (schemaList.size() > 0) ? (XMLSchema)schemaList.get(0) : null;
  }

  public Linkbase getFirstTargetLinkbase(short linkbaseType, String language){
    return getFirstTargetLinkbase(Object.class, linkbaseType, language);
  }

  public Linkbase getFirstTargetLinkbase(Class clazz, short linkbaseType, String language){
    XBRLDocumentList linkbaseList = getTargetLinkbases(clazz, linkbaseType, language);

    return (linkbaseList.size() > 0) ? (Linkbase)linkbaseList.get(0) : null;
  }

  /**
   * Classes are tried from most to least specific; the first assignable one with a non-empty list
   * wins, and if all assignable ones are empty the last tried is returned. Example: with entries
   * for Number (depth 3) and Object (depth 1), a lookup for Integer gets Number's list if
   * non-empty, else Object's. Only when no registered class is assignable is the exact entry used,
   * and one is created, so even a lookup can add a key.
   */
  private XBRLDocumentListImpl getTargetSchemaList(Class clazz, boolean isLookup){
    XBRLDocumentListImpl targetSchemaList = null;

    if(isLookup){
      Class targetClass;
      for(Iterator i = sort(m_classToTargetSchemaListMap.keySet()); i.hasNext(); ){
        targetClass = (Class)i.next();
        if(targetClass.isAssignableFrom(clazz)){
          targetSchemaList = (XBRLDocumentListImpl)m_classToTargetSchemaListMap.get(targetClass);
          if(targetSchemaList.size() > 0) break;
        }
      }
    }
    
    if(targetSchemaList == null){
      targetSchemaList = (XBRLDocumentListImpl)m_classToTargetSchemaListMap.get(clazz);
      
      if(targetSchemaList == null){
        targetSchemaList = new XBRLDocumentListImpl();
        m_classToTargetSchemaListMap.put(clazz, targetSchemaList);
      }
    }
    
    return targetSchemaList;
  }

  /**
   * Same search as getTargetSchemaList, but the non-empty test counts keys of the map, not
   * linkbases under a particular key.
   */
  private Map getTargetLinkbaseListMap(Class clazz, boolean isLookup){
    Map targetLinkbaseListMap = null;

    if(isLookup){
      Class targetClass;
      for(Iterator i = sort(m_classToTargetLinkbaseListMapMap.keySet()); i.hasNext(); ){
        targetClass = (Class)i.next();
        if(targetClass.isAssignableFrom(clazz)){
          targetLinkbaseListMap = (Map)m_classToTargetLinkbaseListMapMap.get(targetClass);
          if(targetLinkbaseListMap.size() > 0) break;
        }
      }
    }
    
    if(targetLinkbaseListMap == null){
      targetLinkbaseListMap = (Map)m_classToTargetLinkbaseListMapMap.get(clazz);
      
      if(targetLinkbaseListMap == null){
        targetLinkbaseListMap = new HashMap();
        m_classToTargetLinkbaseListMapMap.put(clazz, targetLinkbaseListMap);
      }
    }
    
    return targetLinkbaseListMap;
  }
  
  // Orders the classes so that subclasses come before their superclasses
  private Iterator sort(Set set){
    // The LinkedHashSet keeps the sorted order, and callers iterate this copy instead of the map's
    // key set.
    Set sortedSet = new LinkedHashSet();
    Object[] objArr = new Object[set.size()];
    
    set.toArray(objArr);
    Arrays.sort(objArr, m_comparator);
    
    for(int i=0; i < objArr.length; ++i){
      sortedSet.add(objArr[i]);
    }
    
    return sortedSet.iterator();
  }

  private boolean isRemoteFile(XBRLDocument taxonomyDocument){
    String systemId = taxonomyDocument.getSystemId();
    
    // A document without a system id counts as local.
    return (systemId != null && ! URIUtils.isLocalFile(systemId));
  }
  
  /**
   * Orders a subclass before its superclass by putting deeper classes first. Classes of equal
   * depth are ordered by name, and any non-Class arguments compare as equal.
   */
  private class ClassComparator implements Comparator, Serializable{
    public int compare(Object arg0, Object arg1){
      if(arg0 instanceof Class && arg1 instanceof Class){
        Class clazz0 = (Class)arg0;
        Class clazz1 = (Class)arg1;

        if(clazz0 == clazz1){
          return 0;
        }
        int depth0 = depth(clazz0);
        int depth1 = depth(clazz1);
        if(depth0 != depth1){
          // The deeper class gets a negative result and so sorts first.
          return (depth0 > depth1) ? -1 : 1;
        }
        return clazz0.getName().compareTo(clazz1.getName());
      }

      return 0;
    }

    // Longest supertype chain; every proper supertype has a smaller depth.
    private int depth(Class clazz){
      int d = 0;
      // Interfaces have no superclass, so Object is used as their base, giving Serializable depth
      // 2.
      Class superClass = clazz.isInterface() ? Object.class : clazz.getSuperclass();
      if(superClass != null) d = depth(superClass);
      Class[] interfaces = clazz.getInterfaces();
      for(int i=0; i < interfaces.length; ++i){
        d = Math.max(d, depth(interfaces[i]));
      }
      // An array ranks above its component type: Number[] gets 5 against Number's 3.
      if(clazz.isArray()) d = Math.max(d, depth(clazz.getComponentType()) + 1);
      // Counting the class itself gives Object 1 and Number 3, since Number's Serializable
      // interface outranks Object.
      return d + 1;
    }
  }
  
  /**
   * The insertion-ordered maps give the removal loops a stable order; remote linkbases start out
   * non-editable.
   */
  public TaxonomyEditability(){
    m_editableSchemaSet = new HashSet();
    m_editableLinkbaseSet = new HashSet();
    m_classToTargetSchemaListMap = new LinkedHashMap();
    m_classToTargetLinkbaseListMapMap = new LinkedHashMap();
    m_taxonomySetSet = new HashSet();
    m_comparator = new ClassComparator();
    m_remFileEditable = false;
  }

}
