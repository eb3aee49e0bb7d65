package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

import java.awt.Color;

/**
 * Output string and style manager for facts of XBRL DTS document instance
 *
 */
public interface FactStyleManager {
    /**
     * Returns output string with accepting fact as its argument. 
     * 
     * @param fact Fact decl
     * @return string value of fact
     * @see FactStyle#getFormat()
     */
    public String getViewString( Item fact );

    /**
     * Returns output string with accepting fact and other values as its arguments. 
     * 
     * @param fact fact
     * @param referenceValue reference value
     * @return string value of fact
     * @see FactStyle#getFormat()
     */
    public String getViewString( Item fact, NumericValue referenceValue );

    /**
     * Returns the fact style. FactStyle contains the style of accepted argument fact, such as font color.
     * 
     * @param fact fact
     * @return the style of the fact 
     * @see FactStyle#getFormat()
     */
    public FactStyle getFactStyle( Item fact );

    /**
     * Properties for FactStyle. This is an inner class of {@link FactStyleManager}.
     */
    public final class FactStyle {
        /**
         * A class declared in an interface is implicitly static, so it needs no FactStyleManager
         * instance. Its fields are set only in the constructor and have no setters, so a style
         * does not change after creation.
         */
        private String key;
        private String format;
        private Color color;
        
        /**
         * New style
         * @param key key of the style
         * @param format  format of output string
         * @param color  color of output string
         */
        public FactStyle( String key, String format, Color color ) {
            this.key = key;
            this.format = format;
            this.color = color;
        }
        /**
         * Key of the style
         * @return key
         */
        public String getKey() {
            return key;
        }
        /**
         * Format of output string
         * @return format string
         */
        public String getFormat() {
            return format;
        }
        /**
         * Color of output string
         * @return color
         */
        public Color getColor() {
            return color;
        }
    }
}
