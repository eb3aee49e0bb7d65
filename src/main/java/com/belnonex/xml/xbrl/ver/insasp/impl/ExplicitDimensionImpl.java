/*
 * Models a versioning explicitDimension component that refers to one dimension element declaration
 * and holds zero or more Member children. The element declaration is the central state.
 * setElementDecl and setExplicitDimensionItem keep it consistent with the optional dimension item.
 * The read-only name attribute is computed from the declaration rather than stored.
 * getAllElementDecls gathers member declarations from the children, or from the dimension's own
 * members when there are no children.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.Member;
import com.belnonex.xml.xbrl.ver.util.DimensionUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

/**
 * {@link com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension ExplicitDimension}
 * の実装クラスです。
 */
public final class ExplicitDimensionImpl
  extends VersioningComponentIDAttributeImpl
  implements ExplicitDimension
{
  private static final long serialVersionUID = 1947562036071125225L;

  /** 子コンポーネントとして持つことができるコンポーネントタイプの配列です。 */
  public static final VersioningComponent.VersioningComponentType[]
    CHILD_COMPONENT_TYPES
      = { COMPONENT_TYPE_MEMBER };
  /** CHILD_COMPONENT_TYPES に対応する要素出現数（最小, 最大）の配列です。-1 は上限なし。 */
  public static final int[][] CHILD_COMP_OCCURS = { { 0, -1 } };
  /** 子コンポーネントの出現情報です。 */
  public static final ComponentOccurrence[] CHILD_COMP_OCCRS
    = VersioningUtils.createComponentOccurrences(
        CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

  /**
   * このコンポーネントが参照する次元要素のElementDeclオブジェクトです。
   */
  private ElementDecl m_elemDecl;

  /** 
   * name属性に対応する属性オブジェクトです。値はm_elemDeclから求められます。
   */
  private Attribute m_nameAttr;

  /**
   * このコンポーネントに対応するExplicitDimensionItemオブジェクトです。
   */
  private ExplicitDimensionItem m_eDimItem;

  /**
   * 子コンポーネントである
   * {@link com.belnonex.xml.xbrl.ver.insasp.Member Member}
   * 型オブジェクトのリストです。
   */
  private final VersioningComponentList<Member> m_memberList;

  /**
   *  インスタンスを初期化します。
   *
   * @param owner このコンポーネントが属するReportオブジェクト。
   * @param nsURI このコンポーネントの要素NS URI値。
   * @param lName このコンポーネントの要素ローカル名。
   * @param schemaNode このコンポーネントの対応するGraphNode（スキーマノード）への参照。
   * このコンポーネントが仮コンポーネントの場合は-1 を指定します。
   * @param childBuilder 子コンポーネント要素構築情報。
   * @param option VersioningOptionオブジェクト。
   */
  public ExplicitDimensionImpl(
    Report owner,
    String nsURI,
    String lName,
    int schemaNode,
    InnerInformation childBuilder,
    VersioningOption option)
  {
    // The superclass constructor runs first. The member list is then built as a wrapper typed to
    // member children, and getMembers hands out this same wrapper object on every call.
    super(owner, nsURI, lName, schemaNode, childBuilder, option);
    m_memberList = createComponentListWrapper(COMPONENT_TYPE_MEMBER);
  }

  /**
   * {@inheritDoc}
   */
  @Override
    public void init() {
    // Superclass initialisation runs before the name attribute lookup. The attribute overrides
    // below compare against the object found here by reference, so they only recognise the name
    // attribute after init has run.
    super.init();

    // init name
    m_nameAttr = getAttribute(null, "name");
    // A missing name attribute is only reported, through the debug helper, when a schema node is
    // attached. The constructor's contract uses -1 to mark a provisional component.
    if (m_nameAttr == null && getSchemaNode() != -1) {
      VersioningUtils.debug("m_nameAttrfがnull", this);
    }
  }

  protected String getComponentNamespaceURI_int() {
    return "http://xbrl.org/2013/versioning-dimensions";
  }
  protected String getComponentLocalName_int() {
    return "explicitDimension";
  }

  // access implementations

  /**
   * {@inheritDoc}
   */
  public VersioningComponentList<Member> getMembers() {
    return m_memberList;
  }
  /** 
   * {@inheritDoc}<br>
   * 
   * <p><dl><dt><b>事後状態:</b></dt><dd>
   *   新しく生成されたMemberオブジェクトが子リストの末尾に追加され、
   *   <code>en</code>が設定される。
   * </dd></dl></p>
   * 
   */
  public Member addMember(ElementDecl en) {
    // Creates a blank member through the owning report and appends it as the last child. Only then
    // is the element declaration stored, so the member already has this dimension as its parent
    // when its declaration is set.
    Member m = (Member) getOwnerReport().createComponent(
         VersioningComponent.COMPONENT_TYPE_MEMBER);
    addMember(m);
    m.setElementDecl(en);
    return m;
  }

  /** 
   * {@inheritDoc}<br>
   * 
   * <p><dl><dt><b>事後状態:</b></dt><dd>
   *   新しく生成されたMemberオブジェクトが子リストの末尾に追加され、
   *   <code>dm</code>が設定される。
   * </dd></dl></p>
   * 
   */
  public Member addMember(DomainMember dm) {

    // Same sequence as the element-declaration overload: create through the owning report, append,
    // then attach the domain member.
    Member newMember = (Member) getOwnerReport().createComponent(
      VersioningComponent.COMPONENT_TYPE_MEMBER);
    addMember(newMember);
    newMember.setDomainMember(dm);
    return newMember;
  }
  /** 
   * {@inheritDoc}<br>
   * 実装の詳細は、
   * {@link com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#addChild(VersioningComponent)
   * VersioningComponentImpl::addChild(VersioningComponent)}の項目を
   * 参照してください。
   */
  public void addMember(Member m) {
    // Appends through the generic child mechanism. insertMember and removeMember delegate the same
    // way, so the member wrapper is never edited directly here.
    addChild(m);
  }
  /** 
   * {@inheritDoc}<br>
   * 実装の詳細は、
   * {@link com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#insertChild(VersioningComponent, VersioningComponent)
   * VersioningComponentImpl::insertChild(VersioningComponent, VersioningComponent)}の項目を
   * 参照してください。
   */
  public void insertMember(Member newMember, Member refMember) {
	  insertChild(newMember, refMember);
  }
  /** 
   * {@inheritDoc}<br>
   * 実装の詳細は、
   * {@link com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#removeChild(VersioningComponent)
   * VersioningComponentImpl::removeChild(VersioningComponent)}の項目を
   * 参照してください。
   */
  public boolean removeMember(Member m) {
    return removeChild(m);
  }

  /**
   * {@inheritDoc}
   */
  public ElementDecl getElementDecl() {
    return m_elemDecl;
  }

  /**
   * このオブジェクトに対応するElementDeclオブジェクトを指定します。
   * 既に指定されている場合には上書きします。<br>
   * 設定済みのExplicitDimensionItemオブジェクトのElementDeclが
   * 指定したものと異なる場合は、ExplicitDimensionItemを
   * <code>null</code>に再設定します。
   *
   * @param elemDecl このオブジェクトに対応するElementDeclオブジェクト。
   * <code>null</code>を指定することも可能です。
   */
  public void setElementDecl(ElementDecl elemDecl) {
    // 抽象要素かつexplicitDimension項目であることを検査
    if (elemDecl != null
      && (!elemDecl.isAbstract() || !DimensionUtils.isExplicitDimensionItem(elemDecl))) {
      // The check runs before any field changes, so a rejected declaration leaves both the stored
      // declaration and the dimension item untouched. Null skips the check and clears the
      // declaration.
      throw createError_ERROR_NOT_ITEM(elemDecl);
    }
    m_elemDecl = elemDecl;
    // 既にExplicitDimensionItemが設定されており
    // 設定されたElementDeclとExplicitDimensionItemのElementDeclが別なら
    // ExplicitDimensionItemをnullで再設定
    if (m_eDimItem != null && m_eDimItem.getElementDecl() != m_elemDecl) {
      // Keeps the pair consistent by dropping an item whose declaration differs from the new one.
      // Passing null cannot recurse back here, because setExplicitDimensionItem only calls
      // setElementDecl for a non-null item.
      setExplicitDimensionItem(null);
    }

    // 名前空間プレフィックスマッピングを登録
    addNamespaceDeclarationIfAccessible(elemDecl);
  }

  /**
   * このオブジェクトに対応するExplicitDimensionItemを取得します。
   *
   * @return このオブジェクトに対応するExplicitDimensionItemオブジェクト。
   */
  public ExplicitDimensionItem getExplicitDimensionItem() {
    return m_eDimItem;
  }

  /**
   * このオブジェクトに対応するExplicitDimensionItemオブジェクトを設定します。
   *
   * <p><dl><dt><b>事後条件:</b></dt><dd>
   *   このオブジェクトのElementDeclオブジェクトと、引数dItemのElementDeclオブジェクトが
   *   等しくない場合、このオブジェクトのElementDeclオブジェクトを
   *   引数のものに書き換える。
   * </dd></dl></p>
   *
   * @param dItem ExplicitDimensionItemオブジェクト。<code>null</code>を指定して、
   * 対応関係を無効化させることも可能です。
   */
  public void setExplicitDimensionItem(ExplicitDimensionItem dItem) {
    // The item is stored before the comparison, so setElementDecl sees the item's own declaration
    // as the new value and keeps the item. For example, setting an item whose declaration is D
    // while D2 is stored replaces D2 with D and keeps the item. Setting null leaves the current
    // declaration as it is.
    m_eDimItem = dItem;

    if (m_eDimItem != null && m_eDimItem.getElementDecl() != m_elemDecl) {
      // The item's declaration passes through the same abstract and explicit-dimension check as a
      // direct call.
      setElementDecl(m_eDimItem.getElementDecl());
    }
  }

  /**
   * Returns distinct element declarations in first-seen order. With children, each member's own
   * list is merged; members yielding [x, y] and [y, z] give [x, y, z]. With neither children nor a
   * declaration, the result is empty.
   */
  public ElementDeclList getAllElementDecls() {
    ElementDeclListImpl eList = new ElementDeclListImpl();
    VersioningComponentList<Member> members = getMembers();
    
    if (members.size() > 0) {
        int memCount = members.size();
        for (int i = 0; i < memCount; ++i) {
          ElementDeclList list = members.get(i).getAllElementDecls();
          int nCount = list.size();
          for (int j = 0; j < nCount; ++j) {
            ElementDecl en = list.get(j);
            // Duplicates are filtered with contains, so a declaration reported by several members
            // appears once.
            if (!eList.contains(en)) {
              eList.add(en);
            }
          }
        }
    } else {
      // memberの要素が定義されていない場合、explicitDimension要素で指定された要素のメンバを返す
      ElementDecl elem = getElementDecl();
      // Fallback when there are no member children: the member declarations reachable from the
      // dimension's own declaration are collected, again without duplicates.
      if (elem != null) {
        for (ElementDecl mem : DimensionUtils.getMemberElementDecls(elem, null)) {
          if (!eList.contains(mem)) {
            eList.add(mem);
          }
        }
      }
    }
    return eList;
  }

  /**
   * 指定メンバがこの次元のデフォルトメンバであるかどうかを判定します。
   *
   * @param en 判定対象のメンバ要素を参照するElementDeclオブジェクト。
   *
   * @return 指定メンバがこの次元のdimension-default関係のターゲットに
   * なっている場合は<code>true</code>、それ以外は<code>false</code>。
   */
  public boolean isDefault(ElementDecl en) {

    // Looks up dimension-default relationships leaving this dimension's declaration, using the
    // resolving filter. The declaration is dereferenced directly, so it has to be set before this
    // is called.
    LinkModelList models = getElementDecl().getChildRelationLinkModels(
                             (short) 3,
                             RelationLink.FILTER_RESOLVING, null,
                             "http://xbrl.org/int/dim/arcrole/dimension-default");
    for (int i = 0, count = models.size(); i < count; i++) {
      RelationLinkModel rm = (RelationLinkModel) models.get(i);
      RelationLink r = rm.getChildRelationLink();
      // Matching is by object identity, so the caller must pass the same ElementDecl instance the
      // relationship's anchor refers to. The first match ends the search, and no match returns
      // false.
      if ((ElementDecl) r.getAnchor() == en) {
        return true;
      }
    }
    return false;
  }

  public VersioningComponent.VersioningComponentType[] getChildComponentTypes() {
    return CHILD_COMPONENT_TYPES;
  }

  /**
   * {@inheritDoc}
   * 
   * <p>複写先にElementDeclオブジェクトとExplicitDimensionItemオブジェクトを設定します。</p>
   */
  public VersioningComponent cloneComponent(Report report, VersioningComponent parent) {

	  // The superclass copy is made first. The declaration is then set before the item, so the
	  // item's declaration already matches and the second call does not replace it. The same
	  // object references are passed to the copy, not new objects.
	  ExplicitDimension eDimension = (ExplicitDimension) super.cloneComponent(report, parent);

		// elementDecl属性
		eDimension.setElementDecl(this.getElementDecl());

		// ExplicitDimensionItem要素（対応関係を維持）
		eDimension.setExplicitDimensionItem(this.getExplicitDimensionItem());

		return eDimension;
  }

  public VersioningComponent.VersioningComponentType getComponentType() {
    return COMPONENT_TYPE_EXPLICIT_DIMENSION;
  }
  public boolean isLocalElement() {
    return true;
  }

  public boolean isEditable(Attribute attr)
  {
    // nameは編集不可
    if (attr == m_nameAttr) {
      // The name is derived from the element declaration, so it cannot be edited as an attribute;
      // it changes only through setElementDecl.
      return false;
    }
    return super.isEditable(attr);
  }

  // name 属性
  public String getValue(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // The qualified name is built from the current element declaration on each call, not read
      // from stored attribute text.
      return getQName(m_elemDecl);
    }
    return super.getValue(attr, key);
  }

  public String getValueNamespaceURI(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // Comes from the declaration, and is null when no declaration is set.
      return (m_elemDecl != null) ? m_elemDecl.getNamespace() : null;
    }
    return super.getValueNamespaceURI(attr, key);
  }

  public String getValueLocalName(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // Comes from the declaration, and is null when no declaration is set.
      return (m_elemDecl != null) ? m_elemDecl.getName() : null;
    }
    return super.getValueLocalName(attr, key);
  }

  public String getValuePrefix(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // The prefix is resolved from namespace declarations on this component or its ancestors.
      // setElementDecl calls addNamespaceDeclarationIfAccessible for each declaration it stores.
      return (m_elemDecl != null && m_elemDecl.getNamespace() != null)
        ? getPrefixByNamespaceURIFromAncestorOrSelf(m_elemDecl.getNamespace())
        : null;
    }
    return super.getValuePrefix(attr, key);
  }

  /**
   * Occurrence rule built from the two arrays above: member children, minimum 0, and -1 for no
   * maximum.
   */
  protected ComponentOccurrence[] getChildComponentOccurrences() {
    return CHILD_COMP_OCCRS;
  }
}
