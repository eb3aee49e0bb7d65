package com.belnonex.xml.xbrl.versioning.processor.res;

/**
 * Holds only the string keys used to look up the menu, label and message texts of the DTS updater.
 * The class is abstract so it is never instantiated. Each key below is a compile-time constant
 * built as "com.belnonex.xml.xbrl.versioning.processor." plus "menu.", "label." or "msg." and a
 * name. Callers therefore get the value inlined at compile time, so changing a key's text means
 * recompiling every class that uses it. The new text must also exist as a key in the resource
 * named by RESOURCE_NAME.
 */
public abstract class DTSUpdaterResourceKeys
{
  /**
   * Resolves to the package of this class plus ".DTSUpdaterResource", that is
   * "com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResource". The value is computed
   * while the class is initialized, so it is not a compile-time constant and, unlike the keys, is
   * read from this class at run time.
   */
  public static final String RESOURCE_NAME
    = DTSUpdaterResourceKeys.class.getPackage().getName() + ".DTSUpdaterResource";

  /**
   * Menu to update taxonomy schema and linkbases.
   * <p>Value = {@value}</p>
   */
  public static final String MENU_UPDATE_TAXONOMY                 = "com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomy";

  /**
   * Menu to update taxonomy schema and linkbases in the tree view.
   * <p>Value = {@value}</p>
   */
  public static final String MENU_UPDATE_TAXONOMY_VR              = "com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomyVR";

  /**
   * Menu to update an XBRL instance.
   * <p>Value = {@value}</p>
   */
  public static final String MENU_UPDATE_INSTANCE_AND_TAXONOMY   = "com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomy";

  /**
   * Menu to update an XBRL instance in the tree view.
   * <p>Value = {@value}</p>
   */
  public static final String MENU_UPDATE_INSTANCE_AND_TAXONOMY_VR= "com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomyVR";

  /**
   * Title of the file chooser dialog to choose new base taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_CHOOSE_NEW_BASE_TAXONOMY       = "com.belnonex.xml.xbrl.versioning.processor.label.chooseNewBaseTaxonomy";

  /**
   * Title of the file chooser dialog to choose new base taxonomy folder.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_CHOOSE_NEW_BASE_TAXONOMY_FOLDER = "com.belnonex.xml.xbrl.versioning.processor.label.chooseNewBaseTaxonomyFolder";

  /**
   * Title of the file chooser dialog to choose old-new and new-old versioning report files.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_CHOOSE_VERSIONING_REPORT       = "com.belnonex.xml.xbrl.versioning.processor.label.chooseVersioningReport";

  /**
   * Label of the text field to specify VR file path.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_VERSIONING_REPORT              = "com.belnonex.xml.xbrl.versioning.processor.label.versioningReport";

  /**
   * Label of the text field to specify the new base taxonomy folder.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_FOLDER                         = "com.belnonex.xml.xbrl.versioning.processor.label.folder";

  /**
   * Label of the text field to display URI of the new base taxonomy schema.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_BASE_URI                       = "com.belnonex.xml.xbrl.versioning.processor.label.baseURI";

  /**
   * Log category of the extension taxonomy update log.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_EXT_TAX_UPDATE_LOG             = "com.belnonex.xml.xbrl.versioning.processor.label.extTaxUpdateLog";

  /**
   * Log category of the instance update log.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_INS_UPDATE_LOG                 = "com.belnonex.xml.xbrl.versioning.processor.label.insUpdateLog";

  /**
   * Log category of the detailed log.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_DETAIL                         = "com.belnonex.xml.xbrl.versioning.processor.label.detail";

  /**
   * Label of the "Facts".
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_FACTS                          = "com.belnonex.xml.xbrl.versioning.processor.label.facts";

  /**
   * Label of the "Contexts".
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_CONTEXTS                       = "com.belnonex.xml.xbrl.versioning.processor.label.contexts";

  /**
   * Label of the "Units".
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_UNITS                          = "com.belnonex.xml.xbrl.versioning.processor.label.units";

  /**
   * Label of the label identifying footnotes.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_FOOTNOTES                      = "com.belnonex.xml.xbrl.versioning.processor.label.footnotes";

  /**
   * Label of the unmapped component list of an extension taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_UNMAPPED_EXT_TAX_COMP          = "com.belnonex.xml.xbrl.versioning.processor.label.unmappedExtTaxComp";

  /**
   * Label of the unmapped component list of an instance.
   * <p>Value = {@value}</p>
   */
  public static final String LABEL_UNMAPPED_INS_COMP              = "com.belnonex.xml.xbrl.versioning.processor.label.unmappedInsComp";

  /**
   * Message showing the title of the input folder.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INPUT_FOLDER                 = "com.belnonex.xml.xbrl.versioning.processor.msg.inputFolder";

  /**
   * Message showing the title of the input URI.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INPUT_URI                    = "com.belnonex.xml.xbrl.versioning.processor.msg.inputUri";

  /**
   * Error message indicating that the input folder and the output folder are the same.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_SAME_FOLDER                  = "com.belnonex.xml.xbrl.versioning.processor.msg.sameFolder";

  /**
   * Message showing the title of the sample folder.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_SAMPLE_FOLDER                = "com.belnonex.xml.xbrl.versioning.processor.msg.sampleFolder";

  /**
   * Message showing the title of the sample URI.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_SAMPLE_URI                   = "com.belnonex.xml.xbrl.versioning.processor.msg.sampleURI";

  /**
   * Error message indicating that a versioning report file should be specified.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_SPECIFY_VER_REP              = "com.belnonex.xml.xbrl.versioning.processor.msg.specifyVerRep";

  /**
   * Message showing that the DTS updater is currently processing XBRL documents.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_PROCESSING_DOCUMENTS         = "com.belnonex.xml.xbrl.versioning.processor.msg.processingDocuments";

  /**
   * Message showing that the DTS updater is currently processing old and new XBRL documents.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_PROCESSING_DOCUMENTS_COMP    = "com.belnonex.xml.xbrl.versioning.processor.msg.processingDocumentsComp";

  /**
   * Message indicating that the resolving process for attribute declaration failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_ATTRIBUTE_DECL       = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownAttributeDecl";

  /**
   * Message indicating that the resolving process for attribute group failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_ATTRIBUTE_GROUP_DECL = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownAttributeGroupDecl";

  /**
   * Message indicating that the resolving process for group declaration failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_GROUP_DECL           = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownGroupDecl";

  /**
   * Message indicating that the resolving process for complex type failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_COMPLEX_CONTENT      = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownComplexContent";

  /**
   * Message indicating that the resolving process for simple content failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_SIMPLE_CONTENT       = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownsimpleContent";

  /**
   * Message indicating that the resolving process for simple type failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_SIMPLE_TYPEL         = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownSimpleType";

  /**
   * Message indicating that the resolving process for element declaration failed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_ELEMENT_DECL         = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownElementDecl";

  /**
   * Message indicating that the definition of arcrole type could not be resolved.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_CAN_NOT_RESOLVE_ARCROLE_TYPE = "com.belnonex.xml.xbrl.versioning.processor.msg.canNotResolveArcroleType";

  /**
   * Message indicating that the definition of role type could not be resolved.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_CAN_NOT_RESOLVE_ROLE_TYPE    = "com.belnonex.xml.xbrl.versioning.processor.msg.canNotResolveRoleType";

  /**
   * Message indicating that the linkbase has been already updated.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ALREADY_UPDATED              = "com.belnonex.xml.xbrl.versioning.processor.msg.alreadyUpdated";

  /**
   * Message indicating that no mapping target is found for the specified taxonomy component.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NO_MAPPING_TARGET            = "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget";

  /**
   * Message indicating that more than one mapping target is found for the specified taxonomy component.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ONE_TO_MANY_MAP              = "com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMap";

  /**
   * Message indicating that one of the mapping targets is an extension component.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ONE_TO_MANY_MAP_USE_EXTENSION = "com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseExtension";

  /**
   * Message indicating that the first component is mapped to the target.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ONE_TO_MANY_MAP_USE_FIRST    = "com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseFirst";

  /**
   * Message indicating that no mapping target is found and a component is created with the same name.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NO_MAPPING_TARGET_USE_SAME_NAME = "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetUseSameName";

  /**
   * Message indicating that no mapping data is available.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NO_MAPPING_RESOURCE          = "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingResource";

  /**
   * Message indicating that an unknown error has occurred during label mapping process.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_UNKNOWN_MAPPING_ERROR        = "com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError";

  /**
   * Message indicating that a definition of XLink element (role type, arcrole type, extended link, simple link) could not be copied to the new taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_XLINK_DECL    = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyXLinkDecl";

  /**
   * Message indicating that a locator could not be copied to the new taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_LOCATOR       = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLocator";

  /**
   * Message indicating that an arc could not be copied to the new taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_ARC           = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArc";

  /**
   * Message indicating that link information could not be copied to the new taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_LINK_INFO     = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLinkInfo";

  /**
   * Message indicating that an identifier was modified in order to avoid conflict with existing components.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ID_MODIFIED                  = "com.belnonex.xml.xbrl.versioning.processor.msg.idModified";

  /**
   * Message indicating that the instance conversion process has started.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INS_CONV_STARTED             = "com.belnonex.xml.xbrl.versioning.processor.msg.insConvStarted";

  /**
   * Message indicating that the instance conversion process has completed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INS_CONV_COMPLETED           = "com.belnonex.xml.xbrl.versioning.processor.msg.insConvCompleted";

  /**
   * Message concerning the taxonomy version.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_CONST_TAX_VER                = "com.belnonex.xml.xbrl.versioning.processor.msg.constTaxVer";

  /**
   * Message indicating that an error has occurred during initialization process.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INIT_CONV_PROC               = "com.belnonex.xml.xbrl.versioning.processor.msg.initConvProc";

  /**
   * Message indicating that the specified instance document is not based on the specified taxonomy schema.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INS_NOT_BASED_ON_TAX         = "com.belnonex.xml.xbrl.versioning.processor.msg.insNotBasedOnTax";

  /**
   * Message indicating that contexts are being copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_CONTEXTS             = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingContext";

  /**
   * Message indicating that units are being copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_UNITS                = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingUnits";

  /**
   * Message indicating that facts are being copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_FACTS                = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingFacts";

  /**
   * Message indicating that footnotes are being copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_FOOTNOTE_LINKS       = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingFootnoteLinks";

  /**
   * Message indicating that no appropriate context exists for the specified fact.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NO_APPROPRIATE_CONTEXT       = "com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateContext";

  /**
   * Message indicating that no appropriate unit exists for the specified fact.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NO_APPROPRIATE_UNIT          = "com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateUnit";

  /**
   * Message indicating that a fraction value was converted into a non-fraction value and precision is lost.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FRAC_TO_NON_FRAC             = "com.belnonex.xml.xbrl.versioning.processor.msg.fracToNonFrac";

  /**
   * Message indicating that a fact could not be mapped to a fact in the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INCOMPATIBLE_FACT            = "com.belnonex.xml.xbrl.versioning.processor.msg.incompatibleFact";

  /**
   * Message indicating that a tuple has invalid child element.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_INVALID_TUPLE_CHILD          = "com.belnonex.xml.xbrl.versioning.processor.msg.invalidTupleChild";

  /**
   * Message indicating that an element was mapped to an element with a different period type.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_DIFFERENT_PERIOD_TYPE        = "com.belnonex.xml.xbrl.versioning.processor.msg.differentPeriodType";

  /**
   * Message indicating that a numeric fact is mapped to a non-numeric concept.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NUMERIC_TO_NON_NUMERIC       = "com.belnonex.xml.xbrl.versioning.processor.msg.numericToNonNumeric";

  /**
   * Message indicating that a non-numeric fact is mapped to a numeric concept.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NON_NUMERIC_TO_NUMERIC       = "com.belnonex.xml.xbrl.versioning.processor.msg.nonNumericToNumeric";

  /**
   * Message indicating that a tuple is converted to an item.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_TUPLE_TO_ITEM                = "com.belnonex.xml.xbrl.versioning.processor.msg.tupleToItem";

  /**
   * Message indicating that an item is converted to a tuple.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ITEM_TO_TUPLE                = "com.belnonex.xml.xbrl.versioning.processor.msg.itemToTuple";

  /**
   * Message indicating that an item is converted to an abstract concept.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FACT_TO_ABSTRACT             = "com.belnonex.xml.xbrl.versioning.processor.msg.factToAbstract";

  /**
   * Message indicating that a fact is mapped to non-concept component.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FACT_TO_NON_CONCEPT          = "com.belnonex.xml.xbrl.versioning.processor.msg.factToNonConcept";

  /**
   * Message indicating that no mapping target is found for the specified footnote.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_NO_MAPPING_TARGET_FOR_FOOTNOTE = "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetForFootnote";

  /**
   * Message indicating that more than one mapping target is found for the specified footnote.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_MULTIPLE_MAPPING_TARGET_FOR_FOOTNOTE = "com.belnonex.xml.xbrl.versioning.processor.msg.multipleMappingTargetForFootnote";

  /**
   * Message indication that DTS conversion is started.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_DTS_CONV_STARTED             = "com.belnonex.xml.xbrl.versioning.processor.msg.dtsConvStarted";

  /**
   * Message indication that DTS conversion is completed.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_DTS_CONV_COMPLETED           = "com.belnonex.xml.xbrl.versioning.processor.msg.dtsConvCompleted";

  /**
   * Message indication that an extension taxonomy schema is copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_EXT_TAX_SCHEMA       = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxSchema";

  /**
   * Message indication that an extension taxonomy linkbase is copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_EXT_TAX_LINKBASE     = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxLinkbase";

  /**
   * Message indication that an extension taxonomy linkbase is copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_EXT_TAX_LINKBASE2    = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxLinkbase2";

  /**
   * Message indication that an relationship link is copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_REL_LINK             = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingRelLink";

  /**
   * Message indication that an relationship link is copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_REL_LINK2            = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingRelLink2";

  /**
   * Message indication that a resource link is copied to the result document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_COPYING_RES_LINK2            = "com.belnonex.xml.xbrl.versioning.processor.msg.copyingResLink2";

  /**
   * Message indication that a taxonomy schema document is handled as an extension taxonomy schema document since it is not associated with the new standard taxonomy schema document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_HANDLED_AS_EXT_TAX_SCHEMA    = "com.belnonex.xml.xbrl.versioning.processor.msg.handledAsExtTaxSchema";

  /**
   * Message indication that two or more schema documents share the same target namespace.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_SAME_TARGET_NAMESPACE        = "com.belnonex.xml.xbrl.versioning.processor.msg.sameTargetNamespace";

  /**
   * Message indication that an old standard taxonomy schema component could not be created.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_LOAD_STD_SCHEMA    = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToLoadStdSchema";

  /**
   * Message indication that an attribute declaration component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_ATTR_DECL     = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyAttrDecl";

  /**
   * Message indication that an attribute group component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_ATTR_GROUP    = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyAttrGroup";

  /**
   * Message indication that a group component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_GROUP         = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyGroup";

  /**
   * Message indication that a complex type component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_COMPLEX_TYPE  = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyComplexType";

  /**
   * Message indication that a simple type component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_SIMPLE_TYPE   = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopySimpleType";

  /**
   * Message indication that an element declaration component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_ELEM_DECL     = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyElemDecl";

  /**
   * Message indication that a standard role type definition could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_ROLE_TYPE     = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyRoleType";

  /**
   * Message indication that a standard arcrole type definition could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_ARCROLE_TYPE  = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArcroleType";

  /**
   * Message indication that an user attribute component could not be copied to the new document.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_FAILED_TO_COPY_USER_ATTR     = "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyUserAttr";

  /**
   * Message indication that a referenced schema document could not be found from the schema cache.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_SCHEMA_NOT_FOUND             = "com.belnonex.xml.xbrl.versioning.processor.msg.schemaNotFound";

  /**
   * Message indication that a referenced arcrole type could not be found.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ARCROLE_TYPE_NOT_FOUND       = "com.belnonex.xml.xbrl.versioning.processor.msg.arcroleTypeNotFound";

  /**
   * Message indication that a referenced role type could not be found.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_ROLE_TYPE_NOT_FOUND          = "com.belnonex.xml.xbrl.versioning.processor.msg.roleTypeNotFound";

  /**
   * Message indication that a value was assigned to a fact that has a non-numeric concept (should be a nil value).
   * <p>Value = {@value}</p>
   */
  public static final String MSG_CALCULATION_FOR_NON_NUMERIC_ITEM = "com.belnonex.xml.xbrl.versioning.processor.msg.calculationForNonNumericItem";

  /**
   * Message indication that a balance of a concept was changed in the new taxonomy.
   * <p>Value = {@value}</p>
   */
  public static final String MSG_BALANCE_CHANGED              = "com.belnonex.xml.xbrl.versioning.processor.msg.balanceChanged";
}
