/*
 * Copies a source taxonomy's extension schemas and their linkbases onto a target taxonomy set. The
 * taxonomy versioning report supplies both taxonomy sets and the namespace, role, arcrole,
 * system-id and element mappings. A single call to update runs revise, which first stops with a
 * fatal error if an extension namespace already exists in the target. It then creates empty target
 * schemas, pairs known components in a TaxonomySetImporter, copies each schema in a create pass
 * and an import pass, rewires base and primary schemas, copies unmapped linkbases, and rebuilds
 * relation and resource links against the mapped elements. Maps from source objects to their
 * copies (schemaMap, componentMap, linkMap, resourceMap) carry results from one phase to the next,
 * so the order of phases matters. Other problems are reported through the handler and recorded in
 * the extension-taxonomy log without stopping the run.
 */
package com.belnonex.xml.xbrl.versioning.processor.taxonomy;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.MappedElementDecl;
import com.belnonex.xml.xbrl.versioning.TaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.ProgressEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

public class BaseTaxonomyUpdater implements DTSUpdaterConstants {
    static {
        // Registering both bundles once, at class load, lets every MessageCreator key used below
        // resolve to text before any instance reports anything; the updater's own bundle is loaded
        // through its own class loader.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
            DTSUpdaterResourceKeys.class.getClassLoader());
    }

    /**
     * The report is required up front because every phase reads the source and target sets and all
     * mappings from it; a null report fails here with NullPointerException. The private
     * XBRLProcessor, given an EmptyErrorHandler, is used only by getXBRLDefinedXMLSchema to supply
     * standard schemas for the target set.
     */
    public BaseTaxonomyUpdater(TaxonomyVersioningReport taxVerRep) {
        if(taxVerRep == null){
            throw new NullPointerException();
        }
        m_taxVerRep = taxVerRep;
        log = new ExtensionTaxonomyMapLog();
        m_xbrlProc = new XBRLProcessor();
        m_xbrlProc.setErrorHandler(new EmptyErrorHandler());
    }
    
    /**
     * Gets the option value.
     * @return the option.
     */
    public BaseTaxonomyUpdaterOption getOpiton() {
        // Never null: the field starts with a default option and setOption replaces null with a
        // fresh default.
        return option;
    }
    
    /**
     * Sets the option value.
     * @param option the option to set.
     */
    public void setOption(BaseTaxonomyUpdaterOption option) {
        // Null restores a default option instead of being stored, so
        // option.isProcessConflictedElements() can be called without a check in every element
        // lookup below.
        if(option == null){
            this.option = new BaseTaxonomyUpdaterOption();
        }else{
            this.option = option;
        }
    }
    
    /**
     * Gets the progress value.
     * @return the progress.
     */
    public ProgressEventHandler getProgressEventHanlder() {
        return progress;
    }
    
    /**
     * Sets the progress value.
     * @param progress the progress to set.
     */
    public void setProgressEventHanlder(ProgressEventHandler progress) {
        // Null falls back to the console-printing DefaultProgressEventHandler, so progress.process
        // calls in revise_sub and copyExtensionSchemaLinkbases need no null check.
        if(progress == null){
            this.progress = new DefaultProgressEventHandler();
        }else{
            this.progress = progress;
        }
    }
    
    /**
     * Gets the handler value.
     * @return the handler.
     */
    public BaseTaxonomyUpdaterErrorMessageEventHandler getErrorMessageEventHandler() {
        return handler;
    }
    
    /**
     * Sets the handler value.
     * @param handler the handler to set.
     */
    public void setErrorMessageEventHandler(BaseTaxonomyUpdaterErrorMessageEventHandler handler) {
        // Null falls back to DefaultErrorHandler; every message in this class goes through this
        // field, so it has to stay non-null.
        if(handler == null){
            this.handler = new DefaultErrorHandler();
        }else{
            this.handler = handler;
        }
    }
    
    public TaxonomyVersioningReport getTaxonomyVersioningReport(){
        // Returns the report given to the constructor; update adds each newly created extension
        // schema to it.
        return m_taxVerRep;
    }
    
    /**
     * Gets the log value.
     * @return the extension taxonomy map log.
     */
    public ExtensionTaxonomyMapLog getExtensionTaxonomyMapLog() {
        // The log is created once per updater and filled during update with the new schemas and
        // linkbases and with every component, relation or resource that could not be mapped, so it
        // is only complete after update returns.
        return log;
    }
    
    /**
     * Gets the outputFolder value.
     * @return the outputFolder.
     */
    public String getOutputFolder() {
        return outputFolder;
    }
    
    /**
     * Sets the outputFolder value.
     * @param outputFolder the outputFolder to set.
     */
    public void setOutputFolder(String outputFolder) {
        // When set, copied schemas and linkbases get a system id made of this folder, the platform
        // file separator and the source file name; when null, the report's system-id mapping
        // decides. It must be set before update to have any effect.
        this.outputFolder = outputFolder;
    }
    
    public boolean update() throws BaseTaxonomyUpdaterException{
        // The updater is single-use. A second call reports an error and returns false without
        // touching either taxonomy.
        if(m_finished){
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.alreadyUpdated");
            handler.error(new BaseTaxonomyUpdaterException(msg));
            return false;
        }
        
        // The flag is set before revise runs, so a run that throws still counts as used and cannot
        // be retried on the same instance.
        m_finished = true;
        return revise();
    }
    
    private boolean revise() throws BaseTaxonomyUpdaterException{
        TaxonomySet fromTaxononomySet = getFromTaxononomySet();
        TaxonomySet toTaxononomySet = getToTaxononomySet();
        List extensionSchemas = new ArrayList();
        {
            // Each source extension schema must map to a namespace the target set does not hold
            // yet; a clash is reported as a fatal error and then thrown, before any target schema
            // is created for any of the extension schemas.
            XBRLDocumentList schemas = m_taxVerRep.getFromExtensionSchemas();
            for(int i = 0; i < schemas.size(); i++){
                XMLSchema fromSchema = (XMLSchema)schemas.get(i);
                String fromTNS = fromSchema.getTargetNamespace();
                XMLSchema toSchema = toTaxononomySet.getXMLSchema(m_taxVerRep.getMappedNsURI(fromTNS));
                if(toSchema != null){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.sameTargetNamespace"
                        , new Object[]{fromSchema.getTargetNamespace()});
                    BaseTaxonomyUpdaterException ex = new BaseTaxonomyUpdaterException(msg);
                    handler.fatalError(ex);
                    throw ex;
                }
                extensionSchemas.add(fromSchema);
            }
        }
        // revise_sub always returns true, so update returns false only for a repeated call and
        // signals other failures through the handler, the log or the thrown exception.
        return revise_sub(fromTaxononomySet, toTaxononomySet, extensionSchemas);
    }
    
    private boolean revise_sub(TaxonomySet fromTaxononomySet, TaxonomySet toTaxononomySet
        , List extensionSchemas){
        // Progress is reported at fixed milestones: 20 percent here when schema copying starts,
        // then 50 and 70 percent in copyExtensionSchemaLinkbases.
        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.dtsConvStarted");
        handler.information(new BaseTaxonomyUpdaterException(msg));
        
        String msg1 = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxSchema");
        handler.information(new BaseTaxonomyUpdaterException(msg1));
        progress.process(20, msg1);
        
        Map componentMap = new LinkedHashMap(); //FROM component, TO component
        Map schemaMap = new LinkedHashMap(); //FROM schema, TO schema
        // First pass: one empty target schema per extension schema, with only its mapped target
        // namespace set, so schemaMap holds every new schema before any wiring starts.
        // updateImportRelationship depends on this, because it tells new schemas from older
        // primary schemas by looking in schemaMap's values.
        for(int i = 0; i < extensionSchemas.size(); i++){
            XMLSchema fromSchema = (XMLSchema)extensionSchemas.get(i);
            XMLSchema toSchema = toTaxononomySet.createXMLSchema();
            // The document returned by DTSUpdaterUtils.removeNamespaceDeclarations replaces the
            // created schema; prefixes are added back later from the source schema in
            // copyUsingTaxImporter.
            toSchema = (XMLSchema)DTSUpdaterUtils.removeNamespaceDeclarations(toSchema);
            String msg1_1 = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.handledAsExtTaxSchema"
                , new Object[]{fromSchema.getTargetNamespace(), URIUtils.getFileName(fromSchema.getSystemId())});
            handler.information(new BaseTaxonomyUpdaterException(msg1_1));
            // A namespace that cannot be set is only reported, with the new schema's file name;
            // the schema is still put in schemaMap and processed like the others.
            try{
                toSchema.setTargetNamespace(m_taxVerRep.getMappedNsURI(fromSchema.getTargetNamespace()));
            }catch(Exception ex){
                reportError(ex, "SystemId[" + URIUtils.getFileName(toSchema.getSystemId()) + "]");
            }
            schemaMap.put(fromSchema, toSchema);
        }
        
        // MyErrorHandler rethrows importer errors, so a failing import call becomes an exception
        // inside the per-component try blocks of copyUsingTaxImporter, where it is reported and
        // logged instead of ending the run.
        TaxonomySetImporter taxImp = new TaxonomySetImporter();
        taxImp.setErrorHandler(new MyErrorHandler());
        // Before any extension schema is copied, the importer learns every namespace rename and
        // the pairing of components of every source schema whose mapped namespace already exists
        // in the target set, so references from extension content to base components can be
        // resolved to the target versions.
        registToTaxImporter(fromTaxononomySet, toTaxononomySet, taxImp);
        // Second pass, per extension schema in source order: base and primary wiring first, then
        // the component copy; the schema is added to the report and the log only after its content
        // has been copied.
        for(int i = 0; i < extensionSchemas.size(); i++){
            XMLSchema fromSchema = (XMLSchema)extensionSchemas.get(i);
            XMLSchema toSchema = (XMLSchema)schemaMap.get(fromSchema);
            updateImportRelationship(fromSchema, toSchema, schemaMap);
            copyXMLSchema(fromSchema, toSchema, taxImp, componentMap);
            m_taxVerRep.addExtensionSchema(toSchema);
            log.addExtensionTaxonomySchema(toSchema);
        }
        // Linkbases come last because relation and resource links need the complete componentMap
        // of every extension schema to find the copied elements.
        copyExtensionSchemaLinkbases(schemaMap, componentMap);
        
        String msg2 = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.dtsConvCompleted");
        handler.information(new BaseTaxonomyUpdaterException(msg2));
        return true;
    }
    
    private void updateImportRelationship(XMLSchema fromSchema, XMLSchema toSchema, Map schemaMap){
        TaxonomySet toTaxononomySet = toSchema.getOwnerTaxonomySet();
        //copy base schema
        {
            // Each base schema of the source extension schema gets a counterpart: an untouchable
            // schema is replaced by the processor's copy of the matching standard schema for the
            // target set, any other by the target schema holding its mapped namespace. A base with
            // no counterpart is left out without any message.
            XBRLDocumentList oldBaseSchemas = fromSchema.getBaseSchemas();
            for(int j = 0; j < oldBaseSchemas.size(); j++){
                XMLSchema oldBaseSchema = (XMLSchema)oldBaseSchemas.get(j);
                if(m_taxVerRep.isUntouchableSchema(oldBaseSchema)){
                    XMLSchema newBaseSchema = getXBRLDefinedXMLSchema(oldBaseSchema.getTargetNamespace(), toTaxononomySet);
                    if(newBaseSchema != null){
                        toSchema.addBaseSchema(newBaseSchema);
                    }
                }else{
                    XMLSchema newBaseSchema = toTaxononomySet.getXMLSchema(m_taxVerRep.getMappedNsURI(oldBaseSchema.getTargetNamespace()));
                    if(newBaseSchema != null){
                        toSchema.addBaseSchema(newBaseSchema);
                    }
                }
            }
        }
        //make the new schema the primary schema of its owner taxonomy
        {
            // Every current primary schema of the target set that is not one of the new extension
            // schemas stops being primary and becomes a base schema of the new one, unless it is
            // already among the new schema's descendants. Example: primaries A and B with new
            // schema E end with E importing A and B and only E primary; a second extension schema
            // E2 then finds E in schemaMap's values and leaves it primary, so E and E2 both end up
            // primary.
            XBRLDocumentList oldPrimarySchemas = toTaxononomySet.getPrimarySchemas();
            for(int j = 0; j < oldPrimarySchemas.size(); j++){
                XMLSchema oldPrimarySchema = (XMLSchema)oldPrimarySchemas.get(j);
                if(!schemaMap.values().contains(oldPrimarySchema)){
                    // Stepping j back after a successful removal keeps the loop from skipping the
                    // entry that moves into position j.
                    if(toTaxononomySet.removePrimarySchema(oldPrimarySchema)){
                        j--;
                    }
                    if(!toSchema.getDescendantAndSelfSchemas().contains(oldPrimarySchema)){
                        toSchema.addBaseSchema(oldPrimarySchema);
                    }
                }
            }
            // The new schema becomes primary, and then the target set's primary linkbases of each
            // link type are detached from the set and attached to this schema; type 0 is handled
            // last.
            toTaxononomySet.addPrimarySchema(toSchema);
        }
        //move primary linkbases: presentation(1), definition(3), calculation(2), label(4), reference(5), all(0)
        updatePrimaryLinkbaseRelationship(toTaxononomySet, toSchema, (short)1);
        updatePrimaryLinkbaseRelationship(toTaxononomySet, toSchema, (short)3);
        updatePrimaryLinkbaseRelationship(toTaxononomySet, toSchema, (short)2);
        updatePrimaryLinkbaseRelationship(toTaxononomySet, toSchema, (short)4);
        updatePrimaryLinkbaseRelationship(toTaxononomySet, toSchema, (short)5);
        updatePrimaryLinkbaseRelationship(toTaxononomySet, toSchema, (short)0);
    }
    
    /**
     * Maps a standard XBRL or XLink namespace to the processor's schema for that namespace in the
     * given set. Any other namespace yields null. A loading failure is reported as an error and
     * also yields null, and the caller then skips that base schema.
     */
    private XMLSchema getXBRLDefinedXMLSchema(String namespaceURI, TaxonomySet taxonomySet){
        XMLSchema newBaseSchema = null;
        try{
            if("http://www.xbrl.org/2003/instance".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLInstanceSchema(taxonomySet);
            }else if("http://www.xbrl.org/2003/linkbase".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLLinkbaseSchema(taxonomySet);
            }else if("http://xbrl.org/2005/xbrldt".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLDimensionT2005Schema(taxonomySet);
            }else if("http://www.xbrl.org/2004/ref".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLRefSchema(taxonomySet);
            }else if("http://www.xbrl.org/2006/ref".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLRef2006Schema(taxonomySet);
            }else if("http://xbrl.org/2006/xbrldi".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLDimensionI2006Schema(taxonomySet);
            }else if("http://www.w3.org/1999/xlink".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXLinkSchema(taxonomySet);
            }else if("http://www.xbrl.org/2003/XLink".equals(namespaceURI)){
                newBaseSchema = m_xbrlProc.getXBRLXLinkSchema(taxonomySet);
            }
        }catch(Exception ex){
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToLoadStdSchema");
            handler.error(new BaseTaxonomyUpdaterException(msg));
        }
        return newBaseSchema;
    }
    
    private void updatePrimaryLinkbaseRelationship(TaxonomySet toTaxononomySet, XMLSchema toSchema
        , short linkType){
        // The primary linkbases are copied into a separate list first because each iteration
        // removes one from the set, which would otherwise change the collection being walked.
        List primaryLinkbases = DTSUpdaterUtils.toList(toTaxononomySet.getPrimaryLinkbases(linkType));
        for(int j = 0, len = primaryLinkbases.size(); j < len; j++){
            Linkbase primaryLinkbase = (Linkbase)primaryLinkbases.get(j);
            toTaxononomySet.removePrimaryLinkbase(linkType, primaryLinkbase);
            // A type 0 linkbase is attached under the link type XWandUtils.getLinkType reports for
            // it, not under 0.
            if(linkType != 0){
                toSchema.addLinkbase(linkType, primaryLinkbase);
            }else{
                toSchema.addLinkbase(XWandUtils.getLinkType(primaryLinkbase), primaryLinkbase);
            }
        }
    }
    
    private boolean isUnmappedXMLSchema(XMLSchema schema){
        // Callers treat true as meaning the element's copy must come from componentMap rather than
        // from the report's element mapping.
        return m_taxVerRep.isUnmappedFromSchema(schema);
    }
    
    private boolean isUnmappedLinkbase(Linkbase linkbase){
        // copyLinkbases copies a source linkbase only when this returns true.
        return m_taxVerRep.isUnmappedFromLinkbase(linkbase);
    }
    
    private TaxonomySet getFromTaxononomySet(){
        return m_taxVerRep.getFromTaxononomySet();
    }
    
    private TaxonomySet getToTaxononomySet(){
        return m_taxVerRep.getToTaxononomySet();
    }
    
    private void copyXMLSchema(XMLSchema fromSchema, XMLSchema toSchema, TaxonomySetImporter taxImp, Map componentMap){
        // The create pass runs before the import pass: putValueToTaxImporter registers every
        // source-to-target pair with the importer and componentMap, so when a component's content
        // refers to another component of the same schema, its target is already known when
        // copyUsingTaxImporter imports it.
        putValueToTaxImporter(fromSchema, toSchema, taxImp, componentMap);
        copyUsingTaxImporter(fromSchema, toSchema, taxImp, componentMap);
    }
    
    private void registToTaxImporter(TaxonomySet fromTaxononomySet, TaxonomySet toTaxononomySet, TaxonomySetImporter taxImp){

        // Every source schema contributes, not just extension ones: a namespace whose mapping
        // differs is registered as a rename, and a schema whose mapped namespace already exists in
        // the target set has its components paired with the existing ones.
        XBRLDocumentList documents = fromTaxononomySet.getAllSchemas();
        for (int i = 0, len = documents.size(); i < len; i++) {
            XMLSchema fromSchema = (XMLSchema)documents.get(i);
            String fromTNS = fromSchema.getTargetNamespace();
            String toTNS = m_taxVerRep.getMappedNsURI(fromTNS);
            // URIs that isSameURL treats as equal are not registered, so only real renames reach
            // the importer.
            if(!URIUtils.isSameURL(fromTNS, toTNS)){
                taxImp.putNamespaceURI(fromTNS, toTNS);
            }
            XMLSchema toSchema = toTaxononomySet.getXMLSchema(toTNS);
            if(toSchema != null){
                //only register schemas that already exist.
                putValueToTaxImporter_existing(fromSchema, toSchema, taxImp);
            }
        }
    }
    
    private void putValueToTaxImporter_existing(XMLSchema fromSchema, XMLSchema toSchema, TaxonomySetImporter taxImp){
        //map role type
        taxImp.putValue(fromSchema, toSchema);
        // A role type is looked up by its mapped XLink role first and, failing that, by its mapped
        // resource role; a role type with no match in the target schema stays unregistered.
        RoleTypeList fromRoleTypes = fromSchema.getRoleTypes();
        for(int i = 0, len = fromRoleTypes.size(); i < len; i++){
            RoleType fromRoleType = fromRoleTypes.get(i);
            RoleType toRoleType = toSchema.getRoleTypeByRoleURI(m_taxVerRep.getMappedXLinkRole(fromRoleType.getRoleURI()));
            if(toRoleType == null){
                toRoleType = toSchema.getRoleTypeByRoleURI(m_taxVerRep.getMappedResourceRole(fromRoleType.getRoleURI()));
            }
            if(toRoleType != null){
                taxImp.putValue(fromRoleType, toRoleType);
            }
        }
        //map arcrole type
        ArcroleTypeList fromArcroleTypes = fromSchema.getArcroleTypes();
        // Arcrole types pair by mapped arcrole URI within the mapped target schema only.
        for(int i = 0, len = fromArcroleTypes.size(); i < len; i++){
            ArcroleType fromArcroleType = fromArcroleTypes.get(i);
            ArcroleType toArcroleType = toSchema.getArcroleTypeByArcroleURI(m_taxVerRep.getMappedArcrole(fromArcroleType.getArcroleURI()));
            if(toArcroleType != null){
                taxImp.putValue(fromArcroleType, toArcroleType);
            }
        }
        //map attrDecl
        {
            // Attribute declarations, attribute groups, groups, content types and simple types
            // pair by identical local name in the mapped target schema, with no name mapping
            // applied; a missing counterpart is just not registered.
            AttrDeclList attrDeclList = fromSchema.getAttrDecls();
            for(int i = 0, len = attrDeclList.size(); i < len; i++){
                AttrDecl fromComponent = attrDeclList.get(i);
                AttrDecl toComponent = toSchema.getAttrDeclByName(fromComponent.getName());
                if(toComponent != null){
                    taxImp.putValue(fromComponent, toComponent);
                }
            }
        }
        //map attrGroup
        {
            AttrGroupDeclList attrGroupDeclList = fromSchema.getAttrGroupDecls();
            for(int i = 0, len = attrGroupDeclList.size(); i < len; i++){
                AttrGroupDecl fromComponent = attrGroupDeclList.get(i);
                AttrGroupDecl toComponent = toSchema.getAttrGroupDeclByName(fromComponent.getName());
                if(toComponent != null){
                    taxImp.putValue(fromComponent, toComponent);
                }
            }
        }

        //map group
        {
            GroupDeclList groupDeclList = fromSchema.getGroupDecls();
            for(int i = 0, len = groupDeclList.size(); i < len; i++){
                GroupDecl fromComponent = groupDeclList.get(i);
                GroupDecl toComponent = toSchema.getGroupDeclByName(fromComponent.getName());
                if(toComponent != null){
                    taxImp.putValue(fromComponent, toComponent);
                }
            }
        }

        //map complexType
        {
            ContentTypeList contentTypeList = fromSchema.getContentTypes();
            for(int i = 0, len = contentTypeList.size(); i < len; i++){
                ContentType fromComponent = contentTypeList.get(i);
                ContentType toComponent = toSchema.getContentTypeByName(fromComponent.getName());
                if(toComponent != null){
                    taxImp.putValue(fromComponent, toComponent);
                }
            }
        }

        //map simpleType
        {
            SimpleTypeList simpleTypeList = fromSchema.getSimpleTypes();
            for(int i = 0, len = simpleTypeList.size(); i < len; i++){
                SimpleType fromComponent = simpleTypeList.get(i);
                SimpleType toComponent = toSchema.getSimpleTypeByName(fromComponent.getName());
                if(toComponent != null){
                    taxImp.putValue(fromComponent, toComponent);
                }
            }
        }
        //map element
        {
            ElementDeclList elementDeclList = fromSchema.getElementDecls();
            for(int i = 0, len = elementDeclList.size(); i < len; i++){
                ElementDecl fromComponent = elementDeclList.get(i);
                // Elements, unlike the other components, go through the report's element mapping
                // and honour the conflicted-elements option; a mapping without a resulting element
                // is skipped.
                ElementDecl elementDecl = m_taxVerRep.getMappedElementDecl(
                    fromComponent, option.isProcessConflictedElements()).getElementDecl();
                if(elementDecl != null){
                    taxImp.putValue(fromComponent, elementDecl);
                }
            }
        }
    }
    
    private void putValueToTaxImporter(XMLSchema fromSchema, XMLSchema toSchema, TaxonomySetImporter taxImp, Map componentMap){
        //create role type
        taxImp.putValue(fromSchema, toSchema);
        // Unlike the _existing variant, every component here is newly created in toSchema and
        // recorded twice: in the importer for resolving references, and in componentMap so that
        // copyUsingTaxImporter and the link copiers can find the copy of each source component.
        RoleTypeList fromRoleTypes = fromSchema.getRoleTypes();
        for(int i = 0, len = fromRoleTypes.size(); i < len; i++){
            RoleType fromRoleType = fromRoleTypes.get(i);
            RoleType toRoleType = toSchema.createRoleType();
            taxImp.putValue(fromRoleType, toRoleType);
            componentMap.put(fromRoleType, toRoleType);
            String fromRoleURI = fromRoleType.getRoleURI();
            // The resource-role mapping is tried first; the XLink-role mapping is used only when
            // the resource mapping left the URI unchanged. Example: a role R with only an XLink
            // mapping to R2 gets R back from the resource map, which equals R, so R2 is used.
            String toRoleURI = m_taxVerRep.getMappedResourceRole(fromRoleURI);
            if(URIUtils.isSameURL(fromRoleURI, toRoleURI)){
                toRoleURI = m_taxVerRep.getMappedXLinkRole(fromRoleURI);
            }
            // If setting the URI or adding the role type fails, the error is reported but the role
            // type stays registered in both maps, so the import pass still imports into it.
            try{
                toRoleType.setRoleURI(toRoleURI);
                toSchema.addRoleType(toRoleType);
            }catch(Exception ex){
                reportError(ex, "RoleType='" + toRoleURI + "'");
            }
        }
        //create arcrole type
        ArcroleTypeList fromArcroleTypes = fromSchema.getArcroleTypes();
        for(int i = 0, len = fromArcroleTypes.size(); i < len; i++){
            ArcroleType fromArcroleType = fromArcroleTypes.get(i);
            ArcroleType toArcroleType = toSchema.createArcroleType();
            taxImp.putValue(fromArcroleType, toArcroleType);
            componentMap.put(fromArcroleType, toArcroleType);
            String fromArcroleURI = fromArcroleType.getArcroleURI();
            // Arcrole types take the mapped arcrole directly, with no fallback mapping.
            String toArcroleURI = m_taxVerRep.getMappedArcrole(fromArcroleURI);
            try{
                toArcroleType.setArcroleURI(toArcroleURI);
                toSchema.addArcroleType(toArcroleType);
            }catch(Exception ex){
                reportError(ex, "ArcroleType='" + toArcroleURI + "'");
            }
        }
        //create global attrDecl
        {
            AttrDeclList attrDeclList = fromSchema.getAttrDecls();
            for(int i = 0, len = attrDeclList.size(); i < len; i++){
                AttrDecl fromComponent = attrDeclList.get(i);
                // Each global declaration is created empty and given only the source's local name
                // here; its content is filled in by the import pass. The error text builds the
                // qualified name from the new component's namespace and the source name.
                AttrDecl toComponent = toSchema.createAttrDecl();
                taxImp.putValue(fromComponent, toComponent);
                componentMap.put(fromComponent, toComponent);
                try{
                    toComponent.setName(fromComponent.getName());
                    toSchema.addAttrDecl(toComponent);
                }catch(Exception ex){
                    reportError(ex, "AttrDecl='" + DTSUpdaterUtils.getFQName(
                        toComponent.getNamespace(), fromComponent.getName()) + "'");
                }
            }
        }
        //create global attrGroup
        {
            AttrGroupDeclList attrGroupDeclList = fromSchema.getAttrGroupDecls();
            for(int i = 0, len = attrGroupDeclList.size(); i < len; i++){
                AttrGroupDecl fromComponent = attrGroupDeclList.get(i);
                AttrGroupDecl toComponent = toSchema.createAttrGroupDecl();
                taxImp.putValue(fromComponent, toComponent);
                componentMap.put(fromComponent, toComponent);
                try{
                    toComponent.setName(fromComponent.getName());
                    toSchema.addAttrGroupDecl(toComponent);
                }catch(Exception ex){
                    reportError(ex, "AttrGroupDecl='" + DTSUpdaterUtils.getFQName(
                        toComponent.getNamespace(), fromComponent.getName()) + "'");
                }
            }
        }
        //create global group
        {
            GroupDeclList groupDeclList = fromSchema.getGroupDecls();
            for(int i = 0, len = groupDeclList.size(); i < len; i++){
                GroupDecl fromComponent = groupDeclList.get(i);
                GroupDecl toComponent = toSchema.createGroupDecl();
                taxImp.putValue(fromComponent, toComponent);
                componentMap.put(fromComponent, toComponent);
                try{
                    toComponent.setName(fromComponent.getName());
                    toSchema.addGroupDecl(toComponent);
                }catch(Exception ex){
                    reportError(ex, "GroupDecl='" + DTSUpdaterUtils.getFQName(
                        toComponent.getNamespace(), fromComponent.getName()) + "'");
                }
            }
        }
        //create global complexType
        {
            ContentTypeList contentTypeList = fromSchema.getContentTypes();
            for(int i = 0, len = contentTypeList.size(); i < len; i++){
                ContentType fromComponent = contentTypeList.get(i);
                // The kind of the source content type decides which target object is created, and
                // the import pass relies on this when it casts both sides to ComplexContent or
                // SimpleContent.
                ContentType toComponent = null;
                if(fromComponent.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
                    toComponent = toSchema.createComplexContent();
                }else{
                    toComponent = toSchema.createSimpleContent();
                }
                taxImp.putValue(fromComponent, toComponent);
                componentMap.put(fromComponent, toComponent);
                try{
                    toComponent.setName(fromComponent.getName());
                    toSchema.addContentType(toComponent);
                }catch(Exception ex){
                    reportError(ex, "ContentType='" + DTSUpdaterUtils.getFQName(
                        toComponent.getNamespace(), fromComponent.getName()) + "'");
                }
            }
        }
        //create global simpleType
        {
            SimpleTypeList simpleTypeList = fromSchema.getSimpleTypes();
            for(int i = 0, len = simpleTypeList.size(); i < len; i++){
                SimpleType fromComponent = simpleTypeList.get(i);
                SimpleType toComponent = toSchema.createSimpleType();
                taxImp.putValue(fromComponent, toComponent);
                componentMap.put(fromComponent, toComponent);
                try{
                    toComponent.setName(fromComponent.getName());
                    toSchema.addSimpleType(toComponent);
                }catch(Exception ex){
                    reportError(ex, "SimpleType='" + DTSUpdaterUtils.getFQName(
                        toComponent.getNamespace(), fromComponent.getName()) + "'");
                }
            }
        }
        //create global element
        {
            ElementDeclList elementDeclList = fromSchema.getElementDecls();
            for(int i = 0, len = elementDeclList.size(); i < len; i++){
                ElementDecl fromComponent = elementDeclList.get(i);
                ElementDecl toComponent = toSchema.createElementDecl();
                taxImp.putValue(fromComponent, toComponent);
                componentMap.put(fromComponent, toComponent);
                try{
                    toComponent.setName(fromComponent.getName());
                    toSchema.addElementDecl(toComponent);
                }catch(Exception ex){
                    reportError(ex, "ElementDecl='" + DTSUpdaterUtils.getFQName(
                        toComponent.getNamespace(), fromComponent.getName()) + "'");
                }
            }
        }
    }
    
    private void copyUsingTaxImporter(XMLSchema fromSchema, XMLSchema toSchema, TaxonomySetImporter taxImp, Map componentMap){
        //copy common xml infomation
        {
            // With an output folder, the file name is taken after the last '/' and then after the
            // last platform separator, so URL-style and file-style paths both reduce to a bare
            // name. Example: folder "out" and source "a/b/ext.xsd" give "out" + separator +
            // "ext.xsd". Without a folder or a source id, the report's system-id mapping decides.
            String fromSystemId = fromSchema.getSystemId();
            String toSystemId = null;
            if(fromSystemId != null && outputFolder != null){
                String systemId = fromSystemId.substring(fromSystemId.lastIndexOf("/") + 1);
                systemId = systemId.substring(systemId.lastIndexOf(File.separatorChar) + 1);
                toSystemId = outputFolder + File.separator + systemId;
            }else{
                toSystemId = m_taxVerRep.getMappedSystemId(fromSystemId);
            }
            toSchema.setSystemId(toSystemId);
            // Each source prefix is kept but bound to the mapped namespace, so QNames written with
            // an old prefix point at the renamed namespace.
            Enumeration namespaceURIs = fromSchema.getNamespaceURIs();
            while(namespaceURIs.hasMoreElements()){
                String fromNsURI = (String)namespaceURIs.nextElement();
                String nsPrefix = fromSchema.getNamespacePrefix(fromNsURI);
                String toNsURI = m_taxVerRep.getMappedNsURI(fromNsURI);
                toSchema.putNamespacePrefix(toNsURI, nsPrefix);
            }
            toSchema.setElementFormDefault(fromSchema.getElementFormDefault());
            toSchema.setAttributeFormDefault(fromSchema.getAttributeFormDefault());
            toSchema.setBlockDefault(fromSchema.getBlockDefault());
            toSchema.setFinalDefault(fromSchema.getFinalDefault());
            toSchema.setVersion(fromSchema.getVersion());
            toSchema.setLanguage(fromSchema.getLanguage());
            try{
                toSchema.setId(fromSchema.getId());
            }catch(Exception ex){
                reportError(ex, "SystemId[" + URIUtils.getFileName(toSchema.getSystemId()) + "]");
            }
            // Schema location entries are rewritten only after setSystemId above: each location is
            // resolved against the source schema's system id, passed through the system-id
            // mapping, and then made relative to the new schema's system id.
            for(int j = 0, count = fromSchema.getSchemaLocationEntryCount(); j < count; j++){
                String fromTNS = fromSchema.getSchemaLocationEntryNamespaceURI(j);
                String fromSystem = fromSchema.getSchemaLocationEntrySystemId(j);
                toSchema.addSchemaLocationEntry(
                    m_taxVerRep.getMappedNsURI(fromTNS)
                    , URIUtils.toEscapedRelativeURIStringNE(
                        toSchema.getSystemId()
                        , m_taxVerRep.getMappedSystemId(URIUtils.toEscapedAbsoluteURIStringNE(fromSchema.getSystemId(), fromSystem))
                    )
                );
            }
        }
        //copy role type
        {
            RoleTypeList roleTypes = fromSchema.getRoleTypes();
            for(int i = 0, len = roleTypes.size(); i < len; i++){
                RoleType fromComponent = roleTypes.get(i);
                // The target object comes from componentMap as filled by putValueToTaxImporter. An
                // import failure is reported, and the source component is logged as unmapped with
                // a code that differs for each component kind in this method.
                RoleType toComponent = (RoleType)componentMap.get(fromComponent);
                try{
                    taxImp.importRoleType(toComponent, fromComponent);
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyRoleType"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 14, msg);
                }
            }
        }
        //copy arcrole type
        {
            ArcroleTypeList arcroleTypes = fromSchema.getArcroleTypes();
            for(int i = 0, len = arcroleTypes.size(); i < len; i++){
                ArcroleType fromComponent = arcroleTypes.get(i);
                ArcroleType toComponent = (ArcroleType)componentMap.get(fromComponent);
                try{
                    taxImp.importArcroleType(toComponent, fromComponent);
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArcroleType"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 13, msg);
                }
            }
        }
        //copy global attrDecl
        {
            AttrDeclList attrDecls = fromSchema.getAttrDecls();
            for(int i = 0, len = attrDecls.size(); i < len; i++){
                AttrDecl fromComponent = attrDecls.get(i);
                AttrDecl toComponent = (AttrDecl)componentMap.get(fromComponent);
                try{
                    taxImp.importAttrDecl(toComponent, fromComponent);
                    // The id is copied only after a successful import; if either step throws, the
                    // source declaration is logged as unmapped.
                    toComponent.setId(fromComponent.getId());
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyAttrDecl"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 0, msg);
                }
            }
        }
        //copy global attrGroup
        {
            AttrGroupDeclList attrGroupDecls = fromSchema.getAttrGroupDecls();
            for(int i = 0, len = attrGroupDecls.size(); i < len; i++){
                AttrGroupDecl fromComponent = attrGroupDecls.get(i);
                AttrGroupDecl toComponent = (AttrGroupDecl)componentMap.get(fromComponent);
                try{
                    taxImp.importAttrGroupDecl(toComponent, fromComponent);
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyAttrGroup"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 1, msg);
                }
            }
        }
        //copy global group
        {
            GroupDeclList groupDecls = fromSchema.getGroupDecls();
            for(int i = 0, len = groupDecls.size(); i < len; i++){
                GroupDecl fromComponent = groupDecls.get(i);
                GroupDecl toComponent = (GroupDecl)componentMap.get(fromComponent);
                try{
                    taxImp.importGroupDecl(toComponent, fromComponent);
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyGroup"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 2, msg);
                }
            }
        }
        //copy global complexType
        {
            ContentTypeList contentTypes = fromSchema.getContentTypes();
            for(int i = 0, len = contentTypes.size(); i < len; i++){
                ContentType fromComponent = contentTypes.get(i);
                ContentType toComponent = (ContentType)componentMap.get(fromComponent);
                try{
                    // The same kind test used in the create pass selects the import call, so both
                    // casts match the objects created earlier; a failure is logged under separate
                    // codes for complex and simple content.
                    if(fromComponent.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
                        taxImp.importComplexContent((ComplexContent)toComponent, (ComplexContent)fromComponent);
                    }else{
                        taxImp.importSimpleContent((SimpleContent)toComponent, (SimpleContent)fromComponent);
                    }
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyComplexType"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    if(fromComponent.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
                        log.addUnmappedSchemaComponent(fromComponent, 3, msg);
                    }else{
                        log.addUnmappedSchemaComponent(fromComponent, 4, msg);
                    }
                }
            }
        }
        //copy global simpleType
        {
            SimpleTypeList simpleTypes = fromSchema.getSimpleTypes();
            for(int i = 0, len = simpleTypes.size(); i < len; i++){
                SimpleType fromComponent = simpleTypes.get(i);
                SimpleType toComponent = (SimpleType)componentMap.get(fromComponent);
                try{
                    taxImp.importSimpleType(toComponent, fromComponent);
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopySimpleType"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 5, msg);
                }
            }
        }
        //copy global element
        {
            ElementDeclList elementDecls = fromSchema.getElementDecls();
            for(int i = 0, len = elementDecls.size(); i < len; i++){
                ElementDecl fromComponent = elementDecls.get(i);
                ElementDecl toComponent = (ElementDecl)componentMap.get(fromComponent);

                //register To the include namespace
                String typeNamespaceURI = fromComponent.getTypeNamespaceURI();
                // The check uses the source type namespace. When it is neither the XBRL instance
                // namespace nor the namespace of a schema in the target set, the target schemas
                // are searched for a simple or content type with the same local name. The first
                // schema holding one supplies a rename to its including schema's target namespace,
                // and the search stops there.
                if(typeNamespaceURI != null
                    && !"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)
                    && toComponent.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(typeNamespaceURI) == null){
                    //register
                    XBRLDocumentList xsds = toComponent.getOwnerXMLSchema()
                          .getOwnerTaxonomySet().getAllSchemas();
                    for(int j=0,len1 = xsds.size();j<len1;j++){
                        XMLSchema xmlShema = (XMLSchema)xsds.get(j);
                        // the type may be defined in a schema pulled in by xsd:include
                        if(xmlShema.getSimpleTypeByName(fromComponent.getTypeLocalName()) != null
                                || xmlShema.getContentTypeByName(fromComponent.getTypeLocalName()) != null){
                            taxImp.putNamespaceURI(typeNamespaceURI, xmlShema.getTargetNamespaceOfIncludingSchema());
                            break;
                        }
                    }
                }
                
                try{
                    // As with attribute declarations, the id is copied only after the import
                    // succeeds.
                    taxImp.importElementDecl(toComponent, fromComponent);
                    toComponent.setId(fromComponent.getId());
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyElemDecl"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(fromComponent, 6, msg);
                }
            }
        }
        try{
            // Schema-level user attributes are imported last; if that fails, the whole attribute
            // list is logged as one unmapped entry.
            taxImp.importUserAttrList(fromSchema.getUserAttrs(), toSchema.getUserAttrs());
        }catch(Exception ex){
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyUserAttr"
                , new Object[]{ex.getMessage()});
            handler.error(new BaseTaxonomyUpdaterException(msg));
            log.addUnmappedSchemaComponent(fromSchema.getUserAttrs(), 0, msg);
        }
    }
    
    private void copyExtensionSchemaLinkbases(Map schemaMap, Map componentMap){
        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxLinkbase");
        handler.information(new BaseTaxonomyUpdaterException(msg));
        // The linkbase phase starts at 50 percent and the relation and resource pass at 70
        // percent.
        progress.process(50, msg);
        
        // linkMap keeps insertion order and collects, across all copied linkbases, every link,
        // locator, arc and link information against its copy; the relation and resource passes
        // below walk its keys in that order.
        Map linkMap = new LinkedHashMap(); //fromLink to toLink
        for(Iterator it = schemaMap.keySet().iterator(); it.hasNext(); ){
            XMLSchema fromSchema = (XMLSchema)it.next();
            XMLSchema toSchema = (XMLSchema)schemaMap.get(fromSchema);
            // A schema without a counterpart is skipped after an error; the remaining schemas are
            // still processed.
            if(toSchema == null){
                String msg1 = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.schemaNotFound"
                    , new Object[]{fromSchema.getTargetNamespace()});
                handler.error(new BaseTaxonomyUpdaterException(msg1));
                continue;
            }
            //definition(3), presentation(1), calculation(2), label(4), reference(5), all(0)
            copyLinkbases((short)3, fromSchema, toSchema, linkMap);
            copyLinkbases((short)1, fromSchema, toSchema, linkMap);
            copyLinkbases((short)2, fromSchema, toSchema, linkMap);
            copyLinkbases((short)4, fromSchema, toSchema, linkMap);
            copyLinkbases((short)5, fromSchema, toSchema, linkMap);
            copyLinkbases((short)0, fromSchema, toSchema, linkMap);
        }
        String msg1 = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingRelLink");
        handler.information(new BaseTaxonomyUpdaterException(msg1));
        progress.process(70, msg1);
        // Relation links are rebuilt for definition, presentation and calculation, and resource
        // links for label and reference. Every pass reads the same linkMap, so all linkbases of
        // all schemas must be copied before the first pass runs.
        copyRelationLink((short)3, linkMap, componentMap);
        copyRelationLink((short)1, linkMap, componentMap);
        copyRelationLink((short)2, linkMap, componentMap);
        copyResourceLink((short)4, linkMap, componentMap);
        copyResourceLink((short)5, linkMap, componentMap);
    }
    
    private void copyLinkbases(short linkType, XMLSchema fromSchema, XMLSchema toSchema, Map linkMap){
        TaxonomySet toTaxononomySet = toSchema.getOwnerTaxonomySet();
        // Only source linkbases the report marks as unmapped are copied, and a linkbase is also
        // skipped when its source system id already names a document in the target set.
        XBRLDocumentList documents = fromSchema.getLinkbases(linkType);
        for(int j = 0, len = documents.size(); j < len; j++){
            Linkbase fromLinkbase = (Linkbase)documents.get(j);
            if(!isUnmappedLinkbase(fromLinkbase)){
                continue;
            }
            XBRLDocument toLinkbase = XBRLUtils.getDocumentBySystemId(toTaxononomySet, fromLinkbase.getSystemId());
            if(toLinkbase != null){
                continue;
            }
            // The new linkbase is attached to the schema under the current link type before its
            // content is copied, and logged only after the copy.
            toLinkbase = toSchema.getOwnerTaxonomySet().createLinkbase();
            toLinkbase = DTSUpdaterUtils.removeNamespaceDeclarations(toLinkbase);
            toSchema.addLinkbase(linkType, (Linkbase)toLinkbase);
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxLinkbase2"
                , new Object[]{URIUtils.getFileName(toLinkbase.getSystemId()), fromSchema.getTargetNamespace()});
            handler.information(new BaseTaxonomyUpdaterException(msg));
            copyLinkbase(fromLinkbase, (Linkbase)toLinkbase, linkMap);
            
            log.addExtensionTaxonomyLinkbase((Linkbase)toLinkbase);
        }
    }
    
    private void copyLinkbase(Linkbase fromLinkbase, Linkbase toLinkbase, Map linkMap){
        // createdIDs collects ids handed out while copying this linkbase; every id check tests it
        // together with the target document's isIdUsed, and it is passed on to createNewID.
        Set createdIDs = new HashSet();//ids created in this linkbase, kept unique
        
        //copy common xml infomation
        {
            String fromSystemId = fromLinkbase.getSystemId();
            String toSystemId = null;
            // System ids are derived as in copyUsingTaxImporter: output folder plus bare file name
            // when both are available, otherwise the report's mapping.
            if(fromSystemId != null && outputFolder != null){
                String systemId = fromSystemId.substring(fromSystemId.lastIndexOf("/") + 1);
                systemId = systemId.substring(systemId.lastIndexOf(File.separatorChar) + 1);
                toSystemId = outputFolder + File.separator + systemId;
            }else{
                toSystemId = m_taxVerRep.getMappedSystemId(fromSystemId);
            }
            toLinkbase.setSystemId(toSystemId);
            Enumeration namespaceURIs = fromLinkbase.getNamespaceURIs();
            while(namespaceURIs.hasMoreElements()){
                String fromNsURI = (String)namespaceURIs.nextElement();
                String nsPrefix = fromLinkbase.getNamespacePrefix(fromNsURI);
                String toNsURI = m_taxVerRep.getMappedNsURI(fromNsURI);
                toLinkbase.putNamespacePrefix(toNsURI, nsPrefix);
            }
            toLinkbase.setLanguage(fromLinkbase.getLanguage());
            try{
                toLinkbase.setId(fromLinkbase.getId());
            }catch(Exception ex){
                reportError(ex, "SystemId[" + URIUtils.getFileName(toLinkbase.getSystemId()) + "]");
            }
            // Schema locations are rewritten after setSystemId for the same reason as in schemas:
            // they are made relative to the new linkbase's system id.
            for(int j = 0, count = fromLinkbase.getSchemaLocationEntryCount(); j < count; j++){
                String fromTNS = fromLinkbase.getSchemaLocationEntryNamespaceURI(j);
                String fromSystem = fromLinkbase.getSchemaLocationEntrySystemId(j);
                toLinkbase.addSchemaLocationEntry(
                    m_taxVerRep.getMappedNsURI(fromTNS)
                    , URIUtils.toEscapedRelativeURIStringNE(
                        toLinkbase.getSystemId()
                        , m_taxVerRep.getMappedSystemId(URIUtils.toEscapedAbsoluteURIStringNE(fromLinkbase.getSystemId(), fromSystem))
                    )
                );
            }
        }
        {
            DocumentationList documentations = fromLinkbase.getDocumentations();
            for(int j = 0; j < documentations.size(); j++){
                Documentation fromDocumentation = documentations.get(j);
                Documentation toDocumentation = toLinkbase.createDocumentation();
                copy(fromDocumentation, toDocumentation);
                toLinkbase.addDocumentation(toDocumentation);
            }
        }
        {
            // Referenced arcrole types are looked up across the whole target set by mapped arcrole
            // URI; any that is not found is reported and logged, and the linkbase is copied
            // without that reference.
            ArcroleTypeList roleTypes = fromLinkbase.getReferencedArcroleTypes();
            for(int i = 0, len = roleTypes.size(); i < len; i++){
                ArcroleType oldRoleType = roleTypes.get(i);
                ArcroleType newRoleType = XWandUtils.getArcroleTypeByArcroleURI(
                    toLinkbase.getOwnerTaxonomySet(), m_taxVerRep.getMappedArcrole(oldRoleType.getArcroleURI()));
                if(newRoleType != null){
                    toLinkbase.addReferencedArcroleType(newRoleType);
                }else{
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.arcroleTypeNotFound"
                        , new Object[]{oldRoleType.getArcroleURI(), URIUtils.getFileName(toLinkbase.getSystemId())});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(oldRoleType, 13, msg);
                }
            }
        }
        {
            // Referenced role types use only the XLink-role mapping, unlike role-type creation,
            // which also tries the resource-role mapping.
            RoleTypeList roleTypes = fromLinkbase.getReferencedRoleTypes();
            for(int i = 0, len = roleTypes.size(); i < len; i++){
                RoleType oldRoleType = roleTypes.get(i);
                RoleType newRoleType = XWandUtils.getRoleTypeByRoleURI(
                    toLinkbase.getOwnerTaxonomySet(), m_taxVerRep.getMappedXLinkRole(oldRoleType.getRoleURI()));
                if(newRoleType != null){
                    toLinkbase.addReferencedRoleType(newRoleType);
                }else{
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.roleTypeNotFound"
                        , new Object[]{oldRoleType.getRoleURI(), URIUtils.getFileName(toLinkbase.getSystemId())});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedSchemaComponent(oldRoleType, 14, msg);
                }
            }
        }
        // Each extended link is copied into a new link of the same kind; a user-defined link keeps
        // its namespace and local name. The link is added to the linkbase only after copy returns,
        // and an exception drops just that link while the loop continues.
        XLinkDeclList xLinks = fromLinkbase.getXLinkDecls();
        for(int j = 0, len = xLinks.size(); j < len; j++){
            XLinkDecl xLink = xLinks.get(j);
            try{
                XLinkDecl xLink2 = null;
                if(xLink instanceof UserXLinkDecl){
                    UserXLinkDecl userXLinkDecl = (UserXLinkDecl)xLink;
                    xLink2 = toLinkbase.createUserXLinkDecl(userXLinkDecl.getNamespaceURI(), userXLinkDecl.getLocalName());
                }else{
                    xLink2 = toLinkbase.createXLinkDecl();
                }
                copy(xLink, xLink2, linkMap, createdIDs);
                toLinkbase.addXLinkDecl(xLink2);
            }catch(Exception ex){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyXLinkDecl"
                    , new Object[]{ex.getMessage()});
                handler.error(new BaseTaxonomyUpdaterException(msg, ex));
            }
        }
    }
    
    private void copy(XLinkDecl xLinkDecl, XLinkDecl toXLinkDecl, Map linkMap, Set createdIDs){
        //copy xlink attribute
        try{
            // A role that cannot be set is reported and the copy carries on with the id and the
            // rest.
            toXLinkDecl.setRole(m_taxVerRep.getMappedXLinkRole(xLinkDecl.getRole()));
        }catch(Exception ex){
            reportError(ex, "XLinkDecl='" + m_taxVerRep.getMappedXLinkRole(xLinkDecl.getRole()) + "'");
        }
        // The source id is kept unless the target document already uses it or it was handed out
        // earlier in this linkbase; then createNewID derives another one and a warning names both
        // ids.
        String newID = xLinkDecl.getId();
        XBRLDocument toDocument = toXLinkDecl.getOwnerDocument();
        if(toDocument.isIdUsed(newID) || createdIDs.contains(newID)){
            newID = createNewID(newID, toDocument, createdIDs);
            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.idModified"
                , new Object[]{newID, xLinkDecl.getId()});
            handler.warning(new BaseTaxonomyUpdaterException(msg));
        }
        try{
            toXLinkDecl.setId(newID);
        }catch(Exception ex){
            reportError(ex, "XLinkDecl='" + m_taxVerRep.getMappedXLinkRole(xLinkDecl.getRole()) + "'");
        }
        toXLinkDecl.setLanguage(xLinkDecl.getLanguage());
        toXLinkDecl.setTitle(xLinkDecl.getTitle());
        //copy documentations
        {
            DocumentationList documentations = xLinkDecl.getDocumentations();
            for(int i = 0; i < documentations.size(); i++){
                Documentation documentation = documentations.get(i);
                Documentation toDocumentation = toXLinkDecl.getOwnerDocument().createDocumentation();
                copy(documentation, toDocumentation);
                toXLinkDecl.addDocumentation(toDocumentation);
            }
        }
        //copy linktype
        ((XLinkDeclInt)toXLinkDecl).setLinkType(((XLinkDeclInt)xLinkDecl).getLinkType());
        
        // The link is put in linkMap before its link information is walked, so the relation and
        // resource passes can get from a source link to its copy.
        linkMap.put(xLinkDecl, toXLinkDecl);
        
        //copy link info
        LinkInformationList linkInfos = xLinkDecl.getLinkInformationList();
        // Each link information joins a source locator, a destination locator and an arc. Each is
        // cloned into the new link at most once, because the clone is stored in linkMap and later
        // link information sharing the same object reuses it. Example: two arcs from the same
        // parent locator clone it on the first arc and find the clone on the second.
        for(int i = 0; i < linkInfos.size(); i++){
            LinkInformation linkInfo = linkInfos.get(i);
            Arc arc = linkInfo.getArc();
            Locator toLocator = linkInfo.getDestLocator();
            Locator fromLocator = linkInfo.getSrcLocator();

            Locator toToLocator = (Locator)linkMap.get(toLocator);
            // The source role is cleared before cloning so the clone does not carry it; the clone
            // then gets the mapped resource role, and the finally block restores the source
            // locator's role even when cloning fails.
            if(toToLocator == null){
                String fromLRole = toLocator.getRole();
                try{
                    toLocator.setRole(null);
                    toToLocator = toLocator.clone(toXLinkDecl);
                    linkMap.put(toLocator, toToLocator);

                    String locID = toToLocator.getId();
                    // Cloned locator ids are de-duplicated the same way as link ids, against the
                    // target document and createdIDs.
                    if(toDocument.isIdUsed(locID) || createdIDs.contains(locID)){
                        locID = createNewID(locID, toDocument, createdIDs);
                        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.idModified"
                            , new Object[]{locID, toToLocator.getId()});
                        handler.warning(new BaseTaxonomyUpdaterException(msg));
                    }
                    toToLocator.setId(locID);
                    
                    toToLocator.setRole(m_taxVerRep.getMappedResourceRole(fromLRole));
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLocator"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg, ex));
                }finally{
                    toLocator.setRole(fromLRole);
                }
            }
            Locator toFromLocator = (Locator)linkMap.get(fromLocator);
            if(toFromLocator == null){
                // The source locator is cloned with the same clear, clone and restore steps as the
                // destination locator.
                String fromLRole = fromLocator.getRole();
                try{
                    fromLocator.setRole(null);
                    toFromLocator = fromLocator.clone(toXLinkDecl);
                    linkMap.put(fromLocator, toFromLocator);

                    String locID = toFromLocator.getId();
                    if(toDocument.isIdUsed(locID) || createdIDs.contains(locID)){
                        locID = createNewID(locID, toDocument, createdIDs);
                        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.idModified"
                            , new Object[]{locID, toFromLocator.getId()});
                        handler.warning(new BaseTaxonomyUpdaterException(msg));
                    }
                    toFromLocator.setId(locID);

                    // The clone gets the mapped resource role here, after its id has been settled.
                    toFromLocator.setRole(m_taxVerRep.getMappedResourceRole(fromLRole));
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLocator"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg, ex));
                }finally{
                    fromLocator.setRole(fromLRole);
                }
            }
            Arc toArc = (Arc)linkMap.get(arc);
            if(toArc == null){
                // The arcrole is cleared on the source arc for cloning in the same way, replaced
                // by the mapped arcrole on the clone, and restored in finally.
                String fromArcrole = arc.getArcrole();
                try{
                    arc.setArcrole(null);
                    toArc = arc.clone(toXLinkDecl);
                    linkMap.put(arc, toArc);
                    
                    toArc.setArcrole(m_taxVerRep.getMappedArcrole(fromArcrole));
                }catch(Exception ex){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArc"
                        , new Object[]{ex.getMessage()});
                    handler.error(new BaseTaxonomyUpdaterException(msg, ex));
                }finally{
                    arc.setArcrole(fromArcrole);
                }
            }
            try{
                // The new link information ties the cloned locators and arc together and is stored
                // in linkMap under the source link information; if creating it fails, the later
                // passes find no copy and skip that entry.
                LinkInformation lifo = toXLinkDecl.createLinkInformation(toFromLocator, toToLocator, toArc);
                toXLinkDecl.addLinkInformation(lifo);
                linkMap.put(linkInfo, lifo);
            }catch(Exception ex){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLinkInfo"
                    , new Object[]{ex.getMessage()});
                handler.error(new BaseTaxonomyUpdaterException(msg, ex));
            }
        }
    }
    
    //documentation
    private void copy(Documentation fromDocumentation, Documentation toDocumentation){
        // Copies the language, the value and the user attributes, with attribute namespaces
        // mapped.
        toDocumentation.setLanguage(fromDocumentation.getLanguage());
        toDocumentation.setValue(fromDocumentation.getValue());
        copyUserAttrs(fromDocumentation.getUserAttrs(), toDocumentation.getUserAttrs());
    }
    
    private void copyUserAttrs(UserAttrList fromUserAttr, UserAttrList toUserAttr){
        // Each attribute keeps its local name and value and gets the mapped namespace; an
        // attribute that fails is reported and skipped while the rest are still copied.
        for(int j = 0; j < fromUserAttr.getLength(); j++){
            try{
                toUserAttr.setAttribute(m_taxVerRep.getMappedNsURI(fromUserAttr.getNamespaceURI(j))
                    , fromUserAttr.getLocalName(j), fromUserAttr.getValue(j));
            }catch(Exception ex){
                reportError(ex, "UserAttr='" + DTSUpdaterUtils.getFQName(
                    m_taxVerRep.getMappedNsURI(fromUserAttr.getNamespaceURI(j))
                    , fromUserAttr.getLocalName(j)) + "'");
            }
        }
    }
    
    private String createNewID(String oldID, XBRLDocument targetDocument, Set createdIDs){
        // Delegates to DTSUpdaterUtils, passing the linkbase's createdIDs set along with the
        // target document.
        return DTSUpdaterUtils.createNewID(oldID, targetDocument, createdIDs);
    }
    
    private void copyRelationLink(short linkType, Map linkMap, Map componentMap){
        // Walks the keys of linkMap in insertion order and keeps only links; locators, arcs and
        // link information share the map and are skipped.
        for(Iterator it = linkMap.keySet().iterator(); it.hasNext(); ){
            Object fromComponent = it.next();
            if(!(fromComponent instanceof XLinkDecl)){
                continue;
            }
            XLinkDecl fromXLink = (XLinkDecl)fromComponent;
            
            XLinkDecl toXLink = (XLinkDecl)linkMap.get(fromXLink);
            if(toXLink == null){
                continue;
            }

            LinkInformationList linkInfos = fromXLink.getLinkInformationList();
            for(int j = 0; j < linkInfos.size(); j++){
                LinkInformation fromLinkInfo = linkInfos.get(j);
                if(fromLinkInfo.getLinkType() != linkType){
                    break; //stop at the first entry of another link type
                }
                // Both anchors of a relation are cast to ElementDecl. The copied link information
                // is fetched from linkMap, and a source entry whose copy was not created is
                // skipped without a message.
                RelationLinkModel fromModel = (RelationLinkModel)fromLinkInfo.getOwnerLinkModel();
                ElementDecl anchor1 = (ElementDecl)fromModel.getParentRelationLink().getAnchor();
                ElementDecl anchor2 = (ElementDecl)fromModel.getChildRelationLink().getAnchor();
                LinkInformation toLinkInfo = (LinkInformation)linkMap.get(fromLinkInfo);
                if(toLinkInfo != null){
                    // The label defaults to the user-linkbase text and is replaced for
                    // presentation (1), definition (3) and calculation (2).
                    String msgLabel = MessageCreator.createMessage("label.userLinkbase");
                    if(linkType == 1){
                        msgLabel = MessageCreator.createMessage("label.presentation");
                    }else if(linkType == 3){
                        msgLabel = MessageCreator.createMessage("label.definition");
                    }else if(linkType == 2){
                        msgLabel = MessageCreator.createMessage("label.calculation");
                    }
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingRelLink2"
                        , new Object[]{msgLabel
                            , fromXLink.getRole()
                            , fromLinkInfo.getArc().getArcrole()
                            , DTSUpdaterUtils.getFQName(anchor1)
                            , DTSUpdaterUtils.getFQName(anchor2)
                    });
                    handler.information(new BaseTaxonomyUpdaterException(msg));
                    copy(linkType, anchor1, anchor2, fromModel, toLinkInfo, componentMap);
                }
            }
        }
    }
    
    private void copy(short linkType, ElementDecl fromAnchor1, ElementDecl fromAnchor2
        , RelationLinkModel fromModel, LinkInformation toLinkInfo, Map componentMap){
        // Resolves both anchors, checks calculation arcs, and hooks the copied link information
        // into the target set's relation tree; if either anchor stays null, the copied link
        // information is removed from its link instead.
        ElementDecl toAnchor1 = null;
        ElementDecl toAnchor2 = null;
        TaxonomySet toTaxononomySet = getToTaxononomySet();
        //register anchor1 or anchor2 to toTaxonomy
        String msgLabel = MessageCreator.createMessage("label.userLinkbase");
        if(linkType == 1){
            msgLabel = MessageCreator.createMessage("label.presentation");
        }else if(linkType == 3){
            msgLabel = MessageCreator.createMessage("label.definition");
        }else if(linkType == 2){
            msgLabel = MessageCreator.createMessage("label.calculation");
        }
        
        //anchor1
        if(isUnmappedXMLSchema(fromAnchor1.getOwnerXMLSchema())){
            toAnchor1 = (ElementDecl)componentMap.get(fromAnchor1);
            if(toAnchor1 == null){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 15, msg);
                log.addUnmappedSchemaComponent(fromAnchor1, 6, msg);
            }
        }else{
            // Otherwise the report's mapping result selects the message. Not found and several
            // targets are errors, while using an extension element, the first of several, or a
            // same-name element are warnings. Whether getElementDecl returned null, not the result
            // code, decides later whether the relation is kept.
            MappedElementDecl mappedAnchor1 = m_taxVerRep.getMappedElementDecl(fromAnchor1, option.isProcessConflictedElements());
            toAnchor1 = mappedAnchor1.getElementDecl();
            short result1 = mappedAnchor1.getResult();
            if(result1 == MappedElementDecl.RESULT_ERROR_NOT_FOUND){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 15, msg);
                log.addUnmappedSchemaComponent(fromAnchor1, 6, msg);
            }else if(result1 == MappedElementDecl.RESULT_ERROR_MULTIPLE_ELEMENT){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMap"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 16, msg);
            }else if(result1 == MappedElementDecl.RESULT_WARNING_EXTENSION_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseExtension"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 16, msg);
            }else if(result1 == MappedElementDecl.RESULT_WARNING_FIRST_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseFirst"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 16, msg);
            }else if(result1 == MappedElementDecl.RESULT_WARNING_UNMAPPED_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetUseSameName"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 15, msg);
            }
        }
        
        //anchor2
        if(isUnmappedXMLSchema(fromAnchor2.getOwnerXMLSchema())){
            toAnchor2 = (ElementDecl)componentMap.get(fromAnchor2);
            if(toAnchor2 == null){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor2), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 15, msg);
                log.addUnmappedSchemaComponent(fromAnchor2, 6, msg);
            }
        }else{
            MappedElementDecl mappedAnchor2 = m_taxVerRep.getMappedElementDecl(fromAnchor2, option.isProcessConflictedElements());
            toAnchor2 = mappedAnchor2.getElementDecl();
            short result2 = mappedAnchor2.getResult();
            if(result2 == MappedElementDecl.RESULT_ERROR_NOT_FOUND){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor2), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 15, msg);
                log.addUnmappedSchemaComponent(fromAnchor2, 6, msg);
            }else if(result2 == MappedElementDecl.RESULT_ERROR_MULTIPLE_ELEMENT){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMap"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor2), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 16, msg);
            }else if(result2 == MappedElementDecl.RESULT_WARNING_EXTENSION_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseExtension"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor2), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 16, msg);
            }else if(result2 == MappedElementDecl.RESULT_WARNING_FIRST_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseFirst"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor2), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 16, msg);
            }else if(result2 == MappedElementDecl.RESULT_WARNING_UNMAPPED_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetUseSameName"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor2), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedRelationLink(fromModel, 15, msg);
            }
        }
        
        // Both anchors must resolve; otherwise the else branch removes the copied link information
        // so the new linkbase keeps no arc that points at unmapped elements.
        if(toAnchor1 != null && toAnchor2 != null){
            //check calculation balance item
            if(linkType == 2){
                // Calculation arcs need numeric items at both ends; otherwise the copied link
                // information is removed and nothing is added to the relation tree.
                if(!toAnchor1.isNumericItemDecl() || !toAnchor2.isNumericItemDecl()){
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.calculationForNonNumericItem"
                        , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor1), DTSUpdaterUtils.getFQName(fromAnchor2)});
                    handler.error(new BaseTaxonomyUpdaterException(msg));
                    log.addUnmappedRelationLink(fromModel, 20, msg);
                    toLinkInfo.getOwnerXLinkDecl().removeLinkInformation(toLinkInfo);
                    return;
                }
                // When both target elements declare a balance, an arc weight whose sign disagrees
                // with them is negated and a warning is issued. Equal balances call for a positive
                // weight, different balances for a negative one. Example: equal balances with
                // weight -1 give 1, different balances with weight 1 give -1, and a weight of 0 is
                // never changed.
                String fromBalance1 = toAnchor1.getBalance();
                if(fromBalance1 != null){
                    String fromBalance2 = toAnchor2.getBalance();
                    if(fromBalance2 != null){
                        CalculationArc calculationArc = (CalculationArc)toLinkInfo.getArc();
                        // The weight is read from the copied arc, so negating it changes only the
                        // target linkbase.
                        BigDecimal weight = calculationArc.getWeight();
                        boolean change = false;
                        if(fromBalance2.equals(fromBalance1)){
                            if(weight.compareTo(new BigDecimal(0)) < 0){
                                change = true;
                            }
                        }else{
                            if(weight.compareTo(new BigDecimal(0)) > 0){
                                change = true;
                            }
                        }
                        if(change){
                            String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.balanceChanged"
                                , new Object[]{toLinkInfo.getOwnerXLinkDecl().getRole(), DTSUpdaterUtils.getFQName(fromAnchor2)});
                            handler.warning(new BaseTaxonomyUpdaterException(msg));
                            calculationArc.setWeight(calculationArc.getWeight().multiply(new BigDecimal(-1)));
                        }
                    }
                }
            }

            // The parent is looked up by anchor in the target set, or created and registered as a
            // root. The child is looked up or created without being registered as a root, and a
            // relation from an element to itself reuses the parent object.
            RelationLink toParent = toTaxononomySet.getRelationLinkByAnchor(linkType, toAnchor1);
            RelationLink toChild = toTaxononomySet.getRelationLinkByAnchor(linkType, toAnchor2);
            if(toParent == null){
                toParent = toTaxononomySet.createRelationLink(linkType, toAnchor1);
                toTaxononomySet.addRootRelationLink(linkType, toParent);
            }
            if(toChild == null){
                if(toAnchor2 == toAnchor1){
                    toChild = toParent;
                }else{
                    toChild = toTaxononomySet.createRelationLink(linkType, toAnchor2);
                }
            }
            // The child is linked only once, while every copied link information between the pair
            // is attached, so several arcs between the same anchors end up on one parent-child
            // edge.
            if(!toParent.getChildren().contains(toChild)){
                toParent.addChild(toChild);
            }
            toParent.addLinkInformation(toChild, toLinkInfo);
        }else{
            //remove unmapped linkinfo
            toLinkInfo.getOwnerXLinkDecl().removeLinkInformation(toLinkInfo);
        }
    }
    
    private void copyResourceLink(short linkType, Map linkMap, Map componentMap){
        TaxonomySet fromTaxononomySet = getFromTaxononomySet();
        TaxonomySet toTaxononomySet = getToTaxononomySet();
        // One ResourceLink per link type comes from the target set. resourceMap lives only for
        // this call, so a source resource used by several anchors of the same type is created or
        // found once and then shared.
        ResourceLink toResourceLink = toTaxononomySet.getResourceLink(linkType);
        Map resourceMap = new HashMap(); //fromResource to toResource

        for(Iterator it = linkMap.keySet().iterator(); it.hasNext(); ){
            Object fromComponent = it.next();
            if(!(fromComponent instanceof XLinkDecl)){
                continue;
            }
            XLinkDecl fromXLink = (XLinkDecl)fromComponent;
            
            XLinkDecl toXLink = (XLinkDecl)linkMap.get(fromXLink);
            if(toXLink == null){
                continue;
            }
            
            LinkInformationList linkInfos = fromXLink.getLinkInformationList();
            for(int j = 0; j < linkInfos.size(); j++){
                LinkInformation fromLinkInfo = linkInfos.get(j);
                if(fromLinkInfo.getLinkType() != linkType){
                    break; //stop at the first entry of another link type
                }
                ResourceLinkModel fromModel = (ResourceLinkModel)fromLinkInfo.getOwnerLinkModel();
                ElementDecl anchor = (ElementDecl)fromModel.getAnchor();
                Resource resource = fromModel.getResource();
                LinkInformation toLinkInfo = (LinkInformation)linkMap.get(fromLinkInfo);
                if(toLinkInfo != null){
                    String msgLabel = MessageCreator.createMessage("label.label");
                    String msgContent = "";
                    // Message content is the label text, or the reference parts written as
                    // "(localName)value" one after another. Example: parts Name with value A and
                    // Page with value 3 give "(Name)A(Page)3".
                    if(linkType == 4){
                        msgContent = ((Label)resource).getLabelElementsAsString();
                    }else if(linkType == 5){
                        msgLabel = MessageCreator.createMessage("label.reference");
                        StringBuffer sb = new StringBuffer();
                        PartList parts = ((Reference)resource).getParts();
                        for(int k = 0; k < parts.size(); k++){
                            Part part = parts.get(k);
                            sb.append("(" + part.getLocalName() + ")" + part.getValue());
                        }
                        msgContent = sb.toString();
                    }
                    String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.copyingResLink2"
                        , new Object[]{msgLabel
                            , fromXLink.getRole()
                            , fromLinkInfo.getArc().getArcrole()
                            , DTSUpdaterUtils.getFQName(anchor)
                            , msgContent
                    });
                    handler.information(new BaseTaxonomyUpdaterException(msg));
                    copy(linkType, anchor, fromModel, toLinkInfo, toResourceLink, fromTaxononomySet, toTaxononomySet, componentMap, resourceMap);
                }
            }
        }
    }
    
    private void copy(short linkType, ElementDecl fromAnchor, ResourceLinkModel fromModel, LinkInformation toLinkInfo
        , ResourceLink toResourceLink, TaxonomySet fromTaxononomySet, TaxonomySet toTaxononomySet, Map componentMap, Map resourceMap){

        // Resolves the anchor, then finds or creates the target resource and records the copied
        // link information against the anchor-resource pair; when the anchor does not resolve, the
        // copied link information is removed.
        ElementDecl toAnchor = null;
        //register anchor to toTaxonomy
        String msgLabel = MessageCreator.createMessage("label.label");
        if(linkType == 5){
            msgLabel = MessageCreator.createMessage("label.reference");
        }

        // The anchor is resolved by the same rules as relation anchors, logged with resource-link
        // codes.
        if(isUnmappedXMLSchema(fromAnchor.getOwnerXMLSchema())){
            toAnchor = (ElementDecl)componentMap.get(fromAnchor);
            if(toAnchor == null){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedResourceLink(fromModel, 17, msg);
                log.addUnmappedSchemaComponent(fromAnchor, 6, msg);
            }
        }else{
            MappedElementDecl mappedAnchor = m_taxVerRep.getMappedElementDecl(fromAnchor, option.isProcessConflictedElements());
            toAnchor = mappedAnchor.getElementDecl();
            short result = mappedAnchor.getResult();
            if(result == MappedElementDecl.RESULT_ERROR_NOT_FOUND){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedResourceLink(fromModel, 17, msg);
                log.addUnmappedSchemaComponent(fromAnchor, 6, msg);
            }else if(result == MappedElementDecl.RESULT_ERROR_MULTIPLE_ELEMENT){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMap"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                handler.error(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedResourceLink(fromModel, 18, msg);
            }else if(result == MappedElementDecl.RESULT_WARNING_EXTENSION_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseExtension"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedResourceLink(fromModel, 18, msg);
            }else if(result == MappedElementDecl.RESULT_WARNING_FIRST_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseFirst"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedResourceLink(fromModel, 18, msg);
            }else if(result == MappedElementDecl.RESULT_WARNING_UNMAPPED_USED){
                String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetUseSameName"
                    , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                handler.warning(new BaseTaxonomyUpdaterException(msg));
                log.addUnmappedResourceLink(fromModel, 17, msg);
            }
        }

        // Without a target anchor the copied link information is removed from its link and nothing
        // else happens.
        if(toAnchor == null){
            //remove unmapped linkinfo
            toLinkInfo.getOwnerXLinkDecl().removeLinkInformation(toLinkInfo);
        }else{
            Resource fromResource = fromModel.getResource();
            Resource toResource = (Resource)resourceMap.get(fromResource);
            if(toResource == null){
                // Before a resource is created, the source resource link is asked for all link
                // information between this anchor and resource.
                LinkInformation fromLinkInfo = fromModel.getLinkInformation();
                //look up the resource in an already existing linkbase
                LinkInformationList fromLinkInfos = fromModel.getResourceLink().getLinkInformationList(
                    fromAnchor, fromResource);
                // If the first such entry is a different link information, the resource is looked
                // up in the target linkbase whose system id the report maps from that entry's
                // document, by the id of that entry's destination locator.
                LinkInformation fromExistLinkInfo = fromLinkInfos.size() > 0 ? fromLinkInfos.get(0) : null;
                if(fromExistLinkInfo != null && fromExistLinkInfo != fromLinkInfo){
                    String systemId = fromExistLinkInfo.getOwnerXLinkDecl().getOwnerDocument().getSystemId();
                    String toSystemId = m_taxVerRep.getMappedSystemId(systemId);
                    String resId = fromExistLinkInfo.getDestLocator().getId();
                    if(toSystemId != null && resId != null){
                        Linkbase toLinkbaseExist = ((TaxonomySetImpl)toTaxononomySet).getLinkbaseBySystemId(toSystemId);
                        if(toLinkbaseExist != null){
                            ResourceAnchor resAnc = LinkbaseUtils.getResourceAnchorById(toLinkbaseExist, resId);
                            toResource = resAnc != null ? resAnc.getResource() : null;
                            // A found resource is used only if it is already attached to the
                            // target anchor; otherwise it counts as not found.
                            if(toResource != null && !toResourceLink.getResources(toAnchor).contains(toResource)){
                                //toResource exists but not related resource
                                toResource = null;
                            }
                        }
                    }
                    // A resource that cannot be found this way is an error: the copied link
                    // information is removed and no new resource is created for it.
                    if(toResource == null){
                        //error
                        String msg = MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.noMappingResource"
                            , new Object[]{DTSUpdaterUtils.getFQName(fromAnchor), msgLabel});
                        handler.error(new BaseTaxonomyUpdaterException(msg));
                        log.addUnmappedResourceLink(fromModel, 21, msg);
                        toLinkInfo.getOwnerXLinkDecl().removeLinkInformation(toLinkInfo);
                        return;
                    }
                    // Remembering the found resource lets later link information to the same
                    // source resource skip the lookup.
                    resourceMap.put(fromResource, toResource);
                }
                if(toResource == null){
                    toResource = toTaxononomySet.createResource(linkType);
                    // A new resource is recorded in resourceMap right after creation, before its
                    // content is filled in.
                    resourceMap.put(fromResource, toResource);
                    toResource.setLanguage(fromResource.getLanguage());
                    if(fromResource.getResourceType() == Resource.RESOURCE_TYPE_LABEL){
                        Label fromLabel = (Label)fromResource;
                        Label toLabel = (Label)toResource;
                        // Label content held as elements is copied as a document fragment through
                        // copyDocumentFragment, which also receives the report; otherwise the
                        // plain string is copied.
                        if(((DocumentFragmentHolder)fromLabel).hasElements()){
                            toLabel.setLabelElements(copyDocumentFragment(fromLabel.getLabelElements()));
                        }else{
                            toLabel.setLabelElementsAsString(fromLabel.getLabelElementsAsString());
                        }
                    }else if(fromResource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE){
                        Reference fromReference = (Reference)fromResource;
                        Reference toReference = (Reference)toResource;
                        PartList parts = fromReference.getParts();
                        for(int k = 0; k < parts.size(); k++){
                            Part part = parts.get(k);
                            String newNsURI = part.getNamespaceURI();
                            String newLocalName = part.getLocalName();
                            String partValue = part.getValue();

                            // The part's namespace is always mapped; for namespaces that are not
                            // untouchable, a part whose QName names a source element is rewritten
                            // to the mapped element's namespace and name. Example: a part ns:Foo
                            // whose element maps to ns2:Bar is written as ns2:Bar with the same
                            // value.
                            newNsURI = m_taxVerRep.getMappedNsURI(newNsURI);
                            if(!m_taxVerRep.isUntouchableSchema(part.getNamespaceURI())){
                                //mapping
                                ElementDecl fromElementDecl = fromTaxononomySet.getElementDecl(part.getNamespaceURI(), part.getLocalName());
                                if(fromElementDecl != null){
                                    ElementDecl toElementDecl = m_taxVerRep.getMappedElementDecl(
                                        fromElementDecl, option.isProcessConflictedElements()).getElementDecl();
                                    if(toElementDecl != null){
                                        newNsURI = toElementDecl.getNamespace();
                                        newLocalName = toElementDecl.getName();
                                    }
                                }
                            }
                            try{
                                // A part that cannot be created or added is reported and left out;
                                // the remaining parts are still copied.
                                toReference.addPart(toTaxononomySet.createPart(newNsURI, newLocalName, partValue));
                            }catch(Exception ex){
                                reportError(ex, "Part='" + DTSUpdaterUtils.getFQName(newNsURI, newLocalName) + "'");
                            }
                        }
                    }else{
                        //unsupported resource type
                        return;
                    }
                    // Only label and reference resources reach this point; for any other type the
                    // method has already returned without attaching a resource or link
                    // information.
                    toResourceLink.addResource(toAnchor, toResource);
                }
            }
            // A resource found through resourceMap or another linkbase may already be attached;
            // the check avoids adding it twice before the link information is recorded against the
            // anchor-resource pair.
            if(!toResourceLink.getResources(toAnchor).contains(toResource)){
                toResourceLink.addResource(toAnchor, toResource);
            }
            toResourceLink.addLinkInformation(toAnchor, toResource, toLinkInfo);
        }
    }
    
    private DocumentFragment copyDocumentFragment(DocumentFragment labelElement){
        // Delegates to DTSUpdaterUtils, passing the report along with the fragment.
        return DTSUpdaterUtils.copyDocumentFragment(labelElement, m_taxVerRep);
    }
    
    private void reportError(Exception ex, String msg) {
        // The exception text comes first, then the context. Example: message "bad" with context
        // "Part='p:x'" gives "bad Part='p:x'", and the exception is kept as the cause.
        msg = ex.getMessage() + " " + msg;
        handler.error(new BaseTaxonomyUpdaterException(msg, ex));
    }
    
    /**
     * Set once in the constructor; source of both taxonomy sets and every mapping, and receiver of
     * the new extension schemas.
     */
    private final TaxonomyVersioningReport m_taxVerRep;
    /**
     * Created in the constructor and filled during update; exposed through
     * getExtensionTaxonomyMapLog.
     */
    private final ExtensionTaxonomyMapLog log;
    /**
     * The option, progress and handler fields start with defaults, and their setters replace null
     * with a new default, so none of them is ever null.
     */
    private BaseTaxonomyUpdaterOption option = new BaseTaxonomyUpdaterOption();
    private ProgressEventHandler progress = new DefaultProgressEventHandler();
    private BaseTaxonomyUpdaterErrorMessageEventHandler handler = new DefaultErrorHandler();
    /**
     * Null by default, which leaves system ids to the report's mapping.
     */
    private String outputFolder;
    /**
     * Set by the first update call and never cleared.
     */
    private boolean m_finished;
    /**
     * Used only to load standard schemas for base-schema rewiring.
     */
    private XBRLProcessor m_xbrlProc;
    
    /**
     * Prints each message to standard output behind a fixed-width bracketed level tag and throws
     * nothing, so processing continues after every reported error; revise itself throws after a
     * fatal error.
     */
    private static class DefaultErrorHandler implements BaseTaxonomyUpdaterErrorMessageEventHandler{
        public void fatalError(BaseTaxonomyUpdaterException ex) {
            System.out.println("[FATAL ERROR] " + ex.getMessage());
        }
        public void error(BaseTaxonomyUpdaterException ex) {
            System.out.println("[   ERROR   ] " + ex.getMessage());
        }

        public void warning(BaseTaxonomyUpdaterException ex) {
            System.out.println("[  WARNING  ] " + ex.getMessage());
        }

        public void information(BaseTaxonomyUpdaterException ex) {
            System.out.println("[INFORMATION] " + ex.getMessage());
        }
    }
    
    private static class DefaultProgressEventHandler implements ProgressEventHandler {
        /**
         * Prints the message followed by the percentage.
         */
        public void process(int percent, String message) {
            System.out.println("[Message] " + message + ",  [Progress] " + percent + "%");
        }
    }
    
    /**
     * Importer errors and fatal errors are rethrown so each import call's catch block reports and
     * logs them; warnings and messages are ignored.
     */
    private class MyErrorHandler implements XBRLErrorHandler{
        public void error(XBRLProcessorException ex) throws XBRLProcessorException {
            throw ex;
        }

        public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
            throw ex;
        }
        
        public void warning(XBRLProcessorException ex) throws XBRLProcessorException {
            //do nothing
        }
        public void message(XBRLProcessorException message) throws XBRLProcessorException {
            //do nothing
        }
    }
}
