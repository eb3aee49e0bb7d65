/*
 * Holds a namespace URI and its prefix, fixed at construction, since there are no setters.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util;

public class NamespaceInfo {

    private String uri = "";

    private String prefix = "";

    /**
     * The arguments replace the empty-string defaults, so a null argument is stored and returned
     * as null.
     */
    public NamespaceInfo(String uri, String prefix) {
        this.uri = uri;
        this.prefix = prefix;
    }

    /**
     * 
     * @return uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * 
     * @return prefix
     */
    public String getPrefix() {
        return prefix;
    }
}
