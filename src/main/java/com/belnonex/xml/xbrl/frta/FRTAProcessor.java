/*
 * Configures and runs FRTA validation of a taxonomy set through one FRTAValidator. The constructor
 * builds the validator, using a default option when none is given, and installs a handler that
 * prints each finding to standard error. It then applies any supported JVM system properties.
 * setProperty turns recognised values into validator settings and records the raw value for
 * getProperty. The resolver, handler and registry data pass straight to the validator, and
 * validate delegates to its run method.
 */
package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;

public class FRTAProcessor {

    private FRTAValidator validator;

    private FRTAOption option;
    
    /**
     * Names of the four properties this processor recognises. The set is shared by all instances
     * and filters getProperty, system properties and validator settings.
     */
    private final static HashSet supportedProperties = new HashSet();
    static{
        supportedProperties.add("http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11");
        supportedProperties.add("http://www.belnonex.com/xml/xbrl/frta/dimension-support");
        supportedProperties.add("http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11");
        supportedProperties.add("http://www.belnonex.com/xml/xbrl/frta/target-label-role-2.1.11");
    }
    
    /**
     * Holds the raw value last given to setProperty, so getProperty returns what the caller set,
     * not what the validator derived from it.
     */
    private FRTAPropertiesImpl properties;

    public FRTAProcessor() {
        this(null);
    }

    public FRTAProcessor(FRTAOption opt) {
        option = opt;
        // the stored option stays as given; only the validator gets a default one
        FRTAOption validatorOption = opt;
        if (validatorOption == null) {
            validatorOption = new FRTAOption();
        }
        validator = new FRTAValidator(null, validatorOption);
        validator.setValidationHandler(new DefaultFRTAValidationHandler());
        properties = new FRTAPropertiesImpl();
        
        // Must run last, because setProperty needs both the validator and the properties store to
        // exist.
        loadSystemProperties();
    }

    /**
     * May return null even though the validator was given a default option.
     */
    public FRTAOption getFRTAOption() {
        return option;
    }

    public XBRLEntityResolver getXBRLEntityResolver() {
        return validator.getEntityResolver();
    }

    public void setXBRLEntityResolver(XBRLEntityResolver resolver) {
        // A null argument is ignored and the current resolver kept; the handler and registry-data
        // setters below do the same.
        if (resolver == null) return;
        
        validator.setEntityResolver(resolver);
    }

    public void setFRTAValidationHandler(FRTAValidationHandler handler) {
        if (handler == null) return;
        
        validator.setValidationHandler(handler);
    }

    public FRTAValidationHandler getFRTAValidationHandler() {
        return validator.getValidationHandler();
    }

    /**
     * A null taxonomy set is ignored silently; findings go to the current validation handler.
     */
    public void validate(TaxonomySet taxonomySet) {
        if (taxonomySet == null) return;
        
        validator.run(taxonomySet);
    }

    public void setLinkRoleRegistryData(LinkRoleRegistryDataModel model) {
        if (model == null) return;
        
        validator.setLinkRoleRegistryData(model);
    }
    
    public LinkRoleRegistryDataModel getLinkRoleRegistryDataModel() {
        return validator.getLinkRoleRegistryDataModel();
        
    }

    public synchronized Object getProperty(String property) {
        if (property == null) {
            throw new NullPointerException();
        }

        // Names outside supportedProperties yield null without consulting the store.
        if (! supportedProperties.contains(property)) {
            return null;
        }
        return properties.getProperty(property);
    }

    public synchronized void setProperty(String property, Object value) {
        // The validator is updated before the value is recorded, so a null name or value throws
        // NullPointerException here and nothing is stored.
        setPropertyStatically(validator, property, value);
        properties.setProperty(property, value);
    }

    private void loadSystemProperties() {
        Properties sysProperties = System.getProperties();
        Enumeration enu = sysProperties.keys();
        while (enu.hasMoreElements()) {
            // Keys and values are cast to String, and only supported keys are applied. For
            // example, starting the JVM with the dimension-support property set to "yes" enables
            // dimensional support in each processor created afterwards.
            String key = (String)enu.nextElement();
            String value = (String)sysProperties.get(key);
            if (supportedProperties.contains(key)) {
                setProperty(key,value);
            }
        }
        return;
    }

    /**
     * Static, so a validator can be configured without a processor instance, using the same
     * supported-name set.
     */
    public static void setPropertyStatically(FRTAValidator validator, String property, Object value) {
        applyProperty(validator,supportedProperties,property,value);
    }

    private static void applyProperty(FRTAValidator validator, HashSet supportedProperties, String property, Object value) {
        if (property == null || value == null) {
            throw new NullPointerException();
        }
        if (! supportedProperties.contains(property)) {
            return;
        }
        // For the three flag properties, only the exact strings "yes" and "no" change the
        // validator; any other value leaves the flag as it was.
        if (property.equals("http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11")) {
            if (value.equals("yes")) {
                validator.setEnableTrimLabelCompare(true);
            } else if (value.equals("no")) {
                validator.setEnableTrimLabelCompare(false);
            }
        }
        if (property.equals("http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11")) {
            if (value.equals("yes")) {
                validator.setNotifyForEachBlock2_1_11(true);
            } else if (value.equals("no")) {
                validator.setNotifyForEachBlock2_1_11(false);
            }
        }
        if (property.equals("http://www.belnonex.com/xml/xbrl/frta/dimension-support")) {
            if (value.equals("yes")) {
                validator.setDimensionalSupport(true);
            } else if (value.equals("no")) {
                validator.setDimensionalSupport(false);
            }
        }
        // Any String value is passed through as the target label role; a non-String value is
        // ignored.
        if (property.equals("http://www.belnonex.com/xml/xbrl/frta/target-label-role-2.1.11")) {
            if (value == null || value instanceof String) {
                validator.setTargetLabelRole2_1_11((String)value);
            }
        }
    }
    
    /**
     * Installed by the constructor until replaced; every finding, whatever its level, is printed
     * to standard error as its message only.
     */
    private class DefaultFRTAValidationHandler implements FRTAValidationHandler {

        private DefaultFRTAValidationHandler() {}
        
        public void processError(FRTAException exception) {
            printException(exception);
        }

        public void mustViolation(FRTAException exception) {
            printException(exception);
        }

        public void shouldViolation(FRTAException exception) {
            printException(exception);
        }

        public void mayViolation(FRTAException exception) {
            printException(exception);
        }

        private void printException(FRTAException e) {
            System.err.println(e.getMessage());
        }
        
    }
}
