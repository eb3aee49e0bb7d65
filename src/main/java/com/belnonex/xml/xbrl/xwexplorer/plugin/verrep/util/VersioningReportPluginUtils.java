/*
 * Static helpers for a versioning-report viewer plugin: they read the generic labels attached to a
 * component, find the actions that reference an assignment, list a DTS identifier's document refs,
 * and build a save dialog. getLabelString formats what getLabels returns. getValue reuses the
 * table renderer so that it returns the same value the table shows. The class keeps no state
 * between calls.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util;

import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.AssignmentRef;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;

import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer.VersioningTableCellRenderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Declared abstract and holding only static methods, so it is used without creating an instance.
 */
public abstract class VersioningReportPluginUtils {
    public static final GenericLabel[] getLabels(VersioningComponent comp) {
        // Passes a null language, which leaves language handling to the getResourceLinkModels
        // lookup.
        return getLabels(comp, null);
    }

    public static final GenericLabel[] getLabels(VersioningComponent comp, String lang) {
        if (comp instanceof GenericAnchor) {
            GenericAnchor anchor = (GenericAnchor) comp;
            // Looks up label resources linked by the element-label arcrole with the standard label
            // role, filtered by lang, through the resolving and ordering filter, so the array
            // keeps the order that lookup returns.
            GenericLinkModelList glml = anchor.getResourceLinkModels((short) 4, GenericAnchor.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/arcrole/2008/element-label", "http://www.xbrl.org/2008/role/label", lang);
            // One slot for each link model, so the array length equals the number of labels found.
            GenericLabel[] ret = new GenericLabel[glml.size()];
            for (int i = 0, FIN = glml.size(); i < FIN; i++) {
                GenericResourceLinkModel lm = (GenericResourceLinkModel) glml.get(i);
                // Each linked resource must be a GenericLabel, or this cast throws
                // ClassCastException.
                ret[i] = (GenericLabel) lm.getResource();
            }
            return ret;
        }
        // Components that are not anchors yield an empty array, never null.
        return new GenericLabel[0];
    }

    /**
     * Returns a raw List of Action objects, which is empty when no action references the
     * assignment; the assignment must have an owner report.
     */
    public static final List getActions(Assignment assignment) {
        List ret = new ArrayList();
        // Scans every action of the owning report, so the result keeps the report's action order.
        VersioningComponentList comps = assignment.getOwnerReport().getActions();
        for (int i = 0, FIN = comps.size(); i < FIN; i++) {
            Action action = (Action) comps.get(i);
            VersioningComponentList refs = action.getAssignmentRefs();
            for (int j = 0, JFIN = refs.size(); j < JFIN; j++) {
                AssignmentRef ref = (AssignmentRef) refs.get(j);
                // Matches by object identity, not equals; break so an action referencing the
                // assignment more than once is still added only once.
                if (ref.getAssignment() == assignment) {
                    ret.add(action);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * ラベルを「[言語] 文字列」の形でカンマ区切りにつないだ文字列を返します。
     */
    public static final String getLabelString(VersioningComponent comp) {
        GenericLabel[] labels = getLabels(comp);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < labels.length; i++) {
            String value = labels[i].getLabelElementsAsString();
            String lang = labels[i].getLanguage();
            // For example, the value "Cash" with lang "en" becomes "[en] Cash", while a value with
            // a null language stays bare.
            if (value != null && lang != null) value = "[" + lang + "] " + value;
            // A null value becomes "(UNKNOWN)" whatever its language, and no labels at all yields
            // "".
            if (value == null) value = "(UNKNOWN)";
            buf.append(value);
            // Separator goes only between entries, so two labels give "[en] Cash, [fr] Caisse"
            // with no trailing comma.
            if (i < labels.length - 1) buf.append(", ");
        }
        return buf.toString();
    }

    /**
     * DTS識別子の文書参照（XBRLDocumentRef）のリストを返します。nullの場合は空のリストです。
     */
    public static final List getXBRLDocumentRefs(DTSIdentifier dtsId) {
        List list = new ArrayList();
        if (dtsId != null) {
            VersioningComponentList vcList = dtsId.getXBRLDocumentRefs();
            for (int i = 0, FIN = vcList.size(); i < FIN; i++) {
                // Each element is cast to XBRLDocumentRef, so any other element type throws
                // ClassCastException here.
                list.add((XBRLDocumentRef) vcList.get(i));
            }
        }
        return list;
    }

    /**
     * 識別子の値を返します（表に表示する値と同じもの。文字列またはツリーノード）。
     */
    public static final Object getValue(Identifier ident) {
        // A new renderer is built on every call; nothing is cached.
        return new VersioningTableCellRenderer().componentValue(ident);
    }

    /**
     * Excelファイルの保存先を選ぶファイルチューザを生成します。
     */
    public static final JFileChooser createFileChooserForSave(Component opener) {
        JFileChooser chooser = new JFileChooser();
        // The XML filter is only added as a choice.
        chooser.addChoosableFileFilter(new GeneralFileFilter("Excel 2003 XML (*.xml)", "xml"));
        // setFileFilter also adds the xlsx filter to the list and makes it the selected one, so it
        // is active when the dialog opens.
        chooser.setFileFilter(new GeneralFileFilter("Excel (*.xlsx)", "xlsx"));
        return chooser;
    }
}
