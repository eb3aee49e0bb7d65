/*
 * Abstract base for user elements of an instance, each bound at construction to an element
 * declaration that must still be registered, must belong to the same taxonomy set as the instance,
 * and must not be abstract. Namespace and name come from that declaration, and the prefix comes
 * from the owner instance's namespace map. The id, nil and nil-specified values live in a lazily
 * created UnCommonInfo object that is allocated only when a non-default value is first stored.
 * Link queries and edits are passed to LinkbaseUtils with this element as the anchor. Duplicate
 * detection checks the declaration and parent here and leaves the rest to subclasses.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.io.Serializable;
import java.util.Map;

/**
 * ユーザ要素の実装クラスです。
 */
public abstract class UserElementImpl extends InstanceElementImpl implements UserElement, XBRLComparable {
  private static final long serialVersionUID =  4977917467585487340L;

  /* フィールド */

  private ElementDecl         elemDecl; // ユーザ要素に対応した要素宣言
  /**
   * Null until setStoredId, setStoredNil or setStoredNilSpecified stores a non-default value, so
   * elements with a null id and both flags false carry no extra object.
   */
  private UserElementImpl.UnCommonInfo m_ucInfo;

  /* コンストラクタ */

  /**
   * 新しいユーザ要素を作成します。
   * @param doc ユーザ要素の所属するインスタンス
   * @param elemDecl ユーザ要素に対応した要素宣言
   * @throws NullPointerException 引数<code>elemDecl</code>に<code>null</code>が指定された場合
   * @throws XBRLDataException 指定された要素宣言が、識別子付きタクソノミーセットから登録解除されていた場合
   * @throws XBRLDataException 引数<code>doc</code>に指定されたインスタンスの所属する識別子付きタクソノミーセットが、引数<code>elemDecl</code>に指定された要素宣言の所属していた識別子付きタクソノミーセットと異なった場合
   * @throws XBRLDataException 引数<code>elemDecl</code>に指定された要素宣言が抽象要素だった場合
   */
  public UserElementImpl(Instance doc, ElementDecl elemDecl) {
    super(doc); // OwnerInstance設定

    if (elemDecl == null)
      throw new NullPointerException();

    XMLSchema schema = elemDecl.getOwnerXMLSchema();
    // The cast requires the declaration to be an ElementDeclInt; a declaration removed from its
    // taxonomy set is rejected before any field is set.
    if (!((ElementDeclInt)elemDecl).isRegistered()) 
      throw new XBRLDataException(4115, null, null);

    // Taxonomy sets are compared by identity, so an equal but separate set object is still
    // rejected.
    if (schema.getOwnerTaxonomySet() != doc.getTaxonomySet())
      throw new XBRLDataException(4109, null, null);

    if (elemDecl.isAbstract()) {
      final String namespace = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
      final String name  = elemDecl.getName();
      // Namespace and local name are passed as message arguments so the error can name the
      // offending abstract declaration.
      String[] args = { namespace, name };
      throw new XBRLDataException(4132, args, null);
    }
    this.elemDecl = elemDecl;
    // On a fresh element this stores nothing, because no info exists yet and false is the default.
    setStoredNil(false);
  }

  /* 要素名に関するメソッド */

  public final String getNamespace() {
    return elemDecl.getNamespace();
  }

  public final String getPrefix() {
    // A null namespace gives a null prefix without asking the owner instance.
    String uri = getNamespace();
    if (uri != null)
      return getOwnerInstance().getNamespacePrefix(uri);
    else
      return null;
  }

  public final String getName() {
    return elemDecl.getName();
  }

  public final String getId() {
    return getStoredId();
  }

  /**
   * Stores either the raw id or the validator's normalized form, and keeps the instance's id
   * registry in step when the element is attached to it.
   */
  public final void setId(String id) {
    // 正規化処理
    XBRLValidator validator = getValidator();
    XBRLDataProperties props = getDataProperties();
    String org = id;

    if (validator != null) {
      String validatedValue = validator.validateID(id); // IDを正規化
      // The normalized value replaces the input only when it is non-null and normalization is
      // enabled in the data properties; otherwise the id is stored exactly as given.
      if (validatedValue != null && props.isNormalizeValueEnabled())
        org = validatedValue;
    }
    Instance owner = getOwnerInstance();
    // Only elements whose root is the owner instance are registered there; detached elements just
    // store the id.
    if (InstanceUtils.getRootElement(this) == owner) {
      final InstanceImpl x = (InstanceImpl)owner;

      // 値の変更チェック
      x.checkUserElement(this, org);

      // インスタンスからユーザ要素IDを削除
      x.removeUserElementId(this);
      setStoredId(org);

      // インスタンスにユーザ要素IDを追加
      x.addUserElementId(this);
    }
    else {
      setStoredId(org);
    }
  }

  public final ElementDecl getElementDecl() {
    return elemDecl;
  }

  /* nilに関するメソッド */

  public final boolean isNil() {
    return isStoredNil();
  }

  /**
   * Setting nil to true requires a nillable declaration and an element with no content; setting it
   * to false skips every check.
   */
  public void setNil(boolean value) {
    if (value) {
      final short type = getElementType();
      if (!getElementDecl().isNillable())
        throw new XBRLIllegalStateException(4163, null);
      // Types 3 and 2 are handled as items and must have no specified value.
      if ((type == 3 || type == 2) && ((Item)this).getSpecifiedValue() != null)
        throw new XBRLIllegalStateException(4164, null);
      if (type == 2) {
        NumericItem item = (NumericItem)this;   
        // A fraction item may not become nil while it still has a numerator or a denominator.
        if (elemDecl.isFractionItemDecl() && (item.getNumerator() != null || item.getDenominator() != null) )
          throw new XBRLIllegalStateException(4164, null);
      }
      // Type 4 is handled as a tuple and must have no children.
      if (type == 4 && ((Tuple)this).getChildren().size() > 0)
          throw new XBRLIllegalStateException(4165, null);
    }
        
    setStoredNil(value);

    // nilの値を変更したことを示す
    setStoredNilSpecified(true);
  }

  /* nilSpecifiedに関するメソッド */

  public final boolean isNilSpecified() {
    return isStoredNilSpecified();
  }

  /**
   * Unlike setNil, this changes only the flag and does no content checks.
   */
  public final void setNilSpecified(boolean value) {
    setStoredNilSpecified(value);
  }

  /* リンクに関するメソッド */

  public final short getAnchorType() {
    // Every user element reports the same fixed anchor type.
    return 2;
  }

  public abstract boolean hasUserAttrs(); // ユーザ属性を持っているか

  public final Link getLink(short linkType) {
    return LinkbaseUtils.getLink(this, linkType);
  }

  public LinkModelList getChildRelationLinkModels(short linkType, RelationLinkFilter filter, String role, String arcrole) {
    return LinkbaseUtils.getChildRelationLinkModels(this, linkType, filter, role, arcrole);
  }

  public LinkModelList getParentRelationLinkModels(short linkType, RelationLinkFilter filter, String role, String arcrole) {
    return LinkbaseUtils.getParentRelationLinkModels(this, linkType, filter, role, arcrole);
  }

  public final LinkModelList getResourceLinkModels(short linkType, ResourceLinkFilter filter, String role, String arcrole) {
    return LinkbaseUtils.getResourceLinkModels(this, linkType, filter, role, arcrole);
  }

  public final LinkModelList getResourceLinkModels(short linkType, ResourceLinkFilter filter, String role, String arcrole, 
                                                   String resourceName, String resourceNamespace) {
    return LinkbaseUtils.getResourceLinkModels(this, linkType, filter, role, arcrole, resourceName, resourceNamespace);
  }

  public RelationLinkModel addChild(short linkType, Anchor child, XLinkDecl info, String role) {
    return LinkbaseUtils.addChild(this, linkType, child, info, role);
  }
  
  public RelationLinkModel insertChild(short linkType, Anchor node, Anchor refNode, XLinkDecl info, String role) {
    return LinkbaseUtils.insertChild(this, linkType, node, refNode, info, role);
  }
  
  public ResourceLinkModel addResource(short linkType, Resource resource, XLinkDecl info, String role, String arcrole) {
    return LinkbaseUtils.addResource(this, linkType, resource, info, role, arcrole);
  }

  /* XBRLComparableのインタフェースの実装 */
  public final boolean s_equals(XBRLComparable other, Map mapping) {
    if (other == null || !(other instanceof UserElement))
      return false;
    UserElement userElement = (UserElement) other;
    return s_equals(userElement, mapping);
  }

  public final boolean p_equals(UserElement other) {
    // Parents are compared by identity, so two elements that both have a null parent count as
    // equal here.
    if (other == null || other.getParent() != getParent())
      return false;
    else
      return true;
  }

  public boolean isDuplicate(UserElement other) {
    return isDuplicate(other, null);
  }

  /**
   * An element is never a duplicate of itself or of null.
   */
  public boolean isDuplicate(UserElement other, Map hints) {
    if (other == null || other == this)
      return false;

    // Declarations must be the same object and the parents must match. Because && short-circuits,
    // the subclass comparison runs only when both of these hold.
    return (other.getElementDecl() == getElementDecl() &&
      other.p_equals(this) &&
      isDuplicate_NPE(other, hints));
  }

  /**
   * Called only with a non-null other that is not this and that has the same declaration and
   * parent.
   */
  protected abstract boolean isDuplicate_NPE(UserElement other, Map hints);

  /** オブジェクトを表現する文字列を返します。
   * @return 文字列によるオブジェクトの表現
   */
  public String toString() {
      ElementDecl elemDecl = getElementDecl();
      if(elemDecl != null){
          return "user element for " + elemDecl.toString();
      }
      return super.toString();
  }

  /**
   * Validator, data properties and taxonomy set are all looked up through the owner instance on
   * each call.
   */
  public final XBRLValidator getValidator() { return XBRLUtils.getValidator(getOwnerInstance()); }
  public final XBRLDataProperties getDataProperties() { return XBRLUtils.getDataProperties(getOwnerInstance()); }
  protected final TaxonomySetImpl getTaxonomySet() { return XBRLUtils.getRelatedTaxonomySet(getOwnerInstance()); }

  /* 内部処理用メソッド */

  private String getStoredId() {
    UserElementImpl.UnCommonInfo info = getUnCommonInfo(false);
    return info != null ? info.id : null;
  }

  /**
   * If no info exists, one is allocated only for a non-null id, so clearing an id that was never
   * set allocates nothing.
   */
  private void setStoredId(String id) {
    UserElementImpl.UnCommonInfo info = getUnCommonInfo(false);
    if (info != null)
      info.id = id;
    else if (id != null)
      getUnCommonInfo(true).id = id; // ここで生成！ 
  }

  private boolean isStoredNil() {
    UserElementImpl.UnCommonInfo info = getUnCommonInfo(false);
    // With no info object the element is not nil.
    return info != null ? info.nil: false;
  }

  private void setStoredNil(boolean nil) {
    UserElementImpl.UnCommonInfo info = getUnCommonInfo(false);
    if (info != null)
      info.nil = nil;
    else if (nil)
      getUnCommonInfo(true).nil = nil; // ここで生成！ 
  }

  private boolean isStoredNilSpecified() {
    UserElementImpl.UnCommonInfo info = getUnCommonInfo(false);
    return info != null ? info.m_isNilSpecified : false;
  }

  private void setStoredNilSpecified(boolean nilSpec) {
    UserElementImpl.UnCommonInfo info = getUnCommonInfo(false);
    if(info != null)
      info.m_isNilSpecified = nilSpec;
    else if(nilSpec)
      getUnCommonInfo(true).m_isNilSpecified = nilSpec;
  }

  /**
   * With false this may return null; with true it allocates once and returns the same object
   * afterwards.
   */
  protected final UserElementImpl.UnCommonInfo getUnCommonInfo(boolean createIfNotExists) {
    if (createIfNotExists) {
      if (m_ucInfo == null)
        m_ucInfo = createUnCommonInfo();
    }

    return m_ucInfo;
  }

  /**
   * Subclasses may override this to supply a subtype that carries more fields.
   */
  protected UserElementImpl.UnCommonInfo createUnCommonInfo() {
    return new UserElementImpl.UnCommonInfo();
  }

  /* 内部型宣言 */

  protected static class UnCommonInfo implements Serializable {
    private static final long serialVersionUID =  79721826833079821L;
    
    private String id;   // ID
    private boolean nil; // nil要素かどうか
    private boolean m_isNilSpecified; // nil属性を明示的に付けたかどうか
  }

}
