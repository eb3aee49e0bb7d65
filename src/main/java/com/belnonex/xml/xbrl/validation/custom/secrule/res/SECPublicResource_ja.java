/*
 * Japanese variant of SECPublicResource, which ResourceBundle picks for Japanese locales; values
 * are written as Unicode escapes.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.res;

import java.util.ListResourceBundle;

public class SECPublicResource_ja extends ListResourceBundle{

    /**
     * Keys mirror the base bundle; any key missing here is looked up in the parent
     * SECPublicResource.
     */
    static final Object[][] contents = new Object[][]{

        {"secPublicRule.labelPaneDesc","SEC Rule\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u7d50\u679c"}
        ,{"secPublicRule.menuValidation","SEC Rule\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3"}
        ,{"secPublicRule.menuSaveValidationResult","SEC Rule\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u7d50\u679c\u306e\u4fdd\u5b58"}
    };

    @Override
    protected Object[][] getContents(){
        return contents;
    }
}
