/*
 * Implements the segment and scenario components of versioning instance aspects as one class. A
 * type fixed at construction chooses the element local name and the sub-type. Content is checked
 * for disallowed dimension elements before the superclass validation runs. The excluded flag is
 * kept as a plain attribute.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.insasp.Fragment;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.ver.util.XMLUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * {@link com.belnonex.xml.xbrl.ver.insasp.Fragment Fragment}の実装クラスです。
 * ver:segment及びver:scenario要素に対応します。
 */
public final class FragmentImpl
  extends VersioningComponentContentsImpl
  implements Fragment {

  private static final long serialVersionUID = 3314275381792130074L;

  /**
   * コンポーネントのタイプを記録します。1 は segment、2 は scenario です。
   * 
   * @see #getFragmentType()
   */
  private final short m_type;

  /**
  *  インスタンスを初期化します。
  *
  * @param owner このコンポーネントが属するReportオブジェクト。
  * @param nsURI このコンポーネントの要素NS URI値。
  * @param lName このコンポーネントの要素ローカル名。
  * @param schemaNode このコンポーネントの対応するGraphNode（スキーマノード）への参照。
  * @param type このオブジェクトの型値（1: segment, 2: scenario）。
  * @param childBuilder 子コンポーネント要素構築情報。
  * @param option VersioningOptionオブジェクト。
  */
  public FragmentImpl(
    Report owner,
    String nsURI,
    String lName,
    int schemaNode,
    short type,
    InnerInformation childBuilder,
    VersioningOption option)
  {
    super(owner, nsURI, lName, schemaNode, childBuilder, option);

    // Checked after the superclass constructor has run. Values outside 1 to 2 throw, so a
    // constructed object is always segment (1) or scenario (2).
    if (type < 1
      || type > 2) {
      throw createError_ERROR_INVALID_TYPE(type);
    }
    m_type = type;
  }

  protected String getComponentNamespaceURI_int() {
    return "http://xbrl.org/2010/versioning-instance-aspects";
  }
  protected String getComponentLocalName_int() {
    // Any type other than the segment constant yields scenario.
    return (getFragmentType() == Fragment.FRAGMENT_TYPE_SEGMENT)
      ? "segment"
      : "scenario";
  }

  // methods

  public boolean isExcluded() {
    // Read from the unqualified excluded attribute on each call. setExcluded writes the literal
    // "true" or "false".
    return StringUtils.isTrue(getAttributeValue(null, "excluded"));
  }
  public void setExcluded(boolean value) {
    setAttribute(null, "excluded", (value) ? "true" : "false");
  }

  public short getFragmentType() {
    return m_type;
  }

  public VersioningComponentType getComponentType() {
    return COMPONENT_TYPE_FRAGMENT;
  }

  public boolean isLocalElement() {
    return true;
  }

  public short getComponentSubType() {
    return getFragmentType();
  }

  public final DocumentFragment validateComponentContents(DocumentFragment content) {
    // Fragmentの直下にXBRL Dimensions 2006名前空間の要素が含まれていないことを検査
    if (content != null) {
      // Only direct children are scanned, and only element nodes are tested, so text and comments
      // pass. The first element in the XBRL Dimensions 2006 namespace aborts with an error naming
      // this component and that element by qualified name. Null content skips the scan.
      NodeList list = content.getChildNodes();
      int count = list.getLength();
      for (int i = 0; i < count; i++) {
        Node l = list.item(i);
        if ((l.getNodeType() == Node.ELEMENT_NODE) &&
          StringUtils.isXbrlDi2006NsURI(l.getNamespaceURI())) {
          String[] params =
            new String[] {
            VersioningUtils.getQName( this ),
            XMLUtils.getQName( l )};
          throw createError_ERROR_INVALID_FRAGMENT(
            content,
            new VersioningIllegalArgumentException(
              "ERROR_UNEXPECTED_CHILD",
              params ));
        }
      }
    }
    // Superclass validation runs only after the scan passes, and the fragment it returns is what
    // the caller receives.
    content = super.validateComponentContents(content);
    return content;
  }
}
