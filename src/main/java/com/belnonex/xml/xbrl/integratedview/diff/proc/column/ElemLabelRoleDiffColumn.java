/*
 * Shows the label role a value uses and reports role changes on the destination locators of its
 * label links.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElemLabelRoleDiffColumn extends OldNewDiffColumnBase {
    public ElemLabelRoleDiffColumn(final boolean isOld) {
        super(isOld);
    }

    public String getName_sub() {
        return MessageCreator.createMessage("integratedviewdiff.labelLabelRole");
    }

    public int getPreferredWidth() {
        return 260;
    }

    protected String getModified_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        final ElementDecl decl = value.getElementDecl();
        if (decl != null) {
            final StringBuffer buf = new StringBuffer();

            final DiffInfo[] diffInfos = getDiffInfos(decl, ResourceLinkModelDiffInfo.class);
            for (int i=0; i<diffInfos.length; i++) {
                final ResourceLinkModelDiffInfo diffInfo = (ResourceLinkModelDiffInfo)diffInfos[i];
                // Only resource-link diffs passing isLinkType with code 4 are checked, and only
                // their destination locator's role change is reported, one line each.
                final LocatorDiffInfo locatorDiffInfo = (diffInfo != null && isLinkType(diffInfo, (short) 4)) ? diffInfo.getDestLocatorDiffInfo() : null;
                if (locatorDiffInfo != null && locatorDiffInfo.isRoleModified()) {
                    buf.append(getModifiedString(locatorDiffInfo, "Role"));
                    buf.append('\n');
                }
            }

            // When no role changed, the base class result is used.
            if (buf.length() > 0) return buf.toString().trim();
        }

        return super.getModified_sub(manager, value);
    }

    protected String getStringValue_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        String str = value.getPreferredLabel();
        // Without a preferred label, the first role in the editor view's label role list is shown,
        // through getCorrectResourceRole; an empty list gives null.
        if (str == null) {
            final EditorView editorView = getEditorView();
            str = editorView.getLabelRoleList().size() > 0 ? getCorrectResourceRole((String)editorView.getLabelRoleList().get(0)) : null;
        }
        return str;
    }

}
