package com.belnonex.xml.xbrl.xmlss.model.convert.style.model;

/**
 * Holds a border and weight string pair. Both values are stored as given, null included.
 */
public class Border {
    
    private String border;
    
    private String weight;
    
    /**
     *
     * CONSTRUCTOR.
     * @param border
     * @param weight 
     */
    public Border(String border, String weight) {
        this.border = border;
        this.weight = weight;
    }

    /**
     * @return the border
     */
    public String getBorder() {
        return border;
    }

    /**
     * @return the weight
     */
    public String getWeight() {
        return weight;
    }

}
