/*
 * Tests whether a namespace, a schema location, or the pair counts as standard.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

interface SchemaLocationChecker {
    public boolean isStandardNamespace(String ns);

    public boolean isStandardLocation(String location);

    public boolean isStandardSchema(String ns, String location);
}
