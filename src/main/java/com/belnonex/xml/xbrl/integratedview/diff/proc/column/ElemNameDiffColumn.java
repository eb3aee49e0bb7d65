/*
 * Shows an element's qualified name and reports name changes, and it marks elements whose facts
 * appear only in the current or only in the previous data.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElemNameDiffColumn extends OldNewDiffColumnBase {
    public ElemNameDiffColumn(final boolean isOld) {
        super(isOld);
    }

    public String getName_sub() {
        return MessageCreator.createMessage("integratedviewdiff.labelName");
    }

    public int getPreferredWidth() {
        return 150;
    }

    /**
     * Starts from the base result and replaces it from the element's first declaration diff: type
     * 1 gives code 1 with the current-only message, type 2 gives code 2 with the previous-only
     * message, and any other type keeps the base result.
     */
    public ModificationInfo getModified(final ValueHandlerManager manager, final InstanceSheetValue value) {
        ModificationInfo info = super.getModified(manager, value);
        // On the old side this applies only when the base found nothing and the value is old; on
        // the new side it applies whenever the value is new, and in both-mode always, even over a
        // base result.
        if ((info == null && isOld() && isOld(manager, value)) ||
            (!isOld() && isNew(manager, value)) || isBoth()) {
            ElementDecl decl = value.getElementDecl();
            if (decl != null) {
                final ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo)getFirstDiffInfo(
                    decl, ElementDeclDiffInfo.class);
                if (diffInfo != null) {
                    if (diffInfo.getType() == 1) {
                        info = new ModificationInfo((short) 1, MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent"));
                    }
                    else if (diffInfo.getType() == 2) {
                        info = new ModificationInfo((short) 2, MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInPrevious"));
                    }
                }
            }
        }
        return info;
    }

    /**
     * A renamed element reports its name change; otherwise the base class decides.
     */
    protected String getModified_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        ElementDecl decl = value.getElementDecl();
        if (decl != null) {
            final ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo)getFirstDiffInfo(
                decl, ElementDeclDiffInfo.class);
            if (diffInfo != null && diffInfo.isNameModified())
                return getModifiedString(diffInfo, "Name");
        }
        return super.getModified_sub(manager, value);
    }

    /**
     * The qualified name is read through a header carrying the value's preferred label; a value
     * with no declaration gives null.
     */
    protected String getStringValue_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        String str = null;
        final ElementDecl decl = value.getElementDecl();
        if (decl != null) {
            DefaultElementDeclSheetHeader header = new DefaultElementDeclSheetHeader(decl);
            header.setPreferredLabel(value.getPreferredLabel());
            str = getElementQName(header);
        }
        return str;
    }

}
