package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.app.report.util.JapaneseDateFormat;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetContextGroupInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetXLinkRoleManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetXLinkRoleSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementColumn;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementDate;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Default Value Utility for XBRL Instance Wizard.
 *
 */

public class DefaultUtility {

    /**
     * The base name is the class's package plus ".resource." plus bundleName, resolved for the
     * default locale. A missing bundle throws MissingResourceException.
     */
    private static ResourceBundle loadBundle( String bundleName ) {
        Package pack = ( DefaultUtility.class ).getPackage();
        return ResourceBundle.getBundle( pack.getName() +".resource."+bundleName);
    }

    /**
     * Generates String array of context IDs for the specified report type.<br>
     * @param reportID the report type ID
     * @param typeID the type ID
     * @param index the period index (0 for the current period)
     * @param reportInfo the context information of the report  
     * @return the String array of context IDs
     */
    public static String[] generateContextIdArrayOfType( String reportID,
                                                         String typeID,
                                                         int index,
                                                         EdinetContextGroupInfo reportInfo ) {
        // The order is fixed: period end, duration, then period start. The capacity of 3 covers
        // all three kinds, and a null reportInfo yields an empty array.
        List contextIds = new ArrayList( 3 );

        if ( reportInfo != null ) {
            if ( reportInfo.containsPeriodEndContext() ) {
                contextIds.add( DefaultUtility.generateContextIdOfType( reportID, typeID, index, true, false));
            }

            if ( reportInfo.containsDurationContext() ) {
                contextIds.add( DefaultUtility.generateContextIdOfType( reportID, typeID, index, false, false));
            }

            if ( reportInfo.containsPeriodStartContext() ) {
                // The period start is passed as an instant too, so its ID ends in "Instant".
                contextIds.add( DefaultUtility.generateContextIdOfType( reportID, typeID, index, true, true));
            }
        }

        return ( String[] ) contextIds.toArray( new String[ contextIds.size() ]);

    }

    /**
     * Generates context ID for specific report and type.
     * @param reportID the report type ID
     * @param typeID the type ID
     * @param index the period index (0 for the current period)
     * @param isInstant true for instant context.
     * @param isInstantStart true for period start context of an instant context.
     * @return the context ID
     */
    public static String generateContextIdOfType( String reportID,
                                                  String typeID,
                                                  int index,
                                                  boolean isInstant,
                                                  boolean isInstantStart ) {
        String contextID = "";
        String reportIDName;
        String typeIDName;

        // PLAccount start contexts get a fixed quarter name with no index shift and the report ID
        // left as passed. Index 0 gives "LastQuarter", any other index "Prior1LastQuarter".
        if ( isInstantStart && FinancialStatementType.isPLAccount( typeID )) {
            if ( index == 0 ) {
                contextID = "LastQuarter";
            } else {
                contextID = "Prior1LastQuarter";
            }
        } else {
            // A period start is named after the previous year's instant: index moves one period
            // back, and the report ID becomes the annual one before the suffix and consolidation
            // checks below read it.
            if ( isInstantStart ) {
                // for using year context for context id of instant start
                index++;
                // for using year context for context id of instant start
                if ( FinancialStatementReport.isConsolidated( reportID ) ) {
                    reportID = "AnnualCon";
                } else {
                    reportID = "Annual";
                }
            }

            if ( index == 0 ) {
                contextID = "Current";
            } else {
                contextID = "Prior"+ index;
            }

            if ( FinancialStatementReport.isAnnual( reportID )) {
                contextID += "Year";
            } else if ( FinancialStatementReport.isInterim( reportID )) {
                // Interim drops "Current" at index 0, giving "Interim...", while index 1 gives
                // "Prior1Interim...".
                if ( index == 0 ) {
                    contextID = "Interim";
                } else {
                    contextID += "Interim";
                }
            } else if ( FinancialStatementReport.isQuarter( reportID )) {
                // BS, PLAccount and every instant context get "Quarter", and PLTotal or CF
                // duration contexts get "YTD". Other types on a duration context get no suffix at
                // all.
                if ( FinancialStatementType.isBS( typeID ) || FinancialStatementType.isPLAccount( typeID )|| isInstant ) {
                    contextID += "Quarter";
                } else if ( FinancialStatementType.isPLTotal( typeID ) || FinancialStatementType.isCF( typeID )) {
                    contextID += "YTD";
                }
            }
        }

        if ( FinancialStatementReport.isConsolidated( reportID )) {
            reportIDName = "Consolidated";
        } else {
            reportIDName = "NonConsolidated";
        }

        if ( isInstant ) {
            typeIDName = "Instant";
        } else {
            typeIDName = "Duration";
        }

        // Example: index 1, isInstant false, a report for which isAnnual is true and
        // isConsolidated false gives "Prior1YearNonConsolidatedDuration".
        return contextID + reportIDName +  typeIDName;
    }

    /**
     * Sets contextID in InformationModel
     * @param informationModel the root Object of the document
     */
    public static void generateContextId( InformationModel informationModel ) {
        EdinetXLinkRoleManager xlinkRoleManager = informationModel.getXLinkRoleManager();

        for ( int r = 0; r < informationModel.financialStatementReport.length; r++ ) {
            if ( informationModel.financialStatementReport[r].isReportFlag() ) {
                for ( int t = 0; t < informationModel.financialStatementReport[r].financialStatementType.length; t++ ) {
                    if ( informationModel.financialStatementReport[r].financialStatementType[t].isTypeFlag() ) {
                        String reportID = informationModel.financialStatementReport[r].getReportID();
                        String typeID = informationModel.financialStatementReport[r].financialStatementType[t].getTypeID();
                        EdinetContextGroupInfo contextGroupInfo = xlinkRoleManager.getContextGroupInfo( reportID, typeID );

                        if ( FinancialStatementReport.isAnnual( reportID ) ) {
                            // Column 0 holds the older year and column 1 the newer one. When the
                            // model's report flag is set, both move one year back, to 2 and 1.
                            int[] periodIndex = { 1, 0 };

                            if ( informationModel.isReportFlag() ) {
                                periodIndex[0] = 2;
                                periodIndex[1] = 1;
                            }

                            informationModel.financialStatementReport[r].financialStatementType[t].column[0].setContextIDs(
                                generateContextIdArrayOfType( reportID, typeID, periodIndex[0], contextGroupInfo )
                            );
                            informationModel.financialStatementReport[r].financialStatementType[t].column[1].setContextIDs(
                                generateContextIdArrayOfType( reportID, typeID, periodIndex[1], contextGroupInfo )
                            );

                        } else if ( FinancialStatementReport.isInterim( reportID ) ) {
                            int[] periodIndex = { 0, 1 };

                            if ( informationModel.isReportFlag() == false ) {
                                informationModel.financialStatementReport[r].financialStatementType[t].column[0].setContextIDs(
                                    generateContextIdArrayOfType( reportID, typeID, 1, contextGroupInfo )
                                );

                                informationModel.financialStatementReport[r].financialStatementType[t].column[1].setContextIDs(
                                    generateContextIdArrayOfType( reportID, typeID, 0, contextGroupInfo )
                                );

                                // The annual ID comes from plain text replacement, e.g.
                                // "InterimCon" becomes "AnnualCon". contextGroupInfo is still the
                                // one looked up for the interim report. This path fills three
                                // columns, so the type needs at least three.
                                String annualReportID = reportID.replaceAll("Interim", "Annual");

                                informationModel.financialStatementReport[r].financialStatementType[t].column[2].setContextIDs(
                                    generateContextIdArrayOfType( annualReportID, typeID, 1, contextGroupInfo )
                                );
                            } else {
                                // With the model's report flag set, only column 0 is filled, using
                                // index 0.
                                informationModel.financialStatementReport[r].financialStatementType[t].column[0].setContextIDs(
                                    generateContextIdArrayOfType( reportID, typeID, periodIndex[0], contextGroupInfo )
                                );
                            }
                        } else if ( FinancialStatementReport.isQuarter( reportID) ) {
                            if ( FinancialStatementType.isBS( typeID) ) {
                                // BS
                                // current instant
                                informationModel.financialStatementReport[r].financialStatementType[t].column[0].setContextIDs(
                                    generateContextIdArrayOfType( reportID, typeID, 0, contextGroupInfo )
                                );

                                // The prior-year annual instant for column 1 is only set while the
                                // model's report flag is clear. The type ID is passed as the
                                // literal "BS" regardless of typeID.
                                if( informationModel.isReportFlag() == false ) {
                                    // last year instant
                                    String annualReportID = reportID.replaceAll("Quarter", "Annual");
                                    informationModel.financialStatementReport[r].financialStatementType[t].column[1].setContextIDs(
                                        generateContextIdArrayOfType( annualReportID, "BS", 1, contextGroupInfo )
                                    );
                                }
                            } else {
                                // PLAccount, PLTotal, SS, CF
                                if ( informationModel.isReportFlag() == false ) {
                                    // prior period duration
                                    informationModel.financialStatementReport[r].financialStatementType[t].column[0].setContextIDs(
                                        generateContextIdArrayOfType( reportID, typeID, 1, contextGroupInfo )
                                    );

                                    // current period duration
                                    informationModel.financialStatementReport[r].financialStatementType[t].column[1].setContextIDs(
                                        generateContextIdArrayOfType( reportID, typeID, 0, contextGroupInfo )
                                    );
                                } else {
                                    // With the model's report flag set, only the current period is
                                    // filled, into column 0.
                                    informationModel.financialStatementReport[r].financialStatementType[t].column[0].setContextIDs(
                                        generateContextIdArrayOfType( reportID, typeID, 0, contextGroupInfo )
                                    );
                                }
                            }
                        }
                    } // isTypeFlag()
                } // financialStatementTypes
            }
        }
    }

    /**
     * Generates XLink:role URIs in InformationModel
     * @param informationModel the root Object of the document
     * @param xlinkRoleManager the XLink:role URI information
     */
    public static void generateXLinkRoles( InformationModel informationModel, EdinetXLinkRoleManager xlinkRoleManager ) {
        for ( int r = 0; r < informationModel.getFinancialStatementReportCount(); r ++ ) {
            FinancialStatementReport financialStatementReport =
                informationModel.getFinancialStatementReport( r );

            if ( financialStatementReport.isReportFlag() ) {
                String reportID = financialStatementReport.getReportID();

                for ( int t = 0; t < financialStatementReport.getFinancialStatementTypeCount(); t++ ) {
                    FinancialStatementType financialStatementType =
                        financialStatementReport.getFinancialStatementType( t );

                    if ( financialStatementType.isTypeFlag() ) {

                        EdinetXLinkRoleSet xlinkRoleSet =
                            xlinkRoleManager.getXLinkRoleSet( reportID, financialStatementType.getTypeID() );

                        // Clearing the flag makes later loops that check isTypeFlag, such as the
                        // one in generateContextId, skip this type. Its columns keep whatever
                        // roles they had.
                        if ( xlinkRoleSet == null ) {
                            // when the report not supports the typeID
                            informationModel.financialStatementReport[r].financialStatementType[t].setTypeFlag(false);
                        } else {

                            for ( int c = 0; c < financialStatementType.getFinancialStatementColumnCount(); c ++ ) {
                                FinancialStatementColumn financialStatementColumn =
                                    financialStatementType.getFinancialStatementColumn( c );

                                // Only flagged columns receive the roles; unflagged columns keep
                                // their earlier values.
                                if ( financialStatementColumn.isColumnFlag() ) {
                                    financialStatementColumn.setPresentationXLinkRole(
                                        xlinkRoleSet.getPresentationXLinkRole()
                                    );

                                    financialStatementColumn.setCalculationXLinkRole(
                                        xlinkRoleSet.getCalculationXLinkRole()
                                    );

                                    financialStatementColumn.setCalculationXLinkRole2(
                                        xlinkRoleSet.getCalculationXLinkRole2()
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets String array of type names of XBRL document
     * @return String array of type names
     */
    public static String[] getCheckBoxOfType() {
        // 24 = 3 report prefixes × consolidated or not × 4 types.
        String[] checkBoxOfType = new String[24];

        String keyPrefix[] = {"Annual", "Interim", "Quarter"};
        String keyPostfix = "";
        String typeName[] = { "BS", "PL", "SS", "CF" };
        String qTypeName[] = { "BS", "PLTotal", "PLAccount", "CF" };

        ResourceBundle res = loadBundle( "financialStatementType" );

        // i / 8 picks the prefix, i % 8 < 4 adds "Con", and i % 4 picks the type. Quarter entries
        // (i ≥ 16) use qTypeName. Example: i = 13 gives "InterimPL", and i = 18 gives
        // "QuarterConPLAccount".
        for ( int i = 0; i < checkBoxOfType.length; i++ ) {
            int index1 = i / 8;
            keyPostfix = "";

            if ( i % 8 < 4 ) {
                keyPostfix = "Con";
            }

            String typeKey = "";
            if ( i < 16 ) {
                typeKey = keyPrefix[index1]+ keyPostfix + typeName[i % 4];
            } else {
                typeKey = keyPrefix[index1]+ keyPostfix + qTypeName[i % 4];
            }

            // A missing key throws MissingResourceException.
            checkBoxOfType[i] = res.getString( typeKey );
        }

        return checkBoxOfType;
    }

    /**
     * Gets column header of the specified type in the target element
     * @param reportID the report type ID
     * @param typeID the type ID
     * @param df the FinancialStatementDate object which has the date information of the document
     * @param qNumber quarter number
     * @return column header of the specified type in the target element
     */
    public static String[] getColumnHeader(
        String reportID, 
        String typeID, 
        FinancialStatementDate df, 
        int qNumber ) {

        String key = "";
        int columnNumber = 3;

	String dateTitleforDR = "平成　年　月　日";
	String dateTitleFrom = "自　平成　年　月　日";
	String dateTitleTo = "至　平成　年　月　日";

        String[] titleText = new String[columnNumber];
        String[] columnArray = new String[2];
        String cJDateTitle = "第　四半期";

        ResourceBundle res = loadBundle( "columnHeader" );

        // Annual non-BS headers share one key set per report, while all others are keyed per
        // report and type. Keys ending in 1, 2 and 3 must all exist.
        if ( FinancialStatementReport.isAnnual( reportID )
             && FinancialStatementType.isBS( typeID ) == false ) {
            key = reportID;
        } else {
            key = reportID + typeID;
        }

        // columnArray is only assigned for some indexes. Where no branch matches, e.g. the third
        // annual column, it keeps the dates of the previous column.
        for ( int i = 0; i < titleText.length; i++ ) {
            titleText[i] = res.getString( key + ( i + 1 ) );

            if ( FinancialStatementReport.isAnnual( reportID ) ) {
                if ( reportID.startsWith( "Annual" ) ) {

                    if ( i == 0 ) {
                        columnArray = df.getPrior1YearDate().clone();
                    } else if ( i == 1 ) {
                        columnArray = df.getCurrentYearDate().clone();
                    }
                } else {
                    if ( i == 0 ) {
                        columnArray = df.getPrior2YearDate().clone();
                    } else if ( i == 1 ) {
                        columnArray = df.getPrior1YearDate().clone();
                    }
                }

                // jpCalendar[0] is the start date and jpCalendar[1] the end date. Balance sheets
                // use only the end date.
                String[] jpCalendar = DefaultUtility.getJPCalendar( columnArray );

                if ( FinancialStatementType.isBS( typeID )) {
                    // The placeholder texts must match the resource strings exactly. replaceAll
                    // reads them as regular expressions, and they contain no metacharacters.
                    titleText[i] = titleText[i].replaceAll(dateTitleforDR, jpCalendar[1]);
                } else {
                    titleText[i] = titleText[i].replaceAll(dateTitleFrom, "自　" + jpCalendar[0]);
                    titleText[i] = titleText[i].replaceAll(dateTitleTo, "至　" + jpCalendar[1]);
                }
            } else if ( FinancialStatementReport.isInterim( reportID ) ) {
                if ( reportID.startsWith( "Interim" ) ) {
                    if ( i == 0 ) {
                        columnArray = df.getPrior1InterimDate().clone();
                    } else if ( i == 1 ) {
                        columnArray = df.getInterimDate().clone();
                    } else if ( i == 2 ) {
                        columnArray = df.getPrior1YearDate().clone();
                    }
                } else {
                    if ( i == 0 ) {
                        columnArray = df.getInterimDate().clone();
                    } else if ( i == 1 ) {
                        columnArray = df.getPrior1YearDate().clone();
                    }
                }

                String[] jpCalendar = DefaultUtility.getJPCalendar( columnArray );

                if ( FinancialStatementType.isBS( typeID )) {
                    titleText[i] = titleText[i].replaceAll(dateTitleforDR, jpCalendar[1]);
                } else {
                    titleText[i] = titleText[i].replaceAll(dateTitleFrom, "自　" + jpCalendar[0]);
                    titleText[i] = titleText[i].replaceAll(dateTitleTo, "至　" + jpCalendar[1]);
                }
            } else if ( FinancialStatementReport.isQuarter( reportID ) ) {
                if ( reportID.startsWith( "Quarter" ) ) {
                    if ( i == 0 ) {
                        if ( FinancialStatementType.isBS( typeID )) {
                            columnArray = df.getCurrentQuarterDate().clone();
                        } else if ( FinancialStatementType.isPLAccount( typeID ) ) {
                            columnArray = df.getPrior1QuarterDate().clone();
                        } else if ( FinancialStatementType.isPLTotal( typeID ) || FinancialStatementType.isCF( typeID )) {
                            columnArray = df.getPrior1YTDDate().clone();
                        }
                    } else if ( i == 1 ) {
                        if ( FinancialStatementType.isBS( typeID )) {
                            columnArray = df.getPrior1YearDate().clone();
                        } else if ( FinancialStatementType.isPLAccount( typeID ) ) {
                            columnArray = df.getCurrentQuarterDate().clone();
                        } else if ( FinancialStatementType.isPLTotal( typeID ) || FinancialStatementType.isCF( typeID )) {
                            columnArray = df.getCurrentYTDDate().clone();
                        }
                    } 
                } else {
                    if ( i == 0 ) {
                        if ( FinancialStatementType.isBS( typeID )) {
                            columnArray = df.getCurrentQuarterDate().clone();
                        } else if ( FinancialStatementType.isPLAccount( typeID ) ) {
                            columnArray = df.getCurrentQuarterDate().clone();
                        } else if ( FinancialStatementType.isPLTotal( typeID ) || FinancialStatementType.isCF( typeID )) {
                            columnArray = df.getCurrentYTDDate().clone();
                        }
                    } else if ( i == 1 ) {
                        if ( FinancialStatementType.isBS( typeID )) {
                            columnArray = df.getPrior1YearDate().clone();
                        }
                    }
                }

                String[] jpCalendar = DefaultUtility.getJPCalendar( columnArray );

                // e.g. qNumber 2 turns the quarter placeholder into "第2四半期".
                cJDateTitle = "第" + String.valueOf( qNumber ) + "四半期";
                titleText[i] = titleText[i].replaceAll( "第　四半期", cJDateTitle );

                if ( FinancialStatementType.isBS( typeID )) {
                    titleText[i] = titleText[i].replaceAll(dateTitleforDR, jpCalendar[1]);
                } else {
                    titleText[i] = titleText[i].replaceAll(dateTitleFrom, "自　" + jpCalendar[0]);
                    titleText[i] = titleText[i].replaceAll(dateTitleTo, "至　" + jpCalendar[1]);
                }
            }
        } // for ( int i = 0; i < titleText.length; i++ ) {

        return titleText;
    }

    /**
     * Gets column names of the specified type in the target element
     * @param reportID the report type ID
     * @param typeID the type ID
     * @return column names of the specified type in the target element
     */
    public static String[] getColumnName( String reportID, String typeID ) {
        String key = "";
        int columnNumber = 3;
        String[] titleText = new String[columnNumber];

        ResourceBundle res = loadBundle( "column" );

        // Removing "Con" lets consolidated and non-consolidated reports read the same keys. A
        // quarter report with a BS type appends the type ID, so it reads its own three keys.
        key = reportID.replaceAll("Con", "");

        if ( FinancialStatementReport.isQuarter( key ) && FinancialStatementType.isBS( typeID )) {
            key = key + typeID;
        }

        for ( int i = 0; i < titleText.length; i++ ) {
            titleText[i] = res.getString( key + ( i + 1 ) );
        }

        return titleText;
    }

    /**
     * Gets array of instant values of the specified type in the target element
     * @param titleKey the typeID
     * @return array of instant values of the specified type in the target element
     */
    public static String[] getDateTitle( String titleKey ) {
        int colTitleNumber = 3;
        String[] titleText = new String[colTitleNumber];

        ResourceBundle res = loadBundle( "date" );

        for ( int i = 0; i < titleText.length; i++ ) {
            titleText[i] = res.getString( titleKey + ( i + 1 ) );
        }

        return titleText;

    }

    /**
     * Gets financial statement header of the specified type in the target element
     * @param reportID the report type ID
     * @param typeID the type ID
     * @param qNumber quarter number
     * @return financial statement header of the specified type in the target element
     */
    public static String getFSHeader( String reportID, String typeID, int qNumber ) {

        String headerText = "";
        String cJDateTitle = "第　四半期";

        ResourceBundle res = loadBundle( "header" );

        // "Report" is removed from the ID so that it matches the bundle keys.
        reportID = reportID.replaceAll("Report", "");

        headerText = res.getString( reportID + typeID );

        // A qNumber of zero or less leaves the quarter placeholder unchanged.
        if ( qNumber > 0 ) { 

            cJDateTitle = "第" + String.valueOf( qNumber ) + "四半期";
            headerText = headerText.replaceAll( "第　四半期", cJDateTitle );
        }

        return headerText;
    }

    /**
     * Gets financial statement title of the specified type in the target element
     * @param reportID the report type ID
     * @param typeID the type ID
     * @return financial statement title of the specified type in the target element
     */
    public static String getFSTitle( String reportID, String typeID ) {
        String headerText = "";
        ResourceBundle res = loadBundle( "financialStatementType" );

        reportID = reportID.replaceAll("Report", "");

        headerText = res.getString( reportID + typeID );

        return headerText;
    }

    /**
     * get the specified typeID form the resources file.
     * @param key the typeID
     * @return the specified typeID form the resources file.
     */
    public static String getReportTitle( String key ) {
        ResourceBundle res = loadBundle( "financialStatementType" );
        return res.getString( key );
    }

    /**
     * Converts the input date string(each format: yyyy-MM-dd) to gggg年 M月 d日 format
     * @param dates the String array of dates
     * @return the charactor array of dates in gggg年 M月 d日 format
     */
    public static String[] getJPCalendar( String[] dates ) {
        // Entry 0 comes from dates[0] and entry 1 from dates[1], so dates needs at least two
        // elements. A ParseException ends the loop; entries not yet filled are set to an empty
        // string and the array is still returned.
        String[] columnArray = new String[2];
        try {

            SimpleDateFormat dfor = new SimpleDateFormat( "yyyy-MM-dd" );
            Date date;
            JapaneseDateFormat dfon = new JapaneseDateFormat( "gggg年 M月 d日" );

            for ( int i = 0; i < columnArray.length; i++ ) {
                date = dfor.parse( dates[i] );
                columnArray[i] = dfon.format( date );
            }
        } catch ( ParseException pe ) {
            for ( int i = 0; i < columnArray.length; i++ ) {
                if ( columnArray[i] == null ) {
                    columnArray[i] = "";
                }
            }
        }

        return columnArray;
    }

    /**
     * Sets default values to InformationModel
     * @param informationModel the root Object of the document
     */
    public static final void setDefaultValues( InformationModel informationModel ) {
        // Applies to every type, whatever its report or type flag.
        int reportCount = informationModel.getFinancialStatementReportCount();

        for ( int r = 0; r < reportCount; r++ ) {
            FinancialStatementReport financialStatementReport = informationModel.getFinancialStatementReport( r );
            int typeCount = financialStatementReport.getFinancialStatementTypeCount();

            for ( int t = 0; t < typeCount; t++ ) {
                FinancialStatementType financialStatementType = financialStatementReport.getFinancialStatementType( t );
                setDefaultValues( financialStatementType );
            }
        }
    }

    /**
     * Sets default values to FinancialStatementType
     * @param financialStatementType the object which has the information about financial statement items
     */
    public static final void setDefaultValues( FinancialStatementType financialStatementType ) {
        // The bundle is loaded again for each type. The numeric entries must parse as int,
        // otherwise NumberFormatException is thrown.
        ResourceBundle res = loadBundle( "defaultValue" );

        String unitName = res.getString( "DecimalScale" );
        int unitNumber = Integer.parseInt( res.getString( "DecimalScaleNumber" ) );
        int rowMax = Integer.parseInt( res.getString( "SplitMaxSize" ) );
        int rowMin = Integer.parseInt( res.getString( "SplitMinSize" ) );
        int split = Integer.parseInt( res.getString( "SplitDepth" ) );

        financialStatementType.setUnitName(unitName);
        financialStatementType.setUnitNumber(unitNumber);
        financialStatementType.setMaxLine(rowMax);
        financialStatementType.setMinLine(rowMin);
        financialStatementType.setIndentLevel(split);
    }

    /**
     * Get a date string(in xsd:datetype format) in the next year
     * @param date the date string
     * @return a date string(in xsd:datetype format) in the next year
     */
    public static String getNextYear( String date ) {
        // Only the first four characters are changed, e.g. "2008-03-31" becomes "2009-03-31". The
        // input must start with a four-digit year.
        int nextYear = Integer.parseInt( date.substring(0, 4) );
        nextYear++;
        return String.valueOf( nextYear ) + date.substring(4, date.length());

    }

    /**
     * Get a date string(in xsd:datetype format) in the previous year 
     * @param date the date string
     * @return a date string(in xsd:datetype format) in the previous year
     */
    public static String getPreviousYear( String date ) {
        return getSelectedMonth( date, 12 );
    }

    /**
     * Gets the date string(in xsd:datetype format) which is the specified month before the original date
     * @param date the date string
     * @param month the number of months to go back
     * @return the date string(in xsd:datetype format) which is the specified month before the original date
     */ 
    public static String getSelectedMonth( String date, int month ) {
        String[] params = date.split("-");
        int year =  Integer.parseInt( params[0] );
        int monthOfYear = Integer.parseInt( params[1] ) -1; // 0 start
        int dayOfMonth = Integer.parseInt( params[2] );

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set( year, monthOfYear, dayOfMonth );
        // A negative month count moves the date forward.
        calendar.add( Calendar.MONTH, -month);

        int getY = calendar.get( Calendar.YEAR );
        int getM = calendar.get( Calendar.MONTH ) + 1;
        int getD;

        // A month-end input stays month-end: "2009-04-30" minus 1 month gives 2009-03-30, which is
        // moved to "2009-03-31". Otherwise Calendar.add clamps the day, so "2009-03-31" minus 1
        // month gives "2009-02-28".
        if ( isLastDayOfMonth( date ) ) {
            getD = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            getD = calendar.get( Calendar.DAY_OF_MONTH );
        }

        // Month and day are padded to two digits; the year is not padded.
        String resDate = String.valueOf( getY ) + "-";
        if ( getM < 10 ) {
            resDate += "0";
        }
        resDate += String.valueOf( getM ) + "-";

        if ( getD < 10 ) {
            resDate += "0";
        }

        resDate += String.valueOf( getD );

        return resDate;
    }

    /**
     * Gets the date string(in xsd:datetype format) of the next day
     * @param date the date string
     * @return the date string(in xsd:datetype format) of the next day
     */ 
    public static String getTomorrow( String date ) {
        String[] params = date.split("-");
        int year =  Integer.parseInt( params[0] );
        int monthOfYear = Integer.parseInt( params[1] ) -1; // 0 start
        int dayOfMonth = Integer.parseInt( params[2] );

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set( year, monthOfYear, dayOfMonth );
        // add rolls over month and year, e.g. "2008-12-31" becomes "2009-01-01".
        calendar.add( Calendar.DATE, 1);

        int getY = calendar.get( Calendar.YEAR );
        int getM = calendar.get( Calendar.MONTH ) + 1;
        int getD = calendar.get( Calendar.DAY_OF_MONTH );

        String resDate = String.valueOf( getY ) + "-";
        if ( getM < 10 ) {
            resDate += "0";
        }
        resDate += String.valueOf( getM ) + "-";

        if ( getD < 10 ) {
            resDate += "0";
        }

        resDate += String.valueOf( getD );
        return resDate;

    }

    /**
     * Gets the date string(in xsd:datetype format) of the previous day
     * @param date the date string
     * @return the date string(in xsd:datetype format) of the previous day
     */ 
    public static String getYesterDay( String date ) {
        String[] params = date.split("-");
        int year =  Integer.parseInt( params[0] );
        int monthOfYear = Integer.parseInt( params[1] ) -1; // 0 start
        int dayOfMonth = Integer.parseInt( params[2] );

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set( year, monthOfYear, dayOfMonth );
        // e.g. "2009-03-01" becomes "2009-02-28".
        calendar.add( Calendar.DATE, -1);

        int getY = calendar.get( Calendar.YEAR );
        int getM = calendar.get( Calendar.MONTH ) + 1;
        int getD = calendar.get( Calendar.DAY_OF_MONTH );

        String resDate = String.valueOf( getY ) + "-";
        if ( getM < 10 ) {
            resDate += "0";
        }
        resDate += String.valueOf( getM ) + "-";

        if ( getD < 10 ) {
            resDate += "0";
        }

        resDate += String.valueOf( getD );
        return resDate;

    }

    /**
     * get the last date of the month indicated by the given date string(in xsd:datetype format).
     * @param date the date string
     * return if true the day is the last of the month, false is the day is not the last of the month.
     */
    public static boolean isLastDayOfMonth( String date ) {

        int year, month, day;
        Calendar dateTime;

        // Fixed offsets: the input must be zero-padded yyyy-MM-dd.
        year = Integer.parseInt( date.substring(0, 4) );
        month = Integer.parseInt( date.substring(5, 7) );
        day = Integer.parseInt( date.substring(8, 10) );

        dateTime = Calendar.getInstance();
        dateTime.set( year, month - 1, day );

        if ( dateTime.getActualMaximum( dateTime.DAY_OF_MONTH) == day ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Are the specified tomorrow's date string(in xsd:datetype format)?<br>
     * @param date2 the date string
     * @return true when the specified date is tomorrow
     */
    public static boolean isTomorrow( String date1, String date2 ) {
        // date1, date2 =yyyy-MM-dd
        String tomorrowOfDate = getTomorrow( date1 );
        // Plain string comparison, so date2 must be zero-padded the same way getTomorrow pads its
        // result.
        if ( tomorrowOfDate.equals( date2 ) ) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Are all characters in the specified string in spaces?
     */
    public static boolean isAllSpace( String id ) {

        char[] idChars = id.toCharArray();
        int spaceCount = 0;
        boolean isAllSpace = false;
        // An empty string counts as not all spaces.
        if ( idChars.length == 0 ) {
            return false;
        }

        for ( int i = 0; i < idChars.length; i++ ) {
            if ( idChars[i] == ' ' ) {
                spaceCount++;
            } else if ( idChars[i] == '　' ) {
                spaceCount++;           
            }
        }

        if ( spaceCount == idChars.length ) {
            isAllSpace = true;
        }

        return isAllSpace;
    }

    /**
     * Is the specified date string(in xsd:datetype format) correct?
     */
    public static boolean isCorrectDate( String date ) {
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");

        // Strict parsing rejects out-of-range fields such as "2009-02-30". Any exception,
        // including one from a null input, gives false.
        dateParser.setLenient( false );

        try {
            dateParser.parse( date );
        } catch ( Exception ex ) {
            return false;
        }

        return true;
    }

    /**
     * Is the specified string a positive Hankaku number with at most the specified number of digits?
     */
    public static boolean isCorrectDigit( String digit, int fixedColumn ) {

        // Integer.parseInt also accepts full-width digits, so this byte check is what rejects
        // them.
        if ( ! isHankaku( digit ) ) {
            return false;
        }

        try {
            int num = Integer.parseInt( digit );
            int maxNum = 1;
            // maxNum = 10^fixedColumn, e.g. fixedColumn 3 accepts 1 to 999. Zero and negative
            // numbers are rejected.
            for ( int i = 0; i < fixedColumn; i++ ) {
                maxNum *= 10;
            }

            if ( 0 >= num || num >= maxNum  ) {
                return false;
            }
        } catch ( NumberFormatException nfe ) {
            return false;
        }

        return true;
    }

    /**
     * Is the specified string able to be inputted?
     */
    public static boolean isCorrectText( String text, int textNumber, int wordNumber ) {

        // lines are split at character codes whose hex form begins with 'a' (e.g. line feed)
        char[] tChars = text.toCharArray();
        String textHex = "";

        for ( int i = 0; i < tChars.length; i++ ) {
            textHex += Integer.toString( tChars[i], 16 ) + " ";
        }

        // Each character became its hex code plus a space, so splitting on " a" breaks before
        // every code that starts with 'a'. Example: "AB\nC" gives "41 42 a 43 ", which splits into
        // "41 42" and " 43 ".
        String[] textCo = textHex.split( " a" );

        if ( textCo.length > textNumber ) {
            return false;
        }

        // After the leading space is removed, each piece is one line and each of its
        // space-separated codes is one character, so wordNumber caps the characters per line. "43
        // " yields one entry because split drops trailing empty strings.
        for ( int j = 0; j < textCo.length; j++ ) {
            if ( textCo[j].indexOf( " " ) == 0 ) {
                textCo[j] = textCo[j].substring( 1, textCo[j].length() );
            }

            String[] indexCo = textCo[j].split( " " );
            if ( indexCo.length > wordNumber ) {
                return false;
            }
        }

        return true;
    }

    /**
     * Is the specified string Zenkaku?
     */
    public static boolean isZenkaku( String str ) {
        // getBytes uses the platform default charset, so the result depends on it. This is true
        // when the byte count is exactly twice the character count.
        byte[] strByte = str.getBytes();

        if ( 2 * str.length() == strByte.length ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Is the specified string Hankaku?
     */
    public static boolean isHankaku( String str ) {
        // True when every character takes one byte in the platform default charset.
        byte[] strByte = str.getBytes();

        if ( str.length() == strByte.length ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does the specified string contain half-width kana?
     */
    public static boolean containsHalfWidthKana( String s ) {
        if ( s != null ) {
            char[] c = s.toCharArray();
            for ( int i = 0; i < c.length; i++ ) {
                // U+FF61 to U+FF9F is the halfwidth katakana and punctuation block. A null string
                // gives false.
                if ( 0xff61 <= c[i] && c[i] <= 0xff9f ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Outpts the specified string array to output.csv.
     * @param str the specified string array
     */
    public static void outputFile( String[] str, boolean dellFlag ) {

        // Relative path, resolved against the working directory.
        File file = new File( "output.csv" );

        // Without dellFlag, the lines are appended to any existing file.
        if ( dellFlag ) {
            file.delete();
        }

        try{
            FileWriter filewriter = new FileWriter(file, true);

            BufferedWriter bufferwriter = new BufferedWriter(filewriter);

            for( int i = 0; i < str.length; i++ ){

                bufferwriter.write( str[i], 0, str[i].length());
                bufferwriter.newLine();
            }

            bufferwriter.flush();
            bufferwriter.close();

        } catch (IOException e) {
            // The IOException is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Creates HTML filename suffix from EdinetDocumentProperties.
     */
    public static String createHTMLFilenameSuffix( EdinetDocumentProperties edpProps ) {
        StringBuffer suffix = new StringBuffer();
        // Report types 0, 1 and 3 add two fixed digits. Type 2 adds '3' followed by the quarter
        // number. Any other value adds nothing.
        switch ( edpProps.getReportType() ) {

        case EdinetDocumentProperties.ANNUAL:
            suffix.append( "10" );
            break;

        case EdinetDocumentProperties.INTERIM:
            suffix.append( "20" );
            break;

        case EdinetDocumentProperties.QUARTERLY:
            suffix.append('3');
            suffix.append( edpProps.getQuarterNumber() );
            break;

        case EdinetDocumentProperties.SRS:
            suffix.append( "40" );
            break;

        default:               
            // nop
            break;
        }

        String edinetCode = edpProps.getEdinetCode();
        // The first character of the EDINET code is replaced: '2' for an F in either case, '1'
        // otherwise.
        if ( edinetCode.toUpperCase().startsWith( "F" ) ) {
            suffix.append('2');
        } else {
            suffix.append('1');
        }

        suffix.append( edinetCode.substring( 1 ) );
        suffix.append( edpProps.getEndDate().replaceAll( "-", "" ) );
        suffix.append( edpProps.getReportCount() );
        // Starting at index 4 drops the year, e.g. "2009-08-10" gives "0810".
        suffix.append( 
            edpProps.getReportDate().replaceAll( "-", "" ).substring( 4 ) );
        // Example: type 2, quarter 1, code "E00001", end "2009-06-30", count 1, report date
        // "2009-08-10" gives "311000012009063010810".
        return suffix.toString();
    }
}
