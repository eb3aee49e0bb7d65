/*
 * Integer ids for the common messages, plus a shared MessageCreator bound to the CommonResource
 * bundle by its base name.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

public final class CommonResourceKeys {
    public static final MessageCreator MESSAGE_CREATOR=new MessageCreator("com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResource");

    /**
     * Written in hex so that each value's hex digits spell its bundle key, for example 0x3003 and
     * "3003".
     */
    public static final int URI_MUST_NOT_BE_EMPTY_STRING=0x1001;
    public static final int ROLE_MUST_BE_ABSOLUTE_URI=0x1002;
    public static final int ARCROLE_MUST_BE_ABSOLUTE_URI=0x1003;

    public static final int LICENSE_FILE_NOT_FOUND_OR_INVALID=0x3001;
    public static final int LICENSE_FILE_NOT_FOUND_OR_INVALID_T=0x3002;
    public static final int LICENSE_EXPIRED=0x3003;
    public static final int LICENSE_EXPIRED_T=0x3004;
    public static final int LICENSE_INVALID_MAC_ADDRESS=0x3005;
    public static final int LICENSE_INVALID_MAC_ADDRESS_T=0x3006;
}
