/*
 * Compares one arc against its counterpart for an XBRL diff, answering per attribute whether the
 * pair differs: arcrole, actuate, show, title, use, priority and order for arcs in general,
 * preferred label for presentation arcs and weight for calculation arcs, plus lists of differing
 * titles and user attributes. Each answer is computed once into a nullable Boolean or list field
 * and then reused. The constructor fills all of them, so isModified only combines cached values.
 * Arcrole and preferred-label values are compared after translating the first side through URI
 * maps from the inner information, and update_sub writes those two attributes back onto either
 * arc, passing other labels to the superclass.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

/**
 * This class compares two arcs.
 */
public final class ArcDiffInfoImpl
  extends    XBRLDiffInfoImpl
  implements ArcDiffInfo
{
  /**
   * Cached result of isModified; null until first computed and never reset afterwards.
   */
  private Boolean           modifiedFlag;

  /**
   * Each flag caches one attribute check, with null meaning not yet computed; no code in this
   * class clears them, so edits made later through update_sub leave these answers as they were at
   * construction.
   */
  private Boolean           arcroleModifiedFlag;
  private Boolean           actuateModifiedFlag;
  private Boolean           showModifiedFlag;
  private Boolean           titleModifiedFlag;
  private Boolean           useModifiedFlag;
  private Boolean           priorityModifiedFlag;
  private Boolean           orderModifiedFlag;
  private Boolean           preferredLabelModifiedFlag;
  private Boolean           weightModifiedFlag;
  /**
   * Cached title and user-attribute diff lists; null until their getters first run.
   */
  private DiffInfoList      titleDiffInfoListCache;
  private DiffInfoList      userAttrDiffInfoListCache;

  public ArcDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo,
                         DiffInfo         parentDiffInfo,
                         Arc              firstArc,
                         Arc              secondArc,
                         InnerInformation inInfo,
                         DiffOption       option)
  {
    super(rootDiffInfo, parentDiffInfo, firstArc, secondArc, inInfo, option);

    // Compute and cache all comparison results up front.
    isArcroleModified();
    isActuateModified();
    isShowModified();
    isTitleModified();
    isUseModified();
    isPriorityModified();
    isOrderModified();
    isPreferredLabelModified();
    isWeightModified();
    // The two list getters run last; since isModified also tests their sizes, it needs no further
    // comparison once construction is done.
    getTitleDiffInfoList();
    getUserAttrDiffInfoList();
  }

  public Arc
  getFirstArc()
  {
    return (Arc)getFirstObject();
  }

  public Arc
  getSecondArc()
  {
    return (Arc)getSecondObject();
  }

  protected boolean
  isRegistedToEquivalentMap()
  {
    return false;
  }

  protected boolean
  isModified()
  {
    if (modifiedFlag == null)
    {
      // Short-circuits at the first true check; a non-empty title or user-attribute list also
      // counts as a change, even when every attribute flag is false.
      modifiedFlag = Boolean.valueOf(isArcroleModified()            ||
                                     isActuateModified()            ||
                                     isShowModified()               ||
                                     isTitleModified()              ||
                                     isUseModified()                ||
                                     isPriorityModified()           ||
                                     isOrderModified()              ||
                                     isPreferredLabelModified()     ||
                                     isWeightModified()             ||
                                     getTitleDiffInfoList().size() > 0 ||
                                     getUserAttrDiffInfoList().size() > 0);
    }
    return modifiedFlag.booleanValue();
  }

  public boolean
  isArcroleModified()
  {
    if (arcroleModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      // A pair that fails isTargetClass gets false here, so it never counts as an arcrole change.
      if (isTargetClass(firstArc, secondArc))
      {
        String firstArcrole  = firstArc.getArcrole();
        String secondArcrole = secondArc.getArcrole();
        URIMap arcroleMap = m_inInfo.getArcroleMap();
        // The first arcrole is translated to its second-side equivalent before comparing, so a
        // mapped arcrole counts as unchanged. Example: if the map pairs first URI X with second
        // URI Y and the second arc has Y, the flag is false; if it has Z, true.
        String modifiedSecondArcrole = arcroleMap.getSecondURI(firstArcrole);

        arcroleModifiedFlag = Boolean.valueOf(!DiffUtils.equals(modifiedSecondArcrole, secondArcrole));
      }
      else
      {
        arcroleModifiedFlag = Boolean.FALSE;
      }
    }
    return arcroleModifiedFlag.booleanValue();
  }

  public boolean
  isActuateModified()
  {
    if (actuateModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      if (isTargetClass(firstArc, secondArc))
      {
        actuateModifiedFlag = Boolean.valueOf(!DiffUtils.equals(firstArc.getActuate(), secondArc.getActuate()));
      }
      else
      {
        actuateModifiedFlag = Boolean.FALSE;
      }
    }
    return actuateModifiedFlag.booleanValue();
  }

  public boolean
  isShowModified()
  {
    if (showModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      if (isTargetClass(firstArc, secondArc))
      {
        showModifiedFlag = Boolean.valueOf(!DiffUtils.equals(firstArc.getShow(), secondArc.getShow()));
      }
      else
      {
        showModifiedFlag = Boolean.FALSE;
      }
    }
    return showModifiedFlag.booleanValue();
  }

  public boolean
  isTitleModified()
  {
    if (titleModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      // With the title option off, false is cached, so switching the option after construction
      // does not change the answer.
      if (m_option.isProcTitleAttrsOfLinkEnabled() &&
          isTargetClass(firstArc, secondArc))
      {
        titleModifiedFlag = Boolean.valueOf(!DiffUtils.equals(firstArc.getTitle(), secondArc.getTitle()));
      }
      else
      {
        titleModifiedFlag = Boolean.FALSE;
      }
    }
    return titleModifiedFlag.booleanValue();
  }

  public boolean
  isUseModified()
  {
    if (useModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      if (isTargetClass(firstArc, secondArc))
      {
        useModifiedFlag = Boolean.valueOf(!DiffUtils.equals(firstArc.getUse(), secondArc.getUse()));
      }
      else
      {
        useModifiedFlag = Boolean.FALSE;
      }
    }
    return useModifiedFlag.booleanValue();
  }

  public boolean
  isPriorityModified()
  {
    if (priorityModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      if (isTargetClass(firstArc, secondArc))
      {
        priorityModifiedFlag = Boolean.valueOf(firstArc.getPriority() != secondArc.getPriority());
      }
      else
      {
        priorityModifiedFlag = Boolean.FALSE;
      }
    }
    return priorityModifiedFlag.booleanValue();
  }

  public boolean
  isOrderModified()
  {
    if (orderModifiedFlag == null)
    {
      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      // Order is only compared when the order option is enabled; otherwise false is cached.
      if (m_option.isProcOrderAttrsOfLinkEnabled() &&
          isTargetClass(firstArc, secondArc))
      {
        orderModifiedFlag = Boolean.valueOf(firstArc.getOrder() != secondArc.getOrder());
      }
      else
      {
        orderModifiedFlag = Boolean.FALSE;
      }
    }
    return orderModifiedFlag.booleanValue();
  }

  public boolean
  isPreferredLabelModified()
  {
    if (preferredLabelModifiedFlag == null)
    {
      Arc firstArc  = getFirstArc();
      Arc secondArc = getSecondArc();

      // Only a pair of presentation arcs has a preferred label; any other pair, such as a
      // presentation arc against a calculation arc, reports false. This check calls the
      // no-argument isTargetClass.
      if ((firstArc instanceof PresentationArc) &&
          (secondArc instanceof PresentationArc) &&
          isTargetClass())
      {
        String firstPreferredLabel  = ((PresentationArc)firstArc).getPreferredLabel();
        String secondPreferredLabel = ((PresentationArc)secondArc).getPreferredLabel();
        URIMap resourceRoleMap = m_inInfo.getResourceRoleMap();
        // Preferred labels are role URIs, so they go through the resource role map rather than the
        // arcrole map.
        String modifiedSecondPreferredLabel = resourceRoleMap.getSecondURI(firstPreferredLabel);

        preferredLabelModifiedFlag = Boolean.valueOf(!DiffUtils.equals(modifiedSecondPreferredLabel, secondPreferredLabel));
      }
      else
      {
        preferredLabelModifiedFlag = Boolean.FALSE;
      }
    }
    return preferredLabelModifiedFlag.booleanValue();
  }

  public boolean
  isWeightModified()
  {
    if (weightModifiedFlag == null)
    {
      Arc firstArc  = getFirstArc();
      Arc secondArc = getSecondArc();

      // Weight exists only on calculation arcs, so mixed or other pairs report false.
      if ((firstArc instanceof CalculationArc) &&
          (secondArc instanceof CalculationArc) &&
          isTargetClass())
      {
        weightModifiedFlag = Boolean.valueOf(!DiffUtils.equals(((CalculationArc)firstArc).getWeight(),
                                                               ((CalculationArc)secondArc).getWeight()));
      }
      else
      {
        weightModifiedFlag = Boolean.FALSE;
      }
    }
    return weightModifiedFlag.booleanValue();
  }

  public DiffInfoList
  getTitleDiffInfoList()
  {
    if (titleDiffInfoListCache == null)
    {
      // The empty list is stored first, so the cache is non-null even when the pair is skipped and
      // later calls return at once.
      titleDiffInfoListCache = EMPTY_DIFF_INFO_LIST;

      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      if (isTargetClass(firstArc, secondArc))
      {
        TitleList firstTitleList  = firstArc.getTitles();
        TitleList secondTitleList = secondArc.getTitles();
        XBRLDocument firstDocument = firstArc.getOwnerDocument();
        XBRLDocument secondDocument = secondArc.getOwnerDocument();
        InnerInformation inInfo    = m_inInfo;
        DiffOption       option    = m_option;

        // Comparison is delegated to DiffUtils, which also receives both owner documents, the
        // shared inner information and the options.
        titleDiffInfoListCache =
          DiffUtils.getTitleDiffInfoList(getXBRLRootDiffInfo(),
                                         this,
                                         firstTitleList,
                                         secondTitleList,
                                         firstDocument,
                                         secondDocument,
                                         inInfo,
                                         option);
      }
    }
    return titleDiffInfoListCache;
  }

  public DiffInfoList
  getUserAttrDiffInfoList()
  {
    if (userAttrDiffInfoListCache == null)
    {
      userAttrDiffInfoListCache = EMPTY_DIFF_INFO_LIST;

      Arc firstArc = getFirstArc();
      Arc secondArc = getSecondArc();

      // Gated by the user-attribute option as well as isTargetClass; with the option off, the
      // empty list stays cached.
      if (m_option.isProcUserAttrsOfArcEnabled() &&
          isTargetClass(firstArc, secondArc))
      {
        userAttrDiffInfoListCache =
          getUserAttrDiffInfoList(firstArc.getUserAttrs(),
                                  secondArc.getUserAttrs(),
                                  firstArc.getOwnerDocument(),
                                  secondArc.getOwnerDocument());
      }
    }
    // The cached list goes through sort on every call, not only when first computed.
    return sort(userAttrDiffInfoListCache);
  }

  protected boolean
  canUpdateAddedRemoved()
  {
    // Returns false; unlike ArcroleRefDiffInfoImpl, this class has no updateAddedRemoved override.
    return false;
  }

  public boolean
  canUpdate(ModifiedInfo modifiedInfo)
  {
    String rawLabel = modifiedInfo.getRawLabel();
    // Only these two labels are handled by update_sub here; every other label is answered by the
    // superclass.
    if ("Arcrole".equals(rawLabel) ||
        "PreferredLabel".equals(rawLabel))
    {
      return true;
    }
    else
    {
      return super.canUpdate(modifiedInfo);
    }
  }

  protected boolean
  update_sub(ModifiedInfo modifiedInfo, boolean updateFirst)
  {
    boolean ret = false;
    String rawLabel = modifiedInfo.getRawLabel();
    Arc firstArc = getFirstArc();
    Arc secondArc = getSecondArc();

    if ("Arcrole".equals(rawLabel) &&
        firstArc != null &&
        secondArc != null)
    {
      String firstArcrole  = firstArc.getArcrole();
      String secondArcrole = secondArc.getArcrole();
      URIMap arcroleMap = m_inInfo.getArcroleMap();
      String modifiedSecondArcrole = arcroleMap.getSecondURI(firstArcrole);

      // When the mapped values already agree, nothing is written, yet ret is still set to true, so
      // the call counts as handled.
      if (!equals(modifiedSecondArcrole, secondArcrole))
      {
        if (updateFirst)
        {
          arcroleMap = m_inInfo.getArcroleMap();
          // Updating the first arc maps the second arcrole back to the first side. Example: if the
          // map pairs first X with second Y and the second arc has Y, the first arc's arcrole
          // becomes X.
          String modifiedFirstArcrole = arcroleMap.getFirstURI(secondArcrole);

          firstArc.setArcrole(modifiedFirstArcrole);
        }
        else
        {
          arcroleMap = m_inInfo.getArcroleMap();
          // Updating the second arc writes the second-side equivalent of the first arc's arcrole.
          modifiedSecondArcrole = arcroleMap.getSecondURI(firstArcrole);

          secondArc.setArcrole(modifiedSecondArcrole);
        }
      }
      ret = true;
    }
    else if ("PreferredLabel".equals(rawLabel) &&
             firstArc != null &&
             secondArc != null)
    {
      // Same two-way update as the arcrole branch, but on the preferred labels and through the
      // resource role map.
      String firstPreferredLabel  = ((PresentationArc)firstArc).getPreferredLabel();
      String secondPreferredLabel = ((PresentationArc)secondArc).getPreferredLabel();
      URIMap resourceRoleMap = m_inInfo.getResourceRoleMap();
      String modifiedSecondPreferredLabel = resourceRoleMap.getSecondURI(firstPreferredLabel);

      if (!equals(modifiedSecondPreferredLabel, secondPreferredLabel))
      {
        if (updateFirst)
        {
          resourceRoleMap = m_inInfo.getResourceRoleMap();
          String modifiedFirstPreferredLabel = resourceRoleMap.getFirstURI(secondPreferredLabel);

          ((PresentationArc)firstArc).setPreferredLabel(modifiedFirstPreferredLabel);
        }
        else
        {
          resourceRoleMap = m_inInfo.getResourceRoleMap();
          modifiedSecondPreferredLabel = resourceRoleMap.getSecondURI(firstPreferredLabel);

          ((PresentationArc)secondArc).setPreferredLabel(modifiedSecondPreferredLabel);
        }
      }
      ret = true;
    }
    else
    {
      // Labels other than these two, or either of them when an arc is null, fall through to the
      // superclass.
      ret = super.update_sub(modifiedInfo, updateFirst);
    }
    return ret;
  }
}
