/*
 * Abstract base for the components of an XBRL versioning report. Each component sits in a tree
 * under one owner Report and holds its children, attributes, namespace declarations, XML comments,
 * and lists of label and reference resource link models. A schema node number ties the component
 * to an xs:element in the schema corpus; that node drives attribute pre-declaration, value
 * validation, occurrence limits and child ordering. A factory constructs the component and then
 * calls init(). After that, insertChild runs occurrence checks, inserts the child, sets its parent
 * (which registers the subtree with the report and adds namespace declarations) and moves the
 * child to its schema-defined position. addResource and its variants reuse or create a generic
 * linkbase and extended link, then build user relation links in the report's generic taxonomy set
 * so that labels or references hang off this component.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.AttributeList;
import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclarationList;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentFilter;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.internal.AttributeInt;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkFilter;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.impl.GenericLinkModelListImpl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericAnchorInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericArcInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkModelInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericXLinkDeclInt;
import com.belnonex.xml.xbrl.ver.insasp.Fragment;
import com.belnonex.xml.xbrl.ver.insasp.Measure;
import com.belnonex.xml.xbrl.ver.util.EmptyLinkModelList;
import com.belnonex.xml.xbrl.ver.util.NamespacePrefixMapWrapper;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapper;
import com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapperForFragment;
import com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapperForIdentifier;
import com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapperForMeasure;
import com.belnonex.xml.xbrl.ver.util.VersioningComponentListWrapperForSubTypeHolder;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * VersioningComponentImplは、VersioningComponentIntインターフェースを実装した抽象クラスです。<br/>
 * </p>
 * 
 */
public abstract class VersioningComponentImpl implements VersioningComponentInt,
    GenericAnchorInt, AttributeListener, ChildComponentListener, Serializable {
  private static final long serialVersionUID = 2251605949523664431L;

  /**
   * Shared zero-length arrays returned by the default getChildComponentTypes and
   * getChildComponentOccurrences, so a component that accepts no children allocates nothing per
   * call.
   */
  protected static final VersioningComponentType[] EMPTY_COMPONENT_TYPES = new VersioningComponentType[0];
  protected static final ComponentOccurrence[] EMPTY_COMP_OCCURS = new ComponentOccurrence[0];

  // isSequence()の既定値
  protected static final boolean DEFAULT_IS_SEQUENCE = true;

  /**
   * Shared empty LinkModelList instance available to subclasses.
   */
  protected static final LinkModelList EMPTY_LINK_MODEL_LIST = new EmptyLinkModelList();

  /**
   * These four parallel arrays are indexed directly by resource type. Slots 0 to 3 are null and
   * only 4 (label) and 5 (reference) carry values, which matches the 4..5 range checks made before
   * each lookup.
   */
  private static final String[] resourceNamespaceURIs = { null, null, null, null,
      "http://xbrl.org/2008/label", "http://xbrl.org/2008/reference" };
  private static final String[] resourceLocalNames = { null, null, null, null, "label",
      "reference" };
  private static final String[] resourceArcroleURIs = { null, null, null, null,
      "http://xbrl.org/arcrole/2008/element-label", "http://xbrl.org/arcrole/2008/element-reference" };
  private static final String[] resourceRoleURIs = { null, null, null, null,
      "http://www.xbrl.org/2008/role/label", "http://www.xbrl.org/2008/role/reference" };

  /**
   * Owner report, fixed at construction; insertChild compares it by identity to reject children
   * from another report.
   */
  private final Report m_root;
  /**
   * Changed only through setParent, which also registers or unregisters the subtree with the
   * report.
   */
  private VersioningComponent m_parent;
  private final VersioningComponentListImpl<VersioningComponent> m_children;
  /**
   * Holds both the attributes pre-declared from the schema (initially unset) and custom attributes
   * added later through setAttribute.
   */
  private final AttributeListImpl m_attrList;
  private final NamespaceDeclarationListImpl m_nsDeclList;
  /**
   * Both name fields are null when the component uses its subclass default name; see
   * getComponentNamespaceURI and getComponentLocalName.
   */
  private final String m_namespaceURI;
  private final String m_localName;
  /**
   * Created lazily by addXMLComment; null means there are no comments.
   */
  private List<String> m_commentList;
  /**
   * Schema node number of the matching xs:element; -1 means unknown and makes getSchemaNode retry
   * the lookup.
   */
  private int m_elem;
  /**
   * Transient and null unless there are several occurrence definitions in sequence mode;
   * readObject rebuilds it because serialization drops it. When null, sortChildren and
   * repositionChild do nothing.
   */
  private transient Comparator<VersioningComponent> childComparator;

  /**
   * そのコンポーネントの「id」属性を表します。<br/>
   */
  protected Attribute m_idAttr;

  /**
   * Six slots so that a resource type can index the array directly; the constructor fills only
   * slots 4 and 5.
   */
  private GenericLinkModelListImpl[] m_resModelLists;

  /**
   * コンポーネントを生成します。<br/>
   * 
   * @param root
   *          そのコンポーネントを所有するルートコンポーネント（帳票）
   * @param uri
   *          コンポーネントの名前空間URI<br/>
   *          バージョニングまたはリンクベースの名前空間URIの場合は、既定の名前空間URIとローカル名が使われます。<br/>
   * @param localName
   *          コンポーネントのローカル名
   * @param elem
   *          XMLスキーマ文書内にあるこのコンポーネントを示すxs:elementのノード番号
   * @param info
   *          バージョニングコンポーネント生成用の内部情報
   * @param option
   *          バージョニングエンジンを起動するオプション
   * @exception VersioningDataException
   *              指定された名前空間URIまたはローカル名が不正な場合
   */
  public VersioningComponentImpl(Report root, String uri, String localName, int elem,
      InnerInformation info, VersioningOption option) {
    // An empty namespace is normalized to null, so "" and null are treated alike as no namespace
    // for the rest of construction.
    if (StringUtils.isEmpty(uri)) {
      uri = null;
    }

    // m_root and m_elem are assigned before setUp so that an override can use them, but the name
    // fields and lists are still unset at that point, so setUp must not rely on them.
    m_root = root;
    m_elem = elem;
    setUp(info, option);

    // xmlns名前空間の要素は許可しない
    if (StringUtils.isXmlnsNsURI(uri)) {
      // The xmlns namespace is rejected first, before any name validation.
      throw createError_ERROR_INVALID_ELEMENT_NAME(uri, localName, new VersioningIllegalArgumentException(
          "ERROR_XMLNS_NOT_ALLOWED", null));
    }

    // The local names xml and xmlns are rejected whatever the namespace is.
    if ("xml".equals(localName) || "xmlns".equals(localName)) {
      throw createError_ERROR_INVALID_ELEMENT_NAME(uri, localName, new VersioningIllegalArgumentException(
          "ERROR_XML_OR_XMLNS_NOT_ALLOWED", null));
    }

    try {
      // Names outside the versioning and XBRL linkbase namespaces, including a null namespace, are
      // validated as xs:anyURI and xs:NCName and interned. Names inside those namespaces leave
      // both fields null, so the subclass defaults are used. For example, a null uri with
      // localName foo stores a null namespace and foo, which makes isCustomComponent true when the
      // subclass default differs.
      if (uri == null || !(StringUtils.isVerNsURI(uri) || StringUtils.isXbrlLinkbaseNsURI(uri))) {
        // validateValue returns null for a null input and returns the input unchanged when schema
        // validation is off, so only the interning step always runs.
        m_namespaceURI = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "anyURI",
            uri));
        m_localName = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "NCName",
            localName));
      }
      else {
        // 既定の名前空間URIとローカル名を使う
        m_namespaceURI = null;
        m_localName = null;
      }
    } catch (SchemaCorpusRuntimeException e) {
      // Each of the three validator failures is wrapped as ERROR_INVALID_ELEMENT_NAME carrying the
      // cause message.
      throw createError_ERROR_INVALID_ELEMENT_NAME(uri, localName, e);
    } catch (SchemaValidatorException e) {
      throw createError_ERROR_INVALID_ELEMENT_NAME(uri, localName, e);
    } catch (VersioningSchemaValidatorException e) {
      throw createError_ERROR_INVALID_ELEMENT_NAME(uri, localName, e);
    }

    // The lists are created only after the name has been accepted, so a rejected name throws
    // before they exist.
    m_children = new VersioningComponentListImpl<VersioningComponent>();
    m_attrList = new AttributeListImpl();
    m_nsDeclList = new NamespaceDeclarationListImpl();

    // The loop counter is a short to match the resource type parameter. Slots 0 to 3 stay null,
    // and the range checks in the public methods keep callers away from them.
    m_resModelLists = new GenericLinkModelListImpl[6];
    for (short i = 4; i <= 5; i++) {
      this.m_resModelLists[i] = new GenericLinkModelListImpl();
    }
  }

  /**
   * コンストラクタから呼び出される初期設定処理です。<br/>
   * 
   * @param info
   *          バージョニングコンポーネント生成用の内部情報
   * @param option
   *          バージョニングエンジンを起動するオプション
   */
  protected void setUp(InnerInformation info, VersioningOption option) {
  }

  /**
   * コンポーネントを初期化します。ファクトリよりコンポーネント生成時に呼び出すこと。<br/>
   */
  public void init() {
    // Attributes must be declared before the id lookup at the end of this method, because m_idAttr
    // is taken from the attribute list that this call fills.
    declareSchemaAttributes();

    // A comparator is needed only when children follow a sequence and there is more than one
    // occurrence kind to order between; with a single kind, every pair would compare as equal.
    if (isSequence() && this.getChildComponentOccurrences().length > 1) {
      childComparator = new ChildComparator();
    }

    // Stays null when the schema declares no unqualified id attribute and no attribute wildcard
    // admits one.
    this.m_idAttr = this.getAttribute(null, "id");
  }

  /**
   * 要素に従う属性を宣言します。<br/>
   */
  private void declareSchemaAttributes() {
    // Every attribute use of the element declaration is put into the attribute list with a null
    // value and initialize set to true, so the attribute exists unset and bypasses
    // canSetAttribute. refreshSchemaNode calls this again when the schema node changes; existing
    // entries are then rebound instead of duplicated.
    SchemaCorpus corpus = getSchemaCorpus();
    int elem = getSchemaNode();
    // getSchemaNode has already tried a lookup, so -1 here means no declaration was found. In that
    // case nothing is declared, and a debug message is logged only when the component has a local
    // name.
    if (corpus != null && elem != -1) {
      boolean existsId = false;

      int attrUseCnt = corpus.getAttrUseCountOfElem(elem);
      for (int i = 0; i < attrUseCnt; i++) {
        int attrUse = corpus.getAttrUseOfElem(elem, i);
        int attr = corpus.getAttrOfAttrUse(attrUse);

        String uri = corpus.getTargetNamespaceNameOfAttr(attr);
        String localName = corpus.getNameOfAttr(attr);
        putAttribute(uri, localName, null, true);

        // Records whether an unqualified id attribute is among the declared uses, so the wildcard
        // check below runs only when it is not.
        if (uri == null && "id".equals(localName)) { // idのチェック
          existsId = true;
        }
      }

      // If the declared uses omit id but the element's attribute wildcard admits unqualified
      // attributes, id is declared anyway so that init can still bind m_idAttr.
      if (!existsId) {
        int wilds = corpus.getAttrWildcardOfElem(elem);
        if (wilds != -1) {
          if (wildcardAllowsNoNamespace(corpus, wilds)) {
            putAttribute(null, "id", null, true); // ワイルドカードで許可されるidを宣言する
          }
        }
      }
    }
    else if (elem == -1 && getComponentLocalName() != null) {
      VersioningUtils
          .debug("スキーマノードの情報が取れない", this);
    }
  }

  /**
   * Decides from the wildcard's constraint type. Type 0 returns true, type 1 returns false, and
   * type 2 returns true only if its namespace list contains a null entry. Any other type returns
   * false.
   */
  private boolean wildcardAllowsNoNamespace(SchemaCorpus corpus, int wilds) {
    switch (corpus.getConstraintTypeOfWildcard(wilds)) {
    case 0:
      return true;

    case 1:
      return false;

    case 2:
      int cnt = corpus.getNamespaceCountOfWildcard(wilds);
      for (int i = 0; i < cnt; i++) {
        String name = corpus.getNamespaceNameOfWildcard(wilds, i);
        if (name == null) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * 新しいコンポーネントを生成するときに使用する名前空間URIを取得します。<br/>
   * 
   * @return コンポーネントの名前空間URI
   * @see #getComponentNamespaceURI()
   */
  protected abstract String getComponentNamespaceURI_int();

  /**
   * 新しいコンポーネントを生成するときに使用するローカル名を取得します。<br/>
   * 
   * @return コンポーネントのローカル名
   * @see #getComponentLocalName()
   */
  protected abstract String getComponentLocalName_int();

  public Report getOwnerReport() {
    return m_root;
  }

  /**
   * 親コンポーネントを取得します。<br/>
   * 親コンポーネントがない場合は<tt>null</tt>が返されます。<br/>
   * 
   * @return 親コンポーネント
   */
  public final VersioningComponent getParent() {
    return m_parent;
  }

  /**
   * そのコンポーネントに属する子コンポーネントのリストを取得します。<br/>
   */
  public final VersioningComponentList<VersioningComponent> getChildren() {
    // Returns the component's own list object, not a copy.
    return m_children;
  }

  /**
   * Delegates with a null reference child. When not loading, insertChild then moves the child to
   * its schema-defined position, so the caller's position may not be kept.
   */
  public final void addChild(VersioningComponent child) {
    insertChild(child, null);
  }

  /**
   * The checks run in this order: null, allowed type, same owner report, no foreign parent,
   * occurrence limit. Then the child is removed if already present, inserted, given this component
   * as parent, repositioned, and reported to childChanged. A child that already belongs to this
   * component passes the parent check and is moved rather than duplicated.
   */
  public final void insertChild(VersioningComponent child, VersioningComponent refChild) {
    if (child == null) {
      throw new NullPointerException();
    }

    // canAddChild tests only the component type against getChildComponentTypes; subtype limits are
    // applied later in beforeChildChanged.
    if (!canAddChild(child, refChild)) {
      throw createError_ERROR_INVALID_CHILD(child);
    }

    // Owner reports are compared by identity; a component from another report must be cloned into
    // this one with cloneComponent(Report) first.
    if (child.getOwnerReport() != this.getOwnerReport()) {
      // 子コンポーネントの所有者ドキュメントと一致していない(HIERARCHY_REQUEST_ERR)
      throw createError_ERROR_OWNER_DOCUMENT_MISMATCH(child);
    }

    if (child.getParent() != null && child.getParent() != this) {
      // 子コンポーネントの親コンポーネントが既に存在している(HIERARCHY_REQUEST_ERR)
      throw createError_ERROR_PARENT_COMPONENT_MISMATCH(child);
    }

    // beforeChildChanged counts the existing children of the same kind only when the child is not
    // already in the list, so re-inserting an existing child does not count it twice against
    // maxOccurs.
    child = beforeChildChanged(this.m_children, null, child);

    // Removing the child first turns a second insert of the same child into a move instead of a
    // duplicate entry.
    if (this.m_children.contains(child)) {
      this.m_children.remove(child);
    }

    // The list hook may be overridden. setParent then registers the child with the report and adds
    // namespace declarations once the child can reach the report.
    insertChild(this.m_children, child, refChild);
    ((VersioningComponentInt) child).setParent(this);

    // 読み込み中以外は定義された順序の位置へ移動する
    if (!this.isLoading()) {
      // While a document is being loaded, children keep their reading order; otherwise the new
      // child bubbles to the place its occurrence index dictates.
      repositionChild(child);
    }

    // No-op hook here; subclasses can override it to react after the list has changed.
    childChanged(this.m_children, null, child);
  }

  public final boolean removeChild(VersioningComponent child) {
    // With a null new child, beforeChildChanged performs no checks and just returns the old child.
    child = beforeChildChanged(this.m_children, child, null);

    boolean success = removeChild(this.m_children, child);
    // The parent is cleared and childChanged is called only when the child was actually in the
    // list. setParent(null) also unregisters the subtree from the report if the old parent could
    // reach it.
    if (success) {
      ((VersioningComponentInt) child).setParent(null);

      childChanged(this.m_children, child, null);
    }

    return success;
  }

  public final String getComponentNamespaceURI() {
    // The test is on m_localName, not m_namespaceURI. A stored custom name with a null namespace
    // means no namespace, not the default one.
    return (m_localName != null) ? m_namespaceURI : getComponentNamespaceURI_int();
  }

  public final String getComponentLocalName() {
    return (m_localName != null) ? m_localName : getComponentLocalName_int();
  }

  /**
   * Resolved through the ancestor chain and then the owner report; the result can be null if no
   * declaration binds the URI yet.
   */
  public final String getComponentPrefix() {
    return getPrefixByNamespaceURIFromAncestorOrSelf(getComponentNamespaceURI());
  }

  /**
   * The base component has no simple value; subclasses that carry text override the value methods.
   */
  public String getComponentValue() {
    return null;
  }

  /**
   * A null value is accepted as a no-op; any other value is rejected with
   * ERROR_UNSUPPORTED_OPERATION.
   */
  public void setComponentValue(String value) {
    if (value != null) {
      throw createError_ERROR_UNSUPPORTED_OPERATION();
    }
  }

  public String getDefaultComponentValue() {
    return null;
  }

  /**
   * スキーマノードに設定されたデフォルト値を取得します。<br/>
   * 
   * @return スキーマノードに設定されたデフォルト値
   */
  protected String getDefaultComponentValue_int() {
    // Helper for subclasses that do carry values; it reads the default from the element's schema
    // node.
    return getSchemaValidator().getDefaultElementValue(getSchemaNode());
  }

  public String validateComponentValue(String value) {
    if (value != null) {
      throw createError_ERROR_UNSUPPORTED_OPERATION();
    }
    return value;
  }

  /**
   * スキーマノードから取得された妥当性情報と照合しながら指定された値を検証します。<br/>
   * 値は<tt>getVersioningOption().isSchemaValidation()</tt>の結果が<tt>false</tt>の場合は無条件で許容されます。<br/>
   * 
   * @param value
   *          検証する値
   * @return 単体エレメント値
   * @throws VersioningDataException
   *           指定した値が検証に失敗した場合
   */
  protected String validateComponentValue_int(String value) {
    // Null passes unchanged. When schema validation is off, any value passes unchanged as well.
    if (value == null) {
      return null;
    }

    if (!getVersioningOption().isSchemaValidation()) {
      return value;
    }

    SchemaValidator validator = getSchemaValidator();
    int elem = getSchemaNode();
    // The prefix map lets QName-typed values resolve their prefixes against this component's
    // namespace scope.
    NamespacePrefixMap prefMap = getNamespacePrefixMap();

    try {
      String value2 = validator.validateElementValue(value, elem, null, prefMap);
      // The normalized form is returned only when the option asks for it; otherwise the caller's
      // original text is kept after it has been validated.
      return getVersioningOption().isNormalizeValue() ? value2 : value;
    } catch (SchemaCorpusRuntimeException e) {
      // A corpus error with code 7 is reported as ERROR_CAN_NOT_SET_ELEMENT_VALUE; every other
      // corpus error is reported as an invalid value.
      if (e.getCode() == 7) {
        throw createError_ERROR_CAN_NOT_SET_ELEMENT_VALUE(value);
      }
      throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
    } catch (SchemaValidatorException e) {
      throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
    } catch (VersioningSchemaValidatorException e) {
      throw createError_ERROR_INVALID_ELEMENT_VALUE(value, e);
    }
  }

  /**
   * True only when the subclass has a default local name and the effective name or namespace
   * differs from that default. For example, a default of foo with stored name bar gives true; a
   * subclass whose default local name is null always gives false.
   */
  public final boolean isCustomComponent() {
    return (getComponentLocalName_int() != null && (!StringUtils.equals(getComponentLocalName(),
        getComponentLocalName_int()) || !StringUtils.equals(getComponentNamespaceURI(),
        getComponentNamespaceURI_int())));
  }

  public boolean isSpecifiedComponentValue() {
    return false;
  }

  public String getComponentBuiltInTypeLocalName() {
    return null;
  }

  /**
   * スキーマノードから取得された組み込みのデータ型を取得します。<br/>
   * 
   * @return 組み込みのデータ型のローカル名です。未知の型定義の場合は<tt>null</tt>
   */
  protected String getComponentBuiltInTypeLocalName_int() {
    // Returns null for a type definition the validator does not know, per the method's contract.
    return getSchemaValidator().getElementBuiltInTypeLocalName(getSchemaNode());
  }

  /**
   * そのコンポーネントに含まれるフラグメントを取得します。<br/>
   * この実装では<tt>null</tt>を返します。<br/>
   */
  public DocumentFragment getComponentContents() {
    return null;
  }

  public void setComponentContents(DocumentFragment contents) {
    if (contents != null) {
      throw createError_ERROR_UNSUPPORTED_OPERATION();
    }
  }

  public DocumentFragment validateComponentContents(DocumentFragment contents) {
    if (contents != null) {
      throw createError_ERROR_UNSUPPORTED_OPERATION();
    }
    return contents;
  }

  /**
   * True if the type extends any allowed child type. With the default empty list, every type is
   * refused.
   */
  public final boolean canAddChild(VersioningComponentType type) {
    for (VersioningComponentType childType : this.getChildComponentTypes()) {
      if (type.isExtendedTypeOf(childType)) {
        return true;
      }
    }
    return false;
  }

  public VersioningComponentType[] getChildComponentTypes() {
    return EMPTY_COMPONENT_TYPES;
  }

  public short getContentType() {
    return 1;
  }

  /**
   * getXMLComment and removeXMLComment throw IndexOutOfBoundsException when no comment was ever
   * added, the same as for an out-of-range index.
   */
  public int getXMLCommentCount() {
    return (m_commentList == null) ? 0 : m_commentList.size();
  }

  public String getXMLComment(int index) {
    if (m_commentList == null) {
      throw new IndexOutOfBoundsException();
    }
    return m_commentList.get(index);
  }

  public void addXMLComment(String comment) {
    if (comment == null) {
      // 指定されたコメントがnull
      throw new NullPointerException();
    }

    if (m_commentList == null) {
      m_commentList = new ArrayList<String>();
    }

    m_commentList.add(comment);
  }

  public String removeXMLComment(int index) {
    if (m_commentList == null) {
      throw new IndexOutOfBoundsException();
    }

    return m_commentList.remove(index);
  }

  /**
   * Clones into the same report with no parent, so the copy starts detached.
   */
  public final VersioningComponent cloneComponent() {
    return cloneComponent(this.getOwnerReport());
  }

  public final VersioningComponent cloneComponent(Report root) {
    return cloneComponent(root, null);
  }

  /**
   * First a shallow copy is built and attached to parent. The children are then cloned recursively
   * under that copy, after which contents and value are copied. Because values are set through the
   * public setters, they are validated again on the copy.
   */
  public VersioningComponent cloneComponent(Report root, VersioningComponent parent) {
    VersioningComponent shallowCopy = createShallowCopy(root, parent);
    // When the copy is itself a Report, it becomes the root for its descendants so that they are
    // created inside the new report and not the old one.
    if (shallowCopy.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_REPORT)) {
      root = (Report) shallowCopy;
    }

    VersioningComponentList<VersioningComponent> children = this.getChildren();
    int size = children.size();
    for (int i = 0; i < size; i++) {
      VersioningComponent child = children.get(i);
      ((VersioningComponentInt) child).cloneComponent(root, shallowCopy);
    }

    DocumentFragment contents = this.getComponentContents();
    if (contents != null) {
      // A deep importNode gives the clone its own DOM nodes, so later edits to either component's
      // contents do not affect the other.
      contents = (DocumentFragment) contents.getOwnerDocument().importNode(contents, true);

      shallowCopy.setComponentContents(contents);
    }

    String componentValue = this.getComponentValue();
    if (componentValue != null) {
      shallowCopy.setComponentValue(componentValue);
    }

    return shallowCopy;
  }

  /**
   * Copies name, type, subtype, XML comments, attributes and namespace declarations, but not
   * children, contents or value.
   */
  private VersioningComponent createShallowCopy(Report root, VersioningComponent parent) {
    // 新しいコンポーネントを作成しておく
    String uri = this.getComponentNamespaceURI();
    String localName = this.getComponentLocalName();
    VersioningComponentType type = this.getComponentType();

    VersioningComponent copy;
    // Components that carry a subtype must be created through the factory overload that takes it;
    // otherwise the copy would get the default subtype.
    if (this instanceof ComponentSubTypeHolder) {
      copy = root.createComponent(uri, localName, type, ((ComponentSubTypeHolder) this)
          .getComponentSubType());
    }
    else {
      copy = root.createComponent(uri, localName, type);
    }

    // The copy is attached before its attributes are set, so insertChild's type and occurrence
    // checks run on a bare copy.
    if (parent != null) {
      parent.addChild(copy);
    }

    int commentCount = this.getXMLCommentCount();
    for (int i = 0; i < commentCount; i++) {
      copy.addXMLComment(this.getXMLComment(i));
    }

    // Every attribute goes through setAttribute, including schema-declared ones whose value is
    // null, so each passes canSetAttribute and value validation on the copy.
    AttributeList attrList = this.getAttributes();
    int attrCount = attrList.size();
    for (int i = 0; i < attrCount; i++) {
      Attribute attr = attrList.get(i);
      copy.setAttribute(attr.getNamespaceURI(), attr.getLocalName(), attr.getValue());
    }

    NamespaceDeclarationList nsDeclList = this.getNamespaceDeclarations();
    int nsDeclCount = nsDeclList.size();
    for (int i = 0; i < nsDeclCount; i++) {
      NamespaceDeclaration nsDecl = nsDeclList.get(i);
      copy.setNamespaceDeclaration(nsDecl.getPrefix(), nsDecl.getNamespaceURI());
    }

    return copy;
  }

  /**
   * Compares the components and their whole subtrees; the next method compares the components
   * alone.
   */
  public final boolean s_equals(VersioningComponent other) {
    return matchesComponent(other, true);
  }

  public final boolean s_equalsIgnoreDescendants(VersioningComponent other) {
    return matchesComponent(other, false);
  }

  /**
   * Type, subtype, attributes, value and contents must all match before children are considered.
   */
  private boolean matchesComponent(VersioningComponent other, boolean includeDescendants) {
    if (other.getComponentType() != getComponentType()
        || VersioningUtils.getComponentSubType(other) != VersioningUtils.getComponentSubType(this)) {
      return false;
    }

    if (!hasSameAttributes(other)) {
      return false;
    }

    if (!hasSameComponentValue(other)) {
      return false;
    }

    if (!hasSameComponentContents(other)) {
      return false;
    }

    // Children are compared as an unordered multiset: each child of this component must match a
    // distinct, still unused child of other through recursive s_equals. For example, [A,B] against
    // [B,A] matches, while [A,A] against [A,B] fails on the second A.
    if (includeDescendants) { // 子孫コンポーネントも一致するかを検査する
      VersioningComponentList<VersioningComponent> children1 = other.getChildren();
      VersioningComponentList<VersioningComponent> children2 = this.getChildren();

      // Equal sizes, combined with one-to-one consumption below, mean that every child on both
      // sides is paired.
      if (children1.size() != children2.size()) {
        return false;
      }

      // Working copy of other's children; matched entries are removed from it so that each can
      // pair only once.
      List<VersioningComponent> srcChildren = new ArrayList<VersioningComponent>();
      for (int i = 0, size = children1.size(); i < size; i++) {
        VersioningComponent child = children1.get(i);
        srcChildren.add(child);
      }

      for (int i = 0, size = children2.size(); i < size; i++) {
        VersioningComponent dstChild = children2.get(i);

        boolean matched = false;
        for (int j = 0, size2 = srcChildren.size(); j < size2; j++) {
          VersioningComponent srcChild = srcChildren.get(j);
          if (srcChild.s_equals(dstChild)) {
            // 一致した子は以降の比較対象から外す
            srcChildren.remove(srcChild);

            matched = true;
            break;
          }
        }

        if (!matched) {
          // 一致する子が見つからなければ不一致
          return false;
        }
      }
    }

    return true;
  }

  /**
   * The result is in pre-order with this component first.
   */
  public final VersioningComponentList<VersioningComponent> getDescendantsAndSelf() {
    return getDescendantsAndSelf((VersioningComponentFilter) null);
  }

  public final VersioningComponentList<VersioningComponent> getDescendantsAndSelf(
      VersioningComponentFilter filter) {
    VersioningComponentListImpl<VersioningComponent> list = new VersioningComponentListImpl<VersioningComponent>();
    collectDescendants(this, filter, list);
    return list;
  }

  private void collectDescendants(VersioningComponent component,
      VersioningComponentFilter filter,
      VersioningComponentListImpl<VersioningComponent> list) {
    // A null filter accepts every component.
    if (filter == null || filter.accept(component)) {
      list.add(component);
    }

    VersioningComponentList<VersioningComponent> children = component.getChildren();
    int size = children.size();
    for (int i = 0; i < size; i++) {
      VersioningComponent child = children.get(i);
      collectDescendants(child, filter, list);
    }
  }

  public final VersioningComponentList<VersioningComponent> getDescendantsAndSelf(
      final VersioningComponentType type) {
    return getDescendantsAndSelf(new VersioningComponentFilter() {
      public boolean accept(VersioningComponent component) {
        return component.isExtendedTypeOf(type);
      }
    });
  }

  public final VersioningComponentList<VersioningComponent> getDescendantsAndSelf(String uri,
      final String localName) {
    // An empty namespace is normalized to null to match how component namespaces are stored. The
    // local name is compared as given, so null matches only components whose name is null.
    if (StringUtils.isEmpty(uri)) {
      uri = null;
    }

    final String namespaceURI = uri;

    return getDescendantsAndSelf(new VersioningComponentFilter() {
      public boolean accept(VersioningComponent component) {
        return StringUtils.equals(component.getComponentLocalName(), localName)
            && StringUtils.equals(component.getComponentNamespaceURI(), namespaceURI);
      }
    });
  }

  public boolean isExtendedTypeOf(VersioningComponentType type) {
    return this.getComponentType().isExtendedTypeOf(type);
  }

  public final VersioningDocument getOwnerDocument() {
    return getOwnerReport();
  }

  /**
   * Returns the component's own stored list for labels (4) or references (5); any other type
   * throws ERROR_INVALID_TYPE.
   */
  public final GenericLinkModelList getResourceLinkModels(short resourceType) {
    if (resourceType < 4 || resourceType > 5) {
      throw createError_ERROR_INVALID_TYPE(resourceType);
    }
    return m_resModelLists[resourceType];
  }

  /**
   * Delegates with no resource-role and no language constraint.
   */
  public final GenericLinkModelList getResourceLinkModels(short resourceType,
      GenericLinkFilter linkModelFilter, String roleURI, String arcroleURI) {
    return getResourceLinkModels(resourceType, linkModelFilter, roleURI, arcroleURI, null, null);
  }

  /**
   * For each stored link model, every link model to the same resource is gathered, collapsed by
   * arc signature and filtered by link role and arcrole. The resource role and, for labels, the
   * language are then checked, and the survivors are deduplicated. roleURI is the extended-link
   * role; roleURI2 is the resource's own role.
   */
  public final GenericLinkModelList getResourceLinkModels(short resourceType,
      GenericLinkFilter linkModelFilter, String roleURI, String arcroleURI, String roleURI2,
      String language) {
    if (resourceType < 4 || resourceType > 5) {
      throw createError_ERROR_INVALID_TYPE(resourceType);
    }

    GenericLinkModelListImpl list = new GenericLinkModelListImpl();

    GenericLinkModelList linkModels = this.getResourceLinkModels(resourceType);
    for (int i = 0, size = linkModels.size(); i < size; i++) {
      GenericResourceLinkModel linkModel = (GenericResourceLinkModel) linkModels.get(i);

      // A resource can be reached by several link models; getDistinctResourceLinkModels keeps one
      // per arc signature, applying priority and prohibited-over-optional rules.
      GenericLinkModelList linkModels2 = this.getDistinctResourceLinkModels(linkModel
          .getResource(), roleURI, arcroleURI);
      for (int j = 0, size2 = linkModels2.size(); j < size2; j++) {
        GenericResourceLinkModel linkModel2 = (GenericResourceLinkModel) linkModels2.get(j);
        GenericResource resource2 = linkModel2.getResource();

        if (roleURI2 != null && !StringUtils.equals(roleURI2, resource2.getRole())) {
          continue;
        }

        // Only type 4 is cast to GenericLabel and checked for language; references ignore the
        // language argument.
        if (resourceType == 4) {
          GenericLabel label = (GenericLabel) resource2;
          if (language != null && !StringUtils.equals(language, label.getLanguage())) {
            continue;
          }
        }

        // Several stored models pointing at one resource produce the same distinct list, so this
        // check keeps each model once.
        if (!list.contains(linkModel2)) {
          list.add(linkModel2);
        }
      }
    }

    // A null filter is treated as FILTER_DO_NOTHING, and in that case the collected list is
    // returned without calling filter.
    if (linkModelFilter == null) {
      linkModelFilter = FILTER_DO_NOTHING;
    }

    if (linkModelFilter == FILTER_DO_NOTHING) {
      return list;
    }

    return linkModelFilter.filter(list, null, null);
  }

  /**
   * <p>
   * 指定したリソースへのリソースリンクモデルのうち、同じシグネチャを持つものを一つに絞ったリストを返します。<br/>
   * 同じシグネチャの中ではpriorityが大きいものを採用し、同じpriorityの場合はprohibitedをoptionalより優先します。<br/>
   * </p>
   * 
   * @param resource
   *          対象のリソース
   * @param roleURI
   *          リンクのroleURIを指定します。nullの場合、すべてのリンクが対象となります。<br/>
   * @param arcroleURI
   *          アークのarcroleURIを指定します。nullの場合、すべてのアークが対象となります。<br/>
   * 
   * @return そのリソースにつながるリンクモデルリスト
   */
  private GenericLinkModelList getDistinctResourceLinkModels(GenericResource resource,
      String roleURI, String arcroleURI) {
    // Fewer than two models are returned as found. Otherwise one model is kept per arc signature.
    // In a LinkedHashMap, replacing the value for an existing key keeps the key's first-seen
    // position, so the output follows first-appearance order.
    if (resource == null) {
      throw new NullPointerException();
    }

    GenericLinkModelList linkModels = findResourceLinkModels(resource, roleURI, arcroleURI);
    if (linkModels.size() < 2) {
      return linkModels;
    }

    GenericLinkModelListImpl list = new GenericLinkModelListImpl();
    Map<String, GenericResourceLinkModel> duplicatedLinkModels = new LinkedHashMap<String, GenericResourceLinkModel>();
    for (int i = 0, size = linkModels.size(); i < size; i++) {
      GenericResourceLinkModel linkModel = (GenericResourceLinkModel) linkModels.get(i);
      Arc arc = ((GenericArcInt) linkModel.getArc()).getUserArc();
      // The signature comes from the underlying user arc, so arcs that differ only in priority or
      // use share one key.
      String signature = ((ArcInt) arc).getSignature(); // シグネチャを取得

      int priority = arc.getPriority();

      GenericResourceLinkModel duplicatedLinkModel = duplicatedLinkModels
          .get(signature);

      // A later arc with lower priority loses. For example, optional at priority 1 followed by
      // prohibited at priority 0 keeps the optional arc.
      if (duplicatedLinkModel != null
          && priority < duplicatedLinkModel.getArc().getPriority()) {
        // 登録済みの要素と同じシグネチャでpriorityが小さいので、登録しない。
        continue;
      }

      // At equal priority a later optional arc cannot displace a prohibited one, but a later
      // prohibited arc does replace an optional one, and two optional arcs resolve to the later
      // one.
      if (duplicatedLinkModel != null
          && priority == duplicatedLinkModel.getArc().getPriority()
          && "prohibited".equals(duplicatedLinkModel.getArc().getUse())
          && "optional".equals(arc.getUse())) {
        // 同じpriorityではprohibitedをoptionalより優先する。
        continue;
      }

      duplicatedLinkModels.put(signature, linkModel);
    }

    for (GenericResourceLinkModel rm : duplicatedLinkModels.values()) {
      list.add(rm);
    }

    return list;
  }

  /**
   * <p>
   * 指定した{@link GenericResource}と、roleURIおよびarcroleURIにより、{@link GenericResourceLinkModel}のリストを構築して返却します。<br/>
   * リソースは<tt>==</tt>で比較します。<br/>
   * </p>
   * 
   * @param resource
   *          検索条件の{@link GenericResource}
   * @param roleURI
   *          リンクのroleURIを指定します。nullの場合、すべてのリンクが対象となります。<br/>
   * @param arcroleURI
   *          アークのarcroleURIを指定します。nullの場合、すべてのアークが対象となります。<br/>
   * 
   * @return 対象が見つかった場合はそのリソースにつながるリンクモデルリストを返却します。<br/>
   *         見つからない場合は空{@link GenericLinkModelList}を返却します。
   */
  private GenericLinkModelList findResourceLinkModels(GenericResource resource, String roleURI,
      String arcroleURI) {
    // Resources are matched by identity. A null roleURI or arcroleURI disables that check.
    if (resource == null) {
      throw new NullPointerException();
    }

    GenericLinkModelList linkModels = this.getResourceLinkModels(resource.getResourceType());
    GenericLinkModelListImpl list = new GenericLinkModelListImpl();
    for (int i = 0, size = linkModels.size(); i < size; i++) {
      GenericResourceLinkModel linkModel = (GenericResourceLinkModel) linkModels.get(i);

      if (linkModel.getResource() != resource) {
        continue;
      }

      // The role compared here is that of the owning extended link, not that of the resource.
      if (roleURI != null) {
        if (!StringUtils.equals(roleURI, linkModel.getArc().getOwnerXLinkDecl().getRole())) {
          continue;
        }
      }
      if (arcroleURI != null) {
        if (!StringUtils.equals(arcroleURI, linkModel.getArc().getArcrole())) {
          continue;
        }
      }

      list.add(linkModel);
    }

    return list;
  }

  /**
   * Adds a label or reference to a caller-chosen extended link, using the fixed arcrole and
   * locator role for that resource type.
   */
  public final GenericResourceLinkModel addResource(short resourceType, GenericXLinkDecl xlinkDecl) {
    if (xlinkDecl == null) {
      throw new NullPointerException();
    }

    if (resourceType < 4 || resourceType > 5) {
      throw createError_ERROR_INVALID_TYPE(resourceType);
    }

    return addResourceToDecl(resourceType, xlinkDecl, resourceArcroleURIs[resourceType],
        resourceRoleURIs[resourceType]);
  }

  /**
   * 指定された{@link GenericXLinkDecl}にリソースと{@link GenericLinkModel}が追加されます。<br/>
   * 
   * @param resourceType
   *          追加するリソースの種別
   * @param xlinkDecl
   *          追加先の{@link GenericXLinkDecl}
   * @param arcroleURI
   *          アークのarcroleURI
   * @param roleURI
   *          リソース側のロケータに設定するroleURI
   * @return 生成された{@link GenericResourceLinkModel}
   */
  private GenericResourceLinkModel addResourceToDecl(short resourceType,
      GenericXLinkDecl xlinkDecl, String arcroleURI, String roleURI) {
    // Preconditions: xlinkDecl must be listed in its own linkbase, and that linkbase must be
    // referenced from the report; otherwise a specific error is thrown. Then a user resource and
    // anchor are added under a root user relation link for this component, generic wrappers are
    // created or reused, and the resulting link model is registered in both xlinkDecl and this
    // component.
    GenericLinkbase ownerLinkbase = xlinkDecl.getOwnerLinkbase();
    if (!ownerLinkbase.getXLinkDecls().contains(xlinkDecl)) {
      throw createXLinkDeclNotAddedError(xlinkDecl);
    }

    // The linkbase's owner report, not this component's, is the one checked below.
    ReportInt root = (ReportInt) ownerLinkbase.getOwnerReport();

    // 追加先のリンクベースが帳票コンポーネントに追加されているか検査する。
    if (!isLinkbaseRegistered(root, ownerLinkbase)) {
      throw createLinkbaseNotAddedError(ownerLinkbase);
    }

    String uri = resourceNamespaceURIs[resourceType];
    String localName = resourceLocalNames[resourceType];

    TaxonomySet taxonomySet = root.getGNLTaxonomySet();

    Linkbase linkbase;
    UserRelationLink ownerRelLink = null;

    UserXLinkDecl userXLinkDecl = ((GenericXLinkDeclInt) xlinkDecl).getUserXLinkDecl();
    linkbase = (Linkbase) userXLinkDecl.getOwnerDocument();
    // A relation link already used by this component through the same extended link is reused, so
    // that all resources added through one extended link share one parent relation link.
    ownerRelLink = this.findUserRelationLink(xlinkDecl); // 以前にこのxlinkDeclで追加していたかを参照する。

    if (ownerRelLink == null) {
      // The unresolved anchor points at this component by the report's system id and
      // getFragmentIdentifier, that is, the id or an XPointer built from the child sequence.
      ownerRelLink = taxonomySet.createUserRelationLink(taxonomySet
          .createUnresolvedAnchor(this.getOwnerReport().getSystemId(),
              this.getFragmentIdentifier()));
      taxonomySet.addRootUserRelationLink(ownerRelLink);
    }

    UserLocator destLocator;
    UserArc arc;

    RelationLinkModel orgRelModel;

    ResourceAnchor anchor2 = linkbase.createResourceAnchor(userXLinkDecl.createUserLocator(uri, localName));
    anchor2.setResource(taxonomySet.createUserResource(uri, localName));
    orgRelModel = ownerRelLink.addChild(anchor2, userXLinkDecl, arcroleURI);

    // The destination locator of the new arc is named after the resource element, becomes the
    // anchor's definition locator, and takes the given role (the default label or reference role
    // unless addLabel overrides it later).
    destLocator = (UserLocator) orgRelModel.getLinkInformation().getDestLocator();
    destLocator.setName(uri, localName);
    anchor2.setDefinitionLocator(destLocator);
    destLocator.setRole(roleURI);

    // genericSrc wraps the resource-side user locator and is shared with the from/to fallback
    // below.
    GenericLocator genericSrc = root.createLocator(xlinkDecl, destLocator);
    GenericResource resource = root.createResource(resourceType, genericSrc, anchor2);

    // Wrappers the extended link already has for these user locators and this arc are reused; null
    // means none exist yet.
    GenericLocator genericFrom = ((GenericXLinkDeclInt) xlinkDecl)
        .getLocator((UserLocator) orgRelModel.getLinkInformation().getSrcLocator());
    GenericLocator genericTo = ((GenericXLinkDeclInt) xlinkDecl)
        .getLocator((UserLocator) orgRelModel.getLinkInformation().getDestLocator());
    GenericArc anyArc = ((GenericXLinkDeclInt) xlinkDecl)
        .getArc((UserArc) orgRelModel.getLinkInformation().getArc());

    // If the raw source locator is the resource's own definition locator, genericSrc is reused
    // instead of creating a second wrapper for the same user locator. The same test follows for
    // the destination side.
    if (genericFrom == null) {
      if (orgRelModel.getLinkInformation().getSrcLocator() == anchor2.getDefinitionLocator()) {
        genericFrom = genericSrc;
      }
      else {
        genericFrom = root.createLocator(xlinkDecl, (UserLocator) orgRelModel.getLinkInformation()
            .getSrcLocator());
      }
    }
    if (genericTo == null) {
      if (orgRelModel.getLinkInformation().getDestLocator() == anchor2.getDefinitionLocator()) {
        genericTo = genericSrc;
      }
      else {
        genericTo = root.createLocator(xlinkDecl, (UserLocator) orgRelModel.getLinkInformation()
            .getDestLocator());
      }
    }
    // The arc wrapper is created only when xlinkDecl does not yet hold one for this user arc.
    if (anyArc == null) {
      arc = (UserArc) orgRelModel.getLinkInformation().getArc();
      anyArc = root.createArc(xlinkDecl, arc);
    }

    // Registration in both xlinkDecl and this component is what removeResourceLinkModel later
    // undoes.
    GenericResourceLinkModel addResourceLinkModel = root.createResourceLinkModel(this, resource,
        genericFrom, genericTo, anyArc, orgRelModel);
    ((GenericXLinkDeclInt) xlinkDecl).addLinkModel(addResourceLinkModel);
    this.addResourceLinkModel(resourceType, addResourceLinkModel);
    return addResourceLinkModel;
  }

  /**
   * Linkbases are compared by identity against each linkbase reference of the report.
   */
  private boolean isLinkbaseRegistered(Report root, GenericLinkbase linkbase) {
    VersioningComponentList<GenericLinkbaseRef> refs = root.getLinkbaseRefs();
    for (int i = 0, size = refs.size(); i < size; i++) {
      if (refs.get(i).getLinkbase() == linkbase) {
        return true;
      }
    }
    return false;
  }

  /**
   * 指定した {@link GenericXLinkDecl}を使用している{@link UserRelationLink}を返します。<br/>
   * 
   * @param xlinkDecl
   *          {@link GenericXLinkDecl}
   * @return {@link UserRelationLink}、見つからない場合は <tt>null</tt>
   */
  private UserRelationLink findUserRelationLink(GenericXLinkDecl xlinkDecl) {
    // Labels are scanned before references. The first model whose owner extended link is
    // xlinkDecl, by identity, supplies the relation link; null means this component has not used
    // that extended link yet.
    for (short resourceType = 4; resourceType <= 5; resourceType++) {
      GenericLinkModelList linkModels = this.getResourceLinkModels(resourceType);
      for (int i = 0, size = linkModels.size(); i < size; i++) {
        GenericLinkModel linkModel = linkModels.get(i);
        if (linkModel.getOwnerXLinkDecl() == xlinkDecl) {
          return (UserRelationLink) ((GenericLinkModelInt) linkModel).getRelationLinkModel()
              .getParentRelationLink();
        }
      }
    }
    return null;
  }

  /**
   * Default is no id; getFragmentIdentifier then falls back to an XPointer.
   */
  public String getId() {
    return null;
  }

  /**
   * そのコンポーネントに該当するフラグメント識別子文字列を算出します。<br/>
   * <ul>
   * <li>{@link #getId()}が値を返す場合はその値を返します。</li>
   * <li>そうでない場合は子系列からXPointerを作成して返します。</li>
   * </ul>
   * 
   * @return フラグメント識別子。算出できない場合は<tt>null</tt>
   */
  public String getFragmentIdentifier() {
    // Uses the id when getId returns one; otherwise an XPointer is derived from the child
    // sequence. The result is null when neither can be computed.
    String fragment = getId();

    if (fragment == null) {
      String seq = VersioningUtils.getChildSequence(this);
      if (seq != null) {
        fragment = StringUtils.getXPointer(seq);
      }
    }

    return fragment;
  }

  public final GenericResourceLinkModel addResource(short type) {
    // roleURIがnullの場合は既定のリンクロールが使われる
    return addResource(type, (String) null);
  }

  public final GenericResourceLinkModel addResource(short type, String roleURI) {
    // Uses the fixed arcrole and resource-side locator role for this resource type.
    return addResourceInRole(type, roleURI, resourceArcroleURIs[type], resourceRoleURIs[type]);
  }

  /**
   * 指定したリンクロールの拡張リンクにリソースを追加します。<br/>
   * 該当する拡張リンクがない場合は作成し、リンクベースがない場合はリンクベースも作成して帳票に登録します。<br/>
   * 
   * @param type
   *          リソースの種別
   * @param roleURI
   *          拡張リンクのroleURI。<tt>null</tt>の場合は既定のリンクロール
   * @param arcroleURI
   *          アークのarcroleURI
   * @param arcName
   *          リソース側のロケータに設定するroleURI
   * 
   * @return 生成された{@link GenericResourceLinkModel}
   */
  private GenericResourceLinkModel addResourceInRole(short type, String roleURI,
      String arcroleURI, String arcName) {
    // The report's linkbase references are searched in order, skipping references without a
    // linkbase. The first extended link whose role equals roleURI wins across all linkbases. If
    // none matches, a new extended link is created in the first linkbase found, and a linkbase is
    // created and referenced first when the report has none.
    if (type < 4 || type > 5) {
      throw createError_ERROR_INVALID_TYPE(type);
    }
    // A null role selects the standard link role.
    if (roleURI == null) {
      roleURI = "http://www.xbrl.org/2008/role/link";
    }

    Report root = this.getOwnerReport();
    GenericLinkbase linkbase = null;

    GenericXLinkDecl newXlinkDecl = null;

    VersioningComponentList<GenericLinkbaseRef> refs = root.getLinkbaseRefs();
    searchLinkbases: for (int i = 0, size = refs.size(); i < size; i++) {
      GenericLinkbaseRef linkbaseRef = refs.get(i);
      GenericLinkbase linkbase2 = linkbaseRef.getLinkbase();

      if (linkbase2 == null) {
        continue;
      }

      // The first usable linkbase is remembered so that a new extended link can go into it when no
      // role matches.
      if (linkbase == null) {
        linkbase = linkbase2;
      }

      GenericComponentList xlinkDecls = linkbase2.getXLinkDecls();
      for (int j = 0, size2 = xlinkDecls.size(); j < size2; j++) {
        GenericXLinkDecl xlinkDecl = (GenericXLinkDecl) xlinkDecls.get(j);

        // 該当するroleのリンクが見つかった場合は、その拡張リンクにリソースを登録する。
        if (StringUtils.equals(xlinkDecl.getRole(), roleURI)) {
          newXlinkDecl = xlinkDecl; // 既存のroleがあるので、このxlinkDeclを利用する。
          break searchLinkbases;
        }
      }
    }

    if (newXlinkDecl == null) {
      // The new linkbase gets a system id derived from the report and is referenced from the
      // report before any extended link is added, which addResourceToDecl requires.
      if (linkbase == null) { // なければ、リンクベースを帳票に登録する。
        String uri = createGnlSystemId(root);
        linkbase = root.createLinkbase();
        linkbase.setSystemId(uri);
        root.addLinkbaseRef(linkbase);
      }
      // The new extended link must be added both to its user linkbase and to the generic linkbase,
      // or addResourceToDecl would reject it as not added.
      newXlinkDecl = root.createXLinkDecl(linkbase);
      newXlinkDecl.setRole(roleURI);
      UserXLinkDecl newUserXLinkDecl = ((GenericXLinkDeclInt) newXlinkDecl).getUserXLinkDecl();

      ((Linkbase) newUserXLinkDecl.getOwnerDocument()).addXLinkDecl(newUserXLinkDecl);
      linkbase.addXLinkDecl(newXlinkDecl);
    }

    return addResourceToDecl(type, newXlinkDecl, arcroleURI, arcName);
  }

  /**
   * The report's file name without extension plus -gnl.xml, resolved against the report's system
   * id. A report named report.xml yields report-gnl.xml beside it; with no file name,
   * default-gnl.xml is used.
   */
  private String createGnlSystemId(Report root) {
    String fileName = StringUtils.getFileNameExcludeExtension(root.getSystemId());
    if (fileName == null) {
      fileName = "default";
    }
    return StringUtils.toEscapedAbsoluteURIString(root.getSystemId(), fileName + "-gnl.xml");
  }

  /**
   * Returns false and changes nothing else when the model is not in this component's list.
   * Otherwise the raw link information is detached from the relation links and removed from the
   * user extended link and from the generic extended link.
   */
  public final boolean removeResourceLinkModel(short type, GenericResourceLinkModel linkModel) {
    if (type < 4 || type > 5) {
      throw createError_ERROR_INVALID_TYPE(type);
    }

    // Removal from this component's list happens first, so the in-use check below sees only the
    // remaining models.
    boolean success = m_resModelLists[type].remove(linkModel);

    if (success) {
      RelationLinkModel orgRelModel = ((GenericLinkModelInt) linkModel).getRelationLinkModel();

      RelationLink parent = orgRelModel.getParentRelationLink();
      RelationLink child = orgRelModel.getChildRelationLink();
      LinkInformation linkInformation = orgRelModel.getLinkInformation();
      XLinkDecl xlinkDecl = linkInformation.getOwnerXLinkDecl();

      TaxonomySet taxonomySet = ((Linkbase) xlinkDecl.getOwnerDocument()).getOwnerTaxonomySet();

      // The link information is removed from the parent relation link before the remaining-count
      // check that follows.
      parent.removeLinkInformation(child, linkInformation);

      // As soon as no link information to this child remains, the child is detached. The parent is
      // dropped from the taxonomy set's roots once no other resource of this component uses it.
      if (parent.getLinkInformationList(child).size() == 0) {
        // RelationLinkが空になったら、不要なので削除する。
        parent.removeChild(child);
        // The parent relation link may still be shared by another label or reference added through
        // the same extended link; only when none remains is it dropped from the taxonomy set's
        // roots.
        if (!isRelationLinkInUse(parent)) {
          taxonomySet.removeRootUserRelationLink((UserRelationLink) parent);
        }
      }

      // UserXLinkDeclから削除する。
      xlinkDecl.removeLinkInformation(linkInformation);

      // リソースリンクモデルのオーナーxlinkDeclのリストからも削除する。
      GenericXLinkDecl genericXLinkDecl = linkModel.getOwnerXLinkDecl();
      ((GenericXLinkDeclInt) genericXLinkDecl).removeLinkModel(linkModel);
    }

    return success;
  }

  /**
   * True if any remaining label or reference model of this component hangs off relLink, compared
   * by identity.
   */
  private boolean isRelationLinkInUse(RelationLink relLink) {
    for (short resourceType = 4; resourceType <= 5; resourceType++) {
      GenericLinkModelList linkModels = this.getResourceLinkModels(resourceType);
      for (int i = 0, size = linkModels.size(); i < size; i++) {
        if (((GenericLinkModelInt) linkModels.get(i)).getRelationLinkModel()
            .getParentRelationLink() == relLink) {
          return true;
        }
      }
    }
    return false;
  }

  public final GenericLabel getStandardLabel(String language) {
    return getLabel("http://www.xbrl.org/2008/role/label", language);
  }

  /**
   * Searches labels in the standard link role with the element-label arcrole, filtered by label
   * role and language (null matches any). The first model after resolving and ordering is used, or
   * null is returned.
   */
  public final GenericLabel getLabel(String role, String language) {
    GenericLinkModelList linkModels = getResourceLinkModels((short) 4,
        GenericAnchor.FILTER_RESOLVING_AND_ORDERING, "http://www.xbrl.org/2008/role/link",
        "http://xbrl.org/arcrole/2008/element-label", role, language);
    return (linkModels.size() > 0) ? (GenericLabel) ((GenericResourceLinkModel) linkModels.get(0))
        .getResource() : null;
  }

  public final GenericResourceLinkModel addStandardLabel(String language, String value) {
    return addLabel("http://www.xbrl.org/2008/role/label", language, value);
  }

  /**
   * The label is added in the standard link role with the standard label role, and that role is
   * then replaced by the given one on the destination locator before language and text are set.
   */
  public final GenericResourceLinkModel addLabel(String role, String language, String value) {
    GenericResourceLinkModel linkModel = addResource((short) 4);
    GenericLocator locator = linkModel.getDestLocator();
    GenericLabel label = (GenericLabel) linkModel.getResource();

    locator.setRole(role);
    label.setLanguage(language);
    label.setLabelElementsAsString(value);

    return linkModel;
  }

  public final void addResourceLinkModel(short type, GenericResourceLinkModel linkModel) {
    if (type < 4 || type > 5) {
      throw createError_ERROR_INVALID_TYPE(type);
    }

    this.m_resModelLists[type].add(linkModel);
  }

  public final AttributeList getAttributes() {
    return m_attrList;
  }

  public final Attribute getAttribute(String namespaceURI, String localName) {
    // Namespace and local name are matched by AttributeListImpl; the namespace is not normalized
    // here.
    return m_attrList.getAttribute(namespaceURI, localName);
  }

  public final String getAttributeValue(String namespaceURI, String localName) {
    Attribute attr = getAttribute(namespaceURI, localName);
    return (attr != null) ? attr.getValue() : null;
  }

  /**
   * Returns the previous value, or null when the attribute did not exist.
   */
  public final String setAttribute(String namespaceURI, String localName, String value) {
    return putAttribute(namespaceURI, localName, value, false);
  }

  /**
   * With initialize set, the call is a schema pre-declaration from declareSchemaAttributes: no
   * permission check, no value change, and the attribute's listener and schema node are (re)bound.
   * With initialize unset, it is a normal set, and a not-yet-existing attribute must pass
   * canSetAttribute.
   */
  private String putAttribute(String namespaceURI, String localName, String value,
      boolean initialize) {
    if (localName == null) {
      throw new NullPointerException();
    }

    Attribute attr = this.getAttribute(namespaceURI, localName);
    // Schema-declared attributes already exist, so only names not yet in the list are checked
    // against the schema.
    if (attr == null && !initialize) {
      if (!canSetAttribute(namespaceURI, localName)) {
        throw createError_ERROR_ATTRIBUTE_NOT_ALLOWED(namespaceURI, localName);
      }
    }

    String oldValue = null;
    if (attr == null) {
      ReportInt root = (ReportInt) this.getOwnerReport();
      // The report creates the attribute with its schema attribute node. Only pre-declared
      // attributes get this component as listener; custom attributes get none.
      attr = root.createAttribute(this, namespaceURI, localName, value,
          getAttributeNode(namespaceURI, localName), (initialize) ? this : null);
      m_attrList.add(attr);
    }
    else {
      // Re-declaring an existing attribute after a schema node change updates its listener and
      // schema node but keeps its value.
      if (initialize) {
        ((AttributeInt) attr).setAttributeListener(this);
        ((AttributeInt) attr).updateSchemaNode();
      }

      oldValue = attr.getValue();
      if (!initialize) {
        attr.setValue(value);
      }
    }

    // Declarations are added for the attribute's namespace and for the namespace of a QName value,
    // but not while loading or while the component cannot reach the report.
    if (!isLoading() && isAccessibleFromReport()) {
      addNamespaceDeclaration(attr.getNamespaceURI());
      addNamespaceDeclaration(((AttributeInt) attr).getValueNamespaceURI());
    }

    return oldValue;
  }

  /**
   * A schema-declared attribute stays in the list and only has its value cleared; the result is
   * whether it had been specified. For example, id set to x gives true, and a second call gives
   * false. Custom attributes are removed from the list outright.
   */
  public final boolean removeAttribute(Attribute attr) {
    boolean success;
    if (attr != null && !attr.isCustom() && m_attrList.contains(attr)) {
      success = attr.isSpecified();
      attr.setValue(null);
    }
    else {
      success = m_attrList.remove(attr);
    }
    return success;
  }

  public final boolean removeAttribute(String namespaceURI, String localName) {
    Attribute attr = getAttribute(namespaceURI, localName);
    return (attr != null) ? removeAttribute(attr) : false;
  }

  /**
   * Delegates to the validator with this component's schema node.
   */
  public final boolean canSetAttribute(String namespaceURI, String localName) {
    return getSchemaValidator().canSetAttribute(getSchemaNode(), namespaceURI, localName);
  }

  public final NamespaceDeclarationList getNamespaceDeclarations() {
    return m_nsDeclList;
  }

  /**
   * Linear scan in declaration order; the first matching prefix wins.
   */
  public final NamespaceDeclaration getNamespaceDeclarationByPrefix(String prefix) {
    NamespaceDeclarationList nsDeclList = getNamespaceDeclarations();
    for (int i = 0, size = nsDeclList.size(); i < size; i++) {
      NamespaceDeclaration nsDecl = nsDeclList.get(i);
      if (StringUtils.equals(nsDecl.getPrefix(), prefix)) {
        return nsDecl;
      }
    }
    return null;
  }

  public final NamespaceDeclaration getNamespaceDeclarationByNamespaceURI(String namespaceURI) {
    // An empty URI is normalized to null, so it finds a declaration whose URI is null.
    if (StringUtils.isEmpty(namespaceURI)) {
      namespaceURI = null;
    }

    NamespaceDeclarationList nsDeclList = getNamespaceDeclarations();
    for (int i = 0, size = nsDeclList.size(); i < size; i++) {
      NamespaceDeclaration nsDecl = nsDeclList.get(i);
      if (StringUtils.equals(nsDecl.getNamespaceURI(), namespaceURI)) {
        return nsDecl;
      }
    }
    return null;
  }

  public final String getNamespaceURIByPrefix(String prefix) {
    return resolveNamespaceURI(prefix, false);
  }

  public final String getNamespaceURIByPrefixFromAncestorOrSelf(String prefix) {
    return resolveNamespaceURI(prefix, true);
  }

  /**
   * Looks first at this component's own declarations. When asked, it then walks up the parents; a
   * detached non-report component falls back to its owner report's declarations. The xml and xmlns
   * prefixes get their fixed URIs only when nothing declares them.
   */
  private String resolveNamespaceURI(String prefix, boolean isFromAncestorOrSelf) {
    String namespaceURI = getDeclaredNamespaceURI(prefix);

    if (namespaceURI == null && isFromAncestorOrSelf) {
      VersioningComponent parent = this.getParent();
      if (parent != null) {
        namespaceURI = parent.getNamespaceURIByPrefixFromAncestorOrSelf(prefix);
      }
      else if (!this.isExtendedTypeOf(COMPONENT_TYPE_REPORT)) {
        // 親がなく帳票でもない場合は帳票の宣言を参照する
        namespaceURI = this.getOwnerReport().getNamespaceURIByPrefix(prefix);
      }
    }

    if (namespaceURI == null) {
      if ("xml".equals(prefix)) {
        namespaceURI = "http://www.w3.org/XML/1998/namespace";
      }
      else if ("xmlns".equals(prefix)) {
        namespaceURI = "http://www.w3.org/2000/xmlns/";
      }
    }
    return namespaceURI;
  }

  private String getDeclaredNamespaceURI(String prefix) {
    NamespaceDeclaration nsDecl = getNamespaceDeclarationByPrefix(prefix);
    if (nsDecl != null) {
      return nsDecl.getNamespaceURI();
    }
    return null;
  }

  public final String getPrefixByNamespaceURI(String namespaceURI) {
    return resolvePrefix(namespaceURI, false);
  }

  public final String getPrefixByNamespaceURIFromAncestorOrSelf(String namespaceURI) {
    return resolvePrefix(namespaceURI, true);
  }

  /**
   * Mirrors resolveNamespaceURI in reverse. If one URI is declared under several prefixes on a
   * component, the first declaration in list order is returned.
   */
  private String resolvePrefix(String namespaceURI, boolean isFromAncestorOrSelf) {
    String prefix = getDeclaredPrefix(namespaceURI);

    if (prefix == null && isFromAncestorOrSelf) {
      VersioningComponent parent = this.getParent();
      if (parent != null) {
        prefix = parent.getPrefixByNamespaceURIFromAncestorOrSelf(namespaceURI);
      }
      else if (!this.isExtendedTypeOf(COMPONENT_TYPE_REPORT)) {
        // 親がなく帳票でもない場合は帳票の宣言を参照する
        prefix = this.getOwnerReport().getPrefixByNamespaceURI(namespaceURI);
      }
    }

    if (prefix == null) {
      if (StringUtils.isXmlNsURI(namespaceURI)) {
        prefix = "xml";
      }
      else if (StringUtils.isXmlnsNsURI(namespaceURI)) {
        prefix = "xmlns";
      }
    }
    return prefix;
  }

  private String getDeclaredPrefix(String namespaceURI) {
    NamespaceDeclaration nsDecl = getNamespaceDeclarationByNamespaceURI(namespaceURI);
    if (nsDecl != null) {
      return nsDecl.getPrefix();
    }
    return null;
  }

  /**
   * A null prefix throws. An existing prefix is rebound and its old URI returned; a new prefix
   * returns null. The URI is not normalized or validated here.
   */
  public final String setNamespaceDeclaration(String prefix, String namespaceURI) {
    if (prefix == null) {
      throw new NullPointerException();
    }

    NamespaceDeclaration nsDecl = getNamespaceDeclarationByPrefix(prefix);
    String oldURI = null;
    if (nsDecl == null) {
      ReportInt root = (ReportInt) this.getOwnerReport();
      nsDecl = root.createNamespaceDeclaration(this, prefix, namespaceURI);
      m_nsDeclList.add(nsDecl);
    }
    else {
      oldURI = nsDecl.getNamespaceURI();
      nsDecl.setNamespaceURI(namespaceURI);
    }

    return oldURI;
  }

  public final boolean removeNamespaceDeclaration(NamespaceDeclaration nsDecl) {
    return m_nsDeclList.remove(nsDecl);
  }

  public final boolean removeNamespaceDeclarationByPrefix(String prefix) {
    NamespaceDeclaration nsDecl = getNamespaceDeclarationByPrefix(prefix);
    return (nsDecl != null) ? removeNamespaceDeclaration(nsDecl) : false;
  }

  public final boolean removeNamespaceDeclarationByNamespaceURI(String namespaceURI) {
    NamespaceDeclaration nsDecl = getNamespaceDeclarationByNamespaceURI(namespaceURI);
    return (nsDecl != null) ? removeNamespaceDeclaration(nsDecl) : false;
  }

  /**
   * Inner information, options, corpora and validator all come from the owner report, so a
   * component shares them with its whole report.
   */
  public InnerInformation getInnerInformation() {
    return getOwnerReport_int().getInnerInformation();
  }

  public VersioningOption getVersioningOption() {
    return getOwnerReport_int().getVersioningOption();
  }

  public SchemaCorpus getSchemaCorpus() {
    return getInnerInformation().getSchemaCorpus();
  }

  public SchemaCorpus getFromSchemaCorpus() {
    return getSchemaValidator().getFromSchemaCorpus();
  }

  public SchemaCorpus getToSchemaCorpus() {
    return getSchemaValidator().getToSchemaCorpus();
  }

  /**
   * The lookup is lazy: -1 triggers a lookup that does not cascade to children. If the lookup
   * still fails, the node stays -1 and every later call retries it.
   */
  public final synchronized int getSchemaNode() {
    if (this.m_elem == -1) {
      refreshSchemaNode(false);
    }
    return this.m_elem;
  }

  public final synchronized void setSchemaNode(int elem) {
    this.m_elem = elem;
  }

  public final void updateSchemaNode() {
    refreshSchemaNode(true);
  }

  /**
   * xs:elementのノード番号を再取得します。<br/>
   * @param includeChildren
   *          ノード番号が変わった場合に、属性宣言とローカル要素の子コンポーネントも更新する場合は<tt>true</tt>
   */
  private synchronized void refreshSchemaNode(boolean includeChildren) {
    // Looks the element up under the parent's schema node (-1 when there is no parent), first by
    // the effective name and then by the subclass default name.
    SchemaValidator validator = getSchemaValidator();

    VersioningComponentInt parent = getParent_int();
    // Calling the parent's getSchemaNode may trigger its own lazy lookup, so the resolution can
    // climb the whole ancestor chain.
    int parentElem = (parent != null) ? parent.getSchemaNode() : -1;

    String uri = getComponentNamespaceURI();
    String localName = getComponentLocalName();

    int oldElem = this.m_elem;

    // まずは現在の名前空間URIとローカル名で取得する。
    this.m_elem = validator.getElementOfElement(parentElem, uri, localName);
    if (this.m_elem == -1) {
      // それでダメなら、既定の名前空間URIとローカル名で取得する。
      this.m_elem = validator.getElementOfElement(parentElem, getComponentNamespaceURI_int(),
          getComponentLocalName_int());
    }

    // Attributes and children are refreshed only on a full update, and only when the node actually
    // changed.
    if (!includeChildren || this.m_elem == oldElem) {
      return;
    }

    // A new element declaration may declare different attributes; existing entries are rebound and
    // new ones added.
    declareSchemaAttributes();

    // Only local-element children depend on this component's schema node, so only they are
    // refreshed, recursively.
    VersioningComponentList<VersioningComponent> children = this.getChildren();
    for (int i = 0, size = children.size(); i < size; i++) {
      VersioningComponent child = children.get(i);
      if (((VersioningComponentInt) child).isLocalElement()) {
        ((VersioningComponentInt) child).updateSchemaNode();
      }
    }
  }

  /**
   * Builds a new wrapper on every call.
   */
  public final NamespacePrefixMap getNamespacePrefixMap() {
    return new NamespacePrefixMapWrapper(this);
  }

  public final String[] getNamespaceBindings() {
    return VersioningUtils.getNamespaceBindings(this);
  }

  /**
   * Order matters. The report registration check runs before m_parent changes, so a rejection
   * leaves the parent field as it was. The local schema node is recomputed before namespace
   * declarations are added, and registration comes last.
   */
  public final void setParent(VersioningComponent parent) {
    if (parent != null && ((VersioningComponentInt) parent).isAccessibleFromReport()) {
      // 帳票へ登録できるかを検査する
      checkRegisterWithReport();
    }

    VersioningComponent oldParent = m_parent;
    m_parent = parent;

    // A local element's declaration is found under its parent's declaration, so a new parent can
    // change the schema node.
    if (parent != null && !isLoading() && isLocalElement()) { // ローカル要素の親が変更されたら再計算
      updateSchemaNode();
    }

    // Declarations are added for the whole subtree once it becomes reachable from the report.
    if (parent != null && !isLoading() && isAccessibleFromReport()) {
      // 必要な名前空間宣言を追加する
      addNamespaceDeclarations();
    }

    // Detaching from a reachable parent unregisters the subtree; attaching to a reachable parent
    // registers it.
    if (parent == null) {
      if (oldParent != null && ((VersioningComponentInt) oldParent).isAccessibleFromReport()) {
        unregisterFromReport();
      }
    }
    else {
      if (isAccessibleFromReport()) {
        // 帳票から辿れる場合に帳票へ登録する
        registerWithReport();
      }
    }
  }

  /**
   * Sorts the whole list by occurrence index; nothing happens when there is no comparator or at
   * most one child.
   */
  public final void sortChildren() {
    if (childComparator != null && m_children.size() > 1) {
      m_children.sort(childComparator);
    }
  }

  /**
   * 指定された子コンポーネントを定義された順序の位置へ移動します。<br/>
   * 
   * @param child
   *          子コンポーネント
   */
  private void repositionChild(VersioningComponent child) {
    // Bubbles the child left while its left neighbour orders after it, then right while its right
    // neighbour orders before it. For example, with occurrences [A,B,C] and list [A,C,B], B swaps
    // with C and then stops at A. Because equal kinds compare as 0, the child stays at the first
    // neighbour of its own kind.
    if (childComparator != null && m_children.size() > 1) {
      int cp = m_children.indexOf(child);

      for (;;) {
        VersioningComponent before = (cp > 0) ? m_children.get(cp - 1) : null;
        VersioningComponent after = (cp < m_children.size() - 1) ? m_children.get(cp + 1) : null;

        if (before != null && childComparator.compare(before, child) > 0) {
          m_children.remove(cp);
          m_children.add(--cp, child);
        }
        else if (after != null && childComparator.compare(after, child) < 0) {
          m_children.remove(cp);
          m_children.add(++cp, child);
        }
        else {
          break;
        }
      }
    }
  }

  /**
   * Reads AttributeInt.getSpecifiedValue rather than getValue.
   */
  public final String getSpecifiedAttributeValue(String namespaceURI, String localName) {
    Attribute attr = getAttribute(namespaceURI, localName);
    return (attr != null) ? ((AttributeInt) attr).getSpecifiedValue() : null;
  }

  public final String getBaseURI() {
    return computeBaseURI(this);
  }

  /**
   * A report's base is its escaped absolute system id. Other components inherit the base from
   * their parent, or from the owner report when detached, and then apply their own xml:base. For
   * example, base B with xml:base sub/ resolves to sub/ against B.
   */
  private String computeBaseURI(VersioningComponent component) {
    if (component == null) {
      return null;
    }

    String base;
    if (component.isExtendedTypeOf(COMPONENT_TYPE_REPORT)) {
      Report root = (Report) component;
      base = StringUtils.toEscapedAbsoluteURIString(root.getSystemId());
    }
    else {
      VersioningComponent parent = component.getParent();
      if (parent != null) {
        base = computeBaseURI(parent);
      }
      else {
        base = computeBaseURI(component.getOwnerReport());
      }
    }

    String string = component.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base");
    if (string != null) {
      base = StringUtils.toEscapedAbsoluteURIString(base, string);
    }

    return base;
  }

  public boolean isLocalElement() {
    return false;
  }

  public String getComponentValueNamespaceURI() {
    return null;
  }

  public String getComponentValueLocalName() {
    return null;
  }

  public String getComponentValuePrefix() {
    return null;
  }

  /**
   * Walks the parent chain to a Report; any detached subtree returns false. The recursion is as
   * deep as the tree.
   */
  public final boolean isAccessibleFromReport() {
    if (this.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_REPORT)) {
      return true;
    }

    VersioningComponentInt parent = getParent_int();
    return (parent != null) ? parent.isAccessibleFromReport() : false;
  }

  /**
   * Ensures declarations for the element name, a QName value, every namespace used in the DOM
   * contents, every attribute name and QName attribute value, and then recurses into the children.
   */
  public final void addNamespaceDeclarations() {
    addNamespaceDeclaration(getComponentNamespaceURI());
    addNamespaceDeclaration(getComponentValueNamespaceURI());
    addNamespaceDeclaration(getComponentContents());

    AttributeList attrList = getAttributes();
    for (int i = 0, size = attrList.size(); i < size; i++) {
      Attribute attr = attrList.get(i);
      addNamespaceDeclaration(attr.getNamespaceURI());
      addNamespaceDeclaration(((AttributeInt) attr).getValueNamespaceURI());
    }

    VersioningComponentList<VersioningComponent> children = getChildren();
    for (int i = 0, size = children.size(); i < size; i++) {
      VersioningComponent child = children.get(i);
      ((VersioningComponentInt) child).addNamespaceDeclarations();
    }
  }

  /**
   * Only a non-null URI that is not yet bound anywhere in scope and is not the xml namespace gets
   * a new declaration; VersioningUtils chooses the prefix.
   */
  protected void addNamespaceDeclaration(String namespaceURI) {
    if (namespaceURI != null
        && getPrefixByNamespaceURIFromAncestorOrSelf(namespaceURI) == null
        && !StringUtils.isXmlNsURI(namespaceURI)) {
      VersioningUtils.addNamespaceDeclaration(this, namespaceURI);
    }
  }

  protected void addNamespaceDeclarationIfAccessible(ElementDecl decl) {
    if (decl != null) {
      addNamespaceDeclarationIfAccessible(decl.getNamespace(), decl.getName());
    }
  }

  /**
   * Skipped while loading, while the component is detached, or when there is no local name.
   */
  protected void addNamespaceDeclarationIfAccessible(String namespaceURI, String localName) {
    if (localName != null && !isLoading() && isAccessibleFromReport()) {
      addNamespaceDeclaration(namespaceURI);
    }
  }

  /**
   * Checks each element's own namespace and those of its attributes, then recurses into every
   * child node.
   */
  protected void addNamespaceDeclaration(Node node) {
    if (node == null) {
      return;
    }

    if (node.getNodeType() == Node.ELEMENT_NODE) {
      Element elem = (Element) node;
      checkElementNamespace(elem, elem.getNamespaceURI(), elem.getPrefix(), this);

      NamedNodeMap nnm = elem.getAttributes();
      for (int i = 0, size = nnm.getLength(); i < size; i++) {
        Node attr = nnm.item(i);
        checkElementNamespace(elem, attr.getNamespaceURI(), attr.getPrefix(), this);
      }
    }

    NodeList nl = node.getChildNodes();
    if (nl != null) {
      for (int i = 0, size = nl.getLength(); i < size; i++) {
        addNamespaceDeclaration(nl.item(i));
      }
    }
  }

  /**
   * Unqualified names and the xml and xmlns namespaces need no binding. A null prefix stands for
   * the default namespace, checked as "".
   */
  private void checkElementNamespace(Element elem, String uri, String prefix,
      VersioningComponent component) {
    if (uri == null || StringUtils.isXmlNsURI(uri) || StringUtils.isXmlnsNsURI(uri)) {
      return;
    }

    if (prefix == null) {
      prefix = ""; // デフォルト名前空間
    }

    // In-scope declarations inside the DOM content are consulted first, then the component's
    // namespace scope.
    String uri2 = XMLUtils.getNamespaceURIByPrefix(elem, prefix);
    if (uri2 == null) {
      uri2 = component.getNamespaceURIByPrefixFromAncestorOrSelf(prefix);
    }

    // 未宣言なら宣言を埋め込み、別の名前空間URIに束縛されていればエラーとする
    if (uri2 == null) {
      // An unbound prefix gets a declaration embedded on this component. A prefix already bound to
      // a different URI is an error; for example, p:x in URI U while p is declared as V throws
      // ERROR_INVALID_NAMESPACE_PREFIX.
      VersioningUtils.embedNamespaceDeclaration(component, prefix, uri);
    }
    else if (!StringUtils.equals(uri2, uri)) {
      throw createError_ERROR_INVALID_NAMESPACE_PREFIX(elem, prefix, uri, uri2);
    }
  }

  private void checkRegisterWithReport() {
    getOwnerReport_int().checkRegistComponents(this);
  }

  private void registerWithReport() {
    getOwnerReport_int().registComponents(this);
  }

  private void unregisterFromReport() {
    getOwnerReport_int().unregistComponents(this);
  }

  /**
   * The attribute-listener defaults below pass values through unchanged; subclasses override them
   * to interpret particular attributes.
   */
  public boolean isEditable(Attribute attr) {
    return true;
  }

  public String getValue(Attribute attr, String value) {
    return value;
  }

  public String getValueNamespaceURI(Attribute attr, String value) {
    return value;
  }

  public String getValueLocalName(Attribute attr, String value) {
    return value;
  }

  public String getValuePrefix(Attribute attr, String value) {
    return value;
  }

  public String beforeValueChanged(Attribute attr, String oldValue, String newValue) {
    return newValue;
  }

  /**
   * Ensures a declaration for the namespace of a new QName value once the component is reachable
   * and not loading.
   */
  public void valueChanged(Attribute attr, String oldValue, String newValue) {
    if (!this.isLoading() && isAccessibleFromReport()) {
      addNamespaceDeclaration(((AttributeInt) attr).getValueNamespaceURI());
    }

    if (attr == this.m_idAttr) {
      for (short typ = 4; typ <= 5; typ++) {
        this.getResourceLinkModels(typ);
      }
    }
  }

  /**
   * Checks only apply when a new child is given and it is not already in the list. A child with no
   * matching occurrence definition is rejected. With a non-negative maxOccurs, the count of
   * existing children of the same type and occurrence subtype must stay below it; for example,
   * maxOccurs 1 with one existing child rejects the add.
   */
  public VersioningComponent beforeChildChanged(VersioningComponentListImpl<VersioningComponent> list,
      VersioningComponent oldChild, VersioningComponent newChild) {
    int size = list.size();

    if (newChild != null && (size == 0 || !list.contains(newChild))) {
      ComponentOccurrence occur = this.getChildComponentOccurrence(newChild.getComponentType(),
          VersioningUtils.getComponentSubType(newChild));
      if (occur == null) {
        throw createError_ERROR_INVALID_CHILD(newChild);
      }

      // A negative maxOccurs means there is no upper limit.
      if (occur.getMaxOccurs() >= 0) {
        VersioningComponentListWrapperForSubTypeHolder<VersioningComponent> children = null;
        if (size > 0) {
          children = createComponentListWrapperForSubTypeHolder(list,
              newChild.getComponentType(), occur.getSubType());
        }

        // When the list is empty the count is 0 and no wrapper is built.
        if ((size > 0 ? children.size() : 0) >= occur.getMaxOccurs()) {
          throw createError_ERROR_INVALID_CHILD(newChild);
        }
      }
    }

    // Returns the child the caller should go on with: the new one when adding, the old one when
    // removing.
    return (newChild != null) ? newChild : oldChild;
  }

  /**
   * List operations are hooks so that subclasses can adjust where and how children are stored.
   */
  public void insertChild(VersioningComponentListImpl<VersioningComponent> list,
      VersioningComponent child, VersioningComponent refChild) {
    list.insert(child, refChild);
  }

  public boolean removeChild(VersioningComponentListImpl<VersioningComponent> list,
      VersioningComponent child) {
    return list.remove(child);
  }

  public void childChanged(VersioningComponentListImpl<VersioningComponent> list,
      VersioningComponent oldChild, VersioningComponent newChild) {
    // Do nothing
  }

  // 順序・選択指示子
  protected ComponentOccurrence[] getChildComponentOccurrences() {
    // The array order defines the child order that ChildComparator uses.
    return EMPTY_COMP_OCCURS;
  }

  /**
   * 子コンポーネントを{@link #getChildComponentOccurrences()}の順序に従って並べるかどうかを返します。
   * 
   * @return 順序に従って並べる場合は<tt>true</tt>
   */
  protected boolean isSequence() {
    return DEFAULT_IS_SEQUENCE;
  }

  /**
   * Returns the first definition whose type the given type extends and whose subtype is negative
   * (any) or equal; earlier, more general entries shadow later ones. Returns null when none
   * matches.
   */
  protected ComponentOccurrence getChildComponentOccurrence(VersioningComponentType type,
      short subType) {
    for (ComponentOccurrence occur : getChildComponentOccurrences()) {
      if (type.isExtendedTypeOf(occur.getType())) {
        if (occur.getSubType() >= 0 && occur.getSubType() != subType) {
          continue;
        }
        return occur;
      }

    }
    return null;
  }

  /**
   * コンポーネントの{@link #getAttributes()}の内容を検査します。
   * 
   * @param other
   *          比較先のコンポーネント
   * @return 比較先コンポーネントの含める属性に一致する属性を所有している場合<tt>true</tt>
   */
  protected final boolean hasSameAttributes(VersioningComponent other) {
    // Sizes must match, and each attribute of other must exist here by name with an equal value.
    // Declared-but-unset attributes count toward the sizes.
    AttributeList attrList1 = other.getAttributes();
    AttributeList attrList2 = this.getAttributes();

    if (attrList1.size() != attrList2.size()) {
      return false;
    }

    for (int i = 0, size = attrList1.size(); i < size; i++) {
      Attribute attr1 = attrList1.get(i);
      Attribute attr2 = getAttribute(attr1.getNamespaceURI(), attr1.getLocalName());

      if (attr2 == null || !VersioningUtils.hasSameAttributeValue(attr1, attr2)) {
        return false;
      }
    }

    return true;
  }

  /**
   * コンポーネントの{@link #getComponentValue()}の値を検査します。<br/>
   * 
   * @param other
   *          比較先コンポーネント
   * @return 指定されたコンポーネントの単体エレメント値が一致する場合は<tt>true</tt>
   * @see VersioningUtils#hasSameComponentValue(VersioningComponent,
   *      VersioningComponent)
   */
  protected final boolean hasSameComponentValue(VersioningComponent other) {
    // VersioningUtils receives other first and this second.
    return VersioningUtils.hasSameComponentValue(other, this);
  }

  /**
   * コンポーネントの{@link #getComponentContents()}の内容を検査します。
   * 
   * @param other
   *          比較先コンポーネント
   * @return 指定されたコンポーネントのコンテンツが一致する場合は<tt>true</tt>
   * @see VersioningUtils#hasSameComponentContents(VersioningComponent,
   *      VersioningComponent)
   */
  protected final boolean hasSameComponentContents(VersioningComponent other) {
    return VersioningUtils.hasSameComponentContents(other, this);
  }

  /**
   * 指定されたデータ型に照らして指定された値を検証します。<br/>
   * 値は<tt>getVersioningOption().isSchemaValidation()</tt>の結果が<tt>false</tt>の場合は無条件で許容されます。
   * 
   * @param namespaceURI
   *          データ型の名前空間URI
   * @param localName
   *          データ型のローカル名
   * @param value
   *          値
   * @return 検証後の値
   * @throws SchemaCorpusRuntimeException
   *           検証に失敗した場合
   * @throws SchemaValidatorException
   *           検証に失敗した場合
   * @throws VersioningSchemaValidatorException
   *           検証に失敗した場合
   */
  protected String validateValue(String namespaceURI, String localName, String value)
      throws SchemaCorpusRuntimeException, SchemaValidatorException,
      VersioningSchemaValidatorException {
    // Same option handling as validateComponentValue_int, but checked against a named built-in
    // type, as the constructor does for anyURI and NCName.
    if (value == null) {
      return null;
    }

    if (!getVersioningOption().isSchemaValidation()) {
      return value;
    }

    String value2 = getSchemaValidator().validateValue(value, namespaceURI, localName, null, null);
    return getVersioningOption().isNormalizeValue() ? value2 : value;
  }

  /**
   * 
   * 指定された{@link ElementDecl}の「QName」文字列を算出します。<br/>
   * 
   * たとえば「<tt>xbrli:item</tt>」などの値を取得します。<br/>
   * 
   * @param decl
   *          {@link ElementDecl}コンポーネント
   * @return QName
   */
  protected String getQName(ElementDecl decl) {
    // Uses the report's QName cache to build the prefixed form.
    return StringUtils.getNonExpandedQName(VersioningUtils.getQName(this, decl,
        getInnerInformation().getQNameCache()));
  }

  /**
   * 指定された名前空間URIとローカル名の「QName」文字列を算出します。
   * 
   * たとえば「<tt>xbrli:item</tt>」などの値を取得します。<br/>
   * 
   * @param uri
   *          名前空間URI
   * @param localName
   *          ローカル名
   * @return QName
   */
  protected String getQName(String uri, String localName) {
    return StringUtils
        .getNonExpandedQName(VersioningUtils.getQName(this, uri, localName, getInnerInformation()
            .getQNameCache()));
  }

  /**
   * 指定された属性のスキーマノードを算出します。<br/>
   * 
   * @param namespaceURI
   *          名前空間URI
   * @param localName
   *          ローカル名
   * @return 見つかった属性のスキーマノードを返します。
   */
  protected int getAttributeNode(String namespaceURI, String localName) {
    return getSchemaValidator().getAttributeOfElement(getSchemaNode(), namespaceURI, localName);
  }

  /**
   * Assumes the owner report also implements ReportInt.
   */
  protected ReportInt getOwnerReport_int() {
    return (ReportInt) getOwnerReport();
  }

  protected VersioningComponentInt getParent_int() {
    return (VersioningComponentInt) getParent();
  }

  protected SchemaValidator getSchemaValidator() {
    return getInnerInformation().getSchemaValidator();
  }

  protected boolean isLoading() {
    return getInnerInformation().isLoading();
  }

  protected VersioningComponent getComponent(VersioningComponentType type) {
    return VersioningUtils.getComponent(getChildren(), type);
  }

  protected Identifier getIdentifier(VersioningComponentType type, short subType) {
    return VersioningUtils.getIdentifier(getChildren(), type, subType);
  }

  protected List<RelationLinkModel> getParentRelationLinkModels(ElementDecl fromDecl, short linkType,
      String linkRole, String arcRole) {
    return collectRelationLinkModels(fromDecl, linkType, linkRole, arcRole, true);
  }

  protected List<RelationLinkModel> getChildRelationLinkModels(ElementDecl fromDecl, short linkType,
      String linkRole, String arcRole) {
    return collectRelationLinkModels(fromDecl, linkType, linkRole, arcRole, false);
  }

  /**
   * Hypercube arcroles expand to all and notAll; primary-item arcroles expand to domain-member,
   * all and notAll; any other arcrole is used as given. A negative link type searches link types 0
   * to 3. Results are concatenated by link type, then arcrole, without removing duplicates.
   */
  private List<RelationLinkModel> collectRelationLinkModels(ElementDecl fromDecl, short linkType,
      String linkRole, String arcRole, boolean isParent) {
    List<RelationLinkModel> linkModels = new ArrayList<RelationLinkModel>();

    String[] testArcrole;
    if (StringUtils.isArcroleHasHypercube(arcRole)) {
      // all/notall
      testArcrole = new String[] { "http://xbrl.org/int/dim/arcrole/all",
          "http://xbrl.org/int/dim/arcrole/notAll" };
    }
    else if (StringUtils.isArcrolePrimaryItem(arcRole)) {
      testArcrole = new String[] { "http://xbrl.org/int/dim/arcrole/domain-member",
          "http://xbrl.org/int/dim/arcrole/all", "http://xbrl.org/int/dim/arcrole/notAll" };
    }
    else {
      testArcrole = new String[] { arcRole };
    }

    short[] testLinkTypes;
    if (linkType < 0) {
      testLinkTypes = new short[] { 0, 1, 2, 3 };
    }
    else {
      testLinkTypes = new short[] { linkType };
    }

    for (short lnkType : testLinkTypes) {
      for (String arc : testArcrole) {
        // Each query applies the resolving filter, so only link models that remain after
        // resolution are returned.
        LinkModelList models = (isParent) ? fromDecl.getParentRelationLinkModels(lnkType,
            RelationLink.FILTER_RESOLVING, linkRole, arc) : fromDecl
            .getChildRelationLinkModels(lnkType, RelationLink.FILTER_RESOLVING, linkRole, arc);
        for (int j = 0, size2 = models.size(); j < size2; j++) {
          RelationLinkModel model = (RelationLinkModel) models.get(j);
          linkModels.add(model);
        }
      }
    }

    return linkModels;
  }

  /**
   * Removes models whose parent anchor is not fromDecl or whose child anchor is not toDecl,
   * compared by identity. A null side matches anything, and both null leaves the list untouched.
   */
  protected void filterLinkModels(List<RelationLinkModel> linkModels, ElementDecl fromDecl,
      ElementDecl toDecl) {
    if (fromDecl == null && toDecl == null) {
      return;
    }

    // Iterating backwards lets removals happen without shifting the indices still to visit.
    for (int i = linkModels.size() - 1; i >= 0; i--) {
      RelationLinkModel linkModel = linkModels.get(i);

      if ((fromDecl != null && linkModel.getParentRelationLink().getAnchor() != fromDecl)
          || (toDecl != null && linkModel.getChildRelationLink().getAnchor() != toDecl)) {
        linkModels.remove(i);
      }
    }
  }

  protected void filterLinkModelsByXLinkDecl(List<RelationLinkModel> linkModels, String uri,
      String localName) {
    // Filtering by extended-link name only happens for names in the XBRL linkbase namespace;
    // otherwise the list is left untouched.
    if (uri == null || localName == null || !StringUtils.isXbrlLinkbaseNsURI(uri)) {
      return;
    }

    for (int i = linkModels.size() - 1; i >= 0; i--) {
      RelationLinkModel linkModel = linkModels.get(i);
      XLinkDecl decl = linkModel.getLinkInformation().getOwnerXLinkDecl();

      String uri2 = VersioningUtils.getXLinkDeclNamespaceURI(decl);
      String localName2 = VersioningUtils.getXLinkDeclLocalName(decl);

      if (!StringUtils.equals(localName2, localName)
          || !StringUtils.equals(uri2, uri)) {
        linkModels.remove(i);
      }
    }
  }

  /**
   * Keeps models whose arc element has exactly this namespace and local name; a null argument
   * disables the filter.
   */
  protected void filterLinkModelsByArc(List<RelationLinkModel> linkModels, String uri,
      String localName) {
    if (uri == null || localName == null) {
      return;
    }

    for (int i = linkModels.size() - 1; i >= 0; i--) {
      RelationLinkModel linkModel = linkModels.get(i);
      Arc arc = linkModel.getLinkInformation().getArc();

      String uri2 = VersioningUtils.getArcNamespaceURI(arc);
      String localName2 = VersioningUtils.getArcLocalName(arc);

      if (!StringUtils.equals(localName2, localName)
          || !StringUtils.equals(uri2, uri)) {
        linkModels.remove(i);
      }
    }
  }

  /**
   * Only custom attributes act as criteria, and without any the list is left untouched.
   */
  protected void filterLinkModels(List<RelationLinkModel> linkModels, AttributeList attrList) {
    List<Attribute> attributes = getCustomAttributes(attrList);
    if (attributes.size() <= 0) {
      return;
    }

    for (int i = linkModels.size() - 1; i >= 0; i--) {
      LinkInformation linkInfo = linkModels.get(i).getLinkInformation();
      if (!matchesCustomAttributes(linkInfo, attributes)) {
        linkModels.remove(i);
      }
    }
  }

  private List<Attribute> getCustomAttributes(AttributeList attrList) {
    List<Attribute> attributes = new ArrayList<Attribute>();
    for (int i = 0, size = attrList.size(); i < size; i++) {
      Attribute attr = attrList.get(i);
      if (attr.isCustom()) {
        attributes.add(attr);
      }
    }
    return attributes;
  }

  /**
   * Every custom attribute must match the arc or its link information. Unqualified order,
   * priority, weight and preferredLabel are compared to the arc's fields, and the xlink attributes
   * to the arc and locator labels. Other namespaces are compared to the arc's user attributes.
   * Unrecognized unqualified or xlink names are ignored.
   */
  private boolean matchesCustomAttributes(LinkInformation linkInfo, List<Attribute> attributes) {
    Arc arc = linkInfo.getArc();

    try {
      for (Attribute attr : attributes) {
        String uri = attr.getNamespaceURI();
        String localName = attr.getLocalName();
        String value = attr.getValue();

        if (uri == null) {
          if ("order".equals(localName)) {
            try {
              // Numeric comparison, so the text 2 matches an arc order of 2.0; text that is not a
              // number fails the match.
              if (arc.getOrder() != Double.parseDouble(value)) {
                return false;
              }
            } catch (NumberFormatException e) {
              return false;
            }
          }
          else if ("priority".equals(localName)) {
            try {
              if (arc.getPriority() != Integer.parseInt(value)) {
                return false;
              }
            } catch (NumberFormatException e) {
              return false;
            }
          }
          else if ("use".equals(localName)) {
            // use is compared as text with the arc's use value.
            if (!StringUtils.equals(arc.getUse(), value)) {
              return false;
            }
          }
          else if ("weight".equals(localName)) {
            // weight only matches calculation arcs (arc type 2), compared with
            // BigDecimal.compareTo so that 1.00 equals 1.
            if (arc.getArcType() != 2) {
              return false;
            }

            try {
              CalculationArc cArc = (CalculationArc) arc;
              if (cArc.getWeight().compareTo(new BigDecimal(value)) != 0) {
                return false;
              }
            } catch (NumberFormatException e) {
              return false;
            }
          }
          else if ("preferredLabel".equals(localName)) {
            // preferredLabel only matches presentation arcs (arc type 1).
            if (arc.getArcType() != 1) {
              return false;
            }

            if (!StringUtils.equals(((PresentationArc) arc).getPreferredLabel(), value)) {
              return false;
            }
          }
        }
        else if (StringUtils.isXlinkNsURI(uri)) {
          if ("type".equals(localName)) {
            // xlink:type only matches the value arc.
            if (!StringUtils.equals("arc", value)) {
              return false;
            }
          }
          else if ("arcrole".equals(localName)) {
            if (!StringUtils.equals(arc.getArcrole(), value)) {
              return false;
            }
          }
          else if ("from".equals(localName)) {
            // from and to are compared with the labels of the source and destination locators.
            if (!StringUtils.equals(linkInfo.getSrcLocator().getLabel(), value)) {
              return false;
            }
          }
          else if ("to".equals(localName)) {
            if (!StringUtils.equals(linkInfo.getDestLocator().getLabel(), value)) {
              return false;
            }
          }
          else if ("actuate".equals(localName)) {
            if (!StringUtils.equals(arc.getActuate(), value)) {
              return false;
            }
          }
          else if ("show".equals(localName)) {
            if (!StringUtils.equals(arc.getShow(), value)) {
              return false;
            }
          }
          else if ("title".equals(localName)) {
            if (!StringUtils.equals(arc.getTitle(), value)) {
              return false;
            }
          }
        }
        else {
          // An attribute absent on the arc is compared using the criterion attribute's own default
          // value.
          String value2 = arc.getUserAttrs().getValue(uri, localName);
          if (value2 == null) {
            value2 = attr.getDefaultValue();
          }

          if (!StringUtils.equals(value2, value)) {
            return false;
          }
        }
      }
    } catch (NumberFormatException e) {
      return false;
    }

    return true;
  }

  /**
   * The wrapper helpers below all wrap getChildren() with a type, and some with a subtype.
   */
  protected <T extends VersioningComponent> VersioningComponentListWrapper<T> createComponentListWrapper(
      VersioningComponentType type) {
    return new VersioningComponentListWrapper<T>(getChildren(), type);
  }

  protected <T extends Identifier> VersioningComponentListWrapperForIdentifier<T> createComponentListWrapperForIdentifier(
      VersioningComponentType type, short subType) {
    return new VersioningComponentListWrapperForIdentifier<T>(getChildren(), type, subType);
  }

  protected <T extends Fragment> VersioningComponentListWrapperForFragment<T> createComponentListWrapperForFragment(
      VersioningComponentType type, short subType) {
    return new VersioningComponentListWrapperForFragment<T>(getChildren(), type, subType);
  }

  protected <T extends Measure> VersioningComponentListWrapperForMeasure<T> createComponentListWrapperForMeasure(
      VersioningComponentType type, short subType) {
    return new VersioningComponentListWrapperForMeasure<T>(getChildren(), type, subType);
  }

  protected <T extends VersioningComponent> VersioningComponentListWrapperForSubTypeHolder<T> createComponentListWrapperForSubTypeHolder(
      VersioningComponentList<VersioningComponent> list, VersioningComponentType type, short subType) {
    return new VersioningComponentListWrapperForSubTypeHolder<T>(list, type, subType);
  }

  /**
   * refChild is ignored here; overrides can use it for position-dependent rules.
   */
  protected boolean canAddChild(VersioningComponent child, VersioningComponent refChild) {
    if (!canAddChild(child.getComponentType())) {
      return false;
    }

    return true;
  }

  /**
   * 指定した{@link VersioningComponent}のリストに含まれる要素を子コンポーネントから削除します。<br/>
   * @param components 削除する要素
   */
  protected <T extends VersioningComponent> void removeChildren(
      VersioningComponentList<T> components) {
    // Iterates from the end so that, when components reflects this component's children, each
    // removal does not shift entries still to visit.
    for (int i = components.size() - 1; i >= 0; i--) {
      this.removeChild(components.get(i));
    }
  }

  /**
   * Removing first frees an occurrence slot, so a replacement of the same kind does not exceed
   * maxOccurs when added.
   */
  protected void replaceChild(VersioningComponent oldChild, VersioningComponent newChild) {
    if (oldChild != null) {
      this.removeChild(oldChild);
    }

    if (newChild != null) {
      this.addChild(newChild);
    }
  }

  // エラー生成メソッド

  /**
   * ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULLのエラーを生成します。<br/>
   * 
   * @return 例外
   */
  protected VersioningIllegalArgumentException
      createError_ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL() {
    // The createError methods build exceptions without throwing them; callers throw the result.
    // Message arguments and error info usually start with this component.
    return new VersioningIllegalArgumentException("ERROR_ALL_ARGUMENTS_MUST_BE_NULL_OR_NON_NULL",
        null);
  }

  protected VersioningDataException createError_ERROR_INVALID_TYPE(short type) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_TYPE;
    String[] args = { String.valueOf(type) };
    // The type is kept both as text for the message and as a Short in the error info.
    Object[] errorInfo = { this, new Short(type) };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_COMPONENT(Object errorInfo,
      String type) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_COMPONENT;
    String[] args = { type };
    Object[] errorInfo2 = { this, errorInfo };

    return new VersioningDataException(errorCode, args, errorInfo2);
  }

  protected VersioningDataException createError_ERROR_INVALID_COMPONENT(VersioningComponent child) {
    return createError_ERROR_INVALID_COMPONENT(child, VersioningUtils.getQName(child));
  }

  /**
   * An unrecognized document type is reported with an empty type name.
   */
  protected VersioningDataException createError_ERROR_INVALID_COMPONENT(XBRLDocument child) {
    String type = "";
    if (child.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
      type = "Instance";
    }
    else if (child.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      type = "XMLSchema";
    }
    else if (child.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
      type = "Linkbase";
    }
    return createError_ERROR_INVALID_COMPONENT(child, type);
  }

  /**
   * An unrecognized resource type is reported with an empty type name.
   */
  protected VersioningDataException createError_ERROR_INVALID_COMPONENT(Resource child) {
    String type = "";
    if (child.getResourceType() == Resource.RESOURCE_TYPE_UNSPECIFIED) {
      type = "UserResource";
    }
    else if (child.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
      type = "Label";
    }
    else if (child.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
      type = "Reference";
    }
    else if (child.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
      type = "Footnote";
    }
    return createError_ERROR_INVALID_COMPONENT(child, type);
  }

  /**
   * Locator types 0 to 6 map to the names below; any other type is reported with an empty name.
   */
  protected VersioningDataException createError_ERROR_INVALID_COMPONENT(Locator child) {
    String type = "";
    if (child.getLocatorType() == 0) {
      type = "UserLocator";
    }
    else if (child.getLocatorType() == 1) {
      type = "PresentationLocator";
    }
    else if (child.getLocatorType() == 2) {
      type = "CalculationLocator";
    }
    else if (child.getLocatorType() == 3) {
      type = "DefinitionLocator";
    }
    else if (child.getLocatorType() == 4) {
      type = "LabelLocator";
    }
    else if (child.getLocatorType() == 5) {
      type = "ReferenceLocator";
    }
    else if (child.getLocatorType() == 6) {
      type = "FootnoteLocator";
    }
    return createError_ERROR_INVALID_COMPONENT(child, type);
  }

  protected VersioningDataException createError_ERROR_INVALID_IDENTIFIER(Identifier child) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_IDENTIFIER;
    // Any identifier that is not the from type is reported as to.
    String type = (child.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) ? "from" : "to";
    String[] args = { VersioningUtils.getQName(child), type };
    Object[] errorInfo = { this, child };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_NOT_CONCEPT(ElementDecl decl) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_NOT_CONCEPT;
    String[] args = { VersioningUtils.getQName(this), VersioningUtils.getQName(this, decl) };
    Object[] errorInfo = { this, decl };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_NOT_ITEM(ElementDecl decl) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_NOT_ITEM;
    String[] args = { VersioningUtils.getQName(this), VersioningUtils.getQName(this, decl) };
    Object[] errorInfo = { this, decl };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_OWNER_DOCUMENT_MISMATCH(
      VersioningComponent oldChild) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_OWNER_DOCUMENT_MISMATCH;
    String[] args = { VersioningUtils.getQName(this), VersioningUtils.getQName(oldChild) };
    Object[] errorInfo = { this, oldChild };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_ATTRIBUTE_NOT_ALLOWED(String namespaceURI,
      String localName) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_ATTRIBUTE_NOT_ALLOWED;
    String[] args = { VersioningUtils.getQName(this),
        VersioningUtils.getQName(this, namespaceURI, localName) };
    Object[] errorInfo = { this, namespaceURI, localName };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException
      createError_ERROR_PARENT_COMPONENT_MISMATCH(VersioningComponent oldChild) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_PARENT_COMPONENT_MISMATCH;
    String[] args = { VersioningUtils.getQName(this), VersioningUtils.getQName(oldChild) };
    Object[] errorInfo = { this, oldChild };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_ELEMENT_NAME(String namespaceURI,
      String localName, Exception e) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_ELEMENT_NAME;
    String[] args = { StringUtils.getQName(namespaceURI, localName, null), e.getMessage() };
    // Uses the owner report instead of this, because the method is called from the constructor
    // before the name fields are assigned.
    Object[] errorInfo = { getOwnerReport(), namespaceURI, localName };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_ELEMENT_VALUE(String value,
      Exception e) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_ELEMENT_VALUE;
    String[] args = { VersioningUtils.getQName(this), e.getMessage() };
    Object[] errorInfo = { this, value };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_CAN_NOT_SET_ELEMENT_VALUE(String value) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_CAN_NOT_SET_ELEMENT_VALUE;
    String[] args = { VersioningUtils.getQName(this) };
    Object[] errorInfo = { this, value };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_ATTRIBUTE_VALUE(Attribute attr,
      String namespaceURI, String localName, Exception e) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_ATTRIBUTE_VALUE;
    String[] args = { VersioningUtils.getQName(this), VersioningUtils.getQName(attr),
        e.getMessage() };
    Object[] errorInfo = { this, attr, VersioningUtils.getQName(this, namespaceURI, localName) };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_FRAGMENT(DocumentFragment fragment,
      Exception e) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_FRAGMENT;
    String[] args = { VersioningUtils.getQName(this), e.getMessage() };
    Object[] errorInfo = { this, fragment };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_NAMESPACE_PREFIX(Element node,
      String prefix, String uri1, String uri2) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_NAMESPACE_PREFIX;
    String[] args = { VersioningUtils.getQName(this), node.getNodeName(), prefix, uri1, uri2 };
    Object[] errorInfo = { this, node };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_CHILD(VersioningComponent child) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_CHILD;
    String[] args = { VersioningUtils.getQName(this), VersioningUtils.getQName(child) };
    Object[] errorInfo = { this, child };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_UNSUPPORTED_OPERATION() {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_UNSUPPORTED_OPERATION;
    String[] args = { VersioningUtils.getQName(this) };
    Object[] errorInfo = { this };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  protected VersioningDataException createError_ERROR_INVALID_TAXONOMY_SET() {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_INVALID_TAXONOMY_SET;
    String[] args = { VersioningUtils.getQName(this) };
    Object[] errorInfo = { this };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  private VersioningDataException createLinkbaseNotAddedError(GenericLinkbase linkbase) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_LINKBASE_NOT_ADDED;
    String systemId = linkbase.getSystemId();
    // The linkbase system id is passed through StringUtils.getSafeFilePath before it goes into the
    // message.
    String[] args = { VersioningUtils.getQName(this), StringUtils.getSafeFilePath(systemId) };
    Object[] errorInfo = { this, linkbase };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  private VersioningDataException createXLinkDeclNotAddedError(GenericXLinkDecl xlinkDecl) {
    VersioningDataException.VersioningDataExceptionCode errorCode = VersioningDataException.ERROR_XLINK_DECL_NOT_ADDED;
    String systemId = xlinkDecl.getOwnerLinkbase().getSystemId();
    String[] args = { VersioningUtils.getQName(this), StringUtils.getSafeFilePath(systemId),
        xlinkDecl.getRole() };
    Object[] errorInfo = { this, xlinkDecl };

    return new VersioningDataException(errorCode, args, errorInfo);
  }

  /**
   * Prints the component's QName when one can be computed, otherwise the default Object form.
   */
  @Override
  public String toString() {
    String qName = VersioningUtils.getQName(this);
    if (qName != null) {
      return qName;
    }
    return super.toString();
  }

  /**
   * 直列化された状態を読み込みます。
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Default fields are restored first; the comparator is then rebuilt with the same condition
    // init uses, because it is transient.
    in.defaultReadObject();

    // 直列化されない子コンポーネント用の比較器を作り直す
    if (isSequence() && this.getChildComponentOccurrences().length > 1) {
      childComparator = new ChildComparator();
    }
  }

  /**
   * Children of the same type and subtype compare as equal. Others order by the index of the first
   * occurrence definition they match, and children matching none get -1 and sort before all
   * others. For example, with occurrences [A,B], comparing a B child to an A child gives 1.
   */
  private class ChildComparator implements Comparator<VersioningComponent> {
    public int compare(VersioningComponent child, VersioningComponent other) {
      if (child.getComponentType() == other.getComponentType()
          && VersioningUtils.getComponentSubType(child) == VersioningUtils
              .getComponentSubType(other)) {
        return 0;
      }

      // Two different types that match the same occurrence entry also compare as equal.
      int compare1 = getOccurrenceIndex(child);
      int compare2 = getOccurrenceIndex(other);

      if (compare1 < compare2) {
        return -1;
      }
      else if (compare1 > compare2) {
        return 1;
      }
      else {
        return 0;
      }
    }

    /**
     * Uses the same matching rule as getChildComponentOccurrence, so positions agree with the
     * occurrence limits.
     */
    private int getOccurrenceIndex(VersioningComponent child) {
      ComponentOccurrence[] occurs = getChildComponentOccurrences();
      VersioningComponentType type = child.getComponentType();
      short subType = VersioningUtils.getComponentSubType(child);

      for (int i = 0, size = occurs.length; i < size; i++) {
        ComponentOccurrence occur = occurs[i];
        if (type.isExtendedTypeOf(occur.getType())) {
          if (occur.getSubType() < 0 || occur.getSubType() == subType) {
            return i;
          }
        }
      }

      return -1;
    }
  }
}
