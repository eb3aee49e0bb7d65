/*
 * Sets the language of the user resource found through the anchor, and puts the previous language
 * back on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.UserResourceModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class UserResourceLangEditCommand extends UserResourceEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * New language as given; unlike the XLink declaration commands, no empty-to-null step is
     * applied.
     */
    private String m_lang;
    private String m_langOld;

    public UserResourceLangEditCommand(Object src,
                                       ResourceAnchor anchor,
                                       String lang) {
        super(src, anchor);
        m_lang = lang;
    }

    /**
     * Language changes are reported with their own event type rather than the base class's general
     * change event.
     */
    public ModelEventType getExecuteEventType() {
        return UserResourceModel.USER_RESOURCE_LANG_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return UserResourceModel.USER_RESOURCE_LANG_CHANGED;
    }

    public void execute() throws CommandExecutionException {

        UserResource userResource = m_model.getUserResource();
        // Saving the current language must come before the set, because undo has no other record
        // of it; undo before execute would write null.
        m_langOld = userResource.getLanguage();
        userResource.setLanguage(m_lang);
    }

    public void undo() throws CommandExecutionException {

        m_model.getUserResource().setLanguage(m_langOld);
    }
}
