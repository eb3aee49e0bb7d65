/*
 * Defines the integer message IDs that Swing code in this package passes to
 * ResourceManager.getMsg, and each value, written in decimal, is the key of a text in Resource.
 * Values are grouped by leading digits so that one range serves one dialog or panel, and numbering
 * restarts at 1 within each range. Adding a message needs both a constant here and a row with the
 * matching key in Resource. A constant without a row makes getMsg take its fallback path.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

/**
 * Holds only static final int constants, which are compile-time constants; other classes copy the
 * values in when they are compiled, so they must be recompiled when a value here changes.
 */
public class ResourceID {
    // Message ID 1xx
    public static final int menuLoadXMLSS = 101;
    /**
     * Each group keeps its values inside its own range, 101 to 106 here, so a new ID in this group
     * takes the next free number below 200.
     */
    public static final int menuLoadCSV = 102;
    public static final int failedToLoadTaxonomy = 103;
    public static final int unrecoverableErrorOccuredWhenLoadingTaxonomy = 104;
    public static final int unrecoverableErrorOccuredWhenReportingXMLSS = 105;
    public static final int panelChooseBusinessTemplate = 106;
    // Message ID 2xx
    public static final int menuReportXMLSS = 201;
    public static final int menuReportCSV = 202;
    public static final int menuReportTemplate = 203;
    public static final int noOutputFileSpecified = 204;
    public static final int noTaxonomyToOutput = 205;
    public static final int noOutputFolderSpecified = 206;
    // Message ID 1xxx
    public static final int dpTitle = 1001;
    public static final int dpMsg = 1002;
    public static final int dpStatus = 1003;
    // Message ID 2xxx
    public static final int dtloTitle = 2001;
    /**
     * The 2xxx, 3xxx, 4xxx and 10xxx groups each have their own Cancel ID, and the first three
     * have their own OK ID, so one dialog's button text can change without touching the others.
     */
    public static final int dtloCancel = 2002;
    public static final int dtloOK = 2003;
    public static final int dtloOverview = 2004;
    public static final int dtloENFormat = 2005;
    public static final int dtloTLSetting = 2006;
    // Message ID 3xxx
    public static final int dtroTitle = 3001;
    public static final int dtroCancel = 3002;
    public static final int dtroOK = 3003;
    public static final int dtroSheetCustom = 3004;
    public static final int dtroTRSetting = 3005;
    public static final int dtroERRmsg = 3006;
    public static final int dtroERR = 3007;
    public static final int dtroSSOption = 3008;
    // Message ID 4xxx
    public static final int dtrooCancel = 4001;
    public static final int dtrooOK = 4002;
    public static final int dtrooOCSetting = 4003;
    public static final int dtrooOverviewSheet = 4004;
    public static final int dtrooLblLnkSheet = 4005;
    public static final int dtrooRefLnkSheet = 4006;
    // Message ID 5xxx
    public static final int plcInclude = 5001;
    /**
     * The 5xxx, 7xxx and 8xxx groups give the same texts for their first six IDs, Include through
     * Clear All, and differ only in their list titles; PanelRootNodeSortCustomization takes its
     * labels from the 7xxx group.
     */
    public static final int plcExclude = 5002;
    public static final int plcUp = 5003;
    public static final int plcDown = 5004;
    public static final int plcIncAll = 5005;
    public static final int plcClrAll = 5006;
    public static final int plcNoOutputLbl = 5007;
    public static final int plcOutputLbl = 5008;
    // Message ID 6xxx
    public static final int possDTS = 6001;
    public static final int possOVW = 6002;
    public static final int possCOS = 6003;
    public static final int possPRT = 6004;
    public static final int possOED = 6005;
    public static final int possOGD = 6006;
    public static final int possLSM = 6007;
    public static final int possART = 6008;
    public static final int possRT = 6009;
    public static final int possDEF = 6010;
    public static final int possPRE = 6011;
    public static final int possCAL = 6012;
    public static final int possLAB = 6013;
    public static final int possREF = 6014;
    public static final int possOSSel = 6015;
    public static final int possOSSty = 6016;
    /**
     * possSingle and possMulti resolve to the texts single and multiple, shown under the Output
     * Sheet Style label at 6016.
     */
    public static final int possSingle = 6017;
    public static final int possMulti = 6018;
    public static final int possPreCol = 6019;
    public static final int possDefCol = 6020;
    public static final int possCalCol = 6021;
    public static final int possLabCol = 6022;
    public static final int possRefCol = 6023;
    /**
     * possFileO resolves to a three-dot text, as does psloOpen at 9012.
     */
    public static final int possFileO = 6024;
    public static final int possDest = 6025;
    public static final int possOptLblL = 6026;
    public static final int possOptRefL = 6027;
    public static final int possLblBaseOvw = 6028;
    public static final int possLangCaseSensitive = 6029;
    public static final int possOptOvw = 6030;
    public static final int possOptERL = 6031;
    public static final int possOutIdDTS = 6032;
    // Message ID 7xxx
    public static final int pocInclude = 7001;
    public static final int pocExclude = 7002;
    public static final int pocUp = 7003;
    public static final int pocDown = 7004;
    public static final int pocIncAll = 7005;
    public static final int pocClrAll = 7006;
    public static final int pocNoOutItem = 7007;
    public static final int pocOutItem = 7008;
    public static final int pocExtLnkRole = 7009;
    public static final int pocArcrole = 7010;
    public static final int pocRefTgtRole = 7011;
    /**
     * pocSort resolves to the text Details and pocSortRootNode to the Presentation Extended Link
     * Role output detail settings title.
     */
    public static final int pocSort = 7012;
    public static final int pocSortRootNode = 7013;
    // Message ID 8xxx
    public static final int prcInclude = 8001;
    public static final int prcExclude = 8002;
    public static final int prcUp = 8003;
    public static final int prcDown = 8004;
    public static final int prcIncAll = 8005;
    public static final int prcClrAll = 8006;
    /**
     * prcNoOuputRef keeps its name exactly as spelled, and references to it must use that
     * identifier.
     */
    public static final int prcNoOuputRef = 8007;
    public static final int prcOutputRef = 8008;
    // Message ID 9xxx for plugin control
    public static final int psloNameComp = 9001;
    public static final int psloIDcomp = 9002;
    public static final int psloTuple = 9003;
    public static final int psloExtFile = 9004;
    public static final int psloTitLoc = 9005;
    public static final int psloTitArc = 9006;
    public static final int psloIDLbl = 9007;
    public static final int psloIDPart = 9008;
    public static final int psloOutWarn = 9009;
    public static final int psloLang = 9010;
    public static final int psloOption = 9011;
    public static final int psloOpen = 9012;
    public static final int psloInFile = 9013;
    public static final int psloInput = 9014;
    public static final int psloDefault = 9015;
    public static final int psloSelAll = 9016;
    public static final int psloClear = 9017;
    public static final int psloAllwDupLbl = 9018;
    public static final int psloUseDefNS = 9019;
    // Message ID 10xxx
    public static final int drnsielCancel = 10001;
    // Message ID 11xxx
    public static final int outputCompleted = 11001;
}
