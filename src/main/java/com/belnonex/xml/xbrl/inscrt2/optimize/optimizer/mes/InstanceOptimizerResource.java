/*
 * Default English message bundle for the optimizer, used when no locale-specific bundle matches.
 * It maps the decimal string of each code in InstanceOptimizerResourceKeys to a MessageFormat
 * pattern, whose placeholders MessageCreator.createMessage fills from its argument array.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes;

import java.util.ListResourceBundle;

public class InstanceOptimizerResource extends ListResourceBundle {
    /**
     * Keys are the decimal forms of the int codes, so FTL_5002 is looked up as "5002". The two
     * duplicate-removal patterns print {1} before {0}, because arguments are matched by index, not
     * position.
     */
    static final Object[][] contents = {
            {String.valueOf(InstanceOptimizerResourceKeys.INT_0001), "Internal error occurred. error=\"{0}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5001), "Fatal error occurred when unused context was removed."},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5002), "Fatal error occurred when unused unit was removed."},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5003), "Fatal error occurred when unused namespace prefix was removed."},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5004), "Fatal error occurred in InstanceOptimizerErrorHandler."},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5005), "Fatal error occurred in InstanceOptimizerResultHandler."},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5006), "Fatal error occurred in duplicate context was removed."},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5007), "Fatal error occurred in duplicate unit was removed."},
            {String.valueOf(InstanceOptimizerResourceKeys.ERR_1001), "Property setting was failed. name=\"{0}\", value=\"{1}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3001), "Unused context was removed. Context ID=\"{0}\", System ID=\"{1}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3002), "Unused unit was removed. Unit ID=\"{0}\", System ID=\"{1}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3003), "Unused namespace prefix was removed. Namespace prefix=\"{0}\", Namespace URI=\"{1}\", System ID=\"{2}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3004), "Duplicate context was removed and contextRef attribute was changed to \"{1}\". Context ID=\"{0}\", System ID=\"{2}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3005), "Duplicate unit was removed and unitRef attribute was changed to \"{1}\". Unit ID=\"{0}\", System ID=\"{2}\""},
    };

    /**
     * ListResourceBundle builds its key lookup from this array.
     */
    protected  Object[][] getContents() {
        return contents;
    }

}
