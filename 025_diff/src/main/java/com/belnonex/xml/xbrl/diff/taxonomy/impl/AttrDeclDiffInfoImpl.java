/*
 * Compares one attribute declaration from a first taxonomy with its counterpart in a second, and
 * can apply those differences to either side. The constructor runs each per-property check once.
 * Each check caches its Boolean in a field, so later calls and isModified reuse the stored answer.
 * Namespaces of the first side are translated through the namespace URI map held in
 * InnerInformation before being compared with the second side. Whole declarations are added or
 * removed through updateAddedRemoved, while init_sub and update_sub rewrite the type, ref or name
 * of an existing pair.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.util.List;

/**
 * Implements the AttrDeclDiffInfo interface.
 *
 *@see com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo
 */

public final class AttrDeclDiffInfoImpl extends XBRLDiffInfoImpl
  implements AttrDeclDiffInfo
{

  /**
   * Cached result of isModified; null means not yet computed. The Boolean fields below use the
   * same null-means-unknown scheme for their own checks.
   */
  private Boolean m_modified;
  private Boolean m_defaultModified;
  private Boolean m_fixedModified;
  private Boolean m_formModified;
  private Boolean m_nameModified;
  private Boolean m_idModified;
  private Boolean m_refModified;
  private Boolean m_typeModified;
  private Boolean m_useModified;
  /**
   * Nested simple-type comparison, built at most once while the pair passes isTargetClass; the
   * getter hands it out only when it reports a difference.
   */
  private SimpleTypeDiffInfo m_simpleTypeDiffInfo;

  /**
   * The constructor.
   *
   *@param taxonomySetDiffInfo   TaxonomySetDiffInfo object
   *@param parentDiffInfo        DiffInfo object of the parent object
   *@param firstAttrDecl         AttrDecl object in the first taxonomy
   *@param secondAttrDecl        AttrDecl object in the second taxonomy
   *@param inInfo                InnerInformation object
   *@param option                DiffOption (difference options)
   */
  public AttrDeclDiffInfoImpl (TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo,
    AttrDecl firstAttrDecl, AttrDecl secondAttrDecl,
    InnerInformation inInfo, DiffOption option)
  {
    // The checks below read the two declarations and m_inInfo through the base class, so they can
    // only run after super has received them.
    super(taxonomySetDiffInfo, parentDiffInfo, firstAttrDecl, secondAttrDecl, inInfo, option);
    // Calling every check here fills the caches while the diff is built. Later edits made by
    // update_sub or init_sub do not refresh these stored answers.
    isDefaultModified();
    isFixedModified();
    isFormModified();
    isNameModified();
    isIdModified();
    isRefModified();
    isTypeModified();
    isUseModified();
    // Builds the nested simple-type diff now; the returned value is discarded because only the
    // cached field matters here.
    getSimpleTypeDiffInfo();
  }

  /**
   * Returns AttrDecl object in the first taxonomy.
   *
   *@return AttrDecl object
   * @see DiffInfo#getType
   */
  public AttrDecl getFirstAttrDecl ()
  {
    return (AttrDecl)getFirstObject();
  }

  /**
   * Returns AttrDecl object in the second taxonomy.
   *
   *@return AttrDecl object
   *
   * @see DiffInfo#getType
   */
  public AttrDecl getSecondAttrDecl ()
  {
    return (AttrDecl)getSecondObject();
  }


  protected boolean isModified()
  {
    // Evaluation stops at the first true term. For example, a changed default skips the later
    // checks, but those are already cached by the constructor. A non-null simple-type diff means
    // the nested types differ.
    if (m_modified == null)
      m_modified =  isDefaultModified() || isFixedModified() || isFormModified()
        || isNameModified() || isIdModified() || isRefModified()
        || isTypeModified() || isUseModified() || getSimpleTypeDiffInfo() != null;
    return m_modified.booleanValue();
  }

  /**
   * Returns the comparison result of default attribute.
   *
   *@return true if default attribute is modified, otherwise false
   *
   * @see DiffInfo#getType
   * @see #isModified
   */
  public boolean isDefaultModified ()
  {
    if (m_defaultModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      // When isTargetClass rejects the pair for this check, the property counts as unmodified.
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isDefaultModified"))
      {
        String firstDefault = firstAttrDecl.getDefault();
        String secondDefault = secondAttrDecl.getDefault();

        short firstPrimitiveType = XWandUtils.getPrimitiveType(firstAttrDecl);
        short secondPrimitiveType = XWandUtils.getPrimitiveType(secondAttrDecl);
        // Typed comparison is used only when the first primitive type is not -1 and both types
        // match. Worked cases: types 5 and 5 go to x_equals, 5 and 7 fall back to string equality,
        // and -1 and -1 also fall back because of the first test. x_equals also receives both
        // owner schemas, the namespace URI map and the QName comparator.
        if (firstPrimitiveType == -1 || firstPrimitiveType != secondPrimitiveType)
          m_defaultModified = Boolean.valueOf(! DiffUtils.equals(firstDefault, secondDefault));
        else
          m_defaultModified = Boolean.valueOf
              (! DiffUtils.x_equals(firstAttrDecl.getOwnerXMLSchema(), secondAttrDecl.getOwnerXMLSchema(),
                firstDefault, secondDefault, firstPrimitiveType,
                m_inInfo.getNamespaceURIMap(), m_inInfo.getQNameComparator()));
      }
      else
        m_defaultModified = Boolean.FALSE;
    }

    return m_defaultModified.booleanValue();
  }

  /**
   * Returns the comparison result of fixed attribute.
   *
   *@return true if fixed attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isFixedModified ()
  {
    if (m_fixedModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isFixedModified"))
      {
        String firstFixed = firstAttrDecl.getFixed();
        String secondFixed = secondAttrDecl.getFixed();

        short firstPrimitiveType = XWandUtils.getPrimitiveType(firstAttrDecl);
        short secondPrimitiveType = XWandUtils.getPrimitiveType(secondAttrDecl);
        // Same rule as for the default value: plain string equality unless both sides share a
        // primitive type other than -1.
        if (firstPrimitiveType == -1 || firstPrimitiveType != secondPrimitiveType)
          m_fixedModified = Boolean.valueOf(! DiffUtils.equals(firstFixed, secondFixed));
        else
          m_fixedModified = Boolean.valueOf
            (! DiffUtils.x_equals(firstAttrDecl.getOwnerXMLSchema(), secondAttrDecl.getOwnerXMLSchema(),
                firstFixed, secondFixed, firstPrimitiveType,
                m_inInfo.getNamespaceURIMap(), m_inInfo.getQNameComparator()));
      }
      else
        m_fixedModified = Boolean.FALSE;
    }

    return m_fixedModified.booleanValue();
  }

  /**
   * Returns the comparison result of form attribute.
   *
   *@return true if form attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isFormModified ()
  {
    if (m_formModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      // Form values are compared directly, with no namespace translation.
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isFormModified"))
        m_formModified = Boolean.valueOf(! DiffUtils.equals(firstAttrDecl.getForm(), secondAttrDecl.getForm()));
      else
        m_formModified = Boolean.FALSE;
    }

    return m_formModified.booleanValue();
  }

  /**
   * Returns the comparison result of name attribute.
   *
   *@return true if name attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isNameModified ()
  {
    if (m_nameModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      // Only the local names are compared here; namespace changes are not part of this check.
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isNameModified"))
        m_nameModified = Boolean.valueOf(! DiffUtils.equals(firstAttrDecl.getName(), secondAttrDecl.getName()));
      else
        m_nameModified = Boolean.FALSE;
    }

    return m_nameModified.booleanValue();
  }

  /**
   * Returns the comparison result of id attribute.
   *
   *@return true if id attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isIdModified ()
  {
    if (m_idModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isIdModified"))
        m_idModified = Boolean.valueOf(! DiffUtils.equals(firstAttrDecl.getId(), secondAttrDecl.getId()));
      else
        m_idModified = Boolean.FALSE;
    }

    return m_idModified.booleanValue();
  }

  /**
   * Returns the comparison result of ref attribute.
   *
   *@return true if ref attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isRefModified ()
  {
    if (m_refModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isRefModified"))
      {
        String firstNamespaceURI = firstAttrDecl.getRefNamespaceURI();
        String firstLocalName = firstAttrDecl.getRefLocalName();
        String secondNamespaceURI = secondAttrDecl.getRefNamespaceURI();
        String secondLocalName = secondAttrDecl.getRefLocalName();
        // The first ref namespace is mapped to its second-side URI before comparison, so a
        // namespace that merely maps across counts as unchanged. Both the mapped namespace and the
        // local name must match for the result to be false.
        m_refModified = Boolean.valueOf
          (! DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI)
          || ! DiffUtils.equals(firstLocalName, secondLocalName));
      }
      else
        m_refModified = Boolean.FALSE;
    }

    return m_refModified.booleanValue();
  }

  /**
   * Returns the comparison result of type attribute.
   *
   *@return true if type attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isTypeModified ()
  {
    if (m_typeModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isTypeModified"))
      {
        String firstNamespaceURI = firstAttrDecl.getTypeNamespaceURI();
        String firstLocalName = firstAttrDecl.getTypeLocalName();
        String secondNamespaceURI = secondAttrDecl.getTypeNamespaceURI();
        String secondLocalName = secondAttrDecl.getTypeLocalName();
        // Same mapping rule as isRefModified, applied to the type reference instead of the ref.
        m_typeModified = Boolean.valueOf
          (! DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI)
          || ! DiffUtils.equals(firstLocalName, secondLocalName));
      }
      else
        m_typeModified = Boolean.FALSE;
    }

    return m_typeModified.booleanValue();
  }

  /**
   * Returns the comparison result of use attribute.
   *
   *@return true if use attribute is modified, otherwise false
   *
   *@see DiffInfo#getType
   * @see #isModified
   */
  public boolean isUseModified ()
  {
    if (m_useModified == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      // Use values are compared directly as they come from each declaration.
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "isUseModified"))
        m_useModified = Boolean.valueOf(! DiffUtils.equals(firstAttrDecl.getUse(), secondAttrDecl.getUse()));
      else
        m_useModified = Boolean.FALSE;
    }

    return m_useModified.booleanValue();
  }

  /**
   * Gets SimpleTypeDiffInfo object that holds the difference of the SimpleType components.
   * This method returns null if there's no difference.
   *
   *@return SimpleTypeDiffInfo object that holds the difference of the SimpleType components
   */
  public SimpleTypeDiffInfo getSimpleTypeDiffInfo ()
  {
    if (m_simpleTypeDiffInfo == null)
    {
      AttrDecl firstAttrDecl = getFirstAttrDecl();
      AttrDecl secondAttrDecl = getSecondAttrDecl();
      if (isTargetClass(firstAttrDecl, secondAttrDecl, "getSimpleTypeDiffInfo"))
      {
        SimpleType firstSimpleType = firstAttrDecl.getSimpleType();
        SimpleType secondSimpleType = secondAttrDecl.getSimpleType();
        // This object is passed as the parent, so the nested diff is attached beneath this
        // attribute diff; whether the pair differs is left to its isDifferent.
        m_simpleTypeDiffInfo = new SimpleTypeDiffInfoImpl(getTaxonomySetDiffInfo(),
          (DiffInfo)this, firstSimpleType, secondSimpleType, m_inInfo, m_option);
      }
    }

    // Null is returned both when no nested diff was built and when it reports no difference, which
    // is what the != null test in isModified relies on.
    return m_simpleTypeDiffInfo != null && m_simpleTypeDiffInfo.isDifferent() ?
      m_simpleTypeDiffInfo : null;
  }


  protected boolean canUpdateAddedRemoved()
  {
    // Lets the base class add or remove whole attribute declarations for this component.
    return true;
  }

  /**
   * Chooses the side to change with isFirst. When getType() returns 1 the second declaration is
   * used: it is copied into the first side, or removed from the second. When getType() returns 2
   * the first declaration is removed from the first side, or copied into the second. Any other
   * combination returns false without changes.
   */
  protected boolean updateAddedRemoved(boolean isFirst) throws XBRLProcessorException
  {
    AttrDecl firstAttrDecl = (AttrDecl)getFirstAttrDecl();
    AttrDecl secondAttrDecl = (AttrDecl)getSecondAttrDecl();

    // Resolves the XMLSchemaDiffInfo interface by name on first use and keeps it in the static
    // field for later calls.
    if (class_com_belnonex_xml_xbrl_diff_taxonomy_XMLSchemaDiffInfo == null)
      class_com_belnonex_xml_xbrl_diff_taxonomy_XMLSchemaDiffInfo = classForName("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo");
    // Searches from the parent diff for the enclosing schema diff. If none is found both schemas
    // stay null, so no add or remove branch below can run.
    XMLSchemaDiffInfo schemaDiffInfo = (XMLSchemaDiffInfo)
      DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), class_com_belnonex_xml_xbrl_diff_taxonomy_XMLSchemaDiffInfo);
    XMLSchema firstXMLSchema = schemaDiffInfo != null ? schemaDiffInfo.getFirstXMLSchema() : null;
    XMLSchema secondXMLSchema = schemaDiffInfo != null ? schemaDiffInfo.getSecondXMLSchema() : null;

    // The parent diff's two objects are the containers (schema, attribute group or content type)
    // that receive or lose the declaration.
    DiffInfo parentDiffInfo = getParentDiffInfo();
    Object first = parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
    Object second = parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;

    if (getType() == 1 && secondAttrDecl != null)
    {
      if (isFirst && firstXMLSchema != null && first != null)
        return addAttrDecl(firstXMLSchema, first, second, secondAttrDecl, isFirst);
      else if (! isFirst && secondXMLSchema != null && second != null)
        return removeAttrDecl(second, secondAttrDecl);
    }
    else if (getType() == 2 && firstAttrDecl != null)
    {
      if (isFirst && firstXMLSchema != null && first != null)
        return removeAttrDecl(first, firstAttrDecl);
      else if (! isFirst && secondXMLSchema != null && second != null)
        return addAttrDecl(secondXMLSchema, second, first, firstAttrDecl, isFirst);
    }

    return false;
  }

  /**
   * Copies attrDecl into parent only when its type and its ref both resolve in the target taxonomy
   * set after namespace translation; isFirst selects getFirstURI or getSecondURI. The copy is
   * filled by that side's importer and yields true, or false if the import fails.
   */
  private boolean addAttrDecl(XMLSchema xmlSchema, Object parent, Object refParent, AttrDecl attrDecl,
    boolean isFirst) throws XBRLProcessorException
  {
    String namespaceURI = isFirst ? m_inInfo.getNamespaceURIMap().getFirstURI(attrDecl.getTypeNamespaceURI()) :
      m_inInfo.getNamespaceURIMap().getSecondURI(attrDecl.getTypeNamespaceURI());
    String localName = attrDecl.getTypeLocalName();

    // A type that cannot be found stops the copy before anything is inserted, leaving parent
    // untouched.
    if (! XWandUtils.existsDerivedType(xmlSchema.getOwnerTaxonomySet(), namespaceURI, localName))
      return false;

    namespaceURI = isFirst ? m_inInfo.getNamespaceURIMap().getFirstURI(attrDecl.getRefNamespaceURI()) :
      m_inInfo.getNamespaceURIMap().getSecondURI(attrDecl.getRefNamespaceURI());
    localName = attrDecl.getRefLocalName();

    // The ref is checked the same way, also before any insertion.
    if (! XWandUtils.existsAttrDecl(xmlSchema.getOwnerTaxonomySet(), namespaceURI, localName))
      return false;

    AttrDecl newAttrDecl = xmlSchema.createAttrDecl();

    // The sibling is looked up in refParent, the container on the other side. insertAttrDecl drops
    // it as an anchor when it is not present in parent.
    Object firstNextSibling = getNextSibling(refParent, attrDecl, isFirst);

    insertAttrDecl(parent, newAttrDecl, (AttrDecl)firstNextSibling);

    TaxonomySetImporter importer = getTaxonomySetImporter(isFirst);
    putValueIMP(attrDecl, newAttrDecl, isFirst);

    try
    {
      // The import runs only after the empty declaration is already inserted, so a failure leaves
      // a partly filled declaration in parent.
      importer.importAttrDecl(newAttrDecl, attrDecl);
      return true;
    }
    catch (XBRLDataException e)
    {
      // The partly imported declaration is removed only when the option enables removing error
      // components; otherwise it remains while false is returned.
      if (m_option.isRemoveErrorComponentEnabled())
        removeAttrDecl(parent, newAttrDecl);
      return false;
    }
  }

  protected final List getChildren(Object o)
  {
    // Returns the attribute declarations of a schema, attribute group or content type as a list,
    // and null for any other object.
    List attrList = null;

    if (o instanceof XMLSchema)
      attrList = DiffUtils.asList(((XMLSchema)o).getAttrDecls());
    else if (o instanceof AttrGroupDecl)
      attrList = DiffUtils.asList(((AttrGroupDecl)o).getAttrDecls());
    else if (o instanceof ContentType)
      attrList = DiffUtils.asList(((ContentType)o).getAttrDecls());

    return attrList;
  }

  public boolean canUpdate (ModifiedInfo modifiedItem)
  {
    String tag = modifiedItem.getRawLabel();

    // Type, Ref and Name labels are handled by this class; every other label falls back to the
    // base class.
    if ("Type".equals(tag)
      || "Ref".equals(tag)
      || "Name".equals(tag))
      return true;

    return super.canUpdate(modifiedItem);
  }

  /**
   * For Type and Ref, a pair that already matches returns true unchanged. Otherwise the side named
   * by isFirst is checked against the other side's value, translated into its own namespace.
   * Because setType and setRef get bRemove true, that value is only tested for existence and the
   * reference is then cleared to null. Name needs no preparation and returns true.
   */
  protected boolean init_sub(ModifiedInfo modifiedItem, boolean isFirst)
  {
    String tag = modifiedItem.getRawLabel();

    AttrDecl firstAttrDecl = (AttrDecl)getFirstAttrDecl();
    AttrDecl secondAttrDecl = (AttrDecl)getSecondAttrDecl();

    if ("Type".equals(tag) && firstAttrDecl != null && secondAttrDecl != null)
    {
      String firstNamespaceURI = firstAttrDecl.getTypeNamespaceURI();
      String firstLocalName = firstAttrDecl.getTypeLocalName();
      String secondNamespaceURI = (String)secondAttrDecl.getTypeNamespaceURI();
      String secondLocalName = (String)secondAttrDecl.getTypeLocalName();

      // Uses the two-argument equals inherited from the base class, with the first namespace
      // mapped to the second side before comparing.
      if (equals(firstLocalName, secondLocalName)
        && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI))
        return true;

      // With isFirst true, the second namespace goes through getFirstURI, so the first declaration
      // is checked against a namespace valid in the first taxonomy.
      if (isFirst)
        return setType(firstAttrDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondNamespaceURI), secondLocalName, true);
      else
        return setType(secondAttrDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), firstLocalName, true);
    }
    else if ("Ref".equals(tag) && firstAttrDecl != null && secondAttrDecl != null)
    {
      String firstNamespaceURI = firstAttrDecl.getRefNamespaceURI();
      String firstLocalName = firstAttrDecl.getRefLocalName();
      String secondNamespaceURI = (String)secondAttrDecl.getRefNamespaceURI();
      String secondLocalName = (String)secondAttrDecl.getRefLocalName();

      if (equals(firstLocalName, secondLocalName)
        && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI))
        return true;

      if (isFirst)
        return setRef(firstAttrDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondNamespaceURI), secondLocalName, true);
      else
        return setRef(secondAttrDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), firstLocalName, true);
    }
    else if ("Name".equals(tag) && firstAttrDecl != null && secondAttrDecl != null)
    {
      return true;
    }

    return super.init_sub(modifiedItem, isFirst);
  }

  /**
   * Applies the change itself. The comparisons match init_sub, but setType and setRef get bRemove
   * false, so the translated namespace and local name are actually written. For Name, the side
   * named by isFirst takes the other side's name, and attribute names across its taxonomy set are
   * updated.
   */
  protected boolean update_sub(ModifiedInfo modifiedItem, boolean isFirst)
  {
    String tag = modifiedItem.getRawLabel();

    AttrDecl firstAttrDecl = (AttrDecl)getFirstAttrDecl();
    AttrDecl secondAttrDecl = (AttrDecl)getSecondAttrDecl();

    if ("Type".equals(tag) && firstAttrDecl != null && secondAttrDecl != null)
    {
      String firstNamespaceURI = firstAttrDecl.getTypeNamespaceURI();
      String firstLocalName = firstAttrDecl.getTypeLocalName();
      String secondNamespaceURI = (String)secondAttrDecl.getTypeNamespaceURI();
      String secondLocalName = (String)secondAttrDecl.getTypeLocalName();

      if (equals(firstLocalName, secondLocalName)
        && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI))
        return true;

      if (isFirst)
        return setType(firstAttrDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondNamespaceURI), secondLocalName, false);
      else
        return setType(secondAttrDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), firstLocalName, false);
    }
    else if ("Ref".equals(tag) && firstAttrDecl != null && secondAttrDecl != null)
    {
      String firstNamespaceURI = firstAttrDecl.getRefNamespaceURI();
      String firstLocalName = firstAttrDecl.getRefLocalName();
      String secondNamespaceURI = (String)secondAttrDecl.getRefNamespaceURI();
      String secondLocalName = (String)secondAttrDecl.getRefLocalName();

      // An already matching ref pair needs no write and counts as success.
      if (equals(firstLocalName, secondLocalName)
        && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), secondNamespaceURI))
        return true;

      if (isFirst)
        return setRef(firstAttrDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondNamespaceURI), secondLocalName, false);
      else
        return setRef(secondAttrDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstNamespaceURI), firstLocalName, false);
    }
    else if ("Name".equals(tag) && firstAttrDecl != null && secondAttrDecl != null)
    {
      String firstLocalName = firstAttrDecl.getName();
      String secondLocalName = (String)secondAttrDecl.getName();

      // Skipping equal names means changeAttributeNamesOfTaxonomySet never runs with identical old
      // and new names.
      if (! equals(firstLocalName, secondLocalName))
      {
        if (isFirst)
        {
          firstAttrDecl.setName(secondLocalName);
          // The old name was read before setName and is passed as before, because the declaration
          // now reports the new name.
          changeAttributeNamesOfTaxonomySet(firstAttrDecl, firstLocalName);
        }
        else
        {
          secondAttrDecl.setName(firstLocalName);
          changeAttributeNamesOfTaxonomySet(secondAttrDecl, secondLocalName);
        }
      }

      return true;
    }

    return super.update_sub(modifiedItem, isFirst);
  }

  /**
   * Asks NSChanger to change attribute names across the owner taxonomy set from before to the
   * declaration's current name, within its namespace. This happens only when automatic namespace
   * correction is disabled in the schema's data properties.
   */
  private void changeAttributeNamesOfTaxonomySet(AttrDecl declaration, String before)
  {
    XMLSchema xmlSchema = (XMLSchema)declaration.getOwnerXMLSchema();
    // The owner schema must implement XMLSchemaInt for this cast to succeed; otherwise a
    // ClassCastException is thrown.
    if (! ((XMLSchemaInt)xmlSchema).getDataProperties().isAutoNSCorrectionEnabled())
      NSChanger.changeAttributeNamesOfTaxonomySet(xmlSchema.getOwnerTaxonomySet(),
        declaration.getNamespace(), before, declaration.getName());
  }


  /**
   * Inserts into whichever of the three container kinds parent is. A reference sibling that the
   * container does not hold is replaced by null first, so the container never receives an anchor
   * from another container. A parent of any other type is ignored without error.
   */
  private void insertAttrDecl(Object parent, AttrDecl newAttrDecl, AttrDecl refAttrDecl)
  {
    if (parent instanceof XMLSchema)
    {
      if (refAttrDecl != null && ! ((XMLSchema)parent).getAttrDecls().contains(refAttrDecl))
        refAttrDecl = null;
      ((XMLSchema)parent).insertAttrDecl(newAttrDecl, refAttrDecl);
    }
    else if (parent instanceof AttrGroupDecl)
    {
      if (refAttrDecl != null && ! ((AttrGroupDecl)parent).getAttrDecls().contains(refAttrDecl))
        refAttrDecl = null;
      ((AttrGroupDecl)parent).insertAttrDecl(newAttrDecl, refAttrDecl);
    }
    else if (parent instanceof ContentType)
    {
      if (refAttrDecl != null && ! ((ContentType)parent).getAttrDecls().contains(refAttrDecl))
        refAttrDecl = null;
      ((ContentType)parent).insertAttrDecl(newAttrDecl, refAttrDecl);
    }
  }

  /**
   * Returns false only when parent is none of the three container kinds. Otherwise it delegates
   * and reports true, without checking whether the declaration was present.
   */
  private boolean removeAttrDecl(Object parent, AttrDecl attrDecl)
  {
    if (parent instanceof XMLSchema)
      ((XMLSchema)parent).removeAttrDecl(attrDecl);
    else if (parent instanceof AttrGroupDecl)
      ((AttrGroupDecl)parent).removeAttrDecl(attrDecl);
    else if (parent instanceof ContentType)
      ((ContentType)parent).removeAttrDecl(attrDecl);
    else
      return false;

    return true;
  }


  /**
   * Changes the declaration only after confirming that the named type exists in its own taxonomy
   * set. With bRemove true the type is cleared instead of set, and true is still returned. A type
   * missing from the set returns false and leaves the declaration unchanged.
   */
  private boolean setType(AttrDecl attrDecl, String namespaceURI, String localName, boolean bRemove)
  {
    if (XWandUtils.existsDerivedType(attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), namespaceURI, localName))
    {
      if (bRemove)
        attrDecl.setType(null, null);
      else
        attrDecl.setType(namespaceURI, localName);
      return true;
    }

    return false;
  }

  /**
   * Same pattern as setType, but it checks for an attribute declaration with that namespace and
   * local name, then sets or clears the ref.
   */
  private boolean setRef(AttrDecl attrDecl, String namespaceURI, String localName, boolean bRemove)
  {
    if (XWandUtils.existsAttrDecl(attrDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), namespaceURI, localName))
    {
      if (bRemove)
        attrDecl.setRef(null, null);
      else
        attrDecl.setRef(namespaceURI, localName);
      return true;
    }

    return false;
  }

  /**
   * Class object for XMLSchemaDiffInfo, shared by all instances and filled on first use. The null
   * check is unsynchronized, so concurrent first uses may each resolve it and store the same
   * class.
   */
  static Class class_com_belnonex_xml_xbrl_diff_taxonomy_XMLSchemaDiffInfo;


	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers such as
	 * updateAddedRemoved need not declare it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
