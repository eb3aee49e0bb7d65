/*
 * Names the resource bundle and its keys, so callers avoid spelling out the string literals.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.res;

public abstract class SECPublicResourceKeys {

    /**
     * Fully qualified class name, used as the base name from which ResourceBundle also finds
     * locale variants such as SECPublicResource_ja.
     */
    public static final String RESOURCE_NAME = SECPublicResource.class.getName();

    public static final String labelPaneDesc = "secPublicRule.labelPaneDesc";

    public static final String menuValidation = "secPublicRule.menuValidation";

    public static final String menuSaveValidationResult = "secPublicRule.menuSaveValidationResult";
}
