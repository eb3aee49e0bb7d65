package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * This class represents the common differentiation information of the namespace declaration.
 */
public final class NamespaceDeclarationDiffInfoImpl
  extends XBRLDiffInfoImpl
  implements NamespaceDeclarationDiffInfo
{
  //true if this namespace declaration is different
  private Boolean modified = null;
  
  //true if the prefix is modified
  private Boolean prefixModified = null;

  //true if the namespaceURI is modified
  private Boolean namespaceURIModified = null;
  
  /**
   * Creates NamespaceDeclarationDiffInfoImpl
   *
   * @param rootDiff                   the parent XBRLRootDiffInfo
   * @param parent                     the parent DiffInfo
   * @param firstNamespaceDeclaration  the first namespace declaration
   * @param secondNamespaceDeclaration the second namespace declaration	 
   * @param inInfo                     the object holding information given to DiffInfo
   * @param option                     the option for differentiation
   */
  public NamespaceDeclarationDiffInfoImpl(
    XBRLRootDiffInfo rootDiff,
    DiffInfo parent,
    NamespaceDeclaration firstNamespaceDeclaration,
    NamespaceDeclaration secondNamespaceDeclaration,
    InnerInformation inInfo,
    DiffOption option)
  {
    // The superclass constructor must run first, because both flag getters read the first and
    // second objects that it stores.
    super(rootDiff, parent, firstNamespaceDeclaration, secondNamespaceDeclaration, inInfo, option);
    
    //these calls initialize the cached modification flags
    isPrefixModified();
    isNamespaceURIModified();
  }

  /**
   * Objective model. 
   */
  public NamespaceDeclaration getFirstNamespaceDeclaration()
  {
    return (NamespaceDeclaration)getFirstObject();
  }

  /**
   * Objective model. 
   */
  public NamespaceDeclaration getSecondNamespaceDeclaration()
  {
    return (NamespaceDeclaration)getSecondObject();
  }

  /**
   * Returns whether this NamespaceDeclaration is modified.
   * @return boolean true if modified
   */
  protected boolean isModified()
  {
    if(modified == null)
    {
      // The result is cached on the first call and this field is never reset, so later edits to
      // either declaration do not change it.
      modified = isPrefixModified() || isNamespaceURIModified();
    }
    return modified.booleanValue();
  }

  /**
   * Returns whether the prefix is modified.
   * @return boolean true if modified
   */
  public boolean isPrefixModified()
  {
    if(prefixModified==null)
    {
      NamespaceDeclaration first = getFirstNamespaceDeclaration();
      NamespaceDeclaration second = getSecondNamespaceDeclaration();
      // When isTargetClass rejects the pair, the prefix counts as unmodified rather than as a
      // difference.
      if(isTargetClass(first, second))
      {
        prefixModified = !DiffUtils.equals(first.getPrefix(), second.getPrefix());
      }
      else
      {
        prefixModified = Boolean.FALSE;
      }
    }
    return prefixModified.booleanValue();
  }

  /**
   * Returns whether the namespace URI is modified.
   * @return boolean true if modified
   */
  public boolean isNamespaceURIModified()
  {
    if(namespaceURIModified==null)
    {
      NamespaceDeclaration first = getFirstNamespaceDeclaration();
      NamespaceDeclaration second = getSecondNamespaceDeclaration();
      if(isTargetClass(first, second))
      {
        String firstNamespaceURI = first.getNamespaceURI();
        String secondNamespaceURI = second.getNamespaceURI();
        // The first-side URI is translated through the namespace URI map before comparison. If the
        // map pairs first URI A with second URI B, a declaration with A and one with B count as
        // unmodified.
        namespaceURIModified =
          !DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI);
      }
      else
      {
        // A pair rejected by isTargetClass never reports a URI change.
        namespaceURIModified = Boolean.FALSE;
      }
    }
    return namespaceURIModified.booleanValue();
  }

  /**
   * Returning true makes updateAddedRemoved the path for declarations present on only one side.
   */
  protected boolean canUpdateAddedRemoved()
  {
    return true;
  }

  /**
   * Updates the object inserted or deleted for the other side.<br>
   * Since there is no general rule, implementation is needed in case of need.
   * @param removed true to update the first document with the second side, false to update the second document with the first side
   * @return boolean true if updated
   */
  protected boolean updateAddedRemoved(boolean removed)
  {
    NamespaceDeclaration firstObj = getFirstNamespaceDeclaration();
    NamespaceDeclaration secondObj = getSecondNamespaceDeclaration();

    // The document pair is found through the parent. When no XBRLDocumentDiffInfo is found, both
    // documents are null and no branch below updates anything.
    XBRLDocumentDiffInfo xdocDiff = (XBRLDocumentDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XBRLDocumentDiffInfo.class);
    XBRLDocument firstXD = (xdocDiff==null)? null : xdocDiff.getFirstXBRLDocument();
    XBRLDocument secondXD = (xdocDiff==null)? null : xdocDiff.getSecondXBRLDocument();

    //type 1: present only on the second side
    if(getType()==1 && secondObj!=null)
    {
      String namespaceURI = secondObj.getNamespaceURI();
      String prefix = secondObj.getPrefix();

      if(removed && firstXD!=null)
      { 
        // The second-side URI is mapped back to its first-side form before it is declared in the
        // first document, so both sides stay paired in the URI map.
        firstXD.putNamespacePrefix(
          m_inInfo.getNamespaceURIMap().getFirstURI(namespaceURI),
          prefix);
        return true;
      }
      else if(!removed && secondXD!=null)
      {
        // Undoing the addition removes the entry from the second document under its own
        // second-side URI, with no mapping.
        secondXD.removeNamespacePrefix(namespaceURI);
        return true;
      }
    }
    //type 2: present only on the first side
    else if(getType()==2 && firstObj!=null)
    {
      String namespaceURI = firstObj.getNamespaceURI();
      String prefix = firstObj.getPrefix();

      // Removing from the first document uses the first-side URI as it stands.
      if(removed && firstXD!=null)
      {
        firstXD.removeNamespacePrefix(namespaceURI);
        return true;
      }
      else if(!removed && secondXD!=null)
      {
        // Copying into the second document maps the URI to its second-side form first, mirroring
        // the type 1 case.
        secondXD.putNamespacePrefix(
          m_inInfo.getNamespaceURIMap().getSecondURI(namespaceURI),
          prefix);
        return true;
      }
    }

    // Reached when the type is neither 1 nor 2, the object for that side is null, or the document
    // to change is missing.
    return false;
  }

  /**
   * Returns whether the object of the specified label can be updated.
   * @param information the information of the difference
   * @return true if update is possible 
   */
  public boolean canUpdate(ModifiedInfo information)
  {
    String label = information.getRawLabel();
    // URI differences can always be updated here. Every other label, including Prefix, is left to
    // the superclass.
    if("NamespaceURI".equals(label))
    {
      return true;
    }
    else
    {
      return super.canUpdate(information);
    }
  }

  /**
   * Executes initialization process
   * @param info the differentiation information
   * @return true if initialized correctly
   */
  protected boolean init_sub(ModifiedInfo info, boolean reversed)
  {
    String label = info.getRawLabel();

    NamespaceDeclaration firstObj = getFirstNamespaceDeclaration();
    NamespaceDeclaration secondObj = getSecondNamespaceDeclaration();

    // Both labels need both declarations present. With either side missing, the decision falls to
    // the superclass.
    if("NamespaceURI".equals(label) &&
       firstObj!=null && 
       secondObj!=null)
    {
      return true;
    }
    else if("Prefix".equals(label) &&
            firstObj!=null &&
            secondObj!=null)
    {
      return true;
    }
    else
    {
      return super.init_sub(info, reversed);
    }
  }
  
  /**
   * Updates the differentiation for the unit specified by the label.
   * @param info ModifiedInfo the information of the difference
   * @param reversed if true, updates the first object with the second object, otherwise updates the second object with the first object
   * @return true if updated 
   */
  protected boolean update_sub(ModifiedInfo info, boolean reversed)
  {
    String label = info.getRawLabel();
    NamespaceDeclaration firstObj = getFirstNamespaceDeclaration();
    NamespaceDeclaration secondObj = getSecondNamespaceDeclaration(); 

    if("NamespaceURI".equals(label) &&
       firstObj!=null &&
       secondObj!=null)
    {
      String firstNamespaceURI = firstObj.getNamespaceURI();
      String secondNamespaceURI = secondObj.getNamespaceURI();

      // Nothing is written when the mapped URIs already match.
      if(!equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI))
      {
        if(reversed)
        {
          // setNamespaceURI also moves the prefix entry in the owner document, so the document's
          // prefix map follows this change.
          firstObj.setNamespaceURI(
            m_inInfo.getNamespaceURIMap().getFirstURI(secondNamespaceURI) );
        }
        else
        {
          secondObj.setNamespaceURI(
            m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI) );
        }
      }
      // Returns true whether or not a write was needed.
      return true;
    }
    else
    {
      return super.update_sub(info, reversed);
    }
  }
}
