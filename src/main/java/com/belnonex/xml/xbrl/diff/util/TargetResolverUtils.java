package com.belnonex.xml.xbrl.diff.util;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A static-only registry built at class load. It maps names from DiffUtils.getName to DiffInfo
 * classes found on the classpath, and maps the most derived of those classes to the method names
 * to examine on them. First use scans the classpath and initializes every matched class, so it can
 * be slow and its failures surface as class-initialization errors.
 */
public abstract class TargetResolverUtils
{

   /**
    * Scan order, with each package before its .impl package. Since registration keeps the first
    * class under a name, this order decides which class keeps a name that DiffUtils.getName
    * returns for two classes.
    */
   public static final String[] PACKAGE_NAMES =
   {"com.belnonex.xml.xbrl.diff.common",
    "com.belnonex.xml.xbrl.diff.common.impl",
    "com.belnonex.xml.xbrl.diff.instance",
    "com.belnonex.xml.xbrl.diff.instance.impl",
    "com.belnonex.xml.xbrl.diff.taxonomy",
    "com.belnonex.xml.xbrl.diff.taxonomy.impl",
    "com.belnonex.xml.xbrl.diff.dimension.common",
    "com.belnonex.xml.xbrl.diff.dimension.common.impl",
    "com.belnonex.xml.xbrl.diff.dimension.instance",
    "com.belnonex.xml.xbrl.diff.dimension.instance.impl",
    "com.belnonex.xml.xbrl.diff.dimension.taxonomy",
    "com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl",
    "com.belnonex.xml.xbrl.diff.user",
    "com.belnonex.xml.xbrl.diff.user.impl"};

   /**
    * Each row is a class followed by the method names to examine on it. Names may carry a
    * parenthesized index, such as "getLinkbaseDiffInfoList(3)", and are kept as plain strings.
    * Each class is looked up once through classForName and cached in its static field below. This
    * array is built before the try in the static block, so a missing class is not caught there and
    * initialization of TargetResolverUtils fails as a whole.
    */
   private static final Object[][] TARGET_METHODS =
   {
    {TargetResolverUtils.arcDiffInfoClass != null ? TargetResolverUtils.arcDiffInfoClass : (TargetResolverUtils.arcDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ArcDiffInfo")),
     "isArcroleModified",
     "isActuateModified",
     "isShowModified",
     "isTitleModified",
     "isUseModified",
     "isPriorityModified",
     "isOrderModified",
     "isPreferredLabelModified",
     "isWeightModified",
     "getTitleDiffInfoList",
     "getUserAttrDiffInfoList"},
    {TargetResolverUtils.arcroleRefDiffInfoClass != null ? TargetResolverUtils.arcroleRefDiffInfoClass : (TargetResolverUtils.arcroleRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo")),
     "isArcroleURIModified",
     "isHrefModified"},
    {TargetResolverUtils.documentationDiffInfoClass != null ? TargetResolverUtils.documentationDiffInfoClass : (TargetResolverUtils.documentationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo")),
     "isLanguageModified",
     "isValueModified",
     "getUserAttrDiffInfoList"},
    {TargetResolverUtils.dTSPartModelDiffInfoClass != null ? TargetResolverUtils.dTSPartModelDiffInfoClass : (TargetResolverUtils.dTSPartModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo")),
     "getSimpleLinkPropsDiffInfo"},
    {TargetResolverUtils.isolatedLinkInformationDiffInfoClass != null ? TargetResolverUtils.isolatedLinkInformationDiffInfoClass : (TargetResolverUtils.isolatedLinkInformationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo")),
     "getLocatorDiffInfo",
     "getAnchorDiffInfo"},
    {TargetResolverUtils.linkModelDiffInfoClass != null ? TargetResolverUtils.linkModelDiffInfoClass : (TargetResolverUtils.linkModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo")),
     "getSrcLocatorDiffInfo",
     "getDestLocatorDiffInfo",
     "getArcDiffInfo"},
    {TargetResolverUtils.locatorDiffInfoClass != null ? TargetResolverUtils.locatorDiffInfoClass : (TargetResolverUtils.locatorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo")),
     "isIdModified",
     "isTitleModified",
     "isRoleModified",
     "isLabelModified",
     "getTitleDiffInfoList"},
    {TargetResolverUtils.namespaceDeclarationDiffInfoClass != null ? TargetResolverUtils.namespaceDeclarationDiffInfoClass : (TargetResolverUtils.namespaceDeclarationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo")),
     "isPrefixModified",
     "isNamespaceURIModified"},
    {TargetResolverUtils.relationLinkModelDiffInfoClass != null ? TargetResolverUtils.relationLinkModelDiffInfoClass : (TargetResolverUtils.relationLinkModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo")),
     "isPositionModified"},
    {TargetResolverUtils.resourceAnchorDiffInfoClass != null ? TargetResolverUtils.resourceAnchorDiffInfoClass : (TargetResolverUtils.resourceAnchorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo")),
     "getResourceDiffInfo"},
    {TargetResolverUtils.resourceDiffInfoClass != null ? TargetResolverUtils.resourceDiffInfoClass : (TargetResolverUtils.resourceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo")),
     "isLanguageModified"},
    {TargetResolverUtils.resourceLinkModelDiffInfoClass != null ? TargetResolverUtils.resourceLinkModelDiffInfoClass : (TargetResolverUtils.resourceLinkModelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo")),
     "getResourceDiffInfo"},
    {TargetResolverUtils.roleRefDiffInfoClass != null ? TargetResolverUtils.roleRefDiffInfoClass : (TargetResolverUtils.roleRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo")),
     "isRoleURIModified",
     "isHrefModified"},
    {TargetResolverUtils.simpleLinkPropsDiffInfoClass != null ? TargetResolverUtils.simpleLinkPropsDiffInfoClass : (TargetResolverUtils.simpleLinkPropsDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo")),
     "isLanguageModified",
     "isTitleModified",
     "isRoleModified",
     "isArcroleModified",
     "isShowModified",
     "isActuateModified",
     "isFragmentIdentifierModified"},
    {TargetResolverUtils.titleDiffInfoClass != null ? TargetResolverUtils.titleDiffInfoClass : (TargetResolverUtils.titleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.TitleDiffInfo")),
     "isNameModified",
     "isLanguageModified",
     "isValueModified"},
    {TargetResolverUtils.userAttrDiffInfoClass != null ? TargetResolverUtils.userAttrDiffInfoClass : (TargetResolverUtils.userAttrDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo")),
     "isNameModified",
     "isValueModified"},
    {TargetResolverUtils.xBRLDocumentDiffInfoClass != null ? TargetResolverUtils.xBRLDocumentDiffInfoClass : (TargetResolverUtils.xBRLDocumentDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo")),
     "isSystemIdModified",
     "isSchemaLocationModified",
     "isBaseURIModified",
     "isIdModified",
     "isLanguageModified",
     "getArcroleRefDiffInfoList",
     "getRoleRefDiffInfoList",
     "getNamespaceDeclarationDiffInfoList",
     "getXLinkDeclDiffInfoList"},
    {TargetResolverUtils.xBRLRootDiffInfoClass != null ? TargetResolverUtils.xBRLRootDiffInfoClass : (TargetResolverUtils.xBRLRootDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo"))},
    {TargetResolverUtils.xLinkDeclDiffInfoClass != null ? TargetResolverUtils.xLinkDeclDiffInfoClass : (TargetResolverUtils.xLinkDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo")),
     "isIdModified",
     "isLanguageModified",
     "isRoleModified",
     "isTitleModified",
     "getTitleDiffInfoList",
     "getDocumentationDiffInfoList",
     "getLinkModelDiffInfoList",
     "getIsolatedLinkInformationDiffInfoList"},
    {TargetResolverUtils.contextDiffInfoClass != null ? TargetResolverUtils.contextDiffInfoClass : (TargetResolverUtils.contextDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo")),
     "isIdModified",
     "getEntityDiffInfo",
     "getPeriodDiffInfo",
     "getScenarioDiffInfo"},
    {TargetResolverUtils.contextEntityDiffInfoClass != null ? TargetResolverUtils.contextEntityDiffInfoClass : (TargetResolverUtils.contextEntityDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo")),
     "getIdentifierDiffInfo",
     "getSegmentDiffInfo"},
    {TargetResolverUtils.footnoteDiffInfoClass != null ? TargetResolverUtils.footnoteDiffInfoClass : (TargetResolverUtils.footnoteDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo")),
     "isValueModified"},
    {TargetResolverUtils.identifierDiffInfoClass != null ? TargetResolverUtils.identifierDiffInfoClass : (TargetResolverUtils.identifierDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo")),
     "isSchemeModified",
     "isValueModified"},
    {TargetResolverUtils.instanceDiffInfoClass != null ? TargetResolverUtils.instanceDiffInfoClass : (TargetResolverUtils.instanceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo")),
     "getContextDiffInfoList",
     "getUnitDiffInfoList",
     "getChildDiffInfoList",
     "getLinkModelDiffInfoList(6)"},
    {TargetResolverUtils.instanceElementDiffInfoClass != null ? TargetResolverUtils.instanceElementDiffInfoClass : (TargetResolverUtils.instanceElementDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo"))},
    {TargetResolverUtils.itemDiffInfoClass != null ? TargetResolverUtils.itemDiffInfoClass : (TargetResolverUtils.itemDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo")),
     "isContextRefModified",
     "isValueModified"},
    {TargetResolverUtils.measureDiffInfoClass != null ? TargetResolverUtils.measureDiffInfoClass : (TargetResolverUtils.measureDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo")),
     "isValueModified"},
    {TargetResolverUtils.nonNumericItemDiffInfoClass != null ? TargetResolverUtils.nonNumericItemDiffInfoClass : (TargetResolverUtils.nonNumericItemDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo")),
     "isLanguageModified"},
    {TargetResolverUtils.numericItemDiffInfoClass != null ? TargetResolverUtils.numericItemDiffInfoClass : (TargetResolverUtils.numericItemDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo")),
     "isDenominatorModified",
     "isNumeratorModified",
     "isUnitRefModified",
     "getCalculatedValueDiffInfo",
     "isDecimalsModified",
     "isPrecisionModified"},
    {TargetResolverUtils.numericValueDiffInfoClass != null ? TargetResolverUtils.numericValueDiffInfoClass : (TargetResolverUtils.numericValueDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo")),
     "isDecimalsModified",
     "isPrecisionModified",
     "isValueModified"},
    {TargetResolverUtils.periodDiffInfoClass != null ? TargetResolverUtils.periodDiffInfoClass : (TargetResolverUtils.periodDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo")),
     "isDateModified",
     "isStartDateModified",
     "isEndDateModified",
     "isPeriodTypeModified"},
    {TargetResolverUtils.scenarioDiffInfoClass != null ? TargetResolverUtils.scenarioDiffInfoClass : (TargetResolverUtils.scenarioDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo")),
     "isValueModified"},
    {TargetResolverUtils.segmentDiffInfoClass != null ? TargetResolverUtils.segmentDiffInfoClass : (TargetResolverUtils.segmentDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo")),
     "isValueModified"},
    {TargetResolverUtils.tupleDiffInfoClass != null ? TargetResolverUtils.tupleDiffInfoClass : (TargetResolverUtils.tupleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo")),
     "getChildDiffInfoList"},
    {TargetResolverUtils.unitDiffInfoClass != null ? TargetResolverUtils.unitDiffInfoClass : (TargetResolverUtils.unitDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo")),
     "isIdModified",
     "isUnitTypeModified",
     "getMeasureDiffInfoList",
     "getNumeratorMeasureDiffInfoList",
     "getDenominatorMeasureDiffInfoList"},
    {TargetResolverUtils.userElementDiffInfoClass != null ? TargetResolverUtils.userElementDiffInfoClass : (TargetResolverUtils.userElementDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo")),
     "isIdModified",
     "isNameModified",
     "isNilModified",
     "getUserAttrDiffInfoList"},
    {TargetResolverUtils.anyAttrDiffInfoClass != null ? TargetResolverUtils.anyAttrDiffInfoClass : (TargetResolverUtils.anyAttrDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo")),
     "isNamespaceModified",
     "isProcessContentsModified"},
    {TargetResolverUtils.anyDiffInfoClass != null ? TargetResolverUtils.anyDiffInfoClass : (TargetResolverUtils.anyDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo")),
     "isNamespaceModified",
     "isProcessContentsModified"},
    {TargetResolverUtils.arcroleTypeDiffInfoClass != null ? TargetResolverUtils.arcroleTypeDiffInfoClass : (TargetResolverUtils.arcroleTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo")),
     "isArcroleURIModified",
     "isCyclesAllowedModified",
     "isIdModified",
     "isDefinitionModified",
     "getUsedOnDiffInfoList"},
    {TargetResolverUtils.attrDeclDiffInfoClass != null ? TargetResolverUtils.attrDeclDiffInfoClass : (TargetResolverUtils.attrDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo")),
     "isDefaultModified",
     "isFixedModified",
     "isFormModified",
     "isNameModified",
     "isIdModified",
     "isRefModified",
     "isTypeModified",
     "isUseModified",
     "getSimpleTypeDiffInfo"},
    {TargetResolverUtils.attrGroupDeclDiffInfoClass != null ? TargetResolverUtils.attrGroupDeclDiffInfoClass : (TargetResolverUtils.attrGroupDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo")),
     "isNameModified",
     "getAttrDeclDiffInfoList",
     "getAttrGroupRefDiffInfoList",
     "getAnyAttrDiffInfo"},
    {TargetResolverUtils.attrGroupRefDiffInfoClass != null ? TargetResolverUtils.attrGroupRefDiffInfoClass : (TargetResolverUtils.attrGroupRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo")),
     "isAttrGroupDeclModified"},
    {TargetResolverUtils.calculationLinkModelDiffInfoImplClass != null ? TargetResolverUtils.calculationLinkModelDiffInfoImplClass : (TargetResolverUtils.calculationLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.CalculationLinkModelDiffInfoImpl")),
     "isSystemIdModified"},
    {TargetResolverUtils.complexContentDiffInfoImplClass != null ? TargetResolverUtils.complexContentDiffInfoImplClass : (TargetResolverUtils.complexContentDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.ComplexContentDiffInfoImpl")),
     "getGroupRefDiffInfo",
     "getModelGroupDiffInfo"},
    {TargetResolverUtils.contentTypeDiffInfoClass != null ? TargetResolverUtils.contentTypeDiffInfoClass : (TargetResolverUtils.contentTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo")),
     "getAttrDeclDiffInfoList",
     "getAttrGroupRefDiffInfoList",
     "getAnyAttrDiffInfo",
     "isExtensionModified",
     "isContentTypeModified"},
    {TargetResolverUtils.definitionLinkModelDiffInfoImplClass != null ? TargetResolverUtils.definitionLinkModelDiffInfoImplClass : (TargetResolverUtils.definitionLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.DefinitionLinkModelDiffInfoImpl")),
     "isSystemIdModified"},
    {TargetResolverUtils.derivedTypeDiffInfoClass != null ? TargetResolverUtils.derivedTypeDiffInfoClass : (TargetResolverUtils.derivedTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo")),
     "isNameModified",
     "isBaseModified",
     "getUserAttrDiffInfoList"},
    {TargetResolverUtils.elementDeclDiffInfoClass != null ? TargetResolverUtils.elementDeclDiffInfoClass : (TargetResolverUtils.elementDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo")),
     "isNameModified",
     "isIdModified",
     "isTypeModified",
     "isSubstitutionGroupModified",
     "isAbstractModified",
     "isBalanceModified",
     "isNillableModified",
     "isPeriodTypeModified",
     "isBlockModified",
     "isDefaultModified",
     "isFinalModified",
     "isFixedModified",
     "isFormModified",
     "isSystemIdModified",
     "getSimpleTypeDiffInfo",
     "getContentTypeDiffInfo",
     "getUserAttrDiffInfoList",
     "getDocumentationDiffInfoList"},
    {TargetResolverUtils.elementRefDiffInfoClass != null ? TargetResolverUtils.elementRefDiffInfoClass : (TargetResolverUtils.elementRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo")),
     "isElementDeclModified"},
    {TargetResolverUtils.facetDiffInfoClass != null ? TargetResolverUtils.facetDiffInfoClass : (TargetResolverUtils.facetDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo")),
     "isValueModified",
     "isFixedModified",
     "isIdModified"},
    {TargetResolverUtils.groupDeclDiffInfoClass != null ? TargetResolverUtils.groupDeclDiffInfoClass : (TargetResolverUtils.groupDeclDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo")),
     "isNameModified",
     "getModelGroupDiffInfo"},
    {TargetResolverUtils.groupRefDiffInfoClass != null ? TargetResolverUtils.groupRefDiffInfoClass : (TargetResolverUtils.groupRefDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo")),
     "isGroupDeclModified"},
    {TargetResolverUtils.labelDiffInfoClass != null ? TargetResolverUtils.labelDiffInfoClass : (TargetResolverUtils.labelDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo")),
     "isValueModified"},
    {TargetResolverUtils.labelLinkModelDiffInfoImplClass != null ? TargetResolverUtils.labelLinkModelDiffInfoImplClass : (TargetResolverUtils.labelLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelLinkModelDiffInfoImpl")),
     "isSystemIdModified"},
    {TargetResolverUtils.linkbaseDiffInfoClass != null ? TargetResolverUtils.linkbaseDiffInfoClass : (TargetResolverUtils.linkbaseDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo")),
     "getDocumentationDiffInfoList"},
    {TargetResolverUtils.modelGroupDiffInfoClass != null ? TargetResolverUtils.modelGroupDiffInfoClass : (TargetResolverUtils.modelGroupDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo")),
     "getParticleDiffInfoList"},
    {TargetResolverUtils.partDiffInfoClass != null ? TargetResolverUtils.partDiffInfoClass : (TargetResolverUtils.partDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo")),
     "isNameModified",
     "isValueModified"},
    {TargetResolverUtils.particleDiffInfoClass != null ? TargetResolverUtils.particleDiffInfoClass : (TargetResolverUtils.particleDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo")),
     "isMinOccursModified",
     "isMaxOccursModified",
     "isParticleTypeModified"},
    {TargetResolverUtils.presentationLinkModelDiffInfoImplClass != null ? TargetResolverUtils.presentationLinkModelDiffInfoImplClass : (TargetResolverUtils.presentationLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.PresentationLinkModelDiffInfoImpl")),
     "isSystemIdModified"},
    {TargetResolverUtils.referenceDiffInfoClass != null ? TargetResolverUtils.referenceDiffInfoClass : (TargetResolverUtils.referenceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo")),
     "getPartDiffInfoList"},
    {TargetResolverUtils.referenceLinkModelDiffInfoImplClass != null ? TargetResolverUtils.referenceLinkModelDiffInfoImplClass : (TargetResolverUtils.referenceLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceLinkModelDiffInfoImpl")),
     "isSystemIdModified"},
    {TargetResolverUtils.roleTypeDiffInfoClass != null ? TargetResolverUtils.roleTypeDiffInfoClass : (TargetResolverUtils.roleTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo")),
     "isRoleURIModified",
     "isIdModified",
     "isDefinitionModified",
     "getUsedOnDiffInfoList"},
    {TargetResolverUtils.simpleContentDiffInfoImplClass != null ? TargetResolverUtils.simpleContentDiffInfoImplClass : (TargetResolverUtils.simpleContentDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.impl.SimpleContentDiffInfoImpl")),
     "getSimpleTypeDiffInfo",
     "getFacetDiffInfoList"},
    {TargetResolverUtils.simpleTypeDiffInfoClass != null ? TargetResolverUtils.simpleTypeDiffInfoClass : (TargetResolverUtils.simpleTypeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo")),
     "getSimpleTypeDiffInfo",
     "getFacetDiffInfoList"},
    {TargetResolverUtils.taxonomySetDiffInfoClass != null ? TargetResolverUtils.taxonomySetDiffInfoClass : (TargetResolverUtils.taxonomySetDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo")),
     "getDTSPartModelDiffInfoList",
     "getXMLSchemaDiffInfoList",
     "getLinkbaseDiffInfoList(0)",
     "getLinkbaseDiffInfoList(1)",
     "getLinkbaseDiffInfoList(2)",
     "getLinkbaseDiffInfoList(3)",
     "getLinkbaseDiffInfoList(4)",
     "getLinkbaseDiffInfoList(5)",
     "getLinkModelDiffInfoList(0)",
     "getLinkModelDiffInfoList(1)",
     "getLinkModelDiffInfoList(2)",
     "getLinkModelDiffInfoList(3)",
     "getLinkModelDiffInfoList(4)",
     "getLinkModelDiffInfoList(5)"},
    {TargetResolverUtils.usedOnDiffInfoClass != null ? TargetResolverUtils.usedOnDiffInfoClass : (TargetResolverUtils.usedOnDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo")),
     "isValueModified"},
    {TargetResolverUtils.xMLSchemaDiffInfoClass != null ? TargetResolverUtils.xMLSchemaDiffInfoClass : (TargetResolverUtils.xMLSchemaDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo")),
     "isTargetNamespaceModified",
     "getElementDeclDiffInfoList",
     "getAttrDeclDiffInfoList",
     "getGroupDeclDiffInfoList",
     "getAttrGroupDeclDiffInfoList",
     "getContentTypeDiffInfoList",
     "getSimpleTypeDiffInfoList",
     "getRoleTypeDiffInfoList",
     "getArcroleTypeDiffInfoList",
     "getUserAttrDiffInfoList",
     "isAttributeFormDefaultModified",
     "isBlockDefaultModified",
     "isElementFormDefaultModified",
     "isFinalDefaultModified",
     "isVersionModified"},
    {TargetResolverUtils.xSDocumentationDiffInfoClass != null ? TargetResolverUtils.xSDocumentationDiffInfoClass : (TargetResolverUtils.xSDocumentationDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo")),
     "isLanguageModified",
     "isSourceModified",
     "isValueModified"},
    {TargetResolverUtils.dimensionalTaxonomyDiffInfoClass != null ? TargetResolverUtils.dimensionalTaxonomyDiffInfoClass : (TargetResolverUtils.dimensionalTaxonomyDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo")),
     "getHasHypercubeRelationshipDiffInfoList",
     "getHypercubeDimensionRelationshipDiffInfoList",
     "getDimensionDomainRelationshipDiffInfoList",
     "getDimensionDefaultRelationshipDiffInfoList",
     "getDomainMemberRelationshipDiffInfoList"},
    {TargetResolverUtils.dimensionDefaultRelationshipDiffInfoClass != null ? TargetResolverUtils.dimensionDefaultRelationshipDiffInfoClass : (TargetResolverUtils.dimensionDefaultRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo")),
     "isDefaultDomainMemberDeclModified"},
    {TargetResolverUtils.dimensionDomainRelationshipDiffInfoClass != null ? TargetResolverUtils.dimensionDomainRelationshipDiffInfoClass : (TargetResolverUtils.dimensionDomainRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo")),
     "isTargetRoleModified",
     "isUsableModified"},
    {TargetResolverUtils.dimensionRelationshipDiffInfoClass != null ? TargetResolverUtils.dimensionRelationshipDiffInfoClass : (TargetResolverUtils.dimensionRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo")),
     "isUserAttrListModified",
     "isArcroleModified",
     "isXLinkRoleModified"},
    {TargetResolverUtils.domainMemberRelationshipDiffInfoClass != null ? TargetResolverUtils.domainMemberRelationshipDiffInfoClass : (TargetResolverUtils.domainMemberRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo")),
     "isTargetRoleModified",
     "isUsableModified"},
    {TargetResolverUtils.hasHypercubeRelationshipDiffInfoClass != null ? TargetResolverUtils.hasHypercubeRelationshipDiffInfoClass : (TargetResolverUtils.hasHypercubeRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo")),
     "isContextElementTypeModified",
     "isTargetRoleModified",
     "isTypeModified",
     "isClosedModified"},
    {TargetResolverUtils.hypercubeDimensionRelationshipDiffInfoClass != null ? TargetResolverUtils.hypercubeDimensionRelationshipDiffInfoClass : (TargetResolverUtils.hypercubeDimensionRelationshipDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo")),
     "isTargetRoleModified",
     "isTypeModified",
     "isDomainElementDeclModified"},
    {TargetResolverUtils.unresolvedAnchorDiffInfoClass != null ? TargetResolverUtils.unresolvedAnchorDiffInfoClass : (TargetResolverUtils.unresolvedAnchorDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo")),
     "isSystemIdModified",
     "isFragmentIdentifierModified"},
    {TargetResolverUtils.userNodeDiffInfoClass != null ? TargetResolverUtils.userNodeDiffInfoClass : (TargetResolverUtils.userNodeDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo")),
     "isSystemIdModified",
     "isFragmentIdentifierModified"},
    {TargetResolverUtils.userRelationLinkModelDiffInfoImplClass != null ? TargetResolverUtils.userRelationLinkModelDiffInfoImplClass : (TargetResolverUtils.userRelationLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.user.impl.UserRelationLinkModelDiffInfoImpl")),
     "isSystemIdModified",
     "getParentAnchorDiffInfo",
     "getChildAnchorDiffInfo"},
    {TargetResolverUtils.userResourceDiffInfoClass != null ? TargetResolverUtils.userResourceDiffInfoClass : (TargetResolverUtils.userResourceDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo")),
     "isNameModified",
     "isBaseURIModified",
     "isValueModified"},
    {TargetResolverUtils.userResourceLinkModelDiffInfoImplClass != null ? TargetResolverUtils.userResourceLinkModelDiffInfoImplClass : (TargetResolverUtils.userResourceLinkModelDiffInfoImplClass = classForName("com.belnonex.xml.xbrl.diff.user.impl.UserResourceLinkModelDiffInfoImpl")),
     "isSystemIdModified"}
   };

   /**
    * Insertion order is kept, so getTargetClasses follows scan order. This map must exist before
    * the block at 383 runs.
    */
   private static final Map TARGET_METHOD_MAP;
   static
   {
      TARGET_METHOD_MAP = new LinkedHashMap();
   }

   /**
    * Insertion order is kept, so getAllClassNames returns names in registration order.
    */
   private static final Map NAME_TO_CLASS_MAP;
   static
   {
      NAME_TO_CLASS_MAP = new LinkedHashMap();
   }

   /**
    * This block runs after TARGET_METHODS and both maps exist, because static initializers run in
    * textual order; placed above 377, regist would hit a null map. It runs once, under the JVM's
    * class-initialization lock, so both maps are complete before any thread can call the getters.
    */
   static
   {
      try
      {
         // Scanning goes through the loader of DiffInfo, while TARGET_METHODS classes are resolved
         // through this class's own loader by one-argument Class.forName. If the two loaders
         // differ, the check at 425 never matches and no class gets any target methods.
         Class sampleClass = TargetResolverUtils.diffInfoClass != null ? TargetResolverUtils.diffInfoClass : (TargetResolverUtils.diffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.DiffInfo"));
         ClassLoader classLoader = sampleClass.getClassLoader();
         // A null loader means DiffInfo came from the bootstrap loader. Nothing is scanned and
         // both maps stay empty, so getAllClassNames and getTargetClasses return nothing.
         if (classLoader != null)
         {
            // 全ての関連パッケージ
            for (int i = 0; i < PACKAGE_NAMES.length; i++)
            {
               String packageName = PACKAGE_NAMES[i];
               // パッケージのURL
               Enumeration urls = classLoader.getResources(packageName.replace('.', '/'));
               while (urls.hasMoreElements())
               {
                  URL url = (URL)urls.nextElement();
                  // ファイル
                  if ("file".equals(url.getProtocol()))
                  {
                     regist(new File(url.toURI()), packageName, classLoader);
                  }
                  // JAR
                  else if ("jar".equals(url.getProtocol()))
                  {
                     regist(((JarURLConnection)url.openConnection()).getJarFile(), packageName, classLoader);
                  }
               }
            }
         }
      }
      catch (Throwable t)
      {
         // Any failure, such as an IOException from getResources or from opening a JAR, only
         // prints and ends the scan at that point. Classes registered so far stay, and the
         // target-method pass below still runs on them.
         t.printStackTrace();
      }
      // クラスごとにターゲットメソッドをセット
      for (Iterator i = getAllClassNames(); i.hasNext(); )
      {
         Class cls = getClass((String)i.next());
         for (int j = 0; j < TARGET_METHODS.length; j++)
         {
            Object[] objs = TARGET_METHODS[j];
            // A row applies when its class is the registered class or one of its supertypes. A
            // class implementing several listed types therefore collects names from all of them,
            // in TARGET_METHODS order, starting after index 0, which holds the class. A name such
            // as "isTitleModified" coming from two rows is kept once. A row holding only a class
            // adds no names, but it still makes the class a key with an empty list.
            if (((Class)objs[0]).isAssignableFrom(cls))
            {
               List list = (List)TARGET_METHOD_MAP.get(cls);
               if (list == null)
               {
                  list = new ArrayList();
                  TARGET_METHOD_MAP.put(cls, list);
               }
               for (int k = 1; k < objs.length; k++)
               {
                  String s = (String)objs[k];
                  if (!list.contains(s))
                  {
                     list.add(s);
                  }
               }
            }
         }
      }
      // 他のエントリのスーパータイプとなるクラスのエントリを削除
      Set superEntries = new HashSet();
      // Marking first and removing afterwards avoids changing the key set while it is being
      // iterated, which would throw ConcurrentModificationException.
      for (Iterator iter = TARGET_METHOD_MAP.keySet().iterator(); iter.hasNext(); )
      {
         Class cls = (Class)iter.next();
         for (Iterator childIter = TARGET_METHOD_MAP.keySet().iterator(); childIter.hasNext(); )
         {
            Class childClass = (Class)childIter.next();
            if (childClass != cls && cls.isAssignableFrom(childClass))
            {
               superEntries.add(cls);
               break;
            }
         }
      }
      for (Iterator iter = superEntries.iterator(); iter.hasNext(); )
      {
         TARGET_METHOD_MAP.remove(iter.next());
      }
   }

   @SuppressWarnings("unchecked")
   private static void regist(File dir, String packageName, ClassLoader loader)
   {
      // listFiles returns null when the path is not a readable directory, and then nothing is
      // registered. Only direct children are examined; subpackages are reached only through their
      // own PACKAGE_NAMES entry.
      File[] files = dir.listFiles();
      if (files != null)
      {
         for (int i = 0; i < files.length; i++)
         {
            String fileName = files[i].getName();
            if (fileName != null && fileName.toLowerCase().endsWith(".class"))
            {
               // ".class" is six characters, so "X.class" in package
               // "com.belnonex.xml.xbrl.diff.user" gives "com.belnonex.xml.xbrl.diff.user.X".
               String className = packageName + "." + fileName.substring(0, fileName.length() - ".class".length());
               if (DiffUtils.isDiffInfo(className))
               {
                  try
                  {
                     // Passing true runs each matched class's static initializers during this
                     // class's own initialization.
                     Class cls = Class.forName(className, true, loader);
                     String name = DiffUtils.getName(cls);
                     // Null or empty names are not registered. The first class registered under a
                     // name keeps it, and later classes with the same name are dropped without
                     // notice. The order is PACKAGE_NAMES order, then directory listing order,
                     // which File.listFiles does not define.
                     if (name != null && name.length() > 0 && !NAME_TO_CLASS_MAP.containsKey(name))
                     {
                        NAME_TO_CLASS_MAP.put(name, cls);
                     }
                  }
                  catch (ClassNotFoundException e)
                  {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
   }

   @SuppressWarnings("unchecked")
   private static void regist(JarFile jarFile, String packageName, ClassLoader loader)
   {
      String prefix = packageName.replace('.', '/');
      for (Enumeration i = jarFile.entries(); i.hasMoreElements(); )
      {
         String name = ((JarEntry)i.nextElement()).getName();
         // The prefix has no trailing slash, so this also accepts entries of subpackages and of
         // sibling packages sharing the prefix. The scan for "...diff.common" therefore also takes
         // the "...diff.common.impl" classes. When that package is scanned later, their names are
         // already present and they are skipped. Unlike the directory scan, this one is not
         // limited to direct children.
         if (name.startsWith(prefix) && name.toLowerCase().endsWith(".class"))
         {
            // The entry path becomes a class name: "com/belnonex/xml/xbrl/diff/common/X.class"
            // gives "com.belnonex.xml.xbrl.diff.common.X".
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            if (DiffUtils.isDiffInfo(className))
            {
               try
               {
                  Class cls = Class.forName(className, true, loader);
                  String name1 = DiffUtils.getName(cls);
                  // Same first-wins rule as in the directory scan; JAR entry order decides among
                  // classes found in one JAR.
                  if (name1 != null && name1.length() > 0 && !NAME_TO_CLASS_MAP.containsKey(name1))
                  {
                     NAME_TO_CLASS_MAP.put(name1, cls);
                  }
               }
               catch (ClassNotFoundException e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * This is an iterator over the live key set; its remove() would unregister the name from the
    * map.
    */
   public static final Iterator getAllClassNames()
   {
      return NAME_TO_CLASS_MAP.keySet().iterator();
   }

   /**
    * Returns null for an unknown name.
    */
   public static final Class getClass(String name)
   {
      return (Class)NAME_TO_CLASS_MAP.get(name);
   }

   public static final Iterator getTargetClasses()
   {
      return TARGET_METHOD_MAP.keySet().iterator();
   }

   /**
    * A new array is returned on each call, so callers may change it. The result is empty for null,
    * for classes never matched, and for classes dropped as supertypes of another key.
    */
   public static final String[] getTargetMethodNames(Class cls)
   {
      List list = (List)TARGET_METHOD_MAP.get(cls);
      if (list != null)
      {
         String[] a = new String[list.size()];
         list.toArray(a);
         return a;
      }
      else
      {
         return new String[0];
      }
   }

   /**
    * The labels are the TaxonomySetDiffInfo row's names with "get" and "DiffInfoList" removed, so
    * "getLinkModelDiffInfoList(4)" gives "LinkModel(4)". This set is created after the main static
    * block, which never reads it.
    */
   private static final Set INS_TO_TAX_DEL_SET;
   static
   {
      INS_TO_TAX_DEL_SET = new HashSet();
      INS_TO_TAX_DEL_SET.add("DTSPartModel");
      INS_TO_TAX_DEL_SET.add("XMLSchema");
      INS_TO_TAX_DEL_SET.add("Linkbase(0)");
      INS_TO_TAX_DEL_SET.add("Linkbase(1)");
      INS_TO_TAX_DEL_SET.add("Linkbase(2)");
      INS_TO_TAX_DEL_SET.add("Linkbase(3)");
      INS_TO_TAX_DEL_SET.add("Linkbase(4)");
      INS_TO_TAX_DEL_SET.add("Linkbase(5)");
      INS_TO_TAX_DEL_SET.add("LinkModel(0)");
      INS_TO_TAX_DEL_SET.add("LinkModel(1)");
      INS_TO_TAX_DEL_SET.add("LinkModel(2)");
      INS_TO_TAX_DEL_SET.add("LinkModel(3)");
      INS_TO_TAX_DEL_SET.add("LinkModel(4)");
      INS_TO_TAX_DEL_SET.add("LinkModel(5)");
   }

   /**
    * Returns "TaxonomySet" only when mainModel is exactly "Instance" and childRawLabel is in
    * INS_TO_TAX_DEL_SET; otherwise mainModel itself, null included. For example, ("Instance",
    * "Linkbase(2)") gives "TaxonomySet", and ("Instance", "LinkModel(6)") gives "Instance".
    */
   public static final String getDelegatedClassRawLabel(String mainModel, String childRawLabel)
   {
      if (mainModel != null && childRawLabel != null && "Instance".equals(mainModel) && INS_TO_TAX_DEL_SET.contains(childRawLabel))
      {
         return "TaxonomySet";
      }
      else
      {
         return mainModel;
      }
   }

   /**
    * Resolves through the loader of TargetResolverUtils. ClassNotFoundException becomes
    * NoClassDefFoundError, which is an Error, so during static initialization it leaves unchanged;
    * later uses of TargetResolverUtils then fail with NoClassDefFoundError.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * These fields are assigned while TARGET_METHODS is built. They must stay without initializers:
    * static initializers run in textual order, so an initializer here would run afterwards and
    * reset them to null.
    */
   static Class arcDiffInfoClass;
   static Class arcroleRefDiffInfoClass;
   static Class documentationDiffInfoClass;
   static Class dTSPartModelDiffInfoClass;
   static Class isolatedLinkInformationDiffInfoClass;
   static Class linkModelDiffInfoClass;
   static Class locatorDiffInfoClass;
   static Class namespaceDeclarationDiffInfoClass;
   static Class relationLinkModelDiffInfoClass;
   static Class resourceAnchorDiffInfoClass;
   static Class resourceDiffInfoClass;
   static Class resourceLinkModelDiffInfoClass;
   static Class roleRefDiffInfoClass;
   static Class simpleLinkPropsDiffInfoClass;
   static Class titleDiffInfoClass;
   static Class userAttrDiffInfoClass;
   static Class xBRLDocumentDiffInfoClass;
   static Class xBRLRootDiffInfoClass;
   static Class xLinkDeclDiffInfoClass;
   static Class contextDiffInfoClass;
   static Class contextEntityDiffInfoClass;
   static Class footnoteDiffInfoClass;
   static Class identifierDiffInfoClass;
   static Class instanceDiffInfoClass;
   static Class instanceElementDiffInfoClass;
   static Class itemDiffInfoClass;
   static Class measureDiffInfoClass;
   static Class nonNumericItemDiffInfoClass;
   static Class numericItemDiffInfoClass;
   static Class numericValueDiffInfoClass;
   static Class periodDiffInfoClass;
   static Class scenarioDiffInfoClass;
   static Class segmentDiffInfoClass;
   static Class tupleDiffInfoClass;
   static Class unitDiffInfoClass;
   static Class userElementDiffInfoClass;
   static Class anyAttrDiffInfoClass;
   static Class anyDiffInfoClass;
   static Class arcroleTypeDiffInfoClass;
   static Class attrDeclDiffInfoClass;
   static Class attrGroupDeclDiffInfoClass;
   static Class attrGroupRefDiffInfoClass;
   static Class calculationLinkModelDiffInfoImplClass;
   static Class complexContentDiffInfoImplClass;
   static Class contentTypeDiffInfoClass;
   static Class definitionLinkModelDiffInfoImplClass;
   static Class derivedTypeDiffInfoClass;
   static Class elementDeclDiffInfoClass;
   static Class elementRefDiffInfoClass;
   static Class facetDiffInfoClass;
   static Class groupDeclDiffInfoClass;
   static Class groupRefDiffInfoClass;
   static Class labelDiffInfoClass;
   static Class labelLinkModelDiffInfoImplClass;
   static Class linkbaseDiffInfoClass;
   static Class modelGroupDiffInfoClass;
   static Class partDiffInfoClass;
   static Class particleDiffInfoClass;
   static Class presentationLinkModelDiffInfoImplClass;
   static Class referenceDiffInfoClass;
   static Class referenceLinkModelDiffInfoImplClass;
   static Class roleTypeDiffInfoClass;
   static Class simpleContentDiffInfoImplClass;
   static Class simpleTypeDiffInfoClass;
   static Class taxonomySetDiffInfoClass;
   static Class usedOnDiffInfoClass;
   static Class xMLSchemaDiffInfoClass;
   static Class xSDocumentationDiffInfoClass;
   static Class dimensionalTaxonomyDiffInfoClass;
   static Class dimensionDefaultRelationshipDiffInfoClass;
   static Class dimensionDomainRelationshipDiffInfoClass;
   static Class dimensionRelationshipDiffInfoClass;
   static Class domainMemberRelationshipDiffInfoClass;
   static Class hasHypercubeRelationshipDiffInfoClass;
   static Class hypercubeDimensionRelationshipDiffInfoClass;
   static Class unresolvedAnchorDiffInfoClass;
   static Class userNodeDiffInfoClass;
   static Class userRelationLinkModelDiffInfoImplClass;
   static Class userResourceDiffInfoClass;
   static Class userResourceLinkModelDiffInfoImplClass;
   static Class diffInfoClass;
}
