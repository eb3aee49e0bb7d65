/*
 * Names the numeric message IDs that TLResourceManager.getMsg turns into bundle keys with
 * Integer.toString, so dticDest (206) looks up key "206". Each value needs a matching row in
 * TLResource; an ID with no row makes getMsg fall back as described there.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

public class TLResourceID {

    // menu
    public final static int menuTLINSCT = 101;
    public final static int menuTLOPEN = 102;
    
    /**
     * Its text is the 201 dialog title with the Open node suffix added.
     */
    public final static int dticTitleOpen = 103; /* Supporting Open node */

    public final static int dticTitle = 201;

    public final static int dticCancel = 202;
    public final static int dticOK = 203;
    public final static int dticContext = 204;
    public final static int dticUnit = 205;
    public final static int dticDest = 206;
    public final static int dticUseInstant = 207;
    public final static int dticCurrency = 208;
    public final static int dticValCurrency = 209;
    public final static int dticDetails = 210;
    public final static int dticDir = 211;
    public final static int dticMap = 212;
    public final static int dticMft = 213;
    public final static int dticIns = 214;
    public final static int dticExcel = 215;
    public final static int dticFileCusTitle = 216;

    public final static int outputCompleted = 301;
    public final static int noInstanceToOutput = 302;
    public final static int notDefineTablelink = 303;

    public final static int dticpTitle = 401;
    public final static int dticpMsg = 402;
    public final static int dticpStatus = 403;

    /**
     * The 5xx texts are full descriptions, not the short names in the trailing comments; for
     * example, 503 reads "The serial number."
     */
    public final static int tocDefAspect = 500; // Default Aspect
    public final static int tocCategory = 501; // Category
    public final static int tocValue = 502; // Value
    public final static int tocNo = 503; // No.
    public final static int tocTable = 504; // Table
    public final static int tocDescription = 505; // Description
    public final static int tocRequired = 506; // Required
}
