package com.belnonex.xml.xbrl.diff.res;

import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.TargetResolverUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.Set;

/**
 * This is English message resource bundle.
 */
public class DiffNameResource extends ListResourceBundle {
   
    /**
     * Must stay declared above contents and the static block, because static initializers run in
     * textual order and the block below fills this set. containsKey answers only from it. It is
     * written only during class initialization, which the JVM runs once, and only read afterwards.
     */
    private static final Set KEYS = new HashSet();

    /**
     * These fields have no initializer, so they are still null when the contents initializer below
     * runs. Each ternary therefore always calls classForName once and stores the result here. Keep
     * them without an initializer. An initializer placed textually after contents would run later
     * and reset the stored value to null. Building contents loads and initializes every class
     * named there, because Class.forName(String) initializes the class it loads.
     */
    static Class anchorDiffInfoClass; 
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
    static Class rootDiffInfoClass; 
    static Class simpleLinkPropsDiffInfoClass; 
    static Class titleDiffInfoClass; 
    static Class userAttrDiffInfoClass; 
    static Class xBRLDiffInfoClass; 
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
    static Class contentTypeDiffInfoClass; 
    static Class derivedTypeDiffInfoClass; 
    static Class elementDeclDiffInfoClass; 
    static Class elementRefDiffInfoClass; 
    static Class facetDiffInfoClass; 
    static Class groupDeclDiffInfoClass; 
    static Class groupRefDiffInfoClass; 
    static Class labelDiffInfoClass; 
    static Class linkbaseDiffInfoClass; 
    static Class modelGroupDiffInfoClass; 
    static Class partDiffInfoClass; 
    static Class particleDiffInfoClass; 
    static Class referenceDiffInfoClass; 
    static Class roleTypeDiffInfoClass; 
    static Class simpleTypeDiffInfoClass; 
    static Class taxonomySetDiffInfoClass; 
    static Class usedOnDiffInfoClass; 
    static Class xMLSchemaDiffInfoClass; 
    static Class xSDocumentationDiffInfoClass; 
    static Class dimensionDiffInfoClass; 
    static Class dimensionRootDiffInfoClass; 
    static Class dimensionalInstanceDiffInfoClass; 
    static Class dimensionalTaxonomyDiffInfoClass; 
    static Class dimensionDefaultRelationshipDiffInfoClass; 
    static Class dimensionDomainRelationshipDiffInfoClass; 
    static Class dimensionRelationshipDiffInfoClass; 
    static Class dimensionXLinkRoleDiffInfoClass; 
    static Class domainMemberRelationshipDiffInfoClass; 
    static Class hasHypercubeRelationshipDiffInfoClass; 
    static Class hypercubeDimensionRelationshipDiffInfoClass; 
    static Class stringDiffInfoClass; 
    static Class characterRangeDiffInfoClass; 
    static Class unresolvedAnchorDiffInfoClass; 
    static Class userNodeDiffInfoClass; 
    static Class userResourceDiffInfoClass; 
    
    /**
     * The message contents.
     */
    static final Object [][] contents = {
        {getName(anchorDiffInfoClass == null ?
                 anchorDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo")
                 : anchorDiffInfoClass), "Anchor"},
        {getName(arcDiffInfoClass == null ?
                 arcDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.ArcDiffInfo")
                 : arcDiffInfoClass), "Arc"},
        {getName(arcroleRefDiffInfoClass == null ?
                 arcroleRefDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo")
                 : arcroleRefDiffInfoClass), "arcroleRef Element"},
        {getName(documentationDiffInfoClass == null ?
                 documentationDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo")
                 : documentationDiffInfoClass), "Documentation"},
        {getName(dTSPartModelDiffInfoClass == null ?
                 dTSPartModelDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo")
                 : dTSPartModelDiffInfoClass), "Document Reference"},
        {getName(isolatedLinkInformationDiffInfoClass == null ?
                 isolatedLinkInformationDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo")
                 : isolatedLinkInformationDiffInfoClass), "Isolated Link"},
        {getName(linkModelDiffInfoClass == null ?
                 linkModelDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo")
                 : linkModelDiffInfoClass), "Link"},
        {getName(locatorDiffInfoClass == null ?
                 locatorDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo")
                 : locatorDiffInfoClass), "Locator"},
        {getName(namespaceDeclarationDiffInfoClass == null ?
                 namespaceDeclarationDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo")
                 : namespaceDeclarationDiffInfoClass), "Namespace Declaration"},
        {getName(relationLinkModelDiffInfoClass == null ?
                 relationLinkModelDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo")
                 : relationLinkModelDiffInfoClass), "Relation Link"},
        {getName(resourceAnchorDiffInfoClass == null ?
                 resourceAnchorDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo")
                 : resourceAnchorDiffInfoClass), "Resource"},
        {getName(resourceDiffInfoClass == null ?
                 resourceDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo")
                 : resourceDiffInfoClass), "Resource"},
        {getName(resourceLinkModelDiffInfoClass == null ?
                 resourceLinkModelDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo")
                 : resourceLinkModelDiffInfoClass), "Resource Link"},
        {getName(roleRefDiffInfoClass == null ?
                 roleRefDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo")
                 : roleRefDiffInfoClass), "roleRef Element"},
        {getName(rootDiffInfoClass == null ?
                 rootDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.RootDiffInfo")
                 : rootDiffInfoClass), "Root"},
        {getName(simpleLinkPropsDiffInfoClass == null ?
                 simpleLinkPropsDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo")
                 : simpleLinkPropsDiffInfoClass), "Schema or Linkbase Reference"},
        {getName(titleDiffInfoClass == null ?
                 titleDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.TitleDiffInfo")
                 : titleDiffInfoClass), "title Element"},
        {getName(userAttrDiffInfoClass == null ?
                 userAttrDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo")
                 : userAttrDiffInfoClass), "User-Defined Attribute"},
        {getName(xBRLDiffInfoClass == null ?
                 xBRLDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo")
                 : xBRLDiffInfoClass), "XBRL Data"},
        {getName(xBRLDocumentDiffInfoClass == null ?
                 xBRLDocumentDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo")
                 : xBRLDocumentDiffInfoClass), "XBRL Document"},
        {getName(xBRLRootDiffInfoClass == null ?
                 xBRLRootDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo")
                 : xBRLRootDiffInfoClass), "XBRL Root"},
        {getName(xLinkDeclDiffInfoClass == null ?
                 xLinkDeclDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo")
                 : xLinkDeclDiffInfoClass), "XLink Declaration"},
        {getName(contextDiffInfoClass == null ?
                 contextDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo")
                 : contextDiffInfoClass), "Context"},
        {getName(contextEntityDiffInfoClass == null ?
                 contextEntityDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo")
                 : contextEntityDiffInfoClass), "Entity"},
        {getName(footnoteDiffInfoClass == null ?
                 footnoteDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo")
                 : footnoteDiffInfoClass), "Footnote"},
        {getName(identifierDiffInfoClass == null ?
                 identifierDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo")
                 : identifierDiffInfoClass), "identifier Element"},
        {getName(instanceDiffInfoClass == null ?
                 instanceDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo")
                 : instanceDiffInfoClass), "Instance"},
        {getName(instanceElementDiffInfoClass == null ?
                 instanceElementDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo")
                 : instanceElementDiffInfoClass), "Instance Element"},
        {getName(itemDiffInfoClass == null ?
                 itemDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo")
                 : itemDiffInfoClass), "Item"},
        {getName(measureDiffInfoClass == null ?
                 measureDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo")
                 : measureDiffInfoClass), "Measure"},
        {getName(nonNumericItemDiffInfoClass == null ?
                 nonNumericItemDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo")
                 : nonNumericItemDiffInfoClass), "Non Numeric Item"},
        {getName(numericItemDiffInfoClass == null ?
                 numericItemDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo")
                 : numericItemDiffInfoClass), "Numeric Item"},
        {getName(numericValueDiffInfoClass == null ?
                 numericValueDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo")
                 : numericValueDiffInfoClass), "Numeric Value"},
        {getName(periodDiffInfoClass == null ?
                 periodDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo")
                 : periodDiffInfoClass), "Period"},
        {getName(scenarioDiffInfoClass == null ?
                 scenarioDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo")
                 : scenarioDiffInfoClass), "Scenario"},
        {getName(segmentDiffInfoClass == null ?
                 segmentDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo")
                 : segmentDiffInfoClass), "Segment"},
        {getName(tupleDiffInfoClass == null ?
                 tupleDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo")
                 : tupleDiffInfoClass), "Tuple"},
        {getName(unitDiffInfoClass == null ?
                 unitDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo")
                 : unitDiffInfoClass), "Unit"},
        {getName(userElementDiffInfoClass == null ?
                 userElementDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo")
                 : userElementDiffInfoClass), "User-Defined Element"},
        {getName(anyAttrDiffInfoClass == null ?
                 anyAttrDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo")
                 : anyAttrDiffInfoClass), "Any Attribute"},
        {getName(anyDiffInfoClass == null ?
                 anyDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo")
                 : anyDiffInfoClass), "Any Element"},
        {getName(arcroleTypeDiffInfoClass == null ?
                 arcroleTypeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo")
                 : arcroleTypeDiffInfoClass), "arcroleType Element"},
        {getName(attrDeclDiffInfoClass == null ?
                 attrDeclDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo")
                 : attrDeclDiffInfoClass), "Attribute Declaration"},
        {getName(attrGroupDeclDiffInfoClass == null ?
                 attrGroupDeclDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo")
                 : attrGroupDeclDiffInfoClass), "Attribute Group"},
        {getName(attrGroupRefDiffInfoClass == null ?
                 attrGroupRefDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo")
                 : attrGroupRefDiffInfoClass), "Attribute Group Reference"},
        {getName(contentTypeDiffInfoClass == null ?
                 contentTypeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo")
                 : contentTypeDiffInfoClass), "Complex Type"},
        {getName(derivedTypeDiffInfoClass == null ?
                 derivedTypeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo")
                 : derivedTypeDiffInfoClass), "Type Definition"},
        {getName(elementDeclDiffInfoClass == null ?
                 elementDeclDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo")
                 : elementDeclDiffInfoClass), "Element Declaration"},
        {getName(elementRefDiffInfoClass == null ?
                 elementRefDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo")
                 : elementRefDiffInfoClass), "Element Reference"},
        {getName(facetDiffInfoClass == null ?
                 facetDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo")
                 : facetDiffInfoClass), "Facet"},
        {getName(groupDeclDiffInfoClass == null ?
                 groupDeclDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo")
                 : groupDeclDiffInfoClass), "Group"},
        {getName(groupRefDiffInfoClass == null ?
                 groupRefDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo")
                 : groupRefDiffInfoClass), "Group Reference"},
        {getName(labelDiffInfoClass == null ?
                 labelDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo")
                 : labelDiffInfoClass), "Label"},
        {getName(linkbaseDiffInfoClass == null ?
                 linkbaseDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo")
                 : linkbaseDiffInfoClass), "Linkbase"},
        {getName(modelGroupDiffInfoClass == null ?
                 modelGroupDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo")
                 : modelGroupDiffInfoClass), "Model Group"},
        {getName(partDiffInfoClass == null ?
                 partDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo")
                 : partDiffInfoClass), "part Element"},
        {getName(particleDiffInfoClass == null ?
                 particleDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo")
                 : particleDiffInfoClass), "Particle"},
        {getName(referenceDiffInfoClass == null ?
                 referenceDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo")
                 : referenceDiffInfoClass), "Reference"},
        {getName(roleTypeDiffInfoClass == null ?
                 roleTypeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo")
                 : roleTypeDiffInfoClass), "roleType Element"},
        {getName(simpleTypeDiffInfoClass == null ?
                 simpleTypeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo")
                 : simpleTypeDiffInfoClass), "Simple Type"},
        {getName(taxonomySetDiffInfoClass == null ?
                 taxonomySetDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo")
                 : taxonomySetDiffInfoClass), "Taxonomy Set"},
        {getName(usedOnDiffInfoClass == null ?
                 usedOnDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo")
                 : usedOnDiffInfoClass), "usedOn Element"},
        {getName(xMLSchemaDiffInfoClass == null ?
                 xMLSchemaDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo")
                 : xMLSchemaDiffInfoClass), "Schema"},
        {getName(xSDocumentationDiffInfoClass == null ?
                 xSDocumentationDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo")
                 : xSDocumentationDiffInfoClass), "Documentation"},
        {getName(dimensionDiffInfoClass == null ?
                 dimensionDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo")
                 : dimensionDiffInfoClass), "Dimension"},
        {getName(dimensionRootDiffInfoClass == null ?
                 dimensionRootDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo")
                 : dimensionRootDiffInfoClass), "Dimension Root"},
        {getName(dimensionalInstanceDiffInfoClass == null ?
                 dimensionalInstanceDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo")
                 : dimensionalInstanceDiffInfoClass), "Dimensional Instance"},
        {getName(dimensionalTaxonomyDiffInfoClass == null ?
                 dimensionalTaxonomyDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo")
                 : dimensionalTaxonomyDiffInfoClass), "Dimensional Taxonomy"},
        {getName(dimensionDefaultRelationshipDiffInfoClass == null ?
                 dimensionDefaultRelationshipDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo")
                 : dimensionDefaultRelationshipDiffInfoClass), "dimension-default Relationship"},
        {getName(dimensionDomainRelationshipDiffInfoClass == null ?
                 dimensionDomainRelationshipDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo")
                 : dimensionDomainRelationshipDiffInfoClass), "dimension-domain Relationship"},
        {getName(dimensionRelationshipDiffInfoClass == null ?
                 dimensionRelationshipDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo")
                 : dimensionRelationshipDiffInfoClass), "Dimension Relationship"},
        {getName(dimensionXLinkRoleDiffInfoClass == null ?
                 dimensionXLinkRoleDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo")
                 : dimensionXLinkRoleDiffInfoClass), "XLink Role"},
        {getName(domainMemberRelationshipDiffInfoClass == null ?
                 domainMemberRelationshipDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo")
                 : domainMemberRelationshipDiffInfoClass), "domain-member Relationship"},
        {getName(hasHypercubeRelationshipDiffInfoClass == null ?
                 hasHypercubeRelationshipDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo")
                 : hasHypercubeRelationshipDiffInfoClass), "has-hypercube Relationship"},
        {getName(hypercubeDimensionRelationshipDiffInfoClass == null ?
                 hypercubeDimensionRelationshipDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo")
                 : hypercubeDimensionRelationshipDiffInfoClass), "hypercube-dimension Relationship"},
        {getName(stringDiffInfoClass == null ?
                 stringDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.text.StringDiffInfo")
                 : stringDiffInfoClass), "String"},
        {getName(characterRangeDiffInfoClass == null ?
                 characterRangeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo")
                 : characterRangeDiffInfoClass), "Character"},
        {getName(unresolvedAnchorDiffInfoClass == null ?
                 unresolvedAnchorDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo")
                 : unresolvedAnchorDiffInfoClass), "Unresolved Link Target"},
        {getName(userNodeDiffInfoClass == null ?
                 userNodeDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo")
                 : userNodeDiffInfoClass), "User-Defined Node"},
        {getName(userResourceDiffInfoClass == null ?
                 userResourceDiffInfoClass = classForName(
                 "com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo")
                 : userResourceDiffInfoClass), "User-Defined Resource"},
        {"UnspecifiedLinkModel", "User-Defined Link"},
        {"PresentationLinkModel", "Presentation Link"},
        {"CalculationLinkModel", "Calculation Link"},
        {"DefinitionLinkModel", "Definition Link"},
        {"LabelLinkModel", "Label Link"},
        {"ReferenceLinkModel", "Reference Link"},
        {"FootnoteLinkModel", "Footnote Link"},
        {"FootnoteRelationLinkModel", "Footnote Link"},
        {"UserRelationLinkModel", "User-Defined Link"},
        {"UserResourceLinkModel", "User-Defined Link"},
        {"SimpleContent", "Simple Content"},
        {"ComplexContent", "Complex Content"},
        {"UnspecifiedLinkbase", "User-Defined Linkbase"},
        {"PresentationLinkbase", "Presentation Linkbase"},
        {"CalculationLinkbase", "Calculation Linkbase"},
        {"DefinitionLinkbase", "Definition Linkbase"},
        {"LabelLinkbase", "Label Linkbase"},
        {"ReferenceLinkbase", "Reference Linkbase"},
        {".Arcrole", "arcrole Attribute"},
        {".Actuate", "actuate Attribute"},
        {".Show", "show Attribute"},
        {".Title", "title Attribute"},
        {".Use", "use Attribute"},
        {".Priority", "priority Attribute"},
        {".Order", "order Attribute"},
        {".PreferredLabel", "preferredLabel Attribute"},
        {".Weight", "weight Attribute"},
        {".Language", "xml:lang Attribute"},
        {".Value", "Value"},
        {".SrcLocator", "Source Locator"},
        {".DestLocator", "Target Locator"},
        {".SystemId", "System ID"},
        {".Position", "Position (Previous Sibling)"},
        {".Id", "id Attribute"},
        {".Prefix", "Prefix"},
        {".NamespaceURI", "Namespace URI"},
        {".Role", "role Attribute"},
        {".Label", "label Attribute"},
        {".FragmentIdentifier", "Fragment Identifier"},
        {"Title.Name", "Name"},
        {"UserAttr.Name", "Name"},
        {".SchemaLocation", "xsi:schemaLocation Attribute"},
        {".BaseURI", "xml:base Attribute"},
        {".ReferencedRoleTypes", "roleRef Element"},
        {".ReferencedArcroleTypes", "arcroleRef Element"},
        {".Href", "xlink:href Attribute"},
        {".Entity", "Entity"},
        {".Scheme", "scheme Attribute"},
        {"Instance.Child", "Fact"},
        {".Child", "Child"},
        {".SpecifiedValue", "Value"},
        {".Context", "Context"},
        {".ContextRef", "contextRef attribute"},
        {".Unit", "Unit"},
        {".Denominator", "Denominator"},
        {".Numerator", "Numerator"},
        {".UnitRef", "unitRef attribute"},
        {".CalculatedValue", "Calculated Value"},
        {".Decimals", "decimals Attribute"},
        {".Precision", "precision Attribute"},
        {".Date", "Date"},
        {".EndDate", "End Date"},
        {".StartDate", "Start Date"},
        {"Period.PeriodType", "Period Type"},
        {".UnitType", "Unit Type"},
        {".DenominatorMeasure", "Denominator Measure"},
        {".NumeratorMeasure", "Numerator Measure"},
        {"UserElement.Name", "Name"},
        {".Nil", "xsi:nil Attribute"},
        {".LinkModel(0)", "User-Defined Link"},
        {".LinkModel(1)", "Presentation Link"},
        {".LinkModel(2)", "Calculation Link"},
        {".LinkModel(3)", "Definition Link"},
        {".LinkModel(4)", "Label Link"},
        {".LinkModel(5)", "Reference Link"},
        {".LinkModel(6)", "Footnote Link"},
        {".Namespace", "namespace Attribute"},
        {".ProcessContents", "processContents Attribute"},
        {".ArcroleType", "arcroleType Element"},
        {".ArcroleURI", "arcroleURI Attribute"},
        {".CyclesAllowed", "cyclesAllowed Attribute"},
        {".Definition", "Definition"},
        {".Default", "default Attribute"},
        {".Fixed", "fixed Attribute"},
        {".Form", "form Attribute"},
        {".Name", "name Attribute"},
        {".Ref", "ref Attribute"},
        {".Type", "type Attribute"},
        {".AttrGroupDecl", "Attribute Group"},
        {".Extension", "Extension"},
        {"ContentType.ContentType", "Content Type"},
        {".Base", "base Attribute"},
        {".SubstitutionGroup", "Substitution Group"},
        {".Abstract", "abstract Attribute"},
        {".Balance", "balance Attribute"},
        {".Nillable", "nillable Attribute"},
        {".PeriodType", "periodType Attribute"},
        {".Block", "block Attribute"},
        {".Final", "final Attribute"},
        {".ElementDecl", "Element Declaration"},
        {"Facet.Name", "Type"},
        {".GroupDecl", "Group"},
        {"ModelGroup.Name", "Type"},
        {"Part.Name", "Name"},
        {".MinOccurs", "minOccurs Attribute"},
        {".MaxOccurs", "maxOccurs Attribute"},
        {".ParticleType", "Particle Type"},
        {".RoleType", "roleType Element"},
        {".RoleURI", "roleURI Attribute"},
        {".TargetNamespace", "Target Namespace"},
        {".AttributeFormDefault", "attributeFormDefault Attribute"},
        {".ElementFormDefault", "elementFormDefault Attribute"},
        {".BlockDefault", "blockDefault Attribute"},
        {".FinalDefault", "finalDefault Attribute"},
        {".Version", "version Attribute"},
        {".Source", "source Attribute"},
        {".DocumentationElements", "Documentation"},
        {"ResourceAnchor.Name", "Name"},
        {".Linkbase(0)", "User-Defined Linkbase"},
        {".Linkbase(1)", "Presentation Linkbase"},
        {".Linkbase(2)", "Calculation Linkbase"},
        {".Linkbase(3)", "Definition Linkbase"},
        {".Linkbase(4)", "Label Linkbase"},
        {".Linkbase(5)", "Reference Linkbase"},
        {"UserNode.Attributes", "Attributes"},
        {".Node", "Node"},
        {".ParentSystemId", "Parent Document System ID"},
        {".ChildSystemId", "Child Document System ID"},
        {".ParentLinkName", "Parent Link"},
        {".ChildLinkName", "Child Link"},
        {".LinkName", "Link"},
        {".XLinkRole", "XLink Role"},
        {".SrcLocatorRole", "role Attribute of Source Locator"},
        {".DestLocatorRole", "role Attribute of Target Locator"},
        {"ResourceLinkModel.DestLocatorRole", "role Attribute of Resource"},
        {".LocatorRole", "role Attribute of Locator"},
        {".Titles", "Title Elements"},
        {".Anchor", "Anchor"},
        {".Identifier", "Identifier"},
        {".DocumentationElementsAsString", "Documentation"},
        {".Resource", "Resource"},
        {".NamespaceDeclaration", "Namespace Declaration"},
        {".PrimaryItem", "Primary Item"},
        {".Hypercube", "Hypercube"},
        {".DimensionItem", "Dimension Item"},
        {".Domain", "Domain"},
        {".Member", "Member"},
        {".DomainMember", "Domain Member"},
        {".TargetRole", "targetRole Attribute"},
        {".UserAttrList", "User-Defined Attributes"},
        {"HypercubeDimensionRelationshipEx.Type", "Type of Dimension Item"},
        {".DefaultDomainMemberDecl", "Default Domain Member"},
        {".DomainElementDecl", "typedDomainRef Attribute"},
        {".TypedDomainRef", "typedDomainRef Attribute"},
        {".ContextElementType", "Type of contextElement Attribute"},
        {"HasHypercubeRelationshipEx.Type", "Type of Relationship to Hypercube"},
        {".Closed", "closed Attribute"},
        {".Usable", "usable Attribute"},
        {"DimensionItemType.String", "Value"},
        {"ContextElementType.String", "Value"},
        {"HasHypercubeRelationshipType.String", "Value"},
        {".ParentAnchor", "Parent Anchor"},
        {".ChildAnchor", "Child Anchor"}
    };
    
    static {
        // contents lists the class-derived keys first and the plain string keys after them. A
        // plain key equal to a derived one, such as "Anchor", is caught here as a duplicate. Keys
        // with a leading dot and qualified keys such as "Title.Name" or "Facet.Name" are different
        // strings from ".Name", so they do not collide. Only keys must be unique: values repeat,
        // for example both ResourceAnchorDiffInfo and ResourceDiffInfo map to "Resource".
        int size = contents.length;
        for (int i=0; i<size; i++) {
            // Every key is a String, either from getName or a literal, even though the array is
            // typed Object.
            Object key = contents[i][0];
            // A duplicate is only reported here. The loop goes on and the entry stays in contents.
            if (KEYS.contains(key)) {
                DiffUtils.reportError(
                        "Duplicate key for DiffNameResource: "+key);
            }
            // Must come after the contains check; adding first would make every key look like a
            // duplicate. Adding a key that is already present leaves the set unchanged.
            KEYS.add(key);
        }
        
        // Has to run after the loop above, because containsKey reads KEYS, which is complete only
        // once every entry has been added.
        if (DiffConstants.DEBUG) {
            Iterator classNames = TargetResolverUtils.getAllClassNames();
            while (classNames.hasNext()) {
                String name = (String)classNames.next();
                // Every name returned by TargetResolverUtils.getAllClassNames is expected to be a
                // key in contents. A missing one is reported, and the check continues with the
                // next name.
                if (! isRegisteredKey(name)) {
                    DiffUtils.reportError(
                            "The key is not registered for DiffNameResource_ja: "
                            +name);
                }
            }
        }
    }
    
    /**
     * Returns the shared static array itself, not a copy.
     */
    protected Object[][] getContents() {
        return contents;
    }
    
    /**
     * Derives a bundle key from a class by dropping the package and then a trailing "DiffInfo".
     * For example, com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo gives "AnchorDiffInfo" and then
     * "Anchor". The argument is never null here, since classForName either returns a class or
     * throws.
     */
    private static String getName(Class name) {
        String result = name.getName();
        int index = result.lastIndexOf('.');
        // A class in the default package has no dot, so its whole name is kept.
        if (index >= 0) {
            result = result.substring(index+1);
        }
        // A class whose name does not end in "DiffInfo" keeps its full simple name as the key.
        if (result.endsWith("DiffInfo")) {
            // remove the tail
            result = result.substring(0, 
                    result.length()-"DiffInfo".length());
        }
        return result;
    }
    
    /**
     * Answers only for keys listed in contents, not for keys a parent bundle might hold. A null
     * key gives false, since HashSet allows null lookups.
     */
    public static final boolean isRegisteredKey(String key) {
        return KEYS.contains(key);
    }
    
    /**
     * Turns the checked ClassNotFoundException into an Error, because the contents initializer
     * cannot throw a checked exception. An Error thrown during static initialization propagates
     * unchanged. So one missing DiffInfo class makes initialization of this bundle fail, and later
     * uses of the bundle class get NoClassDefFoundError. The class is loaded through the loader of
     * this class.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException excpt) {
            throw new NoClassDefFoundError(excpt.getMessage());
        }
    }
}
