package com.belnonex.xml.xbrl.tool.dimension.component;

/**
 * Allow for multiple language specific headers.
 * 
 * 
 */
public interface MultipleLanguageHeader
{
    /**
     * @return default header - this is the string used for display if we dont have one for the default language.
     */
    public String getDefaultHeader();
    
    /**
     * @param language language code.
     * @return header for given language.
     */
    public String getHeaderForLanguage(String language);
}
