/*
 * Merges the XML Schema documents of a TaxonomySet into one target schema and folds their
 * linkbases into a single linkbase per kind attached to that schema. mergeTaxonomyStructure runs
 * the steps in a fixed order. It first aborts if an excluded schema's documents point at a
 * declaration that is about to move, then picks or creates the target schema. Declarations are
 * copied in two passes, empty shells first and contents second, so that every cross-reference can
 * be remapped through an original-to-copy table. After that the five linkbase kinds are merged and
 * the base-schema and primary-schema structure is rewired around the target. Two tables are shared
 * between the steps: original role and arcrole types mapped to the type that now stands for them,
 * and, per namespace, the new names of renamed part elements. Clashing declaration names and XLink
 * ids get numeric suffixes and are reported through the error handler.
 */
package com.belnonex.xml.xbrl.merge.xmlschema;

import com.belnonex.xml.xbrl.merge.DTSMergeSupportErrorMessageEventHandler;
import com.belnonex.xml.xbrl.merge.DTSMergeSupportException;
import com.belnonex.xml.xbrl.merge.ProgressEventHandler;
import com.belnonex.xml.xbrl.merge.common.FrameworkManager;
import com.belnonex.xml.xbrl.merge.common.FrameworkProperties;
import com.belnonex.xml.xbrl.merge.common.MergeCommonOperator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * xs:schemaを統合するエンジンクラスです。
 *
 */
public class MergeXMLSchemaEngine {
	/**
	 * Holds the target namespace, prefix and system id, the excluded namespaces, which linkbase
	 * kinds are merged and the logging settings; setOption replaces null with a default, so this
	 * field is never null.
	 */
	private MergeXMLSchemaOption option = new MergeXMLSchemaOption();
	/**
	 * Receives every non-fatal problem found during a merge; because setErrorMessageEventHandler
	 * substitutes DefaultErrorHandler for null, the many error calls below need no null check.
	 */
	private DTSMergeSupportErrorMessageEventHandler errorHandler = new DefaultErrorHandler();
	/**
	 * Gets percentages from 5 to 95 as mergeTaxonomyStructure moves through its phases; like the
	 * error handler it is never null.
	 */
	private ProgressEventHandler progressHandler = new DefaultProgressEventHandler();
	/**
	 * Supplies the untouchable namespaces, the framework target namespace and the role and arcrole
	 * used when FrameworkManager builds merge relationships for clashing item or tuple names.
	 */
	private FrameworkProperties frameworkProperties = new FrameworkProperties();

	/**
	 * Shared with FrameworkManager, which writes its results into it; it is cleared at the start
	 * of every merge, so after a run it holds only that run's output.
	 */
	private ArrayList resultList = null;

	/**
	 * @param resultList FrameworkManager に渡すリスト。マージ開始時にクリアされます。
	 */
	public MergeXMLSchemaEngine(ArrayList resultList) {
		// The other handlers and settings keep their field defaults; resultList must be non-null
		// before mergeTaxonomyStructure runs, because it is cleared there without a check.
		this.resultList = resultList;
	}

	/**
	 * @param resultList FrameworkManager に渡すリスト。マージ開始時にクリアされます。
	 * @param frameworkProperties 各種プロパティ・クラス
	 * @param option MergeXMLSchemaOptionを指定します。
	 * @param errorHandler エラーメッセージのハンドラかnullを指定します。
	 * @param progressHandler 進捗状況のハンドラかnullを指定します。
	 */
	public MergeXMLSchemaEngine(
		ArrayList resultList,
		FrameworkProperties frameworkProperties,
		MergeXMLSchemaOption option,
		DTSMergeSupportErrorMessageEventHandler errorHandler,
		ProgressEventHandler progressHandler) {
		// Routing each argument through its setter gives the same null-to-default substitution as
		// the individual setters, for everything except resultList.
		this.resultList = resultList;
		this.setFrameworkProperties(frameworkProperties);
		this.setOption(option);
		this.setErrorMessageEventHandler(errorHandler);
		this.setProgressEventHandler(progressHandler);
	}

	/** 
	 * プロパティを設定します。
	 * nullを指定した場合は新しい FrameworkProperties が使われます。
	 */
	public void setFrameworkProperties(FrameworkProperties frameworkProperties) {
		// A null argument yields a fresh FrameworkProperties, so getFrameworkTargetNS and the
		// other lookups made during a merge always have an object to call.
		if (frameworkProperties != null) {
			this.frameworkProperties = frameworkProperties;
		} else {
			this.frameworkProperties = new FrameworkProperties();
		}
	}

	/**
	 * 現在の FrameworkProperties を返します。
	 */
	public FrameworkProperties getFrameworkProperties() {
		return this.frameworkProperties;
	}

	/**
	 * MergeXMLSchemaOptionを設定します。
	 * nullを指定した場合は初期値のオプションが使われます。
	 * @param option 変更後のMergeXMLSchemaOption.
	 */
	public void setOption(MergeXMLSchemaOption option) {
		// A null argument installs a default MergeXMLSchemaOption, so the option queries made
		// throughout a merge never hit null.
		if (option != null) {
			this.option = option;
		} else {
			this.option = new MergeXMLSchemaOption();
		}
	}

	/** 
	 * 現在のMergeXMLSchemaOptionを返します。
	 */
	public MergeXMLSchemaOption getOption() {
		return option;
	}

	/**
	 * 進捗状況のハンドラを設定します。nullを指定した場合は標準出力に書き出すハンドラが使われます。
	 */
	public void setProgressEventHandler(ProgressEventHandler pHandler) {
		if (pHandler != null) {
			this.progressHandler = pHandler;
		} else {
			this.progressHandler = new DefaultProgressEventHandler();
		}

	}

	/**
	 * 進捗状況のハンドラを返します。
	 */
	public ProgressEventHandler getProgressEventHandler() {
		return progressHandler;
	}

	/**
	 * エラーメッセージのハンドラを設定します。nullを指定した場合は標準出力に書き出すハンドラが使われます。
	 */
	public void setErrorMessageEventHandler(DTSMergeSupportErrorMessageEventHandler eHandler) {
		if (eHandler != null) {
			this.errorHandler = eHandler;
		} else {
			this.errorHandler = new DefaultErrorHandler();
		}
	}

	/**
	 * エラーメッセージのハンドラを返します。
	 */
	public DTSMergeSupportErrorMessageEventHandler getErrorMessageEventHandler() {
		return errorHandler;
	}

	/**
	 * 複数のxs:schemaファイルを一つのxs:schemaファイルに統合します。
	 *
	 * 戻り値：　MergeされたXMLSchema
	 */
	public XMLSchema mergeTaxonomyStructure(TaxonomySet taxonomy) {
		/* 除外指定されたスキーマのリンクベースがマージされる要素宣言を参照していないかを最初にチェック */
		this.processExcludedSchemas(taxonomy);

		// processExcludedSchemas has already run at this point; since it throws on the first
		// offending reference, a rejected merge returns before resultList is cleared or any schema
		// or linkbase in the taxonomy is changed.
		this.progressHandler.process(5, "Sarted. Initializing ...");
		// Collects every merged schema and every renamed or adjusted declaration; it is written
		// out only when the logging option is on.
		SchemaMergeTracker mergelog = new SchemaMergeTracker();
		resultList.clear();

		// fManager stays null unless local-name clash relationships were requested, and
		// mergeSchemaComponents skips relationship creation whenever it is null.
		FrameworkManager fManager = null;
		if (option.isConstructMergeRelationshipForLocalNameConfliction()) {
			fManager = new FrameworkManager(taxonomy, this.resultList, this.frameworkProperties);
		}
		/* 一つのxs:schemaファイルにまとめ上げていくためのスキーマを選択、もしくは作成 */
		XMLSchema schema = taxonomy.getXMLSchema(option.getMergeTargetSchemaNS());
		// A schema already in the taxonomy with the target namespace is reused as the merge
		// target; otherwise a new one is built with the option's namespace, prefix and system id.
		if (schema == null) {
			/* 保存するスキーマが存在しない場合は新規に作成 */
			schema = taxonomy.createXMLSchema();
			schema.setTargetNamespace(option.getMergeTargetSchemaNS());
			schema.putNamespacePrefix(option.getMergeTargetSchemaNS(), option.getMergeTargetSchemaPrefix());
			schema.setSystemId(option.getMergeTargetSchemaSysid());
			// primaryスキーマを継承
			XBRLDocumentList pris = taxonomy.getPrimarySchemas();
			for (int i = 0; i < pris.size(); i++) {
				schema.addBaseSchema((XMLSchema) pris.get(i));
			}
		}
		// Set before importSchemas so the tracker knows which schema the logged duplicates were
		// merged into.
		mergelog.setSchema(schema);
		// Only a freshly created schema is missing from getAllSchemas; it is registered as a
		// primary schema next to the first existing primary, or with null as the neighbour when
		// there is none.
		if (!taxonomy.getAllSchemas().contains(schema)) {
			/*　外部より選択されたのではなく、新規にスキーマを作成した場合の処理 */
			taxonomy.insertPrimarySchema(
				schema,
				taxonomy.getPrimarySchemas().size() > 0 ? (XMLSchema) taxonomy.getPrimarySchemas().get(0) : null);
		}

		/* 除外指定されたスキーマのリンクベース */
		HashSet excludedLinkbases = collectExcludedLinkbases(schema, taxonomy);

		/* マージ元の宣言からマージ先の宣言への置き換え表 */
		Hashtable attributeToEDeclReplacements = new Hashtable();
		/* 名前を変更したpart要素の対応表(名前空間ごと) */
		Hashtable tobeexprefpSchemaReplacements = new Hashtable();

		/* 各スキーマの内容を一つの大きなスキーマにマージ */
		this.progressHandler.process(10, "Merging XMLSchema Files...");
		// Fills attributeToEDeclReplacements with original RoleType and ArcroleType objects mapped
		// to the type the target schema now holds for them, and tobeexprefpSchemaReplacements with
		// renamed part elements; both tables are read by the linkbase merges that follow.
		importSchemas(
			schema,
			excludedLinkbases,
			attributeToEDeclReplacements,
			taxonomy,
			fManager,
			mergelog,
			tobeexprefpSchemaReplacements);

		/* 各リンクベースの内容を一つのスキーマ内のリンクベースにマージ */
		this.progressHandler.process(30, "Merging Definition Linkbase Files...");
		// Each kind reuses the first linkbase of that kind already on the target or creates one
		// named after it; the target is passed both as the linkbase owner and as the schema whose
		// namespace is written into copied parts.
		Linkbase definition =
			getOrCreateLinkbase((short) 3, "-definition.xml", schema, taxonomy);
		// Definition, presentation and calculation merges pass null for the part-name table
		// because only reference resources carry part elements.
		mergeLinkbase(
			(short) 3,
			schema,
			definition,
			excludedLinkbases,
			attributeToEDeclReplacements,
			taxonomy,
			null,
			schema);

		this.progressHandler.process(40, "Merging Presentation Linkbase Files...");
		Linkbase presentation =
			getOrCreateLinkbase((short) 1, "-presentation.xml", schema, taxonomy);
		mergeLinkbase(
			(short) 1,
			schema,
			presentation,
			excludedLinkbases,
			attributeToEDeclReplacements,
			taxonomy,
			null,
			schema);

		this.progressHandler.process(50, "Merging Calculation Linkbase Files...");
		Linkbase calculation = getOrCreateLinkbase((short) 2, "-calculation.xml", schema, taxonomy);
		mergeLinkbase(
			(short) 2,
			schema,
			calculation,
			excludedLinkbases,
			attributeToEDeclReplacements,
			taxonomy,
			null,
			schema);

		this.progressHandler.process(60, "Merging Label Linkbase Files...");
		Linkbase label = getOrCreateLinkbase((short) 4, "-label.xml", schema, taxonomy);
		mergeLinkbase(
			(short) 4,
			schema,
			label,
			excludedLinkbases,
			attributeToEDeclReplacements,
			taxonomy,
			null,
			schema);

		this.progressHandler.process(70, "Merging Reference Linkbase Files...");
		Linkbase reference =
			getOrCreateLinkbase((short) 5, "-reference.xml", schema, taxonomy);
		// Only the reference merge gets the part-name table, so copied reference parts follow
		// element renames made in importSchemas.
		mergeLinkbase(
			(short) 5,
			schema,
			reference,
			excludedLinkbases,
			attributeToEDeclReplacements,
			taxonomy,
			tobeexprefpSchemaReplacements,
			schema);

		/* スキーマ間の参照関係とリンクベースの所属を更新 */
		this.progressHandler.process(90, "Updating DTS Structure...");
		// Runs after the linkbase merges so it can also drop any of the five target linkbases
		// above that ended up with no XLinkDecls.
		resolveSchemaDependencies(schema, taxonomy, excludedLinkbases);

		this.progressHandler.process(95, "Done.");

		// マージ操作のログを保存
		if (option.isLogMergeXMLSchemaOperation()) {
			try {
				// An empty directory path leaves the bare file name, so the log lands in the
				// working directory.
				String parentPath = option.getRecordMergeXMLSchemaLogDirectoryPath();
				Date date = new Date();
				// The pattern uses hyphens instead of colons in the time part and a fixed
				// Locale.UK, so the file name is the same shape on every platform and contains no
				// characters that are invalid in file names.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ", Locale.UK);
				String sDate = sdf.format(date);
				String tmpFileName = "SchemaMergeLog-" + sDate + ".xml";
				StringBuffer sb = null;
				if (parentPath.length() > 0) {
					sb = new StringBuffer();
					sb.append(parentPath);
					sb.append(File.separatorChar);
					sb.append(tmpFileName);
					tmpFileName = sb.toString();
				}
				MergeSummaryWriter logWriter = new MergeSummaryWriter();
				// Any failure while creating or writing the log is reported as an error and
				// printed, but the merged schema is still returned.
				FileOutputStream fos = new FileOutputStream(tmpFileName);
				logWriter.writeWorkbook(mergelog, fos);
			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer().append("Missed to save file: ").append(ex.getMessage()).toString()));
				ex.printStackTrace();
			}
		}

		return schema;
	}

	/* 除外指定されたスキーマとそのリンクベースが、マージされる要素宣言を参照していないか確認する */
	private void processExcludedSchemas(TaxonomySet taxonomy) {
		// The target may not exist yet, in which case it is null and no schema is skipped as the
		// target; every schema whose namespace is excluded is checked along with its linkbases of
		// kinds 1 through 5.
		XMLSchema schema = taxonomy.getXMLSchema(option.getMergeTargetSchemaNS());
		XBRLDocumentList schemas = taxonomy.getAllSchemas();
		int schemaCount = schemas.size();
		for (int i = 0; i < schemaCount; i++) {
			XMLSchema excludedSchema = (XMLSchema) schemas.get(i);
			if ((schema != excludedSchema)
				&& option.isExcludedSchemaToMerge(excludedSchema.getTargetNamespace())) {
				checkDocumentAnchors(schema, excludedSchema);
				for (short j = 1; j <= 5; j++) {
					XBRLDocumentList linkbases = excludedSchema.getLinkbases(j);
					int count = linkbases.size();
					for (int l = 0; l < count; l++) {
						checkDocumentAnchors(schema, (Linkbase) linkbases.get(l));
					}
				}
			}
		}
	}

	/* 文書内のリンクが参照するアンカーをチェック */
	private void checkDocumentAnchors(XMLSchema schema, XBRLDocument doc) {
		// Walks every link information of every XLink declaration in the document; relation models
		// are checked at both ends and resource models at their single anchor, while any other
		// model kind is ignored.
		XLinkDeclList xlinkDecls = doc.getXLinkDecls();
		int xlinkDeclCount = xlinkDecls.size();
		LinkInformationList linkInformationList = null;
		LinkInformation li = null;
		for (int j = 0; j < xlinkDeclCount; j++) {
			XLinkDecl xlinkDecl = xlinkDecls.get(j);
			linkInformationList = xlinkDecl.getLinkInformationList();
			int linkInformationCount = linkInformationList.size();
			for (int k = 0; k < linkInformationCount; k++) {
				li = linkInformationList.get(k);
				LinkModel model = li.getOwnerLinkModel();
				if (model instanceof RelationLinkModel) {
					Anchor arc_src = ((RelationLinkModel) model).getParentRelationLink().getAnchor();
					Anchor arc_dest = ((RelationLinkModel) model).getChildRelationLink().getAnchor();
					checkAnchorReference(schema, arc_src);
					checkAnchorReference(schema, arc_dest);
				} else if (model instanceof ResourceLinkModel) {
					checkAnchorReference(schema, ((ResourceLinkModel) model).getAnchor());
				}
			}

		}
	}

	/* マージされる要素宣言が編集できないリンクベースから参照されていれば致命的エラーとする */
	private void checkAnchorReference(XMLSchema schema, Anchor anchor) {
		// Only element declarations matter here; an anchor owned by a schema that will be merged
		// (neither the target nor excluded) is fatal, because the excluded document cannot be
		// rewritten to follow the moved declaration.
		if (anchor instanceof ElementDecl) {
			ElementDecl decl = (ElementDecl) anchor;
			XMLSchema ownerSchema = decl.getOwnerXMLSchema();
			if ((ownerSchema != schema)
				&& (!(option.isExcludedSchemaToMerge(ownerSchema.getTargetNamespace()))))
			{
				DTSMergeSupportException addException =
					new DTSMergeSupportException(
								"The elment declaration '"
									+ decl.toString()
									+ "' is referenced from an uneditable linkbase");
				// The handler is told first and the RuntimeException then stops
				// mergeTaxonomyStructure, so nothing has been modified yet when the merge aborts.
				this.errorHandler.fatalError(addException);
				throw new RuntimeException(addException.getMessage(), addException);
			}
		}
	}

	/* 指定されたlinkbaseTypeとsuffixでlinkbaseを取得 or 作成 */
	private Linkbase getOrCreateLinkbase(
		short linkbaseType,
		String suffix,
		XMLSchema schema,
		TaxonomySet taxonomy) {
		// Only the first existing linkbase of the kind is reused as the merge destination; further
		// ones of that kind are treated as sources by mergeLinkbase.
		Linkbase result = null;
		XBRLDocumentList linkbases = schema.getLinkbases(linkbaseType);
		if (linkbases.size() > 0) {
			result = (Linkbase) linkbases.get(0);
		} else {
			/* スキーマのシステムIDの拡張子をsuffixに置き換えたリンクベースを作成 */
			String prefix = schema.getSystemId();
			result = taxonomy.createLinkbase();
			// The extension is cut at the last dot and the suffix appended, so a system id
			// "dir/merged.xsd" with "-label.xml" gives "dir/merged-label.xml"; the system id must
			// contain a dot for substring to succeed.
			result.setSystemId(prefix.substring(0, prefix.lastIndexOf('.')) + suffix);
			schema.addLinkbase(linkbaseType, result);
		}

		return result;
	}

	/* 除外指定されたスキーマのリンクベースを集める */
	private HashSet collectExcludedLinkbases(XMLSchema schema, TaxonomySet taxonomy) {
		// A set, so a linkbase attached to several excluded schemas appears once; the five
		// explicit kinds are the same 1 to 5 that the other loops in this class walk.
		HashSet excludedLinkbases = new HashSet();
		XBRLDocumentList schemas = taxonomy.getAllSchemas();
		XMLSchema currentSchema;
		XBRLDocumentList linkbases;
		for (int i = 0; i < schemas.size(); i++) {
			currentSchema = (XMLSchema) schemas.get(i);
			if ((schema != currentSchema)
				&& option.isExcludedSchemaToMerge(currentSchema.getTargetNamespace()))
			{
				linkbases = currentSchema.getLinkbases((short) 3);
				for (int j = 0; j < linkbases.size(); j++) {
					excludedLinkbases.add(linkbases.get(j));
				}
				linkbases = currentSchema.getLinkbases((short) 1);
				for (int k = 0; k < linkbases.size(); k++) {
					excludedLinkbases.add(linkbases.get(k));
				}
				linkbases = currentSchema.getLinkbases((short) 2);
				for (int s = 0; s < linkbases.size(); s++) {
					excludedLinkbases.add(linkbases.get(s));
				}
				linkbases = currentSchema.getLinkbases((short) 4);
				for (int u = 0; u < linkbases.size(); u++) {
					excludedLinkbases.add(linkbases.get(u));
				}
				linkbases = currentSchema.getLinkbases((short) 5);
				for (int w = 0; w < linkbases.size(); w++) {
					excludedLinkbases.add(linkbases.get(w));
				}
			}
		}

		return excludedLinkbases;
	}

	/* マージ対象のスキーマの宣言を保存対象のスキーマに移し、その後に参照関係を更新する */
	private void importSchemas(
		XMLSchema schema,
		HashSet excludedLinkbases,
		Hashtable replacements,
		TaxonomySet taxonomy,
		FrameworkManager fmanager,
		SchemaMergeTracker mergelog,
		Hashtable tmpdomsource) {
		// One importer serves every source schema, so every original-to-copy pair is registered
		// through putValue before any import call fills a copy.
		TaxonomySetImporter tsi = new TaxonomySetImporter();
		schema.getNamespacePrefix(schema.getTargetNamespace());
		XMLSchema oschema = null;

		// ls holds the target first and then each merged schema in taxonomy order; the duplicate
		// handling in mergeSchemaComponents searches it from the end to name a schema that
		// declares a clashing name.
		ArrayList ls = new ArrayList();
		ls.add(schema);
		XBRLDocumentList docs = taxonomy.getAllSchemas();
		/* まず、各宣言の複製先となるオブジェクトを作成し、元の宣言との対応表を作る */
		Hashtable allids = new Hashtable();
		// Pass one creates and maps an empty shell for every declaration of every merged schema,
		// including its included schemas, before any contents are copied, so a reference to a
		// schema later in the list already has a copy to point at.
		for (int i = 0; i < docs.size(); i++) {
			oschema = (XMLSchema) docs.get(i);
			if ((schema != oschema) && !(option.isExcludedSchemaToMerge(oschema.getTargetNamespace()))) {
				mergelog.addSchema(oschema);
				importComponentDeclarations(schema, oschema, taxonomy, tsi, allids);

				XBRLDocumentList xSChemaList = oschema.getIncludedSchemas();
				for (int j = 0; j < xSChemaList.size(); j++) {
					importComponentDeclarations(schema, (XMLSchema) xSChemaList.get(j), taxonomy, tsi, allids);
				}

				ls.add(oschema);

			}
		}
		/* 次に各宣言の内容を複写してマージ先スキーマに追加する */
		for (int i = 0; i < docs.size(); i++) {
			oschema = (XMLSchema) docs.get(i);
			if ((schema != oschema) && !(option.isExcludedSchemaToMerge(oschema.getTargetNamespace()))) {
				mergeSchemaComponents(
					schema,
					oschema,
					taxonomy,
					tsi,
					excludedLinkbases,
					allids,
					replacements,
					ls,
					fmanager,
					mergelog,
					tmpdomsource);
			}
		}

		/* 複製先から元の宣言を引く逆引き表 */
		Hashtable allids2 = new Hashtable();
		// The reverse table lets updateReferences find the original declaration behind a copy,
		// which it needs to resolve relative typedDomainRef paths against the original schema's
		// location.
		for (Map.Entry e2 : (Set<Map.Entry>) allids.entrySet()) {
			allids2.put(e2.getValue(), e2.getKey());
		}
		updateReferences(schema, taxonomy, allids, allids2);
	}

	/*
	 * スキーマの各宣言(RoleType, ArcroleType, AttrDecl, AttrGroupDecl, GroupDecl, ContentType, SimpleType, ElementDecl)に対し、
	 * マージ先スキーマに空の宣言を作成して対応表に登録する
	 */
	private void importComponentDeclarations(
		XMLSchema schema,
		XMLSchema oschema,
		TaxonomySet taxonomy,
		TaxonomySetImporter tsi,
		Hashtable allids) {
		schema.getNamespacePrefix(schema.getTargetNamespace());
		// The source schema itself is mapped to the target, alongside the declaration pairs
		// registered below.
		tsi.putValue(oschema, schema);

		/* RoleType */
		RoleTypeList roleTypes = oschema.getRoleTypes();
		for (int i = 0; i < roleTypes.size(); i++) {
			RoleType orole = roleTypes.get(i);
			// Shells are created by the target but not added to it; mergeSchemaComponents adds
			// them only after their contents and names are settled.
			RoleType nrole = schema.createRoleType();
			tsi.putValue(orole, nrole);
			allids.put(orole, nrole);
		}

		/* ArcroleType */
		ArcroleTypeList arcroleTypes = oschema.getArcroleTypes();
		for (int i = 0; i < arcroleTypes.size(); i++) {
			ArcroleType oarcrole = arcroleTypes.get(i);
			ArcroleType narcrole = schema.createArcroleType();
			tsi.putValue(oarcrole, narcrole);
			allids.put(oarcrole, narcrole);
		}

		/* AttrDecl */
		AttrDeclList attrDecls = oschema.getAttrDecls();
		for (int i = 0; i < attrDecls.size(); i++) {
			AttrDecl oattr = attrDecls.get(i);
			AttrDecl nattr = schema.createAttrDecl();
			tsi.putValue(oattr, nattr);
			allids.put(oattr, nattr);
		}

		/* AttributeGroupDecl */
		AttrGroupDeclList attrGroupDecls = oschema.getAttrGroupDecls();
		for (int i = 0; i < attrGroupDecls.size(); i++) {
			AttrGroupDecl oattrg = attrGroupDecls.get(i);
			AttrGroupDecl nattrg = schema.createAttrGroupDecl();
			tsi.putValue(oattrg, nattrg);
			allids.put(oattrg, nattrg);
		}

		/* GroupDecl */
		GroupDeclList groupDecls = oschema.getGroupDecls();
		for (int i = 0; i < groupDecls.size(); i++) {
			GroupDecl ocomg = groupDecls.get(i);
			GroupDecl ncomg = schema.createGroupDecl();
			tsi.putValue(ocomg, ncomg);
			allids.put(ocomg, ncomg);
		}

		/* ContentType */
		ContentTypeList contentTypes = oschema.getContentTypes();
		for (int i = 0; i < contentTypes.size(); i++) {
			ContentType ocont = contentTypes.get(i);
			Object ncont;

			// The shell's kind follows the source's content type, so the ComplexContent and
			// SimpleContent casts in mergeSchemaComponents match the object stored here.
			if (ocont.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
				/* ocontがcomplexContentの場合 */
				ncont = schema.createComplexContent();
			} else {
				/* ocontがsimpleContentの場合 */
				ncont = schema.createSimpleContent();
			}
			tsi.putValue(ocont, ncont);
			allids.put(ocont, ncont);
		}

		/* SimpleType */
		SimpleTypeList simpleTypes = oschema.getSimpleTypes();
		for (int i = 0; i < simpleTypes.size(); i++) {
			SimpleType osimple = simpleTypes.get(i);
			SimpleType nsimple = schema.createSimpleType();
			tsi.putValue(osimple, nsimple);
			allids.put(osimple, nsimple);
		}

		/* ElementDecl */
		ElementDeclList elementDecls = oschema.getElementDecls();
		for (int i = 0; i < elementDecls.size(); i++) {
			ElementDecl oelement = elementDecls.get(i);
			ElementDecl nelement = schema.createElementDecl();
			tsi.putValue(oelement, nelement);
			allids.put(oelement, nelement);
		}
	}

	/*
	 * oschemaの各宣言の内容をschemaに複写する。
	 * 同じ名前の宣言が既にある場合は名前を変更し、ログとエラーを出力する。
	 */
	private void mergeSchemaComponents(
		XMLSchema schema,
		XMLSchema oschema,
		TaxonomySet taxonomy,
		TaxonomySetImporter tsi,
		HashSet excludedLinkbases,
		Hashtable allids,
		Hashtable tasets,
		ArrayList ls,
		FrameworkManager frameworkManager,
		SchemaMergeTracker mergelog,
		Hashtable tmpdomsource) {

		// The target's prefix builds the ids of copied attributes and elements as prefix + "_" +
		// name, for example prefix "ext" and element "Sales" give "ext_Sales".
		String targetNamespace = schema.getTargetNamespace();
		String prefix = schema.getNamespacePrefix(targetNamespace);

		/* Namespace */
		Enumeration namespaceURIs = oschema.getNamespaceURIs();
		// The first prefix registered for a namespace URI wins; when the target already maps a
		// URI, the source's own prefix for it is dropped.
		while (namespaceURIs.hasMoreElements()) {
			String onamespaceURI = (String) namespaceURIs.nextElement();
			String opfx = oschema.getNamespacePrefix(onamespaceURI);
			String newprefix = schema.getNamespacePrefix(onamespaceURI);
			if (newprefix == null) {
				/* まだ登録されていない名前空間の場合、元の接頭辞で登録する */
				newprefix = opfx;
				schema.putNamespacePrefix(onamespaceURI, newprefix);
			}
		}

		/* RoleType */
		RoleTypeList roleTypes = oschema.getRoleTypes();
		for (int i = 0; i < roleTypes.size(); i++) {
			RoleType orole = roleTypes.get(i);
			RoleType orole_0 = null;

			// A role type with the same roleURI is not copied a second time; the existing one
			// absorbs the missing usedOn entries and stands in for the original in the linkbases.
			orole_0 = schema.getRoleTypeByRoleURI(orole.getRoleURI());
			if (orole_0 != null) {
				/* 同じroleURIのRoleTypeがマージ先に既にある場合 */
				UsedOnList details = orole.getUsedOns();
				boolean is_duped = false;
				UsedOnList details_exist;
				UsedOn usedon;
				/* 同じroleURIのRoleTypeを持つスキーマを後ろから探す */
				XMLSchema schema_1 = null;
				// Only picks the schema named in the log and error message; because the target
				// itself holds this roleURI, the backwards search always stops at some entry of
				// ls.
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getRoleTypeByRoleURI(orole.getRoleURI()) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}

				/* 既存のRoleTypeにないusedOnを追加する */
				for (int p = 0; p < details.size(); p++) {
					usedon = details.get(p);
					is_duped = true;
					details_exist = orole_0.getUsedOns();
					for (int q = 0; q < details_exist.size(); q++) {
						UsedOn usedon_exist = details_exist.get(q);
						if (usedon
							.getNamespaceURI()
							.equals(usedon_exist.getNamespaceURI())
							&& usedon.getLocalName().equals(usedon_exist.getLocalName())) {
							is_duped = false;
							break;
						}
					}
					if (is_duped == true) {
						orole_0.addUsedOn(
							schema.createUsedOn(
								usedon.getNamespaceURI(),
								usedon.getLocalName()));

						mergelog.addDuplicate(
							(short) 1,
							orole,
							orole,
							"Changed usedOn value due to same roleType definition found in merged Schema. See also follwoing namespace schema = "
								+ schema_1.getTargetNamespace(),
							oschema);
						this.errorHandler.error(
							new DTSMergeSupportException("Dupcated roleType declaration found. changed the usedOn value."));
					}
				}

				// Linkbases that referenced the source role type are later pointed at the existing
				// one through this entry.
				tasets.put(orole, orole_0);
			} else {
				// A new role type is filled from the source, given an id unused in the target
				// (suffixes start at 2), and then setRoleTypeId makes that id free in every schema
				// sharing the roleURI.
				RoleType nrole = (RoleType) allids.get(orole);
				tsi.importRoleType(nrole, orole);
				String prv = findUnusedId(schema, nrole.getId());
				String old = nrole.getId();
				if (prv != null && !old.equals(prv)) {
					setRoleTypeId(nrole, prv);
				}

				schema.addRoleType(nrole);
				tasets.put(orole, nrole);
			}
		}

		/* ArcroleType */
		ArcroleTypeList arcroleTypes = oschema.getArcroleTypes();
		for (int i = 0; i < arcroleTypes.size(); i++) {
			ArcroleType oarcrole = arcroleTypes.get(i);
			ArcroleType oarcrole_0 = null;

			// Same handling as role types: an existing arcrole type with the same URI absorbs the
			// missing usedOn entries and its cyclesAllowed is reconciled.
			oarcrole_0 = schema.getArcroleTypeByArcroleURI(oarcrole.getArcroleURI());
			if (oarcrole_0 != null) {
				/* 同じarcroleURIのArcroleTypeがマージ先に既にある場合 */
				UsedOnList details = oarcrole.getUsedOns();
				boolean is_duped = false;
				UsedOnList details_exist;
				UsedOn usedon;
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getArcroleTypeByArcroleURI(oarcrole.getArcroleURI())
						!= null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}
				/* 既存のArcroleTypeにないusedOnを追加する */
				for (int p = 0; p < details.size(); p++) {
					usedon = details.get(p);
					is_duped = true;
					details_exist = oarcrole_0.getUsedOns();
					for (int q = 0; q < details_exist.size(); q++) {
						UsedOn usedon_exist = details_exist.get(q);
						if (usedon
							.getNamespaceURI()
							.equals(usedon_exist.getNamespaceURI())
							&& usedon.getLocalName().equals(usedon_exist.getLocalName())) {
							is_duped = false;
							break;
						}
					}
					if (is_duped == true) {
						oarcrole_0.addUsedOn(
							schema.createUsedOn(
								usedon.getNamespaceURI(),
								usedon.getLocalName()));

						mergelog.addDuplicate(
							(short) 2,
							oarcrole,
							oarcrole,
							"Same ArcroleType but different usedOn definition found in merged Schema. See also follwoing namespace schema = "
								+ schema_1.getTargetNamespace(),
							oschema);

						this.errorHandler.error(
							new DTSMergeSupportException(
								"Dupcated ArcroleType declaration found. changed the usedOn. "));
					}
				}
				/* cyclesAllowedが異なる場合は、より緩い値に合わせる */
				String said_1, said_2;
				said_1 = oarcrole_0.getCyclesAllowed();
				said_2 = oarcrole.getCyclesAllowed();
				if (!said_1.equals(said_2)) {
					if (said_1.equals("none")) {
						oarcrole_0.setCyclesAllowed(said_2);
						mergelog.addDuplicate(
							(short) 2,
							oarcrole,
							oarcrole,
							"Same ArcroleType but different cyclesAllowed definition found in merged Schema. See also follwoing namespace schema = "
								+ schema_1.getTargetNamespace(),
							oschema);
						this.errorHandler.error(
							new DTSMergeSupportException(
								"Dupcated ArcroleType declaration found. changed cyclesAllowed. "));
					} else if (
						said_1.equals("undirected")
							&& said_2.equals("any"))
						{
								oarcrole_0.setCyclesAllowed(said_2);
								mergelog.addDuplicate(
										(short) 2,
										oarcrole,
										oarcrole,
										"Same ArcroleType but different cyclesAllowed definition found in merged Schema. See also follwoing namespace schema = "
										+ schema_1.getTargetNamespace(),
										oschema);
						this.errorHandler.error(
							new DTSMergeSupportException(
								"Dupcated ArcroleType declaration found. changed cyclesAllowed. "));
					}
				}

				tasets.put(oarcrole, oarcrole_0);
			} else {
				// Mirrors the new role type path, with setArcroleTypeId making the id unused
				// across every schema holding the arcroleURI.
				ArcroleType narcrole = (ArcroleType) allids.get(oarcrole);
				tsi.importArcroleType(narcrole, oarcrole);
				String prv = findUnusedId(schema, narcrole.getId());
				String old = narcrole.getId();
				if (prv != null && !old.equals(prv)) {
					setArcroleTypeId(narcrole, prv);
				}

				schema.addArcroleType(narcrole);
				tasets.put(oarcrole, narcrole);
			}
		}

		/* AttrDecl */
		AttrDeclList attrDecls = oschema.getAttrDecls();
		for (int i = 0; i < attrDecls.size(); i++) {
			AttrDecl oattr = attrDecls.get(i);
			AttrDecl nattr = (AttrDecl) allids.get(oattr);
			// A failed import is reported and the declaration skipped with continue, so its shell
			// is never added to the target.
			try {
				tsi.importAttrDecl(nattr, oattr);
			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Unknown Error Found: ")
							.append(ex.getMessage())
							.toString()));
				ex.printStackTrace();
				continue;
			}

			// The clash check uses the source's original name against what the target already
			// holds, including declarations added earlier in this same loop.
			if (schema.getAttrDeclByName(oattr.getName()) != null) {
				/* 同じ名前の属性宣言がある場合は名前を変更する */
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getAttrDeclByName(oattr.getName()) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}
				// Suffixes start at 1 and grow until free: with "amount" and "amount1" already
				// present the copy becomes "amount2", and its id is rebuilt from the new name.
				String werb = oattr.getName();
				int nameSuffix = 1;
				do {
					werb = oattr.getName() + nameSuffix++;
				} while (schema.getAttrDeclByName(werb) != null);

				nattr.setName(werb);
				nattr.setId(prefix + "_" + werb);
				mergelog.addDuplicate(
					(short) 5,
					oattr,
					nattr,
					"Same attribute declaration found in merged Schema. See also follwoing namespace schema = "
						+ schema_1.getTargetNamespace(),
					oschema);

				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Dupcated attribute declaration found. changed the name. Original: ")
							.append(oattr.getName())
							.append("'  New: ")
							.append(nattr.getName())
							.toString()));
			} else {
				// Even without a clash the id is rebuilt as prefix + "_" + name, so copied
				// attributes always carry the target prefix in their id.
				nattr.setId(prefix + "_" + oattr.getName());
			}
			schema.addAttrDecl(nattr);
		}

		/* AttributeGroupDecl */
		AttrGroupDeclList attrGroupDecls = oschema.getAttrGroupDecls();
		for (int i = 0; i < attrGroupDecls.size(); i++) {
			AttrGroupDecl oattrg = attrGroupDecls.get(i);
			AttrGroupDecl nattrg = (AttrGroupDecl) allids.get(oattrg);
			try {
				tsi.importAttrGroupDecl(nattrg, oattrg);
			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Unknown Error Found: ")
							.append(ex.getMessage())
							.toString()));
				ex.printStackTrace();
				continue;
			}
			// Attribute groups are renamed with the same suffix loop as attributes, but their id
			// is left as the import set it.
			if (schema.getAttrGroupDeclByName(oattrg.getName()) != null) {
				/* 同じ名前の属性グループ宣言がある場合は名前を変更する */
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getAttrGroupDeclByName(oattrg.getName()) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}
				String werb = oattrg.getName();
				int nameSuffix = 1;
				do {
					werb = oattrg.getName() + nameSuffix++;
				} while (schema.getAttrGroupDeclByName(werb) != null);
				nattrg.setName(werb);
				mergelog.addDuplicate(
					(short) 6,
					oattrg,
					nattrg,
					"Same attribute group declaration found in merged Schema. See also follwoing namespace schema = "
						+ schema_1.getTargetNamespace(),
					oschema);
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer().append(
							"Dupcated attribute group declaration found. changed the name. Original: ").append(
							oattrg.getName()).append(
										 "'  New: ").append(nattrg.getName()).toString()));
			}
			schema.addAttrGroupDecl(nattrg);
		}

		/* GroupDecl */
		GroupDeclList groupDecls = oschema.getGroupDecls();
		for (int i = 0; i < groupDecls.size(); i++) {
			GroupDecl ogroup = groupDecls.get(i);
			GroupDecl ngroup = (GroupDecl) allids.get(ogroup);
			try {
				tsi.importGroupDecl(ngroup, ogroup);
			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Unknown Error Found: ")
							.append(ex.getMessage())
							.toString()));
				ex.printStackTrace();
				continue;
			}

			// Groups use the same rename loop; as with attribute groups no id is assigned.
			if (schema.getGroupDeclByName(ogroup.getName()) != null) {
				/* 同じ名前のグループ宣言がある場合は名前を変更する */
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getGroupDeclByName(ogroup.getName()) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}
				String werb = ogroup.getName();
				int nameSuffix = 1;
				do {
					werb = ogroup.getName() + nameSuffix++;
				} while (schema.getGroupDeclByName(werb) != null);

				ngroup.setName(werb);
				mergelog.addDuplicate(
					(short) 7,
					ogroup,
					ngroup,
					"Same group declaration found in merged Schema. See also follwoing namespace schema = "
						+ schema_1.getTargetNamespace(),
					oschema);

				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Dupcated gropup declaration found. changed the name. Original: ")
							.append(ogroup.getName())
							.append("'  New: ")
							.append(ngroup.getName())
							.toString()));
			}
			schema.addGroupDecl(ngroup);
		}

		/* ContentType */
		ContentTypeList contentTypes = oschema.getContentTypes();
		for (int i = 0; i < contentTypes.size(); i++) {
			ContentType ocont = contentTypes.get(i);
			ContentType ncont = null;
			// The cast is sound because pass one created a ComplexContent or SimpleContent
			// matching the source's kind.
			ncont = (ContentType) allids.get(ocont);
			try {
				if (ocont.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
					/* ocontがcomplexContentの場合 */
					tsi.importComplexContent((ComplexContent) ncont, (ComplexContent) ocont);
				} else {
					/* ocontがsimpleContentの場合 */
					tsi.importSimpleContent((SimpleContent) ncont, (SimpleContent) ocont);
				}

			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Unknown Error Found: ")
							.append(ex.getMessage())
							.toString()));
				ex.printStackTrace();
				continue;
			}

			/* 同じ名前の型宣言がある場合は名前を変更する */
			if (schema.getContentTypeByName(ocont.getName()) != null) {
				String werb = ocont.getName();
				int nameSuffix = 1;

				do {
					werb = ocont.getName() + nameSuffix++;
				} while (schema.getContentTypeByName(werb) != null);
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getContentTypeByName(ocont.getName()) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}

				ncont.setName(werb);
				mergelog.addDuplicate(
					(short) 3,
					ocont,
					ncont,
					"Same content type declaration found in merged Schema. See also follwoing namespace schema = "
						+ schema_1.getTargetNamespace(),
					oschema);
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Dupcated content type declaration found. changed the name. Original: ")
							.append(ocont.getName())
							.append("'  New: ")
							.append(ncont.getName())
							.toString()));
			}
			schema.addContentType(ncont);
		}

		/* SimpleType */
		SimpleTypeList simpleTypes = oschema.getSimpleTypes();
		for (int i = 0; i < simpleTypes.size(); i++) {
			SimpleType osimple = simpleTypes.get(i);
			SimpleType nsimple = (SimpleType) allids.get(osimple);
			try {
				tsi.importSimpleType(nsimple, osimple);
			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Error Ocurred when copying Simple Type: ")
							.append(ex.getMessage())
							.toString()));
				ex.printStackTrace();
				continue;
			}
			// Simple types use the same rename loop; their id is not touched.
			if (schema.getSimpleTypeByName(osimple.getName()) != null) {
				/* 同じ名前の単純型がある場合は名前を変更する */
				String werb = osimple.getName();
				int nameSuffix = 1;
				do {
					werb = osimple.getName() + nameSuffix++;
				} while (schema.getSimpleTypeByName(werb) != null);
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getSimpleTypeByName(osimple.getName()) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}
				nsimple.setName(werb);

				mergelog.addDuplicate(
					(short) 4,
					osimple,
					nsimple,
					"Same simple type declaration found in merged Schema. See also follwoing namespace schema = "
						+ schema_1.getTargetNamespace(),
					oschema);
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Dupcated simple type declaration found. changed the name. Original: ")
							.append(osimple.getName())
							.append("'  New: ")
							.append(nsimple.getName())
							.toString()));
			}

			schema.addSimpleType(nsimple);
		}

		/* ElementDecl */
		ElementDeclList elementDecls = oschema.getElementDecls();
		for (int i = 0; i < elementDecls.size(); i++) {
			ElementDecl oelement = elementDecls.get(i);
			ElementDecl nelement = (ElementDecl) allids.get(oelement);
			ElementDecl tmpdecl = null;
			// The original name is kept in didnes so the clash lookup and the schema search use it
			// even after the import has filled nelement.
			String didnes = oelement.getName();
			try {
				tsi.importElementDecl(nelement, oelement);
			} catch (Exception ex) {
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Unknown Error Found: ")
							.append(ex.getMessage())
							.toString()));
				ex.printStackTrace();
				continue;
			}

			// tmpdecl keeps the already-present declaration with that name; it is the partner when
			// a merge relationship is built below.
			tmpdecl = schema.getElementDeclByName(didnes);
			if (tmpdecl != null) {
				/* 同じ名前の要素宣言がある場合は名前を変更する */
				String werb = oelement.getName();
				int nameSuffix = 1;
				do {
					werb = oelement.getName() + nameSuffix++;
				} while (schema.getElementDeclByName(werb) != null);

				// Renamed elements get both the suffixed name and a matching id, for example
				// "Sales" clashing twice becomes "Sales2" with id "ext_Sales2".
				nelement.setName(werb);
				nelement.setId(prefix + "_" + werb);
				XMLSchema schema_1 = null;
				for (int r = ls.size() - 1; r >= 0; r--) {
					schema_1 = (XMLSchema) ls.get(r);
					if (schema_1.getElementDeclByName(didnes) != null) {
						break;
					}
				}
				if (schema_1 == null) {
					schema_1 = schema;
				}
				mergelog.addDuplicate(
					(short) 0,
					oelement,
					nelement,
					"Same name's Element Declaration found in merged Schema. See also follwoing namespace schema = "
						+ schema_1.getTargetNamespace(),
					oschema);
				this.errorHandler.error(
					new DTSMergeSupportException(
						new StringBuffer()
							.append("Dupcated element declaration found. changed the name. Original: ")
							.append(oelement.getName())
							.append("'  New: ")
							.append(nelement.getName())
							.toString()));
				schema.addElementDecl(nelement);

				/* 両方がitemかtupleの場合、フレームワークで既存の要素との関係を作成する */
				if (frameworkManager != null
					&& (tmpdecl.isItemDecl() == true || tmpdecl.isTupleDecl() == true)
					&& (nelement.isItemDecl() == true || nelement.isTupleDecl() == true)) {
					frameworkManager.fetchMergeRelationshipsXLinkDecl(
						frameworkProperties.getMergeRelationshipPreserveExtendedLinkRole());
					frameworkManager.createControllRelationships(
						tmpdecl,
						new ElementDecl[] { nelement },
						frameworkProperties.getMergeRelationshipPreserveExtendedLinkRole(),
						frameworkProperties.getMergeArcrole());
				}
				// Renamed part elements are recorded per source namespace, for example namespace N
				// with part "Article" renamed "Article1" stores N to {Article: Article1}, which
				// copyResource uses to rewrite reference parts.
				if (oelement.isPartDecl() == true) {
					/* 名前を変更したpart要素を記録する */
					Hashtable changemap =
						(Hashtable) tmpdomsource.get(oschema.getTargetNamespace());
					if (changemap == null) {
						changemap = new Hashtable();
						tmpdomsource.put(oschema.getTargetNamespace(), changemap);
					}

					changemap.put(oelement.getName(), werb);
				}
			} else {
				nelement.setId(prefix + "_" + didnes);
				schema.addElementDecl(nelement);
				// An empty map is still registered for a namespace that declares a part element,
				// so copyResource moves its unrenamed parts into the target namespace too.
				if (oelement.isPartDecl() == true
					&& (Hashtable) tmpdomsource.get(oschema.getTargetNamespace()) == null) {
					Hashtable changemap = new Hashtable();
					tmpdomsource.put(oschema.getTargetNamespace(), changemap);
				}
			}
			// Every element, renamed or not, has its linkbase references handed over from the
			// original to the copy through MergeCommonOperator for relation kinds 3, 1 and 2 and
			// resource kinds 5 and 4.
			ArrayList arrayList = new ArrayList(1);
			arrayList.add(oelement);
			replaceElementDeclReferences(nelement, arrayList, excludedLinkbases, taxonomy);
		}
		/* UserAttrList */
		UserAttrList tmpuserAttrList = oschema.getUserAttrs();
		// The source schema's user attributes are handed to the importer together with the
		// target's list.
		tsi.importUserAttrList(tmpuserAttrList, schema.getUserAttrs());

	}

	/*
	 * スキーマ内の型・属性・グループ・要素への参照を、マージ後の宣言に付け替える。
	 * allids は元の宣言から複製先への対応表、allids2 はその逆引き表。
	 */
	private void updateReferences(
		XMLSchema schema,
		TaxonomySet taxonomy,
		Hashtable allids,
		Map allids2) {
		XMLSchema oschema = null;
		ArrayList ls = new ArrayList();
		// Besides the target, only schemas that stay in the taxonomy are updated: excluded ones
		// that are not marked untouchable; merged sources are left out because their content now
		// lives in the target.
		ls.add(schema);
		XBRLDocumentList docs = taxonomy.getAllSchemas();
		String qname1, qname2;
		int hashIndex;
		/* 更新対象のスキーマを選ぶ */
		for (int i = 0; i < docs.size(); i++) {
			oschema = (XMLSchema) docs.get(i);
			String targetNamespace = oschema.getTargetNamespace();
			if ((schema != oschema)
				&& !(frameworkProperties.isUntouchableSchema(targetNamespace))
				&& option.isExcludedSchemaToMerge(targetNamespace)) {
				ls.add(oschema);
			}
		}

		// Per schema, references are fixed in attributes, attribute groups, groups, content types
		// (base, attributes, model group, group reference), simple type bases and elements (type,
		// substitutionGroup, inline type, typedDomainRef).
		for (int i = 0; i < ls.size(); i++) {
			oschema = (XMLSchema) ls.get(i);

			/* AttrDecl */
			AttrDeclList attrDecls = oschema.getAttrDecls();
			for (int j = 0; j < attrDecls.size(); j++) {
				updateAttrDeclReferences(
					attrDecls.get(j),
					schema,
					taxonomy,
					allids);
			}
			/* AttrGroupDecl */
			AttrGroupDeclList attrGroupDecls = oschema.getAttrGroupDecls();
			for (int j = 0; j < attrGroupDecls.size(); j++) {
				updateAttrGroupReferences(
					attrGroupDecls.get(j),
					schema,
					taxonomy,
					allids);
			}

			/* GroupDecl */
			GroupDeclList groupDecls = oschema.getGroupDecls();
			for (int j = 0; j < groupDecls.size(); j++) {
				updateGroupReferences(
					groupDecls.get(j),
					schema,
					taxonomy,
					allids);
			}

			/* ContentType */
			ContentTypeList contentTypes = oschema.getContentTypes();
			for (int j = 0; j < contentTypes.size(); j++) {
				ContentType ctype = contentTypes.get(j);
				/* 基底 */
				updateBaseReference(
					ctype,
					schema,
					taxonomy,
					allids);
				updateContentTypeReferences(ctype, schema, taxonomy, allids);
				if (ctype.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
					ComplexContent ccont = (ComplexContent) ctype;
					updateModelGroupReferences(
						ccont.getModelGroup(),
						schema,
						taxonomy,
						allids);
					GroupRef gref = ccont.getGroupRef();
					// Without a group reference there is nothing left to do for this content type,
					// so the loop moves on.
					if (gref == null) {
						continue;
					}
					// A reference to a copied group is switched to the copy; a reference to a
					// group that was not copied has that group's own model group updated in place.
					GroupDecl gdecl = gref.getGroupDecl(), gdecl2;
					gdecl2 = (GroupDecl) allids.get(gdecl);
					if (gdecl2 != null) {
						gref.setGroupDecl(gdecl2);

					} else {
						updateGroupReferences(gdecl, schema, taxonomy, allids);
					}
				}
			}

			/* SimpleType */
			SimpleTypeList simpleTypes = oschema.getSimpleTypes();
			for (int j = 0; j < simpleTypes.size(); j++) {
				SimpleType st = simpleTypes.get(j);
				updateBaseReference(
					st,
					schema,
					taxonomy,
					allids);
			}

			/* ElementDecl */
			ElementDeclList elementDecls = oschema.getElementDecls();
			for (int j = 0; j < elementDecls.size(); j++) {
				ElementDecl edecl = elementDecls.get(j);

				/* type属性 */
				qname1 = edecl.getTypeNamespaceURI();
				qname2 = edecl.getTypeLocalName();
				// The type is looked up in the schema for its namespace, then in that schema's
				// included schemas, and rewritten to the copy when one exists so a rename such as
				// "AmountType" to "AmountType1" is followed.
				if (qname1 != null && qname2 != null && !option.isExcludedSchemaToMerge(qname1)) {
					XMLSchema schemaRef_0 = taxonomy.getXMLSchema(qname1);
					if (schemaRef_0 != null) {
						ContentType ctref = schemaRef_0.getContentTypeByName(qname2);
						if (ctref == null) {
							/* includeしているスキーマからも探す */
							XBRLDocumentList includeDocs =
								schemaRef_0.getIncludedSchemas();
							for (int z = 0; z < includeDocs.size(); z++) {
								ctref = ((XMLSchema) includeDocs.get(z)).getContentTypeByName(qname2);
								if (ctref != null) {
									break;
								}
							}
						}
						if (ctref == null) {
							errorHandler.error(
								new DTSMergeSupportException(
									new StringBuffer()
										.append(
											"Could not find appropriate type declaration. Leave the definiton as it is. type = {")
										.append(qname1)
										.append("}")
										.append(qname2)
										.toString()));
							// continue leaves this element's substitutionGroup, inline type and
							// typedDomainRef untouched as well.
							continue;
						}
						// A type with no copy, such as one already in the target or in a schema
						// that stays, keeps its own namespace and name.
						DerivedType dtref = (ContentType) allids.get(ctref);
						if (dtref == null) {
							dtref = ctref;
						}
						edecl.setType(dtref.getNamespace(), dtref.getName());
					} else {
						errorHandler.error(
							new DTSMergeSupportException(
									"Unkonwn XMLSchema URI specified in type attribute update process. URI = "
											+ qname1));
					}
				}

				/* substitutionGroup属性 */
				qname1 = edecl.getSubstitutionGroupNamespaceURI();
				qname2 = edecl.getSubstitutionGroupLocalName();
				// Unlike the type attribute, the substitution head is looked up only in the
				// namespace's schema, not in its included schemas.
				if (qname1 != null && qname2 != null && !option.isExcludedSchemaToMerge(qname1)) {
					XMLSchema schemaRef_0 = taxonomy.getXMLSchema(qname1);
					if (schemaRef_0 != null) {
						ElementDecl refedcl = schemaRef_0.getElementDeclByName(qname2);
						ElementDecl newedcl = (ElementDecl) allids.get(refedcl);
						if (newedcl == null) {
							newedcl = refedcl;
						}
						edecl.setSubstitutionGroup(
							newedcl.getNamespace(),
							newedcl.getName());
					} else {
						errorHandler.error(
							new DTSMergeSupportException(
									"Unkonwn XMLSchema URI specified in substitutionGroup attribute update process. URI = "
											+ qname1));
					}
				}

				/* 要素内で定義された型 */
				ContentType decl_c = edecl.getContentType();
				if (decl_c != null) {
					updateBaseReference(
						decl_c,
						schema,
						taxonomy,
						allids);
					updateContentTypeReferences(
						decl_c,
						schema,
						taxonomy,
						allids);
				}

				/* xbrldt:typedDomainRef属性 */
				UserAttrList userAttrs = edecl.getUserAttrs();
				// The value has the form path#id; a value without '#' is left unchanged.
				qname1 =
						userAttrs.getValue(
								"http://xbrl.org/2005/xbrldt",
								"typedDomainRef");
				if (qname1 != null && qname1.length() > 0) {
					hashIndex = qname1.indexOf('#');
					if (hashIndex >= 0) {
						String fn = qname1.substring(0, hashIndex);
						String fr = qname1.substring(hashIndex + 1);
						/* 相対パスは複写元の要素宣言のスキーマを基準に解決する */
						ElementDecl origdecl = (ElementDecl) allids2.get(edecl);
						if (origdecl == null) {
							origdecl = edecl;
						}
						XMLSchema schema_1 = findSchemaBySystemId(
							taxonomy,
							URIUtils.toEscapedAbsoluteURIStringNE(origdecl.getOwnerXMLSchema().getSystemId(), fn));
						if (schema_1 != null) {
							if (!option.isExcludedSchemaToMerge(schema_1.getTargetNamespace())) {
								// The domain is found by its original id and then mapped to its
								// copy, whose id may differ because copies get prefix + "_" + name
								// ids.
								ElementDecl domainDecl = schema_1.getElementDeclById(fr);
								if (domainDecl != null) {
									ElementDecl newDomainDecl = (ElementDecl) allids.get(domainDecl);
									if (newDomainDecl == null) {
										newDomainDecl = domainDecl;
									}
									String refxsdsysid = edecl.getOwnerXMLSchema().getSystemId();
									String domainsysid = newDomainDecl.getOwnerXMLSchema().getSystemId();
									// The new value is relative from the referring element's
									// schema to the domain's schema, and empty when both are the
									// same URL: a domain copied into the same target as the
									// element becomes "#" + its new id.
									String path = URIUtils.isSameURL(refxsdsysid, domainsysid)
										? ""
										: URIUtils.toEscapedRelativeURIStringNE(refxsdsysid, domainsysid);
									String id = newDomainDecl.getId();
									if (path == null) {
										path = "";
									}
									if (id != null) {
										userAttrs.setAttribute(
											"http://xbrl.org/2005/xbrldt",
											"typedDomainRef",
											path + "#" + id);
									}
								} else {
									errorHandler.error(
										new DTSMergeSupportException(
											"Unkonwn element id specified in xbrldt:typedDomainRef attribute update process. xbrldt:typedDomainRef = "
												+ qname1));
								}
							}
						} else {
							errorHandler.error(
								new DTSMergeSupportException(
									"Unkonwn XMLSchema path specified in xbrldt:typedDomainRef attribute update process. xbrldt:typedDomainRef = "
											+ qname1));
						}
					}
				}
			}
		}
	}

	/**
	 * Linear scan of all schemas comparing with URIUtils.isSameURL; the first match wins and null
	 * means no schema has that location.
	 */
	private XMLSchema findSchemaBySystemId(TaxonomySet taxonomy, String fn) {
		String sysid;
		XBRLDocumentList tlist = taxonomy.getAllSchemas();

		XMLSchema schema_1;
		for(int i=0,max=tlist.size();i<max;i++){
			schema_1 = (XMLSchema)tlist.get(i);
			sysid = schema_1.getSystemId();
			if (URIUtils.isSameURL(sysid, fn)) {
				return schema_1;
			}
		}
		return null;
	}

	/**
	 * 属性グループ内の属性宣言と属性グループ参照を更新します。
	 */
	private void updateAttrGroupReferences(
		AttrGroupDecl attrGroupDecl,
		XMLSchema schema,
		TaxonomySet taxonomy,
		Hashtable allids) {
		// Attribute group references to a copied group are switched to the copy; otherwise the
		// referenced group is itself updated recursively.
		AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
		for (int j = 0; j < attrDecls.size(); j++) {
			updateAttrDeclReferences(
				attrDecls.get(j),
				schema,
				taxonomy,
				allids);
		}
		AttrGroupDecl asub = null;
		AttrGroupRefList attrGroupRefs = attrGroupDecl.getAttrGroupRefs();
		for (int j = 0; j < attrGroupRefs.size(); j++) {
			AttrGroupRef agref = attrGroupRefs.get(j);
			AttrGroupDecl saDecl = agref.getAttrGroupDecl();
			asub = (AttrGroupDecl) allids.get(saDecl);
			if (asub != null) {
				agref.setAttrGroupDecl(asub);
			} else {
				updateAttrGroupReferences(
					saDecl,
					schema,
					taxonomy,
					allids);
			}
		}
	}

	private void updateGroupReferences(
		GroupDecl group,
		XMLSchema schema,
		TaxonomySet taxonomy,
		Hashtable allids) {
		updateModelGroupReferences(group.getModelGroup(), schema, taxonomy, allids);
	}

	/* モデルグループ内の要素参照を更新する */
	private void updateModelGroupReferences(
		ModelGroup mgroup,
		XMLSchema schema,
		TaxonomySet taxonomy,
		Hashtable allids) {
		// A null model group is accepted because content types and groups without one pass it
		// straight through.
		if (mgroup == null) {
			return;
		}
		Particle particle;
		ElementDecl elementDecl, tmpdecl;

		ParticleList particleList = mgroup.getParticles();
		int b2 = 0;
		while (b2 < particleList.size()) {
			particle = particleList.get(b2);
			switch (particle.getParticleType()) {
				case Particle.PARTICLE_TYPE_CHOICE:
				case Particle.PARTICLE_TYPE_SEQUENCE:
				case Particle.PARTICLE_TYPE_ALL:
					updateModelGroupReferences((ModelGroup) particle, schema, taxonomy, allids);
					b2++;
					continue;
				case Particle.PARTICLE_TYPE_ELEMENT_REF:
					elementDecl = ((ElementRef)particle).getElementDecl();
					// Only element references into a merged schema are swapped; references into
					// the target or an excluded schema already point at a declaration that stays.
					if ((option.isExcludedSchemaToMerge(elementDecl.getOwnerXMLSchema().getTargetNamespace()) == false && schema != elementDecl.getOwnerXMLSchema())) {
						tmpdecl = (ElementDecl) allids.get(elementDecl);
						if (tmpdecl == null) {
							errorHandler.error(new DTSMergeSupportException(
								"Could not find appropriate element declaration. Leave the definiton as it is. Edecl = {"
									+ elementDecl.getOwnerXMLSchema().getTargetNamespace() + "}" + elementDecl.getName()));
							// Returning here leaves the remaining particles of this model group
							// unvisited.
							return;
						}
						((ElementRef)particle).setElementDecl(tmpdecl);
					}
					b2++;
					continue;
				default:
					break;
			}
			/* モデルグループと要素参照以外のパーティクルを処理したところで走査を終える */
			return;
		}
	}

	/* 型の属性宣言と属性グループ参照を更新する */
	private void updateContentTypeReferences(
		ContentType ctype,
		XMLSchema schema,
		TaxonomySet taxonomy,
		Hashtable allids) {
		// Same two steps as updateAttrGroupReferences, applied to a content type's own attributes
		// and attribute group references.
		AttrDeclList attrDecls = ctype.getAttrDecls();
		for (int j = 0; j < attrDecls.size(); j++) {
			updateAttrDeclReferences(
				attrDecls.get(j),
				schema,
				taxonomy,
				allids);
		}
		AttrGroupDecl asub = null;
		AttrGroupRefList attrGroupRefs =ctype.getAttrGroupRefs();
		for (int j = 0; j < attrGroupRefs.size(); j++) {
			AttrGroupRef agref = attrGroupRefs.get(j);
			AttrGroupDecl saDecl = agref.getAttrGroupDecl();
			asub = (AttrGroupDecl) allids.get(saDecl);
			if (asub != null) {
				agref.setAttrGroupDecl(asub);
			} else {
				updateAttrGroupReferences(
					saDecl,
					schema,
					taxonomy,
					allids);
			}
		}
	}

	/* ContentTypeまたはSimpleTypeの基底型への参照を更新する */
	private void updateBaseReference(DerivedType dtype, XMLSchema schema, TaxonomySet taxonomy, Hashtable allids) {
		String qname1 = dtype.getBaseNamespaceURI();
		String qname2 = dtype.getBaseLocalName();
		// A base in an excluded namespace or in the target itself is left as is, since neither
		// moved.
		if (qname1 != null && qname2 != null && !option.isExcludedSchemaToMerge(qname1)) {
			XMLSchema schemaRef_0 = taxonomy.getXMLSchema(qname1);
			if (schemaRef_0 != null) {
				if (schemaRef_0 != schema) {
					DerivedType dref = null;
					if (dtype instanceof SimpleType || dtype instanceof ContentType) {
						// For either kind of base the owner schema and its included schemas are
						// searched for a type of the same kind.
						DerivedType tref = getDerivedTypeByName(schemaRef_0, dtype, qname2);
						if (tref == null) {
							/* includeしているスキーマからも探す */
							XBRLDocumentList includeDocs = schemaRef_0.getIncludedSchemas();
							for (int z = 0; z < includeDocs.size(); z++) {
								tref = getDerivedTypeByName((XMLSchema) includeDocs.get(z), dtype, qname2);
								if (tref != null) {
									break;
								}
							}
						}
						if (tref == null) {
							errorHandler.error(new DTSMergeSupportException(
								"Could not find appropriate type declaration. Leave the definiton as it is. type = {"
									+ qname1 + "}" + qname2));
							return;
						}
						dref = (DerivedType) allids.get(tref);
					}
					dtype.setBase(
						dref.getNamespace(),
						dref.getName());
				}
			} else {
				errorHandler.error(new DTSMergeSupportException( "Unkonwn XMLSchema URI specified in type/substitutionGroup attribute update process. URI = " + qname1));
			}
		}
	}

	/* dtypeと同じ種類（SimpleTypeまたはContentType）の型を名前で探す */
	private static DerivedType getDerivedTypeByName(XMLSchema schema, DerivedType dtype, String name) {
		// Any DerivedType that is not a SimpleType is looked up as a content type.
		if (dtype instanceof SimpleType) {
			return schema.getSimpleTypeByName(name);
		}
		return schema.getContentTypeByName(name);
	}

	/**
	 * 属性宣言のref属性とtype属性を更新します。
	 */
	private void updateAttrDeclReferences(
		AttrDecl attr,
		XMLSchema schema,
		TaxonomySet taxonomy,
		Hashtable allids) {
		// The ref is rewritten to the copied attribute when there is one, so a renamed attribute
		// is followed; refs into the target are left alone.
		String qname1 = attr.getRefNamespaceURI();
		String qname2 = attr.getRefLocalName();
		if (qname1 != null && qname2 != null && !option.isExcludedSchemaToMerge(qname1)) {
			XMLSchema schemaRef_0 = taxonomy.getXMLSchema(qname1);
			if (schemaRef_0 != null) {
				if (schemaRef_0 != schema) {
					AttrDecl refattr = schemaRef_0.getAttrDeclByName(qname2);
					AttrDecl newattr = (AttrDecl) allids.get(refattr);
					if (newattr == null) {
						newattr = refattr;
					}
					attr.setRef(
						newattr.getNamespace(),
						newattr.getName());
				}
			} else {
				errorHandler.error(new DTSMergeSupportException("Unkonwn XMLSchema URI specified in 'attribute' declaration update process. URI = " + qname1));
			}
		}
		qname1 = attr.getTypeNamespaceURI();
		qname2 = attr.getTypeLocalName();
		// The type is searched only among the simple types of the namespace's schema; a miss is
		// reported and returns after the ref has already been updated.
		if (qname1 != null && qname2 != null && !option.isExcludedSchemaToMerge(qname1)) {
			XMLSchema schemaRef_0 = taxonomy.getXMLSchema(qname1);
			if (schemaRef_0 != null) {
				if (schemaRef_0 != schema) {
					SimpleType reftype = schemaRef_0.getSimpleTypeByName(qname2);
					if (reftype == null) {
						errorHandler.error(new DTSMergeSupportException(
							"Could not find appropriate type declaration. Leave the definiton as it is. type = {"
								+ qname1 + "}" + qname2));
						return;
					}
					SimpleType st = (SimpleType) allids.get(reftype);
					if (st == null) {
						st = reftype;
					}
					attr.setType(st.getNamespace(),
								 st.getName());
				}
			} else {
				errorHandler.error(new DTSMergeSupportException( "Unkonwn XMLSchema URI specified in 'attribute' declaration's type attribute update process. URI = "+ qname1));
			}
		}
	}

	/* リンクベース中の要素宣言への参照を、マージ後の要素宣言に置き換える */
	private void replaceElementDeclReferences(
		ElementDecl nelement,
		ArrayList oelements,
		HashSet excludedLinkbases,
		TaxonomySet taxonomy) {
		MergeCommonOperator.replaceElementDeclsForRelationLink(nelement, oelements, excludedLinkbases, taxonomy, (short) 3, true, frameworkProperties, errorHandler);
		MergeCommonOperator.replaceElementDeclsForRelationLink(nelement, oelements, excludedLinkbases, taxonomy, (short) 1, true, frameworkProperties, errorHandler);
		MergeCommonOperator.replaceElementDeclsForRelationLink(nelement, oelements, excludedLinkbases, taxonomy, (short) 2, true, frameworkProperties, errorHandler);
		// Label and reference use the taxonomy's resource links rather than a per-kind type number
		// for lookup.
		MergeCommonOperator.replaceElementDeclsForResourceLink(nelement, oelements, excludedLinkbases, taxonomy.getReferenceLink(), (short) 5, true, errorHandler);
		MergeCommonOperator.replaceElementDeclsForResourceLink(nelement, oelements, excludedLinkbases, taxonomy.getLabelLink(), (short) 4, true, errorHandler);
	}

	/* 指定種別のリンクベースの内容を一つのリンクベースに統合します。 */
	private void mergeLinkbase(
		short linkbaseType,
		XMLSchema oschema,
		Linkbase nlinkbase,
		HashSet excludedLinkbases,
		Hashtable allids,
		TaxonomySet taxonomy,
		Hashtable tmpmapping,
		XMLSchema schema) {
		// Every linkbase of the kind in the whole taxonomy is visited; oschema is the target
		// schema here, and oLocMap and usedIds are shared across all of them so ids stay unique
		// within the merged linkbase.
		XBRLDocumentList linkbases = taxonomy.getAllLinkbases(linkbaseType);
		nlinkbase.getXLinkDecls();

		Hashtable oLocMap = new Hashtable();
		HashSet usedIds = new HashSet();
		Linkbase olinkbase;

		for (int i = 0; i < linkbases.size(); i++) {
			olinkbase = (Linkbase) linkbases.get(i);
			boolean do_unlock = false;

			/* 統合先自身・マージ先スキーマのリンクベース・除外されたリンクベース・対象外種別の場合は、
			   内容を移さずロール型の参照だけを置き換える */
			if (nlinkbase == olinkbase) {
				do_unlock = true;
			} else if (
				oschema.getLinkbases(linkbaseType).contains(olinkbase)) {
				do_unlock = true;
			} else if (excludedLinkbases != null
					&& excludedLinkbases.contains(olinkbase)) {
				do_unlock = true;

			} else if(false == option.isTargetLinkbase(linkbaseType)){
				do_unlock = true;
			}

			if (do_unlock == true) {
				// Skipped linkbases stay in place, so only their referenced arcrole and role types
				// are swapped to the mapped type, inserted next to the old one before it is
				// removed.
				ArcroleTypeList orts = olinkbase.getReferencedArcroleTypes();
				for (int j = 0; j < orts.size(); j++) {
					ArcroleType ort= orts.get(j);
					ArcroleType nrt = (ArcroleType) allids.get(ort);
					if (nrt != null) {
						olinkbase.insertReferencedArcroleType(nrt, ort);
						olinkbase.removeReferencedArcroleType(ort);
					}
				}
				RoleTypeList orts2 = olinkbase.getReferencedRoleTypes();
				for (int j = 0; j < orts2.size(); j++) {
					RoleType ort= orts2.get(j);
					RoleType nrt = (RoleType) allids.get(ort);
					if (nrt != null) {
						olinkbase.insertReferencedRoleType(nrt, ort);
						olinkbase.removeReferencedRoleType(ort);
					}
				}
			}else{
				/* 名前空間 */
				Enumeration namespaceURIs = olinkbase.getNamespaceURIs();
				// The first prefix the destination holds for a namespace wins, as with schema
				// namespaces.
				while (namespaceURIs.hasMoreElements()) {
					String onamespaceURI = (String)namespaceURIs.nextElement();
					String opfx = olinkbase.getNamespacePrefix(onamespaceURI);
					String newprefix = nlinkbase.getNamespacePrefix(onamespaceURI);
					if (newprefix == null) {
						newprefix = opfx;
						nlinkbase.putNamespacePrefix(onamespaceURI, newprefix);
					}
				}

				/* documentation */
				DocumentationList dls = olinkbase.getDocumentations();
				for (int j = 0; j < dls.size(); j++) {
					Documentation d0 = dls.get(j);
					Documentation d1 = nlinkbase.createDocumentation();
					copyDocumentation(d0, d1);
					nlinkbase.addDocumentation(d1);
				}

				/* ArcroleType */
				ArcroleType narctype;
				// nrt holds the source linkbase's referenced type; a mapped type replaces it in
				// the destination, otherwise the source type is added once if not already there.
				ArcroleTypeList orts = olinkbase.getReferencedArcroleTypes();
				for (int j = 0; j < orts.size(); j++) {
					ArcroleType nrt = orts.get(j);
					narctype = (ArcroleType) allids.get(nrt);
					if (narctype != null) {
						nlinkbase.addReferencedArcroleType(narctype);
						nlinkbase.removeReferencedArcroleType(nrt);
					} else if (!nlinkbase.getReferencedArcroleTypes().contains(nrt)) {
						nlinkbase.addReferencedArcroleType(nrt);
					}
				}

				/* RoleType */
				RoleType nroltype;
				RoleTypeList orts2 = olinkbase.getReferencedRoleTypes();
				for (int j = 0; j < orts2.size(); j++) {
					RoleType nrt = orts2.get(j);
					nroltype = (RoleType) allids.get(nrt);
					if (nroltype != null) {
						nlinkbase.addReferencedRoleType(nroltype);
						nlinkbase.removeReferencedRoleType(nrt);
					} else if (!nlinkbase.getReferencedRoleTypes().contains(nrt)) {
						nlinkbase.addReferencedRoleType(nrt);
					}
				}

				// Each source XLinkDecl becomes a new one in the destination; copyXLinkDecl
				// records every copied locator, arc and link information in oLocMap.
				XLinkDeclList xlinkDecls = olinkbase.getXLinkDecls();
				for (int j = 0; j < xlinkDecls.size(); j++) {
					XLinkDecl xlinkDecl = xlinkDecls.get(j);
					XLinkDecl nxlinkDecl = nlinkbase.createXLinkDecl();
					nlinkbase.addXLinkDecl(nxlinkDecl);
					copyXLinkDecl(xlinkDecl, nxlinkDecl, oLocMap, usedIds);
				}
			}
		}

		// The taxonomy's relationship and resource views still point at the original link
		// information; this step swaps in the copies recorded in oLocMap, and link information
		// with no copy, such as that of skipped linkbases, stays as it is.
		switch (linkbaseType) {
		case 1 :
		case 2 :
		case 3 :
				/* 関係リンクのリンク情報を複写後のものに付け替える */
				LinkList rootRelationLinks = taxonomy.getRootRelationLinks(linkbaseType, RelationLink.FILTER_DO_NOTHING,null, null);
				for (int j = 0; j < rootRelationLinks.size(); j++) {
					RelationLink relationLink = (RelationLink) rootRelationLinks.get(j);
					updateRelationLinkInformation(relationLink, nlinkbase, oLocMap, new Stack());
				}

			break;
		case 4 :
		case 5 :
			/* 複写されたリンク情報を持つリソースを複製して付け替える */
			ResourceLink rls = taxonomy.getResourceLink(linkbaseType);
			AnchorList anchors = rls.getAnchors();
			// For each resource whose link information was copied, a new resource is built by
			// copyResource, attached to the same anchor with the copied link information, and the
			// original resource and its link information are removed.
			for (int k = anchors.size() - 1; k >= 0; k--) {
				Anchor anchor = anchors.get(k);
				LinkModelList rmodels = rls.getResourceModels(anchor, ResourceLink.FILTER_DO_NOTHING, null, null);
					for (int x = rmodels.size() - 1; x >= 0; x--) {
							ResourceLinkModel rlm1 = (ResourceLinkModel)rmodels.get(x);
							Resource r1 = rlm1.getResource();
							LinkInformation li1 = rlm1.getLinkInformation();
						LinkInformation li1new =(LinkInformation)oLocMap.get(li1);

								if (li1new != null) {
										Resource rnew =taxonomy.createResource(linkbaseType);
										copyResource(r1, rnew, taxonomy, tmpmapping,
												schema.getTargetNamespace());

										rls.addResource(anchor, rnew);
										rls.addLinkInformation(anchor, rnew, li1new);
										rls.removeLinkInformation(anchor, r1, li1);
										rls.removeResource(anchor, r1);
								}
							}
					}
				break;
		default:
			break;
		}
	}

	/* 関係リンクを再帰的にたどり、他の文書のリンク情報を複写後のものに置き換える */
	private void updateRelationLinkInformation(
		RelationLink linkBase,
		XBRLDocument docuemnt,
		Hashtable allids,
		Stack filtered) {
		// Link information owned by a document other than the merged linkbase is replaced by its
		// copy when one exists; the stack holds only the links on the current path, so a link
		// reached by two paths is visited twice.
		LinkModelList cls = linkBase.getChildModels(RelationLink.FILTER_DO_NOTHING, null, null);
		for (int x = cls.size() - 1; x >= 0; x--) {
			RelationLinkModel rlm = (RelationLinkModel) cls.get(x);
			RelationLink clb = rlm.getChildRelationLink();
			LinkInformation li = rlm.getLinkInformation();
			if (docuemnt != li.getOwnerDocument()) {
				LinkInformation linkInformation_new =
					(LinkInformation) allids.get(li);
				if (linkInformation_new != null) {
					linkBase.addLinkInformation(clb, linkInformation_new);
					linkBase.removeLinkInformation(clb, li);
				}
			}
			if (filtered.contains(clb) == false) {
				/* 循環を避けるため、たどり中のリンクは再訪しない */
				filtered.push(clb);
				updateRelationLinkInformation(clb, docuemnt, allids, filtered);
				filtered.pop();
			}
		}
	}

	/*
	 * リソースの内容を複写する。referenceのpartは、名前を変更した要素に合わせて書き換える。
	 */
	private void copyResource(
		Resource o,
		Resource n,
		TaxonomySet taxonomy,
		Hashtable tmpmapping,
		String writeSchemaAs) {
		// Only language is taken for every resource type; label elements and reference parts are
		// handled per type below.
		n.setLanguage(o.getLanguage());
		if (o.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
			Label ol = (Label) o;
			Label nl = (Label) n;
			nl.setLabelElements(ol.getLabelElements());

		} else if (o.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
			Reference or = (Reference) o;
			Reference nr = (Reference) n;
			PartList parts = or.getParts();
			for (int i = 0; i < parts.size(); i++) {
				Part part = parts.get(i);
				String onamespaceURI = part.getNamespaceURI();
				String onameLocalName =  part.getLocalName();
				if (tmpmapping != null) {
					// A part whose namespace has an entry in the table moves to writeSchemaAs and
					// takes its new name if renamed: with N to {Article: Article1}, {N}Article
					// becomes {T}Article1 and {N}Section becomes {T}Section.
					Hashtable hashtable =(Hashtable) tmpmapping.get(onamespaceURI);
					if (hashtable != null) {
						onamespaceURI = writeSchemaAs;
						String nameMap = (String) hashtable.get(onameLocalName);
						if (nameMap != null)
							onameLocalName = nameMap;
					}
				}
				nr.addPart(taxonomy.createPart(onamespaceURI, onameLocalName, part.getValue()));
			}
		}
	}


	/*
	 * XLinkDeclを複写する。重複するidは置き換える
	 */
	private void copyXLinkDecl(
		XLinkDecl xlinkDecl,
		XLinkDecl nextdecl,
		Hashtable osysidxds,
		HashSet atpids) {
		nextdecl.setRole(xlinkDecl.getRole());
		String id = xlinkDecl.getId();
		XBRLDocument oxd = nextdecl.getOwnerDocument();
		// An id already used in the destination document or already handed out during this merge
		// is replaced through makeUniqueId and a warning is issued.
		if (oxd.isIdUsed(id) == true || atpids.contains(id)) {
			id = makeUniqueId(id, oxd, atpids);
			// The file name in the message is the last path segment of the destination linkbase's
			// system id.
			errorHandler.warning(new DTSMergeSupportException( "ID confliction found. XLinkDecl's id was changed. New id='" +id + "',  Old id='" + xlinkDecl.getId() +  "'. Original File='" +  oxd.getSystemId().substring(  oxd.getSystemId().lastIndexOf('/') + 1) + "'"));
		}
		nextdecl.setId(id);
		nextdecl.setLanguage(xlinkDecl.getLanguage());
		nextdecl.setTitle(xlinkDecl.getTitle());
		DocumentationList documentations = xlinkDecl.getDocumentations();
		for (int i = 0; i < documentations.size(); i++) {
			Documentation documentation =documentations.get(i);
			Documentation ndoc =nextdecl.getOwnerDocument().createDocumentation();
			copyDocumentation(documentation, ndoc);
			nextdecl.addDocumentation(ndoc);
		}
		LinkInformationList linkInformationListk =xlinkDecl.getLinkInformationList();
		for (int i = 0; i < linkInformationListk.size(); i++) {
			LinkInformation toli = linkInformationListk.get(i);
			Arc arc = toli.getArc();
			Locator dlft = toli.getDestLocator();
			Locator slft = toli.getSrcLocator();
			String accA;
			// Each original locator is cloned once and the clone reused, so arcs that shared a
			// locator in the source share its clone in the destination.
			Locator dlftnew = (Locator) osysidxds.get(dlft);
			if (dlftnew == null) {
				dlftnew = dlft.clone(nextdecl);
				accA = dlftnew.getId();
				if (oxd.isIdUsed(accA) == true || atpids.contains(accA)) {
					accA = makeUniqueId(accA, oxd, atpids);
					// dlftnew still has the cloned id at this point, so the message shows the id
					// before the change.
					errorHandler.warning(new DTSMergeSupportException( "ID confliction found. Locator's id was changed. New id='" + accA + "',  Old id='" + dlftnew.getId() +  "'. Original File='" +  oxd.getSystemId().substring(  oxd.getSystemId().lastIndexOf('/') + 1) + "'"));
				}
				dlftnew.setId(accA);
				osysidxds.put(dlft, dlftnew);
			}
			Locator slftnew = (Locator) osysidxds.get(slft);
			if (slftnew == null) {
				slftnew = slft.clone(nextdecl);
				accA = slftnew.getId();
				if (oxd.isIdUsed(accA) == true || atpids.contains(accA)) {
					accA = makeUniqueId(accA, oxd, atpids);
					errorHandler.warning(new DTSMergeSupportException( "ID confliction found. Locator's id was changed. New id='" + accA +  "',  Old id='" + slftnew.getId() +  "'. Original File='" +	oxd.getSystemId().substring( oxd.getSystemId().lastIndexOf('/') + 1) + "'"));
				}
				slftnew.setId(accA);
				osysidxds.put(slft, slftnew);
			}
			// Arcs are cloned once like locators, but keep their ids unchanged.
			Arc atmparc = (Arc) osysidxds.get(arc);
			if (atmparc == null) {
				atmparc = arc.clone(nextdecl);
				osysidxds.put(arc, atmparc);
			}
			LinkInformation linkInformation_new =
				nextdecl.createLinkInformation(slftnew, dlftnew, atmparc);
			nextdecl.addLinkInformation(linkInformation_new);
			// The mapping from original to new link information is what mergeLinkbase and
			// updateRelationLinkInformation use to relink the taxonomy's views.
			osysidxds.put(toli, linkInformation_new);
		}
	}

	/**
	 * documentationの内容を複写します。
	 */
	private void copyDocumentation(Documentation ords, Documentation nrds) {
		// Language, value and every user attribute are set on the new documentation, one attribute
		// at a time by namespace and local name.
		nrds.setLanguage(ords.getLanguage());
		nrds.setValue(ords.getValue());
		UserAttrList uattrls = ords.getUserAttrs();
		UserAttrList nattrls = nrds.getUserAttrs();
		for (int p = 0; p < uattrls.getLength(); p++) {
			nattrls.setAttribute(
				uattrls.getNamespaceURI(p),
				uattrls.getLocalName(p),
				uattrls.getValue(p));
		}
	}

	/*
	 * 文書内とatpidsで未使用の、idbetaに番号を付けたidを作成してatpidsに登録する。
	 * return　新しいid
	 */
	private String makeUniqueId(String idbeta, XBRLDocument doc, HashSet atpids) {
		String prvid;
		int iid = 1;
		// Suffixes start at 1: with "loc_A" and "loc_A1" taken the result is "loc_A2"; recording
		// it in atpids keeps later copies in the same merge from reusing it.
		prvid = idbeta + iid;
		while (doc.isIdUsed(prvid) == true || atpids.contains(prvid)) {
			iid++;
			prvid = idbeta + iid;
		}

		atpids.add(prvid);
		return prvid;

	}

	/**
	 * 文書内で未使用のidを返します。使用済みの場合は番号(2から)を付けます。
	 * @param currentid 元のid
	 * @return 未使用のid。currentidがnullの場合はnull
	 */
	private String findUnusedId(XBRLDocument doc,String currentid) {
		// Suffixes start at 2 here: with "role_X" taken the result is "role_X2", then "role_X3"; a
		// null id stays null, so callers skip renaming.
		String nid=currentid;
		int ida=2;
		while( currentid != null && doc.isIdUsed(currentid) ){
			currentid=nid+ida++;
		}
		return currentid;
	}

	/* 同じroleURIを持つすべてのRoleTypeに、どのスキーマでも未使用のidを設定する */
	private void setRoleTypeId(RoleType nrole, String givenNsNewid) {
		// The given id is tested against every schema that owns a role type with the same roleURI;
		// on a hit the suffix is appended to the role's current id, starting at 2, until no owner
		// uses it.
		String ori_id = nrole.getId();
		String roleURI = nrole.getRoleURI();
		TaxonomySet txs;
		RoleTypeList roleTypeList_containThisRoleType;
		if (roleURI != null) {
			txs = nrole.getOwnerXMLSchema().getOwnerTaxonomySet();
			roleTypeList_containThisRoleType = txs.getRoleTypesByRoleURI(roleURI);
			int id=2;
			while (true) {
				boolean askContinue=isIdUsedInRoleTypes(roleTypeList_containThisRoleType, givenNsNewid);
				if(askContinue == true ){
					givenNsNewid = ori_id + id++;
				}
				else{break;}
			}
			// Every role type sharing the roleURI gets the same id; nrole is set separately at the
			// end because it is not yet added to a schema, and it is the only one set when roleURI
			// is null.
			for (int p = 0, max = roleTypeList_containThisRoleType.size(); p < max; p++) {
				roleTypeList_containThisRoleType.get(p).setId(givenNsNewid);
			}
		}

		nrole.setId(givenNsNewid);
	}

	/* 同じarcroleURIを持つすべてのArcroleTypeに、どのスキーマでも未使用のidを設定する */
	private void setArcroleTypeId(ArcroleType narcrole, String newid) {
		// Mirrors setRoleTypeId for arcrole types sharing an arcroleURI.
		String ori_id = narcrole.getId();
		String ArcroleURI = narcrole.getArcroleURI();
		TaxonomySet txs;
		ArcroleTypeList ArcroleTypeList_contain;
		if (ArcroleURI != null) {
			txs = narcrole.getOwnerXMLSchema().getOwnerTaxonomySet();
			ArcroleTypeList_contain = txs.getArcroleTypesByArcroleURI(ArcroleURI);
			int id=2;
			while (true) {
				boolean askContinue=isIdUsedInArcroleTypes(ArcroleTypeList_contain, newid);
				if(askContinue == true ){
					newid = ori_id + id++;
				}
				else{break;}
			}
			for (int p = 0, max = ArcroleTypeList_contain.size(); p < max; p++) {
				ArcroleTypeList_contain.get(p).setId(newid);
			}
		}
		narcrole.setId(newid);
	}

	/**
	 * True as soon as any owner schema of the listed role types already uses the id.
	 */
	private boolean isIdUsedInRoleTypes(RoleTypeList roleTypeList_containThisRoleType,String givenNsNewid) {
		for(int i=0,max=roleTypeList_containThisRoleType.size();i<max;i++){
			if( roleTypeList_containThisRoleType.get(i).getOwnerXMLSchema().isIdUsed(givenNsNewid) ){
				return true;
			}
		}
		return false;
	}

	private boolean isIdUsedInArcroleTypes(ArcroleTypeList roleTypeList_containThisRoleType,String givenNsNewid) {
		for(int i=0,max=roleTypeList_containThisRoleType.size();i<max;i++){
			if( roleTypeList_containThisRoleType.get(i).getOwnerXMLSchema().isIdUsed(givenNsNewid) ){
					return true;
			}
		}
		return false;
	}

	/* マージ後のスキーマの基底スキーマとプライマリスキーマを整理し、空のリンクベースを取り除きます。 */
	private void resolveSchemaDependencies(XMLSchema schema, TaxonomySet taxonomy, HashSet excludedLinkbases) {
		// Steps in order: prune merged schemas from the target's base tree, drop merged primaries
		// and hang their bases under the target, rewire excluded primaries, register the target if
		// missing, and remove empty target linkbases.
		XBRLDocumentList loots = schema.getBaseSchemas();
		for (int i = loots.size() - 1; i >= 0; i--) {
			XMLSchema child = (XMLSchema) loots.get(i);
			mergeBaseSchemaTree(schema, schema, child, excludedLinkbases, true, new Stack());
		}

		XBRLDocumentList loots2 = taxonomy.getPrimarySchemas();
		for (int i = loots2.size() - 1; i >= 0; i--) {
			XMLSchema child = (XMLSchema) loots2.get(i);
			// A merged primary leaves the primary list and its bases are reattached under the
			// target with try_remove false; an excluded primary stays and only has merged schemas
			// pruned from its own base tree.
			if (child != schema) {
				if (option.isExcludedSchemaToMerge(child.getTargetNamespace()) == false) {
					/* マージされたスキーマはプライマリから外す */
					removeBaseSchemaReference(schema, child);
					taxonomy.removePrimarySchema(child);
					XBRLDocumentList rts = child.getBaseSchemas();
					for (int i2 = rts.size() - 1; i2 >= 0; i2--) {
						XMLSchema child2 = (XMLSchema) rts.get(i2);
						mergeBaseSchemaTree(schema, schema, child2, excludedLinkbases, false, new Stack());
					}
				}else{
					XBRLDocumentList rts = child.getBaseSchemas();
					for (int i2 = rts.size() - 1; i2 >= 0; i2--) {
						XMLSchema child2 = (XMLSchema) rts.get(i2);
						mergeBaseSchemaTree(schema, child, child2, excludedLinkbases, true, new Stack());
					}
				}
				moveDescendantLinkbases( schema, child);
			}
		}
		if (taxonomy.getAllSchemas().contains(schema) == false) {
			/*　外部より選択されたのではなく、新規にスキーマを作成した場合の処理 */
			taxonomy.insertPrimarySchema(schema, taxonomy.getPrimarySchemas().size()>0?(XMLSchema)taxonomy.getPrimarySchemas().get(0):null);
		}
		/* arc等を持たないリンクベースは取り除く */
		for (short linkType = 1; linkType <= 5; linkType++) {
			XBRLDocumentList oDocuments =schema.getLinkbases(linkType);
			for (int k = oDocuments.size() - 1; k >= 0; k--) {
				Linkbase linkbase = (Linkbase) oDocuments.get(k);
				// A linkbase with no XLinkDecls is removed from the target, which drops kinds for
				// which nothing was merged.
				if (linkbase.getXLinkDecls().size() == 0) {
					schema.removeLinkbase(linkType, linkbase);
				}
			}
		}
	}

	/* 基底スキーマの木をたどり、マージされたスキーマを基底から外し、残すスキーマを基底につなぎ替える */
	private void mergeBaseSchemaTree(
			XMLSchema oldmasterscheme,
			XMLSchema parentSchema,
			XMLSchema child,
			HashSet excludedLinkbases,
			boolean try_remove,
			Stack filtered) {
		XMLSchema owner = null;

		// Returns when the child is the parent itself or already on the current path held in
		// filtered.
		if (parentSchema == child)
			return;
		// filtered holds the schemas on the current path, so meeting a child already on it stops a cycle.
		if (filtered.contains(child))
			return;

		boolean isDuped = try_remove;
		// The framework target namespace is handled like an excluded one: such a schema is never
		// removed, and with try_remove false it is added to the parent's bases if absent.
		if (!option.isExcludedSchemaToMerge(child.getTargetNamespace())
				&& !frameworkProperties.getFrameworkTargetNS().equals( child.getTargetNamespace())) {
			if (option.isExcludedSchemaToMerge(child.getTargetNamespace()) == false) {
				// A merged child is removed from the parent when try_remove is set, and its own
				// bases are visited with owner = parent and try_remove false, so bases that stay
				// are hoisted: target imports A (merged), A imports B (excluded) leaves the target
				// importing B.
				if (try_remove == true) {
					parentSchema.removeBaseSchema(child);
					isDuped = false;
				}
				owner = parentSchema;
				child.getBaseSchemas();
			} else {
				if (try_remove == false) {
					if (parentSchema.getBaseSchemas().contains(child))
						return;
					parentSchema.addBaseSchema(child);
					isDuped = true;
				}
				owner = child;
			}
			XBRLDocumentList child2ls = child.getBaseSchemas();
			for (int j = child2ls.size() - 1; j >= 0; j--) {
				XMLSchema elm2 = (XMLSchema) child2ls.get(j);
				filtered.push(child);
				mergeBaseSchemaTree(oldmasterscheme, owner, elm2, excludedLinkbases,isDuped,filtered);
				filtered.pop();
			}
			// Linkbases of non-merged kinds that hung only on the merged child are moved to the
			// top-level schema before it leaves the tree.
			moveDescendantLinkbases(oldmasterscheme,child);
		} else {
			if (try_remove == false) {
				if (parentSchema.getBaseSchemas().contains(child) == false) {
					parentSchema.addBaseSchema(child);
				}
			}
		}
	}

	/* targetSchemaの基底スキーマの木からschemaへの参照を取り除く */
	private void removeBaseSchemaReference(XMLSchema schema, XMLSchema targetSchema) {
		// Removes schema from targetSchema's bases and recurses into every other base, moving
		// their stray linkbases to schema on the way.
		XBRLDocumentList baseSchemas = targetSchema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema base = (XMLSchema) baseSchemas.get(i);
			if (base == schema) {
				targetSchema.removeBaseSchema(base);
			} else {
				removeBaseSchemaReference(schema, base);
			}
			moveDescendantLinkbases(schema, base);
		}
	}

	/*
	 * DTSから外れたスキーマの名前空間接頭辞を取り除き、
	 * マージ対象外の種別のリンクベースでDTSに含まれないものをownerに移す
	 */
	private void moveDescendantLinkbases(XMLSchema owner, XMLSchema targetSchema) {
		// For targetSchema and its descendants: a schema no longer in the taxonomy has its
		// namespace prefix removed from every document, and its linkbases of non-merged kinds that
		// the taxonomy no longer holds are attached to owner so they stay reachable.
		TaxonomySet txs = targetSchema.getOwnerTaxonomySet();
		XBRLDocumentList related = targetSchema.getDescendantAndSelfSchemas();
		XMLSchema xDoc;
		for(int i1=0,max1=related.size();i1<max1;i1++){
			xDoc = (XMLSchema)related.get(i1);
			boolean targetNamespaceIsPreserved = txs.getAllSchemas().contains(xDoc);
			String targetNS;
			if( targetNamespaceIsPreserved != true){
				targetNS=xDoc.getTargetNamespace();
				if(targetNS != null){
					XBRLDocumentList documents = XWandUtils.getAllDocuments( txs);
					for(int i2=0,max2=documents.size();i2<max2;i2++){
						documents.get(i2).removeNamespacePrefix( targetNS);
					}
				}
			}
			for(short att = 1; att <= 5; att++){
				if(option.isTargetLinkbase(att) != true){
					XBRLDocumentList linkbaseds = xDoc.getLinkbases( att);
					for(int i2=0,max2=linkbaseds.size();i2<max2;i2++){
						Linkbase linkbase=(Linkbase)linkbaseds.get(i2);
						if(txs.getAllLinkbases( att).contains(linkbase) != true){
							owner.addLinkbase( att, linkbase);
						}
					}
				}
			}
		}
	}

	/**
	 * Prints each message with a fixed-width severity tag to standard output; fatalError only
	 * prints, since the engine itself throws after calling it.
	 */
	private class DefaultErrorHandler implements DTSMergeSupportErrorMessageEventHandler {
		public void fatalError(DTSMergeSupportException ex){
			System.out.println(new StringBuffer().append("[FATAL ERROR] ").append(ex.getMessage()).toString());
		}
		public void error(DTSMergeSupportException ex){
			System.out.println(new StringBuffer().append("[   ERROR   ] ").append(ex.getMessage()).toString());
		}
		public void warning(DTSMergeSupportException ex){
			System.out.println(new StringBuffer().append("[  WARNING  ] ").append(ex.getMessage()).toString());
		}
		public void information(DTSMergeSupportException ex){
			System.out.println(new StringBuffer().append("[INFORMATION] ").append(ex.getMessage()).toString());
		}
	}

	/**
	 * Prints lines such as "[Message] Done.,  [Progress] 95%".
	 */
	private class DefaultProgressEventHandler implements ProgressEventHandler {
		public void process(int fChangrate, String msg){
			System.out.println(new StringBuffer().append("[Message] ").append(msg).append( ",  [Progress] ").append(fChangrate).append("%").toString());
		}
	}

}
