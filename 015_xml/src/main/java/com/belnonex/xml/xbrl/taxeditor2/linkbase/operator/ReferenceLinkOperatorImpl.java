/*
 * Builds undoable command objects for editing a taxonomy's reference link: adding and removing
 * references on an element, adding and removing their parts, and changing a reference's role or a
 * part's name, namespace or value. The add and remove methods wrap a BindedCommand around an
 * InternalCommand that makes the model change. The resource add and remove methods then put that
 * pair into a DefaultSequenceCommand. That sequence may first hold a command that registers the
 * linkbase and XLink declaration, using the shared OperationStatus. The two inner classes change
 * the Part list of a Reference and record just enough to reverse it in undo: the following part,
 * whether the part already existed, and which documents received a prefix.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddPartCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddReferenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditLocatorRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartLocalNameCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartNamespaceURICommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartValueCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemovePartCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveReferenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

import java.util.List;

/**
 *
 * 参照リンクの編集を行うためのインタフェースを提供します。
 * 
 */
public final class ReferenceLinkOperatorImpl extends ResourceLinkOperatorImpl implements ReferenceLinkOperator {

    /**
     * List handed in through setReferenceCandidates and returned unchanged by
     * getReferenceCandidates; this class never fills it.
     */
    protected List referenceCandidates;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ReferenceLinkOperatorImpl(Object source) {
        // ResourceLinkOperatorImpl.getResourceLink treats every type other than 4 as the reference
        // link, so type 5 makes the resource link here the taxonomy set's reference link.
        super(source, (short) 5);
    }

    public Command addResource(String role,
                               Anchor anchor,
                               Resource resourceToBeAdded,
                               Resource resourceToAddBefore,
                               String referenceRole,
                               String arcrole,
                               Linkbase linkbase,
                               OperationStatus cache) {

        DefaultSequenceCommand result =
            new DefaultSequenceCommand(getSource(), MessageCreator.createMessage(
                            ("taxeditor.command.addReference")));
        result.setAbortWhenErrorOccurred(true);
        // リンクベースがまだ登録されていない場合、リンクベースの登録、XLinkロールの登録を行う
        Command addLinkbaseAndXLinkDeclCommand = getAddLinkbaseAndXLinkDeclCommand(role, null, linkbase, cache);
        if (addLinkbaseAndXLinkDeclCommand != null) result.addCommand(addLinkbaseAndXLinkDeclCommand);

        // The casts require the anchor to be an ElementDecl and the resource a Reference; any
        // other type throws ClassCastException here.
        BindedCommand bc =
            new AddReferenceCommand(getSource(), getReferenceLink(),
                                    role, (ElementDecl)anchor,
                                    (Reference)resourceToBeAdded, arcrole);

        // The inner command that inserts the resource comes from the superclass and is attached to
        // bc as its child command.
        InternalCommand ic =
            super.getAddResourceInternalCommand(bc, role, anchor,
                                                resourceToBeAdded,
                                                resourceToAddBefore,
                                                referenceRole, arcrole,
                                                linkbase);
        bc.addCommand(ic);
        result.addCommand(bc);
        return result;
    }

    public Command removeResource(String role,
                                  Anchor anchor,
                                  Resource resourceToBeRemoved,
                                  OperationStatus cache) {

        DefaultSequenceCommand result =
            new DefaultSequenceCommand(getSource(), MessageCreator.createMessage(
                            ("taxeditor.command.removeReference")));
        result.setAbortWhenErrorOccurred(true);

        // When the existing link is not editable, removeResourceInternal will prohibit it rather
        // than delete it, so the linkbase and XLink declaration registration is queued first, with
        // a null linkbase argument.
        LinkInformation li =
            getResourceLink().getResolvedLinkInformation(anchor,
                                                         (Resource)resourceToBeRemoved, role, null);
        if (li != null) {
            if (! isEditable(li)) {
                // リンクベースをコマンドによって登録する
                Command addLinkbaseAndXLinkDecl =
                    getAddLinkbaseAndXLinkDeclCommand(role, null, null, cache);
                if (addLinkbaseAndXLinkDecl != null)
                    result.addCommand(addLinkbaseAndXLinkDecl);
            } 
        }

        BindedCommand bc =
            new RemoveReferenceCommand(getSource(),
                                       getReferenceLink(),
                                       role, (ElementDecl)anchor,
                                       (Reference)resourceToBeRemoved);
        InternalCommand removeResourceInternal =
            super.removeResourceInternal(role, anchor, resourceToBeRemoved);
        
        // If the superclass gives no inner command, null is returned and any queued registration
        // command is dropped along with the sequence.
        if (removeResourceInternal != null) {
            bc.addCommand(removeResourceInternal);
            result.addCommand(bc);
            return result;
        }
        return null;
    }

    public Command editResourceLanguage(String role,
                                        Anchor from,
                                        Resource to,
                                        String newLang) {
        // Language edits produce no command for reference links; callers receive null.
        return null;
    }

    public Command addPart(String role,
                           ElementDecl from, Reference to,
                           Part partToBeAdded,
                           Part partToAddBefore) {

        BindedCommand command =
            new AddPartCommand(getSource(),
                               getReferenceLink(),
                               role, from, to,
                               partToBeAdded, partToAddBefore);

        // AddPartInternalCommand performs the insertion and records what undo needs; unlike
        // removePart, no editability check is made here.
        InternalCommand internalCommand =
            new AddPartInternalCommand(from, to, partToBeAdded, partToAddBefore);
        command.addCommand(internalCommand);
        return command;
    }

    public Command removePart(String role,
                              ElementDecl from, Reference to,
                              Part part) {
        // Passing false makes the inner command remove only the part, never the link or resource
        // around it.
        return removePart(role, from, to, part, false);
    }

    public Command removePart(String role, ElementDecl from, Reference to,
                              Part part, boolean keepFromTo) {

        LinkInformationList lis =
            getResourceLink().getLinkInformationList(from, to);
        
        // Only the first link found between from and to is checked for editability; when none
        // exists or it is not editable, no command is built and null is returned.
        if (lis.size() > 0 && isEditable(lis.get(0))) {
            BindedCommand command =
                new RemovePartCommand(getSource(),
                                      getReferenceLink(),
                                      role, from, to, part);
            InternalCommand internalCommand = null;
            // With keepFromTo true, the inner command gets role and from, which lets it delete the
            // link and resource once the last part is gone; with false, it gets nulls and stops
            // right after removing the part.
            if (keepFromTo) {
                internalCommand = new RemovePartInternalCommand(role, from, to, part);
            } else {
                internalCommand = new RemovePartInternalCommand(null, null, to, part);
            }
            command.addCommand(internalCommand);
            return command;
        }
        return null;
    }

    public Command editResourceRole(String role,
                                    Anchor from,
                                    Resource to,
                                    LinkInformation li,
                                    String newRole) {

        DefaultSequenceCommand result =
            new DefaultSequenceCommand(this,
                                       MessageCreator.createMessage("taxeditor.command.editLocRole"));
        result.setAbortWhenErrorOccurred(true);

        // Model作成
        LinkModel linkModel = LinkModel.createLinkModel(getResourceLink(), from, to, role, null);
        // li must not be null, since its destination locator is read here; the same LocatorModel
        // feeds both commands, so both act on one locator.
        LocatorModel locatorModel = new LocatorModel(linkModel, li, li.getDestLocator());

        // EditLocatorRoleCommand生成
        Command editRoleCommand = new EditLocatorRoleCommand(this, locatorModel,
            role, (ElementDecl)from, to, newRole);
        result.addCommand(editRoleCommand);

        // 設定で有効な場合、新ロールに合わせてリンク情報を作り直す
        DefaultValueOptionModel defaultValueOptionModel = getDefaultValueOptionModel();
        // The link-information rebuild is queued only when the default-value option exists and
        // enables syncing resource roles; otherwise only the locator role changes.
        if (defaultValueOptionModel != null && defaultValueOptionModel.isSyncResRoleToLinkInfoEnabled()) {
            Command commandLocInfo = new LinkInfoRemakeCommand(this, locatorModel, 
                newRole,
                getTaxonomyEditability(), defaultValueOptionModel);
            result.addCommand(commandLocInfo);
        }
        return result;
    }

    public Command editPartLocalName(String role,
                                     ElementDecl from, Reference to,
                                     Part part,
                                     String newLocalName) {
        // The part edit commands carry no internal command and no registration step; each is
        // returned exactly as built.
        Command cmd =
            new EditPartLocalNameCommand(getSource(),
                                         getReferenceLink(),
                                         role, from, to, part, newLocalName);
        return cmd;
    }

    public Command editPartNamespaceURI(String role,
                                        ElementDecl from, Reference to,
                                        Part part,
                                        String newNamespaceURI) {
        Command cmd =
            new EditPartNamespaceURICommand(getSource(),
                                            getReferenceLink(),
                                            role, from, to, part, newNamespaceURI);
        return cmd;
    }

    public Command editPartValue(String role, ElementDecl from, Reference to,
                                 Part part, String newValue) {
        Command cmd =
            new EditPartValueCommand(getSource(), getReferenceLink(),
                                     role, from, to, part, newValue);
        return cmd;
    }

    ////////////////////////////////////////////////////////////////////////
    // 内部クラス
    ////////////////////////////////////////////////////////////////////////

    private class AddPartInternalCommand extends InternalCommandBase {
        /**
         * from and to identify the element and reference, part is the one inserted, and previous
         * is the position argument passed to insertPart.
         */
        ElementDecl from;
        Reference to;
        Part part;
        Part previous;
        XBRLDocumentList registeredDocuments;

        /**
         * hadPart and next are filled by execute and read by undo, so undo is meaningful only
         * after execute.
         */
        boolean hadPart = false;
        Part next;

        AddPartInternalCommand(ElementDecl from, Reference to,
                               Part resourceToBeAdded, Part resourceToAddBefore) {
            this.from = from;
            this.to = to;
            this.previous = resourceToAddBefore;
            this.part = resourceToBeAdded;
        }

        public void execute() {
            // 既に同じPartが登録されている場合、undo用にその次のPartを記録する
            PartList resources = to.getParts();
            // Example: for parts [A, B, C] with B already present, i = 1 gives next = C; if B were
            // last, next stays null; if B were absent, hadPart is false.
            int i = XWandUtils.indexOf(resources, part);
            if (i >= 0) {
                hadPart = true;
                if (i < resources.size() - 1) {
                    next = (Part)resources.get(i+1);
                } else {
                    next = null;
                }
            } else {
                hadPart = false;
                next = null;
            }

            to.insertPart(part, previous);
            // The documents where the part's namespace prefix was registered are kept so that undo
            // removes the prefix from exactly those documents.
            registeredDocuments = XWandUtils.registPrefixToPartRefDocument(taxonomySet, from, to, part);
        }

        public void undo() {
            // いずれの場合でも同じ処理
            String namespaceURI = part.getNamespaceURI();
            int isize = registeredDocuments.size();
            for (int i = 0; i < isize; i++) {
                registeredDocuments.get(i).removeNamespacePrefix(namespaceURI);
            }
            // A part that was already there goes back in with its recorded successor as the
            // position argument; a newly added part is simply removed.
            if (hadPart) {
                to.insertPart(part, next);
            } else {
                to.removePart(part);
            }
        }
    }


    /**
     * Removes one part from a reference; when that was the last part and from is set, it also
     * removes the editable link and, if no link remains, the resource, and undo restores these in
     * reverse order.
     */
    private class RemovePartInternalCommand extends InternalCommandBase {

        String role;
        ElementDecl from;
        Reference to;
        Part part;
        Part next;
        /**
         * li is set only when execute reaches the cascade step, and resourceRemoved only when the
         * resource itself was removed; undo uses both to decide what to rebuild.
         */
        LinkInformation li;

        RemovePartInternalCommand(String role,
                                  ElementDecl from, Reference to,
                                  Part resourceToBeRemoved) {
            this.role = role;
            this.from = from;
            this.to = to;
            this.part = resourceToBeRemoved;
        }

        private boolean resourceRemoved = false;

        public void execute() {
            PartList resources = to.getParts();
            int i = XWandUtils.indexOf(resources, part);
            // A part that is not found (i < 0) and the last part both leave next null.
            if (i < 0 || i >= resources.size() - 1) {
                next = null;
            } else {
                next = (Part)resources.get(i+1);
            }
            to.removePart(part);

            // 連動削除のチェック
            if (from == null) {
                return;
            }
            // Any remaining part stops the cascade, so the link and resource are kept.
            if (to.getParts().size() > 0) {
                return;
            }

            ReferenceLink reflink = getReferenceLink();
            LinkInformation lityle =
                reflink.getResolvedLinkInformation(from, to, role, null);
            
            if (lityle != null && (! isEditable(lityle))) {

                // 編集権限の無いロケータが参照したリソースを対象としている場合、
                // リソースを削除しない
                return;
            }

            // 最後のPartが削除された場合、当該リソースを削除する
            li = lityle;
            if (li != null) {
                // The link information is removed both from the reference link and from the
                // XLinkDecl that owns its arc.
                reflink.removeLinkInformation(from, to, li);
                XLinkDecl xlinkDecl = li.getArc().getOwnerXLinkDecl();
                xlinkDecl.removeLinkInformation(li);
            }
            // Example: when the only part is removed and the single editable link between from and
            // to is gone, this list is empty and the resource is removed; a second link between
            // them would keep it.
            if (reflink.getLinkInformationList(from, to).size() == 0) {
                reflink.removeResource(from, to);
                resourceRemoved = true;
            }
        }

        public void undo() {

            // 最後のPartが削除されて、リソース自体が削除されていた場合、
            // 復元処理を行う
            ReferenceLink reflink = getReferenceLink();
            // Undo runs in the reverse order of execute: resource first, then link information,
            // then the part.
            if (resourceRemoved) {
                // The contains checks stop a resource, XLinkDecl or link information from being
                // added twice if it is already present.
                if (! reflink.getResources(from).contains(to)) {
                    reflink.addResource(from, to);
                }
            }
            {
                if (li != null) {
                    // リンクベースを補完する
                    XLinkDecl xlinkDecl = li.getArc().getOwnerXLinkDecl();
                    XBRLDocument xbrldoc = xlinkDecl.getOwnerDocument();
                    // The owner XLinkDecl goes back into its document first if absent, then li
                    // goes into that XLinkDecl, then into the reference link.
                    if (! xbrldoc.getXLinkDecls().contains(xlinkDecl)) {
                        xbrldoc.addXLinkDecl(xlinkDecl);
                    }
                    if (! xlinkDecl.getLinkInformationList().contains(li)) {
                        xlinkDecl.addLinkInformation(li);
                    }
                    reflink.addLinkInformation(from, to, li);
                }
            }

            // The recorded successor is the position argument, matching where execute found the
            // part.
            to.insertPart(part, next);
        }
    }

    /**
     * 参照リンクを取得します
     * 
     */
    public ReferenceLink getReferenceLink() {
        // The cast holds because linkbase type 5 makes getResourceLink return the reference link.
        return (ReferenceLink) getResourceLink();
    }

    public List getReferenceCandidates() {
        return referenceCandidates;
    }

    public void setReferenceCandidates(List referenceCandidates) {
        this.referenceCandidates = referenceCandidates;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void copyReferenceLinkDataXLinkRole(String xlinkRole, String arcrole,
        ElementDecl sourceDecl) {
    }

}
