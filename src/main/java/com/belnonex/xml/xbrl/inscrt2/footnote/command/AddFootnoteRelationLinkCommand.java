/*
 * Adds a parent-to-child footnote relationship to an instance as an undoable command. execute
 * first swaps the child for the instance's own relation link for the same anchor, then builds link
 * information once (copying a template arc, raising priority above any existing base arc and
 * choosing an order), inserts the child under the parent, and takes the child off the root list
 * when the parent reaches another root. It then registers the link information with its
 * declaration and the parent, and fills in missing definition locators, the arc name and element
 * ids. Flags recorded during execute let undo reverse only what that run changed.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.footnote.FootnoteRelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.CommandBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * 脚注に対する {@link RelationLink} を追加する command です。
 */
public class AddFootnoteRelationLinkCommand extends CommandBase {

    /**
     * Created on the first execute and kept afterwards, so a redo registers the same object again
     * with the same order and priority instead of building a new one.
     */
    private LinkInformation linkInformation;

    private RelationLinkModificationModel modificationModel;

    private String linkbaseUri;

    private RelationLink parentLink;

    private RelationLink childLink;
    
    private LinkInformation templateLinkInformation;

    /**
     * Sibling before which the child is placed; null places the child after every existing
     * sibling.
     */
    private RelationLink precedingLink;

    /**
     * Set when execute added the child to the parent's children, so undo removes the child only in
     * that case.
     */
    private boolean childInserted;

    /**
     * Root that followed the child in the root list, used by undo to put the child back at its old
     * position; null when the child was the last root.
     */
    private RelationLink nextRootLink;

    private boolean rootRemoved;

    private FootnoteRelationLinkOperatorImpl operator;

    /**
     * Definition locator the parent anchor had before execute replaced it, even if null; undo
     * restores it only when parentLocatorSet is true.
     */
    private Locator previousParentLocator;

    private Locator previousChildLocator;

    private boolean parentLocatorSet;

    private boolean childLocatorSet;

    private UserLinkNameResolveFunction userLinkNameResolver;

    private QName arcName;

    /**
     * Stops resolveArcName from running again on redo; the name it set stays on the kept link
     * information arc.
     */
    private boolean arcNameResolved;
    
    /**
     * True when execute gave an anchor a generated id, so undo can set that id back to null.
     */
    private boolean parentIdAssigned;

    private boolean childIdAssigned;

    /**
     * {@link FootnoteRelationLinkOperatorImpl}、<code>parentLink</code>、<code>childLink</code>
     * を指定して、プロパティが設定された以下のコンストラクタを構築します。
     *
     * @param operator {@link FootnoteRelationLinkOperatorImpl}
     * @param linkbaseUri linkbase uri
     * @param parentLink 親 {@link RelationLink}
     * @param childLink 子 {@link RelationLink}
     * @param templateLinkInformation {@link LinkInformation}
     */
    public AddFootnoteRelationLinkCommand(FootnoteRelationLinkOperatorImpl operator,
            String linkbaseUri, RelationLink parentLink, RelationLink childLink,
            LinkInformation templateLinkInformation, RelationLink precedingLink) {

        super(operator.getSource());

        this.operator = operator;
        this.linkbaseUri = linkbaseUri;
        this.parentLink = parentLink;
        this.childLink = childLink;
        // The resolver exists only when the operator also implements UserRelationLinkOperator;
        // otherwise resolveArcName can take a name only from the template arc.
        this.userLinkNameResolver = operator instanceof UserRelationLinkOperator ?
                ((UserRelationLinkOperator) operator).getUserLinkNameResolver() : null;
        this.templateLinkInformation = templateLinkInformation;
        this.precedingLink = precedingLink;

        // Model handed to listeners for both the added and removed events, carrying the linkbase
        // URI, parent and child given here.
        this.modificationModel = new RelationLinkModificationModel(null, null,
                linkbaseUri, parentLink, childLink);
    }

    public void execute() throws CommandExecutionException {

        Instance instance = this.operator.getInstance();
        // anchor から instance 上の RelationLink を解決する
        Anchor anchor = this.childLink.getAnchor();
        if (anchor != null) {
            // If the instance already holds a different RelationLink object for the child's
            // anchor, that object is used, so the parent and root lists point at the instance's
            // own link rather than the caller's copy.
            RelationLink resolvedChild = instance.getRelationLinkByAnchor(
                    operator.getLinkbaseType(), anchor);
            if (resolvedChild != null && resolvedChild != this.childLink) {
                this.childLink = resolvedChild;
            }
        }
        // Flags are reset on every run so that undo reverses only this run's changes.
        this.childInserted = false;
        this.rootRemoved = false;
        this.parentLocatorSet = false;
        this.childLocatorSet = false;

        // Link Informationを作成する
        if (this.linkInformation == null) {
            // The URI is checked before it is used to build link information, so a bad URI fails
            // the command before anything is changed.
            CommandUtils.checkURI(this, linkbaseUri);
            this.linkInformation = operator.createLinkInformation(
                    this.linkbaseUri, this.parentLink, this.childLink, instance);

            if (this.templateLinkInformation != null) {
                copyLinkInformation(this.templateLinkInformation, this.linkInformation);
            }

            // An existing resolved arc between the same pair in this linkbase raises the new arc's
            // priority by one, for example base priority 0 gives 1, so the new arc outranks it
            // under XBRL's relationship override rules.
            LinkInformation baseLinkInfo = this.parentLink.getResolvedLinkInformation(
                this.childLink, linkbaseUri, null);

            if (baseLinkInfo != null) {
                // base link information があるので、priority を1加算する
                this.linkInformation.getArc().setPriority(baseLinkInfo.getArc().getPriority() + 1);
            }
            
            // Order comes from the preceding sibling when one is given; otherwise it follows the
            // current maximum, for example siblings at 1.0, 2.0 and 3.0 give 4.0.
            double order;
            if (this.precedingLink != null) {
                // 指定された位置にorder指定する
                order = getOrderBefore(linkbaseUri, parentLink, precedingLink);
            } else {
                order = getMaxOrder(linkbaseUri, parentLink) + 1;
            }
            this.linkInformation.getArc().setOrder(order);
        }

        // When the child is already under the parent, only another arc is added and the tree and
        // root list stay unchanged.
        if (!this.parentLink.getChildren().contains(this.childLink)) {
            // 親に子を追加する
            this.parentLink.insertChild(this.childLink, this.precedingLink);
            this.childInserted = true;

            // 子が root で、親に子以外の root 祖先が存在する場合は root リストから削除
            LinkList roots = instance.getRootRelationLinks(operator.getLinkbaseType());
            // The child is excluded so that a cycle from the parent back up to the child does not
            // count as reaching a root.
            Set exced = new HashSet();
            exced.add(this.childLink);
            // The child stops being a root only when the parent reaches some other root; if the
            // only root above the parent is the child itself, the child stays a root so the cycle
            // stays reachable.
            if (roots.contains(this.childLink) && hasRootAncestorExcluding(this.parentLink, exced)) {
                int childRootIndex = XWandUtils.indexOf(roots, this.childLink);
                this.nextRootLink = childRootIndex + 1 < roots.size() ? (RelationLink) roots.get(childRootIndex + 1) : null;
                instance.removeRootRelationLink(operator.getLinkbaseType(), this.childLink);
                this.rootRemoved = true;
            }
        }

        // Declarationにlink informationを登録する
        XLinkDecl declaration = this.linkInformation.getArc().getOwnerXLinkDecl();
        // The containment check keeps a redo from registering the same link information twice with
        // the declaration.
        if (!declaration.getLinkInformationList().contains(this.linkInformation)) {
            declaration.addLinkInformation(this.linkInformation);
        }

        // RelationLinkにlink information を登録する
        this.parentLink.addLinkInformation(this.childLink, this.linkInformation);

        // 定義 Locator を設定する
        // 親
        if (this.parentLink.getAnchor() instanceof ResourceAnchor) {
            // A definition locator is set only when the anchor has none registered; the old value
            // is saved first for undo, and the locator name is then updated from the anchor.
            ResourceAnchor parentAnchor = (ResourceAnchor) this.parentLink.getAnchor();
            if (!parentAnchor.isDefinitionLocatorRegistered()) {
                this.previousParentLocator = parentAnchor.getDefinitionLocator();
                this.parentLocatorSet = true;
                parentAnchor.setDefinitionLocator(this.linkInformation.getSrcLocator());
                LinkbaseUtils.updateUserLocatorName(this.linkInformation.getSrcLocator(),
                        this.parentLink.getAnchor());
            }
        }
        // 子
        if (this.childLink.getAnchor() instanceof ResourceAnchor) {
            ResourceAnchor childAnchor = (ResourceAnchor) this.childLink.getAnchor();
            if (! childAnchor.isDefinitionLocatorRegistered()) {
                this.previousChildLocator = childAnchor.getDefinitionLocator();
                this.childLocatorSet = true;
                childAnchor.setDefinitionLocator(this.linkInformation.getDestLocator());
                LinkbaseUtils.updateUserLocatorName(this.linkInformation.getDestLocator(),
                        this.childLink.getAnchor());
            }
        }

        // linkbase type が 0 の場合は、arc の qualified nameを解決する
        if (this.operator.getLinkbaseType() == 0
            && !this.arcNameResolved) {
            resolveArcName();
            this.arcNameResolved = true;
        }
        
        // Ids are generated only for UserElement anchors that have none, and the flags record
        // which ones so undo clears only those.
        this.childIdAssigned = false;
        this.parentIdAssigned = false;
        if (this.childLink.getAnchor() instanceof UserElement) {
            UserElement userAnchor = (UserElement) this.childLink.getAnchor();
            if (userAnchor.getId() == null) {
                this.childIdAssigned = true;
                userAnchor.setId(generateId(userAnchor));
            }
        }
        if (this.parentLink.getAnchor() instanceof UserElement) {
            UserElement userAnchor = (UserElement) this.parentLink.getAnchor();
            if (userAnchor.getId() == null) {
                this.parentIdAssigned = true;
                userAnchor.setId(generateId(userAnchor));
            }
        }
    }

    /**
     * Builds "id_" plus the element's hash code and, while that id is taken in the owner instance,
     * appends a growing suffix to the accumulated string, for example id_7 then id_7_2 then
     * id_7_2_3.
     */
    private String generateId(UserElement e) {

        int i = 1;
        String newId = "id_" + e.hashCode();

        while (e.getOwnerInstance().isIdUsed(newId)) {
            newId = newId + "_" + (++i);
        }

        return newId;
    }

    /**
     * Tries the user link name resolver first, then the template's UserArc namespace and local
     * name; if neither gives a name, the arc keeps its current name, and a name is applied only
     * when the new arc is a UserArc.
     */
    private void resolveArcName() {

        if (this.userLinkNameResolver != null) {
            this.arcName = this.userLinkNameResolver.resolveArcName(
                    this.operator.getLinkbaseType(), this.linkbaseUri,
                    this.parentLink.getAnchor(), this.childLink.getAnchor());
        }

        // template arc の namespace を使用する
        if (this.arcName == null && this.templateLinkInformation != null) {
            if (this.templateLinkInformation.getArc() instanceof UserArc) {
                UserArc arc = (UserArc) this.templateLinkInformation.getArc();
                this.arcName = new QName(arc.getNamespaceURI(), arc.getLocalName());
            }
        }

        if (this.arcName != null) {
            if (this.linkInformation.getArc() instanceof UserArc) {
                ((UserArc) this.linkInformation.getArc()).setName(
                        this.arcName.getNamespaceURI(), this.arcName.getLocalName());
            }
        }
    }

    /**
     * Undoes execute in reverse: it detaches the link information from the parent and the
     * declaration before removing the child, so the arc never refers to a child that has been
     * removed.
     */
    public void undo() {

        // 親からlinkInformationを削除する
        this.parentLink.removeLinkInformation(this.childLink, this.linkInformation);
        //Declarationからlink informationを削除する
        this.linkInformation.getArc().getOwnerXLinkDecl().removeLinkInformation(this.linkInformation);

        if (this.childInserted) {
            // 親から子供を削除する
            this.parentLink.removeChild(this.childLink);

            Instance instance = this.operator.getInstance();
            // 子が root となった場合にroot に戻す
            if (this.rootRemoved && this.childLink.getParents().size() == 0) {
                instance.insertRootRelationLink(this.operator.getLinkbaseType(),
                        this.childLink, this.nextRootLink);
            }
        }

        // 以前の定義 Locator を戻す
        if (this.parentLocatorSet) {
            ((ResourceAnchor)this.parentLink.getAnchor()).setDefinitionLocator(this.previousParentLocator);
        }
        // The previous locator is put back whenever execute replaced it, even when it was null.
        if (this.childLocatorSet) {
            ((ResourceAnchor)this.childLink.getAnchor()).setDefinitionLocator(this.previousChildLocator);
        }
        // Only ids generated by execute are cleared; ids the anchors already had are left alone.
        if (this.childIdAssigned) {
            ((UserElement) this.childLink.getAnchor()).setId(null);
        }
        if (this.parentIdAssigned) {
            ((UserElement) this.parentLink.getAnchor()).setId(null);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addRelLink");
    }

    public ModelEventType getExecuteEventType() {
        return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }

    public Model getModel() {
        return this.modificationModel;
    }

    public ModelEventType getUndoEventType() {
        return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }

    /**
     * 新しい linkInformation に古い LinkInformation の属性をコピーします.
     */
    private void copyLinkInformation(LinkInformation src, LinkInformation dest) {

        // Locator role is copied only between locators of the same type, and titles are appended
        // to whatever the new locator already holds.
        Locator srcLocator = src.getDestLocator();
        Locator destLocator = dest.getDestLocator();
        if (destLocator.getLocatorType() == srcLocator.getLocatorType()) {
            destLocator.setRole(srcLocator.getRole());
        }
        destLocator.setTitle(srcLocator.getTitle());
        TitleList titles = srcLocator.getTitles();
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            destLocator.addTitle(titles.get(i));
        }
        // User attributes are copied only when both locators are of type 0, which is the only case
        // where both are cast to UserLocator.
        if (destLocator.getLocatorType() == 0
            && srcLocator.getLocatorType() == 0) {
            // copy user attributes
            UserAttrList dstAttrs = ((UserLocator) destLocator).getUserAttrs();
            UserAttrList srcAttrs = ((UserLocator) srcLocator).getUserAttrs();
            int len = srcAttrs.getLength();
            for (int i = 0; i < len; i++) {
                dstAttrs.setAttribute(srcAttrs.getNamespaceURI(i),
                    srcAttrs.getLocalName(i), srcAttrs.getValue(i));
            }
        }

        // Actuate, show and use are always copied; arcrole only when the arc types match; priority
        // is left as execute sets it.
        Arc srcArc = src.getArc();
        Arc destArc = dest.getArc();

        destArc.setActuate(srcArc.getActuate());
        if (destArc.getArcType() == srcArc.getArcType()) {
            destArc.setArcrole(srcArc.getArcrole());
        } else if (destArc.getArcrole() == null) {
        }
        destArc.setShow(srcArc.getShow());
        destArc.setUse(srcArc.getUse());
        // priority属性は無視する

        if (destArc.getArcType() == 1 &&
            srcArc.getArcType() == 1) {
            ((PresentationArc) destArc).setPreferredLabel(((PresentationArc) srcArc).getPreferredLabel());
        } else if (destArc.getArcType() == 2 &&
                   srcArc.getArcType() == 2) {
            ((CalculationArc) destArc).setWeight(((CalculationArc) srcArc).getWeight());
        }

        // copy user attributes
        UserAttrList dstAttrs = destArc.getUserAttrs();
        UserAttrList srcAttrs = srcArc.getUserAttrs();
        int len = srcAttrs.getLength();
        for (int i = 0; i < len; i++) {
            dstAttrs.setAttribute(srcAttrs.getNamespaceURI(i),
                srcAttrs.getLocalName(i), srcAttrs.getValue(i));
        }
    }

    /**
     * Answers whether any ancestor of the given link, or the link itself, is a root not in the
     * exclusion set.
     */
    private boolean hasRootAncestorExcluding(RelationLink relationLink,
            Set exclusions) {

        Stack visits = new Stack();
        return searchRootAncestor(relationLink, exclusions, visits);
    }

    /**
     * Walks up through parents depth first; the stack holds only the current path, so a cycle ends
     * when a link repeats on that path, and popping in finally lets other branches visit shared
     * ancestors again.
     */
    private boolean searchRootAncestor(RelationLink relationLink,
            Set exclusion, Stack visits) {

        if (visits.contains(relationLink)) {
            // avoid looking at same relation
            return false;
        }
        visits.push(relationLink);
        try {

            // Roots come from the operator's taxonomy set rather than the instance list used in
            // execute, and they are fetched again on every recursive call.
            LinkList rootLinks = XWandUtils.getRootRelationLinks(
                    this.operator.getTaxonomySet(), this.operator.getLinkbaseType());
            if (rootLinks.contains(relationLink) && !exclusion.contains(relationLink)) {
                return true;
            }

            // search parents
            LinkList parents = relationLink.getParents();
            int n = parents.size();
            for (int i = 0; i < n; i++) {
                boolean rootAncestor = searchRootAncestor((RelationLink) parents.get(i),
                        exclusion, visits);
                if (rootAncestor) {
                    return true;
                }
            }

            return false;

        } finally {
            visits.pop();
        }
    }

    /**
     * Starts at 0, so with no children the first child gets order 1.0, and negative orders never
     * lower the result.
     */
    private double getMaxOrder(String linkbaseUri, RelationLink parentLink) {
        
        LinkModelList children = parentLink.getChildModels(
            RelationLink.FILTER_DO_NOTHING, linkbaseUri, null);

        double order = 0;
        for (int i = 0; i < children.size(); i++) {
            RelationLinkModel child = (RelationLinkModel) children.get(i);
            order = Math.max(order, child.getLinkInformation().getArc().getOrder());
        }
        return order;
    }
    
    /**
     * Returns the midpoint between the preceding sibling's order and the sibling before it, for
     * example orders 1.0 and 2.0 with the second as preceding give 1.5, and a first sibling at 1.0
     * gives 0.5.
     */
    private double getOrderBefore(String linkbaseUri, RelationLink parentLink,
            RelationLink childLink) {

        LinkModelList children = parentLink.getChildModels(
                RelationLink.FILTER_ORDERING, linkbaseUri, null);

        double prevOrder = 0.0;
        for (int i = 0; i < children.size(); i++) {
            RelationLinkModel childModel = (RelationLinkModel) children.get(i);
            LinkInformation li = childModel.getLinkInformation();
            Arc arc = li.getArc();
            if (childModel.getChildRelationLink() == childLink) {
                return (prevOrder + arc.getOrder()) / 2.0;
            }
            prevOrder = arc.getOrder();
        }

        // 先行リンクが見つからない場合は最後の位置にする
        return getMaxOrder(linkbaseUri, parentLink) + 1;
    }
}
