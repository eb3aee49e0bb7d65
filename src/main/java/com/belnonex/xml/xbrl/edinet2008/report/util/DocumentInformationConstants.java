/*
 * Defines string keys for financial statement groups and the statements within them, and builds
 * lookup tables that link each statement to its group once, when the class loads. A composite
 * statement id is a statement name followed by a group name. The static initializer fills two
 * lists: the report-type output flags and the composite ids, both in group order. It also fills
 * two maps keyed by composite id: one gives the short statement name, the other gives the group's
 * output flag. The four static getters only read these structures, and the static block has filled
 * them before any getter can run.
 */
package com.belnonex.xml.xbrl.edinet2008.report.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentInformationConstants {

    public static final String CONSOLIDATED_FS = "ConsolidatedFinancialStatements";

    public static final String NONCONSOLIDATED_FS = "NonconsolidatedFinancialStatements";

    public static final String CONSOLIDATED_INTERIM_FS = "ConsolidatedInterimFinancialStatements";

    public static final String NONCONSOLIDATED_INTERIM_FS = "NonconsolidatedInterimFinancialStatements";

    public static final String CONSOLIDATED_QUARTERLY_FS = "ConsolidatedQuarterlyFinancialStatements";

    public static final String NONCONSOLIDATED_QUARTERLY_FS = "NonconsolidatedQuarterlyFinancialStatements";

    public static final String XBRL_DOCUMENT_INFORMATION = "XBRLDocumentInformation";


    /**
     * Each output flag joins a group name with XBRL_DOCUMENT_INFORMATION. For example,
     * "ConsolidatedFinancialStatements" plus "XBRLDocumentInformation" gives
     * "ConsolidatedFinancialStatementsXBRLDocumentInformation". These flags are the values stored
     * in reportTypes and financialStatementsElementNames.
     */
    public static final String CONSOLIDATED_FS_OUTPUT_FLAG = CONSOLIDATED_FS + XBRL_DOCUMENT_INFORMATION;

    public static final String NONCONSOLIDATED_FS_OUTPUT_FLAG = NONCONSOLIDATED_FS + XBRL_DOCUMENT_INFORMATION;

    public static final String CONSOLIDATED_INTERIM_FS_OUTPUT_FLAG = CONSOLIDATED_INTERIM_FS + XBRL_DOCUMENT_INFORMATION;

    public static final String NONCONSOLIDATED_INTERIM_FS_OUTPUT_FLAG = NONCONSOLIDATED_INTERIM_FS + XBRL_DOCUMENT_INFORMATION;

    public static final String CONSOLIDATED_QUARTERLY_FS_OUTPUT_FLAG = CONSOLIDATED_QUARTERLY_FS + XBRL_DOCUMENT_INFORMATION;

    public static final String NONCONSOLIDATED_QUARTERLY_FS_OUTPUT_FLAG = NONCONSOLIDATED_QUARTERLY_FS + XBRL_DOCUMENT_INFORMATION;

    public static final String CONSOLIDATED_BS = "ConsolidatedBS";

    public static final String CONSOLIDATED_PL = "ConsolidatedPL";

    public static final String CONSOLIDATED_SS = "ConsolidatedSS";

    public static final String CONSOLIDATED_CF = "ConsolidatedCF";
    
    public static final String CONSOLIDATED_CI = "ConsolidatedCI";

    public static final String NONCONSOLIDATED_BS = "NonconsolidatedBS";

    public static final String NONCONSOLIDATED_PL = "NonconsolidatedPL";

    public static final String NONCONSOLIDATED_SS = "NonconsolidatedSS";

    public static final String NONCONSOLIDATED_CF = "NonconsolidatedCF";
    
    public static final String NONCONSOLIDATED_CI = "NonconsolidatedCI";

    public static final String CONSOLIDATED_INTERIM_BS = "ConsolidatedInterimBS";

    public static final String CONSOLIDATED_INTERIM_PL = "ConsolidatedInterimPL";

    public static final String CONSOLIDATED_INTERIM_SS = "ConsolidatedInterimSS";

    public static final String CONSOLIDATED_INTERIM_CF = "ConsolidatedInterimCF";

    public static final String CONSOLIDATED_INTERIM_CI = "ConsolidatedInterimCI";

    public static final String NONCONSOLIDATED_INTERIM_BS = "NonconsolidatedInterimBS";

    public static final String NONCONSOLIDATED_INTERIM_PL = "NonconsolidatedInterimPL";

    public static final String NONCONSOLIDATED_INTERIM_SS = "NonconsolidatedInterimSS";

    public static final String NONCONSOLIDATED_INTERIM_CF = "NonconsolidatedInterimCF";

    public static final String NONCONSOLIDATED_INTERIM_CI = "NonconsolidatedInterimCI";

    public static final String CONSOLIDATED_QUARTERLY_BS = "ConsolidatedQuarterlyBS";

    /**
     * Quarterly groups split PL, and CI further down, into year-to-date and quarter variants. As a
     * result the quarterly arrays hold six statement names, while the annual and interim arrays
     * hold five.
     */
    public static final String CONSOLIDATED_QUARTERLY_PL_YTD = "ConsolidatedQuarterlyPLYTD";

    public static final String CONSOLIDATED_QUARTERLY_PL_QUARTER = "ConsolidatedQuarterlyPLQuarter";

    public static final String CONSOLIDATED_QUARTERLY_CF = "ConsolidatedQuarterlyCF";

    public static final String CONSOLIDATED_QUARTERLY_CI_YTD = "ConsolidatedQuarterlyCIYTD";
    
    public static final String CONSOLIDATED_QUARTERLY_CI_QUARTER = "ConsolidatedQuarterlyCIQuarter";

    public static final String NONCONSOLIDATED_QUARTERLY_BS = "NonconsolidatedQuarterlyBS";

    public static final String NONCONSOLIDATED_QUARTERLY_PL_YTD = "NonconsolidatedQuarterlyPLYTD";

    public static final String NONCONSOLIDATED_QUARTERLY_PL_QUARTER = "NonconsolidatedQuarterlyPLQuarter";

    public static final String NONCONSOLIDATED_QUARTERLY_CF = "NonconsolidatedQuarterlyCF";

    public static final String NONCONSOLIDATED_QUARTERLY_CI_YTD = "NonconsolidatedQuarterlyCIYTD";
    
    public static final String NONCONSOLIDATED_QUARTERLY_CI_QUARTER = "NonconsolidatedQuarterlyCIQuarter";
    
    public static final String XLINK_ROLE_LABEL = "ExtendedLinkRoleLabel";

    public static final String XLINK_ROLE_PRESENTATION = "ExtendedLinkRolePresentation";

    public static final String XLINK_ROLE_CALCULATION = "ExtendedLinkRoleCalculation";

    public static final String XLINK_ROLE_CALCULATION2 = "ExtendedLinkRole2Calculation";

    public static final String CONTEXT_ID_BEGINNING = "ContextIDBeginningOfPeriod";

    public static final String CONTEXT_ID_DURATION = "ContextIDPeriod";

    public static final String CONTEXT_ID_ENDING = "ContextIDEndOfPeriod";

    public static final String FIRST_COLUMN = "FirstColumn";

    public static final String FIRST_COLUMN_SHORT = "FC";

    public static final String SECOND_COLUMN = "SecondColumn";

    public static final String SECOND_COLUMN_SHORT = "SC";

    public static final String THIRD_COLUMN = "ThirdColumn";

    public static final String THIRD_COLUMN_SHORT = "TC";
    
    public static final String COMBINE_CONTEXT_CUFFIX = "_2";


    public static final String ENTITY_NAME_JA_ENTITY_INFORMATION = "EntityNameJaEntityInformation";

    /**
     * The order of each array sets the order in which its composite ids appear in statementIds.
     * The static block appends each array's names to the matching group name.
     */
    static final String[] consolidatedStatementIds = {CONSOLIDATED_BS, CONSOLIDATED_PL, CONSOLIDATED_SS,
            CONSOLIDATED_CF, CONSOLIDATED_CI};

    static final String[] nonconsolidatedStatementIds = {NONCONSOLIDATED_BS, NONCONSOLIDATED_PL, NONCONSOLIDATED_SS,
            NONCONSOLIDATED_CF, NONCONSOLIDATED_CI};

    static final String[] consolidatedInterimStatementIds = {CONSOLIDATED_INTERIM_BS, CONSOLIDATED_INTERIM_PL,
            CONSOLIDATED_INTERIM_SS, CONSOLIDATED_INTERIM_CF, CONSOLIDATED_INTERIM_CI};

    static final String[] nonconsolidatedInterimStatementIds = {NONCONSOLIDATED_INTERIM_BS,
            NONCONSOLIDATED_INTERIM_PL, NONCONSOLIDATED_INTERIM_SS, NONCONSOLIDATED_INTERIM_CF,
            NONCONSOLIDATED_INTERIM_CI};

    static final String[] consolidatedQuarterlyStatementIds = {CONSOLIDATED_QUARTERLY_BS,
            CONSOLIDATED_QUARTERLY_PL_YTD, CONSOLIDATED_QUARTERLY_PL_QUARTER, CONSOLIDATED_QUARTERLY_CF,
            CONSOLIDATED_QUARTERLY_CI_YTD,CONSOLIDATED_QUARTERLY_CI_QUARTER};

    static final String[] nonconsolidatedQuarterlyStatementIds = {NONCONSOLIDATED_QUARTERLY_BS,
            NONCONSOLIDATED_QUARTERLY_PL_YTD, NONCONSOLIDATED_QUARTERLY_PL_QUARTER, NONCONSOLIDATED_QUARTERLY_CF,
            NONCONSOLIDATED_QUARTERLY_CI_YTD,NONCONSOLIDATED_QUARTERLY_CI_QUARTER};

    /**
     * COLUMNS and COLUMNS_SHORT are parallel, so the same index gives the full and short form of a
     * column. For example, index 1 gives "SecondColumn" and "SC".
     */
    public static final String[] COLUMNS = {FIRST_COLUMN, SECOND_COLUMN, THIRD_COLUMN};

    public static final String[] COLUMNS_SHORT = {FIRST_COLUMN_SHORT, SECOND_COLUMN_SHORT, THIRD_COLUMN_SHORT};


    /**
     * Maps each composite id to its group's output flag. It ends up with 32 entries (5+5+5+5+6+6),
     * so the initial capacity of 6 only sizes the first table and the map grows as entries are
     * added.
     */
    private static final Map financialStatementsElementNames = new HashMap(6);

    /**
     * Maps each composite id back to the bare statement name it was built from.
     */
    private static final Map statementIdByCompositeId = new HashMap();

    /**
     * Holds the 32 composite ids in insertion order: annual consolidated, annual nonconsolidated,
     * interim, then quarterly, each group's statements in array order.
     */
    private static final List statementIds = new ArrayList();

    /**
     * Holds the six output flags in the order they are added below. getReportTypes iterates in
     * this order.
     */
    private static final List reportTypes = new ArrayList();

    static {
        // The report types are added first, but the lists and maps are independent, so the order
        // between these adds and the loops does not matter. Only the order within each list does.
        reportTypes.add(CONSOLIDATED_FS_OUTPUT_FLAG);
        reportTypes.add(NONCONSOLIDATED_FS_OUTPUT_FLAG);
        reportTypes.add(CONSOLIDATED_INTERIM_FS_OUTPUT_FLAG);
        reportTypes.add(NONCONSOLIDATED_INTERIM_FS_OUTPUT_FLAG);
        reportTypes.add(CONSOLIDATED_QUARTERLY_FS_OUTPUT_FLAG);
        reportTypes.add(NONCONSOLIDATED_QUARTERLY_FS_OUTPUT_FLAG);

        // Each of the six loops follows the same pattern. For example, "ConsolidatedBS" plus
        // "ConsolidatedFinancialStatements" gives "ConsolidatedBSConsolidatedFinancialStatements".
        // That id is appended to statementIds, mapped back to "ConsolidatedBS", and mapped to
        // CONSOLIDATED_FS_OUTPUT_FLAG.
        for (int i = 0, length = consolidatedStatementIds.length; i < length; i++) {
            final String id = consolidatedStatementIds[i];
            // The statement name comes first and the group name second. Lookups through the
            // getters must use this same order, or they return null.
            final String composite = new StringBuffer().append(id).append(CONSOLIDATED_FS).toString();

            statementIds.add(composite);
            // If two composites were ever equal, put would keep only the later mapping while
            // statementIds would still list both. The current names give 32 distinct ids.
            statementIdByCompositeId.put(composite, id);
            financialStatementsElementNames.put(composite, CONSOLIDATED_FS_OUTPUT_FLAG);
        }

        // Builds the annual nonconsolidated ids, for example
        // "NonconsolidatedPLNonconsolidatedFinancialStatements" mapped to "NonconsolidatedPL".
        for (int i = 0, length = nonconsolidatedStatementIds.length; i < length; i++) {
            final String id = nonconsolidatedStatementIds[i];
            final String composite = new StringBuffer().append(id).append(NONCONSOLIDATED_FS).toString();

            statementIds.add(composite);
            statementIdByCompositeId.put(composite, id);
            financialStatementsElementNames.put(composite, NONCONSOLIDATED_FS_OUTPUT_FLAG);
        }

        // Builds the interim consolidated ids, each tied to CONSOLIDATED_INTERIM_FS_OUTPUT_FLAG.
        for (int i = 0, length = consolidatedInterimStatementIds.length; i < length; i++) {
            final String id = consolidatedInterimStatementIds[i];
            final String composite = new StringBuffer().append(id).append(CONSOLIDATED_INTERIM_FS).toString();

            statementIds.add(composite);
            statementIdByCompositeId.put(composite, id);
            financialStatementsElementNames.put(composite, CONSOLIDATED_INTERIM_FS_OUTPUT_FLAG);
        }

        // Builds the interim nonconsolidated ids, each tied to
        // NONCONSOLIDATED_INTERIM_FS_OUTPUT_FLAG.
        for (int i = 0, length = nonconsolidatedInterimStatementIds.length; i < length; i++) {
            final String id = nonconsolidatedInterimStatementIds[i];
            final String composite = new StringBuffer().append(id).append(NONCONSOLIDATED_INTERIM_FS).toString();

            statementIds.add(composite);
            statementIdByCompositeId.put(composite, id);
            financialStatementsElementNames.put(composite, NONCONSOLIDATED_INTERIM_FS_OUTPUT_FLAG);
        }

        // Builds the quarterly consolidated ids, six in all because of the year-to-date and
        // quarter variants. For example,
        // "ConsolidatedQuarterlyPLYTDConsolidatedQuarterlyFinancialStatements" maps back to
        // "ConsolidatedQuarterlyPLYTD".
        for (int i = 0, length = consolidatedQuarterlyStatementIds.length; i < length; i++) {
            final String id = consolidatedQuarterlyStatementIds[i];
            final String composite = new StringBuffer().append(id).append(CONSOLIDATED_QUARTERLY_FS).toString();

            statementIds.add(composite);
            statementIdByCompositeId.put(composite, id);
            financialStatementsElementNames.put(composite, CONSOLIDATED_QUARTERLY_FS_OUTPUT_FLAG);
        }

        // Builds the last group, so the nonconsolidated quarterly ids come at the end of
        // statementIds.
        for (int i = 0, length = nonconsolidatedQuarterlyStatementIds.length; i < length; i++) {
            final String id = nonconsolidatedQuarterlyStatementIds[i];
            final String composite = new StringBuffer().append(id).append(NONCONSOLIDATED_QUARTERLY_FS).toString();

            statementIds.add(composite);
            statementIdByCompositeId.put(composite, id);
            financialStatementsElementNames.put(composite, NONCONSOLIDATED_QUARTERLY_FS_OUTPUT_FLAG);
        }
    }

    /**
     * Expects a composite id, not a bare statement name, and returns the bare name it was built
     * from. For any string that is not one of the 32 composites, including null, the HashMap
     * lookup returns null.
     */
    public static String getStatementNameByStatementId(String id) {
        return (String) statementIdByCompositeId.get(id);
    }

    /**
     * Returns an iterator over the shared list itself, which yields the six output flags in their
     * fixed order. Its remove would change what every later caller sees.
     */
    public static Iterator getReportTypes() {
        return reportTypes.iterator();
    }

    /**
     * Yields all 32 composite ids in group order. Each value can be passed to
     * getStatementNameByStatementId or getFinancialStatementsElementName.
     */
    public static Iterator getStatementIds() {
        return statementIds.iterator();
    }

    /**
     * Returns the group output flag for a composite id. For example, any id ending in
     * "NonconsolidatedInterimFinancialStatements" that was built above gives
     * NONCONSOLIDATED_INTERIM_FS_OUTPUT_FLAG, and unknown or null ids give null.
     */
    public static String getFinancialStatementsElementName(String statementId) {
        return (String) financialStatementsElementNames.get(statementId);
    }

}
