/*
 * Provides an undoable command that adds a relation link to a taxonomy by registering an isolated
 * link information under its owner XLink declaration. execute refuses a link whose anchor already
 * has a relation link for the operator's linkbase type. It creates the link information only once,
 * optionally copying locator state from a template, and adds it to its owner if the owner does not
 * already contain it. For a ResourceAnchor without a registered definition locator, execute also
 * points the anchor at the new locator. undo removes the link information and puts back the
 * replaced definition locator. Listeners get RELATION_LINK_ADDED or RELATION_LINK_REMOVED on a
 * model built from the target URI and the link.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public class AddIsolatedLinkCommand
    extends CommandBase {

    // リレーションリンク変更モデル
    private RelationLinkModificationModel modificationModel;
   
    // 追加先ソースURI
    private String uri;
   
    // 追加対象リレーションリンク
    private RelationLink relationLink;
    
    /**
     * This stays null unless the operator is a UserRelationLinkOperator.
     */
    private UserLinkNameResolveFunction userLinkNameResolver;

    private RelationLink parentRelationLink;
    // ロケータ状態の複製元リンク情報
    private IsolatedLinkInformation templateLinkInformation;    
    // 作成したリンク情報
    private IsolatedLinkInformation createdLinkInformation;
    
    private RelationLinkOperatorImpl operator;
    /**
     * This stays null unless execute replaced a resource anchor's definition locator; undo
     * restores the locator only when it is non-null.
     */
    private Locator previousDefinitionLocator;

    public AddIsolatedLinkCommand(RelationLinkOperatorImpl operator,
                                  String uri,
                                  RelationLink relationLink,
                                  IsolatedLinkInformation templateLinkInformation,
                                  RelationLink parentRelationLink) {
        // The command's source is taken from the operator.
        super(operator.getSource());
        this.operator = operator;
        this.uri = uri;
        this.relationLink = relationLink;
        this.userLinkNameResolver = (operator instanceof UserRelationLinkOperator) ?
                    ((UserRelationLinkOperator) operator).getUserLinkNameResolver(): null;
        this.templateLinkInformation = templateLinkInformation;
        this.parentRelationLink = parentRelationLink;
        // The model carries only the URI and the relation link; its other three arguments are
        // null.
        this.modificationModel = new RelationLinkModificationModel(
                                        null, null, uri, null, relationLink);
    }
    
    /**
     * {@inheritDoc}<br>
     * リレーションリンク追加を実行します。<br>
     * 重複するリレーションリンクが登録されている場合は
     * 例外がスローされます。
     *
     * @throws CommandExecutionException 追加に失敗した場合
     */
    public void execute()
        throws CommandExecutionException {

        TaxonomySet taxonomySet = operator.getTaxonomySet();
        Anchor anchor = relationLink.getAnchor();
        // The duplicate check runs only when the link has an anchor, and it runs on every execute,
        // including a redo.
        if (anchor != null && taxonomySet.getRelationLinkByAnchor(operator.getLinkbaseType(), anchor) != null) {
            throw new CommandExecutionException(this,
                MessageCreator.createMessage(
                    "taxeditor.msg.relationLinkAlreadyExists",
                    new Object[] { LinkbaseUtils.getAnchorName(anchor) }));
        }
        // The link information is created only on the first execute, after the URI check. A redo
        // reuses the same object, so undo and redo act on one instance.
        if (createdLinkInformation == null) {
            CommandUtils.checkURI(this, uri);
            createdLinkInformation = operator.createIsolatedLinkInformation(uri, relationLink, null);
            if (templateLinkInformation != null) {
                // The template's locator role, titles and user attributes are copied onto the new
                // locator.
                copyLocatorState(templateLinkInformation, createdLinkInformation);
            }
        }
        XLinkDecl ownerXLinkDecl = createdLinkInformation.getOwnerXLinkDecl();
        // The containment check stops a repeated execute from registering the same link
        // information twice in its owner.
        if (!ownerXLinkDecl.getIsolatedLinkInformationList().
                contains(createdLinkInformation)) {
            ownerXLinkDecl.addIsolatedLinkInformation(createdLinkInformation);
        }
        if (relationLink.getAnchor() instanceof ResourceAnchor) {
            ResourceAnchor ra = (ResourceAnchor)relationLink.getAnchor();
            // The anchor is repointed only when it has no registered definition locator, and the
            // old locator is saved first so that undo can restore it.
            if (!ra.isDefinitionLocatorRegistered()) {
                previousDefinitionLocator = ra.getDefinitionLocator();
                ra.setDefinitionLocator(createdLinkInformation.getLocator());
                // The new locator's name is updated from the relation link's anchor.
                LinkbaseUtils.updateUserLocatorName(
                        createdLinkInformation.getLocator(), relationLink.getAnchor());
            }
        }
    }

    /**
     * undo expects execute to have run, because createdLinkInformation is set only there.
     */
    public void undo() {
        createdLinkInformation.getOwnerXLinkDecl().removeIsolatedLinkInformation(
                                                        createdLinkInformation);
        if (previousDefinitionLocator != null) {
            ((ResourceAnchor)relationLink.getAnchor()).setDefinitionLocator(previousDefinitionLocator);
        }
    }
    
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addRelLink"); 
    }

    public ModelEventType getExecuteEventType() {
        return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }

    public Model getModel() {
        return modificationModel;
    }

    public ModelEventType getUndoEventType() {
        return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }
    
    /**
     * ロケータの状態を複製します。
     * @param src 複製元リンク情報
     * @param dst 複製先リンク情報
     */
    private void copyLocatorState(IsolatedLinkInformation src, IsolatedLinkInformation dst) {
        Locator srcLocator = src.getLocator();
        Locator dstLocator = dst.getLocator();
        // Role をコピーします。
        if (dstLocator.getLocatorType() == srcLocator.getLocatorType()) {
            // The role is copied only when both locators have the same locator type.
            dstLocator.setRole(srcLocator.getRole());
        }
        // タイトルリストをコピーします。
        dstLocator.setTitle(srcLocator.getTitle());
        // The titles are appended to whatever titles the destination locator already holds; they
        // do not replace them.
        TitleList srcTitleList = srcLocator.getTitles();
        for (int i = 0, n = srcTitleList.size(); i < n; i++) {
            dstLocator.addTitle(srcTitleList.get(i));
        }
        // ユーザ属性リストをコピーします。（双方がユーザロケータの場合）
        if ((dstLocator.getLocatorType() == 0) &&
            (srcLocator.getLocatorType() == 0)) {
            // Both locator types equal 0, which is the case in which both locators are cast to
            // UserLocator.
            UserAttrList dstAttrList = ((UserLocator) dstLocator).getUserAttrs();
            UserAttrList srcAttrList = ((UserLocator) srcLocator).getUserAttrs();
            for (int i = 0, n = srcAttrList.getLength(); i < n; i++) {
                // Each source attribute is set on the destination by namespace URI and local name.
                dstAttrList.setAttribute(srcAttrList.getNamespaceURI(i),
                                         srcAttrList.getLocalName(i),
                                         srcAttrList.getValue(i));
            }
        }
    }
}
