/*
 * Base for formula-link parameters whose value is an XBRL instance. It defines the standard
 * instance namespace and the QNames of the standard input and output instances. The name-based
 * constructor leaves flInstance null. The FLInstance-based one takes the parameter's namespace and
 * local name from the instance's QName and then keeps the FLInstance for getInstanceResource.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

public abstract class InstanceResource extends
        FormulaLinkParameterList.Parameter {

    public final static String STANDARD_INSTANCE_NAMESPACE_URI 
                                        = "http://xbrl.org/2010/variable/instance";
    
    public final static String STANDARD_OUTPUT_INSTANCE_LOCAL_NAME 
                                        = "standard-output-instance";

    public final static String STANDARD_INPUT_INSTANCE_LOCAL_NAME 
                                        = "standard-input-instance";

    public final static QName STANDARD_OUTPUT_INSTANCE_QNAME 
                                        = new QName(
                                                    STANDARD_INSTANCE_NAMESPACE_URI, 
                                                    STANDARD_OUTPUT_INSTANCE_LOCAL_NAME);

    public final static QName STANDARD_INPUT_INSTANCE_QNAME 
                                        = new QName(
                                                    STANDARD_INSTANCE_NAMESPACE_URI, 
                                                    STANDARD_INPUT_INSTANCE_LOCAL_NAME);

    protected FLInstance flInstance = null;

    protected InstanceResource(String namespaceURI, String localName, Object value) {
        super(namespaceURI, localName, value);
    }

    protected InstanceResource(FLInstance flInstance, Object value) {
        // Both name parts are read from flInstance before the field is set, so a null flInstance
        // or name fails here with a NullPointerException.
        this(flInstance.getName().getNamespaceURI(), 
             flInstance.getName().getLocalName(), 
             value);
        this.flInstance = flInstance;
    }
    
    public String getNamespaceURI() {
        return super.getNamespaceURI();
    }

    public String getLocalName() {
        return super.getLocalName();
    }

    public Object getValue() {
        return super.getValue();
    }

    /**
     * Returns null for resources built with the namespace and local name constructor.
     */
    public FLInstance getInstanceResource() {
        return flInstance;
    }
}
