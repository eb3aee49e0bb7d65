/*
 * Builds Command objects that edit an XBRL taxonomy's labels and parent-child presentation links
 * for callers outside the editor. A caller must first pass the TaxonomySet and its editability to
 * setTaxonomySet, which forwards both to the shared label operator and presentation link model;
 * the root lookups and editability checks below depend on them. Presentation methods take an
 * ElementDecl path whose first entry anchors a root link. They locate the parent link and the
 * child's position, compute a fractional arc order, then either change the existing arc's order or
 * remove and re-add the arc when the editability test refuses an in-place change. Most methods
 * return null instead of a command when a lookup fails.
 */
package com.belnonex.xml.xbrl.edittaxonomy;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcOrderEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PresentationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 元素声明(ElementDecl)、标签、呈现链接等操作一般是用来直接被外部程序调用的 
 * 为在外部程序中使用简单化，需要为使用不同，提供如下接口函数，且参数尽量简单
 */
public class TaxonomyManipulator {

    /**
     * Set only by setTaxonomySet; findRootRelationLink searches its root presentation links,
     * whereas the label methods use the taxonomy set that owns the given ElementDecl.
     */
    private TaxonomySet taxonomySet;
    /**
     * Receives this manipulator and, from the constructor, the shared default-role and
     * default-value models; it builds the add and remove commands for presentation arcs.
     */
    private ExtendedPresentationLinkModel presentationLinkModel = new ExtendedPresentationLinkModel(this, (short) 1);
    /**
     * Builds label add, edit and remove commands, sharing the constructor's default models with
     * the presentation model.
     */
    private LabelLinkOperator labelLinkOperator = new LabelLinkOperatorImpl(this);
    /**
     * editOrReplaceLabel and buildMoveCommand call isEditable on this value, so setTaxonomySet
     * must run before either of them.
     */
    private TaxonomyEditability editability;
    /**
     * Passed with the label additions and the removals here; the replacement label in
     * editOrReplaceLabel gets its own OperationStatus(false, false) instead.
     */
    private OperationStatus operationStatus = new OperationStatus(true, true);

    public TaxonomyManipulator() {
        super();
        // Both operators are given the same DefaultRoleOptionModel instance rather than one each.
        DefaultRoleOptionModel defaultRole = new DefaultRoleOptionModel();
        this.labelLinkOperator.setDefaultRoleOptionModel(defaultRole);
        this.presentationLinkModel.setDefaultRoleOptionModel(defaultRole);
        // Likewise one DefaultValueOptionModel serves as default value resolver for both;
        // setDefaultValueResolver later replaces it on both together.
        DefaultValueOptionModel defaultValue = new DefaultValueOptionModel();
        this.labelLinkOperator.setDefaultValueResolver(defaultValue);
        this.presentationLinkModel.setDefaultValueResolver(defaultValue);
    }

    /**
     * 必须要先调用，设置分类（lab，pre，cal等）
     *
     * @param taxonomySet TaxonomySet
     * @param editability TaxonomyEditability
     */
    public void setTaxonomySet(TaxonomySet taxonomySet, TaxonomyEditability editability) {
        // The same set and editability go to both operators, so they work on the taxonomy that
        // findRootRelationLink and the editability checks here use.
        this.taxonomySet = taxonomySet;
        this.editability = editability;
        this.presentationLinkModel.setTaxonomySet(this.taxonomySet);
        this.presentationLinkModel.setTaxonomyEditability(this.editability);
        this.labelLinkOperator.setTaxonomySet(this.taxonomySet);
        this.labelLinkOperator.setTaxonomyEditability(this.editability);
    }

    /**
     * 添加（编辑）标签
     *
     * @param elementDecl   ElementDecl
     * @param text          String
     * @param lang          String
     * @param role          String
     * @param labelRole     String
     * @param labelArcrole  String
     * @return Command
     */
    public Command changeLabel(ElementDecl elementDecl, String text, String lang, String role,
                               String labelRole, String labelArcrole) {
        //先看已存在的标签，决定是否添加新的标签，还是编辑现有标签
        LinkModelList lml = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink()
                .getResourceModels(elementDecl, ResourceLink.FILTER_RESOLVING, role, labelArcrole);
        // Only resources of the element's own taxonomy set that match role and labelArcrole are
        // candidates; they are copied into an ArrayList so Collections.sort can order them with
        // LinkModelComparator, which fixes which match is picked below.
        ArrayList list = new ArrayList(lml.size());
        for (int l = 0, ll = lml.size(); l < ll; l++) {
            list.add(lml.get(l));
        }
        Collections.sort(list, new LinkModelComparator());
        for (int l = 0; l < list.size(); l++) {
            ResourceLinkModel rlm = (ResourceLinkModel) list.get(l);
            Label label = (Label) rlm.getResource();

            //语言使用相同的
            if (lang != null && !lang.equals(label.getLanguage())) {
                continue;
            }
            LinkInformation linkInfo = rlm.getLinkInformation();

            // The first sorted candidate whose destination locator role equals labelRole, compared
            // with XWandUtils.s_equals, is reused, so when several match only that one changes; if
            // none matches, a new label is added with the shared operationStatus.
            if (XWandUtils.s_equals(linkInfo.getDestLocator().getRole(), labelRole)) {
                return this.editOrReplaceLabel(elementDecl, label, linkInfo, text, lang, role, labelRole, labelArcrole);
            }
        }
        return this.addLabel(elementDecl, text, lang, role, labelRole, labelArcrole, this.operationStatus);
    }

    /**
     * 添加标签
     *
     * @param elementDecl  ElementDecl
     * @param text         String
     * @param lang         String
     * @param role         String
     * @param labelRole    String
     * @param labelArcrole String
     * @return Command
     */
    public Command addLabel(ElementDecl elementDecl, String text, String lang, String role,
                            String labelRole, String labelArcrole) {
        // Delegates with the manipulator's shared operationStatus.
        return this.addLabel(elementDecl, text, lang, role, labelRole, labelArcrole, this.operationStatus);
    }

    /**
     * 添加标签
     *
     * @param elementDecl  ElementDecl
     * @param text         String
     * @param lang         String
     * @param role         String
     * @param labelRole    String
     * @param labelArcrole String
     * @param operationStatus   OperationStatus
     * @return Command
     */
    public Command addLabel(ElementDecl elementDecl, String text, String lang, String role,
                            String labelRole, String labelArcrole, OperationStatus operationStatus) {

        //使用elementDecl所属的TaxonomySet
        TaxonomySet set = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
        set.getLabelLink();

        // The label is created in the element's own taxonomy set, not necessarily the one given to
        // setTaxonomySet, and gets its text and language before the operator links it.
        Label label = set.createLabel();
        label.setLabelElementsAsString(text);
        label.setLanguage(lang);

        // The arc is created with the standard XBRL concept-label arcrole and labelRole passed
        // along; the two null arguments go to the operator unchanged.
        return this.labelLinkOperator.addResource(role, elementDecl, label, null,
                "http://www.xbrl.org/2003/arcrole/concept-label", labelRole, null, operationStatus);
    }

    private Command editOrReplaceLabel(ElementDecl elementDecl, Label label, LinkInformation li,
                                       String text, String lang, String role, String labelRole, String labelArcrole) {

        elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink();
        // The test is made on the arc's link information: an editable arc keeps its label and only
        // the text changes; otherwise the label is replaced.
        if (this.editability.isEditable(li)) {
            return this.labelLinkOperator.editLabelText(role, elementDecl, label, text);
        } else {
            //不可编辑时，删除后重新添加
            DefaultSequenceCommand command = new DefaultSequenceCommand(this,
                    MessageCreator.createMessage("taxeditor.command.editLabelText"));
            command.addCommand(this.labelLinkOperator.removeResource(
                    role, elementDecl, label, this.operationStatus));
            // The re-added label uses a fresh OperationStatus(false, false) rather than the shared
            // one used for the removal.
            command.addCommand(this.addLabel(elementDecl, text, lang, role, labelRole,
                    labelArcrole, new OperationStatus(false, false)));
            return command;
        }
    }

    /**
     * 将列表中最后一个元素的呈现链接在兄弟节点间上移或下移
     *
     * @param names              ElementDecl[]
     * @param role               String
     * @param preferredLabel     String
     * @param up                 boolean
     * @return Command
     */
    public Command movePresentationLink(ElementDecl[] names, String role, String preferredLabel, boolean up) {

        /* 1.取最后个元素的最后个parent。是RelationLink
             2.再从RelationLink中查找LinkInformation
             3.移动。 */
        if (names.length < 2) {
            // A path of fewer than two entries names only a root, which has no siblings to move
            // among, so no command is built.
            return null;
        }
        // names[0] must anchor a root parent-child link in the given role; the second-to-last
        // entry is the parent and the last entry the element to move.
        RelationLink beginLink = this.findRootRelationLink(
                names[0], role, "http://www.xbrl.org/2003/arcrole/parent-child");
        if (beginLink == null) {
            return null;
        }
        RelationLink preRelationLink;
        if (names.length == 2) {
            preRelationLink = beginLink;
        } else {
            // For deeper paths the parent is looked up by its anchor beneath the root, not by
            // following each intermediate entry of names.
            preRelationLink = beginLink.getRelationLinkByAnchor(
                    names[names.length - 2], RelationLink.FILTER_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
            if (preRelationLink == null) {
                return null;
            }
        }

        // preferredLabel selects among several arcs to the same element; null takes the first
        // match.
        int index = this.indexOfChildModel(preRelationLink, names[names.length - 1], role,
                "http://www.xbrl.org/2003/arcrole/parent-child", preferredLabel);
        if (index < 0) {
            return null;
        }
        // Fetched with the same filter that indexOfChildModel uses, so index refers to the same
        // position in this list.
        LinkModelList childLinks = preRelationLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
        LinkModel link = childLinks.get(index);
        LinkInformation previous = null;
        LinkInformation next = null;
        if (up) {
            // At either end previous and next are both the element's own arc, so
            // computeOrderBetween returns its current order unchanged, e.g. (2 + 2) / 2 = 2.
            if (index == 0) {        //已经在最前了
                previous = link.getLinkInformation();
                next = link.getLinkInformation();
            } else {
                // Moving the second child up places it before the first: with orders 1, 2, 3 the
                // new order is 1 / 2 = 0.5.
                if (index == 1) {
                    previous = null;
                    next = childLinks.get(index - 1).getLinkInformation();
                } else {
                    // Otherwise the new order falls between the two children above: with orders 1,
                    // 2, 3, moving index 2 up gives (1 + 2) / 2 = 1.5.
                    previous = childLinks.get(index - 2).getLinkInformation();
                    next = childLinks.get(index - 1).getLinkInformation();
                }
            }
        } else {
            if (index == childLinks.size() - 1) {        //已经在最后了
                previous = link.getLinkInformation();
                next = link.getLinkInformation();
            } else {
                // Moving the second-to-last child down puts it after the last: orders 1, 2, 3 at
                // index 1 give 3 + 1 = 4.
                if (index == childLinks.size() - 2) {
                    previous = childLinks.get(index + 1).getLinkInformation();
                    next = null;
                } else {
                    // Otherwise it lands between the next two children: orders 1, 2, 3, 4 at index
                    // 1 give (3 + 4) / 2 = 3.5.
                    previous = childLinks.get(index + 1).getLinkInformation();
                    next = childLinks.get(index + 2).getLinkInformation();
                }
            }
        }

        double order = this.computeOrderBetween(previous, next);

        return this.buildMoveCommand(names, preRelationLink, link, order);
    }

    private Command buildMoveCommand(
            ElementDecl[] names, RelationLink preRelationLink,
            LinkModel lastModel, double order) {

        // The role is read from the extended link that owns the arc, and both the in-place edit
        // and the remove-and-add path work in that role.
        String sourceRole = lastModel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
        PresentationLinkModel model = new PresentationLinkModel(
                (PresentationLink) preRelationLink,
                (PresentationLink) lastModel.getLink(),
                sourceRole,
                lastModel.getLinkInformation().getArc().getArcrole(),
                lastModel.getLinkInformation());

        Command result;
        // An editable arc only has its order rewritten, through an ArcOrderEditCommand built on an
        // ArcModel of this arc.
        if (this.editability.isEditable(lastModel.getLinkInformation())) {
            //直接修改Order
            ArcModel arcModel = new ArcModel(
                    model,
                    lastModel.getLinkInformation(),
                    lastModel.getLinkInformation().getArc());

            return new ArcOrderEditCommand(this, arcModel, order);
        } else {
            String preferredLabel = ((PresentationArc) lastModel.getLinkInformation().getArc()).getPreferredLabel();
            // A non-editable arc is replaced: a new arc from the same parent to the same child
            // link is added with the new order and the old preferred label, both trailing flags
            // false.
            result = this.presentationLinkModel.addPresentationLink(sourceRole, sourceRole,
                    preRelationLink, (RelationLink) lastModel.getLink(), order, preferredLabel, false, false);

            DefaultSequenceCommand container = new DefaultSequenceCommand(this,
                    MessageCreator.createMessage("edittax.comMoveElement"));

            // The removal finds the arc again through the path in names and the owning role; if
            // that lookup fails, null is returned and the add command built above is dropped.
            Command removeResult = this.removePresentationLink(names, sourceRole, preferredLabel, false);
            if (removeResult == null) {
                return null;
            } else {
                // Removal goes first in the sequence, so the old arc is gone before the
                // replacement with the new order is added.
                container.addCommand(removeResult);
                container.addCommand(result);
                return container;
            }

        }
    }


    /**
     * 计算当前元素,和前后元素间的Order值
     *
     * @param previous LinkInformation
     * @param next     LinkInformation
     * @return double
     */
    private double computeOrderBetween(LinkInformation previous, LinkInformation next) {
        // The callers here never pass both as null; with previous null the result halves next's
        // order, e.g. next 1 gives 0.5.
        if (previous == null) {
            return next.getArc().getOrder() / 2.0;
        } else {
            if (next == null) {
                //placed at last
                return previous.getArc().getOrder() + 1.0;
            } else {
                //placed between currentValue and nextValue
                return (previous.getArc().getOrder() + next.getArc().getOrder()) / 2.0;
            }
        }
    }

    /**
     * 当去掉最末的元素时，ElementDecl[]的最后一个为要去掉的元素
     *
     * @param names             ElementDecl[]
     * @param role              String
     * @param preferredLabel    String
     * @param removeParent      boolean
     * @return Command
     */
    public Command removePresentationLink(ElementDecl[] names, String role, String preferredLabel, boolean removeParent) {

        /*  1.取最后个元素的最后个parent。是RelationLink
            2.再从RelationLink中查找LinkInformation
            3.删除 */

        if (names.length < 1) {
            // An empty path gives no command.
            return null;
        }
        // names[0] must anchor a root parent-child link in the given role; the last entry is the
        // element to remove.
        RelationLink beginLink = this.findRootRelationLink(
                names[0], role, "http://www.xbrl.org/2003/arcrole/parent-child");
        if (beginLink == null) {
            return null;
        }
        if (names.length == 1) {
            // A single-entry path names a root, so the root link and all its descendants are
            // removed.
            return this.presentationLinkModel.removeRootAndDescendantsRelationLink(role, beginLink, this.operationStatus, false);
        }

        RelationLink preRelationLink;
        if (names.length == 2) {
            preRelationLink = beginLink;
        } else {
            preRelationLink = beginLink.getRelationLinkByAnchor(
                    names[names.length - 2], RelationLink.FILTER_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
            if (preRelationLink == null) {
                return null;
            }
        }

        // The child is matched by anchor and, when preferredLabel is not null, also by the arc's
        // preferred label.
        LinkModel lastModel = this.findChildModel(preRelationLink, names[names.length - 1], role,
                "http://www.xbrl.org/2003/arcrole/parent-child", preferredLabel);
        // The one-element list is built before the null check but only passed on when lastModel is
        // not null.
        LinkModelListImpl lastModels = new LinkModelListImpl();
        lastModels.add(lastModel);
        if (lastModel != null) {
            if (removeParent) {
                // With removeParent the child's model goes in a one-element list to
                // removeAllRelationLinks; otherwise removeRelationLink receives the child link and
                // its arc information directly.
                return this.presentationLinkModel.removeAllRelationLinks(
                        role, preRelationLink, lastModels, this.operationStatus, false);
            } else {
                return this.presentationLinkModel.removeRelationLink(
                        role, preRelationLink, (RelationLink) lastModel.getLink(), lastModel.getLinkInformation(), this.operationStatus, false);
            }
        } else {
            return null;
        }
    }

    /**
     * 返回元素在子结点中的索引号
     *
     * @param parent referred to
     * @param name   ElementDecl
     * @param role   String
     * @return int
     */
    private int indexOfChildModel(RelationLink parent, ElementDecl name, String role, String arcrole, String preferredLabel) {
        // Uses FILTER_RESOLVING_AND_ORDERING, the same filter the callers use for their child
        // lists, so the returned position is valid in them.
        LinkModelList modelList = parent.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);

        for (int i = 0, l = modelList.size(); i < l; i++) {
            LinkModel model = modelList.get(i);
            // The first child anchored on name wins, unless preferredLabel is given, in which case
            // the arc's preferred label must equal it too; -1 means no such child.
            if (((RelationLink) model.getLink()).getAnchor().equals(name)) {
                PresentationArc arc = (PresentationArc) model.getLinkInformation().getArc();
                if (preferredLabel == null || preferredLabel.equals(arc.getPreferredLabel())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfChildModel, but returns the matching model itself, or null when none
     * matches.
     */
    private LinkModel findChildModel(RelationLink parent, ElementDecl name, String role, String arcrole, String preferredLabel) {

        LinkModelList modelList = parent.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);

        for (int i = 0, l = modelList.size(); i < l; i++) {
            LinkModel model = modelList.get(i);
            if (((RelationLink) model.getLink()).getAnchor().equals(name)) {
                PresentationArc arc = (PresentationArc) model.getLinkInformation().getArc();
                if (preferredLabel == null || preferredLabel.equals(arc.getPreferredLabel())) {
                    return model;
                }
            }
        }
        return null;
    }

    private RelationLink findRootRelationLink(ElementDecl name, String role, String arcrole) {

        // Searches the root links of the set given to setTaxonomySet for the role and arcrole and
        // returns the first whose anchor equals name, or null.
        LinkList linkList = this.taxonomySet.getRootPresentationLinks(role, arcrole);

        for (int i = 0, l = linkList.size(); i < l; i++) {
            RelationLink link = (RelationLink) linkList.get(i);
            if (link.getAnchor().equals(name)) {
                return link;
            }
        }
        return null;
    }

    /**
     * 将一个元素添加到指定元素之后(为兄弟节点)
     *
     * @param parent           ElementDecl[]
     * @param name             ElementDecl
     * @param role             String
     * @param preferredLabel   String
     * @return Command
     */
    public Command addPresentationLinkAsSibling(ElementDecl[] parent, ElementDecl name, String role, String preferredLabel) {
        // parent is the path to the existing sibling: parent[0] anchors a root, the second-to-last
        // entry is the common parent and the last is the element after which name goes; a root
        // alone has no siblings.
        if (parent.length < 2) {
            return null;
        }
        RelationLink beginLink = this.findRootRelationLink(
                parent[0], role, "http://www.xbrl.org/2003/arcrole/parent-child");
        if (beginLink == null) {
            return null;
        }
        RelationLink preRelationLink;
        if (parent.length == 2) {
            preRelationLink = beginLink;
        } else {
            preRelationLink = beginLink.getRelationLinkByAnchor(
                    parent[parent.length - 2], RelationLink.FILTER_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
            if (preRelationLink == null) {
                return null;
            }
        }

        // preferredLabel only picks which arc of the sibling to use; the new arc gets a null
        // preferred label.
        int index = this.indexOfChildModel(preRelationLink, parent[parent.length - 1], role,
                "http://www.xbrl.org/2003/arcrole/parent-child", preferredLabel);
        if (index < 0) {
            return null;
        }
        LinkModelList childLinks = preRelationLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
        LinkModel link = childLinks.get(index);
        LinkInformation previous = null;
        LinkInformation next = null;
        // The new order lies just after the sibling: a last sibling with order 3 gives 3 + 1 = 4,
        // and sibling 1 followed by 2 gives 1.5.
        if (index == childLinks.size() - 1) {   //已经在最后了
            previous = link.getLinkInformation();
            next = null;
        } else {
            previous = link.getLinkInformation();
            next = childLinks.get(index + 1).getLinkInformation();
        }

        double order = this.computeOrderBetween(previous, next);

        // The command stores only the position; the new presentation link for name is created when
        // it executes.
        return new AddPresentationLinkCommand(this, role, preRelationLink, name, order, null);
    }

    /**
     * 将一个元素添加到children的末尾
     *
     * @param parent           ElementDecl[]
     * @param name             ElementDecl
     * @param role             String
     * @param preferredLabel   String
     * @return Command
     */
    public Command addPresentationLinkAsChild(ElementDecl[] parent, ElementDecl name, String role, String preferredLabel) {
        // Here the last path entry is the parent itself, so a one-entry path adds directly under
        // the root.
        if (parent.length < 1) {
            return null;
        }
        RelationLink beginLink = this.findRootRelationLink(
                parent[0], role, "http://www.xbrl.org/2003/arcrole/parent-child");
        if (beginLink == null) {
            return null;
        }
        RelationLink preRelationLink;
        if (parent.length == 1) {
            preRelationLink = beginLink;
        } else {
            // Deeper parents are looked up by anchor beneath the root, using the last entry rather
            // than the second-to-last as in the sibling case.
            preRelationLink = beginLink.getRelationLinkByAnchor(
                    parent[parent.length - 1], RelationLink.FILTER_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
            if (preRelationLink == null) {
                return null;
            }
        }

        LinkModelList childModels = preRelationLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, role, "http://www.xbrl.org/2003/arcrole/parent-child");
        double order;
        // The new child goes after the current last one: a last order of 3.5 gives 4.5, and an
        // empty child list starts at 1.0.
        if (childModels.size() > 0) {
            order = childModels.get(childModels.size() - 1).getLinkInformation().getArc().getOrder() + 1.0;
        } else {
            order = 1.0;
        }
        return new AddPresentationLinkCommand(this, role, preRelationLink, name, order, null);
    }

    /**
     * Defers building its sub-command until execution, then runs it as a one-step sequence.
     */
    private class AddPresentationLinkCommand extends DefaultSequenceCommand {

        private String role;                    //where this link is persisted

        private String preferredLabel;
        private double order;
        private RelationLink link;
        private ElementDecl decl;
        /**
         * The enclosing instance, used to reach its private taxonomy set and presentation model
         * through the static accessors.
         */
        private final TaxonomyManipulator owner = TaxonomyManipulator.this;

        public AddPresentationLinkCommand(Object target, String role,
                                          RelationLink link, ElementDecl decl, double order, String preferredLabel) {
            super(target, "Add Presentation Link");
            this.role = role;
            this.link = link;
            this.order = order;
            this.preferredLabel = preferredLabel;
            this.decl = decl;
        }

        public void execute() throws CommandExecutionException {
            // Clearing first drops sub-commands from an earlier execution, so executing again does
            // not accumulate them.
            this.clear();


            // The taxonomy set is read at execution time, so it is the one set on the owner then,
            // not when the command was built.
            TaxonomySet set = TaxonomyManipulator.getTaxonomySet(this.owner);

            // A fresh PresentationLink anchored on decl becomes the child; both trailing flags are
            // true here, unlike in the move path.
            PresentationLink middleLink = set.createPresentationLink(this.decl);
            this.addCommand(TaxonomyManipulator.getPresentationLinkModel(this.owner).addPresentationLink(
                    this.role, this.role, this.link, middleLink, this.order, this.preferredLabel, true, true));
            super.execute();

        }
    }

    /**
     * Static package-level accessors that give the inner command access to the owner's private
     * fields.
     */
    static TaxonomySet getTaxonomySet(TaxonomyManipulator ins) {
        return ins.taxonomySet;
    }

    static ExtendedPresentationLinkModel getPresentationLinkModel(TaxonomyManipulator ins) {
        return ins.presentationLinkModel;
    }

    public TaxonomyEditability getTaxonomyEditability() {
        return this.editability;
    }

    /**
     * Reads and writes only the label operator's setting; the presentation model is not touched.
     */
    public boolean isDivLbByLang() {
        return this.labelLinkOperator.isDivLbByLang();
    }

    public void setDivLbByLang(boolean yes) {
        this.labelLinkOperator.setDivLbByLang(yes);
    }

    /**
     * The getter reports the label operator's value, while setReuseArc updates both operators so
     * they stay in step.
     */
    public boolean isReuseArc() {
        return this.labelLinkOperator.isReuseArc();
    }

    public void setReuseArc(boolean yes) {
        this.labelLinkOperator.setReuseArc(yes);
        this.presentationLinkModel.setReuseArc(yes);
    }

    /**
     * Returned from the label operator; setDefaultValueResolver replaces it on both operators.
     */
    public DefaultValueResolver getDefaultValueResolver() {
        return this.labelLinkOperator.getDefaultValueResolver();
    }

    public void setDefaultValueResolver(DefaultValueResolver resolver) {
        this.labelLinkOperator.setDefaultValueResolver(resolver);
        this.presentationLinkModel.setDefaultValueResolver(resolver);
    }
}
