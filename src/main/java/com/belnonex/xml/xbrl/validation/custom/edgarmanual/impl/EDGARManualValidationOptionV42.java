/*
 * Identical in behaviour to V41: the constructor just calls super().
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class EDGARManualValidationOptionV42  extends EDGARManualValidationOptionV41
{

    public EDGARManualValidationOptionV42( ){
        super();
    }
}
