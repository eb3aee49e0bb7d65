package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDocument;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * Represents a base report
 *
 */
public interface Report extends VersioningComponent,VersioningDocument,IDAttributeHolder, GenericAnchor {


    ////////////////// GenericLinkbase management //////////////////////////
    /**
     * Gets list of LinkbaseRef components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<GenericLinkbaseRef> getLinkbaseRefs();

    /**
     * Adds a linkbase reference in this component. The target should newly be created.<br>
     * If the linkbase is already assigned to other version report with target name, another linkbase reference component is also created that points the given generic linkbase.
     * If no target name is presented or no other version report include the generic linkbase,
     * a new generic linkbase is also created inside this version report and set to the target name.
     *
     * @param linkbase target linkbase
     * @return the LinkbaseRef created.
     */
    public GenericLinkbaseRef addLinkbaseRef(GenericLinkbase linkbase);

    /**
     * Adds a linkbase reference in this component.
     *
     * @param linkbaseRef target linkbaseRef
     */
    public void addLinkbaseRef(GenericLinkbaseRef linkbaseRef);

    /**
     * Inserts a linkbaseRef in this component.
     *
     * @param linkbaseRef1 new linkbaseRef to be added
     * @param anchor the linkbaseRef after which the new linkbaseRef is inserted
     */
    public void insertLinkbaseRef(GenericLinkbaseRef anchor,GenericLinkbaseRef linkbaseRef1);

    /**
     * Removes a linkbase reference from this component.
     * This operation removes the referenced linkbase as well.
     * The reference from other version reports to the target linkbase is also removed.
     *
     * @param linkbaseRef target linkbaseRef
     * @return true if the target linkbase is removed.
     */
    public boolean removeLinkbaseRef(GenericLinkbaseRef linkbaseRef);

    ////////////////// ReportRef management //////////////////////////

    /**
     * Gets list of ReportRef components belonging to this report.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<ReportRef> getReportRefs();

    /**
     * Adds a report reference in this component. The target should newly be created.<br>
     * If the document is already assigned to other version report with target name, another Reference Document component is also created that points the given Reference Document.
     * If no target name is presented or no other version report include the reference document,
     * a new reference document is also created inside this version report and set to the target name.
     *
     * @param report target report
     * @return the ReportRef created.
     */
    public ReportRef addReportRef(Report report);

    /**
     * Adds a report reference in this component.
     *
     * @param reportRef target reportRef
     */
    public void addReportRef(ReportRef reportRef);

    /**
     * Inserts a reportRef in this component.
     *
     * @param reportRef1 new reportRef to be added
     * @param anchor the reportRef after which the new reportRef is inserted
     */
    public void insertReportRef(ReportRef anchor,ReportRef reportRef1);

     /**
     * Removes a report reference from this component.
     * This operation removes the referenced report as well.
     * The reference from other version reports to the target report is also removed.
     *
     * @param reportRef target reportRef
     * @return true if the target report is removed.
     */
    public boolean removeReportRef(ReportRef reportRef);


    /**
     * gets the "from" side DTS identifier.
     * @return a "from" side DTS identifier.
     */
    public DTSIdentifier getFromDTS();

    /**
     * sets a "from" side DTS and returns its identifier.
     * @param dts a "from" side DTS
     * @return a "from" side DTS identifier.
     */
    public DTSIdentifier setFromDTS(TaxonomySet dts);

    /**
     * sets a "from" side dimensional DTS and returns its identifier.
     * @param dimensionalTaxonomy a "from" side dimensional DTS
     * @return a "from" side DTS identifier.
     */
    public DTSIdentifier setFromDTS(DimensionalTaxonomy dimensionalTaxonomy);

    /**
     * sets a "from" side DTS identifier.<br>
     * The old DTS identifer object while be detached as necessery.
     * @param dtsIdentifier DTS identifier
     */
    public void setFromDTS(DTSIdentifier dtsIdentifier);

    /**
     * gets the "to" side DTS identifier.
     * @return a "to" side DTS identifier.
     */
    public DTSIdentifier getToDTS();

    /**
     * sets a "to" side DTS and returns its identifier.
     * @param dts a "to" side DTS
     * @return a "to" side DTS identifier.
     */
    public DTSIdentifier setToDTS(TaxonomySet dts);

    /**
     * sets a "to" side dimensional DTS and returns its identifier.
     * @param dimensionalTaxonomy a "to" side dimensional DTS
     * @return a "to" side DTS identifier.
     */
    public DTSIdentifier setToDTS(DimensionalTaxonomy dimensionalTaxonomy);

    /**
     * sets a "to" side DTS identifier.<br>
     * The old DTS identifer object while be detached as necessery.
     * @param dtsIdentifier DTS identifier
     */
    public void setToDTS(DTSIdentifier dtsIdentifier);

    ////////////////// Assignment management //////////////////////////

    /**
     * Gets list of Assignment components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<Assignment> getAssignments();

    /**
     * Adds an assignment in this component.
     *
     * @param assignment target assignment
     */
    public void addAssignment(Assignment assignment);

    /**
     * Inserts an assignment in this component.
     *
     * @param assignment new assignment to be added
     * @param anchor the assignment after which the new assignment is inserted
     */
    public void insertAssignment(Assignment anchor,Assignment assignment);

    /**
     * Removes an assignment from this component.
     *
     * @param assignment target assignment
     * @return true if the target assignment is removed.
     */
    public boolean removeAssignment(Assignment assignment);

    ////////////////// Action management //////////////////////////

    /**
     * Gets list of Action components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<Action> getActions();

    /**
     * Adds an action in this component.
     *
     * @param action target action
     */
    public void addAction(Action action);

    /**
     * Inserts an action in this component.
     *
     * @param action new action to be added
     * @param anchor the action after which the new action is inserted
     */
    public void insertAction(Action anchor,Action action);

    /**
     * Removes an action from this component.
     *
     * @param action target action
     * @return true if the target action is removed.
     */
    public boolean removeAction(Action action);

    /**
     * gets whether the uri and the baseuri are equivalent under this report or not.<br>
     * A uri is available in this context if a concept element or a attribute declaration whose namespace is the same as the uri is defined in this taxonomy.
     * @param uri1 target uri
     * @param uri2 uri
     * @return true if two uris are equivalent each other within this document.<br>
     * false is returned if uri is empty. relative uri cannot be resolved when baseuri is not specified.
     */
    public boolean isEquivalentURI(String uri1,String uri2);

    /**
     * gets whether the role1 and role2 are equivalent.
     * @param role1 target role
     * @param role2 role
     * @return <code>true</code> if these roles have the same URI.
     */
    public boolean isEquivalentRole(String role1,String role2);

    /**
     * gets whether the concept1 and concept2 are equivalent.<br>
     * Two concepts are considered to be the same when two element declarations satisfy the following conditions : <br>
     * <ul>
     * <li>The uri in the name is the same</li>
     * <li>The data type is the same</li>
     * <li>The substitutionGroup is the same</li>
     * </ul>
     * It is assumed that the both target is available in the associated taxonomies.
     * @param concept1 target concept
     * @param concept2 concept
     * @return <code>true</code> if these concepts are considered to be the same.
     */
    public boolean isEquivalentConcept(ElementDecl concept1,ElementDecl concept2);

    /**
     * gets whether the concept1 and concept2 are related.<br>
     * Two concepts are considered to be related when two element declarations satisfy the following conditions : <br>
     *
     * <ul>
     * <li>The rawName, scale, and periodType is the same.</li>
     * <li>The data type is the same.</li>
     * <li>The substitutionGroup is the same.</li>
     * </ul>
     * <p>
     * It is assumed that the both target is available in the associated taxonomies.
     * @param concept1 target concept
     * @param concept2 concept
     * @return <code>true</code> if these concepts are considered to be related.
     */
    public boolean isRelatedConcept(ElementDecl concept1,ElementDecl concept2);
    /**
     * gets whether the concept1 and concept2 define the same value space.<br>
     * Two concepts are considered to have the same value space when two element declarations satisfy the following conditions : <br>
     *
     * <ul>
     * <li>The data type is the same.</li>
     * <li>The substitutionGroup is the same.</li>
     * </ul>
     * <p>
     * It is assumed that the both target is available in the associated taxonomies.
     * @param concept1 target concept
     * @param concept2 concept
     * @return <code>true</code> if these concepts are considered to be the same value spaces.
     */
    public boolean isSameValueSpace(ElementDecl concept1,ElementDecl concept2);

    /**
     * gets whether the attribute1 and attribute2 (which must be defined in this report and the base report) are equivalent.<br>
     * two attributes are considered to be the same when two attribute declarations satisfy the following constraints : <br>
     * - The uri in the name is the same<br>
     * - The data type is the same<br>
     * <p>
     * It is assumed that attribute1 is defined in this report and full taxonomy
     * while attribute2 is defined in base report and base taxonomy.
     * @param attribute1 target attribute
     * @param attribute2 attribute
     * @return <code>true</code> if these attributes are considered to be the same.
     */
    public boolean isEquivalentAttribute(AttrDecl attribute1,AttrDecl attribute2);
    /**
     * gets the identified component.
     * @param id identifier
     * @return the component with the identifier. null is returned if component does not exist.
     */
    public VersioningComponent getComponentById(String id);

    /**
     * gets NamespaceEvent objects of this report.
     *
     * @return NamespaceEvent objects
     */
    public VersioningComponentList<NamespaceEvent> getNamespaceRenameEvents();

    /**
     * gets RoleEvent objects of this report.
     *
     * @return RoleEvent objects
     */
    public VersioningComponentList<RoleEvent> getRoleChangeEvents();

    /**
     * gets concept addition events of this report.
     *
     * @return ConceptEvent objects
     */
    public VersioningComponentList<ConceptEvent> getConceptAddEvents();
    /**
     * gets concept deletion events of this report.
     *
     * @return ConceptEvent objects
     */
    public VersioningComponentList<ConceptEvent> getConceptDeleteEvents();
    /**
     * gets concept rename events of this report.
     *
     * @return ConceptEvent objects
     */
    public VersioningComponentList<ConceptEvent> getConceptRenameEvents();

    /**
     * gets AttributeDefinitionEvent objects of this report.
     *
     * @return AttributeDefinitionEvent objects
     */
    public VersioningComponentList<AttributeDefinitionEvent> getAttributeDefinitionChangeEvents();

    /**
     * returns the effective versioning option for this Report object.
     * @return a current versioning option ref
     */
    public VersioningOption getVersioningOption();

    /**
     * gets the namespace URI map instance that is used to compare URIs between two versions.
     * The main usage of this map instance is to check the equivalence of namespace URIs.
     * @return a namespace URI map
     */
    public URIMap getNamespaceURIMap();

    /**
     * gets the system Id map instance that is related to this report object.
     * The map instance keeps URI(system id) transformation for this report results, which are within a diff job.
     * I.e., each system id is non-negative integer that is unique under one diff run.
     * You may use a different map instance for each report.
     * @return system id map
     */
    public SystemIdMap getSystemIdMap();

    /**
     * gets a URI map instance for xlink:role attribute
     * @return a URI map
     */
    public URIMap getXLinkRoleMap();

    /**
     * gets a URI map instance for xlink:arcrole attribute.
     * @return a URI map
     */
    public URIMap getArcroleMap();

    /**
     * gets a URI map instance for xlink:role attribute in descrete labels/references.<br>
     * This map is used to match the resources by role and content.
     * @return a URI map
     */
    public URIMap getResourceRoleMap();

    /**
     * Creates a new Component object under this report.
     * The type of the target is required.
     *
     * @param type component type
     * @throws DOMException the type of the component is not allowed.
     */
    public VersioningComponent createComponent(VersioningComponentType type);

    /**
     * Creates a new Component object under this report.
     * The type of the target is required.
     *
     * @param type component type
     * @param subType component subType
     * @throws DOMException the type of the component is not allowed.<p/>
     */
    public VersioningComponent createComponent(VersioningComponentType type,short subType);

    /**
     * Creates a new Component object under this report.
     * The type of the target is required.
     *
     * @param namespaceURI Namespace URI of the target component. null or empty if the component is not namespace aware.
     * @param qualifiedName target component name
     * @param type component type
     * @throws DOMException the type of the component is not allowed. <p/>
     */
    public VersioningComponent createComponent(String namespaceURI,String qualifiedName,VersioningComponentType type);

    /**
     * Creates a new Component object under this report.
     * The type of the target is required.
     *
     * @param namespaceURI Namespace URI of the target component. null or empty if the component is not namespace aware.
     * @param qualifiedName target component name
     * @param type component type
     * @param subType component subType
     * @throws DOMException the type of the component is not allowed.<p/>If the type is either ELEMENT_COMPONENT_TYPE,ATTRIBUTE_COMPONENT_TYPE,LABEL_COMPONENT_TYPE,REFERENCE_COMPONENT_TYPE,
     * CUSTOM_COMPONENT_TYPE, or VERSIONING_PROCESS_INFO_TYPE, then the subType is effective.
     */
    public VersioningComponent createComponent(String namespaceURI,String qualifiedName,VersioningComponentType type,short subType);

    /**
     * Creates a new Linkbase Component object under this report.
     *
     * @return a linkbase component
     * @throws DOMException the type of the component is not allowed.
     */
    public GenericLinkbase createLinkbase();

    /**
     * Creates a new XLink extended link under this report.
     *
     * @param linkbase target linkbase
     * @return an XLink extended link
     * @throws DOMException the type of the component is not allowed.
     */
    public GenericXLinkDecl createXLinkDecl(GenericLinkbase linkbase);

}
