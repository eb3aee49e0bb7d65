/*
 * Wraps the parent relation-link operator so that each add or move of a link first asks an
 * optional ChildUserLinkResolveFunction whether the target anchor may sit under the source anchor
 * for the given role; a refused request returns null instead of a Command. Overloads that take a
 * UserResource build a DefaultSequenceCommand that first binds the resource to a freshly created
 * RelationLink through the inner BindResourceAnchorCommand and then calls the matching
 * RelationLink overload, which checks again before delegating to the superclass. The inner command
 * finds or creates the linkbase, XLink declaration and role type it needs, records what it
 * created, and its undo removes what it recorded.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * ユーザーリンクの内容を操作するクラス
 */
public class UserRelationLinkOperatorImpl extends RelationLinkOperatorImpl
        implements UserRelationLinkOperator {

    /** 配下ユーザーリンク配置可否判定クラス */
    private ChildUserLinkResolveFunction childUserLinkResolver;

    /**
     * コンストラクタ
     *
     * @param source
     *            ソース
     * @param type
     *            リンクタイプ
     */
    public UserRelationLinkOperatorImpl(Object source, short type) {
        super(source, type);
    }

    public ChildUserLinkResolveFunction getChildUserLinkResolver() {
        return childUserLinkResolver;
    }

    /**
     * When no resolver is set, checkLinkAccepted lets every add and move through, so all overloads
     * behave like the superclass apart from the resource binding.
     */
    public void setChildUserLinkResolver(ChildUserLinkResolveFunction childUserLinkResolver) {
        this.childUserLinkResolver = childUserLinkResolver;
    }

    /**
     * The resource is checked as the target with a null source anchor, using the ElementDecl found
     * from its namespace and local name; if that lookup gives null, the check passes because
     * checkLinkAccepted only asks the resolver for a non-null target.
     */
    public synchronized Command addRootRelationLink(String role, UserResource resource, RelationLink addParentLink, RelationLink selectedLink) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, null, this.taxonomySet.getElementDecl(resource.getNamespaceURI(), resource.getLocalName()))) {
            return null;
        }

        DefaultSequenceCommand result = new DefaultSequenceCommand(
                getSource(), MessageCreator
                        .createMessage("taxeditor.command.addRootRelLink")); //$NON-NLS-1$
        // Abort-on-error keeps a failure in the bind step from letting the later add step run on a
        // link whose anchor was never bound.
        result.setAbortWhenErrorOccurred(true);

        // The new link gets its anchor only when the bind command executes, so it has no resource
        // anchor at the time the commands are built.
        RelationLink addLink = taxonomySet.createRelationLink(getLinkbaseType());
        Command command;

        // リソースをバインドするコマンドを追加する
        command = createResourceBindCommand(role, addLink, resource, new OperationStatus(
                true, true));
        if (command != null) {
            result.addCommand(command);
        }

        // リンクを追加するコマンドを追加する
        command = addRootRelationLink(role, addLink, addParentLink, selectedLink);
        if (command != null) {
            result.addCommand(command);
        }
        return result;
    }
    /**
     * Same two-step sequence as the root case, but the check uses the parent's anchor as the
     * source, and the caller's status is passed to both the bind step and the add step.
     */
    public synchronized Command addRelationLink(String role, RelationLink addParentLink,
            UserResource resource, RelationLink selectedLink, OperationStatus status) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, addParentLink.getAnchor(), this.taxonomySet.getElementDecl(resource.getNamespaceURI(), resource.getLocalName()))) {
            return null;
        }

        DefaultSequenceCommand result = new DefaultSequenceCommand(
                getSource(), MessageCreator
                        .createMessage("taxeditor.command.addRelLink")); //$NON-NLS-1$
        result.setAbortWhenErrorOccurred(true);

        RelationLink addLink = taxonomySet.createRelationLink(getLinkbaseType());
        Command command;

        // リソースをバインドするコマンドを追加する
        command = createResourceBindCommand(role, addLink, resource, status);
        if (command != null) {
            result.addCommand(command);
        }

        // リンクを追加するコマンドを追加する
        command = addRelationLink(role, addParentLink, addLink, null, selectedLink, status);
        if (command != null) {
            result.addCommand(command);
        }
        return result;
    }

    /**
     * The element declaration itself is checked as the target anchor under the parent's anchor
     * before the superclass builds the command.
     */
    public synchronized Command addRelationLink(String role, RelationLink addParentLink,
            ElementDecl toElement, RelationLink selectedLink, OperationStatus status) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, addParentLink.getAnchor(), toElement)) {
            return null;
        }
        return super.addRelationLink(role, addParentLink, toElement, selectedLink, status);
    }

    /**
     * Not synchronized; the resource overload reaches it while already holding the lock, and it
     * repeats the check on the new link's current anchor.
     */
    public Command addRelationLink(String role, RelationLink addParentLink, RelationLink addLink,
            LinkInformation unmergedLinkInformation, RelationLink selectedLink,
            OperationStatus status) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, addParentLink.getAnchor(), addLink.getAnchor())) {
            return null;
        }
        return super.addRelationLink(role, addParentLink, addLink, unmergedLinkInformation, selectedLink, status);
    }
    /**
     * An isolated link has no parent, so the check uses a null source anchor, just like a root
     * link.
     */
    public synchronized Command addIsolatedLink(String role, UserResource resource, RelationLink selectedLink, OperationStatus status) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, null, this.taxonomySet.getElementDecl(resource.getNamespaceURI(), resource.getLocalName()))) {
            return null;
        }

        DefaultSequenceCommand result = new DefaultSequenceCommand(
                getSource(), MessageCreator
                        .createMessage("taxeditor.command.addIsolatedLink")); //$NON-NLS-1$
        result.setAbortWhenErrorOccurred(true);

        RelationLink addLink = taxonomySet.createRelationLink(getLinkbaseType());
        Command command;

        // リソースをバインドするコマンドを追加する
        command = createResourceBindCommand(role, addLink, resource, status);
        if (command != null) {
            result.addCommand(command);
        }

        // リンクを追加するコマンドを追加する
        command = addIsolatedLink(role, addLink, null, selectedLink, status);
        if (command != null) {
            result.addCommand(command);
        }
        return result;
    }

    /**
     * Uses a null source anchor and the added link's anchor as the target; the superclass runs
     * only when the resolver accepts.
     */
    public Command addIsolatedLink(String role, RelationLink addLink, IsolatedLinkInformation unmergedIsolatedLinkInformation,
            RelationLink selectedLink, OperationStatus status) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, null, addLink.getAnchor())) {
            return null;
        }
        return super.addIsolatedLink(role, addLink, unmergedIsolatedLinkInformation, selectedLink, status);
    }

    /**
     * The root's own element declaration is the checked target, with no source anchor.
     */
    public synchronized Command addRootRelationLink(String role, ElementDecl fromElement, RelationLink addLink, RelationLink selectedLink) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, null, fromElement)) {
            return null;
        }
        return super.addRootRelationLink(role, fromElement, addLink, selectedLink);
    }

    public Command addRootRelationLink(String role, RelationLink fromLink, RelationLink addLink, RelationLink selectedLink) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(role, null, fromLink.getAnchor())) {
            return null;
        }
        return super.addRootRelationLink(role, fromLink, addLink, selectedLink);
    }

    /**
     * The check passes movedLink's anchor as the source and toLink's anchor as the target, checked
     * against the new role rather than the old one.
     */
    public Command moveRelationLink(String oldRole,
            RelationLink fromLink, RelationLink toLink, String newRole,
            RelationLink movedLink, LinkInformation unmergedLinkInformation,
            RelationLink selectedLink, OperationStatus status,
            short oldLinkType) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(newRole, movedLink.getAnchor(), toLink.getAnchor())) {
            return null;
        }
        return super.moveRelationLink(oldRole, fromLink, toLink, newRole, movedLink, unmergedLinkInformation, selectedLink, status, oldLinkType);
    }
    /**
     * Moving to the root checks the moved link's anchor with a null source, under the new role.
     */
    public Command moveRelationLinkToRoot(String oldRole, RelationLink fromLink, RelationLink movedLink, String newRole, LinkInformation unmergedLinkInformation, RelationLink dummyToLink, RelationLink selectedLink, OperationStatus status, short oldLinkType) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(newRole, null, movedLink.getAnchor())) {
            return null;
        }
        return super.moveRelationLinkToRoot(oldRole, fromLink, movedLink, newRole, unmergedLinkInformation, dummyToLink, selectedLink, status, oldLinkType);
    }
    /**
     * Here movedLink's anchor is the source and fromLink's anchor the target, again under the new
     * role.
     */
    public Command moveRootRelationLink(String oldRole, RelationLink fromLink, String newRole, RelationLink movedLink, RelationLink selectedLink, OperationStatus status, short oldLinkType) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(newRole, movedLink.getAnchor(), fromLink.getAnchor())) {
            return null;
        }
        return super.moveRootRelationLink(oldRole, fromLink, newRole, movedLink, selectedLink, status, oldLinkType);
    }
    /**
     * Only fromLink's anchor is checked, with no source, because the link lands at the root.
     */
    public Command moveRootRelationLinkToRoot(String oldRole, RelationLink fromLink, String newRole, RelationLink movedLink, RelationLink dummyToLink, OperationStatus status, short oldLinkType) {
        // 配下ユーザーリンクの配置を許可しているかどうかを確認する
        if (!checkLinkAccepted(newRole, null, fromLink.getAnchor())) {
            return null;
        }
        return super.moveRootRelationLinkToRoot(oldRole, fromLink, newRole, movedLink, dummyToLink, status, oldLinkType);
    }

    /**
     * Builds a two-step sequence: the superclass command that adds a linkbase and XLink
     * declaration when needed (it may return null and is then skipped), followed by a
     * BindResourceAnchorCommand, which is always added.
     */
    private Command createResourceBindCommand(String role, RelationLink parentRelationLink,
            UserResource resource, OperationStatus status) {
        DefaultSequenceCommand result = new DefaultSequenceCommand(
                getSource(), MessageCreator
                        .createMessage("taxeditor.command.addRelLink")); //$NON-NLS-1$
        result.setAbortWhenErrorOccurred(true);

        // リンクベースの追加のコマンドを追加する
        Command command = getAddLinkbaseAndXLinkDeclCommand(role, null, null, status);
        if (command != null) {
            result.addCommand(command);
        }

        // リソースをアンカーにバインドするコマンドを追加する
        command = new BindResourceAnchorCommand(this, role, parentRelationLink, resource);
        result.addCommand(command);

        return result;
    }

    /**
     * Returns the resolver's answer only when a resolver is set and the target is non-null; in
     * every other case it returns true. For example, with a resolver set but a null target, or
     * with no resolver at all, the operation is allowed. A null fromAnchor stands for a root or
     * isolated placement.
     */
    private boolean checkLinkAccepted(String role, Anchor fromAnchor, Anchor toAnchor) {
        if (this.childUserLinkResolver != null && toAnchor != null) {
            if (this.childUserLinkResolver.accept(getLinkbaseType(), role, fromAnchor, toAnchor)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /** {@inheritDoc} */
    protected String getXLinkDeclName() {
        // The declaration name is the generic link element written as {namespace}localName.
        return "{http://xbrl.org/2008/generic}link"; //$NON-NLS-1$
    }

    /**
     * Command that attaches a UserResource to a RelationLink as a ResourceAnchor; its fields other
     * than the constructor arguments record what execute created, so undo can remove it.
     */
    private class BindResourceAnchorCommand implements Command {
        private RelationLinkOperatorImpl operator;

        private String role;

        private RelationLink relationLink;

        private UserResource resource;

        private ResourceAnchorModel anchorModel;

        private XMLSchema schema;

        private Linkbase linkbase;

        private XLinkDecl xLinkDecl;

        private RoleType roleType;

        /**
         * Set only when execute itself created and registered the linkbase, so undo never removes
         * a linkbase that already existed.
         */
        private boolean linkbaseAdded;

        /**
         * コンストラクタ
         *
         * @param operator
         *            リンク操作クラス
         * @param role
         *            role属性
         * @param relationLink
         *            アンカーを設定するリンク
         * @param resource
         *            ユーザーリソース
         */
        public BindResourceAnchorCommand(RelationLinkOperatorImpl operator,
                String role, RelationLink relationLink, UserResource resource) {
            this.operator = operator;
            this.role = role;
            this.relationLink = relationLink;
            this.resource = resource;
            // Starts with an empty ResourceAnchorModel so getModel has a value before execute
            // runs.
            this.anchorModel = new ResourceAnchorModel(null);
        }

        public Object getSource() {
            return operator.getSource();
        }

        public Model getModel() {
            return anchorModel;
        }

        public ModelEventType getExecuteEventType() {
            return ResourceAnchorModel.RESOURCE_ANCHOR_ADDED;
        }

        public ModelEventType getUndoEventType() {
            return ResourceAnchorModel.RESOURCE_ANCHOR_REMOVED;
        }

        /**
         * Reuses the first editable linkbase of the link's type and its declaration for the role
         * when both exist; otherwise it creates whatever is missing in the first target schema.
         */
        public void execute() throws CommandExecutionException {
            // 対象リンクベースが無ければ生成する
            TaxonomyEditability editability = operator.getTaxonomyEditability();
            short linkType = this.relationLink.getLinkType();
            String linkbaseName = null;
            // The linkbase name stays null, both for this lookup and for createLinkbase further
            // down.
            Linkbase linkbase = editability.getFirstTargetLinkbase(linkType, linkbaseName);
            XLinkDecl xLinkDecl = null;
            // With no linkbase, xLinkDecl stays null and the creation branch below runs.
            if (linkbase != null) {
                xLinkDecl = XWandUtils.getXLinkDeclByRole(linkbase, this.role, linkType);
            }

            // When an existing declaration is reused, schema, linkbase, xLinkDecl and roleType
            // stay unset, so undo only clears the link's anchor.
            if (xLinkDecl == null) {
                XMLSchema targetSchema = editability.getFirstTargetSchema();
                this.schema = targetSchema;
                if (linkbase == null) {
                    linkbase = LinkbaseUtils.createLinkbase(targetSchema, linkType, linkbaseName);
                    targetSchema.addLinkbase(linkType, linkbase);
                    // Undo uses the linkbaseAdded flag as the sign that the linkbase was added by
                    // this command.
                    this.linkbaseAdded = true;
                    editability.addEditableLinkbase(linkbase);
                }

                // xlink:custom宣言を追加し、role属性を設定する
                if (linkType != 0) {
                    xLinkDecl = linkbase.createXLinkDecl();
                } else {
                    xLinkDecl = linkbase.createUserXLinkDecl();
                }
                linkbase.addXLinkDecl(xLinkDecl);
                this.linkbase = linkbase;
                this.xLinkDecl = xLinkDecl;

                // RoleTypeを作成する
                String usedOn = TaxonomyUtils.getUsedOnValue(linkType, xLinkDecl);
                // A role type is added only if the schema has none for this role and usedOn value,
                // and only an added one is recorded for undo.
                if (!TaxonomyUtils.containsRoleType(targetSchema, this.role, usedOn)) {
                    RoleType roleType = TaxonomyUtils.addRoleType(targetSchema, this.role, usedOn);
                    this.roleType = roleType;
                }

                URIUtils.checkURI(this.role);

                xLinkDecl.setRole(this.role);

                DefaultValueResolver resolver = this.operator.getDefaultValueResolver();

                // The role definition feeds both the generated title and the generated id.
                String roleDefinition = XWandUtils.getRoleTypeDefinition(linkbase.getOwnerTaxonomySet(), this.role);

                // titleを追加する
                String title = LinkbaseUtils.createXdTitle(linkType, this.role, roleDefinition, resolver);
                // A null or empty generated title leaves the title attribute unset; the id below
                // follows the same rule.
                if (title != null && title.length() > 0) {
                    xLinkDecl.setTitle(title);
                }

                // ID属性を追加する
                String id = LinkbaseUtils.createXdId(linkType, linkbase, xLinkDecl, this.role, roleDefinition, resolver, null);
                if (id != null && id.length() > 0) {
                    xLinkDecl.setId(id);
                }
            }
            // Builds the locator from the declaration, wraps it in a resource anchor that carries
            // the user resource, and makes that anchor the link's anchor.
            Locator locator = LinkbaseUtils.createLocator(xLinkDecl, linkType);
            ResourceAnchor added = linkbase.createResourceAnchor(locator);
            added.setResource(resource);
            this.relationLink.setAnchor(added);

            // ロケータ属性を更新する
            LinkbaseUtils.updateLocatorAttribute(locator, this.relationLink,
                    this.operator.getDefaultValueResolver(), null);

            // The model is replaced so that the added-event listeners receive the new anchor.
            this.anchorModel = new ResourceAnchorModel(added);
        }

        /**
         * Clears the anchor first, then removes the declaration, then the linkbase (only if this
         * command added it, and also from the editable set), then the role type. All record fields
         * are then reset, so a second undo only clears the anchor again.
         */
        public void undo() throws CommandExecutionException {
            this.relationLink.setAnchor(null);
            if (this.linkbase != null && this.xLinkDecl != null) {
                this.linkbase.removeXLinkDecl(this.xLinkDecl);
            }
            if (this.linkbaseAdded && this.schema != null && this.linkbase != null) {
                this.schema.removeLinkbase(this.relationLink.getLinkType(), this.linkbase);
                this.operator.getTaxonomyEditability().removeEditableLinkbase(linkbase);
            }
            if (this.schema != null && this.roleType != null) {
                this.schema.removeRoleType(this.roleType);
            }
            this.schema = null;
            this.linkbase = null;
            this.xLinkDecl = null;
            this.roleType = null;
            this.linkbaseAdded = false;
        }

        public String getDescription() {
            return "Add Resource Anchor"; //$NON-NLS-1$
        }
    }
}
