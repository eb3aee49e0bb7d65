package com.belnonex.xml.xbrl.validation.gfm.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Each check method returns true only if it reported no error. A check keeps scanning after a
 * failure so that every offending item gets its own reportError call.
 */
public class GFMValidatorImpl implements GFMValidator {

    private GFMValidationOption option;

    /**
     * Both lists start as null. checkGM_1_5_6__8 and checkGM_1_7_3 read them without a null test,
     * so they must be assigned before those checks run.
     */
    private List extensionCalculationLinkbaseList = null;
    private List extensionLabelLinkbaseList       = null;
    private RelationLinkFilter relResolvingFilter;
    private RelationLinkFilter relDoNothingFilter;
    private ResourceLinkFilter resResolvingFilter;
    private ResourceLinkFilter resResolvingOrderingFilter;

    /**
     * Checks label text from extension label linkbases: 1.5.6 for length, 1.5.7 for '<' or doubled
     * whitespace, and 1.5.8 for leading or trailing whitespace. Each flag turns its own rule on.
     * With all three off, nothing is scanned and the result is true.
     */
    private boolean checkGM_1_5_6__8(Instance inst, boolean check_toolong, boolean check_specialchar, boolean check_pred_follow_of_GM_1_5_8) {
        if (!(check_toolong || check_specialchar || check_pred_follow_of_GM_1_5_8))
            return true;
        boolean isValid = true;
        LabelLink ll = inst.getTaxonomySet().getLabelLink();
        AnchorList al = ll.getAnchors();

        for (int i = 0, l = al.size(); i < l; i++) {
            LinkModelList llist = ll.getResourceModels(al.get(i), resResolvingOrderingFilter, null, null, null, null);
            for (int j = 0, ll2 = llist.size(); j < ll2; j++) {
                ResourceLinkModel rm = (ResourceLinkModel)llist.get(j);
                LinkInformation li = rm.getLinkInformation();

                // Labels whose owner document is not an extension label linkbase are never
                // checked, even when they hang off the same anchor.
                if (!extensionLabelLinkbaseList.contains(li.getOwnerDocument()))
                    continue;

                Label lb = (Label)rm.getResource();
                String ls = lb.getLabelElementsAsString();

                // Null or empty text is skipped. This also keeps the charAt(0) and charAt(length -
                // 1) calls below in range.
                if (ls == null || ls.length() <= 0)
                    continue;

                // Documentation-role labels are exempt from the length and special-character
                // rules, but they still go through the 1.5.8 whitespace check below.
                if (!"http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole()) && 
                    (check_toolong || check_specialchar)) {
                    // The limit is inclusive: 511 characters is an error and 510 passes. Because
                    // of the else-if, a label that is too long is not also checked for special
                    // characters.
                    if (check_toolong && ls.length() >= 511) {
                        isValid = false;
                        // GM_1_5_6 err.
                        String errmsg = MessageCreator.createMessage(
                                            "gfm.err1_5_6_toolong",
                                            new String[] {ls});
                        reportError("1.5.6",
                                    errmsg,
                                    new LinkModel[] {li.getOwnerLinkModel()},
                                    1
                                );
                    } else if (check_specialchar) {
                        int lllen = ls.length();
                        for (int k = 0; k < lllen; k++) {
                            // Only the first '<' is reported per label; this break leaves just the
                            // character scan.
                            if (ls.charAt(k) == '<') {
                                isValid = false;
                                //GM_1_5_7
                                String errmsg = MessageCreator.createMessage(
                                                    "gfm.err1_5_6_specialchar",
                                                    new String[] {ls});
                                reportError("1.5.7",
                                            errmsg,
                                            new LinkModel[] {li.getOwnerLinkModel()},
                                            1
                                        );
                                break;
                            }
                        }
                        // Tabs, CR and LF become spaces first, so "a\t b" or "a \nb" counts as two
                        // consecutive spaces. The replacement is also needed because '.' does not
                        // match line terminators, so matches() would fail on multi-line text.
                        if (ls.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {
                            //2 consecutive spaces -> err
                            isValid = false;
                            //GM_1_5_7
                            String errmsg = MessageCreator.createMessage(
                                                "gfm.err1_5_6_consecutivespaces",
                                                new String[] {ls});
                            reportError("1.5.7",
                                        errmsg,
                                        new LinkModel[] {li.getOwnerLinkModel()},
                                        1
                                    );
                            break;
                        }
                    }
                }
                // Leading and trailing whitespace are tested separately, so " a " produces two
                // 1.5.8 errors.
                if (check_pred_follow_of_GM_1_5_8) {
                    char c = ls.charAt(0);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        isValid = false;
                        //GM_1_5_8
                        String errmsg = MessageCreator.createMessage(
                                            "gfm.err1_5_8_pred",
                                            new String[] {ls});
                        reportError("1.5.8",
                                    errmsg,
                                    new LinkModel[] {li.getOwnerLinkModel()},
                                    1
                                );
                    }
                    c = ls.charAt(ls.length() - 1);
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ') {
                        isValid = false;
                        //GM_1_5_8
                        String errmsg = MessageCreator.createMessage(
                                            "gfm.err1_5_8_follow",
                                            new String[] {ls});
                        reportError("1.5.8",
                                    errmsg,
                                    new LinkModel[] {li.getOwnerLinkModel()},
                                    1
                                );
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Fails when the element has no concept-label documentation label in the option's default
     * language. One error per element.
     */
    private boolean checkGM_1_5_9(ElementDecl el) {
        boolean isValid = true;
        if (el.getResourceLinkModels((short) 4,
                                     resResolvingFilter,
                                     null,
                                     "http://www.xbrl.org/2003/arcrole/concept-label",
                                     "http://www.xbrl.org/2003/role/documentation",
                                     option.getDefaultLanguage())
                                     .size() == 0) {
            // GM_1_5_9 err.
            String errmsg = MessageCreator.createMessage(
                                "gfm.err1_5_9",
                                new String[] {getElementDeclQName(el)});
            reportError("1.5.9",
                        errmsg,
                        new ElementDecl[] {el},
                        1
                        );
            isValid = false;
        }
        return isValid;
    }

    /**
     * Only monetary items without a balance attribute are tested. Here a documentation label in
     * any language satisfies the rule, since the language argument is null.
     */
    private boolean checkGM_2_4_4(ElementDecl el) {
        boolean isValid = true;
        if (el.isMonetaryItemDecl() &&
            el.getBalance() == null /* has no crdr in GM */ &&
            el.getResourceLinkModels ((short) 4,
                                      resResolvingFilter,
                                      null,
                                      "http://www.xbrl.org/2003/arcrole/concept-label",
                                      "http://www.xbrl.org/2003/role/documentation",
                                      null)
                                      .size() == 0 ) {
            isValid = false;
            // GM_2_4_5 err.
            String errmsg = MessageCreator.createMessage(
                                "gfm.err2_4_5",
                                new String[] {getElementDeclQName(el)});
            reportError("2.4.4",
                        errmsg,
                        new ElementDecl[] {el},
                        1
                        );
        }
        return isValid;
    }

    /**
     * "except all" against the distinct set leaves one row per surplus duplicate. For example,
     * three arcs sharing role, parent, order and arcrole leave two rows. Each such row marks an
     * order clash.
     */
    private boolean checkGM_1_6_2(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select xlinkrole, parentelement, linkorder, arcrole from presentation except all select distinct xlinkrole, parentelement, linkorder, arcrole from presentation";
        {
            XBRLResultSet rset = executeQuery(sqlstr);
            // A null result set is treated as nothing to report.
            if (rset == null)
                return isValid;
            Set checkedLM = new HashSet();
            while (rset.next()) {
                // GM_1_6_2 err.
                isValid = false;
                // The linkorder column yields the Arc itself, which is how the offending arc and
                // its link model are recovered.
                Arc arc = (Arc) rset.getObject("linkorder");
                RelationLinkModel rm = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentEl = (ElementDecl)rm.getParentRelationLink().getAnchor();
                double linkorder = arc.getOrder();

                // Fetches every arc matching the current surplus row, i.e. the whole clashing
                // group.
                XBRLResultSet rsat = executeQueryWithWhere("select linkorder from presentation", rset);
                List irreularEls = new ArrayList();
                boolean isOnlyOne = true;
                while (rsat.next()) {
                    Arc arc2 = (Arc) rsat.getObject("linkorder");
                    LinkModel irrRM = getLinkModelFromArc(arc2);
                    irreularEls.add(irrRM);
                    // The first row of a group adds all its members to checkedLM. On later surplus
                    // rows of the same group the first member is already there, so each group is
                    // reported once, not once per extra duplicate.
                    if (checkedLM.contains(irrRM)) {
                        isOnlyOne = false;
                        break;
                    }
                    checkedLM.add(irrRM);
                }
                if (isOnlyOne) {
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_6_2",
                                        new String[] {role, getElementDeclQName(parentEl), String.valueOf(linkorder)});
                    reportError("1.6.2",
                                errmsg,
                                irreularEls.toArray(),
                                1
                            );
                }
            }
        }
        return isValid;
    }

    /**
     * Elements gathered from the instance tree and from dimensions must appear as parent or child
     * in some presentation relation. Whatever is left after removing those is reported, one error
     * per element.
     */
    private boolean checkGM_1_6_3(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select distinct parentelement, element from presentation";
        {
            Set appropriateELs = new HashSet();
            analyze_instance_tree(inst.getChildren(),appropriateELs);
            analyze_dimension(inst, appropriateELs);
            XBRLResultSet rset = executeQuery(sqlstr);
            if (rset == null)
                return isValid;
            while (rset.next()) {
                ElementDecl el1 = (ElementDecl)rset.getObject("element");
                ElementDecl el2 = (ElementDecl)rset.getObject("parentelement");
                appropriateELs.remove(el1);
                appropriateELs.remove(el2);
            }
            if (appropriateELs.isEmpty())
                return isValid;

            // GM_1_6_3 err.
            isValid = false;
            List inappropriateELs = new ArrayList(appropriateELs);
            // Sorting by id gives a stable report order; null ids are placed ahead of non-null
            // ones.
            Collections.sort(inappropriateELs, new Comparator() {
                public int compare(Object o1, Object o2) {
                    ElementDecl el1 = (ElementDecl)o1;
                    ElementDecl el2 = (ElementDecl)o2;
                    String id1 = el1.getId();
                    String id2 = el2.getId();

                    if (id1 == null)
                        return -1;
                    else if (id2 == null)
                        return 1;

                    return id1.compareTo(id2);
                }
            });
            for (int i = 0, l = inappropriateELs.size(); i < l; i++) {
                ElementDecl el = (ElementDecl)inappropriateELs.get(i);
                String errmsg = MessageCreator.createMessage(
                                    "gfm.err1_6_3",
                                    new String[] {getElementDeclQName(el)});
                reportError("1.6.3",
                            errmsg,
                            new Object[] {el},
                            1
                            );
            }
        }
        return isValid;
    }

    private boolean checkGM_1_6_4(Instance inst) {
        // Without a default language there is nothing to match preferred labels against, so the
        // rule passes.
        if (option.getDefaultLanguage() == null)
            return true;
        boolean isValid = true;
        LinkList ll = inst.getTaxonomySet().getRootPresentationLinks();
        for (int i = 0, l = ll.size(); i < l; i++)
            if (!checkGM_1_6_4_sub((PresentationLink)ll.get(i), new Stack()))
                isValid = false;
        return isValid;
    }

    /**
     * green holds the anchors on the current path only. Meeting one again means a cycle, which
     * ends that branch as valid. Popping on exit lets the same anchor be walked again when it is
     * reached by a different path.
     */
    private boolean checkGM_1_6_4_sub(PresentationLink l, Stack green) {
        if (green.contains(l.getAnchor()))
            return true;
        green.push(l.getAnchor());
        String lang = option.getDefaultLanguage();
        boolean isValid = true;
        LinkModelList llist = l.getChildModels(relDoNothingFilter, null, null);
        for (int i = 0, ll = llist.size(); i < ll; i++) {
            RelationLinkModel rlm = (RelationLinkModel)llist.get(i);
            PresentationArc parc = (PresentationArc)rlm.getLinkInformation().getArc();
            RelationLink chrl = rlm.getChildRelationLink();
            String roleof1427 = parc.getPreferredLabel();
            // Arcs without a preferredLabel are not checked themselves, but their children are
            // still walked below.
            if (roleof1427 == null) {
                //GM 1_6_4: do nothing
            } else {
                ElementDecl ed = (ElementDecl)chrl.getAnchor();
                boolean hasPreferedLabel = false;
                LinkModelList lml = ed.getResourceLinkModels((short) 4,
                                                             resResolvingFilter,
                                                             null,
                                                             "http://www.xbrl.org/2003/arcrole/concept-label",
                                                             roleof1427,
                                                             null);
                for (int j = 0, lm = lml.size(); j < lm; j++) {
                    String chlang = ((ResourceLinkModel)lml.get(j)).getResource().getLanguage();
                    // Language match ignores case, so "en-US" matches "en-us". A label with no
                    // language never matches.
                    if (chlang != null && chlang.equalsIgnoreCase(lang)) {
                        hasPreferedLabel = true;
                        break;
                    }
                }
                if (!hasPreferedLabel) {
                    // GM_1_6_4 err
                    isValid = false;
                    String quaQNameString = getElementDeclQName((ElementDecl)chrl.getAnchor());
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_6_4",
                                        new String[] {roleof1427,lang,quaQNameString});
                    reportError("1.6.4",
                                errmsg,
                                new Object[] {chrl.getAnchor(), roleof1427, lang},
                                1
                                );
                }
            }
            if (!checkGM_1_6_4_sub((PresentationLink)chrl, green))
                isValid = false;
        }
        green.pop();
        return isValid;
    }

    /**
     * Same "except all" technique as 1.6.2, limited to child elements that have a fact. A leftover
     * row means duplicate role/parent/child/preferredLabel arcs.
     */
    private boolean checkGM_1_6_5(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation";
        {
            XBRLResultSet rset = executeQuery(sqlstr);
            if (rset == null)
                return isValid;
            while (rset.next()) {
                // GM_1_6_5 err.
                isValid = false;
                Arc arc = (Arc)rset.getObject("preferredlabel");
                RelationLinkModel rm = (RelationLinkModel)getLinkModelFromArc(arc);
                String roleURI = ((Arc)arc).getOwnerXLinkDecl().getRole();
                ElementDecl parentEle = (ElementDecl)rm.getParentRelationLink().getAnchor();

                ElementDecl childEle = (ElementDecl)rm.getChildRelationLink().getAnchor();
                XBRLResultSet rsat = executeQueryWithWhere("select preferredlabel from presentation", rset);
                List irreularEls = new ArrayList();
                // There is no checkedLM here, so a group of n duplicates is reported n-1 times,
                // each listing the whole group.
                while (rsat.next()) {
                    irreularEls.add(
                        getLinkModelFromArc((Arc)rsat.getObject("preferredlabel"))
                    );
                }
                String errmsg = MessageCreator.createMessage(
                                    "gfm.err1_6_5",
                                    new String[] {roleURI,getElementDeclQName(parentEle),getElementDeclQName(childEle)});
                reportError("1.6.5",
                            errmsg,
                            irreularEls.toArray(),
                            1
                            );
            }
        }
        return isValid;
    }

    /**
     * Only effectual, non-prohibited summation-item arcs in extension calculation linkbases are
     * checked. A mismatch in period type between parent and child is an error.
     */
    private boolean checkGM_1_7_3(Instance inst) {
        boolean isValid = true;
        for (int i = 0, l = extensionCalculationLinkbaseList.size(); i < l; i++) {
            Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
            XLinkDeclList xldl = lb.getXLinkDecls();
            for (int j = 0, ll = xldl.size(); j < ll; j++) {
                XLinkDecl dcl = xldl.get(j);
                LinkInformationList lilist = dcl.getLinkInformationList();
                for (int k = 0, lix = lilist.size(); k < lix; k++) {
                    LinkInformation li = lilist.get(k);
                    if (!"http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()))
                        continue;
                    if (!isEffectualLinkInformation(li))
                        continue;
                    if ("prohibited".equals(li.getArc().getUse()))
                        continue;
                    RelationLinkModel rm = (RelationLinkModel)li.getOwnerLinkModel();
                    ElementDecl parent = (ElementDecl)rm.getParentRelationLink().getAnchor();
                    ElementDecl child = (ElementDecl)rm.getChildRelationLink().getAnchor();
                    // A parent without a period type is skipped. A child without one under a typed
                    // parent is reported.
                    if (parent.getPeriodType() == null ||
                        parent.getPeriodType().equals(child.getPeriodType()))
                        continue;
                    // GM_1_7_3
                    isValid = false;
                    String roleString = dcl.getRole();
                    String errmsg = MessageCreator.createMessage(
                            "gfm.err1_7_3",
                            new String[] {roleString,getElementDeclQName(parent),getElementDeclQName(child)});
                    reportError("1.7.3",
                                errmsg,
                                new Object[] {rm},
                                1
                            );
                }
            }
        }
        return isValid;
    }

    /**
     * The per-role 1.7.4 pass always runs, even when check_1_7_4 is false. Only the reporting
     * depends on the flag.
     */
    private boolean checkGM_1_7_4__5(Instance inst, boolean check_1_7_4, boolean check_1_7_5) {
        // GM1.7.4
        // GM1.7.5
        boolean isValid = true;
        Set elinins = getElementDeclsUsedInInstance(inst);

        Set warnedls = new HashSet();
        {
            // warnedls is scratch state for one role and is cleared after each, so a result for
            // one role does not carry into the next.
            String[] roles = XWandUtils.getXLinkRoles(inst.getTaxonomySet(), (short) 2);
            for (int i = 0, l = roles.length; i < l; i++) {
                // GM_1_7_4
                final boolean calHasSum_i = getElementDeclsInRelationLink(
                                                        inst.getTaxonomySet(),
                                                        (short) 2,
                                                        roles[i],
                                                        "http://www.xbrl.org/2003/arcrole/summation-item",
                                                        warnedls,
                                                        elinins);
                if (check_1_7_4 && calHasSum_i) {
                    isValid = false;
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_7_4",
                                        new String[] {roles[i]});
                    reportError("1.7.4",
                                errmsg,
                                new Object[] {roles[i]},
                                1
                            );

                }
                warnedls.clear();
            }
        }
        // The 1.7.5 pass below is the costly one, so it is skipped entirely unless requested.
        if (!check_1_7_5)
            return isValid;

        // For each summation-item relation, the parent and child must share a parent-child
        // presentation role. The child's roles are collected from both directions, then the
        // parent's roles are tested against them.
        List rmlist = getRelationLinkModelList(inst.getTaxonomySet(), (short) 2, "http://www.xbrl.org/2003/arcrole/summation-item");
        for (int i = 0, l = rmlist.size(); i < l; i++) {
            RelationLinkModel rm = (RelationLinkModel)rmlist.get(i);
            RelationLink parent = rm.getParentRelationLink();
            ElementDecl parentDecl = (ElementDecl)parent.getAnchor();
            ElementDecl childDecl  = (ElementDecl)rm.getChildRelationLink().getAnchor();
            // Relations where either end is not used in the instance are exempt.
            if (!elinins.contains(parentDecl) || !elinins.contains(childDecl))
                continue;
            boolean hasSumDoneRoleURI = false;

            LinkModelList lml  = childDecl.getParentRelationLinkModels((short) 1,
                                                                       relResolvingFilter,
                                                                       null,
                                                                       "http://www.xbrl.org/2003/arcrole/parent-child");
            Set rollsOfChildParents = new HashSet();
            for (int j = 0, lj = lml.size(); j < lj; j++) {
                String roleURI = lml.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                // Roles that are null are ignored, both when collecting the child's roles and when
                // matching the parent's.
                if (roleURI != null)
                    rollsOfChildParents.add(roleURI);
            }

            LinkModelList lmlOfChild  = childDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
            for (int j = 0, lj = lmlOfChild.size(); j < lj; j++) {
                String roleURI = lmlOfChild.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                if (roleURI != null)
                    rollsOfChildParents.add(roleURI);
            }
            LinkModelList lmlOfParent = parentDecl.getParentRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
            for (int j = 0, lj = lmlOfParent.size(); j < lj; j++) {
                String roleURI = lmlOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                if (roleURI != null && rollsOfChildParents.contains(roleURI)) {
                    hasSumDoneRoleURI = true;
                    break;
                }
            }
            if (!hasSumDoneRoleURI) {
                // The parent's outgoing relations are only consulted when no role matched through
                // its incoming ones.
                lmlOfParent = parentDecl.getChildRelationLinkModels((short) 1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
                for (int j = 0, lj = lmlOfParent.size(); j < lj; j++) {
                    String roleURI = lmlOfParent.get(j).getLinkInformation().getOwnerXLinkDecl().getRole();
                    if (roleURI != null && rollsOfChildParents.contains(roleURI)) {
                        hasSumDoneRoleURI = true;
                        break;
                    }
                }
            }
            if (hasSumDoneRoleURI)
                continue;
            //GM_1_7_5 err.
            isValid = false;
            String errmsg = MessageCreator.createMessage(
                                "gfm.err1_7_5",
                                new String[] {rm.getLinkInformation().getOwnerXLinkDecl().getRole(),getElementDeclQName(parentDecl),getElementDeclQName(childDecl)});
            reportError("1.7.5",
                        errmsg,
                        new Object[] {rm},
                        1
                    );

        }

        return isValid;
    }

    /**
     * Same duplicate-order detection as checkGM_1_6_2, applied to the calculation table.
     */
    private boolean checkGM_1_7_6(Instance inst) {
        boolean isValid = true;
        String sqlstr = "select xlinkrole, parentelement, linkorder, arcrole from calculation except all select distinct xlinkrole, parentelement, linkorder, arcrole from calculation";
        {
            XBRLResultSet rset = executeQuery(sqlstr);
            if (rset == null)
                return isValid;

            Set checkedLM = new HashSet();
            while (rset.next()) {
                // GM_1_7_6
                isValid = false;
                Arc arc = (Arc) rset.getObject("linkorder");
                RelationLinkModel rm = (RelationLinkModel)getLinkModelFromArc(arc);
                String role = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parentEl = (ElementDecl)rm.getParentRelationLink().getAnchor();
                double linkorder = arc.getOrder();

                XBRLResultSet rsat = executeQueryWithWhere("select linkorder from calculation", rset);
                List irreularEls = new ArrayList();
                boolean isOnlyOne = true;
                while (rsat.next()) {
                    Arc arc2 = (Arc) rsat.getObject("linkorder");
                    LinkModel irrRM = getLinkModelFromArc(arc2);
                    irreularEls.add(irrRM);
                    if (checkedLM.contains(irrRM)) {
                        isOnlyOne = false;
                        break;
                    }
                    checkedLM.add(irrRM);
                }
                if (isOnlyOne) {
                    String errmsg = MessageCreator.createMessage(
                                        "gfm.err1_7_6",
                                        new String[] {role, getElementDeclQName(parentEl), String.valueOf(linkorder)});
                    reportError("1.7.6",
                                errmsg,
                                irreularEls.toArray(),
                                1
                            );
                }

            }
        }
        return isValid;
    }

    /**
     * Collects every relation link model with the given arcrole across all roles, depth-first from
     * each root. Only link types 1, 2 and 3 are walked; any other type yields an empty list.
     */
    private List getRelationLinkModelList(TaxonomySet tset, short linkType, String rsArcRole) {
        List relationLinkModelList = new ArrayList();
        String[] roles = XWandUtils.getXLinkRoles(tset, linkType);
        // checkedLM is shared across all roles and roots. An arc reachable from several roots is
        // therefore listed once.
        Set checkedLM = new HashSet();
        if (linkType == 1 ||
            linkType == 2 ||
            linkType == 3) {
            for (int j = 0, role_l = roles.length; j < role_l; j++) {
                LinkList rootlist = tset.getRootRelationLinks(linkType, relResolvingFilter, roles[j], rsArcRole);
                for (int i = 0, ll = rootlist.size(); i < ll; i++) {
                    getChildModelsRecursive(relationLinkModelList, (RelationLink)rootlist.get(i), roles[j], new Stack(), checkedLM);
                }
            }
        }
        return relationLinkModelList;
    }

    /**
     * gryLinkcrumbs holds the anchors on the current path, which breaks cycles. It is popped on
     * exit, so an anchor reached another way is expanded again; checkedLM keeps that from adding
     * the same arc twice.
     */
    private void getChildModelsRecursive(List retList, RelationLink rel, String roleURI, Stack gryLinkcrumbs, Set checkedLM) {
        if (gryLinkcrumbs.contains(rel.getAnchor()))
            return;
        gryLinkcrumbs.push(rel.getAnchor());
        LinkModelList children = rel.getChildModels(relResolvingFilter, roleURI, null);
        for (int i = 0, l = children.size(); i < l; i++) {
            RelationLinkModel rlm = (RelationLinkModel)children.get(i);
            if (checkedLM.contains(rlm.getLinkInformation()))
                continue;
            // The arc is marked before recursing, so a cycle leading back through the same arc
            // does not add it again.
            checkedLM.add(rlm.getLinkInformation());
            retList.add(rlm);
            getChildModelsRecursive(retList, rlm.getChildRelationLink(), roleURI, gryLinkcrumbs, checkedLM);
        }
        gryLinkcrumbs.pop();
        return;
    }

}
