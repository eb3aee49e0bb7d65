/*
 * Implements the location component of versioning tuples, which wraps exactly one XPath child.
 * Value access reads and writes that child's text and creates the child on demand, so callers can
 * treat a location as holding a single string.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Location;
import com.belnonex.xml.xbrl.ver.insasp.XPath;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * {@link com.belnonex.xml.xbrl.ver.insasp.Location Location}
 * の実装クラスです。
 * ver:location要素に対応します。
 */
public final class LocationImpl
  extends VersioningComponentIDAttributeImpl
  implements Location
{

  private static final long serialVersionUID = -2136515257644159528L;

  /** 子コンポーネントとして持つことができるコンポーネントタイプの配列です。 */
  public static final VersioningComponentType[]
      CHILD_COMPONENT_TYPES
        = { COMPONENT_TYPE_XPATH };

  /** CHILD_COMPONENT_TYPES に対応する要素出現数（最小, 最大）の配列です。 */
  public static final int[][] CHILD_COMP_OCCURS = { { 1, 1 } };
  /** 子コンポーネントの出現情報です。 */
  public static final ComponentOccurrence[] CHILD_COMP_OCCRS
    = VersioningUtils.createComponentOccurrences(
        CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);


  /**
   *  インスタンスを初期化します。
   *
   * @param owner このコンポーネントが属するReportオブジェクト。
   * @param nsURI このコンポーネントの要素NS URI値。
   * @param lName このコンポーネントの要素ローカル名。
   * @param schemaNode このコンポーネントの対応するGraphNode（スキーマノード）への参照。
   * @param childBuilder 子コンポーネント要素構築情報。
   * @param option VersioningOptionオブジェクト。
   */
  public LocationImpl(
    Report owner,
    String nsURI,
    String lName,
    int schemaNode,
    InnerInformation childBuilder,
    VersioningOption option)
  {
    super(owner, nsURI, lName, schemaNode, childBuilder, option);
  }

  protected String getComponentNamespaceURI_int() {
    return "http://xbrl.org/2010/versioning-tuples";
  }
  protected String getComponentLocalName_int() {
    return "location";
  }

  // access implementations

  /**
   * {@inheritDoc}<br>
   * 子コンポーネントのXPathオブジェクトを返します。
   */
  public XPath getXPath() {
	    // Fetches the child by component type. getValue and setValue allow for this returning null
	    // when no XPath child is attached.
	    return (XPath)getComponent(
			VersioningComponent.COMPONENT_TYPE_XPATH);
  }
  /** 
   * {@inheritDoc}<br>
   * 実装の詳細は、
   * {@link com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#replaceChild(VersioningComponent, VersioningComponent)
   * VersioningComponentImpl::replaceChild(VersioningComponent, VersioningComponent)}
   * の項目を参照してください。
   */
  public void setXPath(XPath xPath) {
    // Passes whatever getXPath currently returns as the child to be replaced, so the new XPath
    // takes the place of the existing one.
    replaceChild(getXPath(), xPath);
  }
  public String getValue()
  {
	    XPath component = getXPath();
	    // Null when no XPath child exists.
	    return (component != null) ? component.getValue() : null;
  }
  public XPath setValue(String value)
  {
	    XPath xPath = getXPath();
	    // When no XPath child exists, one is created through the owning report and attached before
	    // its value is set. An existing child is reused. In both cases the child holding the value
	    // is returned.
	    if (xPath == null) {
	      xPath = (XPath)getOwnerReport().createComponent(
	                VersioningComponent.COMPONENT_TYPE_XPATH);
	      setXPath(xPath);
	    }
	    xPath.setValue(value);
	    return xPath;
  }

  // VersioningComponent implements

  /**
   * {@inheritDoc}
   * 
   * @return このコンポーネントが持つことができる子コンポーネントタイプの
   * 配列。XPathオブジェクトだけを持つことができます。
   * 
   * @see #CHILD_COMPONENT_TYPES
   */
  public VersioningComponentType[] getChildComponentTypes()
  {
    // Only XPath, with the occurrence rule minimum 1, maximum 1.
    return CHILD_COMPONENT_TYPES;
  }

  public VersioningComponentType getComponentType() {
    return COMPONENT_TYPE_LOCATION;
  }

  public boolean isLocalElement() {
    return true;
  }

  /**
   * Occurrence data built from the two arrays above: exactly one XPath child.
   */
  protected ComponentOccurrence[] getChildComponentOccurrences() {
    return CHILD_COMP_OCCRS;
  }
}
