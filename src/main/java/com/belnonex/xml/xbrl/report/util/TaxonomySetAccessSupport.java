/*
 * Collects and serves facts about a loaded XBRL taxonomy set, and offers static helpers that turn
 * element declarations, labels, references and role URIs into display strings. The constructor and
 * updateAnalyzedData both run analyze, which clears the instance state and then fills it in a
 * fixed order. First it walks the primary schemas for namespace prefixes and linkbase
 * documentation, then it loads extended link roles into the RoleExtractor, then it gathers
 * arcroles from the relation links and roles, languages and reference parts from the label and
 * reference links. The getters hand back these internal lists and tables directly. The per-element
 * role maps are a separate step, built only when initConceptRelLinkRoleMap is called.
 */
package com.belnonex.xml.xbrl.report.util;

import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * タクソノミのデータにアクセスするためのヘルパー・クラス
 *
 */
public class TaxonomySetAccessSupport {


  /**
   * Namespace and attribute names of the extensible-enumerations spec, exposed for callers; no
   * method here reads them.
   */
  public static final String XBRL_EXT_ENUM_NS_URI    = "http://xbrl.org/2014/extensible-enumerations";
  public static final String ATTR_EXT_ENUM_DOMAIN    = "domain";
  public static final String ATTR_EXT_ENUM_LINKROLE  = "linkrole";
  public static final String ATTR_EXT_ENUM_HEADUSABLE= "headUsable";

/**
 * Holds the extended link roles per link type; loadRoles fills it during analyze, and
 * getExtendedLinkRoles and mapRoleToRelations read from it.
 */
private RoleExtractor roleExtractor = new RoleExtractor();

  /**
   * Taxonomy Setオブジェクト
   */
  private TaxonomySet taxonomySet = null;


  /**
   * Distinct arcroles per link type, in order of first discovery. They are cleared and refilled on
   * every analyze, and getArcroles returns these same list objects, so a caller holding one sees
   * it change after updateAnalyzedData.
   */
  private ArrayList  definitionArcroles = new ArrayList();
  private ArrayList  presentationArcroles = new ArrayList();
  private ArrayList  calculationArcroles = new ArrayList();
  private ArrayList  labelArcroles = new ArrayList();
  private ArrayList  referenceArcroles = new ArrayList();

  /**
   * Distinct resource roles found on label and reference arcs. An empty locator role is recorded
   * as the standard label or reference role. cachedLabelLinkRoles is filled lazily from roleType
   * usedOn declarations and reset by resetState.
   */
  private ArrayList  labelRoles = new ArrayList();
  private ArrayList  referenceRoles = new ArrayList();
  private ArrayList  cachedLabelLinkRoles = null;

  /**
   * Distinct xml:lang values of label resources, as found; resetState replaces it with a new list
   * before each analysis.
   */
  private ArrayList  languages = null;

  /**
   * Maps a reference part namespace to the list of part local names seen in it. namespacePrefixes
   * maps a namespace URI to the prefix last declared for it in any walked document, so a later
   * document's prefix wins.
   */
  private Hashtable  partLocalNames = null;
  private Hashtable  namespacePrefixes = new Hashtable();


  private int rootDepth = 1;

  /**
   * Shared by every sort done in getSortedLinkModelList; being static, one comparator instance
   * serves all objects of this class.
   */
  private static Comparator linkModelComparator = new LinkModelComparator();

  /**
   * Runs the full analysis at once, so the object can be queried as soon as it is built; the
   * taxonomy set must already be loaded.
   */
  public TaxonomySetAccessSupport(TaxonomySet taxonomySet){
    this.taxonomySet = taxonomySet;
    analyze();
  }

  public TaxonomySet getTaxonomySet(){
    return this.taxonomySet;
  }

  /**
   * Repeats the whole analysis against the same taxonomy set, replacing the collected lists, for
   * use after the taxonomy has been changed in place.
   */
  public void updateAnalyzedData(){
    analyze();
  }

  /**
   * allLabelRoles caches getAllRolesLabelLink's result on first call. standardLabelRoles is a
   * static, shared list of the 2003 label role URIs, filled once when the class loads.
   */
  private ArrayList allLabelRoles = null;
  private static ArrayList standardLabelRoles = new ArrayList();

  static {
    // 標準ラベル・ロール
    standardLabelRoles.add("http://www.xbrl.org/2003/role/label");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/documentation");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/terseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/definitionGuidance");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/disclosureGuidance");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/presentationGuidance");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/measurementGuidance");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/commentaryGuidance");
    standardLabelRoles.add("http://www.xbrl.org/2003/role/exampleGuidance");

  }

  /**
   * Returns the shared static list itself, so a change made by a caller affects every instance.
   */
  public static ArrayList getStandardLabelRoles(){
    return standardLabelRoles;
  }

  /**
   * Link type codes as used across this class: 1 presentation, 2 calculation, 3 definition, 4
   * label, 5 reference, 0 custom.
   */
  public List getExtendedLinkRoles(short linkType){
    return roleExtractor.getXLinkRoles(linkType);
  }

  /**
   * Same roles as getExtendedLinkRoles, except that for relation link types any role with no root
   * relation link in the taxonomy is dropped. The removal runs on a copy, so the RoleExtractor's
   * own list stays whole. Label (4) and reference (5) roles are returned unfiltered, as is an
   * empty list.
   */
  public List getEffectiveExtendedLinkRoles(short linkType){
    List ret = roleExtractor.getXLinkRoles(linkType);
    if ( !ret.isEmpty() && 
          (linkType != 4 &&
           linkType != 5 ) ) {
      //　LABEL, REFERENCE以外のリンクは、実際にリンクベースに要素がないリンク・ロールを除外する。
      List newRet = new ArrayList(ret);
      for(Iterator it=newRet.iterator(); it.hasNext();){
        String role = (String)it.next();
        LinkList links = taxonomySet.getRootRelationLinks(linkType, RelationLink.FILTER_RESOLVING, role, null);
        if(links.size()==0){
          it.remove();
        }
      }
      ret = newRet;
    }
    return ret;
  }

  /**
   * Returns the live list collected by analyze for known codes. An unknown code gets a fresh empty
   * list, so adding to it has no lasting effect.
   */
  public List getArcroles(short linkType){
    switch(linkType){
    case 3:
      return definitionArcroles;
    case 1:
      return presentationArcroles;
    case 2:
      return calculationArcroles;
    case 4:
      return labelArcroles;
    case 5:
      return referenceArcroles;
    default:
      return new ArrayList();
    }
  }

  /**
   * Only label (4) and reference (5) links carry resource roles; any other code yields a new empty
   * list.
   */
  public List getResourceRoles(short linkType){
    switch(linkType){
    case 4:
      return labelRoles;
    case 5:
      return referenceRoles;
    default:
      return new ArrayList();
    }
  }

  /**
   * ラベル・リンクで使われているlabel roleのリストを返す。
   * Genericラベルは対象外。
   */
  public List getResourceRolesUsedLabelLink(){
    // Computed once and kept until resetState clears it.
    if(cachedLabelLinkRoles==null){
      cachedLabelLinkRoles = getRoleUsedInLabelLink(this.taxonomySet);
    }
    return cachedLabelLinkRoles;
  }

  /**
   * Result is the used label roles in found order, followed by each standard role not already
   * among them. For example, used [A, label] gives [A, label, documentation, verboseLabel, ...].
   * It is built on first call and reused afterwards.
   */
  public List getAllRolesLabelLink(){
    if(allLabelRoles==null){
      allLabelRoles = new ArrayList();
      allLabelRoles.addAll(getResourceRolesUsedLabelLink());
      List standardRoles = getStandardLabelRoles();
      int standardRolesSize = standardRoles.size();
      for(int i=0; i < standardRolesSize; i++){
        if(!allLabelRoles.contains(standardRoles.get(i))){
          allLabelRoles.add(standardRoles.get(i));
        }
      }
    }
    return allLabelRoles;
  }

  /**
   * With caseSensitive true the internal list is returned as is. Otherwise a new list holds each
   * language lowercased, with duplicates merged in first-seen order, e.g. [ja, JA, en] becomes
   * [ja, en].
   */
  public List getLanguageList(boolean caseSensitive){
    if(caseSensitive){
      return this.languages;
    }else{
      ArrayList list = new ArrayList();
      for(int i = 0; i < languages.size(); i++){
        String lang = ((String)languages.get(i)).toLowerCase();
        if ( !list.contains(lang) ) {
          list.add(lang);
        }
      }
      return list;
    }
  }

  /**
   * Builds a new list of the namespaces seen on reference parts, in Hashtable enumeration order.
   */
  public List getPartNamespaces(){
    ArrayList list = new ArrayList();
    for(Enumeration keys = partLocalNames.keys(); keys.hasMoreElements();){
      list.add(keys.nextElement());
    }
    return list;
  }

  /**
   * Returns the live list for that namespace, or null if no reference part used it.
   */
  public List getPartLocalName(String namespace){
    return (List)partLocalNames.get(namespace);
  }

  public String getPrefix(String namespace){
    return (String) namespacePrefixes.get(namespace);
  }


  /**
   * URIのリスト fullNames(abc/def/jk, abc/b/c ,def/b/c, a/b/c)をその短縮名(以下の場合、jk, b, def, a)に変換する。
   * その時ユニークにするために必要なより長い名前がある場合はそれを使う。
   * @param valueList
   * @param fullNames
   */
  public static List createShortHandList(List valueList, List fullNames){
    // 重複する短縮名のリストを作る。
    ArrayList duplicatedList = new ArrayList();
    // Keyed by full name, valued by its current short name. Hashtable.contains tests values, so a
    // short name already given to another full name marks a clash. A name whose only slash is at
    // index 0, or that ends in a slash, keeps the whole string as its short name.
    Hashtable ambibuousHash = new Hashtable();
    for(int i=0; i< fullNames.size(); i++){
      String id = (String)fullNames.get(i);
      String shortHand = (id.lastIndexOf('/') > 0
          && id.lastIndexOf('/') + 1 < id.length())? id.substring(id.lastIndexOf('/')+1) : id;
      if(ambibuousHash.contains(shortHand)){
        if(!duplicatedList.contains(shortHand)){
          duplicatedList.add(shortHand);
        }
      }
      ambibuousHash.put(id, shortHand);
    }

    // 重複する短縮名をより長い名前に置き換える。
    for(int i=0; i< duplicatedList.size(); i++){
      resolveShortHandNames(fullNames, (String)duplicatedList.get(i), ambibuousHash);
    }
    // 値のリストを短縮名に変換する。
    ArrayList ret = new ArrayList();
    // A null value maps to an empty string. A value that is not among fullNames is left out, so
    // the result can be shorter than valueList.
    for(int i=0; i< valueList.size(); i++){
      String part = (String)valueList.get(i);
      if(null == part ){
        ret.add("");
      }else{
        String shortHandName = (String)ambibuousHash.get(part);
        if(null != shortHandName){
          ret.add(shortHandName);
        }
      }
    }
    return ret;
  }

  /**
   * Lengthens, by one more path segment, the short name of every full name ending in the clashing
   * short name. It recurses while the longer names still clash. The value of nextIndex skips the
   * slash that precedes the current short name, so lastIndexOf finds the slash before it. When
   * there is no earlier slash, the full name itself becomes the short name, which ends the
   * recursion.
   */
  private static void resolveShortHandNames(List fullNames, String shortHand, Hashtable ambibuousHash){
    ArrayList ambibuousList = new ArrayList();
    for(int i=0; i< fullNames.size(); i++){
      String id = (String)fullNames.get(i);
      if(!id.equals(shortHand) && id.endsWith(shortHand)){
        int nextIndex = id.length() - shortHand.length() - 2;
        String nextShortHand = (id.lastIndexOf('/', nextIndex) > 0
            && id.lastIndexOf('/', nextIndex)+1 < id.length()) ? id.substring(id.lastIndexOf('/', nextIndex)+1) : id;
        if(ambibuousHash.contains(nextShortHand)){
          if(!ambibuousList.contains(nextShortHand)){
            ambibuousList.add(nextShortHand);
          }
        }
        ambibuousHash.put(id, nextShortHand);
      }
    }
    for(int i=0; i<ambibuousList.size(); i++){
      resolveShortHandNames(fullNames, (String)ambibuousList.get(i), ambibuousHash);
    }
  }

  /**
   * identifier の接尾辞取り出し
   * @param id
   * @return ID
   */
  public static String getShortId(String id){
    // Keeps the text after the last backslash, then after the last slash. With no separator
    // lastIndexOf gives -1, so substring(0) leaves the string as is. A string ending in a
    // separator is also left unchanged by that step. Example: a\b/c.xsd becomes b/c.xsd, then
    // c.xsd.
    String ret = id;
    if(ret.lastIndexOf('\\')+1 < ret.length()){
      ret = ret.substring(ret.lastIndexOf('\\')+1);
    }
    if(ret.lastIndexOf('/')+1 < ret.length()){
      ret = ret.substring(ret.lastIndexOf('/')+1);
    }
    return ret;
  }

  /**
   * substitutingId からの相対IDを返す。substitutingId が null の場合は短縮IDを返す。
   * @param id
   * @param substitutingId
   * @return
   */
  public static String getRelativeId(String id, String substitutingId){
    // When the relative URI cannot be built, the exception is printed and an empty string is
    // returned.
    String ret = "";
    if(substitutingId == null){
      ret = getShortId(id);
    }else{
      try{
      ret = URIUtils.toEscapedRelativeURIString(substitutingId, id);
      }catch(java.net.MalformedURLException mue){
        mue.printStackTrace();
      }catch(java.io.UnsupportedEncodingException uee){
        uee.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * typedDomainRef 属性の参照先を prefix:localName 形式で返す。
   * @param element
   * @return
   */
   public static String getTypedDomainRef(ElementDecl element){
    // The xbrldt:typedDomainRef value has the form systemId#localName. An empty part before '#'
    // means the domain element is in the element's own schema, so that schema's target namespace
    // prefix is used. Otherwise the system id is resolved against the owning schema's location.
    // Example: types.xsd#dom gives the prefix of the schema loaded from types.xsd, then ":dom".
    String defRef = element.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "typedDomainRef");
    if(defRef==null || defRef.length() < 1){
      return "";
    }else{
      String[] parts = defRef.split("#");
      String systemId = parts[0];
      String localName = parts[1];
      String prefix = "";
      if(systemId.length()==0){
        prefix =  element.getOwnerXMLSchema().getNamespacePrefix(element.getOwnerXMLSchema().getTargetNamespace());
      }else{
        prefix =  findPrefixBySystemId(URIUtils.toAbsoluteURLString(URIUtils.toAbsoluteURIString(element.getOwnerXMLSchema().getSystemId()), systemId)
        , element.getOwnerXMLSchema());
      }
      return prefix+":"+localName;
    }
  }

  /**
   * Linear scan of every schema in the taxonomy set, comparing the given string with each schema's
   * unescaped absolute system id. A schema whose id cannot be converted is skipped. No match
   * yields an empty prefix, so the caller produces ":localName".
   */
  private static String findPrefixBySystemId(String systemId, XMLSchema ownerXMLSchema){
    String ret = "";
    XBRLDocumentList docs = ownerXMLSchema.getOwnerTaxonomySet().getAllSchemas();
    String ssystemId = null;
    for(int i =0; i< docs.size(); i++){
      XMLSchema doc = (XMLSchema)docs.get(i);
      try{
        ssystemId = URIUtils.toUnescapedAbsoluteURIString(doc.getSystemId());
      }catch(java.net.MalformedURLException mue){
        mue.printStackTrace();
        continue;
      }catch(java.io.UnsupportedEncodingException ue){
        ue.printStackTrace();
        continue;
      }
      if(ssystemId.equals(systemId)){
        return doc.getNamespacePrefix(doc.getTargetNamespace());
      }
    }
    return ret;
  }


  /**
   *
   * @return　要素宣言の型情報を返す。
   */
  public static String createTypeString(ElementDecl element){
    // A named type is shown as prefix:name, using the element's own schema to find the prefix. A
    // missing or empty prefix gives the bare name. An anonymous type is looked up as a content
    // type and then as a simple type, and its description comes from describeDerivedType.
    String name = element.getTypeLocalName();
    if(null == name){
      Object type = getContentTypeOfElementDecl(element);
      if(type == null){
        // SimpleTypeを調べる。
        type = getSimpleTypeOfElementDecl(element);
      }
      return describeDerivedType((DerivedType)type);
    }else{
      String nsUri = element.getTypeNamespaceURI();
      String prefix = element.getOwnerXMLSchema().getNamespacePrefix(nsUri);
      if(prefix != null && prefix.length() > 0)
        prefix += ':';
      return prefix+name;
    }
  }

  /**
   *
   * @param derivedType  SimpleType または ContentType
   * @return
   */
  private static String describeDerivedType(DerivedType derivedType){
    // A named type yields its qualified name. An anonymous type is described only when it has an
    // enumeration facet, and then by its base type. A base in the xbrli or XML Schema namespace is
    // printed directly. A custom base is looked up in the schema for its namespace and described
    // recursively, so a chain of anonymous enumerations resolves to the first named ancestor.
    // Without an enumeration facet the result is "".
    if(derivedType == null)
      return "";
    String name = derivedType.getName();
    if(name != null){ // 定義名称
      String nsUri = derivedType.getOwnerXMLSchema().getTargetNamespace();
      String prefix = derivedType.getOwnerXMLSchema().getNamespacePrefix(nsUri);
      if(prefix != null && prefix.length() > 0)
        prefix += ':';
      return prefix+name;
    }else{
      if(hasEnumerationFacet(derivedType)){
        String baseName = derivedType.getBaseLocalName();
        String baseNsUri = derivedType.getBaseNamespaceURI();
        if(baseName == null && baseNsUri == null)
          return "";
        // 基底クラスの記述
        if("http://www.xbrl.org/2003/instance".equals(baseNsUri) || "http://www.w3.org/2001/XMLSchema".equals(baseNsUri)){
          String prefix = derivedType.getOwnerXMLSchema().getNamespacePrefix(baseNsUri);
          if(prefix != null && prefix.length() > 0)
            prefix += ':';
          return prefix+baseName;
        }else{
          // Custom types
          XMLSchema xsDoc  = derivedType.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(baseNsUri);
          DerivedType baseType = null;
          if(derivedType instanceof ContentType){
            baseType = findContentType(xsDoc, baseName);
          }else{ // SimpleType
            baseType = findSimpleType(xsDoc, baseName);
          }
          return describeDerivedType(baseType);
        }
      }
      return "";
    }
  }

  /**
   * 列挙ファセットの値を "(値) " の連結で返す。
   *
   * @param elementDecl
   * @return
   */
  public static String createEnumerations(ElementDecl elementDecl){
    // A content type is used only when it has simple content. Only when the element has no content
    // type is its simple type consulted. Each enumeration facet adds "(value) ", so facets A and B
    // give "(A) (B) " with a trailing space, and no facets give "".
    ContentType ct = getContentTypeOfElementDecl(elementDecl);
    String result ="";
    if(ct != null){
      if(ct.getContentType() == ContentType.CONTENT_TYPE_SIMPLE){
        SimpleContent simpleContent = (SimpleContent)ct;
        FacetList facets = simpleContent.getFacets();
        for(int i=0; i < facets.size(); ++i){
          Facet facet = facets.get(i);
          if( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION){ // enum
             result = new StringBuffer(result).append("(").append(facet.getValue()).append(") ").toString();
          }
        }
      }
    }else{
      SimpleType st = getSimpleTypeOfElementDecl(elementDecl);
      if(st != null){
        FacetList facets = st.getFacets();
        for(int i=0; i < facets.size(); ++i){
          Facet facet = facets.get(i);
          if( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION){ // enum
            result = new StringBuffer(result).append("(").append(facet.getValue()).append(") ").toString();
          }
        }
      }
    }
    return result;
  }

  /**
   * True as soon as one enumeration facet is found on a simple-content ContentType or a
   * SimpleType; null or complex content gives false.
   */
  private static boolean hasEnumerationFacet(DerivedType derivedType) {
    if(derivedType == null){
      return false;
    }else{
      if(derivedType instanceof ContentType){
        ContentType ct = (ContentType)derivedType;
        if(ct.getContentType() == ContentType.CONTENT_TYPE_SIMPLE){
          SimpleContent simpleContent = (SimpleContent)ct;
          FacetList facets = simpleContent.getFacets();
          for(int i=0; i < facets.size(); ++i){
            Facet facet = facets.get(i);
            if( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION){ // enum
              return true;
            }
          }
        }
      }else if(derivedType instanceof SimpleType){
        SimpleType st = (SimpleType)derivedType;
        FacetList facets = st.getFacets();
        for(int i=0; i < facets.size(); ++i){
          Facet facet = facets.get(i);
          if( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION){ // enum
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Looks in the schema itself first, then depth-first through its included schemas, returning the
   * first match or null.
   */
  private static ContentType findContentType(XMLSchema xsDoc, String localName){
    ContentType ct  = xsDoc.getContentTypeByName(localName);
    if(ct == null){
      XBRLDocumentList refs = xsDoc.getIncludedSchemas();
      for(int i=0; i< refs.size(); i++){
        ct = findContentType((XMLSchema)refs.get(i), localName);
        if(ct != null)
          break;
      }
    }
    return ct;
  }

  private static SimpleType findSimpleType(XMLSchema xsDoc, String localName){
    SimpleType st  = xsDoc.getSimpleTypeByName(localName);
    if(st == null){
      XBRLDocumentList refs = xsDoc.getIncludedSchemas();
      for(int i=0; i< refs.size(); i++){
        st = findSimpleType((XMLSchema)refs.get(i), localName);
        if(st != null)
          break;
      }
    }
    return st;
  }

  /**
   * A declared content type is returned as is. For a type referenced by QName, built-in xbrli and
   * XML Schema types yield null, because they have no definition in the taxonomy. Any other
   * namespace is resolved to its schema and searched through includes.
   */
  public static ContentType getContentTypeOfElementDecl(ElementDecl element){
    // Type の取り出し
    ContentType contentType = element.getContentType();
    if(contentType != null){
      // pass through
    }else{
      String localName = element.getTypeLocalName();
      String namespaceURI = element.getTypeNamespaceURI();
      if(localName == null && namespaceURI == null)
        return null;
      if("http://www.xbrl.org/2003/instance".equals(namespaceURI) || "http://www.w3.org/2001/XMLSchema".equals(namespaceURI)){
        return null;
      }else{
        // その他、Default Derivation of Custom Types
        XMLSchema xsDoc  = element.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(namespaceURI);
        contentType = findContentType(xsDoc, localName);
      }
    }
    return contentType;
  }

  /**
   *  要素のQName文字列を返す。
   * @param element
   * @return
   */
  public static String createQNameString(ElementDecl element){
    // A missing or empty target namespace prefix gives the bare element name.
    XMLSchema xs = element.getOwnerXMLSchema();
    String prefix = xs.getNamespacePrefix(xs.getTargetNamespace());
    if(prefix != null && prefix.length() > 0){
      prefix += ':';
    }
    return prefix + element.getName();
  }

  public static String createSubstitutionGroup(ElementDecl element){
    // Returns "" when the element declares no substitution group, and the unprefixed name when its
    // namespace has no prefix in the owning schema.
    String substitutionGroupName = element.getSubstitutionGroupLocalName();
    if(substitutionGroupName == null ){
      return "";
    }else{
      String namespaceURI = element.getSubstitutionGroupNamespaceURI();
      String prefix = element.getOwnerXMLSchema().getNamespacePrefix(namespaceURI);
      if(prefix == null || prefix.length() == 0){
        return substitutionGroupName;
      }else{
        return prefix +':' + substitutionGroupName;
      }
    }
  }


  /**
   * Each primary schema starts its walk with a fresh visited set, so a schema reached from two
   * primaries is walked twice. Later puts for the same linkbase then replace earlier ones.
   */
  public static Hashtable getLinkbaseAndBaseSchemaMap(TaxonomySet taxonomySet) {
    Hashtable linkbaseAndBaseSchemaMap = new Hashtable();
    XBRLDocumentList primarySchemaList = taxonomySet.getPrimarySchemas();
    // Primary スキーマから再帰的にたどる。
    for(int i=0; i< primarySchemaList.size(); ++i){
      XMLSchema schema = (XMLSchema)primarySchemaList.get(i);
      collectLinkbasesRecursively(schema, linkbaseAndBaseSchemaMap, new HashSet());
    }
    return linkbaseAndBaseSchemaMap;
  }

  /**
   * linkbaseの接続元スキーマをmap形式で返す。
   * @param schema
   * @param linkbaseAndBaseSchemaMap
   */
  private static void collectLinkbasesRecursively(XMLSchema schema, Hashtable linkbaseAndBaseSchemaMap, HashSet visitedSchemas){
    // The base XBRL and XLink schemas are skipped before the visited check, so their linkbases are
    // never mapped.
    if( "http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) || // Skip the basic schemas
        "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace())||
        "http://www.xbrl.org/2003/XLink".equals(schema.getTargetNamespace())||
        "http://www.w3.org/1999/xlink".equals(schema.getTargetNamespace()))
      {
      return;
    }else{
      if(visitedSchemas.contains(schema)){
        return; // infinite loop prevention
      }
      // Marking the schema before descending stops cycles through include or base references.
      visitedSchemas.add(schema);
      mapLinkbasesToSchema(schema, linkbaseAndBaseSchemaMap);
      // 再帰呼び出し
      XBRLDocumentList refs = schema.getIncludedSchemas(); // 含まれるスキーマ
      for(int j=0; j< refs.size(); ++j){
        collectLinkbasesRecursively((XMLSchema)refs.get(j),  linkbaseAndBaseSchemaMap, visitedSchemas);
      }
      XBRLDocumentList bases = schema.getBaseSchemas();
      for(int j=0; j< bases.size(); ++j){
        collectLinkbasesRecursively((XMLSchema)bases.get(j),  linkbaseAndBaseSchemaMap, visitedSchemas);
      }
    }
  }


  /**
   * Records label, reference and custom linkbases against the schema that refers to them. A
   * linkbase that is itself an XMLSchema, that is, one embedded in a schema, maps to itself.
   * Calculation, definition and presentation linkbases are not recorded.
   */
  private static void mapLinkbasesToSchema(XMLSchema schema, Hashtable mappingTable) {
    Linkbase doc = null;
    //Label
     XBRLDocumentList dList = schema.getLinkbases((short)4);
     for(int j=0; j< dList.size(); ++j){
       doc = (Linkbase)dList.get(j);
       if(doc instanceof XMLSchema){
         mappingTable.put(doc, doc);
       }else{
         mappingTable.put(doc, schema);
       }
     }
     // Reference
     dList = schema.getLinkbases((short)5);
     for(int j=0; j< dList.size(); j++){
       doc = (Linkbase)dList.get(j);
       if(doc instanceof XMLSchema){
         mappingTable.put(doc, doc);
       }else{
         mappingTable.put(doc, schema);
       }
     }
     // Custom
     dList = schema.getLinkbases((short)0);
     for(int j=0; j< dList.size(); j++){
       doc = (Linkbase)dList.get(j);
       if(doc instanceof XMLSchema){
         mappingTable.put(doc, doc);
       }else{
         mappingTable.put(doc, schema);
       }
     }
  }

  /**
   * どのスキーマからリンクベースが当該element参照されているかを返します。
   * @param taxonomyRoot
   * @return
   */
  private static ArrayList collectLinkbasesOfResources(ElementDecl taxonomyRoot, ResourceLink resourceLink, String arcroleUri, Hashtable linkbaseAndBaseSchemaMap){
    // Each resource arc's owning document is mapped through linkbaseAndBaseSchemaMap to its
    // referring schema. The result lists each such schema once, in order of first appearance.
    ArrayList dependingLinkbases = new ArrayList();
    LinkModelList referenceResources = resourceLink.getResourceModels(taxonomyRoot, ResourceLink.FILTER_DO_NOTHING, null, arcroleUri);
    for(int i_resource=0; i_resource < referenceResources.size(); i_resource++){
      ResourceLinkModel rlm = (ResourceLinkModel) referenceResources.get(i_resource);
      Object depLinkb = linkbaseAndBaseSchemaMap.get(rlm.getLinkInformation().getArc().getOwnerXLinkDecl().getOwnerDocument());
      if(!dependingLinkbases.contains(depLinkb)){
        dependingLinkbases.add(depLinkb);
      }
    }
    return dependingLinkbases;
  }

  /**
   * element から参照している Reference リンクベースのコレクションを返す。
   * @param taxonomyRoot element root
   * @return
   */
  public static ArrayList getLinkbasesUsedInReferenceLink(ElementDecl taxonomyRoot, Hashtable linkbasesMap) {
    TaxonomySet taxonomySet = taxonomyRoot.getOwnerXMLSchema().getOwnerTaxonomySet();
    ReferenceLink referenceLink = taxonomySet.getReferenceLink();
    return collectLinkbasesOfResources(taxonomyRoot, referenceLink, "http://www.xbrl.org/2003/arcrole/concept-reference", linkbasesMap);
  }

  /**
   * element から参照している Label リンクベースのコレクションを返す。
   * @param taxonomyRoot element root
   * @return
   */
  public static ArrayList getLinkbasesUsedInLabelLink(ElementDecl taxonomyRoot, Hashtable linkbasesMap) {
    TaxonomySet taxonomySet = taxonomyRoot.getOwnerXMLSchema().getOwnerTaxonomySet();
    LabelLink labelLink = taxonomySet.getLabelLink();
    return collectLinkbasesOfResources(taxonomyRoot, labelLink,  "http://www.xbrl.org/2003/arcrole/concept-label", linkbasesMap);
  }

  /**
   * For each label, in sorted order, only the link information whose arc sits in a linkbase the
   * map ties to owner is used. Labels reachable only through other schemas' linkbases are
   * therefore skipped. A null role matches a locator without a role. All labels matching role and
   * lang are returned in sorted order.
   */
  public static String[] getLabels(LinkModelList list, String lang, String role, XMLSchema owner, boolean caseSens, Hashtable linkbasesMap){
    if(role==null) role = "";
    LinkModelList labels = getSortedLinkModelList(list);
    ArrayList retList = new ArrayList();
    String linkRole = "";
    LinkInformation info = null;
    for(int i=0; i < labels.size(); i++){
      info = null;
      LinkInformationList labelInfos =  ((ResourceLinkModel)labels.get(i)).getEquivalentAndSelfLinkInformationList();
      for(int j=0; j < labelInfos.size(); j++){
        LinkInformation labeli = labelInfos.get(j);
        Object dest = linkbasesMap.get(labeli.getArc().getOwnerXLinkDecl().getOwnerDocument());
        if(owner == dest){
          info = labeli;
          break;
        }
      }
      if(info == null)
        continue;

      // Null is turned into "" so that the equals test against the normalized role works for
      // role-less locators.
      linkRole = info.getDestLocator().getRole();
      if(linkRole == null){
        linkRole = "";
      }
      if(role.equals(linkRole)){
        Label label = (Label)((ResourceLinkModel)info.getOwnerLinkModel()).getResource();
        String xmlLang = label.getLanguage();
        boolean match = false;
        if(caseSens) match = lang.equals(xmlLang);
        else match = lang.equalsIgnoreCase(xmlLang);
        if(match){
          retList.add(label.getLabelElementsAsString());
        }
      }
    }
    String[] retStr = new String[retList.size()];
    retList.toArray(retStr);
    return retStr;
  }

  /**
   * リンクベースのキャッシュ linkbasesMap を利用して最初のラベルを返す。
   *
   * @param taxonomyRoot
   * @param lang
   * @param role
   * @param caseSens
   * @return
   */
  public static String getLabel(ElementDecl taxonomyRoot, String lang, String role, boolean caseSens, Hashtable linkbasesMap) {
    // Without a map there is no filtering by owning schema, and the plain lookup is used instead.
    if(linkbasesMap == null){
      return getLabel(taxonomyRoot,lang,role, caseSens);
    }
    XMLSchema owner = taxonomyRoot.getOwnerXMLSchema();
    TaxonomySet taxonomySet = owner.getOwnerTaxonomySet();
    LabelLink labelLink = taxonomySet.getLabelLink();
    // Only labels in the default extended link role are considered here, unlike the three-argument
    // overload, which passes null for the link role.
    LinkModelList labels = labelLink.getResourceModels(taxonomyRoot, ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label");
    String[] arr = getLabels(labels, lang, role, owner, caseSens, linkbasesMap);
    if(arr.length > 0){
      return arr[0];
    }
    return "";
  }



  /**
   * 指定された言語とロールを満たすラベルリソースのテキストを返す。
   *
   * @param taxonomyRoot　the root of lookup element
   * @param lang
   * @param role
   * @return
   */
  public static String getLabel(ElementDecl taxonomyRoot, String lang, String role, boolean caseSens) {
    // Asks for resolved and ordered label resources of the element over any extended link role.
    LabelLink labelLink = taxonomyRoot.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink();
    LinkModelList labels = labelLink.getResourceModels(taxonomyRoot,
        ResourceLink.FILTER_RESOLVING_AND_ORDERING,
        null,
        "http://www.xbrl.org/2003/arcrole/concept-label");
    return getLabel(labels, lang, role, caseSens);
  }

  /**
   * 与えられたロールと言語を満たすラベル文字列を得る。
   * @param list
   * @param lang
   * @return
   */
  public static String getLabel(LinkModelList list, String lang, String role, boolean caseSens) {
    // Returns the first label, after sorting, whose locator role equals role (null or empty means
    // no role) and whose xml:lang matches lang. Returns "" when none matches.
    if(role==null) role = "";
    LinkModelList labels = getSortedLinkModelList(list);
    String linkRole = "";
    for(int i=0; i < labels.size(); i++){
      ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(i);
      linkRole = labelModel.getLinkInformation().getDestLocator().getRole();
      if(linkRole == null){
        linkRole = "";
      }
      if(role.equals(linkRole)){
        Label label = (Label)labelModel.getResource();
        String xmlLang = label.getLanguage();
        boolean match = false;
        if(caseSens) match = lang.equals(xmlLang);
        else match = lang.equalsIgnoreCase(xmlLang);
        if(match){
          return label.getLabelElementsAsString();
        }
      }
    }
    return "";
  }

  /**
   * 与えられたロールで、言語が大文字小文字を無視して一致するラベルを得る。
   * なければ言語が前方一致するラベルを得る。
   * 以下が得られるはず：
   * ja = ja or ja-JP>
   */
  public static String getLabelLangageCaseInsensitiveAndStartWiths(ElementDecl taxonomyRoot, String lang, String role) {
    LabelLink labelLink = taxonomyRoot.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink();
    LinkModelList labels = labelLink.getResourceModels(taxonomyRoot,
        ResourceLink.FILTER_RESOLVING_AND_ORDERING,
        null,
        "http://www.xbrl.org/2003/arcrole/concept-label");
    return getLabelLangageCaseInsensitiveAndStartWiths(labels, lang, role);
  }

  /**
   * 与えられたロールと言語を満たすラベルリソースのテキストを返す。
   *
   * @param list
   * @param lang
   * @param role
   * @return
   */
  public static String getLabelLangageCaseInsensitiveAndStartWiths(LinkModelList list, String lang, String role) {
    // The first pass takes a case-insensitive exact language match. Only if it finds none does the
    // second pass accept a prefix match in either direction. For example, lang "ja" matches a
    // label in "ja-JP", and "ja-JP" matches a label in "ja". The second pass's test is
    // case-sensitive.
    if(role==null) role = "";
    LinkModelList labels = getSortedLinkModelList(list);
    String linkRole = "";
    for(int i=0; i < labels.size(); i++){
      ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(i);
      linkRole = labelModel.getLinkInformation().getDestLocator().getRole();
      if(linkRole == null){
        linkRole = "";
      }
      if(role.equals(linkRole)){
        Label label = (Label)labelModel.getResource();
        String labelLang = label.getLanguage();
        if(lang.equalsIgnoreCase(labelLang)){
          return label.getLabelElementsAsString();
        }
      }
    }
    for(int i=0; i < labels.size(); i++){
      ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(i);
      linkRole = labelModel.getLinkInformation().getDestLocator().getRole();
      if(linkRole == null){
        linkRole = "";
      }
      if(role.equals(linkRole)){
        Label label = (Label)labelModel.getResource();
        String labelLang = label.getLanguage();
        if(lang.startsWith(labelLang) || labelLang.startsWith(lang)){
          return label.getLabelElementsAsString();
        }
      }
    }
    return "";
  }

  /**
   * Result holder: value is the joined part text, and hasError is set when the reference has more
   * than one matching part.
   */
  public static class ReferenceValue{
    public String value;
    public boolean hasError;
  }

  public static ReferenceValue getFirstSetOfReferenceValue(ElementDecl taxonomyRoot, String ns, String localName, String role, Hashtable linkbasesMap) {
    ReferenceValue refValue = null;
    TaxonomySet taxonomySet = taxonomyRoot.getOwnerXMLSchema().getOwnerTaxonomySet();
    ReferenceLink referenceLink = taxonomySet.getReferenceLink();

    // Without a map, only the first resolved reference is examined, and it counts only if its
    // locator role equals role, with null matching null.
    if( linkbasesMap == null){
      LinkModelList dependingResources = referenceLink.getResourceModels(taxonomyRoot,
          ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-reference", role, null);

      if(dependingResources.size() > 0) {
        ResourceLinkModel rlm = (ResourceLinkModel) dependingResources.get(0);
        if((role == null && rlm.getLinkInformation().getDestLocator().getRole() == null) ||
            (role!=null && role.equals(rlm.getLinkInformation().getDestLocator().getRole())))
        {
          refValue = getReferenceValue((Reference)rlm.getResource(),ns, localName);
        }
      }
    }else{
      // With a map, each resource is first narrowed to the link information whose arc lies in a
      // linkbase tied to the element's own schema. refValue is assigned for each resource whose
      // role matches.
      LinkModelList dependingResources = referenceLink.getResourceModels(taxonomyRoot,
          ResourceLink.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-reference", role, null);
      XMLSchema owner = taxonomyRoot.getOwnerXMLSchema();
      for(int i = 0; i < dependingResources.size(); i++){
        LinkInformationList infos = ((ResourceLinkModel)dependingResources.get(i)).getEquivalentAndSelfLinkInformationList();
        LinkInformation info = null;
        for(int j= 0; j < infos.size(); j++){
          LinkInformation labelInfo = infos.get(j);
          Object dest = linkbasesMap.get(labelInfo.getArc().getOwnerXLinkDecl().getOwnerDocument());
          if(owner == dest){
            info = labelInfo;
            break;
          }
        }
        if(info == null) continue;

        String linkRole = info.getDestLocator().getRole();
        if( (role == null && linkRole== null ) || (role != null && role.equals(linkRole))){
          refValue = getReferenceValue((Reference)((ResourceLinkModel)info.getOwnerLinkModel()).getResource(),ns, localName);
        }
      }
    }
    return refValue;
  }

  /**
   * @param ref
   * @param ns
   * @param localName
   * @return 一致するパートの値を ", " で連結した値。複数ある場合は hasError が立つ。
   */
  public static ReferenceValue getReferenceValue(Reference ref, String ns, String localName) {
    // Concatenates in part order every part whose namespace and local name both match. Example:
    // parts Article=5 and Article=6 give "5, 6" with hasError true. No match gives "" with
    // hasError false.
    String result = "";
    ReferenceValue val = new ReferenceValue();
    boolean firstFound = false;
    boolean hasError = false;
    PartList parts = ref.getParts();
    for(int i =0; i< parts.size(); i++){
      Part part = parts.get(i);
      String partLocalName = part.getLocalName();
      String namespaceURI = part.getNamespaceURI();
      if(localName.equals(partLocalName) && ns.equals(namespaceURI)){
        if(firstFound){
          // 連結.
          if(!hasError){
            val.hasError = true;
            hasError = true;
          }
          result += ", ";
        }
        result += part.getValue();
        firstFound = true;
      }
    }
    val.value = result;
    return val;
  }

  /**
   * Must run before each analysis, because the collectors only add to these structures and would
   * otherwise mix in results from an earlier run.
   */
  private void resetState(){
    definitionArcroles.clear();
    presentationArcroles.clear();
    calculationArcroles.clear();
    labelArcroles.clear();
    referenceArcroles.clear();
    labelRoles.clear();
    referenceRoles.clear();
    cachedLabelLinkRoles = null;
    languages = new ArrayList();
    partLocalNames = new Hashtable();
    namespacePrefixes.clear();
    documentationsByLinkbase.clear();
    documentationLanguageCounts.clear();
    documentationColumns = 0;
    rootDepth = 1;
  }

  /**
   * Prefixes and documentation are gathered from the schema walk first. Roles must be loaded
   * before getExtendedLinkRoles or getEffectiveExtendedLinkRoles can return anything.
   */
  private void analyze(){
    resetState();

    walkPrimarySchemas(taxonomySet);

    // role type definitions.
    loadRoles(taxonomySet);

    analyzeRelationLinkbase(taxonomySet);
    collectLabelLinkInfo(taxonomySet);
    collectReferenceLinkInfo(taxonomySet);

  }

  /**
   * Each primary schema gets a fresh stack, so guarding against cycles covers only the current
   * descent path.
   */
  private void walkPrimarySchemas(TaxonomySet taxonomySet) {
    XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
    for(int i=0; i<primarySchemas.size(); i++){
      XMLSchema schema = (XMLSchema)primarySchemas.get(i);
      walkSchema(schema, 1, new Stack());
    }
  }

  /**
   * The stack holds the schemas on the current path, and a schema already on it is skipped to stop
   * cycles. Because it is popped in finally, a schema reached again along another path is walked
   * again. That is harmless here, since prefixes are overwritten and collectDocumentation runs
   * once per linkbase.
   */
  private void walkSchema(XMLSchema schema, int depth, Stack imported) {
    if(imported.contains(schema)){
      // infinite loop prevention
      return;
    }
    imported.push(schema);
    try{
      String targetNamespace = schema.getTargetNamespace();
      // Built-in XML Schema, XBRL, XLink and XML namespaces are not walked, so their prefixes and
      // documentation are not collected.
      if(
         "http://www.w3.org/2001/XMLSchema".equals(targetNamespace) ||
         "http://www.xbrl.org/2003/instance".equals(targetNamespace) ||
         "http://www.xbrl.org/2003/linkbase".equals(targetNamespace) ||
         "http://www.xbrl.org/2003/XLink".equals(targetNamespace) ||
         "http://www.w3.org/1999/xlink".equals(targetNamespace) ||
         "http://www.w3.org/2000/xmlns/".equals(targetNamespace) ||
         "http://www.w3.org/XML/1998/namespace".equals(targetNamespace)
      ){
        return;
      }
      parseNamespacePrefixMap(schema);

      // スキーマのリンクベースを得る。
      Linkbase linkbase = null;
      // Calculation linkbases
      XBRLDocumentList calculationLinks = schema.getLinkbases((short)2);
      for(int j=0; j< calculationLinks.size(); j++){
        linkbase = (Linkbase)calculationLinks.get(j);
        parseNamespacePrefixMap(linkbase);
        collectDocumentation(linkbase);
      }
      // Definition linkbases
      XBRLDocumentList definitionLinks = schema.getLinkbases((short)3);
      for(int j=0; j< definitionLinks.size(); j++){
        linkbase = (Linkbase)definitionLinks.get(j);
        parseNamespacePrefixMap(linkbase);
        collectDocumentation(linkbase);
      }
      // Presentations linkbases
      XBRLDocumentList presentationLinks = schema.getLinkbases((short)1);
      for(int j=0; j< presentationLinks.size(); j++){
        linkbase = (Linkbase)presentationLinks.get(j);
        parseNamespacePrefixMap(linkbase);
        collectDocumentation(linkbase);
      }
      // Label linkbases
      XBRLDocumentList labelLinks = schema.getLinkbases((short)4);
      for(int j=0; j< labelLinks.size(); j++){
        linkbase = (Linkbase)labelLinks.get(j);
        parseNamespacePrefixMap(linkbase);
        collectDocumentation(linkbase);
      }
      // Reference linkbases
      XBRLDocumentList referenceLinks = schema.getLinkbases((short)5);
      for(int j=0; j< referenceLinks.size(); j++){
        linkbase = (Linkbase)referenceLinks.get(j);
        parseNamespacePrefixMap(linkbase);
        collectDocumentation(linkbase);
      }
      // Custom-only linkbases
      XBRLDocumentList customOnlyLinks = schema.getLinkbases((short)0);
      for(int j=0; j< customOnlyLinks.size(); j++){
        linkbase = (Linkbase)customOnlyLinks.get(j);
        parseNamespacePrefixMap(linkbase);
        collectDocumentation(linkbase);
      }

      // 再帰呼び出し
      XBRLDocumentList importedSchemas = schema.getIncludedSchemas(); // 含まれるスキーマ
      // Included schemas are walked before base schemas. Both carry the same path stack.
      for(int j=0; j< importedSchemas.size(); ++j){
        walkSchema((XMLSchema)importedSchemas.get(j), depth+1, imported);
      }
      XBRLDocumentList baseSchemas = schema.getBaseSchemas();
      for(int j=0; j< baseSchemas.size(); ++j){
        walkSchema((XMLSchema)baseSchemas.get(j), depth+1, imported);
      }
      // After each schema, the column total is recomputed as the sum of the per-language maxima.
      // Example: ja=3 and en=1 give 4 columns, even when no single linkbase has four documentation
      // entries.
      int docCols = 0;
      Enumeration keys = documentationLanguageCounts.keys();
      while(keys.hasMoreElements()){
        Object lang = keys.nextElement();
        docCols += ((Integer)documentationLanguageCounts.get(lang)).intValue();
      }
      documentationColumns = docCols;
    }finally{
      imported.pop();
    }
  }

  /**
   * Later documents overwrite earlier prefixes for the same namespace URI.
   */
  public void parseNamespacePrefixMap(XBRLDocument doc){
    for(Enumeration nsUris = doc.getNamespaceURIs(); nsUris.hasMoreElements();){
      String nsUri = (String)nsUris.nextElement();
      String prefix = doc.getNamespacePrefix(nsUri);
      namespacePrefixes.put(nsUri, prefix);
    }
  }

  private void loadRoles(TaxonomySet taxonomySet){
    roleExtractor.loadXLinkRoles(taxonomySet);
  }


  /**
   * Visits every root definition, presentation and calculation link, whatever its role. Each root
   * gets its own visited set.
   */
  public void analyzeRelationLinkbase(TaxonomySet taxonomySet){
    LinkList linkList = taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_DO_NOTHING, null, null);
    int size = linkList.size();
    for(int i=0; i<size; i++){
      RelationLink link = (RelationLink)linkList.get(i);
      collectArcroles(link, this.definitionArcroles, new HashSet());
    }
    // Presentation Linkbase
    linkList = taxonomySet.getRootPresentationLinks(RelationLink.FILTER_DO_NOTHING, null, null);
    size = linkList.size();
    for(int i=0; i<size; i++){
      RelationLink link = (RelationLink)linkList.get(i);
      collectArcroles(link, this.presentationArcroles, new HashSet());
    }
    // Calculation Linkbase
    linkList = taxonomySet.getRootCalculationLinks(RelationLink.FILTER_DO_NOTHING, null, null);
    size = linkList.size();
    for(int i=0; i<size; i++){
      RelationLink link = (RelationLink)linkList.get(i);
      collectArcroles(link, this.calculationArcroles, new HashSet());
    }
  }

  /**
   * Walks the relation tree depth-first and records each distinct arcrole in discovery order. A
   * link information already visited is skipped, which stops cycles and repeated subtrees within
   * one root.
   */
  private void collectArcroles(RelationLink link, ArrayList arcroles, Set visitedLinkInformations) {
    LinkModelList list = link.getChildModels(RelationLink.FILTER_DO_NOTHING, null, null);
    int size = list.size();
    for(int j=0; j<size; j++){
      RelationLinkModel rlm = (RelationLinkModel)list.get(j);
      RelationLink childRelationLink = rlm.getChildRelationLink();
      LinkInformation info = rlm.getLinkInformation();
      if(visitedLinkInformations.contains(info)) continue;
      visitedLinkInformations.add(info);
      String arcrole = info.getArc().getArcrole();
      if(!arcroles.contains(arcrole)){
        arcroles.add(arcrole);
      }
      collectArcroles(childRelationLink, arcroles, visitedLinkInformations);
    }
  }

  /**
   * Examines every label arc from every anchor without filtering. It records arcroles, resource
   * roles (an empty role is treated as the standard label role) and label languages, each without
   * duplicates.
   */
  private void collectLabelLinkInfo(TaxonomySet taxonomySet){
    // Label Arc
    LabelLink labelLink = taxonomySet.getLabelLink();
    AnchorList anchorList = labelLink.getAnchors();
    for(int i=0; i<anchorList.size(); i++){
      Anchor anchor = anchorList.get(i);
      LinkModelList rlmList = labelLink.getResourceModels(anchor, ResourceLink.FILTER_DO_NOTHING, null,null);
      for(int j=0; j<rlmList.size(); j++){
        ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(j);
        String arcrole = rlm.getLinkInformation().getArc().getArcrole();
        if(!labelArcroles.contains(arcrole)){
          labelArcroles.add(arcrole);
        }
        // find roles
        String resourceRole = rlm.getLinkInformation().getDestLocator().getRole();
        if(resourceRole==null || resourceRole.length()==0){
          resourceRole = "http://www.xbrl.org/2003/role/label";
        }
        if(!labelRoles.contains(resourceRole)){
          labelRoles.add(resourceRole);
        }
        String xmlLang = ((Label)rlm.getResource()).getLanguage();
        if(!languages.contains(xmlLang)){
          languages.add(xmlLang);
        }
      }
    }
  }

  /**
   * リファレンス・リンクの情報を収集する。
   * @param taxonomySet
   */
  private  void collectReferenceLinkInfo(TaxonomySet taxonomySet){
    // Reference Arc
    ReferenceLink referenceLink = taxonomySet.getReferenceLink();
    // Like the label pass, but it also records every reference part's local name under its
    // namespace, creating a new list the first time a namespace appears.
    AnchorList anchorList = referenceLink.getAnchors();
    for(int i=0; i<anchorList.size(); i++){
      Anchor anchor = anchorList.get(i);
      LinkModelList rlmList = referenceLink.getResourceModels(anchor, ResourceLink.FILTER_DO_NOTHING, null,null);
      for(int j=0; j<rlmList.size(); j++){
        ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(j);
        String arcrole = rlm.getLinkInformation().getArc().getArcrole();
        if(!referenceArcroles.contains(arcrole)){
          referenceArcroles.add(arcrole);
        }
        // find roles
        String resourceRole = rlm.getLinkInformation().getDestLocator().getRole();
        if(resourceRole==null || resourceRole.length()==0){
          resourceRole = "http://www.xbrl.org/2003/role/reference";
        }
        if(!referenceRoles.contains(resourceRole)){
          referenceRoles.add(resourceRole);
        }
        PartList parts = ((Reference)rlm.getResource()).getParts();
        for(int k=0; k<parts.size();k++){
          Part part = parts.get(k);
          String localName = part.getLocalName();
          String namespace = part.getNamespaceURI();
          if( partLocalNames.containsKey(namespace) ){
            ArrayList localNames = (ArrayList)partLocalNames.get(namespace);
            if(!localNames.contains(localName)){
              localNames.add(localName);
            }
          }else{
            ArrayList localNames = new ArrayList();
            localNames.add(localName);
            partLocalNames.put(namespace, localNames);
          }
        }
      }
    }
  }


  ///////////////
  // Documentation
  /////////////////

  private Hashtable documentationsByLinkbase = new Hashtable();
  /**
   * documentationsByLinkbase maps a linkbase to a table from language to its Documentation list.
   * documentationLanguageCounts holds, per language, the most entries any one linkbase has.
   * documentationColumns is the total column count used to size getDocumentationArray.
   */
  private Hashtable documentationLanguageCounts = new Hashtable();
  private int documentationColumns = 0;

  public boolean isDocumentationEmpty(){
    return documentationColumns == 0;
  }

  public int getDocumentationColumnCount(){
    return documentationColumns;
  }

  /**
   * The order of these keys is the column order used by getDocumentationArray, as long as the
   * table is not changed between calls.
   */
  public Enumeration getDocumentationLanguageStringEnumeration(){
    return documentationLanguageCounts.keys();
  }

  /**
   * Number of columns a language occupies, for merging header cells; an unknown language gives 0.
   */
  public int getDocumentationMergeAccross(String language){
    Integer count = (Integer)documentationLanguageCounts.get(language);
    return (count != null)? count.intValue(): 0;
  }

  /**
   * Fills one row in the language order of documentationLanguageCounts. Each language takes its
   * maximum count of cells, and missing entries are left as "". Example: with ja=2 and en=1, a
   * linkbase with one ja entry gives [ja1, "", en1] or the same cells with en first, depending on
   * key order. The linkbase must have passed through collectDocumentation.
   */
  public String[] getDocumentationArray(Linkbase linkbase){
    String[] ret = new String[this.documentationColumns];
    int cell = 0;
    Hashtable docHash = (Hashtable)this.documentationsByLinkbase.get(linkbase);
    for(Enumeration keys = this.documentationLanguageCounts.keys(); keys.hasMoreElements();){
      String lang = "";
      Object x = keys.nextElement();
      lang = (x != null) ? x.toString(): "";
      ArrayList langDocs = (ArrayList)docHash.get(lang);

      int docCols = ((Integer)this.documentationLanguageCounts.get(lang)).intValue();
      for(int count =0; count < docCols ; ++count){
        String docStr = "";
        if((langDocs != null) && (count < langDocs.size())){
          docStr = ((Documentation)langDocs.get(count)).getValue();
        }
        ret[cell++] = docStr;
      }
    }
    return ret;
  }

  /**
   * 現在のリンクベースのドキュメントをマップにする。
   */
  private void collectDocumentation(Linkbase linkbase){
    // The map entry is added before scanning, so a linkbase listed under several schemas is
    // counted once.
    if(documentationsByLinkbase.containsKey(linkbase)){
      return; // once per linkbase.
    }
    Hashtable docLang2ListMap = new Hashtable();
    documentationsByLinkbase.put(linkbase, docLang2ListMap);
    DocumentationList docList = linkbase.getDocumentations();

    // ドキュメントを言語別に分類する。
    for(int docIx = 0; docIx < docList.size(); ++docIx){
      Documentation documentation = docList.get(docIx);
      String lang = documentation.getLanguage();
      // prevent null.
      lang = (lang == null) ? "(unspecified)": lang;
      ArrayList docs = (ArrayList) docLang2ListMap.get(lang);
      if(docs == null){
        docs = new ArrayList();
        docLang2ListMap.put(lang, docs);
      }
      docs.add(documentation);
    }
    // Raises each language's count to this linkbase's count when larger. docCols sums this
    // linkbase's view of all its languages and can only raise documentationColumns. walkSchema
    // later replaces documentationColumns with the full sum across languages.
    int docCols =0;
    for(Enumeration keys = docLang2ListMap.keys(); keys.hasMoreElements();){
      String lang = (String)keys.nextElement();
      ArrayList docs = (ArrayList) docLang2ListMap.get(lang);
      int size = docs.size();
      Integer langCount = (Integer)documentationLanguageCounts.get(lang);
      if ( langCount == null){
        documentationLanguageCounts.put(lang, new Integer(size));
        docCols += size;
      }else if(langCount.intValue() < size){
        documentationLanguageCounts.put(lang, new Integer(size));
        docCols += size;
      }else{
        docCols += langCount.intValue();
      }
    }
    if(docCols > this.documentationColumns){
      this.documentationColumns = docCols;
    }
  }
  
  /**
   * Mirrors getContentTypeOfElementDecl for simple types: a declared one is returned directly,
   * built-in types give null, and custom types are found by name through the type's schema and its
   * includes.
   */
  public static SimpleType getSimpleTypeOfElementDecl(ElementDecl element){
    // Type の取り出し
    SimpleType simpleType = element.getSimpleType();
    if(simpleType != null){
      // pass through
    }else{
      String localName = element.getTypeLocalName();
      String namespaceURI = element.getTypeNamespaceURI();
      if(localName == null && namespaceURI == null)
        return null;
      if("http://www.xbrl.org/2003/instance".equals(namespaceURI) || "http://www.w3.org/2001/XMLSchema".equals(namespaceURI)){
        return null;
      }else{
        // その他、Default Derivation of Custom Types
        XMLSchema xsDoc  = element.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(namespaceURI);
        simpleType = findSimpleType(xsDoc, localName);
      }
    }
    return simpleType;
  }

  /**
   * Per link type, these map an Anchor to the extended link roles in which it appears. They stay
   * null until initConceptRelLinkRoleMap runs, and the role-in-use getters need them.
   */
  private Hashtable presentationRoleMap = null;
  private Hashtable definitionRoleMap = null;
  private Hashtable calculationRoleMap = null;

  /**
   * Can be called again to rebuild all three maps from the current role lists and relation links.
   */
  public void initConceptRelLinkRoleMap(){
    this.presentationRoleMap = new Hashtable();
    this.mapRoleToRelations((short)1, presentationRoleMap);
    this.definitionRoleMap = new Hashtable();
    this.mapRoleToRelations((short)3, definitionRoleMap);
    this.calculationRoleMap = new Hashtable();
    this.mapRoleToRelations((short)2, calculationRoleMap);
  }
  
  /**
   * For each extended link role of the type, walks every root relation link within that role and
   * records the role against each anchor reached.
   */
  private void mapRoleToRelations(short linkType, Hashtable map){
    java.util.List roleList = this.getExtendedLinkRoles(linkType);
    int roleSize = roleList.size();
    for(int i=0; i < roleSize; i ++){
      String role = (String)roleList.get(i);
      LinkList rootList = this.taxonomySet.getRootRelationLinks(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
      int rootLinkSize = rootList.size();
      for(int j=0; j < rootLinkSize; j++){
        RelationLink rootRel = (RelationLink)rootList.get(j);
        mapAnchorToRoles(map, role, rootRel,  new Stack());
      }      
    }
  }

  /**
   * The stack stops cycles along the current path only. A node reached by two paths is visited
   * twice, which is harmless because a role already present is not added again.
   */
  private void mapAnchorToRoles(Hashtable map, String linkRole, RelationLink rel, Stack imported) {
    if(imported.contains(rel)){
      // infinite loop prevention
      return;
    }
    imported.push(rel);
    Anchor anchor = rel.getAnchor();
    ArrayList roleList = (ArrayList)map.get(anchor);
    if(roleList==null){
      roleList = new ArrayList();
      map.put(anchor, roleList);
      roleList.add(linkRole);
    }else{
      if(!roleList.contains(linkRole)){
        roleList.add(linkRole);
      }
    }
    // Children are fetched within the same link role, so a tree in one role does not pull in
    // anchors from another.
    LinkModelList rmList = rel.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, null);
    int size = rmList.size();
    for(int j =0; j< size; j++){
      RelationLinkModel rm = (RelationLinkModel)rmList.get(j);
      RelationLink childRelLink =rm.getChildRelationLink();
      // recurs
      mapAnchorToRoles(map, linkRole, childRelLink,  imported);
    }

    imported.pop();
  }

  /**
   * 要素が使われている拡張リンク・ロールの一覧を返す。
   * initConceptRelLinkRoleMap() の後に呼ぶこと。
   * @return
   */
  public String[] getListOfExtendedLinkRoleInUse(short linkbaseType, ElementDecl el){
    // Only presentation (1), definition (3) and calculation (2) have maps; any other code gives an
    // empty array.
    switch(linkbaseType){
    case 1:
      return getPresentationRolesInUse(el);
    case 3:
      return getDefinitionRolesInUse(el);
    case 2:
      return getCalculationRolesInUse(el);
    default:
      return new String[0];
    }
  }
  /**
   * Looks the element up in a map keyed by anchors. An element never reached gives an empty array,
   * and the map must have been built first.
   */
  private String[] getDefinitionRolesInUse(ElementDecl el){
    ArrayList roles = (ArrayList)definitionRoleMap.get(el);
    if(roles==null){
      return new String[0];
    }
    String[] ret = new String[roles.size()];
    roles.toArray(ret);
    return ret;
  }
  private String[] getPresentationRolesInUse(ElementDecl el){
    ArrayList roles = (ArrayList)presentationRoleMap.get(el);
    if(roles==null){
      return new String[0];
    }
    String[] ret = new String[roles.size()];
    roles.toArray(ret);
    return ret;
  }

  private String[] getCalculationRolesInUse(ElementDecl el){
    ArrayList roles = (ArrayList)calculationRoleMap.get(el);
    if(roles==null){
      return new String[0];
    }
    String[] ret = new String[roles.size()];
    roles.toArray(ret);
    return ret;
  }

  /**
   * Prefers the roleType definition text, searched from the element's schema through its base
   * schemas. Without one it falls back to the role URI's last segment, e.g. a URI ending in
   * /BalanceSheet gives BalanceSheet.
   */
  public String getRoleURIData(String roleUri, ElementDecl el){
    String shortName = "";
    RoleType r = getRoleType(roleUri, el.getOwnerXMLSchema());
    if(r != null){
      Definition definition = r.getDefinition();
      if(definition != null){
        shortName+= definition.getValue();
      }
    }
    if(shortName.length()==0){
      shortName = getShortId(roleUri);
    }
    return shortName;
  }

  public RoleType getRoleType(String role, XMLSchema doc){
    return getRoleType(role, doc, new HashSet());
  }

  /**
   * Depth-first through base schemas. Set.add returning false means the schema was already seen,
   * which stops cycles and returns null for that branch.
   */
  private RoleType getRoleType(String role, XMLSchema doc, Set visitedSchemas){
    if(!visitedSchemas.add(doc)){
      return null; // infinite loop prevention
    }
    RoleType value = doc.getRoleTypeByRoleURI(role);
    if(value != null){
      return value;
    }else{
      XBRLDocumentList imports = doc.getBaseSchemas();
      int size = imports.size();
      for(int i=0; i<size; i++){
        value = getRoleType(role, (XMLSchema)imports.get(i), visitedSchemas);
        if(value != null){
          return value;
        }
      }
      return null;
    }
  }

  /**
   * return sorted list of LinkModels.
   * @param list
   * @return
   */
  public static LinkModelList getSortedLinkModelList(LinkModelList list) {
    // Lists with fewer than two items are returned as the same object. Larger ones are copied,
    // sorted with the shared comparator and returned as a new list, leaving the input unchanged.
    if(list.size() < 2) return list;
    ArrayList inner = new ArrayList(list.size());
    for(int i=0, size=list.size(); i<size; i++){
      inner.add(list.get(i));
    }
    Collections.sort(inner, linkModelComparator);
    LinkModelListImpl ret = new LinkModelListImpl(list.size());
    for(int i=0, size=inner.size(); i<size; i++){
      ret.add((LinkModel)inner.get(i));
    }
    return ret;
  }

  /**
   * 指定されたXLinkの種類を表す定数を返す。XLinkDecl以下はすべて同じarc type属性であれば同じ番号を返す。
   *
   * @param linkbase
   * @return ArcType or zero
   */
  public short getLinkbaseType(Linkbase linkbase){
    // Returns the arc type shared by every arc in every XLink declaration of the linkbase. The
    // first arc's type is the reference. Any later arc with a different type gives 0 at once, and
    // a linkbase with no arcs also gives 0. Example: arcs of types 4, 4, 4 give 4, while 4, 5 give
    // 0.
    short  firstAccqueredArc = 0;
    boolean first = true;
    XLinkDeclList decls = linkbase.getXLinkDecls();
    for(int i = 0, size = decls.size(); i< size; i++){
      LinkInformationList links = decls.get(i).getLinkInformationList();
      for(int j=0, size2= links.size(); j < size2; j++){
        short arcType = links.get(j).getArc().getArcType();
        if(first){
          firstAccqueredArc = arcType;
          first = false;
        }else{
          if(arcType != firstAccqueredArc){
            return 0;
          }else{
            continue;
          }
        }
      }
    }
    return firstAccqueredArc;
  }

  /**
   * リンクベースの種類を表す文字列を返す。
   */
  public String getLinkbaseTypeString(Linkbase linkbase){
    short linkbaseType = getLinkbaseType(linkbase);
    // Mixed, empty or unknown arc types fall through to the custom label.
    String linkbaseTypeString = "Custom Linkbase";
    switch(linkbaseType){
    case 1:
      linkbaseTypeString = "Presentation Linkbase";
      break;
    case 2:
      linkbaseTypeString = "Calculation Linkbase";
      break;
    case 3:
      linkbaseTypeString = "Definition Linkbase";
      break;
    case 4:
      linkbaseTypeString = "Label Linkbase";
      break;
    case 5:
      linkbaseTypeString = "Reference Linkbase";
      break;
    }
    return linkbaseTypeString;
  }

  public static ArrayList getRoleUsedInLabelLink(TaxonomySet taxonomySet){
    return collectUsedOnRoles(taxonomySet, true);
  }

  /**
   * Scans every roleType in every schema. A role URI is added once per roleType as soon as one
   * usedOn matches, which the break ensures. With labelOnly the usedOn must be link:label or
   * link:labelLink; otherwise it must be a generic label or generic link. The same URI declared in
   * two schemas appears twice.
   */
  private static ArrayList collectUsedOnRoles(TaxonomySet taxonomySet, boolean labelOnly){
    ArrayList retList = new ArrayList();
    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
    for(int i=0, size = schemas.size(); i < size; i++){
      XMLSchema doc = (XMLSchema)schemas.get(i);
      RoleTypeList roleTypeList = doc.getRoleTypes();
      for(int j=0, roleSize = roleTypeList.size(); j< roleSize; j++){
        RoleType role = roleTypeList.get(j);
        String roleURI = role.getRoleURI();
        UsedOnList list = role.getUsedOns();
        for(int k=0, listSize = list.size(); k < listSize; k++){
          UsedOn usedOn = list.get(k);
          String ns = usedOn.getNamespaceURI();
          String localName = usedOn.getLocalName();
          if(labelOnly){
            if("http://www.xbrl.org/2003/linkbase".equals(ns) && ("label".equals(localName)||"labelLink".equals(localName))){
              retList.add(roleURI);
              break;
            }
          }else{
            if("http://xbrl.org/2008/generic".equals(ns) && ("label".equals(localName)||
                "link".equals(localName)
                )){
              retList.add(roleURI);
              break;
            }
          }

        }
      }
    }
    return retList;
  }

  /**
   * Generic ラベルで使われるロールのリストを返す。
   * @param taxonomySet
   * @return
   */
  public static ArrayList getRoleUsedInGenericLabel(TaxonomySet taxonomySet){
    return collectUsedOnRoles(taxonomySet, false);
  }

  /**
   * Formats every comment attached to the node as "[title]" on one line and then the content.
   * Blocks are separated by a blank line with no trailing separator, e.g. "[A]\nx\n\n[B]\ny". A
   * null resolver or no comments give "".
   */
  public final static String getComment(CommentResolveFunction resolveFunc, Object targetNode){
    if(resolveFunc != null){
      CommentList list = resolveFunc.getCommentDocument().getComments(targetNode);
      StringBuffer buf = new StringBuffer();
      int size = list.size();
      for(int i=0; i< size; i++){
        Comment comment = list.get(i);
        buf.append(new StringBuffer("[").append(trimOrEmpty(comment.getTitle())).append("]\n").toString());
        buf.append(trimOrEmpty(comment.getContent()));
        if(i!=size-1){
          buf.append("\n\n"); //セクション分離
        }
      }
      return buf.toString();
    }else{
      return "";
    }
  }

  /**
   * Null becomes "" and other strings are trimmed, so the formatted comment never contains the
   * text "null".
   */
  private static String trimOrEmpty(String str){
    if(str != null){
      str = str.trim();
    }
    return str != null ? str : "";
  }

  /**
   * Reads a non-schema attribute from the element declaration by namespace and local name.
   */
  public final static String getUserAttrValue(ElementDecl el, String namespace, String localName){
    return el.getUserAttrs().getValue(namespace, localName);
  }
 


}
