/*
 * Holds the int identifiers for the messages in Resource, and each constant equals the number of
 * its bundle key. Because the bundle keys are strings, a caller must turn an identifier into its
 * decimal text before the lookup, so dtroERRmsg (3006) is fetched as "3006". A new message needs a
 * matching entry in both classes, or the lookup finds no key.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

public class ResourceID {
    public final static int unrecoverableErrorOccuredWhenReportingXMLSS = 105;

    public final static int menuReportXMLSS = 201;
    public final static int noOutputFileSpecified = 204;
    /**
     * Key 205 in Resource holds the message that there is no instance to output.
     */
    public final static int noTaxonomyToOutput = 205;
    public final static int noOutputFolderSpecified = 206;

    public final static int dpTitle = 1001;
    public final static int dpMsg = 1002;
    public final static int dpStatus = 1003;

    public final static int dtroTitle = 3001;
    public final static int dtroCancel = 3002;
    public final static int dtroOK = 3003;
    public final static int dtroSheetCustom = 3004;
    public final static int dtroTRSetting = 3005;
    public final static int dtroERRmsg = 3006;
    public final static int dtroERR = 3007;
    public final static int dtroSSOption = 3008;

    public final static int dtrooCancel = 4001;
    public final static int dtrooOK = 4002;
    public final static int dtrooOCSetting = 4003; 
    /**
     * Key 4004 resolves to "Details Sheet", and 4005 and 4006 continue the same dialog group.
     */
    public final static int dtrooOverviewSheet = 4004;
    public final static int dtrooContextSheet = 4005;
    public final static int dtrooDimensionInfo = 4006;

    public final static int plcNoOutputDim = 5007;
    public final static int plcOutputDim = 5008;

    public final static int possFLS = 6001;
    /**
     * Key 6002 resolves to "Details", one of the sheet names in the 6001 to 6007 group.
     */
    public final static int possOVW = 6002;
    public final static int possCXT = 6003;
    public final static int possUNT = 6004;
    public final static int possFNT = 6005;
    public final static int possEXT = 6006;
    public final static int possCALC = 6007;
    public final static int possOSSel = 6015;
    public final static int possOSSty = 6016;
    /**
     * Key 6024 resolves to the text "...".
     */
    public final static int possFileO = 6024;
    public final static int possDest = 6025;
    public final static int possOptFntL = 6026;
    public final static int possOptOvw = 6030;
    public final static int possOptAllow = 6031;
    public final static int possOptDimLab = 6032;
    public final static int possOptElmVal = 6033;
    public final static int possOptDivideSheet = 6034;
    public final static int possOptHideEmptyDimColumns = 6035;
    public final static int possOutputAllFacts = 6036;

    /**
     * Keys 6041 to 6044 map to the short labels "+", "Domain", "-" and "*".
     */
    public final static int labelAxis = 6041;
    public final static int labelDomain = 6042;
    public final static int labelMember = 6043;
    public final static int labelDefMember = 6044;

    public final static int pocInclude = 7001;
    public final static int pocExclude = 7002;
    public final static int pocUp = 7003;
    public final static int pocDown = 7004;
    public final static int pocIncAll = 7005;
    public final static int pocClrAll = 7006;
    public final static int pocNoOutItem = 7007;
    public final static int pocOutItem = 7008;
    public final static int pocFactOrdering = 7009;

    /**
     * Key 11001 holds the "Output completed." message and is the only key above 7009.
     */
    public final static int outputCompleted = 11001;
}
