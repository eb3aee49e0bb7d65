/*
 * Integer message IDs for the plugin's texts. A caller passes one to ResourceManager.getMsg, which
 * looks up its decimal string as a key in the Resource bundle. All values are distinct and each
 * has a matching row in Resource's default table, so no two IDs share a text through their
 * numbering. The values are grouped by leading digits with gaps between them, so a new ID needs an
 * unused number and a matching Resource row.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

/**
 * ResourceID Provides the ID of the Message for Resourceing.
 */
public class ResourceID {
  public static final int unrecoverableErrorOccuredWhenReportingXMLSS = 105; 
  public static final int menuReportXMLSS              = 201;
  public static final int noOutputFileSpecified        = 204;
  public static final int noTaxonomyToOutput           = 205;
  public static final int noOutputFolderSpecified      = 206;
  public static final int dpTitle                      = 1001;
  public static final int dpMsg                        = 1002;
  public static final int dpStatus                     = 1003;
  public static final int dtroTitle                    = 3001;
  public static final int dtroCancel                   = 3002;
  public static final int dtroOK                       = 3003;
  public static final int dtroSheetCustom              = 3004;
  public static final int dtroTRSetting                = 3005;
  public static final int dtroERRmsg                   = 3006;
  public static final int dtroERR                      = 3007;
  public static final int dtroSSOption                 = 3008;
  public static final int dtrooCancel                  = 4001;
  public static final int dtrooOK                      = 4002;
  public static final int dtrooOCSetting               = 4003;
  public static final int dtrooOverviewSheet           = 4004;
  public static final int dtrooContextSheet            = 4005;  
  public static final int dtrooDimensionInfo           = 4006;
  public static final int plcNoOutputDim               = 5007;
  public static final int plcOutputDim                 = 5008;
  public static final int possFLS                      = 6001;
  public static final int possOVW                      = 6002;
  public static final int possCXT                      = 6003;
  public static final int possUNT                      = 6004;
  public static final int possFNT                      = 6005;  
  public static final int possEXT                      = 6006;
  public static final int possCALC                     = 6007;
  public static final int possOSSel                    = 6015;
  public static final int possOSSty                    = 6016;
  public static final int possFileO                    = 6024;
  public static final int possDest                     = 6025;
  public static final int possOptFntL                  = 6026;  
  public static final int possOptOvw                   = 6030;
  public static final int possOptAllow                 = 6031; 
  public static final int possOptDimLab                = 6032;
  /**
   * These four IDs supply the option check box texts in PanelOverviewCustomization.
   */
  public static final int possOptElmVal                = 6033; 
  public static final int possOptDivideSheet           = 6034; 
  public static final int possOptHideEmptyDimColumns   = 6035; 
  public static final int possOutputAllFacts           = 6036; 
  /**
   * pocInclude through pocFactOrdering label the buttons, list titles and fact-order label of
   * PanelOverviewCustomization.
   */
  public static final int pocInclude                   = 7001; 
  public static final int pocExclude                   = 7002; 
  public static final int pocUp                        = 7003; 
  public static final int pocDown                      = 7004; 
  public static final int pocIncAll                    = 7005; 
  public static final int pocClrAll                    = 7006; 
  public static final int pocNoOutItem                 = 7007; 
  public static final int pocOutItem                   = 7008;
  public static final int pocFactOrdering              = 7009;
  /**
   * IDs are plain ints, so any unused number works as long as Resource has the matching key.
   */
  public static final int outputCompleted              = 11001; 

}
