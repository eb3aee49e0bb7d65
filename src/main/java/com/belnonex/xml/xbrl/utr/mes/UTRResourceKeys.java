package com.belnonex.xml.xbrl.utr.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * The error keys for UTRResource
 *
 */
public final class UTRResourceKeys {

    /**
     * The object of message creator in this class.
     */
        public static final MessageCreator MESSAGE_CREATOR = new MessageCreator(
        "com.belnonex.xml.xbrl.utr.mes.UTRResource");


    /**
     * Written in hex so that its digits match the bundle key "1001" in UTRResource and
     * UTRResource_ja.
     */
    public final static int ERROR_UTR_ERROR_NUMERIC_FACT_UTR_INVALID = 0x1001;

}
