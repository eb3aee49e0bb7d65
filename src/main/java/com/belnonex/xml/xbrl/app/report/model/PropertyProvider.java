/*
 * Lookup of a named property as an untyped object; the composite implementation here treats a null
 * result as not found.
 */
package com.belnonex.xml.xbrl.app.report.model;

public interface PropertyProvider {

    public Object getProperty(String name);
}
