/*
 * Builds the Scenario of a Context from a scenario element. createComponent attaches a new
 * Scenario to a Context that has none yet and wraps it in a VDocFragHolder. componentChildrenAdded
 * copies the holder's document fragment into the scenario when the fragment has child nodes.
 * validateComponent reports an error when neither the scenario's stored elements nor the holder's
 * fragment has any children.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Process the <tt>scenario</tt> element.<br>
 * Allows only virtual document fragment.
 */
public final class SPScenario extends SPDocFragHolderBase {
    
    /******************************************************************************************************************
     * Get the object corresponding to the target element.
     */
    public Object createComponent(Object parentObj, String namespaceURI, String localName, String qName, Attributes elementAttributes, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // Null is returned for any parent that is not a Context, and for a second scenario in the
        // same context.
        Object retObj = null;

        if (parentObj instanceof Context) {
            Instance instance = procInfo.getInstance();
            Context context = (Context)parentObj;
            // The first scenario of a context wins; later ones get no component.
            if (context.getScenario() == null) {
                Scenario scenario = instance.createScenario();
                context.setScenario(scenario);
                retObj = new VDocFragHolder(scenario, false);
            }
            else {
                // duplicated scenario is ignored.
            }
        }
        
        return retObj;
    }

    /******************************************************************************************************************
     * Add the child node elements to the corresponding object.
     */
    @Override
    public void componentChildrenAdded(Object processedObj, ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException {
        // The base handling runs first, and the holder's fragment is read only afterwards.
        super.componentChildrenAdded(processedObj, procInfo);
        
        VDocFragHolder vfh = (VDocFragHolder)processedObj;
        Scenario scenario = (Scenario)vfh.getOwner();
        
        DocumentFragment df = vfh.getDocumentFragment();
        // A null fragment or one with no child nodes is not stored, so the scenario's elements are
        // left unchanged.
        if (df != null && df.hasChildNodes()) {
            scenario.setScenarioElements(df);
        }
    }
    
    /******************************************************************************************************************
     * Validate the target object.
     */
    @Override
    public void validateComponent(Object processedObj, ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException {
        super.validateComponent(processedObj, procInfo);
        
        VDocFragHolder vfh = (VDocFragHolder)processedObj;
        Scenario scenario = (Scenario)vfh.getOwner();
        DocumentFragment df = vfh.getDocumentFragment();
        
        Instance instance = procInfo.getInstance();
        
        // The error needs both sides to be empty. Example: stored elements null and a fragment
        // with 0 children gives an error, while one child on either side avoids it.
        if ((scenario.getScenarioElements() == null || scenario.getScenarioElements().getChildNodes().getLength() == 0) &&
            (df == null || df.getChildNodes().getLength() == 0)) {
            
            // The scenario itself is attached to the error as its object.
            reportError_ERROR_SCENARIO_MUST_NOT_BE_EMPTY(instance, scenario, procInfo);
        }
    }
    
    /******************************************************************************************************************
     * Get the namespaceURI of the target element.
     */
    public String getTargetNamespaceURI() {
        // scenario is matched in the instance namespace.
        return "http://www.xbrl.org/2003/instance";
    }

    /******************************************************************************************************************
     * Get the localName of the target element.
     */
    public String getTargetLocalName() {
        return "scenario";
    }
    
    /******************************************************************************************************************
     * Report the error that the element in scenario element is empty.
     */
    private void reportError_ERROR_SCENARIO_MUST_NOT_BE_EMPTY(Instance instance, Object obj, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // The error carries no message arguments. The position is the current one in the instance.
        XBRLErrorHandler errHandler = procInfo.getErrorHandler();
        errHandler.error(new XBRLProcessorException(
                        XBRLProcessorException.ERROR_SCENARIO_MUST_NOT_BE_EMPTY,
                        new String[0],
                        new Object[] {obj},
                        (String)null, instance.getSystemId(),
                        getLineNumber(procInfo), getColumnNumber(procInfo)));
    }    
}
