package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * This class represents the common differentiation information between the resources link models.
 */
public abstract class ResourceLinkModelDiffInfoImpl
  extends LinkModelDiffInfoImpl
  implements ResourceLinkModelDiffInfo
{
  //true if this resource link model is different
  private Boolean modified = null;

  //the differentiation information of the resource
  private ResourceDiffInfo resouceDiff;

  /**
   * Creates ResourceLinkModelDiffInfoImpl
   *
   * @param rootDiff   the parent XBRLRootDiffInfo
   * @param parent     the parent DiffInfo
   * @param firstObj   the first object
   * @param secondObj  the second object
   * @param reversed   the boolean value showing whether the arrow of link is reversed
   * @param inInfo     the object holding information given to DiffInfo
   * @param option     the option for differentiation
   */
  public ResourceLinkModelDiffInfoImpl(XBRLRootDiffInfo rootDiff,
                                       DiffInfo parent,
                                       ResourceLinkModel firstObj,
                                       ResourceLinkModel secondObj,
                                       boolean reversed,
                                       InnerInformation inInfo,
                                       DiffOption option)
  {
    super(rootDiff, parent, firstObj, secondObj, reversed, inInfo, option);

    // The resource diff is built before the link models are registered. Sides that are null are
    // not registered.
    getResourceDiffInfo();
    if(firstObj!=null)
      inInfo.putFirstLinkModel(firstObj);
    if(secondObj!=null)
      inInfo.putSecondLinkModel(secondObj);
  }

  /**
   * Objective model. 
   */
  public ResourceLinkModel getFirstResourceLinkModel()
  {
    return (ResourceLinkModel)getFirstObject();
  }

  /**
   * Objective model. 
   */
  public ResourceLinkModel getSecondResourceLinkModel()
  {
    return (ResourceLinkModel)getSecondObject();
  }

  /**
   * Returns whether this is modified.
   * @return boolean true if modified
   */
  protected boolean isModified()
  {
    if(modified == null)
    {
      // The result is cached on the first call. A differing resource marks the link model modified
      // even when the superclass finds nothing.
      modified = super.isModified() ||
                 getResourceDiffInfo()!=null;
    }
    return modified.booleanValue();
  }

  /**
   * Returns the differentiation information between the resources of the link models.
   * @return ResourceDiffInfo the differentiation information, or null if there is no difference
   */
  public ResourceDiffInfo getResourceDiffInfo()
  {
    // As with anchors, a created diff stays cached, while a null result is retried on each call.
    if(resouceDiff == null)
    {
      ResourceLinkModel rlmodel1 = getFirstResourceLinkModel();
      ResourceLinkModel rlmodel2 = getSecondResourceLinkModel();
      if(isTargetClass(rlmodel1, rlmodel2))
      {
        Resource first = rlmodel1.getResource();
        Resource second = rlmodel2.getResource();
        // The documents come from each link model's link information, not from the resources
        // themselves.
        XBRLDocument doc1 = rlmodel1.getLinkInformation().getOwnerDocument();
        XBRLDocument doc2 = rlmodel2.getLinkInformation().getOwnerDocument();
        resouceDiff = ResourceDiffInfoImpl.
                        createResourceDiffInfo(
                          getXBRLRootDiffInfo(),
                          this,
                          first,
                          second,
                          doc1,
                          doc2,
                          m_inInfo,
                          m_option);
      }
    }
    // Returns null both when no diff could be made and when the resources do not differ.
    return (resouceDiff==null || !resouceDiff.isDifferent())? null : resouceDiff;
  }

  protected short getLinkType()
  {
    return 0;
  }
}
