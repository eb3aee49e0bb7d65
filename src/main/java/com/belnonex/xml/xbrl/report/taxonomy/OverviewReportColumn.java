/*
 * Holds the layout of one worksheet column (a numeric type code, display name, header and content
 * styles, cell types, header text and width) and can swap its header text and display name for
 * substitute data given through setSubData. After setSubData runs, hasSubData stays true for the
 * life of the object. getHeaderData and toString then check the type code. Only codes 11 and 12
 * pick from the substitute fields; any other code keeps the plain header text and name.
 */
package com.belnonex.xml.xbrl.report.taxonomy;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;

/**
 * Defines a column in taxonomy related report worksheets.
 */
public class OverviewReportColumn {

    /**
     * Numeric column code. Only the values 11 and 12 change behaviour here, in getHeaderData and
     * toString. The no-argument constructor sets -1, which matches neither.
     */
    short type;
    String name;
    Style headerStyle;
    String headerType;  // 'String' or 'Number'
    String headerData; 
    Style contentStyle;
    String contentType; // 'String' or 'Number'
    double columnWidth;

    /* String Sub Data */ 
    boolean hasSubData = false;
    String subDataURI = null;
    String subDataShortURIOrPrefix = null;
    String subDataLangOrLocal = null;

    /**
     * Fills in placeholder values. Both styles stay null, header type and header text are empty
     * strings, content uses the string cell type, width is 60, and no substitute data is set.
     */
    public OverviewReportColumn() {
        this.type = -1;
        this.name = "Unknown Cell";
        this.headerStyle = null;
        this.headerType = "";
        this.headerData = "";
        this.contentStyle = null;
        this.contentType = SpreadSheetTaxonomyConstants.CELL_TYPE_STRING;
        this.columnWidth = 60;
    }
    
    /**
     * Copies each argument as given, with no checks. Substitute data stays unset until setSubData
     * is called.
     */
    public OverviewReportColumn(short type, 
            String name, 
            Style headerStyle,
            String headerType,
            String headerData,
            Style contentStyle,
            String contentType,
            double columnWidth) {
        this.type = type;
        this.name = name;
        this.headerStyle = headerStyle;
        this.headerType = headerType;
        this.headerData = headerData;
        this.contentStyle = contentStyle;
        this.contentType = contentType;
        this.columnWidth = columnWidth;
    }

    public short getType() {
        return type;
    }
    
    public void setType(short type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public Style getHeaderStyle() {
        return headerStyle;
    }
    
    public void setHeaderStyle(Style headerStyle) {
        this.headerStyle = headerStyle;
    }

    public String getHeaderType() {
        return headerType;
    }
    
    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    /**
     * The local copy shadows the field, so the stored header text is never overwritten. For type
     * 11 the result is the short URI or prefix, and for type 12 it is the language or local value,
     * even when that value is null. Example: after setSubData("u", "p", "l"), type 11 returns "p"
     * and type 12 returns "l".
     */
    public String getHeaderData() {
        String headerData = this.headerData;
        if(hasSubData) {
        	if (11 == type) 
        		headerData = subDataShortURIOrPrefix;
        	else if (12 == type) 
        		headerData = subDataLangOrLocal;
        }
        return headerData;
    }
    
    public void setHeaderData(String headerData) {
        this.headerData = headerData;
    }

    public Style getContentStyle() {
        return contentStyle;
    }
    
    public void setContentStyle(Style contentStyle) {
        this.contentStyle = contentStyle;
    }

    public String getContentType() {
        return contentType;
    }
    
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public double getColumnWidth() {
        return columnWidth;
    }
    
    public void setColumnWidth(double val) {
        this.columnWidth = val;
    }
    
    /**
     * Defines the associated substitute data of this report column.
     */
    public void setSubData(String subDataURI, String subDataShortURIOrPrefix, String subDataLangOrLocal) {
        // The flag is never cleared, so a later call only replaces the three stored values.
        this.hasSubData = true;
        this.subDataURI = subDataURI;
        this.subDataShortURIOrPrefix = subDataShortURIOrPrefix;
        this.subDataLangOrLocal = subDataLangOrLocal;
    }
    
    public String getSubDataURI() { return subDataURI; }
    public String getSubDataShortURIOrPrefix() { return subDataShortURIOrPrefix; }
    public String getSubDataLangOrLocal() { return subDataLangOrLocal; }
    
    /**
     * Returns the string representation of this report column
     * 
     * @see Object#toString()
     */
    public String toString() {
        // Type 11 appends the pair only when both substitute values are non-null, with the
        // language/local value first. Type 12 always appends, with the prefix first, so a null
        // value shows up as the text "null" through StringBuffer.append. Example: name "Label",
        // prefix "p" and local "l" give "Label (l, p)" for type 11 and "Label (p, l)" for type 12.
        String name = this.name;
        if (hasSubData) {
            if (11 == type) {
                if(null != subDataLangOrLocal && null != subDataShortURIOrPrefix) {
                    name = new StringBuffer().append(name).append(" (").
                            append(subDataLangOrLocal).append(", ").
                            append(subDataShortURIOrPrefix).append(")").toString();
                }
            }
            else if (12 == type) {
                name = new StringBuffer().append(name).append(" (").
                        append(subDataShortURIOrPrefix).append(", ").
                        append(subDataLangOrLocal).append(")").toString();
            }
        }
        return name;
    }
}
