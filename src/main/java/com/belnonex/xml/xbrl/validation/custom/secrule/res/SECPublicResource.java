/*
 * Default resource bundle holding the English UI strings for SEC rule validation, used when no
 * locale-specific variant applies.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.res;

import java.util.ListResourceBundle;

public class SECPublicResource extends ListResourceBundle{

    /**
     * Each key must equal a constant in SECPublicResourceKeys.
     */
    static final Object[][] contents = new Object[][]{
        {"secPublicRule.labelPaneDesc","SEC Rule Validation Results"}
        ,{"secPublicRule.menuValidation","SEC Rule Validation"}
        ,{"secPublicRule.menuSaveValidationResult","Save SEC Rule Validation Results"}
    };

    @Override
    protected Object[][] getContents(){
        return contents;
    }

}
