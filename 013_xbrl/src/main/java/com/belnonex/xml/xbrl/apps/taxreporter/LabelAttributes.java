package com.belnonex.xml.xbrl.apps.taxreporter;

/**
 * LabelAttributes class provides some useful methods related to XBRL Label Link 
 */
public class LabelAttributes
{
    // Label Link Options
    String language = "";
    String role = "";

    protected String getLanguage(){ return this.language; }
    protected String getRole(){ return this.role; }

    /**
     * Sets the language for labels.
     * @param language the language
     */
    public void setLanguage(String language){
        // A null language is ignored, keeping the previous value, which starts as an empty string.
        if(language == null) return;		 
        this.language = language;
    }

    /**
     * Sets the label role.
     * @param role the label link role
     */
    public void setRole(String role){
        // Same null rule as setLanguage.
        if(role == null) return;		 
        this.role = role;
    }
}
