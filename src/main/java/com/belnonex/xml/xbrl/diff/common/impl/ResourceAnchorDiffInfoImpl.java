package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * This class represents the common differentiation information between the resource anchors.
 */
public final class ResourceAnchorDiffInfoImpl
  extends AnchorDiffInfoImpl
  implements ResourceAnchorDiffInfo
{
  //true if this resource anchor is different
  private Boolean modified = null;

  //the differentiation information of the resource
  private ResourceDiffInfo resouceDiff;

  /**
   * Creates ResourceAnchorDiffInfoImpl
   *
   * @param rootDiff   the parent XBRLRootDiffInfo
   * @param parent     the parent DiffInfo
   * @param firstObj   the first object
   * @param secondObj  the second object
   * @param inInfo     the object holding information given to DiffInfo
   * @param option     the option for differentiation
   */
  public ResourceAnchorDiffInfoImpl(XBRLRootDiffInfo rootDiff,
                                    DiffInfo parent,
                                    ResourceAnchor firstObj,
                                    ResourceAnchor secondObj,
                                    InnerInformation inInfo,
                                    DiffOption option)
  {
    super(rootDiff, parent, firstObj, secondObj, inInfo, option);

    // The resource diff is built as soon as the superclass has stored both anchors.
    getResourceDiffInfo();
  }

  /**
   * Objective model. 
   */
  public ResourceAnchor getFirstResourceAnchor()
  {
    return (ResourceAnchor)getFirstObject();
  }

  /**
   * Objective model. 
   */
  public ResourceAnchor getSecondResourceAnchor()
  {
    return (ResourceAnchor)getSecondObject();
  }


  /**
   * Returns true if there is any difference between the object specified when instantiating this DiffInfo and the object being held by this DiffInfo.
   * @return boolean true if there is any difference
   */
  protected boolean isModified()
  {
    if(modified == null)
    {
      // Only the anchored resources decide whether this diff is modified. No other anchor
      // attribute is compared here.
      modified = getResourceDiffInfo()!=null;
    }
    return modified.booleanValue();
  }

  /**
   * Returns the differentiation information between resources
   * @return ResourceDiffInfo the differentiation information between resources
   */
  public ResourceDiffInfo getResourceDiffInfo()
  {
    // A diff that is created stays cached even when it has no differences. If isTargetClass
    // rejects the pair or the factory returns null, the field stays null and creation is tried
    // again on the next call.
    if(resouceDiff == null)
    {
      ResourceAnchor first = getFirstResourceAnchor();
      ResourceAnchor second = getSecondResourceAnchor();
      if(isTargetClass(first, second))
      {
        Resource firstResource = first.getResource();
        Resource secondResource = second.getResource();
        // Each resource is paired with the owner document of its own anchor.
        XBRLDocument firstDocument = first.getOwnerDocument();
        XBRLDocument secondDocument = second.getOwnerDocument();
        resouceDiff = ResourceDiffInfoImpl.
                        createResourceDiffInfo(
                          getXBRLRootDiffInfo(),
                          this,
                          firstResource,
                          secondResource,
                          firstDocument,
                          secondDocument,
                          m_inInfo,
                          m_option);
      }
    }
    // Callers get either null or a diff that really differs. An unchanged diff is kept but hidden.
    return (resouceDiff==null || !resouceDiff.isDifferent())? null : resouceDiff;
  }

  /**
   * Returns whether added or removed anchors can be used to update this instance.
   * @return false
   */
  protected boolean canUpdateAddedRemoved()
  {
    // Anchors present on only one side are never applied by this class.
    return false;
  }
}
