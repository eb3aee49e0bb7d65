package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * Extension of EditorView which is dedicated to Instance Creator.
 */
public class InstanceCreatorEditorView extends EditorView {
    /** Type to show values in all languages. */
    public static final int VALUE_LANG_TYPE_ALL = 0;
    /** Type to show values in the label language. */
    public static final int VALUE_LANG_TYPE_LABEL = 1;
    /** Type to show values in specified language. */
    public static final int VALUE_LANG_TYPE_SPECIFY = 2;

    /**
     * Defaults, which stay in place when loadProperties finds no usable stored values.
     */
    private int valueLanguageType = VALUE_LANG_TYPE_ALL;
    private String valueLanguage = "en";

    private static final String PROP_VALUE_LANGUAGE_TYPE = "valueLanguageType";
    private static final String PROP_VALUE_LANGUAGE = "valueLanguage";

    /**
     * Returns language to show values.
     * @return language to show values.
     */
    public String getValueLanguage() {
        // ALL returns null, meaning no single language. LABEL follows the view's label language.
        // Any unknown type falls back to the stored language, the same as SPECIFY.
        switch(this.valueLanguageType) {
            case VALUE_LANG_TYPE_ALL:
            return null;
            case VALUE_LANG_TYPE_LABEL:
            return this.getLanguage();
            case VALUE_LANG_TYPE_SPECIFY:
            return this.valueLanguage;
        }
        return this.valueLanguage;
    }

    /**
     * Sets language to show values.
     * @param lang language to show values.
     */
    public void setValueLanguage(String lang) {
        this.valueLanguage = lang;
    }

    /**
     * Returns type of language which are showed values.
     * @return type of language which are showed values.
     */
    public int getValueLanguageType() {
        return this.valueLanguageType;
    }

    /**
     * Sets type of language which are showed values.
     * @param langType type of language which are showed values.
     */
    public void setValueLanguageType(int langType) {
        this.valueLanguageType = langType;
    }

    /**
     * {@inheritDoc}
     */
    public void loadProperties(ConfigProperties props, boolean showValues) {
        super.loadProperties(props, showValues);
        if(showValues) {
            try {
                // A missing or non-numeric type throws before the language is read, so both the
                // type and the language keep their earlier values.
                setValueLanguageType(props.getPropertyAsInt(PROP_VALUE_LANGUAGE_TYPE));
                setValueLanguage(props.getProperty(PROP_VALUE_LANGUAGE));
            } catch(Exception e) {
                //Nothing to do.
           }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void saveProperties(ConfigProperties props, boolean saveValues) {
        super.saveProperties(props, saveValues);
        if(saveValues) {
            props.setProperty(PROP_VALUE_LANGUAGE_TYPE, getValueLanguageType());
            // This stores the resolved language rather than the field: null under ALL, and the
            // label language under LABEL.
            props.setProperty(PROP_VALUE_LANGUAGE, getValueLanguage());
        }
    }

}
