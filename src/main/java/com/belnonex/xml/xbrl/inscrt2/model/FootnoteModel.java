/*
 * Both references start as null and are set independently. The four event types are named for
 * adding, linking, removing and editing a footnote, and the setters fire none of them.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * FootnoteModel.java <br>
 * [Summary / Notice]<br>
 * This class holds a footnote and its user element.
 * 
 *
 */
public class FootnoteModel implements Model {

    /**
     * Built with no parent type, unlike the types of subclassing models such as
     * CalculationItemModel.
     */
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType FOOTNOTE_ADDED = new ModelEventType();

    public static final ModelEventType FOOTNOTE_LINKED = new ModelEventType();

    public static final ModelEventType FOOTNOTE_REMOVED = new ModelEventType();

    public static final ModelEventType FOOTNOTE_EDITED = new ModelEventType();

    private Footnote footnote;

    private UserElement userElement;

    public FootnoteModel() {
        // no-op constructor
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public Footnote getFootnote() {
        return footnote;
    }

    /**
     * Replaces only the footnote, and the user element keeps whatever value it had, so a caller
     * reusing a model has to set both.
     */
    public void setFootnote(Footnote footnote) {
        this.footnote = footnote;
    }

    public UserElement getUserElement() {
        return userElement;
    }

    public void setUserElement(UserElement userElement) {
        this.userElement = userElement;
    }

}
