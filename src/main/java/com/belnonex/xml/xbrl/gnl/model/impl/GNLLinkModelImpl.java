package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.util.Map;

/**
 * Implements 'com.belnonex.xml.xbrl.gnl.model.GNLLinkModel' that is object to
 * represent linkage relationship between two locators in linkbase.
 * (relationship between two GNLLinkObject which correspond to arc)<br>
 *
 */
public class GNLLinkModelImpl
  implements GNLLinkModel {

  //------------------------------------------------------------------------------
  // Member variables
  //------------------------------------------------------------------------------
  /** 'RelationLinkModel' being wrapped by this 'GNLLinkModelImpl' */
  private RelationLinkModel xwandRelLinkModel;
  /**
   * <code>GNLGenericLinkImpl</code> which owned
   * this <code>GNLLinkModelImpl</code>
   */
  protected GNLGenericLinkImpl gnlGenericLink;
  /** Factory error - parent. */
  private int factoryErrorParent = 0;
  /** Factory error - child. */
  private int factoryErrorChild = 0;
  /** Factory error - arc. */
  private int factoryErrorArc = 0;

  //------------------------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------------------------
  /**
   * Constructor with 'RelationLinkModel', 'GNLGenericLinkImpl' and factory errors as arguments.
   */
  public GNLLinkModelImpl(
    final RelationLinkModel model,
    final GNLGenericLinkImpl generic,
    final int error_parent,
    final int error_child,
    final int error_arc) {
    // The error codes are stored as given. Zero means no error, as isFactoryError shows.
    xwandRelLinkModel = model;
    gnlGenericLink = generic;
    // ---
    factoryErrorParent = error_parent;
    factoryErrorChild = error_child;
    factoryErrorArc = error_arc;
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLLinkModel
  //------------------------------------------------------------------------------

  /**
   * {@link GNLLinkModel#getArcTitle()}のための実装。<br>
   * アークのタイトルを返す。
   *
   * @return arc title
   */
  @Override
  public String getArcTitle() {
    // Every arc getter re-resolves RelationLinkModel to LinkInformation to Arc on each call.
    // Nothing is cached, so results follow later changes in the XWAND model.
    return getXWandArc().getTitle();
  }

  /**
   * {@link GNLLinkModel#getArcOrder()}のための実装。<br>
   * アークのオーダーを返す。
   *
   * @return arc order
   */
  @Override
  public double getArcOrder() {
    return getXWandArc().getOrder();
  }

  /**
   * {@link GNLLinkModel#getArcPriority()}のための実装。<br>
   * アークのプライオリティを返す。
   *
   * @return arc priority
   */
  @Override
  public int getArcPriority() {
    return getXWandArc().getPriority();
  }

  /**
   * {@link GNLLinkModel#getArcUse()}のための実装。<br>
   * アークのユースを返す。
   *
   * @return arc use
   */
  @Override
  public String getArcUse() {
    return getXWandArc().getUse();
  }

  /**
   * {@link GNLLinkModel#getArcRole()}のための実装。<br>
   * アークのロールを返す。
   *
   * @return arc role
   */
  @Override
  public String getArcRole() {
    return getXWandArc().getArcrole();
  }

  /**
   * {@link GNLLinkModel#getSourceLocatorId()}のための実装。<br>
   *
   * @return source locator id
   */
  @Override
  public String getSourceLocatorId() {
    // Locator getters resolve fresh each time, as the arc getters do.
    return getXWandSourceLocator().getId();
  }

  /**
   * {@link GNLLinkModel#getSourceLocatorLabel()}のための実装。<br>
   *
   * @return source locator label
   */
  @Override
  public String getSourceLocatorLabel() {
    return getXWandSourceLocator().getLabel();
  }

  /**
   * {@link GNLLinkModel#getSourceLocatorRole()}のための実装。<br>
   *
   * @return source locator role
   */
  @Override
  public String getSourceLocatorRole() {
    return getXWandSourceLocator().getRole();
  }

  /**
   * {@link GNLLinkModel#getSourceLocatorTitle()}のための実装。<br>
   *
   * @return source locator title
   */
  @Override
  public String getSourceLocatorTitle() {
    return getXWandSourceLocator().getTitle();
  }

  /**
   * {@link GNLLinkModel#getDestinationLocatorId()}のための実装。<br>
   *
   * @return destination locator id
   */
  @Override
  public String getDestinationLocatorId() {
    return getXWandDestinationLocator().getId();
  }

  /**
   * {@link GNLLinkModel#getDestinationLocatorLabel()}のための実装。<br>
   *
   * @return destination locator label
   */
  @Override
  public String getDestinationLocatorLabel() {
    return getXWandDestinationLocator().getLabel();
  }

  /**
   * {@link GNLLinkModel#getDestinationLocatorRole()}のための実装。<br>
   *
   * @return destination locator role
   */
  @Override
  public String getDestinationLocatorRole() {
    return getXWandDestinationLocator().getRole();
  }

  /**
   * {@link GNLLinkModel#getDestinationLocatorTitle()}のための実装。<br>
   *
   * @return destination locator title
   */
  @Override
  public String getDestinationLocatorTitle() {
    return getXWandDestinationLocator().getTitle();
  }

  /**
   * {@link GNLLinkModel#getDestinationLinkObject()}のための実装。<br>
   * 入力ロケータと対応するGNLLinkObject　を取得する。
   *
   * @return 入力ロケータと対応する<code>GNLLinkObject</code>
   */
  @Override
  public GNLLinkObject getDestinationLinkObject() {
    // The destination maps to the child relation link and the source to the parent. Swapping them
    // would invert the direction of every relationship.
    final RelationLink relationlink = xwandRelLinkModel.getChildRelationLink();
    return gnlGenericLink.getGNLLinkObject(relationlink);
  }

  /**
   * {@link GNLLinkModel#getSourceLinkObject()}のための実装。<br>
   * 出力ロケータと対応するGNLLinkObject　を取得する。
   *
   * @return 出力ロケータと対応する<code>GNLLinkObject</code>
   */
  @Override
  public GNLLinkObject getSourceLinkObject() {
    final RelationLink relationlink = xwandRelLinkModel.getParentRelationLink();
    return gnlGenericLink.getGNLLinkObject(relationlink);
  }

  /**
   * {@link GNLLinkModel#getOwnerXLinkDecl()}のための実装。<br>
   * このリンクモデルを所有する<code>GNLLinkDecl</code>を返す。
   *
   * @return 所有する {@link com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl}
   */
  @Override
  public GNLLinkDecl getOwnerXLinkDecl() {
    // The owner declaration is found through LinkInformation, then mapped to its GNL wrapper by
    // the generic link.
    final XLinkDecl xlinkdecl = getXWandLinkInformation().getOwnerXLinkDecl();
    return gnlGenericLink.getGNLLinkDecl(xlinkdecl);
  }

  //------------------------------------------------------------------------------
  // Utility methods for other GNLobjects
  //------------------------------------------------------------------------------

  /**
   * Return corresponding XWand 'RelationLinkModel'.
   *
   * @return 'RelationLinkModel'
   */
  public RelationLinkModel getXWandRelLinkModel() {
    return xwandRelLinkModel;
  }

  /**
   * Return corresponding XWand 'LinkInformation'.
   *
   * @return 'LinkInformation'
   */
  public LinkInformation getXWandLinkInformation() {
    // All arc and locator accessors go through here, so a null LinkInformation makes each of them
    // throw NullPointerException.
    return xwandRelLinkModel.getLinkInformation();
  }

  /**
   * Return corresponding XWand 'Arc'.
   *
   * @return 'Arc'
   */
  public Arc getXWandArc() {
    return getXWandLinkInformation().getArc();
  }

  /**
   * Return corresponding XWand source 'Locator'.
   *
   * @return 'Locator'
   */
  public Locator getXWandSourceLocator() {
    return getXWandLinkInformation().getSrcLocator();
  }

  /**
   * Return corresponding XWand destination 'Locator'.
   *
   * @return 'Locator'
   */
  public Locator getXWandDestinationLocator() {
    return getXWandLinkInformation().getDestLocator();
  }

  /**
   * Return factory error - parent.
   *
   * @return factory error - parent
   */
  public int getFactoryErrorParent() {
    return factoryErrorParent;
  }

  /**
   * Return factory error - child.
   *
   * @return factory error - child
   */
  public int getFactoryErrorChild() {
    return factoryErrorChild;
  }

  /**
   * Return factory error - arc.
   *
   * @return factory error - arc
   */
  public int getFactoryErrorArc() {
    // The three codes are independent; none is cleared or changed after construction.
    return factoryErrorArc;
  }

  /**
   * 実装なし。
   */
  public void reload() throws GNLDataModelException {
  }

  /**
   * Return 'GNLGenericLinkImpl'.
   *
   * @return 'GNLGenericLinkImpl'
   */
  public GNLGenericLinkImpl getGNLGenericLink() {
    return gnlGenericLink;
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLObject's abstract methods
  //------------------------------------------------------------------------------

  /**
   * 実装なし。
   */
  @Override
  public Map getCurrentAttributes(final Linkbase base) {
    // Always returns null, so callers must not rely on an attribute map from this class.
    return null;
  }

  //------------------------------------------------------------------------------
  // utility
  //------------------------------------------------------------------------------
  /**
   * Returns 'true' if this link model has factory error information.
   *
   * @return 'true' if this link model has factory error information.
   */
  public boolean isFactoryError() {
    // Any non-zero code counts as an error. For example parent 0, child 0 and arc 5 gives true;
    // only all three 0 gives false.
    return (factoryErrorParent != 0) || (factoryErrorChild != 0) || (factoryErrorArc != 0);
  }

  //------------------------------------------------------------------------------
  // NamespacePrefixMap
  //------------------------------------------------------------------------------
  /**
   * get NamespacePrefixMap.
   */
  public NamespacePrefixMap getNamespacePrefixMap() {
    // The cast assumes the arc is a UserArc; any other Arc implementation throws
    // ClassCastException.
    return ((UserArc) getXWandArc()).getNamespacePrefixMap();
  }
}
