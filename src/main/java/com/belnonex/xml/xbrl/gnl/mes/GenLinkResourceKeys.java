/*
 * Integer codes for the ten Generic Links messages, numbered 0x1001 to 0x100a so that their hex
 * digits equal the keys in GenLinkResource.
 */
package com.belnonex.xml.xbrl.gnl.mes;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * keys for the resource containing error messages
 */
public final class GenLinkResourceKeys{
    /**
     * Bound to the base name of GenLinkResource, which standard bundle lookup resolves to
     * GenLinkResource_ja under a Japanese locale.
     */
    public static final MessageCreator MESSAGE_CREATOR = new MessageCreator("com.belnonex.xml.xbrl.gnl.mes.GenLinkResource");

    public static final int ERROR_GNL_MISSING_ARC_ROLE_USED_ON_VALUE = 0x1001;

    public static final int ERROR_GNL_MISSING_LINK_ROLE_USED_ON_VALUE = 0x1002;

    public static final int ERROR_GNL_MISSING_RESOURCE_ROLE_USED_ON_VALUE = 0x1003;

    public static final int ERROR_GNL_MISSING_ROLE_REF_FOR_ARC_ROLE = 0x1004;

    public static final int ERROR_GNL_MISSING_ROLE_REF_FOR_LINK_ROLE = 0x1005;

    public static final int ERROR_GNL_MISSING_ROLE_REF_FOR_RESOURCE_ROLE = 0x1006;

    public static final int ERROR_GNL_NON_ABSOLUTE_ARC_ROLE_URI = 0x1007;

    public static final int ERROR_GNL_NON_ABSOLUTE_LINK_ROLE_URI = 0x1008;

    public static final int ERROR_GNL_NON_ABSOLUTE_RESOURCE_ROLE_URI = 0x1009;

    /**
     * 0x100a follows 0x1009 in hex; writing 0x1010 here would print as 1010, which no bundle key
     * has.
     */
    public static final int ERROR_GNL_VIOLATED_CYCLES_CONSTRAINT = 0x100a;
}
