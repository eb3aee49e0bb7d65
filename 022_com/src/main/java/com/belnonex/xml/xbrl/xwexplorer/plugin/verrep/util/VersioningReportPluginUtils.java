package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util;

import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.AssignmentRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;

import java.util.ArrayList;
import java.util.List;

public abstract class VersioningReportPluginUtils {
    public static final GenericLabel[] getLabels(VersioningComponent comp) {
        return getLabels(comp, null);
    }

    public static final GenericLabel[] getLabels(VersioningComponent comp, String lang) {
        if (comp instanceof GenericAnchor) {
            GenericAnchor anchor = (GenericAnchor) comp;
            GenericLinkModelList glml = anchor.getResourceLinkModels((short) 4, GenericAnchor.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/arcrole/2008/element-label", "http://www.xbrl.org/2008/role/label", lang);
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
}
