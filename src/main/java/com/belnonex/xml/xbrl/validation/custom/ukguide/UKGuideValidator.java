package com.belnonex.xml.xbrl.validation.custom.ukguide;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class verifies whether the contents of the inline XBRL documents or XBRL
 * instance documents conform to the requirement of XBRL UK Preparers and Developers Guide.
 */
public class UKGuideValidator {
    
    /**
     * Never null: the constructor starts it at the default handler and setErrorHandler swaps a
     * null argument for that default, so getErrorHandler always returns a usable handler.
     */
    private UKGuideErrorHandler ukEHndlr;
    /**
     * Each validator builds its own default handler, which prints every report to System.err.
     */
    private UKGuideErrorHandler dUkEHndlr = new DefaultUKGuideErrorHandler();
    /**
     * Shared by all validators. Message codes passed to createMessage, such as 4001, are looked up
     * as the keys "4001" and so on in this bundle.
     */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.validation.custom.ukguide.mes.UKGuideValidatorResource");
    private HashMap propertiesMap;
    
    /**
     * Creates an <code>UKGuideValidator</code> instance.
     */
    public UKGuideValidator(){
        this.ukEHndlr = dUkEHndlr;
        //I specify the default System identifier of referenced XBRL UK taxonomy in the order of ukbank,ukchar,ukct,ukgaap,ukifrs.
        this.propertiesMap = new HashMap();
        this.propertiesMap.put("hasEntityIdentifier","");
        this.propertiesMap.put("nonReportedData", new ArrayList());
        this.propertiesMap.put("taxonomyUriUkBanking","http://www.xbrl.org/uk/ifrs/core/2009-09-01/uk-ifrs-full-2009-09-01.xsd");
        this.propertiesMap.put("taxonomyUriUkCharities","http://www.xbrl.org/uk/char/core/2009-09-01/uk-char-full-2009-09-01.xsd");
        this.propertiesMap.put("taxonomyUriUkCt","http://www.hmrc.gov.uk/schemas/ct/comp/taxonomies/2009-07-03/ct-2009-07-03.xsd");
        this.propertiesMap.put("taxonomyUriUkGaap","http://www.xbrl.org/uk/gaap/core/2009-09-01/uk-gaap-full-2009-09-01.xsd");
        this.propertiesMap.put("taxonomyUriUkIfrs","http://www.xbrl.org/uk/ifrs/core/2009-09-01/uk-ifrs-full-2009-09-01.xsd");
    }
    
    /**
     * Performs validation of a document contents.
     * @param instance The dimensional instance which is the object representing XBRL Instances and verifies its contents.
     * @return <code>true</code> if there are no errors; otherwise <code>false</code>.
     * @throws UKGuideException
     */
    public boolean validate(DimensionalInstance instance) throws UKGuideException {
        
        if(instance == null) {
            throw new NullPointerException();
        }
        
        // A new extractor is built on every call, so error state from an earlier validate call
        // does not carry over. It receives this map object itself, so properties set before the
        // call apply to it.
        UKGuideExtractor extractor = new UKGuideExtractor(this.propertiesMap, this.ukEHndlr);
        extractor.validate(instance);
        
        // True only when the extractor recorded no error during this run.
        return !(extractor.getErrorOccured());
    }
    
    /**
     * Registers an error handler for <code>UKGuideValidator</code>.
     * @param ukEHndlr A UK Guide error handler implementation to be used, or <code>null</code> for the default handler.
     */
    public void setErrorHandler(UKGuideErrorHandler ukEHndlr){
        
        // Passing null restores the default handler instead of storing null.
        if(ukEHndlr == null){
            this.ukEHndlr = this.dUkEHndlr;
        }
        else{
            this.ukEHndlr = ukEHndlr;
        }
    }
    
    /**
     * Gets the current error handler in use by this <code>UKGuideValidator</code>.
     * @return The current <code>UKGuideErrorHandler</code> registered for this
     * <code>UKGuideValidator</code>.
     */
    public UKGuideErrorHandler getErrorHandler(){
        return ukEHndlr;
    }
    
    
    /**
     * Sets the property of this <code>UKGuideValidator</code>.
     * @param propertyId a unique URI or else a name which can be understood by both the <code>UKGuideValidator</code> and
     * external parties. Implementors are free to use the following names to promote consistency.
     * <li>"taxonomyUriUkBanking"</li>
     * <li>"taxonomyUriUkCharities"</li>
     * <li>"taxonomyUriUkCt"</li>
     * <li>"taxonomyUriUkGaap"</li>
     * <li>"taxonomyUriUkIfrs"</li>
     * <li>"hasEntityIdentifier"</li>
     * <li>"nonReportedData"</li>
     * @param value the value of the property, generally built in JDK types, or else representative objects
     * provided by the entity defining the Property ID.
     * @throws IllegalArgumentException the property identifier or value is not supported.
     * @throws NullPointerException A null value was passed in for the property identifier or value.
     */
    public void setProperty(String propertyId, Object value){
        
        // Nulls are checked before the key lookup, so a null id gives NullPointerException, not
        // IllegalArgumentException.
        if(propertyId == null || value == null){
            throw new NullPointerException();
        }
        
        // Only the seven keys created in the constructor exist, and none is ever added, so any
        // other name fails with code 4001.
        if(!(this.propertiesMap.containsKey(propertyId))){
            String args[] = {propertyId};
            String illegalExceptionMessage = mesCreator.createMessage(4001, args);
            throw new IllegalArgumentException(illegalExceptionMessage);
        }
        else{
            Object property = this.propertiesMap.get(propertyId);
            
            // The type of an entry never changes. A String entry only accepts a String, which
            // replaces the old value.
            if(property instanceof String && value instanceof String){
                this.propertiesMap.remove(propertyId);
                this.propertiesMap.put(propertyId, value);
            }
            else if(property instanceof List && value instanceof String){
                List li = (List)property;
                if(!(li.contains(value))){
                    li.add(value);
                }
            }
            else if(property instanceof List && value instanceof List){
                List originLi = (List)value;
                int originLiSize = originLi.size();
                for(int i=0; i<originLiSize; i++){
                    if(!(originLi.get(i) instanceof String)){
                        String args[] = {value.toString()};
                        String illegalExceptionMessage = mesCreator.createMessage(4002, args);
                        throw new IllegalArgumentException(illegalExceptionMessage);
                    }
                }
                
                // Copy the given strings, dropping duplicates
                int originLiLength = originLi.size();
                // A new list is stored, so later changes to the caller's list do not reach the
                // validator. The first occurrence of each string is kept in order: [a, b, a, c]
                // becomes [a, b, c].
                List changedList = new ArrayList();
                for(int i=0; i<originLiLength; i++){
                    String s =(String)originLi.get(i);
                    
                    int changedListSize = changedList.size();
                    int j = 0;
                    while(j < changedListSize && !(((String)changedList.get(j)).equals(s))) {
                        j++;
                    }
                    if(j == changedListSize) {
                        changedList.add(s);
                    }
                }
                
                this.propertiesMap.remove(propertyId);
                this.propertiesMap.put(propertyId, changedList);
            }
            else{
                // Any other combination gives code 4002. Examples are a List for a String key, or
                // a value that is neither String nor List.
                String args[] = {value.toString()};
                String illegalExceptionMessage = mesCreator.createMessage(4002, args);
                throw new IllegalArgumentException(illegalExceptionMessage);
            }
        }
    }
    
    
    
    /**
     * Returns the value of a property.
     * @param propertyId a unique URI or a name which can be understood by both the <code>UKGuideValidator</code> and
     * external parties. Implementors are free to use the following names to promote consistency.
     * <li>"taxonomyUriUkBanking"</li>
     * <li>"taxonomyUriUkCharities"</li>
     * <li>"taxonomyUriUkCt"</li>
     * <li>"taxonomyUriUkGaap"</li>
     * <li>"taxonomyUriUkIfrs"</li>
     * <li>"hasEntityIdentifier"</li>
     * <li>"nonReportedData"</li>
     * @return The requested property's value or <code>null</code> if the property is not recognized.
     */
    public Object getProperty(String propertyId){
        // For nonReportedData this returns the stored list itself, so changes the caller makes to
        // it affect later validation.
        if(this.propertiesMap.containsKey(propertyId)){
            return this.propertiesMap.get(propertyId);
        }
        return null;
    }

    
    
    /**
     * None of these methods throws, including fatalError. Every level only prints a tagged line to
     * System.err.
     */
    private class DefaultUKGuideErrorHandler implements UKGuideErrorHandler{
        
        /**
         * @see UKGuideErrorHandler#error(UKGuideException)
         */
        public void error(UKGuideException exception){
            System.err.println("[ERROR] "+exception.getMessage());
        }
        
        /**
         * @see UKGuideErrorHandler#fatalError(UKGuideException)
         */
        public void fatalError(UKGuideException exception){
            System.err.println("[FATAL ERROR] "+exception.getMessage());
        }
        
        
        /**
         * @see UKGuideErrorHandler#information(UKGuideException)
         */
        public void information(UKGuideException exception){
            System.err.println("[INFORMATION] "+exception.getMessage());
        }
        
        
        /**
         * @see UKGuideErrorHandler#message(String)
         */
        public void message(String msg){
            System.err.println("[MESSAGE] "+msg);
        }
        
        
        
        /**
         * @see UKGuideErrorHandler#warning(UKGuideException)
         */
        public void warning(UKGuideException exception){
            System.err.println("[WARNING] "+exception.getMessage());
        }
    }
}
