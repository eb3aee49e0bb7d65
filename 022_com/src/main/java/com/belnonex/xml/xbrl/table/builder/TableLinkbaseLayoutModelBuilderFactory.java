/*
 * Builds table layout-model builders for a dimensional instance, passing each one the factory's
 * XBRL processor and error handler and, by default, validating it before it is returned. Callers
 * get a factory from newInstance, may set the error handler, processor and properties, then call
 * createTableLinkbaseLayoutModelBuilder; the settings in force at that call go to the new builder.
 * The only property key is checkTableLinkbaseValidation, which starts as "yes".
 */
package com.belnonex.xml.xbrl.table.builder;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLDefaultProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.HashMap;
import java.util.Map;

public class TableLinkbaseLayoutModelBuilderFactory {

    private TableLinkbaseProcessErrorHandler errorHandler = null;
    private XBRLProcessor xbrlProcessor = null;
    
    /**
     * Always holds checkTableLinkbaseValidation, because setProperty only replaces existing keys,
     * so the get in createTableLinkbaseLayoutModelBuilder never returns null.
     */
    private Map<String, String> properties = null;
    
    protected TableLinkbaseLayoutModelBuilderFactory() {
        initProperties();
    }
    
    public static TableLinkbaseLayoutModelBuilderFactory newInstance() {
        return new TableLinkbaseLayoutModelBuilderFactory();
    }
    
    public TableLinkbaseLayoutModelBuilder createTableLinkbaseLayoutModelBuilder(DimensionalInstance dimensionalInstance) 
            throws TableLinkbaseProcessException {
        if ( dimensionalInstance == null ) {
            throw new NullPointerException();
        }
        // The xbrlProcessor may still be null if setXBRLProcessor was never called; calling
        // getErrorHandler here also fills the errorHandler field, which the catch below reads
        // directly.
        TableLinkbaseLayoutModelBuilderImpl builder = new TableLinkbaseLayoutModelBuilderImpl(dimensionalInstance, xbrlProcessor, getErrorHandler());
        try {
            // Only the exact string "yes" turns validation on; "no", "YES" or any other value
            // skips it.
            if ( properties.get("checkTableLinkbaseValidation").equals("yes") ) {
                builder.validate();
            }
        }
        catch (TableLinkbaseProcessException e2) {
            throw e2;
        }
        catch(RuntimeException r) {
            // A runtime failure during validation is reported through the error handler; if that
            // call returns, the unvalidated builder is still returned.
            TableExceptionUtils.createErrorInternal(null, null, errorHandler, r);
        }
        return builder;
    }

    public void setErrorHandler(TableLinkbaseProcessErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    public TableLinkbaseProcessErrorHandler getErrorHandler() {
        // Setting the handler to null makes the next call create a fresh default handler.
        if ( errorHandler == null ) {
            errorHandler = new TLDefaultProcessErrorHandler();
        }
        return errorHandler;
    }
    
    public void setXBRLProcessor(XBRLProcessor xbrlProcessor) {
        this.xbrlProcessor = xbrlProcessor;
        // Passing null clears the processor without configuring anything.
        if ( this.xbrlProcessor != null ) {
            setUpXBRLProcessor(this.xbrlProcessor);
        }
    }
    public XBRLProcessor getXBRLProcessor() {
        return xbrlProcessor;
    }
    
    // static method to set default configuration for xbrl processor
    public static void setUpXBRLProcessor(XBRLProcessor processor) {
        if ( processor == null ) {
            throw new NullPointerException();
        }
        FormulaLinkProcessorFactory.setUpXBRLProcessor(processor);
        
        // A failure to set this property is ignored and the method returns normally.
        try {
            processor.setProperty("http://www.belnonex.com/xml/xwand/use-custom-name", "yes");
        }
        catch(XBRLProcessorException e) {
        }
    }
    
    public void setProperty(String prop, String value) {
        if ( properties == null ) {
            initProperties();
        }
        // Unknown property names are ignored, so no new keys can be added.
        if ( properties.containsKey(prop) ) {
            properties.remove(prop);
            properties.put(prop, value);
        }
    }
    
    private void initProperties() {
        if ( properties == null ) {
            properties = new HashMap<String, String>();
        }
        else {
            properties.clear();
        }
        
        properties.put("checkTableLinkbaseValidation", "yes");
    }
}
