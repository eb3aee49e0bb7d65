/*
 * Integer message codes shared by both message bundles, where each code's String.valueOf form is
 * the lookup key. RESOURCE_NAME is the base name to pass to MessageCreator.addResourceBundle; the
 * default locale then picks the English bundle or the _ja one.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes;

/**
 * This class provides keys for locating messages in resource files
 */
public abstract class InstanceOptimizerResourceKeys {

    // Resource bundle name
    public static final String RESOURCE_NAME = InstanceOptimizerResource.class.getName();

    /**
     * Values must stay distinct, since bundles key their entries by the decimal string; for
     * example FTL_5007 becomes "5007".
     */
    public static final int INT_0001                = 1;
    public static final int FTL_5001                = 5001;
    public static final int FTL_5002                = 5002;
    public static final int FTL_5003                = 5003;
    public static final int FTL_5004                = 5004;
    public static final int FTL_5005                = 5005;
    public static final int FTL_5006                = 5006;
    public static final int FTL_5007                = 5007;
    public static final int ERR_1001                = 1001;
    public static final int MES_3001                = 3001;
    public static final int MES_3002                = 3002;
    public static final int MES_3003                = 3003;
    public static final int MES_3004                = 3004;
    public static final int MES_3005                = 3005;
    
}
