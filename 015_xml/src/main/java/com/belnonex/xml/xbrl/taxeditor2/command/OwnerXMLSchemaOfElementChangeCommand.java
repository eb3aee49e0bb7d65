/*
 * Moves an element declaration into another schema as one undoable sequence. The constructor
 * imports a copy of the declaration into the target schema. It then queues four steps: add the
 * copy, repoint references from the old declaration to the copy, remove the old declaration, and
 * merge the old owner schema's namespace prefixes into the target schema. The reference step is a
 * tree of nested sequences built by the create* helpers, one branch per kind of referrer: element
 * refs, links, parts and derived types. Every sub-command is built from the model as it stands at
 * construction, before anything executes. The caller's linkbase array is shared by all helpers and
 * filled as new linkbases are created, so later helpers reuse them.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.CalculationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefinitionLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PresentationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.UserRelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.UpdatePrefixMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 要素宣言の含有スキーマを変更するコマンド
 * 
 */
public class OwnerXMLSchemaOfElementChangeCommand extends DefaultSequenceCommand {
    static {
        // Registers the editor's resource bundle once, when the class loads, so the message key
        // used in the constructor can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     * 
     * @param source コマンド発行元
     * @param oldElementDeclModel 変更前の要素宣言モデル
     * @param schema 変更後の要素宣言が含まれるスキーマ
     * @param linkbases 変更後の要素宣言が含まれるタクソノミセットのリンクベース 配列の要素がnullになる場合もあり
     * @param userlabels 変更後の要素宣言が含まれるタクソノミセットのユーザリレーションリンクベース
     * @param forceAll 他のタクソノミにある参照も移動する場合true
     * @param editability 更新後を編集可能にするためのオブジェクト
     * @throws XBRLProcessorException インポート処理で異常が生じた場合
     */
    public OwnerXMLSchemaOfElementChangeCommand(Object source, ElementDeclModel oldElementDeclModel, XMLSchema schema,
            Linkbase[] linkbases, Map userlabels, boolean forceAll, TaxonomyEditability editability) throws XBRLProcessorException {

        // The whole sequence is described by this resource key; every nested sequence built by the
        // helpers below uses the fixed placeholder description instead.
        super(source, MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));

        // Sets this sequence's abort-when-error flag; the four steps depend on each other, so
        // removing the old declaration after a failed reference change would leave referrers
        // pointing at a deleted declaration.
        setAbortWhenErrorOccurred(true);

        ElementDecl oldElementDecl = oldElementDeclModel.getElementDecl();
        ElementDecl newElementDecl = schema.createElementDecl();
        ElementDeclModel newElementDeclModel = new ElementDeclModel(newElementDecl);
        // 要素の追加と削除を履歴に出すためのダミーモデル
        ElementDeclModel dummyModel = new ElementDeclModel();
        // The copy is filled in before any command is built, so the helpers and commands that hold
        // newElementDecl see its imported name and owner schema.
        importElementDecl(newElementDecl, oldElementDecl);

        ElementAddCommand elementAddCommand = new ElementAddCommand(this, newElementDeclModel, dummyModel);
        Command changeCommand = createReferenceChangeCommand(oldElementDecl, newElementDecl, linkbases, userlabels,
                forceAll, editability);
        ElementRemoveCommand elementDeleteCommand = new ElementRemoveCommand(this, oldElementDeclModel);
        // Merges from the old declaration's owner schema into the target schema, so namespaces
        // declared only in the old owner schema also get a prefix in the target.
        Command updatePrefixMapCommand = createPrefixMapCommand(oldElementDecl.getOwnerXMLSchema(), schema, editability);

        // The order matters: the copy must exist before references are repointed at it, the old
        // declaration is removed only after its referrers were moved, and the prefix merge runs
        // last.
        addCommand(elementAddCommand);
        addCommand(changeCommand);
        addCommand(elementDeleteCommand);
        addCommand(updatePrefixMapCommand);
    }

    /**
     * 要素宣言をインポートする.
     * 
     * @param newElementDecl 要素宣言（インポート先）
     * @param oldElementDecl 要素宣言（インポート元）
     * @throws XBRLProcessorException インポート処理で異常が生じた場合
     */
    private void importElementDecl(ElementDecl newElementDecl, ElementDecl oldElementDecl) throws XBRLProcessorException {
        // Each import uses a fresh importer with an EmptyErrorHandler; failures raised as
        // XBRLProcessorException still propagate out of the constructor.
        TaxonomySetImporter importer = new TaxonomySetImporter();
        EmptyErrorHandler errhandler = new EmptyErrorHandler();
        importer.setErrorHandler(errhandler);

        // 重複要素確認のためタクソノミセット内の要素を追加
        Set newElementDeclSet = XWandUtils.getAllElementDeclSet(newElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet());
        // The seeding must finish before importElementDecl runs; every declaration already in the
        // target taxonomy set is registered as mapping to itself.
        Iterator iter = newElementDeclSet.iterator();
        while (iter.hasNext()) {
            ElementDecl decl = (ElementDecl) iter.next();
            importer.putValue(decl, decl);
        }

        importer.importElementDecl(newElementDecl, oldElementDecl);
    }

    /**
     * 更新後のDTSのPrefixMapを更新するコマンドを作成する.
     * 
     * @param oldDoc 更新前のDTS
     * @param newDoc 更新後のDTS
     * @param editability 更新後DTSを編集可能にするためのオブジェクト
     * @return Prefix更新コマンド
     */
    private Command createPrefixMapCommand(XBRLDocument oldDoc, XBRLDocument newDoc, TaxonomyEditability editability) {

        // Two parallel lists keep namespace i paired with prefix i; they become the arrays passed
        // to UpdatePrefixMapCommand.
        List newNSList = new ArrayList();
        List newPrefixList = new ArrayList();

        // 更新後の文書のNS,Prefixを追加
        Enumeration nsEnum = newDoc.getNamespaceURIs();

        // The new document's own prefixes are taken first, so for a namespace both documents
        // declare, the new document's prefix is kept.
        while (nsEnum.hasMoreElements()) {
            String namespaceURI = (String) nsEnum.nextElement();
            String prefix = newDoc.getNamespacePrefix(namespaceURI);

            newNSList.add(namespaceURI);
            newPrefixList.add(prefix);
        }

        // 更新前のDTSのNS,Prefixで更新後のDTSにないものを追加
        nsEnum = oldDoc.getNamespaceURIs();

        while (nsEnum.hasMoreElements()) {
            String namespaceURI = (String) nsEnum.nextElement();
            String prefix = oldDoc.getNamespacePrefix(namespaceURI);

            // Example: new declares A→a, old declares A→x and B→b; A is skipped here, giving
            // namespaces [A, B] and prefixes [a, b]. The contains check scans the list, so cost
            // grows with the square of the namespace count.
            if (!newNSList.contains(namespaceURI)) {
                newNSList.add(namespaceURI);
                newPrefixList.add(prefix);
            }
        }

        // 配列に変換
        String[] newNamespaces = new String[newNSList.size()];
        newNSList.toArray(newNamespaces);
        String[] newPrefixes = new String[newPrefixList.size()];
        newPrefixList.toArray(newPrefixes);

        // Only newDoc is changed; oldDoc is just read. The same helper also merges the document
        // that owns an arc into the target linkbase.
        return new UpdatePrefixMapCommand(this, newDoc, newNamespaces, newPrefixes, editability);
    }

    /**
     * 変更後の要素宣言への参照を更新するコマンドを作成する.
     * 
     * @param oldElementDecl 変更前の要素宣言
     * @param newElementDecl 変更後の要素宣言
     * @param linkbases newElementDecl所属のタクソノミセットの拡張リンクベース
     * @param userlabels newElementDecl所属のタクソノミセットのユーザリレーションリンクベース
     * @param forceAll 他のタクソノミにある参照も移動する場合true
     * @param editability 変更後の含有スキーマが含まれるDTSを編集可能にするためのオブジェクト
     * @return 参照変更コマンド
     */
    private Command createReferenceChangeCommand(ElementDecl oldElementDecl, ElementDecl newElementDecl,
            Linkbase[] linkbases, Map userlabels, boolean forceAll, TaxonomyEditability editability) {

        // Sub-sequences are added in a fixed order: element ref attributes, linkbase references,
        // part references, then derived type references; each may be empty when nothing of that
        // kind refers to the old declaration.
        DefaultSequenceCommand referenceChangeCommand = new DefaultSequenceCommand(this, "DUMMY");

        referenceChangeCommand.addCommand(createElementRefChangeCommand(oldElementDecl, newElementDecl));
        referenceChangeCommand.addCommand(createLinkChangeCommand(oldElementDecl, newElementDecl, linkbases, userlabels,
                forceAll, editability));
        referenceChangeCommand.addCommand(createPartChangeCommand(oldElementDecl, newElementDecl));
        referenceChangeCommand.addCommand(createDerivedTypeChangeCommand(oldElementDecl, newElementDecl));

        return referenceChangeCommand;
    }

    /**
     * elementタグのref属性を更新するコマンドを作成する.
     * 
     * @param oldElementDecl 変更前の要素宣言
     * @param newElementDecl 変更後の要素宣言
     * @return elementタグのref属性更新コマンド
     */
    private Command createElementRefChangeCommand(ElementDecl oldElementDecl, ElementDecl newElementDecl) {

        DefaultSequenceCommand elementRefChangeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // One command per declaration whose ref points at the old declaration; an empty array
        // yields an empty sequence.
        ElementDecl[] elementDecles = XWandUtils.getReferringElementDecls(oldElementDecl);

        for (int i = 0; i < elementDecles.length; i++) {
            elementRefChangeCommand.addCommand(new ElementElementRefChangeCommand(this, new ElementDeclModel(elementDecles[i]),
                    oldElementDecl, newElementDecl));
        }

        return elementRefChangeCommand;
    }

    /**
     * リンクベース上の要素拡張参照を編集するコマンドを作成する.
     * 
     * @param oldElementDecl 変更前の要素宣言
     * @param newElementDecl 変更後の要素宣言
     * @param linkbases newElementDecl所属のタクソノミセットの拡張リンクベース
     * @param userlabels newElementDecl所属のタクソノミセットのユーザリレーションリンクベース
     * @param forceAll 他のタクソノミにある参照も移動する場合true
     * @param editability 含有スキーマが含まれるDTSを編集可能にするためのオブジェクト
     * @return 変更コマンド
     */
    private Command createLinkChangeCommand(ElementDecl oldElementDecl, ElementDecl newElementDecl, Linkbase[] linkbases,
            Map userlabels, boolean forceAll, TaxonomyEditability editability) {

        DefaultSequenceCommand changeCommand = new DefaultSequenceCommand(this, "DUMMY");

        XMLSchema newSchema = newElementDecl.getOwnerXMLSchema();
        // Each referring link contributes two commands in order: one retargets the link's own
        // reference to the declaration, the next moves the arcs touching it into a linkbase of the
        // target schema. Link types other than the six tested values add nothing.
        Link[] links = XWandUtils.getReferringLinks(oldElementDecl);

        for (int i = 0; i < links.length; i++) {
            Link link = links[i];

            if (link.getLinkType() == 1) {
                // プレゼンテーションリンク
                changeCommand.addCommand(new RelationLinkElementRefChangeCommand(this, new PresentationLinkModel(
                        (PresentationLink) link, null, null, null, null), oldElementDecl, newElementDecl));
                changeCommand.addCommand(createRelationLinkChangeCommand((RelationLink) link, newSchema, linkbases,
                        userlabels, forceAll, editability));
            } else if (link.getLinkType() == 2) {
                // 計算リンク
                changeCommand.addCommand(new RelationLinkElementRefChangeCommand(this, new CalculationLinkModel(
                        (CalculationLink) link, null, null, null, null), oldElementDecl, newElementDecl));
                changeCommand.addCommand(createRelationLinkChangeCommand((RelationLink) link, newSchema, linkbases,
                        userlabels, forceAll, editability));
            } else if (link.getLinkType() == 3) {
                // 定義リンク
                changeCommand.addCommand(new RelationLinkElementRefChangeCommand(this, new DefinitionLinkModel(
                        (DefinitionLink) link, null, null, null, null), oldElementDecl, newElementDecl));
                changeCommand.addCommand(createRelationLinkChangeCommand((RelationLink) link, newSchema, linkbases,
                        userlabels, forceAll, editability));
            } else if (link.getLinkType() == 0) {
                // ユーザリレーションリンク
                changeCommand.addCommand(new RelationLinkElementRefChangeCommand(this, new UserRelationLinkModel(
                        (UserRelationLink) link, null, null, null, null), oldElementDecl, newElementDecl));
                changeCommand.addCommand(createRelationLinkChangeCommand((RelationLink) link, newSchema, linkbases,
                        userlabels, forceAll, editability));
            } else if (link.getLinkType() == 4) {
                // ラベルリンク
                changeCommand.addCommand(new ResourceLinkElementRefChangeCommand(this, new LabelLinkModel(
                        (LabelLink) link, oldElementDecl, null, null, null), oldElementDecl, newElementDecl));
                // The declarations themselves serve as the old and new anchors for the resource
                // lookup, and no forceAll is passed on this path.
                changeCommand.addCommand(createResourceLinkChangeCommand((ResourceLink) link, oldElementDecl,
                        newElementDecl, newSchema, linkbases, userlabels, editability));
            } else if (link.getLinkType() == 5) {
                // リファレンスリンク
                changeCommand.addCommand(new ResourceLinkElementRefChangeCommand(this, new ReferenceLinkModel(
                        (ReferenceLink) link, oldElementDecl, null, null, null), oldElementDecl, newElementDecl));
                changeCommand.addCommand(createResourceLinkChangeCommand((ResourceLink) link, oldElementDecl,
                        newElementDecl, newSchema, linkbases, userlabels, editability));
            }
        }

        return changeCommand;
    }

    /**
     * partタグの参照を編集するコマンドを作成する.
     * 
     * @param oldElementDecl 変更前の要素宣言
     * @param newElementDecl 変更後の要素宣言
     * @return partタグの参照編集コマンド
     */
    private Command createPartChangeCommand(ElementDecl oldElementDecl, ElementDecl newElementDecl) {

        DefaultSequenceCommand partChangeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // 変更を受けるpartの取得
        Part[] parts = XWandUtils.getReferringParts(oldElementDecl);

        for (int i = 0; i < parts.length; i++) {
            // One command per referring part; the PartModel wraps only the part and is the model
            // the command reports its events on.
            partChangeCommand.addCommand(new PartElementRefChangeCommand(this, new PartModel(null, null, null, parts[i],
                    null, null), oldElementDecl, newElementDecl));
        }

        return partChangeCommand;
    }

    /**
     * 派生型定義の参照を変更するコマンドを作成する.
     * 
     * @param oldElementDecl 変更前の要素宣言
     * @param newElementDecl 変更後の要素宣言
     * @return 派生型定義の参照編集コマンド
     */
    private Command createDerivedTypeChangeCommand(ElementDecl oldElementDecl, ElementDecl newElementDecl) {

        DefaultSequenceCommand derivedTypeChangeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // 変更を受ける派生型の取得
        DerivedType[] derivedTypes = XWandUtils.getReferringTypes(oldElementDecl);

        for (int i = 0; i < derivedTypes.length; i++) {
            DerivedType derivedType = derivedTypes[i];
            // Only ComplexContent types get a command; other DerivedType kinds returned by the
            // lookup are left as they are. The model receives the same ComplexContent twice, plus
            // its owner schema.
            if (derivedType instanceof ComplexContent)
                derivedTypeChangeCommand.addCommand(new DerivedTypeElementRefChangeCommand(this, new ComplexContentModel(derivedType
                        .getOwnerXMLSchema(), (ComplexContent) derivedType, (ComplexContent) derivedType), oldElementDecl,
                        newElementDecl));
        }

        return derivedTypeChangeCommand;
    }

    /**
     * リレーションリンクの参照要素定義の変更コマンドを作成する.
     * 
     * @param relationLink 編集対象のリレーションリンク
     * @param newSchema 新しい含有スキーマ
     * @param linkbases newSchemaが所属するリンクベース
     * @param userlabels newSchemaが所属するユーザラベルリンクベース
     * @param forceAll 他のタクソノミにある参照も移動する場合true
     * @param editability newSchemaが含まれるDTSを変更可能にするためのオブジェクト
     * @return 参照変更コマンド
     */
    private Command createRelationLinkChangeCommand(RelationLink relationLink, XMLSchema newSchema, Linkbase[] linkbases,
            Map userlabels, boolean forceAll, TaxonomyEditability editability) {

        DefaultSequenceCommand changeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // 親リンクからこのリンクへのリレーションの参照を編集
        LinkList children = relationLink.getParents();
        // Two passes cover arcs in both directions: first each link from getParents is passed as
        // the first argument with this link as the related one; then this link goes first with
        // each link from getChildren as the related one. The link structure is read now, before
        // any command executes.
        int numberOfChildren = children.size();

        for (int i = 0; i < numberOfChildren; i++) {
            RelationLink forwardLink = (RelationLink) children.get(i);
            changeCommand.addCommand(createLinkInformationChangeCommand(forwardLink, relationLink, newSchema, linkbases,
                    userlabels, forceAll, editability));
        }

        // このリンクから親リンクへのリレーションの参照を編集
        LinkList parents = relationLink.getChildren();
        int numberOfParents = parents.size();

        for (int i = 0; i < numberOfParents; i++) {
            RelationLink backwardLink = (RelationLink) parents.get(i);
            changeCommand.addCommand(createLinkInformationChangeCommand(relationLink, backwardLink, newSchema, linkbases,
                    userlabels, forceAll, editability));
        }

        return changeCommand;
    }

    /**
     * arcの上で指定された要素宣言参照を変更するコマンドを作成する.
     * 
     * @param relationLink 変更対象のリレーションリンク
     * @param relatedLink linkInformationで指定されたリレーションリンクへのリレーション
     * @param newSchema 新しい含有スキーマ
     * @param linkbases newSchemaが所属するリンクベース
     * @param userlabels newSchemaが所属するユーザラベルリンクベース
     * @param forceAll 他のタクソノミにある参照も移動する場合true
     * @param editability newSchemaが含まれるDTSを変更可能にするためのオブジェクト
     * @return 参照変更コマンド
     */
    private Command createLinkInformationChangeCommand(RelationLink relationLink, RelationLink relatedLink, XMLSchema newSchema,
            Linkbase[] linkbases, Map userlabels, boolean forceAll, TaxonomyEditability editability) {

        DefaultSequenceCommand changeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // 変更対象のリンクベースを取得
        short linkType = relationLink.getLinkType();
        Linkbase linkbase = null;
        // Linkbase choice runs in three steps: the first linkbase of this type already on the
        // target schema, else the one an earlier call stored in linkbases[linkType], else a new
        // one. linkType indexes the caller's array directly, so the array must have a slot for
        // every link type met; slots may start as null.
        XBRLDocumentList linkbaseList = newSchema.getLinkbases(linkType);

        if (linkbaseList.size() > 0) {
            // 既存のリンクベースを利用
            linkbase = (Linkbase) linkbaseList.get(0);
        }
        else {
            if (linkbases[linkType] != null) {
                // 作成済みのリンクベースを利用
                linkbase = linkbases[linkType];
            }
            else {
                // リンクベースを生成
                linkbase = LinkbaseUtils.createLinkbase(newSchema, linkType, null);
                // Storing the new linkbase in the shared array lets later calls for the same link
                // type reuse it without queueing a second LinkbaseAddCommand; the array belongs to
                // the constructor's caller, so the write is visible there too.
                linkbases[linkType] = linkbase;

                // 新しいリンクベースをメインスキーマに追加するコマンドを追加
                changeCommand.addCommand(new LinkbaseAddCommand(this, new XMLSchemaModel(newSchema), linkType, new LinkbaseModel(
                        linkbase), new LinkbaseModel(null), editability));
            }
        }

        // Each link information is one arc between the two links; the schema owning that arc's
        // document decides whether it moves.
        LinkInformationList linkInformationList = relationLink.getLinkInformationList(relatedLink);
        int linkInformationCount = linkInformationList.size();

        for (int i = 0; i < linkInformationCount; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            Arc arc = linkInformation.getArc();
            XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();
            XBRLDocument ownerDoc = xlinkDecl.getOwnerDocument();
            // A document whose type is 2 is cast to and used as the schema itself; any other
            // document is resolved to its parent schema through XWandUtils.
            XMLSchema ownerSchema = (ownerDoc.getDocumentType() == 2 ? (XMLSchema) ownerDoc : XWandUtils
                    .getParentSchema(ownerDoc));

            // 参照先スキーマを判定し、移動対象であれば参照を移動するコマンドを追加
            if (newSchema != ownerSchema) {
                // An arc already owned by the target schema stays put. Otherwise it moves when
                // forceAll is set or when XWandUtils.isDescendantOrSelfSchema holds for the target
                // and owner schemas; with forceAll false and that test failing, the arc stays.
                if (forceAll || XWandUtils.isDescendantOrSelfSchema(newSchema, ownerSchema)) {
                    // Role and arcrole are captured from the arc's current extended link and arc.
                    LinkModel linkModel = LinkModel.createLinkModel(relationLink, relatedLink, xlinkDecl.getRole(),
                            arc.getArcrole(), linkInformation);
                    changeCommand.addCommand(new OwnerLinkbaseChangeCommand(this, new LinkInformationModel(linkModel,
                            linkInformation), relationLink, relatedLink, linkbase, userlabels));
                }
            }

            // ownerDocのPrefixMapを移行
            changeCommand.addCommand(createPrefixMapCommand(ownerDoc, linkbase, editability));
        }

        return changeCommand;
    }

    /**
     * リソースリンクの参照要素定義の変更コマンドを作成する.
     * 
     * @param resourceLink 編集対象のリソースリンク
     * @param oldAnchor 変更対象のアンカー
     * @param newAnchor 参照の変更先
     * @param newSchema 新しい含有スキーマ
     * @param linkbases newSchemaが所属するリンクベース
     * @param userlabels newSchemaが所属するユーザラベルリンクベース
     * @param editability newSchemaが含まれるDTSを変更可能にするためのオブジェクト
     * @return 参照変更コマンド
     */
    private Command createResourceLinkChangeCommand(ResourceLink resourceLink, Anchor oldAnchor, Anchor newAnchor,
            XMLSchema newSchema, Linkbase[] linkbases, Map userlabels, TaxonomyEditability editability) {

        DefaultSequenceCommand changeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // oldAnchorから延びるリソースの参照を編集
        ResourceList resources = resourceLink.getResources(oldAnchor);
        int numberOfResources = resources.size();

        for (int i = 0; i < numberOfResources; i++) {
            Resource resource = resources.get(i);
            changeCommand.addCommand(createResourceChangeCommand(resourceLink, oldAnchor, newAnchor, resource, newSchema,
                    linkbases, userlabels, editability));
        }

        return changeCommand;
    }

    /**
     * リソースへ延びるアーク上参照の変更コマンドを作成する.
     * 
     * @param resourceLink 対象のリソースリンク
     * @param oldAnchor リソースを指すアンカー
     * @param newAnchor 参照の変更先
     * @param resource 編集対象リソース
     * @param newSchema 移行先スキーマ
     * @param linkbases 移行先タクソノミセットのリンクベース
     * @param userlabels 移行先タクソノミセットのユーザラベルリンクベース
     * @param editability 移行先の変更可否を保持するオブジェクト
     * @return アーク上参照の変更コマンド
     */
    private Command createResourceChangeCommand(ResourceLink resourceLink, Anchor oldAnchor, Anchor newAnchor,
            Resource resource, XMLSchema newSchema, Linkbase[] linkbases, Map userlabels, TaxonomyEditability editability) {

        DefaultSequenceCommand changeCommand = new DefaultSequenceCommand(this, "DUMMY");

        // 変更対象のリンクベースを取得
        short linkType = resourceLink.getLinkType();
        Linkbase linkbase = null;
        // Linkbase choice and caching follow the relation path: an existing linkbase on the target
        // schema, then the shared array slot, then a new one recorded in the array with an add
        // command queued ahead of the arc moves.
        XBRLDocumentList linkbaseList = newSchema.getLinkbases(linkType);

        if (linkbaseList.size() > 0) {
            // 既存のリンクベースを利用
            linkbase = (Linkbase) linkbaseList.get(0);
        }
        else {
            if (linkbases[linkType] != null) {
                // 作成済みのリンクベースを利用
                linkbase = linkbases[linkType];
            }
            else {
                // リンクベースを生成
                linkbase = LinkbaseUtils.createLinkbase(newSchema, linkType, null);
                linkbases[linkType] = linkbase;

                // リンクベースをメインスキーマに追加するコマンドを追加
                changeCommand.addCommand(new LinkbaseAddCommand(this, new XMLSchemaModel(newSchema), linkType, new LinkbaseModel(
                        linkbase), new LinkbaseModel(null), editability));
            }
        }

        // アーク上参照を変更
        LinkInformationList linkInformationList = resourceLink.getLinkInformationList(oldAnchor, resource);
        int linkInformationCount = linkInformationList.size();

        for (int i = 0; i < linkInformationCount; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            Arc arc = linkInformation.getArc();
            XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();
            XBRLDocument ownerDoc = xlinkDecl.getOwnerDocument();
            XMLSchema ownerSchema = (ownerDoc.getDocumentType() == 2 ? (XMLSchema) ownerDoc : XWandUtils
                    .getParentSchema(ownerDoc));

            // 参照先スキーマを判定し、変更が必要な場合のみコマンドを追加
            if (newSchema != ownerSchema) {
                LinkModel linkModel = LinkModel.createLinkModel(resourceLink, newAnchor, resource, xlinkDecl.getRole(), arc
                        .getArcrole());
                changeCommand.addCommand(new OwnerLinkbaseChangeCommand(this, new LinkInformationModel(linkModel, linkInformation),
                        resourceLink, newAnchor, resource, linkbase, userlabels));
            }

            // ownerDocのPrefixMapを移行
            changeCommand.addCommand(createPrefixMapCommand(ownerDoc, linkbase, editability));
        }

        return changeCommand;
    }
}
