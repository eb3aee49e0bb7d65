package com.belnonex.xml.xbrl.inscrt.formula.dialog;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;

/**
 * FileFilter for formula files.
 */
public class FormulaFileFilter extends CompletionFileFilter{
    /**
     * Returns the suffix string accepted by this FileFilter.
     * @return "xml".
     */    
    public String getSuffix(){
        // Keep in step with the "*.xml" pattern shown by getDescription.
        return "xml";
    }
    
    /**
     * Returns the description of the file type accepted by this FileFilter.
     * @return "Formula (*.xml)"
     */
    public String getDescription(){
        // The text in parentheses should name the same suffix that getSuffix returns.
        return "Formula (*.xml)";
    }
    
}
