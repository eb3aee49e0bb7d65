/*
 * Compares the current time with an expiry timestamp read from the named package's implementation
 * version, returning true only once the current time is past it.
 */
package com.belnonex.xml.xbrl.util;

public class ExpirationChecker {
    
    private String pName;
    
    public ExpirationChecker(String pName) {
        this.pName = pName;
    }

    public boolean hasExpired() {
        // the package implementation version holds the expiry time in milliseconds
        try {
            Package pkg = Package.getPackage(pName);
            String implVer = pkg.getImplementationVersion();
            long expMills = Long.parseLong(implVer);
            long curMills = System.currentTimeMillis();
            if (curMills > expMills) {
                return true;
            }
            else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    
}
