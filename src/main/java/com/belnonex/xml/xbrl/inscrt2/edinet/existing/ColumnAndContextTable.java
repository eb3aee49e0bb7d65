/*
 * Translates the context IDs of one statement column into a column slot of a financial statement
 * type. The slot depends on the report ID kind (Annual, Interim or Quarter), the type ID and a
 * numeric report type. These choose whether the beginning-instant, duration or ending-instant ID
 * is tested, and a prefix test on that ID gives 0, 1, 2, or -1 when nothing fits.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.existing;

/**
 * コンテキストIDの接頭辞:
 * Current
 * Prior1
 * Prior2
 * Prior3
 */
public class ColumnAndContextTable {
    /**
     * Prefixes are tested with startsWith, so an ID beginning Prior1Year also passes the Prior1
     * test.
     */
    private static String currentPrefix = "Current";
    private static String prior1Prefix = "Prior1";
    private static String prior2Prefix = "Prior2";
    private static String prior3Prefix = "Prior3";
    private static String interimPrefix = "Interim";
    private static String prior1YearPrefix = "Prior1Year";
    private static String prior1InterimPrefix = "Prior1Interim";


    public ColumnAndContextTable() {
        super();
    }

    public  int getColumnNumber(String reportID, String typeID, String beginningInstantContextID, String duration, String endInstantContextID, int reportType) {

        // Report type 3 shifts annual columns back one period, with Prior2 and Prior1 in slots 0
        // and 1, and gives every non-annual report slot 0.
        if(reportType == 3) {
            if(reportID.indexOf("Annual") != -1) {
                if (typeID.equals("BS")) {
                    if(endInstantContextID.startsWith(prior2Prefix)) {
                        return 0;
                    } else if(endInstantContextID.startsWith(prior1Prefix)) {
                        return 1;
                    }
                } else if (typeID.equals("PL")) {
                    if(duration.startsWith(prior2Prefix)) {
                        return 0;
                    } else if(duration.startsWith(prior1Prefix)) {
                        return 1;
                    }
                } else {
                    // Types other than BS and PL are keyed on the beginning instant, which is one
                    // period earlier than the duration.
                    if (beginningInstantContextID.startsWith(prior3Prefix)) {
                        return 0;
                    } else if (beginningInstantContextID.startsWith(prior2Prefix)) {
                        return 1;
                    }
                }
            } else {
                return 0;
            }
        } else {

            // 年報
            if(reportID.indexOf("Annual") != -1) {
                // A BS column whose ending ID starts with Prior1 gets slot 0, and one starting
                // with Current gets slot 1.
                if (typeID.equals("BS")) {
                    if(endInstantContextID.startsWith(prior1Prefix)) {
                        return 0;
                    } else if(endInstantContextID.startsWith(currentPrefix)) {
                        return 1;
                    }
                } else if (typeID.equals("PL")) {
                    if(duration.startsWith(prior1Prefix)) {
                        return 0;
                    } else if(duration.startsWith(currentPrefix)) {
                        return 1;
                    }
                } else {
                    if (beginningInstantContextID.startsWith(prior2Prefix)) {
                        return 0;
                    } else if (beginningInstantContextID.startsWith(prior1Prefix)) {
                        return 1;
                    }
                }
            }
            // 中間
            else if(reportID.indexOf("Interim") != -1) {
                // Interim has three slots: prior interim 0, current interim 1 and prior year 2; PL
                // tests the duration ID and other types test the ending ID.
                if (typeID.equals("PL")) {
                    if(duration.startsWith(prior1InterimPrefix)) {
                        return 0;
                    } else if (duration.startsWith(interimPrefix)) {
                        return 1;
                    } else if(duration.startsWith(prior1YearPrefix)) {
                        return 2;
                    }
                } else {
                    if (endInstantContextID.startsWith(prior1InterimPrefix)) {
                        return 0;
                    } else if (endInstantContextID.startsWith(interimPrefix)) {
                        return 1;
                    } else if (endInstantContextID.startsWith(prior1YearPrefix)) {
                        return 2;
                    }
                }
            }
            // 四半期
            else if (reportID.indexOf("Quarter") != -1) {
                // Quarter BS reverses the annual order, with Current at 0; CF tests the beginning
                // ID and other types test the duration.
                if (typeID.equals("BS")) {
                    if (endInstantContextID.startsWith(currentPrefix)) {
                        return 0;
                    } else if (endInstantContextID.startsWith(prior1Prefix)) {
                        return 1;
                    }
                } else if (typeID.equals("CF")) {
                    if(beginningInstantContextID.startsWith(prior2Prefix)){
                        return 0;
                    } else if(beginningInstantContextID.startsWith(prior1Prefix)) {
                        return 1;
                    }
                } else {
                    if(duration.startsWith(prior1Prefix)) {
                        return 0;
                    } else if(duration.startsWith(currentPrefix)) {
                        return 1;
                    }
                }
            }
        }
        // Reached when no prefix matched or the report ID names none of the three kinds; setColumn
        // then skips the column.
        return -1;

    }
}
