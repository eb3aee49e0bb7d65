package com.belnonex.xml.xbrl.merge;

import com.belnonex.xml.xbrl.merge.component.MergeConceptEngine;
import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaEngine;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;

/**
 *  The class constructs the Merge Framework and has function to merge taxonomies.
 *
 */
public class DTSMergeSupport {

    /**
     * Field initializers run in declaration order, so option and both handlers must stay above the
     * engine fields, or the engines would be built with null arguments.
     */
    private DTSMergeSupportOption option = new DTSMergeSupportOption();

    private ProgressEventHandler progressEventHandler = new DefaultProgressEventHandler();
    private DTSMergeSupportErrorMessageEventHandler errorMessageEventHandler = new DefaultErrorHandler();

    /**
     * This single list instance is passed to both engines and is the one returned by
     * getMergeProcessCreatedTaxonomyComponents.
     */
    private ArrayList mergeProcessCreatedTaxonomyComponents = new ArrayList();

    /**
     * The schema engine takes the file option and the concept engine the concept option; both take
     * the same framework properties and handlers.
     */
    private MergeXMLSchemaEngine xmlSchemaEngine = new MergeXMLSchemaEngine(mergeProcessCreatedTaxonomyComponents, option.getFrameworkProperties(), option.getMergeFileOption(), errorMessageEventHandler, progressEventHandler);
    private MergeConceptEngine conceptEngine = new MergeConceptEngine(mergeProcessCreatedTaxonomyComponents, option.getFrameworkProperties(), option.getMergeConceptOption(), errorMessageEventHandler, progressEventHandler);

    /**
     * Returns the merge option of the framework.
     * @return DTSMergeSupportOption
     */
    public DTSMergeSupportOption getOpiton() {
        return option;
    }

    /**
     * Set the merge option of the framework.
     * @param option
     */
    public void setOption(DTSMergeSupportOption option) {
        // Null falls back to a fresh default option, so the engines are never handed null parts.
        if (option == null) {
            this.option = new DTSMergeSupportOption();
        } else {
            this.option = option;
        }

        // Update Engines
        this.xmlSchemaEngine.setFrameworkProperties(this.option.getFrameworkProperties());
        // The engines are not rebuilt here, so each one must be given the new parts; skipping a
        // call leaves that engine on its previous setting.
        this.conceptEngine.setFrameworkProperties(this.option.getFrameworkProperties());
        this.xmlSchemaEngine.setOption(this.option.getMergeFileOption());
        this.conceptEngine.setOption(this.option.getMergeConceptOption());
    }

    /**
     * Returns the ProgressEventhandler.
     * @return ProgressEventHandler
     */
    public ProgressEventHandler getProgressEventHanlder() {
        return progressEventHandler;
    }

    /**
     * Set the ProgressEventHandler.
     * @param progressEventHandler
     */
    public void setProgressEventHanlder(ProgressEventHandler progressEventHandler) {
        // Null restores the console handler, so the engines always receive a handler.
        if (progressEventHandler == null) {
            this.progressEventHandler = new DefaultProgressEventHandler();
        } else {
            this.progressEventHandler = progressEventHandler;
        }

        // Update Engines
        this.xmlSchemaEngine.setProgressEventHandler(this.progressEventHandler);
        this.conceptEngine.setProgressEventHandler(this.progressEventHandler);
    }

    /**
     * Returns the error event handler for the merge framework.
     * @return DTSMergeSupportErrorMessageEventHandler
     */
    public DTSMergeSupportErrorMessageEventHandler getErrorMessageEventHandler() {
        return errorMessageEventHandler;
    }

    /**
     * Set the error event handler for the merge framework.
     * @param errorMessageEventHandler
     */
    public void setErrorMessageEventHandler(DTSMergeSupportErrorMessageEventHandler errorMessageEventHandler) {
        // Null restores the console handler, so the engines always receive a handler.
        if (errorMessageEventHandler == null) {
            this.errorMessageEventHandler = new DefaultErrorHandler();
        } else {
            this.errorMessageEventHandler = errorMessageEventHandler;
        }

        // Update Engines
        this.xmlSchemaEngine.setErrorMessageEventHandler(this.errorMessageEventHandler);
        this.conceptEngine.setErrorMessageEventHandler(this.errorMessageEventHandler);
    }

    /**
     * Returns the same list instance passed to both engines at construction, not a copy.
     */
    public ArrayList getMergeProcessCreatedTaxonomyComponents() {
        return mergeProcessCreatedTaxonomyComponents;
    }

    /**
     * Construct the Merge Relationship between elements in the taxonomies.
     * @param taxonomySet
     */
    public void constructMergeRelationship(TaxonomySet taxonomySet) {
        conceptEngine.constructMergeRelationship(taxonomySet);
    }

    /**
     * Analyszes taxonomy elements and categories them based on theit merge attributes.
     * @param taxonomySet
     * @return ArrayList[]
     */
    public ArrayList[] analyzeConceptsInMergeRelationship(TaxonomySet taxonomySet) {
        return conceptEngine.analyzeConceptsInMergeRelationship(taxonomySet);
    }

    /**
     * Perform merge based on the merge relationship between taxonomy elements.
     * @param taxonomySet
     */
    public void mergeConceptsByMergeRelationship(TaxonomySet taxonomySet) {
        conceptEngine.mergeConceptsByMergeRelationship(taxonomySet);
    }

    /**
     * Clears merge relationships set by the engine.
     * @param taxonomySet
     */
    public void clearMergeInformation(TaxonomySet taxonomySet) {
        conceptEngine.clearMergeInformation(taxonomySet);
    }

    /**
     * Merges the taxonomy structure (XML Schema Files) based on the merge objects created by the engine.
     * @param taxonomySet
     * @return XMLSchema
     */
    public XMLSchema mergeTaxonomyStructure(TaxonomySet taxonomySet) {
        return xmlSchemaEngine.mergeTaxonomyStructure(taxonomySet);
    }


    /**
     * Writes every level to standard output with a fixed-width tag; it is in use until a handler
     * is set, and again after null is set.
     */
    private class DefaultErrorHandler implements DTSMergeSupportErrorMessageEventHandler {

        DefaultErrorHandler() {}

        public void fatalError(DTSMergeSupportException e) {
            System.out.println("[FATAL ERROR] " + e.getMessage());
        }

        public void error(DTSMergeSupportException e) {
            System.out.println("[   ERROR   ] " + e.getMessage());
        }

        public void warning(DTSMergeSupportException e) {
            System.out.println("[  WARNING  ] " + e.getMessage());
        }

        public void information(DTSMergeSupportException e) {
            System.out.println("[INFORMATION] " + e.getMessage());
        }

    }

    private class DefaultProgressEventHandler implements ProgressEventHandler {

        DefaultProgressEventHandler() {}

        /**
         * Example: process(40, "Loading") prints "[Message] Loading,  [Progress] 40%".
         */
        public void process(int progress, String message) {
            System.out.println("[Message] " + message + ",  [Progress] " + progress + "%");
        }

    }

}
