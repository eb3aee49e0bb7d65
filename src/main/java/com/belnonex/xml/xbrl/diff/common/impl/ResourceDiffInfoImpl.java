package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserResourceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * This class represents the common implementation which integrates the differentiation information of the XBRL objects constituting the resource.
 */
public abstract class ResourceDiffInfoImpl extends XBRLDiffInfoImpl
  implements ResourceDiffInfo
{
  //true if this resource is different
  private Boolean modified = null;

  //true if the language of the resource is different
  private Boolean languageModified = null;

  /**
   * Creates corresponding DiffInfo on the pair of the Resources
   *
   * @param rootDiff         the parent XBRLRootDiffInfo
   * @param parent           the parent DiffInfo
   * @param firstResource    the first Resource
   * @param secondResource   the second Resource
   * @param firstDocument    the XBRLDocument that relates first Resource
   * @param secondDocument   the XBRLDocument that relates second Resource
   * @param inInfo           the object holding information given to DiffInfo
   * @param option           the option for differentiation
   * @return the DiffInfo, or null if a resource is neither a known type nor a UserResource
   */
  public final static ResourceDiffInfo createResourceDiffInfo(
    XBRLRootDiffInfo rootDiff,
    DiffInfo parent,
    Resource firstResource,
    Resource secondResource,
    XBRLDocument firstDocument,
    XBRLDocument secondDocument,
    InnerInformation inInfo,
    DiffOption option)
  {
    // The type comes from the first resource, falling back to the second. With both resources null
    // it stays 0, matches no numbered case, and produces a UserResourceDiffInfoImpl with two null
    // sides.
    short type = 0;
    if(firstResource!=null)
    {
      type = firstResource.getResourceType();
    }
    else if(secondResource!=null)
    {
      type = secondResource.getResourceType();
    }

    //4: label, 5: reference, 6: footnote
    if(type==4)
    {
      // Only one side's type is checked, and the other side is cast without a test. Both resources
      // must be of the same kind, or the cast throws ClassCastException. Labels also need a
      // TaxonomySetDiffInfo root.
      return new LabelDiffInfoImpl(
                   (TaxonomySetDiffInfo)rootDiff,
                   parent,
                   (Label)firstResource,
                   (Label)secondResource, 
                   firstDocument,
                   secondDocument,
                   inInfo, 
                   option);
    }
    else if(type==5)
    {
      return new ReferenceDiffInfoImpl(
                   (TaxonomySetDiffInfo)rootDiff,
                   parent,
                   (Reference)firstResource,
                   (Reference)secondResource, 
                   firstDocument,
                   secondDocument,
                   inInfo, 
                   option);
    }
    else if(type==6)
    {
      // Footnotes need an InstanceDiffInfo root.
      return new FootnoteDiffInfoImpl(
                   (InstanceDiffInfo)rootDiff,
                   parent,
                   (Footnote)firstResource,
                   (Footnote)secondResource, 
                   firstDocument,
                   secondDocument,
                   inInfo, 
                   option);
    }
    else if((firstResource==null || firstResource instanceof UserResource) &&
            (secondResource==null || secondResource instanceof UserResource))
    {
      return new UserResourceDiffInfoImpl(
                   rootDiff,
                   parent,
                   (UserResource)firstResource,
                   (UserResource)secondResource, 
                   firstDocument,
                   secondDocument,
                   inInfo, 
                   option);
    }
    else
    {
      // Null is returned for unsupported resources. Both callers in this package treat null as no
      // resource difference.
      return null;
    }
  }

  /**
   * Creates ResourceDiffInfoImpl
   * @param rootDiff      the parent XBRLRootDiffInfo
   * @param parent        the parent DiffInfo
   * @param firstObj       the first Resource
   * @param secondObj     the second Resource
   * @param inInfo        the object holding information given to DiffInfo
   * @param option        the option for differentiation
   */
  protected ResourceDiffInfoImpl(XBRLRootDiffInfo rootDiff,
                                  DiffInfo parent,
                                  Object firstObj,
                                  Object secondObj,
                                  InnerInformation inInfo,
                                  DiffOption option)
  {
    super(rootDiff, parent, firstObj, secondObj, inInfo, option);

    // These run during construction. An override of isValueModified runs before the subclass
    // constructor body, so it may rely only on state set up by the superclass.
    isLanguageModified();
    isValueModified();
  }

  /**
   * Objective model. 
   */
  public final Resource getFirstResource()
  {
    return (Resource)getFirstObject();
  }

  /**
   * Objective model. 
   */
  public final Resource getSecondResource()
  {
    return (Resource)getSecondObject();
  }

////////////////////////////////////////////////////////////////////////////////
//  CHILDREN
////////////////////////////////////////////////////////////////////////////////

  protected boolean isRegistedToEquivalentMap()
  {
    // Resource diffs are kept out of the equivalent map.
    return false;
  }

////////////////////////////////////////////////////////////////////////////////
//  MODIFIED
////////////////////////////////////////////////////////////////////////////////

  /**
   * Returns true if there is any difference between the object specified when instantiating this DiffInfo and the object being held by this DiffInfo.
   * @return boolean true if there is any difference
   */
  protected boolean isModified()
  {
    if(modified == null)
    {
      // The result is cached on the first call and is true if either the language or the value
      // differs.
      modified = isLanguageModified() || isValueModified();
    }
    return modified.booleanValue();
  }

  /**
   * Returns true if the language of the resource is different.
   * @return boolean true if the language is different
   */
  public final boolean isLanguageModified()
  {
    if(languageModified == null)
    {
      Resource first = getFirstResource();
      Resource second = getSecondResource();
      if(isTargetClass(first, second))
      {
        languageModified = !DiffUtils.equals(first.getLanguage(), second.getLanguage());
      }
      else
      {
        // A pair rejected by isTargetClass never reports a language change.
        languageModified = Boolean.FALSE;
      }
    }
    return languageModified.booleanValue();
  }
}
