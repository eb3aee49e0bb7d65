/*
 * Holds one pattern string for filtering, null after the no-argument constructor until setPattern
 * is called.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class PatternFilterInfo{

    private String pattern;

    public PatternFilterInfo(){
    }

    public PatternFilterInfo(String pattern){
        this.pattern = pattern;
    }

    public String getPattern(){
        return pattern;
    }

    public void setPattern(String pattern){
        this.pattern = pattern;
    }
}
