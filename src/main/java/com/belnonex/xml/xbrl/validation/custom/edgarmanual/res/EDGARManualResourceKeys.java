package com.belnonex.xml.xbrl.validation.custom.edgarmanual.res;

/**
 * The resource keys of the EDGAR manual validation.
 */
abstract public class EDGARManualResourceKeys {
    /**
     * The resource name of the EDGAR manual validation messages.
     */
    public static final String RESOURCE_NAME = EDGARManualResource.class.getName();
}
