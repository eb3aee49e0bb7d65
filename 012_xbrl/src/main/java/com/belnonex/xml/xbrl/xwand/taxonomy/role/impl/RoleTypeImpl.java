/*
 * Models a role type from a taxonomy schema whose role URI is kept as the inherited name. A static
 * block builds a shared table of built-in roles. setRoleURI and changeRoleURI validate the new URI
 * and refuse a rename while the old URI is still in use. They then set the name and re-sync the
 * owner schema's role map, putting the old name back if that fails, and changeRoleURI also
 * rewrites the URI across the taxonomy set. A reference count, raised and lowered by
 * RoleTypeListImpl on add and remove, records whether any list still holds the role.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.helper.RoleInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.FootnoteLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LabelLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ReferenceLocatorImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <dd>RoleTypeクラスの実装クラス
 * 
 * 
 * 
 */
public final class RoleTypeImpl extends AbstractRoleTypeImpl implements RoleTypeInt
{
  /** serialVersionUID */
  private static final long serialVersionUID = 518063386830550933L;

  /** RoleTypeの参照回数 */
  private int referenceCount = 0;

  /**
   * Kept in step with referenceCount: it is set true on every increment and false once a decrement
   * leaves the count at zero or below.
   */
  private boolean m_isReferenced = false;

  /**
   * Filled once by the static block and shared by all users. Each entry has no owner schema, is
   * flagged built-in and starts with a reference count of 1, so isReferenced is true from the
   * start.
   */
  public static final RoleTypeInt[] BUILT_IN_ROLE_TYPES;

  /** 登録されたカスタムロールの場合はRegisteredRoleのインスタンス */
  private transient RegisteredRole m_regRole;
  /**
   * Label, reference and footnote resource roles are gathered into gl first so the array can be
   * sized as 6 plus their number. For example, with 3 label, 2 reference and 1 footnote values the
   * array has 12 slots, and the label roles sit at indices 6 to 8.
   */
  static
  {
    ArrayList gl = new ArrayList();
    int l = LabelLocatorImpl.LABEL_ROLE_VALUES.length;
    for (int i = 0; i < l; i++)
    {
      // addReferenceCount returns this, so creating and counting happen in one expression. With no
      // owner schema, setRoleURI only validates and sets the name and skips every schema check.
      RoleTypeInt r = new RoleTypeImpl(null, true).addReferenceCount();
      r.setRoleURI(LabelLocatorImpl.LABEL_ROLE_VALUES[i]);
      r.addUsedOn("{http://www.xbrl.org/2003/linkbase}label");
      gl.add(r);
    }
    l = ReferenceLocatorImpl.REFERENCE_ROLE_VALUES.length;
    for (int i = 0; i < l; i++)
    {
      RoleTypeInt r = new RoleTypeImpl(null, true).addReferenceCount();
      r.setRoleURI(ReferenceLocatorImpl.REFERENCE_ROLE_VALUES[i]);
      r.addUsedOn("{http://www.xbrl.org/2003/linkbase}reference");
      gl.add(r);
    }
    l = FootnoteLocatorImpl.FOOTNOTE_ROLE_VALUES.length;
    for (int i = 0; i < l; i++)
    {
      RoleTypeInt r = new RoleTypeImpl(null, true).addReferenceCount();
      r.setRoleURI(FootnoteLocatorImpl.FOOTNOTE_ROLE_VALUES[i]);
      r.addUsedOn("{http://www.xbrl.org/2003/linkbase}footnote");
      gl.add(r);
    }
    // Slots 0 to 5 are reserved for the standard link role and the five linkbaseRef roles set just
    // below.
    BUILT_IN_ROLE_TYPES = new RoleTypeImpl[6 + gl.size()];
    // standard link role
    BUILT_IN_ROLE_TYPES[0] = new RoleTypeImpl(null, true).addReferenceCount();
    BUILT_IN_ROLE_TYPES[0].setRoleURI("http://www.xbrl.org/2003/role/link");
    BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}labelLink");
    BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}referenceLink");
    BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}footnoteLink");
    BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}calculationLink");
    BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}definitionLink");
    BUILT_IN_ROLE_TYPES[0].addUsedOn("{http://www.xbrl.org/2003/linkbase}presentationLink");

    // presentation role
    BUILT_IN_ROLE_TYPES[1] = new RoleTypeImpl(null, true).addReferenceCount();
    BUILT_IN_ROLE_TYPES[1].setRoleURI("http://www.xbrl.org/2003/role/presentationLinkbaseRef");
    BUILT_IN_ROLE_TYPES[1].addUsedOn("{http://www.xbrl.org/2003/linkbase}linkbaseRef");

    // calculation role
    BUILT_IN_ROLE_TYPES[2] = new RoleTypeImpl(null, true).addReferenceCount();
    BUILT_IN_ROLE_TYPES[2].setRoleURI("http://www.xbrl.org/2003/role/calculationLinkbaseRef");
    BUILT_IN_ROLE_TYPES[2].addUsedOn("{http://www.xbrl.org/2003/linkbase}linkbaseRef");

    // definition role
    BUILT_IN_ROLE_TYPES[3] = new RoleTypeImpl(null, true).addReferenceCount();
    BUILT_IN_ROLE_TYPES[3].setRoleURI("http://www.xbrl.org/2003/role/definitionLinkbaseRef");
    BUILT_IN_ROLE_TYPES[3].addUsedOn("{http://www.xbrl.org/2003/linkbase}linkbaseRef");

    // label role
    BUILT_IN_ROLE_TYPES[4] = new RoleTypeImpl(null, true).addReferenceCount();
    BUILT_IN_ROLE_TYPES[4].setRoleURI("http://www.xbrl.org/2003/role/labelLinkbaseRef");
    BUILT_IN_ROLE_TYPES[4].addUsedOn("{http://www.xbrl.org/2003/linkbase}linkbaseRef");

    // reference role
    BUILT_IN_ROLE_TYPES[5] = new RoleTypeImpl(null, true).addReferenceCount();
    BUILT_IN_ROLE_TYPES[5].setRoleURI("http://www.xbrl.org/2003/role/referenceLinkbaseRef");
    BUILT_IN_ROLE_TYPES[5].addUsedOn("{http://www.xbrl.org/2003/linkbase}linkbaseRef");
    // Appends the collected resource roles after the six fixed entries, keeping their label,
    // reference and footnote order.
    int ll = gl.size();
    for (int i = 0; i < ll; i++)
    {
      BUILT_IN_ROLE_TYPES[6 + i] = (RoleTypeInt)gl.get(i);
    }

  }

  /**
   * RoleTypeを構築します。
   * 
   * @param s
   *          XMLSchemaオブジェクト
   * @param isBuiltIn
   *          RoleTypeが組込みロールならtrue
   */
  public RoleTypeImpl(XMLSchema s, boolean isBuiltIn)
  {
    // Kind 0 marks this as a role rather than an arcrole, and UsedOnImpl.setAbstractRoleType tests
    // getRoleTypeType() == 0 for exactly this.
    super(s, (short) 0, isBuiltIn);
  }

  /**
   * RoleTypeのスキーマ上のロールURIを設定します。<br>
   * このメソッドはRoleTypeにXMLSchemaが割り当てられている状態から、roleURI値の変更を行うAPIです。XMLSchemaが割り当てられていない状態で、roleURI値を設定する場合、同じスキームに複数の同一roleURIの値を持つRoleTypeが存在する可能性があるため、このメソッドでは、すでに登録されているロールと同一の値が設定されないように内部でチェック処理が行われます。<br>
   * XMLSchemaが割り当てられている場合、内部でXMLSchema情報が持つRoleTypeのマップ構造に対して同期がとられる<br>
   * 
   * 
   * 
   * @param roleURI
   *          設定するロールURIの値
   * 
   * @exception XBRLDataException
   *              roleURI引数に無効な値が指定された場合
   *              また、すでにスキーマ内に同じroleURIを持つロールが登録されている場合
   * 
   */
  public void setRoleURI(String roleURI)
  {
    // May swap in the normalized URI, and throws when a validator is present and the result is
    // empty.
    String name = validateRoleURI(roleURI);
    String oldName = getName();
    XMLSchemaInt ownerXMLSchema = (XMLSchemaInt) getOwnerXMLSchema();
    // Runs only when renaming a role that belongs to a schema. A first assignment (oldName null)
    // or an unchanged URI skips the scan.
    if (ownerXMLSchema != null && oldName != null && !oldName.equals(name))
    {
      // Each RoleInfo of the taxonomy set that uses the old URI is asked for model objects tied to
      // this role, and the first one found is reported as still referring to it.
      RoleInfo[] ris = RoleExtractor.getRoleInfos(ownerXMLSchema.getOwnerTaxonomySet());
      for (int i = 0; i < ris.length; i++)
      {
        RoleInfo ri = ris[i];
        if (ri.containsRole(oldName))
        {
          XBRLDocument targetDoc = ri.getTargetDocument();
          List modelObjects = ri.getModelObjectList(this);
          if (modelObjects.size() > 0)
          {
            Object obj = modelObjects.get(0);
            reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(oldName, this, targetDoc, obj);
          }
        }
      }

    } // end if

    // The name is set before the schema calls because checkDuplicateRoleType and updateRoleTypeMap
    // read this object's current name.
    setName(name);
    try
    {
      // A role that has an owner schema but is not yet in its role type list is neither
      // duplicate-checked nor added to the map.
      if (ownerXMLSchema != null && ownerXMLSchema.getRoleTypes().contains(this)) // 属しているかをチェック
      {
        ownerXMLSchema.checkDuplicateRoleType(this);
        ownerXMLSchema.updateRoleTypeMap(this, oldName, name);
      }
    }
    catch (XBRLDataException ex)
    {
      // Restores the old name so the object and the schema's map agree again before the exception
      // propagates.
      setName(oldName);
      throw ex;
    }
  }

  /**
   * RoleTypeのスキーマ上のロールURIを変更します。<br>
   * このメソッドはRoleTypeにXMLSchemaが割り当てられている状態から、roleURI値の変更を行うAPIです。XMLSchemaが割り当てられていない状態で、roleURI値を設定する場合、同じスキームに複数の同一roleURIの値を持つRoleTypeが存在する可能性があるため、このメソッドでは、すでに登録されているロールと同一の値が設定されないように内部でチェック処理が行われます。<br>
   * XMLSchemaが割り当てられている場合、内部でXMLSchema情報が持つRoleTypeのマップ構造に対して同期がとられる<br>
   * このメソッドでの変更は、全タクソノミセット中の名前空間変更処理である{@link com.belnonex.xml.xbrl.xwand.helper.NSChanger}の変更対象になります。
   * 
   * 
   * 
   * @param roleURI
   *          設定するロールURIの値
   * 
   * @exception XBRLDataException
   *              roleURI引数に無効な値が指定された場合
   *              また、すでにスキーマ内に同じroleURIを持つロールが登録されている場合
   * 
   */
  public void changeRoleURI(String roleURI)
  {
    // A null URI skips the duplicate check and the taxonomy-wide rewrite, and is handled entirely
    // by setRoleURI.
    if(roleURI == null)
    {
      setRoleURI(roleURI);
      return;
    }
    
    String name = validateRoleURI(roleURI);
    String oldName = getName();
    XMLSchemaInt ownerXMLSchema = (XMLSchemaInt) getOwnerXMLSchema();
    if (ownerXMLSchema != null && oldName != null && !oldName.equals(name))
    {
      // More than one role with the old URI in the taxonomy set means the rename is refused, and
      // the error names this role and one other.
      RoleTypeList rl = ownerXMLSchema.getOwnerTaxonomySet().getRoleTypesByRoleURI(oldName);
      // すでに重複するRoleTypeが存在する場合は、RoleTypeを変更できないので、
      // エラーを出す
      if (rl.size() > 1)
      {
        // Picks the role that is not this one from the first two. For [A, this] it yields A, and
        // for [this, B] it yields B.
        RoleType another = (rl.get(1) == this) ? rl.get(0) : rl.get(1);
        String[] args = {oldName};
        Object[] refs = {this, another};
        throw new XBRLDataException(4199, args, refs);
      }
    }
    setName(name);
    try
    {
      if (ownerXMLSchema != null && ownerXMLSchema.getRoleTypes().contains(this)) // 属しているかをチェック
      {
        ownerXMLSchema.checkDuplicateRoleType(this);
        ownerXMLSchema.updateRoleTypeMap(this, oldName, name);
      }
    }
    catch (XBRLDataException ex)
    {
      setName(oldName);
      throw ex;
    }
    // The rewrite across the taxonomy set runs only after the schema map has accepted the new
    // name, so a failed rename changes no references.
    if (ownerXMLSchema != null && oldName != null && !oldName.equals(name))
    {
      NSChanger.changeRolesOfTaxonomySet(ownerXMLSchema.getOwnerTaxonomySet(), oldName, name);
    }
  }

  /**
   * Without a validator the value comes back unchanged, and the empty-string check is skipped as
   * well. The normalized form replaces the input only when value normalization is enabled.
   */
  private String validateRoleURI(String roleURI)
  {
    XBRLValidator v = getValidator();
    XBRLDataProperties prop = getDataProperties();
    if (v != null)
    {
      // Checks the value as an XML Schema anyURI, and the returned normalized form may be null.
      String normalized = v.validate(roleURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
      if (normalized != null && prop.isNormalizeValueEnabled())
        roleURI = normalized;
      // 長さが0ならバリデーションエラーへ
      if (roleURI != null && roleURI.length() == 0)
      {
        String msg = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4097, new String[0]);
        String[] args = {msg};
        throw new XBRLDataException(4134, args, null);
      }
    }
    return roleURI;
  }

  /**
   * RoleTypeのスキーマ上のロールURIを返します。<br>
   * 
   * 
   * 
   * 
   * @return ロールURI
   * @see #changeRoleURI
   * 
   */
  public String getRoleURI()
  {
    return getName();
  }

  /**
   * Checks uniqueness only when the id really changes and the role is listed in its owner schema's
   * role types.
   */
  @Override
  protected void checkId(String newId)
  {
    if (newId != null && !newId.equals(getId()))
    {
      XMLSchemaInt ownerXMLSchema = (XMLSchemaInt)getOwnerXMLSchema();
      if (ownerXMLSchema != null && ownerXMLSchema.getRoleTypes().contains(this)) // 属しているかをチェック
      {
        ownerXMLSchema.checkId(newId, true);
      }
    }
  }

  /**
   * 参照回数を+1します
   * 
   * 
   * @return 入力と同じこのオブジェクト
   */
  public synchronized RoleTypeInt addReferenceCount()
  {
    // Synchronized because built-in instances are static and may be held by many lists at once.
    referenceCount++;
    m_isReferenced = true;
    return this;
  }

  /**
   * 参照回数を-1します。
   * 
   * 
   * @return 入力と同じこのオブジェクト
   */
  public synchronized RoleTypeInt reduceReferenceCount()
  {
    referenceCount--;
    // The count is not floored, so a surplus decrement leaves it negative and m_isReferenced
    // false.
    m_isReferenced = referenceCount > 0 ? true : false;
    return this;
  }
  
  /**
   * 参照回数が1以上であるかどうか調べます
   * 
   * 
   * @return 参照回数が1回以上あるならtrue
   */
  public synchronized boolean isReferenced()
  {
    return m_isReferenced;
  }

  /**
   * m_regRole is transient, so after deserialization this returns null and isRegisteredRole is
   * false until it is set again.
   */
  public RegisteredRole getRegisteredRole()
  {
    return m_regRole;
  }

  public void setRegisteredRole(RegisteredRole rr)
  {
    m_regRole = rr;
  }

  public boolean isRegisteredRole()
  {
    return m_regRole != null;
  }

}
