/*
 * Holds the base name and the keys that both bundles use. RESOURCE_NAME is the fully qualified
 * class name that ResourceBundle.getBundle takes as its base name.
 */
package com.belnonex.xml.xbrl.dashboard.support.res;

/**
* リソースバンドルのキーが定義されています。<br/>
* 
*
*/
public abstract class EdinetDashboardResourceKeys {
	
			
    /**
     * リソースバンドルのクラス名を定義します。<br/>
     */
    public static final String RESOURCE_NAME = EdinetDashboardResource.class.getName();
    
    /**
     * Each bundle's contents reference this constant, so the key string stays consistent across
     * locales.
     */
    public static final String labelConsolidatedAxis = "edinetdashboard.labelConsolidatedAxis";
    
    public static final String labelConsolidated = "edinetdashboard.labelConsolidated";
    public static final String labelNonConsolidated = "edinetdashboard.labelNonConsolidated";
    
}
