/*
 * Holds one attribute string and one label string, both empty until set.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

/**
  * Represents an Item in XBRL report 
  */
public class ReportItem{
    String attribute = "";
    String label = "";
    public ReportItem(){
        
    }
    /**
     * There is no null check, so unlike LabelAttributes, a null here replaces the empty default.
     */
    public void setAttribute(String attr){
        attribute = attr;
    }
    public void setLabel(String lbl){
        label = lbl;
    }
    public String getAttributeByLabel(String lbl){
        return attribute;
    }
    public String getLabelByAttribute(String attr){
        return label;
    }
}
