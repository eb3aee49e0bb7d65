package com.belnonex.xml.xbrl.diff.common;

/**
 * <p>
 * Stores options for comparison. This class includes enable/disable flags for components and attributes you want to compare.
 * </p>
 * <p>&#160;</p>
 */
public final class DiffOption {

  /**
   * <p>
   * Typical label information of the first and the second document.
   * </p>
   */
  private LabelInfo firstLabelInfo                                      = null;
  /**
   * Null until set. Getters return null by default, and setAll copies a null across as is.
   */
  private LabelInfo secondLabelInfo                                     = null;
  /**
   * Defaults to true, unlike most use flags below. It is not read by either full-comparison check.
   */
  private boolean   useSecondIdentifierEnabled                         = true;
  /**
   * Defaults to false and is not part of isFullyCompared or isFullyComparedExceptAttributes.
   */
  private boolean   procTaxonomySetOfInstanceEnabled                   = false;


  /**
   * <p>
   * Process all components of DTS, if this flag is true.
   * </p>
   */
  private boolean procDtsEnabled                                        = true;


  /**
   * <p>
   * True if you enabled to process of XML schemas.
   * </p>
   */
  private boolean procXmlSchemasEnabled                                 = true;


  /**
   * <p>
   * True if you enabled to process of linkbases.
   * </p>
   */
  private boolean procLinkbasesEnabled                                  = true;


  /**
   * <p>
   * True if you enabled to process of user defined links.
   * </p>
   */
  private boolean procUserLinksEnabled                                  = true;


  /**
   * <p>
   * True if you enabled to process of presentation linkbases.
   * </p>
   */
  private boolean procPreLinksEnabled                                   = true;


  /**
   * <p>
   * True if you enabled to process of calculation linkbases.
   * </p>
   */
  private boolean procCalLinksEnabled                                   = true;


  /**
   * <p>
   * True if you enabled to process of definition linkbases.
   * </p>
   */
  private boolean procDefLinksEnabled                                   = true;


  /**
   * <p>
   * True if you enabled to process of label linkbases.
   * </p>
   */
  private boolean procLabLinksEnabled                                   = true;


  /**
   * <p>
   * True if you enabled to process of reference linkbases.
   * </p>
   */
  private boolean procRefLinksEnabled                                   = true;


  /**
   * <p>
   * True if you enabled to process of footnote linkbases.
   * </p>
   */
  private boolean procFooLinksEnabled                                   = true;


  /**
   * <p>
   * True if you enabled to process of link positions.
   * </p>
   */
  private boolean procLinkPositionsEnabled                              = true;


  /**
   * <p>
   * True if you enabled to process of system identifiers of links.
   * </p>
   */
  private boolean procSystemIdOfLinkEnabled                             = true;


  /**
   * <p>
   * True if you enabled to process of user defined attributes of arc elements.
   * </p>
   */
  private boolean procUserAttrsOfArcEnabled                             = true;


  /**
   * <p>
   * True if you enabled to process of user defined attributes of element declarations.
   * </p>
   */
  private boolean procUserAttrsOfElemDeclEnabled                        = true;


  /**
   * <p>
   * True if you enabled to process of user defined attributes of type definitions.
   * </p>
   */
  private boolean procUserAttrsOfTypeEnabled                            = true;


  /**
   * <p>
   * True if you enabled to process of user defined attributes of XML schemas.
   * </p>
   */
  private boolean procUserAttrsOfXMLSchemaEnabled                       = true;


  /**
   * <p>
   * True if you enabled to process of user defined attributes of documentation elements.
   * </p>
   */
  private boolean procUserAttrsOfDocumentationEnabled                   = true;


  /**
   * <p>
   * True if you enabled to process of user defined attributes of user defined elements.
   * </p>
   */
  private boolean procUserAttrsOfUserElementEnabled                     = true;


  /**
   * <p>
   * True if you enabled to process of order attribute values.
   * </p>
   */
  private boolean procOrderAttrsOfLinkEnabled                           = true;


  /**
   * <p>
   * True if you enabled to process of xlink:title attributes of links.
   * </p>
   */
  private boolean procTitleAttrsOfLinkEnabled                           = true;


  /**
   * <p>
   * True if you enabled to process of xlink:label attributes of links.
   * </p>
   */
  private boolean procLabelAttrsOfLinkEnabled                           = true;


  /**
   * <p>
   * True if you enabled to process of id attributes of links.
   * </p>
   */
  private boolean procIdAttrsOfLinkEnabled                              = true;


  /**
   * <p>
   * True if you enabled to process of contextRef attribute values of items.
   * </p>
   */
  private boolean procContextRefAttrsOfItemEnabled                      = true;


  /**
   * <p>
   * True if you enabled to process of unitRef attribute values of items.
   * </p>
   */
  private boolean procUnitRefAttrsOfItemEnabled                         = true;


  /**
   * <p>
   * True if you enabled to process calculated values.
   * </p>
   */
  private boolean procCalculatedValueEnabled                            = false;


  /**
   * <p>
   * True if you enabled to resolve links.
   * </p>
   */
  private boolean resolveLinksEnabled                                   = false;


  /**
   * <p>
   * True if you enabled to use values of resources.
   * </p>
   */
  private boolean useResourceValuesEnabled                              = false;


  /**
   * <p>
   * True if you enabled to use values of documentation elements.
   * </p>
   */
  private boolean useDocumentationValuesEnabled                         = false;


  /**
   * <p>
   * True if you enabled to use the owner document of links.
   * </p>
   */
  private boolean useOwnerDocumentOfLinkEnabled                         = false;


  /**
   * <p>
   * True if you enabled to use s-equality of contexts.
   * </p>
   */
  private boolean useContextSEqualityEnabled                            = false;


  /**
   * <p>
   * True if you enabled to use s-equality of units.
   * </p>
   */
  private boolean useUnitSEqualityEnabled                               = false;


  /**
   * <p>
   * True if you enabled to use definition order.
   * </p>
   */
  private boolean useDefinitionOrderEnabled                             = false;


  /**
   * <p>
   * True if you enabled to use the system identifier map.
   * </p>
   */
  private boolean useMapForSystemIdEnabled                              = true;


  /**
   * <p>
   * True if you enabled to use the namespace URI map.
   * </p>
   */
  private boolean useMapForTargetNamespaceEnabled                       = true;


  /**
   * <p>
   * True if you enabled to use the role URI map.
   * </p>
   */
  private boolean useMapForRoleURIEnabled                               = true;


  /**
   * <p>
   * True if you enabled to use the arcrole URI map.
   * </p>
   */
  private boolean useMapForArcroleURIEnabled                            = true;


  /**
   * <p>
   * True if you enabled to use the automatic mapping function.
   * </p>
   */
  private boolean useAutoMappingEnabled                                 = true;


  /**
   * <p>
   * True if you enabled to use the intelligent mapping function.
   * </p>
   */
  private boolean useIntelligentMappingEnabled                          = true;


  /**
   * <p>
   * True if you enabled to record identical records.
   * </p>
   */
  private boolean registIdenticalEnabled                                  = false;


  /**
   * <p>
   * True if you enabled to record doccomp records of added or removed components.
   * </p>
   */
  private boolean registSecondForDiffInfoMap = false;
  private boolean registAddedOrRemovedDocCompEnabled                    = false;


  /**
   * <p>
   * True if you enabled comparison of dimensional components.
   * </p>
   */
  private boolean procDimensionEnabled                                  = true;


  /**
   * <p>
   * True if you enabled to process of the target role.
   * </p>
   */
  private boolean procTargetRoleEnabled                                 = false;


  /**
   * <p>
   * True if you enabled to remove error components.
   * </p>
   */
  private boolean removeErrorComponentEnabled                          = true;


  /**
   * <p>
   * True if you enabled the versioning mode.
   * </p>
   */
  private boolean versioningModeEnabled                                = false;


  /**
   * <p>
   * Stores user options.
   * </p>
   */
  private UserOption userOption                                           = new UserOption();

  /**
   * <p>
   * Constructs an object with default values.
   * </p>
   */
  public DiffOption() {
  }

  /**
   * <p>
   * Constructs a new object which has same data of given object.
   * </p>
   *
   * @param diffOption    An object of DiffOption type which will be copied.
   */
  public DiffOption(DiffOption diffOption) {
    // Field initializers have already created an empty UserOption, and setAll fills it. The copy
    // gets its own entry list but shares the Entry objects and LabelInfo references.
    this();
    setAll(diffOption);
  }

  /**
   * <p>
   * Copies all values of given object.
   * </p>
   *
   * @param diffOption    An object of DiffOption type which will be copied.
   */
  public void setAll(DiffOption diffOption) {
    // diffOption must be non-null, because the first getter call throws NullPointerException
    // otherwise. Every field is copied through its setter, so a new flag needs a line here or
    // copies keep its default.
    setFirstLabelInfo(diffOption.getFirstLabelInfo());
    // The LabelInfo is shared, not copied. LabelInfo has only final String fields, so neither
    // option can change the other's label info through it.
    setSecondLabelInfo(diffOption.getSecondLabelInfo());
    setUseSecondIdentifierEnabled(diffOption.isUseSecondIdentifierEnabled());

    setProcTaxonomySetOfInstanceEnabled(diffOption.isProcTaxonomySetOfInstanceEnabled());

    // These three and the linkbase flags below are copied independently. Nothing checks that they
    // agree with one another.
    setProcDtsEnabled(diffOption.isProcDtsEnabled());
    setProcXmlSchemasEnabled(diffOption.isProcXmlSchemasEnabled());
    setProcLinkbasesEnabled(diffOption.isProcLinkbasesEnabled());

    setProcUserLinksEnabled(diffOption.isProcUserLinksEnabled());
    setProcPreLinksEnabled(diffOption.isProcPreLinksEnabled());
    setProcCalLinksEnabled(diffOption.isProcCalLinksEnabled());
    setProcDefLinksEnabled(diffOption.isProcDefLinksEnabled());
    setProcLabLinksEnabled(diffOption.isProcLabLinksEnabled());
    setProcRefLinksEnabled(diffOption.isProcRefLinksEnabled());
    setProcFooLinksEnabled(diffOption.isProcFooLinksEnabled());
    // procLinkPositionsEnabled is in neither full-comparison check, so it can differ without
    // changing isFullyCompared.
    setProcLinkPositionsEnabled(diffOption.isProcLinkPositionsEnabled());
    // procSystemIdOfLinkEnabled counts as an attribute flag. It affects isFullyCompared but not
    // isFullyComparedExceptAttributes.
    setProcSystemIdOfLinkEnabled(diffOption.isProcSystemIdOfLinkEnabled());

    // The user-attribute, link-attribute and item-reference flags from here to
    // procUnitRefAttrsOfItem form the attribute part of isFullyCompared.
    setProcUserAttrsOfArcEnabled(diffOption.isProcUserAttrsOfArcEnabled());
    setProcUserAttrsOfElemDeclEnabled(diffOption.isProcUserAttrsOfElemDeclEnabled());
    setProcUserAttrsOfTypeEnabled(diffOption.isProcUserAttrsOfTypeEnabled());
    setProcUserAttrsOfXMLSchemaEnabled(diffOption.isProcUserAttrsOfXMLSchemaEnabled());
    setProcUserAttrsOfDocumentationEnabled(diffOption.isProcUserAttrsOfDocumentationEnabled());
    setProcUserAttrsOfUserElementEnabled(diffOption.isProcUserAttrsOfUserElementEnabled());

    setProcOrderAttrsOfLinkEnabled(diffOption.isProcOrderAttrsOfLinkEnabled());
    setProcTitleAttrsOfLinkEnabled(diffOption.isProcTitleAttrsOfLinkEnabled());
    setProcLabelAttrsOfLinkEnabled(diffOption.isProcLabelAttrsOfLinkEnabled());
    setProcIdAttrsOfLinkEnabled(diffOption.isProcIdAttrsOfLinkEnabled());

    setProcContextRefAttrsOfItemEnabled(diffOption.isProcContextRefAttrsOfItemEnabled());
    setProcUnitRefAttrsOfItemEnabled(diffOption.isProcUnitRefAttrsOfItemEnabled());
    // Defaults to false and is outside both full-comparison checks.
    setProcCalculatedValueEnabled(diffOption.isProcCalculatedValueEnabled());

    // From here to the end, only procDimensionEnabled takes part in the full-comparison checks.
    setResolveLinksEnabled(diffOption.isResolveLinksEnabled());
    setUseResourceValuesEnabled(diffOption.isUseResourceValuesEnabled());
    setUseDocumentationValuesEnabled(diffOption.isUseDocumentationValuesEnabled());
    setUseOwnerDocumentOfLinkEnabled(diffOption.isUseOwnerDocumentOfLinkEnabled());

    setUseContextSEqualityEnabled(diffOption.isUseContextSEqualityEnabled());
    setUseUnitSEqualityEnabled(diffOption.isUseUnitSEqualityEnabled());

    setUseDefinitionOrderEnabled(diffOption.isUseDefinitionOrderEnabled());

    setUseMapForSystemIdEnabled(diffOption.isUseMapForSystemIdEnabled());
    setUseMapForTargetNamespaceEnabled(diffOption.isUseMapForTargetNamespaceEnabled());
    setUseMapForRoleURIEnabled(diffOption.isUseMapForRoleURIEnabled());
    setUseMapForArcroleURIEnabled(diffOption.isUseMapForArcroleURIEnabled());
    setUseAutoMappingEnabled(diffOption.isUseAutoMappingEnabled());
    setUseIntelligentMappingEnabled(diffOption.isUseIntelligentMappingEnabled());

    setRegistIdenticalEnabled(diffOption.isRegistIdenticalEnabled());
    // The accessor names drop the "Or" that the field name registAddedOrRemovedDocCompEnabled has.
    setRegistAddedRemovedDocCompEnabled(diffOption.isRegistAddedRemovedDocCompEnabled());
    setRegistSecondForDiffInfoMapEnabled(diffOption.isRegistSecondForDiffInfoMapEnabled());

    // procDimensionEnabled is the last term of isFullyComparedExceptAttributes, and so of
    // isFullyCompared as well.
    setProcDimensionEnabled(diffOption.isProcDimensionEnabled());
    setProcTargetRoleEnabled(diffOption.isProcTargetRoleEnabled());
    setRemoveErrorComponentEnabled(diffOption.isRemoveErrorComponentEnabled());

    setVersioningModeEnabled(diffOption.isVersioningModeEnabled());

    // clear must come before addAll, or repeated setAll calls would pile up entries. Entries go
    // into this object's own list instead of taking diffOption's UserOption, so later additions to
    // one list do not show in the other.
    getUserOption().clear();
    getUserOption().addAll(diffOption.getUserOption());
  }

  /**
   * <p>
   * Returns an object of LabelInfo type of the first of two comparing documents.
   * </p>
   *
   * @return An object of LabelInfo of the first of two comparing documents.
   */
  public LabelInfo getFirstLabelInfo() {
    // Null unless set, because no default LabelInfo is created.
    return firstLabelInfo;
  }

  /**
   * <p>
   * Sets a typical label information of the first of two comparing documents.
   * </p>
   *
   * @param labelInfo    An object of LabelInfo type identifies typical label type.
   */
  public void setFirstLabelInfo(LabelInfo labelInfo) {
    firstLabelInfo = labelInfo;
  }

  /**
   * <p>
   * Returns an object of LabelInfo type identifies typical label type of the second comparing document.
   * </p>
   *
   * @return An object of LabelInfo identifies typical label type of the second comparing document.
   */
  public LabelInfo getSecondLabelInfo() {
    // Null unless set, because no default LabelInfo is created.
    return secondLabelInfo;
  }

  /**
   * <p>
   * Sets a typical label information of the second document.
   * </p>
   *
   * @param labelInfo    An object of LabelInfo type identifies typical label type.
   */
  public void setSecondLabelInfo(LabelInfo labelInfo) {
    secondLabelInfo = labelInfo;
  }

  /**
   * <p>
   * Indicates whether or not use second components identifier.
   * </p>
   *
   * @return    true if you enabled to use second components identifier.
   */
  public boolean isUseSecondIdentifierEnabled() {
    return useSecondIdentifierEnabled;
  }

  /**
   * <p>
   * Sets flag to use second components identifier.
   * </p>
   *
   * @param b    true if you enabled to use second components identifier.
   */
  public void setUseSecondIdentifierEnabled(boolean b) {
    useSecondIdentifierEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process taxonomy set of instances.
   * </p>
   *
   * @return true if you enabled to process taxonomy set of instances.
   */
  public boolean isProcTaxonomySetOfInstanceEnabled() {
    return procTaxonomySetOfInstanceEnabled;
  }

  /**
   * <p>
   * Sets flag to process taxonomy set of instances.
   * </p>
   *
   * @param    b    true if you enabled to process taxonomy set of instances.
   */
  public void setProcTaxonomySetOfInstanceEnabled(boolean b) {
    procTaxonomySetOfInstanceEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process all components of the DTS.
   * </p>
   *
   * @return    true if you enabled to process all components of the DTS.
   */
  public boolean isProcDtsEnabled() {
    return procDtsEnabled;
  }

  /**
   * <p>
   * Sets flag to process all components of the DTSes.
   * </p>
   *
   * @param b    true if you enabled to process all components of the DTS.
   */
  public void setProcDtsEnabled(boolean b) {
    // Only this field changes. The schema and linkbase flags keep their values, because no setter
    // here writes more than its own field.
    procDtsEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of XML schemas.
   * </p>
   *
   * @return    true if you enabled to process of XML schemas.
   */
  public boolean isProcXmlSchemasEnabled() {
    return procXmlSchemasEnabled;
  }

  /**
   * <p>
   * Sets flag to process of XML schemas.
   * </p>
   *
   * @param b    true if you enabled to process of XML schemas.
   */
  public void setProcXmlSchemasEnabled(boolean b) {
    // Independent of procDtsEnabled and procLinkbasesEnabled. Clearing it makes both
    // full-comparison checks return false.
    procXmlSchemasEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of linkbases.
   * </p>
   *
   * @return    true if you enabled to process of linkbases.
   */
  public boolean isProcLinkbasesEnabled() {
    return procLinkbasesEnabled;
  }

  /**
   * <p>
   * Sets flag to process of linkbases.
   * </p>
   *
   * @param b    true if you enabled to process of linkbases.
   */
  public void setProcLinkbasesEnabled(boolean b) {
    // Turning this off leaves the per-linkbase flags such as procPreLinksEnabled as they were.
    // Both kinds are checked by isFullyComparedExceptAttributes.
    procLinkbasesEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of user defined links.
   * </p>
   *
   * @return    true if you enabled to process of user defined links.
   */
  public boolean isProcUserLinksEnabled() {
    return procUserLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of user defined links.
   * </p>
   *
   * @param b    true if you enabled to process of user defined links.
   */
  public void setProcUserLinksEnabled(boolean b) {
    procUserLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of presentation linkbases.
   * </p>
   *
   * @return    true if you enabled to process of presentation linkbases.
   */
  public boolean isProcPreLinksEnabled() {
    return procPreLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of presentation linkbases.
   * </p>
   *
   * @param b   true if you enabled to process of presentation linkbases.
   */
  public void setProcPreLinksEnabled(boolean b) {
    procPreLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of calculation linkbases.
   * </p>
   *
   * @return    true if you enabled to process of calculation linkbases.
   */
  public boolean isProcCalLinksEnabled() {
    return procCalLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of calculation linkbases.
   * </p>
   *
   * @param b    true if you enabled to process of calculation linkbases.
   */
  public void setProcCalLinksEnabled(boolean b) {
    procCalLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of definition linkbases.
   * </p>
   *
   * @return    true if you enabled to process of definition linkbases.
   */
  public boolean isProcDefLinksEnabled() {
    return procDefLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of definition linkbases.
   * </p>
   *
   * @param b    true if you enabled to process of definition linkbases.
   */
  public void setProcDefLinksEnabled(boolean b) {
    procDefLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of label linkbases.
   * </p>
   *
   * @return    true if you enabled to process of label linkbases.
   */
  public boolean isProcLabLinksEnabled() {
    return procLabLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of label linkbases.
   * </p>
   *
   * @param b    true if you enabled to process of label linkbases.
   */
  public void setProcLabLinksEnabled(boolean b) {
    procLabLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of reference linkbases.
   * </p>
   *
   * @return    true if you enabled to process of reference linkbases.
   */
  public boolean isProcRefLinksEnabled() {
    return procRefLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of reference linkbases.
   * </p>
   *
   * @param b    true if you enabled to process of reference linkbases.
   */
  public void setProcRefLinksEnabled(boolean b) {
    procRefLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of footnote linkbases.
   * </p>
   *
   * @return    true if you enabled to process of footnote linkbases.
   */
  public boolean isProcFooLinksEnabled() {
    return procFooLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to process of footnote linkbases.
   * </p>
   *
   * @param b    true if you enabled to process of footnote linkbases.
   */
  public void setProcFooLinksEnabled(boolean b) {
    procFooLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of link positions.
   * </p>
   *
   * @return    true if you enabled to process of link positions.
   */
  public boolean isProcLinkPositionsEnabled() {
    return procLinkPositionsEnabled;
  }

  /**
   * <p>
   * Sets flag to process of link positions.
   * </p>
   *
   * @param b    true if you enabled to process of link positions.
   */
  public void setProcLinkPositionsEnabled(boolean b) {
    // Not part of either full-comparison check, so this can change without affecting
    // isFullyCompared.
    procLinkPositionsEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of system identifiers of links.
   * </p>
   *
   * @return    true if you enabled to process of system identifiers.
   */
  public boolean isProcSystemIdOfLinkEnabled() {
    return procSystemIdOfLinkEnabled;
  }

  /**
   * <p>
   * Sets flag to process of system identifiers of links.
   * </p>
   *
   * @param b    true if you enabled to process of system identifiers.
   */
  public void setProcSystemIdOfLinkEnabled(boolean b) {
    // Clearing this makes isFullyCompared return false but leaves isFullyComparedExceptAttributes
    // unchanged.
    procSystemIdOfLinkEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process user defined attributes of arc elements.
   * </p>
   *
   * @return    true if you enabled to process user defined attributes of arc elements.
   */
  public boolean isProcUserAttrsOfArcEnabled() {
    return procUserAttrsOfArcEnabled;
  }

  /**
   * <p>
   * Sets flag to process user defined attributes of arc elements.
   * </p>
   *
   * @param b    true if you enabled to process user defined attributes of arc elements.
   */
  public void setProcUserAttrsOfArcEnabled(boolean b) {
    procUserAttrsOfArcEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process user defined attributes of element declarations.
   * </p>
   *
   * @return    true if you enabled process user defined attributes of element declarations.
   */
  public boolean isProcUserAttrsOfElemDeclEnabled() {
    return procUserAttrsOfElemDeclEnabled;
  }

  /**
   * <p>
   * Sets flag to process user defined attributes of element declarations.
   * </p>
   *
   * @param  b    true if you enabled process user defined attributes of element declarations.
   */
  public void setProcUserAttrsOfElemDeclEnabled(boolean b) {
    procUserAttrsOfElemDeclEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process user defined attributes of type definitions.
   * </p>
   *
   * @return    true if you enabled to process user defined attributes of type definitions.
   */
  public boolean isProcUserAttrsOfTypeEnabled() {
    return procUserAttrsOfTypeEnabled;
  }

  /**
   * <p>
   * Sets flag to process user defined attributes of type definitions.
   * </p>
   *
   * @param  b    true if you enabled to process user defined attributes of type definitions.
   */
  public void setProcUserAttrsOfTypeEnabled(boolean b) {
    procUserAttrsOfTypeEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process user defined attributes of XML schemas.
   * </p>
   *
   * @return    true if you enabled to process user defined attributes of schema.
   */
  public boolean isProcUserAttrsOfXMLSchemaEnabled() {
    return procUserAttrsOfXMLSchemaEnabled;
  }

  /**
   * <p>
   * Sets flag to process user defined attributes of XML schemas.
   * </p>
   *
   * @param b    true if you enabled to process user defined attributes of schema.
   */
  public void setProcUserAttrsOfXMLSchemaEnabled(boolean b) {
    procUserAttrsOfXMLSchemaEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process user defined attributes of documentation elements.
   * </p>
   *
   * @return    true if you enabled to process user defined attributes of documentations.
   */
  public boolean isProcUserAttrsOfDocumentationEnabled() {
    return procUserAttrsOfDocumentationEnabled;
  }

  /**
   * <p>
   * Sets flag to process user defined attributes of documentation elements.
   * </p>
   *
   * @param b    true if you enabled to process user defined attributes of documentations.
   */
  public void setProcUserAttrsOfDocumentationEnabled(boolean b) {
    procUserAttrsOfDocumentationEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process user defined attributes of user defined elements.
   * </p>
   *
   * @return    true if you enabled to process user defined attributes of user defined elements.
   */
  public boolean isProcUserAttrsOfUserElementEnabled() {
    return procUserAttrsOfUserElementEnabled;
  }

  /**
   * <p>
   * Sets flag to process user defined attributes of user defined elements.
   * </p>
   *
   * @param b    true if you enabled to process user defined attributes of user defined elements.
   */
  public void setProcUserAttrsOfUserElementEnabled(boolean b) {
    procUserAttrsOfUserElementEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process order attribute value of link elements.
   * </p>
   *
   * @return    true if you enabled to process order attribute value of link elements.
   */
  public boolean isProcOrderAttrsOfLinkEnabled() {
    return procOrderAttrsOfLinkEnabled;
  }

  /**
   * <p>
   * Sets flag to process order attribute value of link elements.
   * </p>
   *
   * @param b    true if you enabled to process order attribute value of link elements.
   */
  public void setProcOrderAttrsOfLinkEnabled(boolean b) {
    procOrderAttrsOfLinkEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process xlink:title attributes of links.
   * </p>
   *
   * @return    true if you enabled to process xlink:title attributes of links.
   */
  public boolean isProcTitleAttrsOfLinkEnabled() {
    return procTitleAttrsOfLinkEnabled;
  }

  /**
   * <p>
   * Sets flag to process xlink:title attributes of links.
   * </p>
   *
   * @param b    true if you enabled to process xlink:title attributes of links.
   */
  public void setProcTitleAttrsOfLinkEnabled(boolean b) {
    procTitleAttrsOfLinkEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process xlink:label attributes of links.
   * </p>
   *
   * @return    true if you enabled to process xlink:label attributes of links.
   */
  public boolean isProcLabelAttrsOfLinkEnabled() {
    return procLabelAttrsOfLinkEnabled;
  }

  /**
   * <p>
   * Sets flag to process xlink:label attributes of links.
   * </p>
   *
   * @param b    true if you enabled to process xlink:label attributes of links.
   */
  public void setProcLabelAttrsOfLinkEnabled(boolean b) {
    procLabelAttrsOfLinkEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process id attributes of links.
   * </p>
   *
   * @return    true if you enabled to process id attributes of links.
   */
  public boolean isProcIdAttrsOfLinkEnabled() {
    return procIdAttrsOfLinkEnabled;
  }

  /**
   * <p>
   * Sets flag to process id attributes of links.
   * </p>
   *
   * @param b    true if you enabled to process id attributes of links.
   */
  public void setProcIdAttrsOfLinkEnabled(boolean b) {
    procIdAttrsOfLinkEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process contextRef attribute values of items.
   * </p>
   *
   * @return    true if you enabled to process contextRef attribute values of items.
   */
  public boolean isProcContextRefAttrsOfItemEnabled() {
    return procContextRefAttrsOfItemEnabled;
  }

  /**
   * <p>
   * Sets flag to process contextRef attribute values of items.
   * </p>
   *
   * @param b    true if you enabled to process contextRef attribute values of items.
   */
  public void setProcContextRefAttrsOfItemEnabled(boolean b) {
    procContextRefAttrsOfItemEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process unitRef attribute values of items.
   * </p>
   *
   * @return    true if you enabled to process unitRef attribute values of items.
   */
  public boolean isProcUnitRefAttrsOfItemEnabled() {
    return procUnitRefAttrsOfItemEnabled;
  }

  /**
   * <p>
   * Sets flag to process unitRef attribute values of items.
   * </p>
   *
   * @param b    true if you enabled to process unitRef attribute values of items.
   */
  public void setProcUnitRefAttrsOfItemEnabled(boolean b) {
    procUnitRefAttrsOfItemEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process calculated values.
   * </p>
   *
   * @return    true if you enabled to process calculated values.
   */
  public boolean isProcCalculatedValueEnabled() {
    return procCalculatedValueEnabled;
  }

  /**
   * <p>
   * Sets flag to process calculated values.
   * </p>
   *
   * @param b    true if you enabled to process calculated values.
   */
  public void setProcCalculatedValueEnabled(boolean b) {
    // Not part of either full-comparison check.
    procCalculatedValueEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not resolve links.
   * </p>
   *
   * @return    true if you enabled to resolve links.
   */
  public boolean isResolveLinksEnabled() {
    return resolveLinksEnabled;
  }

  /**
   * <p>
   * Sets flag to resolve links.
   * </p>
   *
   * @param b    true if you enabled to resolve links.
   */
  public void setResolveLinksEnabled(boolean b) {
    resolveLinksEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use values of resources.
   * </p>
   *
   * @return    true if you enabled to use values of resources.
   */
  public boolean isUseResourceValuesEnabled() {
    return useResourceValuesEnabled;
  }

  /**
   * <p>
   * Sets flag to use values of resources.
   * </p>
   *
   * @param b    true if you enabled to use values of resources.
   */
  public void setUseResourceValuesEnabled(boolean b) {
    useResourceValuesEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use values of documentation elements.
   * </p>
   *
   * @return    true if you enabled to use values of documentation elements.
   */
  public boolean isUseDocumentationValuesEnabled() {
    return useDocumentationValuesEnabled;
  }

  /**
   * <p>
   * Sets flag to use values of documentation elements.
   * </p>
   *
   * @param b    true if you enabled to use values of documentation elements.
   */
  public void setUseDocumentationValuesEnabled(boolean b) {
    useDocumentationValuesEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use the owner document of links.
   * </p>
   *
   * @return    true if you enabled to use the owner document of links.
   */
  public boolean isUseOwnerDocumentOfLinkEnabled() {
    return useOwnerDocumentOfLinkEnabled;
  }

  /**
   * <p>
   * Sets flag to use the owner document of links.
   * </p>
   *
   * @param b    true if you enabled to use the owner document of links.
   */
  public void setUseOwnerDocumentOfLinkEnabled(boolean b) {
    useOwnerDocumentOfLinkEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use s-equality of contexts.
   * </p>
   *
   * @return    true if you enabled to use s-equality of contexts.
   */
  public boolean isUseContextSEqualityEnabled() {
    return useContextSEqualityEnabled;
  }

  /**
   * <p>
   * Sets flag to use s-equality of contexts.
   * </p>
   *
   * @param b    true if you enabled to use s-equality of contexts.
   */
  public void setUseContextSEqualityEnabled(boolean b) {
    useContextSEqualityEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use s-equality of units.
   * </p>
   *
   * @return    true if you enabled to use s-equality of units.
   */
  public boolean isUseUnitSEqualityEnabled() {
    return useUnitSEqualityEnabled;
  }

  /**
   * <p>
   * Sets flag to use s-equality of units.
   * </p>
   *
   * @param b    true if you enabled to use s-equality of units.
   */
  public void setUseUnitSEqualityEnabled(boolean b) {
    useUnitSEqualityEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use definition order.
   * </p>
   *
   * @return    true if you enabled to use definition order.
   */
  public boolean isUseDefinitionOrderEnabled() {
    return useDefinitionOrderEnabled;
  }

  /**
   * <p>
   * Sets flag to use definition order.
   * </p>
   *
   * @param b    true if you enabled to use definition order.
   */
  public void setUseDefinitionOrderEnabled(boolean b) {
    useDefinitionOrderEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use the system identifier map.
   * </p>
   *
   * @return    true if you enabled to use the system identifier map.
   */
  public boolean isUseMapForSystemIdEnabled() {
    return useMapForSystemIdEnabled;
  }

  /**
   * <p>
   * Sets flag to use the system identifier map.
   * </p>
   *
   * @param b    true if you enabled to use the system identifier map.
   */
  public void setUseMapForSystemIdEnabled(boolean b) {
    useMapForSystemIdEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use namespace URI changes.
   * </p>
   *
   * @return    true if you enabled to use namespace URI changes.
   */
  public boolean isUseMapForTargetNamespaceEnabled() {
    return useMapForTargetNamespaceEnabled;
  }

  /**
   * <p>
   * Sets flag to use namespace URI changes.
   * </p>
   *
   * @param b    true if you enabled to use namespace URI changes.
   */
  public void setUseMapForTargetNamespaceEnabled(boolean b) {
    useMapForTargetNamespaceEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use role URI changes.
   * </p>
   *
   * @return    true if you enabled to use role URI changes.
   */
  public boolean isUseMapForRoleURIEnabled() {
    return useMapForRoleURIEnabled;
  }

  /**
   * <p>
   * Sets flag to use role URI changes.
   * </p>
   *
   * @param b    true if you enabled to use role URI changes.
   */
  public void setUseMapForRoleURIEnabled(boolean b) {
    this.useMapForRoleURIEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use arcrole URI changes.
   * </p>
   *
   * @return    true if you enabled to use arcrole URI changes.
   */
  public boolean isUseMapForArcroleURIEnabled() {
    return useMapForArcroleURIEnabled;
  }

  /**
   * <p>
   * Sets flag to use arcrole URI changes.
   * </p>
   *
   * @param b    true if you enabled to use arcrole URI changes.
   */
  public void setUseMapForArcroleURIEnabled(boolean b) {
    this.useMapForArcroleURIEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use AutoMapping function.
   * </p>
   *
   * @return    true if you enabled to use AutoMapping function.
   */
  public boolean isUseAutoMappingEnabled() {
    return useAutoMappingEnabled;
  }

  /**
   * <p>
   * Sets flag to use AutoMapping function.
   * </p>
   *
   * @param b    true if you enabled to use AutoMapping function.
   */
  public void setUseAutoMappingEnabled(boolean b) {
    // Independent of the intelligent mapping flag. Each can be set without touching the other.
    this.useAutoMappingEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not use intelligent mapping function.
   * </p>
   *
   * @return    true if you enabled to use IntelligentMapping function.
   */
  public boolean isUseIntelligentMappingEnabled() {
    return useIntelligentMappingEnabled;
  }

  /**
   * <p>
   * Sets flag to use intelligent mapping function.
   * </p>
   *
   * @param b    true if you enabled to use IntelligentMapping function.
   */
  public void setUseIntelligentMappingEnabled(boolean b) {
    this.useIntelligentMappingEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not comparator registers identical components and relations to result records.
   * </p>
   *
   * @return    true if you enabled comparator register identical components and relations to result records.
   */
  public boolean isRegistIdenticalEnabled() {
    return registIdenticalEnabled;
  }

  /**
   * <p>
   * Sets flag to register identical components and relations to result records.
   * </p>
   *
   * @param b    true if you enabled to register identical components and relations to result records.
   */
  public void setRegistIdenticalEnabled(boolean b) {
    registIdenticalEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not comparator registers doccomp records of added or removed components.
   * </p>
   *
   * @return     true if you enabled comparator register doccomp records of added or removed components.
   */
  public boolean isRegistAddedRemovedDocCompEnabled() {
    return registAddedOrRemovedDocCompEnabled;
  }

  /**
   * <p>
   * Sets flag to register doccomp records of added or removed components.
   * </p>
   *
   * @param b    true if you enabled to register doccomp records of added or removed components.
   */
  public void setRegistAddedRemovedDocCompEnabled(boolean b) {
    // Writes registAddedOrRemovedDocCompEnabled, whose name keeps the "Or" that these accessors
    // drop.
    registAddedOrRemovedDocCompEnabled = b;
  }

  /**
   * Returns whether or not to register second components in DiffInfoMap.
   */
  public boolean isRegistSecondForDiffInfoMapEnabled() {
    return registSecondForDiffInfoMap;
  }

  /**
   * Sets whether or not to register second components in DiffInfoMap.
   */
  public void setRegistSecondForDiffInfoMapEnabled(boolean enabled) {
    registSecondForDiffInfoMap = enabled;
  }

  /**
   * <p>
   * Indicates whether or not enable comparison of dimensional components.
   * </p>
   *
   * @return    true if you enabled comparison of dimensional components.
   */
  public boolean isProcDimensionEnabled() {
    return procDimensionEnabled;
  }

  /**
   * <p>
   * Sets flag to process dimensional components.
   * </p>
   *
   * @param b    true if you enabled comparison of dimensional components.
   */
  public void setProcDimensionEnabled(boolean b) {
    procDimensionEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not process of the target role.
   * </p>
   *
   * @return    true if you enabled to process of the target role.
   */
  public boolean isProcTargetRoleEnabled() {
    return procTargetRoleEnabled;
  }

  /**
   * <p>
   * Sets flag to process of the target role.
   * </p>
   *
   * @param b    true if you enabled to process of the target role.
   */
  public void setProcTargetRoleEnabled(boolean b) {
    // Not part of either full-comparison check.
    procTargetRoleEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not remove error components.
   * </p>
   *
   * @return    true if you enabled removing error components.
   */
  public boolean isRemoveErrorComponentEnabled() {
    return removeErrorComponentEnabled;
  }

  /**
   * <p>
   * Sets flag to remove error components.
   * </p>
   *
   * @param b    true if you enabled removing error components.
   */
  public void setRemoveErrorComponentEnabled(boolean b) {
    removeErrorComponentEnabled = b;
  }

  /**
   * <p>
   * Indicates whether or not the versioning mode is enabled.
   * </p>
   *
   * @return    true if you enabled the versioning mode.
   */
  public boolean isVersioningModeEnabled() {
    return versioningModeEnabled;
  }

  /**
   * <p>
   * Sets flag of the versioning mode.
   * </p>
   *
   * @param b    true if you enabled the versioning mode.
   */
  public void setVersioningModeEnabled(boolean b) {
    // No other flag changes with this one, and neither full-comparison check reads it.
    versioningModeEnabled = b;
  }

  /**
   * <p>
   * Returns an object of UserOption type stores all user options.
   * </p>
   *
   * @return    An object of UserOption type stores all user options.
   */
  public UserOption getUserOption() {
    // Returns the live object, so changes made through it change this option directly.
    return userOption;
  }

  /**
   * <p>
   * Sets an object of UserOption type stores all user options.
   * </p>
   *
   * @param option    An object of UserOption type stores all user options. This option will be exchanged an empty UserOption object if given object is null.
   */
  public void setUserOption(UserOption option) {
    // Null is replaced so that getUserOption never returns null and setAll can always call clear
    // on it.
    if (option == null) option = new UserOption();
    // Stored by reference and not copied, so the caller's later changes show here. setAll instead
    // copies the entries into the existing list.
    userOption = option;
  }

  /**
   * <p>
   * Indicates whether or not all DTS components have been fully compared.
   * </p>
   *
   * @return    true if you enabled both of {@link #isFullyComparedExceptAttributes} and all attribute flags.
   * @see #isFullyComparedExceptAttributes
   */
  public boolean isFullyCompared() {
    // Stops at the first false flag. With the field defaults every flag here is true, so a new
    // DiffOption returns true. The taxonomy-set, link-position, calculated-value and target-role
    // flags take no part, nor do the use, regist, removeErrorComponent and versioning flags.
    return isFullyComparedExceptAttributes()
      && isProcSystemIdOfLinkEnabled()
      && isProcUserAttrsOfArcEnabled()
      && isProcUserAttrsOfElemDeclEnabled()
      && isProcUserAttrsOfTypeEnabled()
      && isProcUserAttrsOfXMLSchemaEnabled()
      && isProcUserAttrsOfDocumentationEnabled()
      && isProcUserAttrsOfUserElementEnabled()
      && isProcOrderAttrsOfLinkEnabled()
      && isProcTitleAttrsOfLinkEnabled()
      && isProcLabelAttrsOfLinkEnabled()
      && isProcIdAttrsOfLinkEnabled()
      && isProcContextRefAttrsOfItemEnabled()
      && isProcUnitRefAttrsOfItemEnabled();
  }

  /**
   * <p>
   * Indicates whether DTS components have been fully compared except attributes.
   * </p>
   *
   * @return    true if you enabled to compare whole DTS components.
   * @see #isFullyCompared
   */
  public boolean isFullyComparedExceptAttributes() {
    // All eleven flags default to true, so a new DiffOption returns true. Clearing any one, for
    // example with setProcFooLinksEnabled(false), makes both this and isFullyCompared return
    // false.
    return isProcDtsEnabled()
      && isProcXmlSchemasEnabled()
      && isProcLinkbasesEnabled()
      && isProcUserLinksEnabled()
      && isProcPreLinksEnabled()
      && isProcCalLinksEnabled()
      && isProcDefLinksEnabled()
      && isProcLabLinksEnabled()
      && isProcRefLinksEnabled()
      && isProcFooLinksEnabled()
      && isProcDimensionEnabled();
  }
}
