/*
 * Moves an element declaration into another schema by building, in its constructor, a sequence of
 * sub-commands that run in the order added. The sequence first adds a copy of the declaration to
 * the new schema. It then points every element declaration, link, part and complex content type
 * that referred to the old declaration at the new one, removes the old declaration, and merges
 * prefix mappings into the new schema. While building link commands, the
 * getOwnerLinkbaseChangeCommand overloads also move arc information into a linkbase of the new
 * schema. They create that linkbase when none exists and store it in the caller's linkbases array,
 * which they share and write into.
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
 * ElementDeclのオーナーXMLスキーマを変更するコマンドです．
 */
public class OwnerXMLSchemaOfElementChangeCommand
	extends DefaultSequenceCommand
{

	/**
	 * 指定された初期値でコマンドを構築します．
	 *
	 * @param owner コマンドがエラーを通知するオブジェクト
	 * @param oldElement 変更対象のElementDeclモデル
	 * @param newSchema 新しいオーナースキーマ
	 * @param linkbases 新しいオーナースキーマのリンクベース
	 * @param paramMap 名前空間URIとプレのフィックスのマップ
	 * @param addToReferenceSchemaIfNeeded 新スキーマから辿れないリンクベースのArc情報も移動するか
	 * @param editability 編集の可否判定
	 * @throws NullPointerException 引数のいずれかがnullの場合
	 * @throws XBRLProcessorException コマンドの構築に失敗した場合
	 */
	public OwnerXMLSchemaOfElementChangeCommand(
		Object owner,
		ElementDeclModel oldElement,
		XMLSchema newSchema,
		Linkbase[] linkbases,
		Map paramMap,
		boolean addToReferenceSchemaIfNeeded,
		TaxonomyEditability editability)
		throws XBRLProcessorException
	{
		// The message key is resolved through the resource bundle that the static block registers
		// when the class loads.
		super(owner, MessageCreator.createMessage(
		  "taxeditor.command.changeOwnerSchema"
		));
		
		// Abort-on-error is switched on for this sequence, so the old declaration's removal is
		// meant not to follow a failed add or reference change.
		setAbortWhenErrorOccurred(true);
		
		ElementDecl oldDecl = oldElement.getElementDecl();
		
		// The new declaration comes from the target schema and is wrapped in a model. The copy is
		// filled from the old declaration before any sub-command is built. nullElement is the
		// empty model passed to ElementAddCommand alongside it.
		ElementDecl newDecl = newSchema.createElementDecl();
		ElementDeclModel newElement = new ElementDeclModel(newDecl);
		ElementDeclModel nullElement = new ElementDeclModel();
		// newDecl初期化
		importElementDecl(newDecl, oldDecl);
				
		// The add command is queued first, so the new declaration exists before the reference
		// changes point at it.
		ElementAddCommand addCmd =
		  new ElementAddCommand(this, newElement, nullElement);
		
		// oldDecl参照コマンド
		Command refChangeCmd = getElementRefChangeCommand(
			oldDecl,
			newDecl,
			linkbases,
			paramMap,
			addToReferenceSchemaIfNeeded,
			editability);
		// The removal is queued after the reference changes, so it runs only once nothing should
		// still point at the old declaration.
		ElementRemoveCommand removeCmd =
		  new ElementRemoveCommand(this, oldElement);
		// Prefixes come from the old declaration's owner schema. Where both schemas map the same
		// URI, the new schema keeps its own prefix.
		Command prefixCmd = getCopyPrefixMapCommand(
		  oldDecl.getOwnerXMLSchema(),
		  newSchema,
		  editability);
			
        // まずは新スキーマ要素の追加
		addCommand(addCmd);
	
		// 要素参照のコマンドを追加
		addCommand(refChangeCmd);
	
		// 旧スキーマ要素の削除
		addCommand(removeCmd);
	
		// プレフィクスの変更
		addCommand(prefixCmd);
	}
	
	/**
	 * Copies original into decl with a TaxonomySetImporter. Before the import, the importer is
	 * seeded with an identity mapping: every element declaration in the taxonomy set of decl's
	 * owner schema (the new schema) is mapped to itself.
	 */
	private void importElementDecl(
		ElementDecl decl,
		ElementDecl original)
		throws XBRLProcessorException
	{
		TaxonomySetImporter importer = new TaxonomySetImporter();
		// Errors raised during the import go to an EmptyErrorHandler rather than to the command's
		// owner.
		importer.setErrorHandler(new EmptyErrorHandler());
		
		Set sourceSet = XWandUtils.getAllElementDeclSet(decl.getOwnerXMLSchema().getOwnerTaxonomySet());
		Iterator it = sourceSet.iterator();
		while (it.hasNext()) {
			ElementDecl ed = (ElementDecl)it.next();
			importer.putValue(ed, ed);
		}
		importer.importElementDecl(decl, original);		
	}
	
	/**
	 * 対象スキーマのプレフィックスマップを別のスキーマにコピーするコマンドを作成します．
	 * @param fromDoc マップの取得元スキーマ
	 * @param toDoc マップコピー先スキーマ
	 * @return コマンド
	 */
	private Command getCopyPrefixMapCommand(
		XBRLDocument fromDoc,
		XBRLDocument toDoc,
		TaxonomyEditability editability)
	{
		// The two lists stay parallel: the prefix at index i belongs to the URI at index i.
		List uriList = new ArrayList();
		List prefixList = new ArrayList();
				
		// The target document's own mappings are collected first, so they take precedence over the
		// source's.
		Enumeration enum1 = toDoc.getNamespaceURIs();
		while (enum1.hasMoreElements()) {
			String uri = (String)enum1.nextElement();			
			String prefix = toDoc.getNamespacePrefix(uri);
			
			uriList.add(uri);
			prefixList.add(prefix);
		}
				
		Enumeration enum2 = fromDoc.getNamespaceURIs();
		while (enum2.hasMoreElements()) {
			String uri = (String)enum2.nextElement();			
			String prefix = fromDoc.getNamespacePrefix(uri);
			
			// A source URI is added only if the target lacks it. For example, target {A→"a"} and
			// source {A→"x", B→"b"} merge to A→"a", B→"b". The contains check is a linear scan of
			// the list.
			if (!uriList.contains(uri)) {
				uriList.add(uri);
				prefixList.add(prefix);
			}
		}

		String[] uriArray = new String[uriList.size()];
		uriList.toArray(uriArray);
		String[] prefixArray = new String[prefixList.size()];
		prefixList.toArray(prefixArray);
					
		// The merged arrays replace or extend the target's prefix map through an undoable command,
		// checked against editability.
		return new UpdatePrefixMapCommand(
		  this, toDoc, uriArray, prefixArray, editability);
	}
	
	/**
	 * Groups the reference changes into four inner sequences in a fixed order: element
	 * declarations, links (with arc relocation), parts, and derived types. Any group may be empty.
	 */
	private Command getElementRefChangeCommand(
		ElementDecl oldElement,
		ElementDecl newElement,
		Linkbase[] linkbases,
		Map paramMap,
		boolean addToRef,
		TaxonomyEditability editability)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		// ElementDecl#elementsのoldElement -> newElement
		seqCmd.addCommand(getElementsElementRefChangeCommand(oldElement, newElement));
	
		// RelationLink, ResourceLinkのoldElement -> newElement
		seqCmd.addCommand(getLinksElementRefChangeCommand(
			oldElement,
			newElement,
			linkbases,
			paramMap,
			addToRef,
			editability));
	
		// Part#elementのoldElement -> newElement
		seqCmd.addCommand(getPartsElementRefChangeCommand(oldElement, newElement));
	
		// ComplexContent#iterateElementのoldElement -> newElement
		seqCmd.addCommand(getDerivedTypesElementRefChangeCommand(oldElement, newElement));
	
		return seqCmd;
	}
	
	/**
	 * One ElementElementRefChangeCommand is built for each declaration that
	 * getReferringElementDecls reports. An empty array gives an empty sequence.
	 */
	private Command getElementsElementRefChangeCommand(
		ElementDecl oldElement,
		ElementDecl newElement)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		ElementDecl[] elementDecls = XWandUtils.getReferringElementDecls(oldElement);
		
		for (int i = 0; i < elementDecls.length; ++i) {
			ElementDeclModel model = new ElementDeclModel(elementDecls[i]);
		
			ElementElementRefChangeCommand cmd =
			  new ElementElementRefChangeCommand(this, model, oldElement, newElement);
			
			seqCmd.addCommand(cmd);
		}
		
		return seqCmd;	
	}
	
	/**
	 * Each referring link is handled by its type. Presentation, calculation, definition and
	 * unspecified links use RelationLinkElementRefChangeCommand and then relocate arcs to their
	 * parents and children. Label and reference links use ResourceLinkElementRefChangeCommand and
	 * then relocate the resources anchored at oldElement. A link of any other type gets no
	 * command.
	 */
	private Command getLinksElementRefChangeCommand(
		ElementDecl oldElement,
		ElementDecl newElement,
		Linkbase[] linkbases,
		Map paramMap,
		boolean addToRef,
		TaxonomyEditability editability)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		// The target schema is read from the new declaration, which was created by that schema.
		XMLSchema newSchema = newElement.getOwnerXMLSchema();

		Link[] links = XWandUtils.getReferringLinks(oldElement);
		
		for (int i = 0; i < links.length; ++i) {
			Link link = links[i];
								
			if (link.getLinkType() == Link.LINK_TYPE_PRESENTATION) {
				RelationLinkElementRefChangeCommand cmd = new RelationLinkElementRefChangeCommand(
				  this,
				  new PresentationLinkModel((PresentationLink)link, null, null, null, null),
				  oldElement,
				  newElement);
				
				seqCmd.addCommand(cmd);
				
				seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
				  (RelationLink)link, newSchema, linkbases, paramMap, addToRef, editability));
			}				
			else if (link.getLinkType() == Link.LINK_TYPE_CALCULATION) {
				RelationLinkElementRefChangeCommand cmd = new RelationLinkElementRefChangeCommand(
				  this,
				  new CalculationLinkModel((CalculationLink)link, null, null, null, null),
				  oldElement,
				  newElement);
				
				seqCmd.addCommand(cmd);
				
				seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
				  (RelationLink)link, newSchema, linkbases, paramMap, addToRef, editability));
			}
			else if (link.getLinkType() == Link.LINK_TYPE_DEFINITION) {
				RelationLinkElementRefChangeCommand cmd = new RelationLinkElementRefChangeCommand(
				  this,
				  new DefinitionLinkModel((DefinitionLink)link, null, null, null, null),
				  oldElement,
				  newElement);
				
				seqCmd.addCommand(cmd);
				
				seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
				  (RelationLink)link, newSchema, linkbases, paramMap, addToRef, editability));
			}
			else if (link.getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {
				// An unspecified link type is treated as a user relation link and cast to
				// UserRelationLink.
				RelationLinkElementRefChangeCommand cmd = new RelationLinkElementRefChangeCommand(
				  this,
				  new UserRelationLinkModel((UserRelationLink)link, null, null, null, null),
				  oldElement,
				  newElement);
				
				seqCmd.addCommand(cmd);
				
				seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
				  (RelationLink)link, newSchema, linkbases, paramMap, addToRef, editability));
			}
			else if (link.getLinkType() == Link.LINK_TYPE_LABEL) {
				
				// Unlike the relation link models, label and reference models receive oldElement
				// as their second argument.
				ResourceLinkElementRefChangeCommand cmd = 
				  new ResourceLinkElementRefChangeCommand(
				    this,
				    new LabelLinkModel((LabelLink)link, oldElement, null, null, null),
				    oldElement,
				    newElement);
				
				// The relocation that follows uses the resource overload, with oldElement as the
				// anchor whose resources move and newElement as their new anchor.
				seqCmd.addCommand(cmd);
				
				// Linkbase#prefixmapの集合を新スキーマのPrefixMapに設定
				seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
				  (ResourceLink)link, oldElement, newElement, newSchema, linkbases, paramMap, editability));
			}
			else if (link.getLinkType() == Link.LINK_TYPE_REFERENCE) {
				
				ResourceLinkElementRefChangeCommand cmd = 
				  new ResourceLinkElementRefChangeCommand(
				    this,
				    new ReferenceLinkModel((ReferenceLink)link, oldElement, null, null, null),
				    oldElement,
				    newElement);
				
				seqCmd.addCommand(cmd);
				
				// Linkbase#prefixmapの集合を新スキーマのPrefixMapに設定
				seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
				  (ResourceLink)link, oldElement, newElement, newSchema, linkbases, paramMap, editability));
			}
		}
	
		return seqCmd;	
	}
	
	private Command getPartsElementRefChangeCommand(
		ElementDecl oldElement,
		ElementDecl newElement)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		// Each part model is built with only the Part itself set; all other arguments are null.
		Part[] parts = XWandUtils.getReferringParts(oldElement);
		
		for (int i = 0; i < parts.length; ++i) {
			PartModel partModel = new PartModel(null, null, null, parts[i], null, null);
		
			PartElementRefChangeCommand cmd =
			  new PartElementRefChangeCommand(this, partModel, oldElement, newElement);
			
			seqCmd.addCommand(cmd);
		}
	
		return seqCmd;	
	}
	
	// ComplexContent型について，内部に保持しているElementDeclへの参照を新スキーマのElementDeclにするためのコマンドを返します．
	private Command getDerivedTypesElementRefChangeCommand(
		ElementDecl oldElement,
		ElementDecl newElement)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		DerivedType[] dtypes = XWandUtils.getReferringTypes(oldElement);
		
		for (int i = 0; i < dtypes.length; ++i) {
			DerivedType dtype = dtypes[i];
			
			// Only ComplexContent types get a command; other derived types that refer to the
			// element are left unchanged.
			if (dtype instanceof ComplexContent) {
			
				// The same ComplexContent object is passed as both the second and third model
				// arguments.
				ComplexContentModel model = new ComplexContentModel(
				  dtype.getOwnerXMLSchema(), (ComplexContent)dtype, (ComplexContent)dtype);
			
				DerivedTypeElementRefChangeCommand cmd = new DerivedTypeElementRefChangeCommand(
				  this,
				  model,
				  oldElement,
				  newElement);
				
				seqCmd.addCommand(cmd);
			}
		}
	
		return seqCmd;	
	}
	
	/**
	 * RelationLinkに対して，その親子関係(含まれるArc情報)がnewSchemaと同じlinkbaseに
	 * 含まれるよう設定するコマンドを作成します
	 * @param rl 対象とするRelationLink
	 * @return コマンド
	 */
	private Command getOwnerLinkbaseChangeCommand(
		RelationLink rl,
		XMLSchema newSchema,
		Linkbase[] linkbases,
		Map paramMap,
		boolean addToRef,
		TaxonomyEditability editability)
	{
		// Each relation is visited as a (parent, child) pair: rl as the child of each of its
		// parents, then as the parent of each of its children. Arcs are therefore examined in both
		// directions around the link.
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
		
		LinkList parents = rl.getParents();
		int count = parents.size();
		for (int i = 0; i < count; ++i) {
			seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
			  (RelationLink)parents.get(i),
			  rl,
			  newSchema,
			  linkbases,
			  paramMap,
			  addToRef,
			  editability));
		}
		
		LinkList children = rl.getChildren();
		count = children.size();
		for (int i = 0; i < count; ++i) {
			seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
			  rl,
			  (RelationLink)children.get(i),
			  newSchema,
			  linkbases,
			  paramMap,
			  addToRef,
			  editability));
		}
		
		return seqCmd;
	}
	
	/**
	 * 親子関係にあるRelationLinkに対して，その親子関係(含まれるArc情報)がnewSchemaと同じ
	 * linkbaseに含まれるよう設定するコマンドを作成します．
	 * @param parent 対象とする親RelationLink
	 * @param child 対象とする子RelationLink
	 * @return コマンド
	 */
	private Command getOwnerLinkbaseChangeCommand(
		RelationLink parent,
		RelationLink child,
		XMLSchema newSchema,
		Linkbase[] linkbases,
		Map paramMap,
		boolean addToRef,
		TaxonomyEditability editability)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		// The parent's link type indexes the linkbases array, so the array must have a slot for
		// every link type that can occur here.
		short linkType = parent.getLinkType();
		
		XBRLDocumentList lbList = newSchema.getLinkbases(linkType);
		Linkbase linkbase = null;
		
		// Linkbase choice, in order: the new schema's first existing linkbase of this type, then
		// one already created during this build, then a new one. Example: two presentation links
		// need moving and the new schema has none. The first call creates the linkbase and stores
		// it in linkbases, and the second call reuses it, so only one LinkbaseAddCommand is
		// queued.
		if (lbList.size() > 0) {
			linkbase = (Linkbase)lbList.get(0);
		}
		else if (linkbases[linkType] != null) {
		 	linkbase = linkbases[linkType];
		}
		
		else {
			linkbase = LinkbaseUtils.createLinkbase(newSchema, linkType, null);
			// Storing into the caller's array is what lets later calls within the same build reuse
			// this linkbase.
			linkbases[linkType] = linkbase;
			
			seqCmd.addCommand(new LinkbaseAddCommand(
			  this,
			  new XMLSchemaModel(newSchema),
			  linkType,
			  new LinkbaseModel(linkbase),
			  new LinkbaseModel(null),
			  editability));
		}
	
		// Only the arcs that join this particular parent and child are considered.
		LinkInformationList list = parent.getLinkInformationList(child);
	
		for (int i = 0; i < list.size(); ++i) {
			LinkInformation info = list.get(i);
			Arc arc = info.getArc();
			XLinkDecl xld = arc.getOwnerXLinkDecl();
			// The arc's owner document may be a schema or a linkbase. For a linkbase, the schema
			// it belongs to is used for the comparison below.
			XBRLDocument linkbaseOrSchema = xld.getOwnerDocument();
			
			// 文書タイプ2はスキーマ
			XMLSchema schema = 
			  (linkbaseOrSchema.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
			    (XMLSchema)linkbaseOrSchema : XWandUtils.getParentSchema(linkbaseOrSchema);
			
			// Arcs already owned by the new schema stay put. Otherwise an arc moves only when
			// addToRef is set or isDescendantOrSelfSchema(newSchema, schema) holds. With addToRef
			// false and an arc from an unrelated schema, nothing moves, but the prefix copy below
			// is still added.
			if (newSchema != schema && (addToRef || XWandUtils.isDescendantOrSelfSchema(newSchema, schema))) {
			
				LinkModel model = LinkModel.createLinkModel(
				  parent,
				  child,
				  xld.getRole(),
				  arc.getArcrole(),
				  info);
				  
				OwnerLinkbaseChangeCommand cmd = new OwnerLinkbaseChangeCommand(
				  this,
				  new LinkInformationModel(model, info),
				  parent,
				  child,
				  linkbase,
				  paramMap);
				  
				seqCmd.addCommand(cmd);
			}
			
			// Linkbase#prefixmapの集合を新スキーマのPrefixMapに設定
			seqCmd.addCommand(getCopyPrefixMapCommand(linkbaseOrSchema, linkbase, editability));
		}
	
		return seqCmd;
	}
	
	/**
	 * Walks every resource attached to from (the old element) and builds one relocation command
	 * per resource. to is the anchor that the moved resource arcs will use.
	 */
	private Command getOwnerLinkbaseChangeCommand(
		ResourceLink rl,
		Anchor from,
		Anchor to,
		XMLSchema newSchema,
		Linkbase[] linkbases,
		Map paramMap,
		TaxonomyEditability editability)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
		
		ResourceList resources = rl.getResources(from);

		int count = resources.size();
		for (int i = 0; i < count; ++i) {
			seqCmd.addCommand(getOwnerLinkbaseChangeCommand(
			  rl,
			  from,
			  to,
			  resources.get(i),
			  newSchema,
			  linkbases,
			  paramMap,
			  editability));
		}
	
		return seqCmd;
	}
			
	/**
	 * Uses the same linkbase selection as the relation overload, keyed by the resource link's
	 * type. Unlike that overload, it has no addToRef check: every arc not already owned by the new
	 * schema is moved.
	 */
	private Command getOwnerLinkbaseChangeCommand(
		ResourceLink rl,
		Anchor from,
		Anchor to,
		Resource resource,
		XMLSchema newSchema,
		Linkbase[] linkbases,
		Map paramMap,
		TaxonomyEditability editability)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");
	
		short linkType = rl.getLinkType();
		
		XBRLDocumentList lbList = newSchema.getLinkbases(linkType);
		Linkbase linkbase = null;
		
		if (lbList.size() > 0) {
			linkbase = (Linkbase)lbList.get(0);
		}
		else if (linkbases[linkType] != null) {
		 	linkbase = linkbases[linkType];
		}
		
		else {
			linkbase = LinkbaseUtils.createLinkbase(newSchema, linkType, null);
			linkbases[linkType] = linkbase;
			
			seqCmd.addCommand(new LinkbaseAddCommand(
			  this,
			  new XMLSchemaModel(newSchema),
			  linkType,
			  new LinkbaseModel(linkbase),
			  new LinkbaseModel(null),
			  editability));
		}
	
		LinkInformationList list = rl.getLinkInformationList(from, resource);
	
		for (int i = 0; i < list.size(); ++i) {
			LinkInformation info = list.get(i);
			Arc arc = info.getArc();
			XLinkDecl xld = arc.getOwnerXLinkDecl();
			XBRLDocument linkbaseOrSchema = xld.getOwnerDocument();
			
			// 文書タイプ2はスキーマ
			XMLSchema schema =
			(linkbaseOrSchema.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
			    (XMLSchema)linkbaseOrSchema : XWandUtils.getParentSchema(linkbaseOrSchema);
					
			if (newSchema != schema) {
			
				// The link model is built with the to anchor (the new element) rather than from,
				// so the moved arc starts at the new declaration.
				LinkModel model = LinkModel.createLinkModel(rl, to, resource, xld.getRole(), arc.getArcrole());
				  
				OwnerLinkbaseChangeCommand cmd = new OwnerLinkbaseChangeCommand(
				  this,
				  new LinkInformationModel(model, info),
				  rl,
				  to,
				  resource,
				  linkbase,
				  paramMap);
				  
				seqCmd.addCommand(cmd);
			}
			
			// Linkbase#prefixmapの集合を新スキーマのPrefixMapに設定
			seqCmd.addCommand(getCopyPrefixMapCommand(linkbaseOrSchema, linkbase, editability));
		}
	
		return seqCmd;
	}


	static {
		// Registers the resource bundle once per class load, so the message keys used in the
		// constructor can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

}
