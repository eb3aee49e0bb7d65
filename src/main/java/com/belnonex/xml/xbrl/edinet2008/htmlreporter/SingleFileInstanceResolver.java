/*
 * Resolves a requested instance to the single path given at construction, but only when that path
 * ends with the requested name plus ".xbrl"; otherwise it returns null, and the folder and logger
 * arguments are unused.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

/**
 *  インスタンスが1つの場合に使用するインスタンス解決クラス
 */

public class SingleFileInstanceResolver extends LocalFileInstanceResolverBase {
    
    public SingleFileInstanceResolver(String instancePath) {
        this.instancePath = instancePath;
    }

    protected String getInstancePath(String instanceFolder, String instanceName, HTMLReporterLogger logger) {
        
        if(instancePath.endsWith(instanceName+".xbrl")) {
            return instancePath;
        }
        
        return null;
    }
    
    private String instancePath;
}
