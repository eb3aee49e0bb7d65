/*
 * Base class for label columns: the subclass picks which label diffs count (isTarget) and which
 * label role is shown (getPreferredLabel). Modification text is collected from label diffs found
 * directly on the element and from label diffs reached through resource-link diffs, and shown
 * values come from a header built for the element with the chosen role.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

public abstract class ElemLabelDiffColumnBase extends OldNewDiffColumnBase {
    public ElemLabelDiffColumnBase(final boolean isOld) {
        super(isOld);
    }

    public int getPreferredWidth() {
        return 260;
    }

    /**
     * Lists one changed line per matching diff, in two passes: direct label diffs, then label
     * diffs reached through resource-link diffs; the set stops a label diff seen in both passes
     * from being listed twice.
     */
    protected String getModified_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        final ElementDecl decl = value.getElementDecl();
        if (decl != null) {
            final StringBuffer buf = new StringBuffer();
            final Set retrievedInfoList = new HashSet();

            DiffInfo[] diffInfos = getDiffInfos(decl, LabelDiffInfo.class);
            for (int i=0; i<diffInfos.length; i++) {
                final LabelDiffInfo diffInfo = (LabelDiffInfo)diffInfos[i];
                if (diffInfo != null && diffInfo.isValueModified() && !retrievedInfoList.contains(diffInfo) && isTarget(diffInfo)) {
                    buf.append(getModifiedString(diffInfo, "Value"));
                    buf.append('\n');
                    retrievedInfoList.add(diffInfo);
                }
            }

            // A link whose resource is a changed label reports that label; otherwise the link's
            // own diff is reported only when its type is 1 or 2 and the element itself was not
            // added or removed.
            diffInfos = getDiffInfos(decl, ResourceLinkModelDiffInfo.class);
            for (int i=0; i<diffInfos.length; i++) {
                final ResourceLinkModelDiffInfo diffInfo = (ResourceLinkModelDiffInfo)diffInfos[i];
                final ResourceDiffInfo resourceDiffInfo = (diffInfo != null) ? diffInfo.getResourceDiffInfo() : null;
                final LabelDiffInfo labelDiffInfo = (resourceDiffInfo instanceof LabelDiffInfo) ? (LabelDiffInfo)resourceDiffInfo : null;
                if (labelDiffInfo != null && labelDiffInfo.isValueModified() && !retrievedInfoList.contains(labelDiffInfo) && isTarget(labelDiffInfo)) {
                    buf.append(getModifiedString(labelDiffInfo, "Value"));
                    buf.append('\n');
                    retrievedInfoList.add(labelDiffInfo);
                }
                else if (diffInfo != null && (diffInfo.getType() == 1 || diffInfo.getType() == 2) && !isElementDeclAddedOrRemoved(manager, value) && isTarget(diffInfo)) {
                    buf.append(getModifiedString(diffInfo, "Value"));
                    buf.append('\n');
                }
            }

            // trim drops the trailing newline; when nothing matched, the base class result is used
            // instead.
            if (buf.length() > 0) return buf.toString().trim();
        }

        return super.getModified_sub(manager, value);
    }

    protected abstract boolean isTarget(final DiffInfo diffInfo);

    /**
     * Returns null when the value has no element declaration.
     */
    protected String getStringValue_sub(final ValueHandlerManager manager, final InstanceSheetValue value) {
        String str = null;
        final ElementDecl decl = value.getElementDecl();
        if (decl != null) {
            DefaultElementDeclSheetHeader header = new DefaultElementDeclSheetHeader(decl);
            header.setPreferredLabel(getPreferredLabel(value));
            str = getElementLabel(header);
        }
        return str;
    }

    protected abstract String getPreferredLabel(final InstanceSheetValue value);

}
