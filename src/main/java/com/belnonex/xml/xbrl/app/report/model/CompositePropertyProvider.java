/*
 * Chains two PropertyProviders: a lookup asks the first and falls back to the second only when the
 * first returns null. Both must be non-null, because getProperty calls each without checking.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class CompositePropertyProvider implements PropertyProvider{

    private PropertyProvider first = null;

    private PropertyProvider second = null;

    public CompositePropertyProvider(PropertyProvider first, PropertyProvider second){
        this.first = first;
        this.second = second;
    }

    public Object getProperty(String name) {
        Object property = first.getProperty(name);

        if(property != null){
            return property;
        }
        return second.getProperty(name);
    }
}
