package com.belnonex.xml.xbrl.merge;

import com.belnonex.xml.xbrl.merge.component.MergeConceptEngine;
import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaEngine;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;

/**
 * This class is the entry point of this package.
 */
public class DTSMergeSupport {
    
    //object
    private DTSMergeSupportOption option = new DTSMergeSupportOption();
    
    //handler
    private ProgressEventHandler progressEventHandler = new DefaultProgressEventHandler();
    /**
     * Fields are initialized in textual order, so these handlers and the option above must stay
     * declared before the engines that read them.
     */
    private DTSMergeSupportErrorMessageEventHandler errorMessageEventHandler = new DefaultErrorHandler();
    
    //created taxonomy components
    private ArrayList createdComponents = new ArrayList();
    
    //engine
    private MergeXMLSchemaEngine xmlSchemaEngine = new MergeXMLSchemaEngine(createdComponents, option.getFrameworkProperties(), option.getMergeFileOption(), errorMessageEventHandler, progressEventHandler);
    /**
     * Both engines get the same createdComponents list instance, so components created by either
     * engine are collected in one list.
     */
    private MergeConceptEngine conceptEngine = new MergeConceptEngine(createdComponents, option.getFrameworkProperties(), option.getMergeConceptOption(), errorMessageEventHandler, progressEventHandler);
    
    /**
     * get current options.
     * @return options.
     */
    public DTSMergeSupportOption getOpiton() {
        // Never null, because setOption replaces a null argument with defaults.
        return option;
    }
    
    /**
     * replace options.
     * @param option set new options.
     */
    public void setOption(DTSMergeSupportOption option) {
        
        // A null argument resets to a fresh default option instead of storing null, so the engines
        // always receive non-null parts.
        if (option == null) {
            this.option = new DTSMergeSupportOption();
        } else {
            this.option = option;
        }
        
        // The engines keep the parts they were given at construction, so each part of the new
        // option must be pushed to both engines here. Otherwise they keep using the previous
        // option.
        xmlSchemaEngine.setFrameworkProperties(this.option.getFrameworkProperties());
        conceptEngine.setFrameworkProperties(this.option.getFrameworkProperties());
        
        xmlSchemaEngine.setOption(this.option.getMergeFileOption());
        conceptEngine.setOption(this.option.getMergeConceptOption());
    }
    
    /**
     * get current progress event handler.
     * @return progress event handler.
     */
    public ProgressEventHandler getProgressEventHanlder() {
        return progressEventHandler;
    }
    
    /**
     * replaces progress event handler.
     * @param progressEventHandler progress event handler.
     */
    public void setProgressEventHanlder(ProgressEventHandler progressEventHandler) {
        // Null falls back to a new console handler, and both engines are updated to use the same
        // handler as this object.
        if (progressEventHandler == null) {
            this.progressEventHandler = new DefaultProgressEventHandler();
        } else {
            this.progressEventHandler = progressEventHandler;
        }
        
        xmlSchemaEngine.setProgressEventHandler(this.progressEventHandler);
        conceptEngine.setProgressEventHandler(this.progressEventHandler);
    }
    
    /**
     * get current error message event handler.
     * @return error message event handler.
     */
    public DTSMergeSupportErrorMessageEventHandler getErrorMessageEventHandler() {
        return errorMessageEventHandler;
    }
    
    /**
     * replace error message event handler.
     * @param errorMessageEventHandler error message event handler.
     */
    public void setErrorMessageEventHandler(DTSMergeSupportErrorMessageEventHandler errorMessageEventHandler) {
        // The null fallback and the update of both engines match setProgressEventHanlder, so every
        // component reports to one handler.
        if (errorMessageEventHandler == null) {
            this.errorMessageEventHandler = new DefaultErrorHandler();
        } else {
            this.errorMessageEventHandler = errorMessageEventHandler;
        }
        
        xmlSchemaEngine.setErrorMessageEventHandler(this.errorMessageEventHandler);
        conceptEngine.setErrorMessageEventHandler(this.errorMessageEventHandler);
    }
    
    /**
     * get created taxonomy compoents.
     * @return created taxonomy components.
     */
    public ArrayList getMergeProcessCreatedTaxonomyComponents() {
        // Returns the list passed to both engines at construction, not a copy. Changes made by the
        // caller affect that shared list.
        return createdComponents;
    }
    
    /**
     * construct merge relationships.
     * @param taxonomySet target taxonomy set object.
     */
    public void constructMergeRelationship(TaxonomySet taxonomySet) {
        conceptEngine.constructMergeRelationship(taxonomySet);
    }
    
    /**
     * analyze source concepts and target concepts in merge relationship.
     * @param taxonomySet target taxonomy set object.
     */
    public ArrayList[] analyzeConceptsInMergeRelationship(TaxonomySet taxonomySet) {
        return conceptEngine.analyzeConceptsInMergeRelationship(taxonomySet);
    }
    
    /**
     * merge concepts by using merge relationship.
     * @param taxonomySet target taxonomy set object.
     */
    public void mergeConceptsByMergeRelationship(TaxonomySet taxonomySet) {
        conceptEngine.mergeConceptsByMergeRelationship(taxonomySet);
    }
    
    /**
     * clear all merge information.
     * @param taxonomySet target taxonomy set object.
     */
    public void clearMergeInformation(TaxonomySet taxonomySet) {
        conceptEngine.clearMergeInformation(taxonomySet);
    }
    
    /**
     * merge taxonomy structure.
     * @param taxonomySet target taxonomy set object.
     * @return merged taxonomy file.
     */
    public XMLSchema mergeTaxonomyStructure(TaxonomySet taxonomySet) {
        return xmlSchemaEngine.mergeTaxonomyStructure(taxonomySet);
    }
    
    /**
     * default progress event handler.
     */
    private class DefaultProgressEventHandler implements ProgressEventHandler {
        public void process(int rate, String message) {
            // Writes progress to standard output, for example "[Message] x,  [Progress] 50%".
            System.out.println("[Message] " + message + ",  [Progress] " + rate + "%");
        }
    }
    
    /**
     * default error handler.
     */
    private class DefaultErrorHandler implements DTSMergeSupportErrorMessageEventHandler {
        /**
         * This default only prints the message. Nothing is thrown from any of these methods, even
         * for a fatal error.
         */
        public void fatalError(DTSMergeSupportException exception) {
            System.out.println("[FATAL ERROR] " + exception.getMessage());
        }
        public void error(DTSMergeSupportException exception) {
            System.out.println("[   ERROR   ] " + exception.getMessage());
        }
        public void warning(DTSMergeSupportException exception) {
            System.out.println("[  WARNING  ] " + exception.getMessage());
        }
        public void information(DTSMergeSupportException exception) {
            System.out.println("[INFORMATION] " + exception.getMessage());
        }
    }
}
