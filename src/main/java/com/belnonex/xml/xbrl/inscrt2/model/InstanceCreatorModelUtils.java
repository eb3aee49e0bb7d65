/*
 * Turns a selected object into the matching model and announces it through the editor's model
 * selection manager. createModelFromObject tests for context, unit, user element and element
 * declaration in that order and then falls back to link models. fireModelSelectionEvent uses it
 * and reports whether anything was fired.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class InstanceCreatorModelUtils {

    /**
     * Null or unsupported objects yield null because every instanceof test fails. The first
     * matching test wins, so an object of more than one of these types gets the earlier model.
     */
    public static Model createModelFromObject(Object object) {
        Model model = null;
        if (object instanceof Context) {
            model = new ContextModel();
            ((ContextModel)model).setContext((Context)object);
        } else if (object instanceof Unit) {
            model = new UnitModel();
            ((UnitModel)model).setUnit((Unit)object);
        } else if (object instanceof UserElement) {
            model = new UserElementModel();
            ((UserElementModel)model).setUserElement((UserElement)object);
        } else if (object instanceof ElementDecl) {
            model = new ElementDeclModel();
            ((ElementDeclModel)model).setElementDecl((ElementDecl)object);
        } else {

            // for link information, use its owner link model.
            if (object instanceof LinkInformation) {
                // A LinkInformation is swapped for its owner link model, which then goes through
                // the LinkModel test below, and a null owner leaves the result null.
                object = ((LinkInformation)object).getOwnerLinkModel();
            }

            // link models.
            if (object instanceof LinkModel) {
                model = new LinkModelModel((LinkModel)object);
            }
        }
        return model;
    }

    public static boolean fireModelSelectionEvent(Editor editor, Object source, Object object) {
        boolean result = false;
        Model model = createModelFromObject(object);

        // Returns false without firing when createModelFromObject gives null, so callers can tell
        // whether a selection event went out.
        if (model != null) {
            editor.getModelSelectionManager().fireModelSelectionChanged(source, model);
            result = true;
        }

        return result;
    }

}
