package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * This class represents the common differentiation information between the relation link models.
 */
public abstract class RelationLinkModelDiffInfoImpl
  extends LinkModelDiffInfoImpl
  implements RelationLinkModelDiffInfo
{
  //true if this is modified
  private Boolean modified = null;

  /**
   * Creates RelationLinkModelDiffInfoImpl
   *
   * @param rootDiff   the parent XBRLRootDiffInfo
   * @param parent     the parent DiffInfo
   * @param firstObj   the first object
   * @param secondObj  the second object
   * @param reversed   the boolean value showing whether the arrow of relation is reversed between the first RelationLinkModel and the second RelationLinkModel
   * @param inInfo     the object holding information given to DiffInfo
   * @param option     the option for differentiation
   */
  public RelationLinkModelDiffInfoImpl(
    XBRLRootDiffInfo rootDiff,
    DiffInfo parent,
    RelationLinkModel firstObj,
    RelationLinkModel secondObj,
    boolean reversed,
    InnerInformation inInfo,
    DiffOption option)
  {
    // The reversed flag tells the superclass whether the relation arrow points the other way on
    // the second side.
    super(rootDiff, parent, firstObj, secondObj, reversed, inInfo, option);

    // The anchor diffs are evaluated eagerly. Both getters return null here, so this only matters
    // for subclasses that override them.
    getParentAnchorDiffInfo();
    getChildAnchorDiffInfo();

    // Only the sides that exist are registered in the shared InnerInformation.
    if(firstObj!=null)
      inInfo.putFirstLinkModel(firstObj);
    if(secondObj!=null)
      inInfo.putSecondLinkModel(secondObj);
  }

  /**
   * Objective model. 
   */
  public RelationLinkModel getFirstRelationLinkModel()
  {
    return (RelationLinkModel)getFirstObject();
  }

  /**
   * Objective model. 
   */
  public RelationLinkModel getSecondRelationLinkModel()
  {
    return (RelationLinkModel)getSecondObject();
  }

  /**
   * Returns whether this is modified.
   * @return boolean true if modified
   */
  protected boolean isModified()
  {
    if(modified == null)
    {
      // The result is cached on the first call. Any non-null anchor diff counts as a modification,
      // even when the superclass finds none.
      modified = super.isModified() || 
                 getParentAnchorDiffInfo()!=null || 
                 getChildAnchorDiffInfo()!=null;
    }
    return modified.booleanValue();
  }

  /**
   * Returns the differentiation information of the parent anchors.
   * @return null by default
   */
  public AnchorDiffInfo getParentAnchorDiffInfo()
  {
    // Null means there is no anchor difference, and it keeps isModified from counting anchors.
    return null;
  }

  /**
   * Returns the differentiation information of the child anchors.
   * @return null by default
   */
  public AnchorDiffInfo getChildAnchorDiffInfo()
  {
    return null;
  }

  protected short getLinkType()
  {
    return 0;
  }
}
