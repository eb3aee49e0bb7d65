/*
 * Holds one usedOn entry of a role or arcrole type: an element named by namespace URI, local name
 * and the combined "{namespace}local" form. The one-argument setValue accepts only names from a
 * fixed set of linkbase elements, splits them and calls the two-argument form. That form validates
 * the parts, rejects a name already used by a sibling usedOn of the same parent, and asks the
 * parent whether the old value may be dropped before storing anything. setAbstractRoleType links
 * the entry to its parent and refuses to move it to another parent while the old one still lists
 * it.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.UsedOnInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashSet;

/**
 * 
 * <dd>UsedOnクラスの実装クラス
 * 
 * 
 * 
 */
public final class UsedOnImpl implements UsedOnInt, Serializable
{
  /** serialVersionUID */
  private static final long serialVersionUID = 813399120109013919L;

  /**
   * The only expanded names the one-argument setValue accepts, and matching is exact string
   * equality.
   */
  private static final HashSet expandedNameSet = new HashSet();
  /**
   * The validator and data properties are looked up from this schema on every call.
   */
  private final XMLSchema m_schema;
  private AbstractRoleTypeImpl m_abstractRoleType;

  private String namespaceURI;
  private String localName;
  private String expandedName;

  static
  {
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}loc");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}label");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}reference");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}footnote");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}definitionLink");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}calculationLink");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}presentationLink");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}labelLink");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}referenceLink");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}footnoteLink");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}linkbaseRef");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}schemaRef");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}roleRef");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}arcroleRef");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}definitionArc");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}calculationArc");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}presentationArc");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}labelArc");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}referenceArc");
    expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}footnoteArc");
  }

  /**
   * UsedOnを構築します
   * 
   * 
   */
  public UsedOnImpl(XMLSchema s)
  {
    m_schema = s;
    namespaceURI = null;
    localName = null;
    expandedName = null;
    m_abstractRoleType = null;
  }

  /**
   * <dd>UsedOnの拡張名を設定します 既に同様の名前でusedOnが設定されている場合（RoleType内に同じ要素を示す場合）は、<a href="../XBRLDataException.html">XBRLDataException</a>が発生します。<br>
   * 
   * 
   * @see XMLSchema
   * @param namespaceURI
   *          名前空間URI
   * @param localName
   *          ローカル名
   */
  public void setValue(String namespaceURI, String localName) throws XBRLDataException
  {
    XBRLValidator v = getValidator();
    XBRLDataProperties prop = getDataProperties();
    if (v != null)
    {
      // The namespace is checked as anyURI and the local name as an NCName. Normalized results are
      // interned and used only when normalization is enabled.
      String normalized = v.validate(namespaceURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
      if (normalized != null && prop.isNormalizeValueEnabled())
        namespaceURI = Utils.intern(normalized);

      normalized = v.validateNCName(localName);
      if (normalized != null && prop.isNormalizeValueEnabled())
        localName = Utils.intern(normalized);
    }
    // A null namespace gives an empty brace pair, and a null local name gives a null expanded name
    // whatever the namespace. For example, ("ns", "label") becomes "{ns}label" and (null, "x")
    // becomes "{}x".
    String pre = (namespaceURI != null) ? "{" + namespaceURI + "}" : "{}";
    String nv = (localName != null) ? pre + localName : null;

    if (nv != null)
    {
      // Interning lets equal expanded names share one String instance.
      nv = Utils.intern(nv);
      if (m_abstractRoleType != null)
      {
        UsedOnList ul = m_abstractRoleType.getUsedOns();
        int size = ul.size();
        // Skips this entry by identity. The error message uses getValue(), which still returns the
        // old value because the fields are not yet assigned.
        for (int i = 0; i < size; i++)
        {
          UsedOn u = ul.get(i);
          if (u != this && XBRLUtils.equals(u.getValue(), nv))
          {
            String[] args = {getValue()};
            Object[] objs = {this, u};
            throw new XBRLDataException(4204, args, objs);
          }
        }
      }
    }
    // UsedOnの値がnvでかわる場合は
    if (expandedName != null && !XBRLUtils.equals(nv, expandedName) && m_abstractRoleType != null)
    {
      // 既にセットされている値とは違うので
      // 元の値を外せるかをチェックする
      m_abstractRoleType.checkRemoveUsedOn(this);
    }
    // The fields are written only after every check has passed, so a thrown exception leaves the
    // previous value intact.
    this.namespaceURI = namespaceURI;
    this.localName = localName;
    this.expandedName = nv;
  }

  /**
   * <dd>UsedOnの拡張名を設定します 既に同様の名前でusedOnが設定されている場合（RoleType内に同じ要素を示す場合）は、<a href="../XBRLDataException.html">XBRLDataException</a>が発生します。
   * <p>
   * 定義済みの拡張名以外が指定された場合は、XBRLIllegalArgumentExceptionが発生します。
   * 
   * 
   * @param expandedName
   *          拡張名
   */
  public void setValue(String expandedName)
  {
    // null is accepted and ends up clearing all three fields. Any other value must match an entry
    // of expandedNameSet exactly, or XBRLIllegalArgumentException is thrown.
    if (expandedName != null && !expandedNameSet.contains(expandedName))
    {
      String[] args = {expandedName};
      throw new XBRLIllegalArgumentException(4097, args);
    }
    String ns = null;
    String ln = null;
    int p;
    if (expandedName != null && expandedName.length() > 0)
    {
      // The namespace is the text between the leading brace and the first closing brace, and the
      // local name is whatever follows. For example, a name of the form "{ns}label" yields "ns"
      // and "label".
      if (expandedName.charAt(0) == '{' && (p = expandedName.indexOf('}', 1)) > 0)
      {
        ns = expandedName.substring(1, p);
        if (p + 1 < expandedName.length())
          ln = expandedName.substring(p + 1);
      }
    }
    setValue(ns, ln);
  }

  /**
   * 名前空間URIを返します。
   * 
   * 
   * @return UsedOnのsourceElement部の名前空間URI
   */
  public String getNamespaceURI()
  {
    return namespaceURI;
  }

  /**
   * UsedOnのローカル名を返します。
   * 
   * 
   * @return UsedOnのsourceElement部のlocalName
   */
  public String getLocalName()
  {
    return localName;
  }

  /**
   * Returns the same field as getExpandedName.
   */
  public String getValue()
  {
    return expandedName;
  }

  public String getExpandedName()
  {
    return expandedName;
  }

  /**
   * Raises an error only when a different parent is given while the current parent still lists
   * this entry among its usedOns. Kind 0 selects the role error, and any other kind the arcrole
   * error. Passing null, or the same parent, always succeeds.
   */
  public void setAbstractRoleType(AbstractRoleTypeImpl rt)
  {
    if (m_abstractRoleType != null && rt != null)
    {
      if (m_abstractRoleType != rt)
      {
        if (m_abstractRoleType.getUsedOns().contains(this))
        {
          // 既に登録済みの場合
          // 親が変更になるのでエラー
          if (m_abstractRoleType.getRoleTypeType() == 0)
          {
            reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(m_abstractRoleType.getName(), (RoleType) m_abstractRoleType,
                m_abstractRoleType.getOwnerXMLSchema(), m_abstractRoleType);
          }
          else
          {
            reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(m_abstractRoleType.getName(), (ArcroleType) m_abstractRoleType,
                m_abstractRoleType.getOwnerXMLSchema(), m_abstractRoleType);
          }
        }
      }
    }
    m_abstractRoleType = rt;
  }

  /**
   * Always throws. The document's system id is attached when doc is non-null, and line and column
   * are given as -1.
   */
  protected void reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(String target, RoleType parent, XBRLDocument doc, Object obj)
  {
    String[] args = {target};
    Object[] refs = {parent, doc, obj};
    throw new XBRLDataException(4219, args, refs, null, (doc != null ? doc.getSystemId() : null), -1, -1);
  }

  protected void reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(String target, ArcroleType parent, XBRLDocument doc, Object obj)
  {
    String[] args = {target};
    Object[] refs = {parent, doc, obj};
    throw new XBRLDataException(4220, args, refs, null, (doc != null ? doc.getSystemId() : null), -1, -1);
  }

  /**
   * Returns false for null, and otherwise compares expanded names with XBRLUtils.equals.
   */
  public boolean s_equals(UsedOn u)
  {
    if (u == null)
      return false;
    return XBRLUtils.equals(u.getValue(), getValue());
  }

  protected final XBRLValidator getValidator()
  {
    return XBRLUtils.getValidator(m_schema);
  }

  protected final XBRLDataProperties getDataProperties()
  {
    return XBRLUtils.getDataProperties(m_schema);
  }
}
