/*
 * Static helpers for a formula linkbase editor. They derive default file names by swapping a file
 * name's extension, and they append undoable commands to a DefaultSequenceCommand. Those commands
 * remove a resource together with its arcs and message labels, add generic labels, rename instance
 * resources, and reconcile which instance resources are linked to fact variables or a formula.
 * Command-building methods only queue commands, so model queries inside them see the model as it
 * was before any queued command runs; the order in which commands are added is the order they
 * execute. The removal helpers share one processed set so that an arc or label reached twice is
 * queued once. Command holders are run either directly or as a task through TaskUtils, and the
 * editor's selection is then moved to the affected objects.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.tool.formula.FormulaEditor;
import com.belnonex.xml.xbrl.tool.formula.command.CommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.ElementLabelArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaInstanceArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericLabelAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GenericResourceAnchorCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.InstanceNameEditCommand;
import com.belnonex.xml.xbrl.tool.formula.command.InstanceVariableArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaObjectSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.MultiInstanceSelectionPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 式エディタに関するメソッドを集めたクラスです。
 */
public final class FormulaEditorUtils {

	/**
	 * 式ファイルのサフィックス
	 */
	public static final String SUFFIX_FORMULA_PROJECT = "xwfprj";

	/**
	 * マッピングファイルのサフィックス
	 */
	public static final String SUFFIX_MAPPING_PROJECT = "xwmprj";

	/**
	 *ファイル名のサフィックスを置換します。ただし、ファイル名が「.」を含
	 *まない場合は、引数サフィックスがそのまま付加されます。
	 *それらのケースでない場合、引数サフィックスに置換されます。
	 * @param inputFileName ファイル名
	 * @param replaceSuffix 置換サフィックス
	 * @return 置換後ファイル名
	 */
	public static String replaceSuffix(String inputFileName, String replaceSuffix){
		// ".xxx"が見つからない場合はつける
		if (inputFileName.lastIndexOf('.') == -1){
			// With no dot anywhere in the name, the suffix is simply appended, e.g. "aaa" with
			// "-formula.xml" gives "aaa-formula.xml".
			return inputFileName + replaceSuffix;
		}
		// The pattern matches the last dot plus the non-empty, dot-free tail, e.g. "aaa.xbrl"
		// gives "aaa-formula.xml". A name ending in "." has no such tail, so it comes back
		// unchanged. Because replaceFirst treats "$" and "\" in the replacement specially,
		// suffixes must not contain them.
		return inputFileName.replaceFirst("\\.[^.]+$", replaceSuffix);
	}

	/**
	 * 引数のファイル名からデフォルトの式ファイル名を取得します。<br>
	 * 例)aaa.xbrl -> aaa-formula.xml<br>
	 * @param inputFileName ファイル名
	 * @return デフォルトの式ファイル名
	 */
	public static String getDefaultFormulaFilename(String inputFileName){
		// Example: "aaa.xbrl" and "aaa" both give "aaa-formula.xml".
		return replaceSuffix(inputFileName, "-formula.xml");
	}

	/**
	 * 引数のファイル名からデフォルトのマッピングファイル名を取得します。<br>
	 * 例)aaa.xbrl -> aaa-mapping.xml<br>
	 * @param inputFileName ファイル名
	 * @return デフォルトのマッピングファイル名
	 */
	public static String getDefaultMappingFilename(String inputFileName){
		// Example: "aaa.xbrl" gives "aaa-mapping.xml".
		return replaceSuffix(inputFileName, "-mapping.xml");
	}

	/**
	 * 引数のファイル名から、デフォルトのプロジェクトファイル名を取得します。<br>
	 * 例)aaa.xbrl → aaa.xwfprj(式リンクベース)<br>
	 * 例)aaa.xbrl → aaa.xwmprj(マッピングリンクベース)
	 * @param inputFileName ファイル名
	 * @param project 対象プロジェクト(0の場合は式、それ以外はマッピングリンクベース)
	 * @return プロジェクトファイル名
	 */
	public static String getDefaultProjectFilename(String inputFileName, int project){
		// Only 0 selects the formula suffix; any other value, negatives included, selects the
		// mapping suffix.
		String suffix = (project == 0) ?  SUFFIX_FORMULA_PROJECT 
				: SUFFIX_MAPPING_PROJECT;
		// The dot is added here because the constants have none, so "aaa.xbrl" with project 0
		// gives "aaa.xwfprj".
		return replaceSuffix(inputFileName, "." + suffix);
	}

    
	/**
	 * スタックトレースをコンソールに表示します。
	 * Throwableのprintstacctraceだと、DEBUGかどうかの判定なしに、出力されてしまったので、
	 * printstacctraceを呼び出す代わりにこのメソッドを呼び出すようにして、コンソールに無駄なメッセージが出ないようにします。
	 * @param throwable スタックトレースを出力する例外
	 */
	public static void printStackTraceInDebugMode(Throwable throwable) {
		// Output happens only when the DEBUG system property is exactly "yes". An unset property
		// or a value such as "true" prints nothing, and calling equals on the literal copes with a
		// null property.
		if ("yes".equals(System.getProperty("DEBUG"))) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 指定されたコマンドシーケンスに、リソースに紐づく、アーク、ユーザ定義リソース、ラベルリンク・ラベルリソース　を削除するコマンドを登録します。<br>
	 * オブジェクト間の共有がある点に注意が必要です。<br>
	 * @param sequence コマンドシーケンス
	 * @param resource <br>定義を構成する1つのリソース
	 * @param src コマンドを実行するオブジェクト
	 * @param message コマンドのラベルに表示される、削除対象定義の種類のメッセージ
	 * @param processedLinkObjectSet 既に処理した親アーク、子アークまたはラベルリソース
	 */
	public static void addRemoveResourceDefinitionCommand(DefaultSequenceCommand sequence, GNLResource resource, Object src, String message, Set processedLinkObjectSet) {
		// resource の親へのリンクモデルを取得
		GNLLinkModelList parentLinkModels = resource.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
		// 親アークを削除するコマンドを追加
		addRemoveArcCommands(src, sequence, parentLinkModels, processedLinkObjectSet);

		// ラベルリソースの削除処理に使うため、子(ラベル)へのリンクモデルを保管しておく
		GNLLinkModelList childLinkModels = resource.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
		// resource の子へのアークを削除するコマンドを追加
		addRemoveArcCommands(src, sequence, childLinkModels, processedLinkObjectSet);
		// ラベルリソースも削除する
		addRemoveLabelResourceCommands(src, sequence, childLinkModels, processedLinkObjectSet);
		// resource を削除するコマンドを追加
		ResourceAnchor anchorRemove = FormulaResourceUtils.getAnchor(resource);
		// The resource's own removal is queued last, so at execution it follows the removal of its
		// parent arcs, child arcs and message labels. The resource itself is not put into the
		// processed set; only arcs and labels are.
		sequence.addCommand(new FormulaResourceRemoveCommand(src, anchorRemove, message));
	}

	/**
	 * 対象のリンクモデルのリストを順次解析し、各ラベルリソースを削除します。
	 * ＜参考＞　メッセージリソースが、同じ親以外から参照されていない場合にのみ削除します。
	 * @param src コマンドを実行するオブジェクト
	 * @param sequence コマンドシーケンス
	 * @param childlinkModels リンクモデルのリスト
	 * @param processedLinkObjectSet 既に処理した親アーク、子アークまたはラベルリソース
	 */
	private static void addRemoveLabelResourceCommands(Object src, DefaultSequenceCommand sequence, GNLLinkModelList childlinkModels, Set processedLinkObjectSet) {
		// These child link models were read before any queued arc removal ran, so they still
		// include the arcs that the caller has just queued for removal.
		int numLinks = childlinkModels.size();
		for(int i = 0; i < numLinks; i++){
			GNLLinkModel linkModel=childlinkModels.get(i);

			// Only resource objects can be labels to delete; any other kind of destination is
			// skipped.
			if(!(linkModel.getDestinationLinkObject() instanceof GNLResource)){
				// ラベルリソース以外は処理しない
				continue;
			}
			GNLResource resource=(GNLResource)linkModel.getDestinationLinkObject();

			// アークまたはラベルが重複した場合は処理しない。
			if(processedLinkObjectSet.contains(resource)){
				// The set holds both LinkInformation and resource objects, so a label already
				// handled for another resource in the same definition is not queued twice.
				continue;
			}
			//メッセージリソースでない場合はパスする。
			if(!AssertionMessageTypeManagerFactory.isAssertionMessageResource(resource)){
				// Labels that are not assertion-message resources stay in the model, even though
				// their arc from this resource is removed.
				continue;
			}

			// Every incoming link of the label is read, to see whether anything other than the
			// resource being removed points at it.
			GNLLinkModelList parentslinkModels = resource.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
			boolean isDoNotRemove = false;//初期値＝消さないよフラグ
			
			//他に親ノードがあるかどうかをみる
			for (int j=0;j<parentslinkModels.size();j++){
				GNLLinkModel anLinkModel=parentslinkModels.get(j);
				// The comparison is by reference, so several arcs from the same source do not
				// count as sharing. For example, parents [A, A] lets the label be removed, while
				// [A, B] keeps it.
				if (anLinkModel.getSourceLinkObject()!=linkModel.getSourceLinkObject()){
					//他の親がある場合は、「消さないよフラグ」を立ててブレイク
					isDoNotRemove=true;
					break;
				}
			}
			
			// A shared message is kept; only the arc from the removed resource goes, and
			// addRemoveArcCommands queues that.
			if(isDoNotRemove){
				//他の親がいる（＝複数の親が存在する）場合は、削除しない
				continue;
			}
			
			
			// processedSetに追加
			processedLinkObjectSet.add(resource);
			// ラベルリソースを削除するコマンドを追加
			ResourceAnchor anchorRemove = FormulaResourceUtils.getAnchor(resource);
			sequence.addCommand(new FormulaResourceRemoveCommand(src, anchorRemove, ""));
		}
	}

	/**
	 * 対象のリンクモデルのリストを順次解析し、各リンクモデルに対応するアークを削除します。
	 * @param src コマンドを実行するオブジェクト
	 * @param sequence コマンドシーケンス
	 * @param linkModels リンクモデルのリスト
	 * @param processedLinkObjectSet 既に処理した親アーク、子アークまたはラベルリソース
	 */
	private static void addRemoveArcCommands(Object src, DefaultSequenceCommand sequence, GNLLinkModelList linkModels, Set processedLinkObjectSet) {
		// Each link model is handled in list order, so arc removals execute in the order the model
		// returned them.
		int numLinks = linkModels.size();
		for(int i = 0; i < numLinks; i++){
			GNLLinkModel linkModel = linkModels.get(i);
			// The RelationLinkModel exposes the LinkInformation, which is what identifies the arc
			// in the processed set.
			RelationLinkModel relationLinkModel = FormulaResourceUtils.getRelationLinkModel(linkModel);
			// アークまたはラベルが重複した場合は処理しない。
			if(processedLinkObjectSet.contains(relationLinkModel.getLinkInformation())){
				// A parent arc of one resource can be a child arc of another resource in the same
				// definition, and this check stops it from being removed twice.
				continue;
			}
			// ロケータを持つアークは削除しない仕様になっている
   			if(!(relationLinkModel.getParentRelationLink().getAnchor() instanceof ResourceAnchor)){
				// An arc is removed only when both its parent end and its child end are
				// ResourceAnchors. A skipped arc is not marked processed, so a later call checks
				// it again.
				continue;
			}
   			if(!(relationLinkModel.getChildRelationLink().getAnchor() instanceof ResourceAnchor)){
   				continue;
   			}
   			
			// processedSetに追加
			processedLinkObjectSet.add(relationLinkModel.getLinkInformation());
			// アークを削除するコマンドを追加
			sequence.addCommand(new FormulaArcRemoveCommand(src, linkModel));
			// 同じアークを共有するリンクも一緒に削除する
			List sameArcLinkInformations = getLinkInformationsWithSameArc(relationLinkModel.getLinkInformation());
			if(sameArcLinkInformations.size() > 0){
				// アークを削除するコマンドを追加
				int numSameArcLinks = sameArcLinkInformations.size();
				for(int ii = 0; ii < numSameArcLinks; ii++){
					LinkInformation linkInformation = (LinkInformation)sameArcLinkInformations.get(ii);
					// Entries already handled, here or by an earlier call sharing the set, are
					// skipped, and each new one is marked as it is queued.
					if(!processedLinkObjectSet.contains(linkInformation)){
						sequence.addCommand(new FormulaArcRemoveCommand(src, (RelationLinkModel)linkInformation.getOwnerLinkModel()));	
						processedLinkObjectSet.add(linkInformation);
					}
				}
			}
		}
	}

	/**
	 * 同じリンク宣言に含まれ、引数と同じアークを持つ、引数以外のリンク情報をリストします。
	 * @param linkInformation リンク情報
	 * @return リンク情報のリスト
	 */
	public static List getLinkInformationsWithSameArc(LinkInformation linkInformation) {
		List sameArcLinkInformations = new ArrayList(5);
		// The search covers only the link declaration that owns the argument, not other links in
		// the linkbase.
		LinkInformationList alllinkInformationList = linkInformation.getOwnerXLinkDecl().getLinkInformationList();
		int numAllLinks = alllinkInformationList.size();
		for(int i = 0; i < numAllLinks; i++){
			LinkInformation checkLinkInformation = alllinkInformationList.get(i);
			// Both tests compare references: the argument itself is excluded, and arcs must be the
			// same object, not equal copies. When nothing matches, the result is an empty list.
			if((checkLinkInformation != linkInformation) && (checkLinkInformation.getArc() == linkInformation.getArc())){
				sameArcLinkInformations.add(checkLinkInformation);
			}
		}
		return sameArcLinkInformations;
	}

	/**
	 * 汎用ラベルの追加コマンドを登録します。
	 * 登録されるコマンドは、ラベルリソースを追加するコマンドと、
	 * 対象からそのラベルリソースへのアークを追加するコマンドです。<br>
	 * @param baseCommand コマンドシーケンス
	 * @param src コマンドを実行するオブジェクト
	 * @param wrhAnchor 対象UserResource
	 * @param applyLinkDecl 追加対象のリンク
	 * @param role ラベルリソースのロール
	 * @param elementId 対象User Resource(Element)のID
	 * @param arcrole アークロール
	 * @param lang ロケール文字列
	 * @param label ラベル文字列
	 * @param doc ドキュメントビルダ
	 */
	public static void addGenericLabelAddCommands(DefaultSequenceCommand baseCommand, Object src, GNLResource wrhAnchor, Linkbase applyLinkDecl, String role, String elementId, String arcrole, String lang, String label, DocumentBuilder doc) {
		// The existing resource is wrapped in an argument provider, so this overload shares the
		// code path used when the anchor is produced by another command.
		addGenericLabelAddCommands(baseCommand, src, new GenericResourceAnchorCommandArgumentProvider(wrhAnchor), applyLinkDecl, role, elementId, arcrole, lang, label, doc);
	}

	/**
	 * 汎用ラベルの追加コマンドを登録します。
	 * 登録されるコマンドは、ラベルリソースを追加するコマンドと、
	 * 対象からそのラベルリソースへのアークを追加するコマンドです。<br>
	 * @param baseCommand コマンドシーケンス
	 * @param src コマンドを実行するオブジェクト
	 * @param wrhAnchor 対象User Resource(Element)
	 * @param applyLinkDecl 追加対象User Link
	 * @param role ラベルリソースのロール
	 * @param elementId 対象User Resource(Element)のID
	 * @param arcrole アークロール
	 * @param lang ロケール文字列
	 * @param label ラベル文字列
	 * @param doc ドキュメントビルダ
	 */
	public static void addGenericLabelAddCommands(DefaultSequenceCommand baseCommand, Object src, CommandArgumentProvider wrhAnchor, Linkbase applyLinkDecl, String role, String elementId, String arcrole, String lang, String label, DocumentBuilder doc) {
		ElementLabelArcAddCommand labelCommand;

		// The generic-label schema import runs immediately while commands are built, not when the
		// sequence executes, and it happens on every call of this overload.
		FormulaXMLUtils.importStandardSchemaWhenNeeded(applyLinkDecl, "http://xbrl.org/2008/label");
		// The label resource element is built from the role, element id, language and text, using
		// doc to create its nodes.
		GenericLabelAddCommand resourceAddCommand = new GenericLabelAddCommand(src, applyLinkDecl, role, elementId, lang, label, doc);
		// リソースを追加するコマンドをシーケンスに追加
		baseCommand.addCommand(resourceAddCommand);
		// ラベルリソースを登録するコマンドをシーケンスに追加
		labelCommand = new ElementLabelArcAddCommand(src, wrhAnchor, new FormulaResourceAddCommandArgumentProvider(resourceAddCommand), applyLinkDecl, elementId, arcrole);
		baseCommand.addCommand(labelCommand);
	}

	/**
	 * 汎用ラベルの追加コマンドを登録します。
	 * 登録されるコマンドは、ラベルリソースを追加するコマンドと、
	 * 対象からそのラベルリソースへのアークを追加するコマンドです。<br>
	 * @param baseCommand コマンドシーケンス
	 * @param src コマンドを実行するオブジェクト
	 * @param wrhAnchor 対象User Resource(Element)
	 * @param applyLinkDecl 追加対象User Link
	 * @param wholeElemName ラベルリソースのElement名
	 * @param role ラベルリソースのロール
	 * @param elementId 対象User Resource(Element)のID
	 * @param arcrole アークロール
	 * @param lang ロケール文字列
	 * @param label ラベル文字列
	 * @param doc ドキュメントビルダ
	 */
	public static void addGenericLabelAddCommands(DefaultSequenceCommand baseCommand, Object src, CommandArgumentProvider wrhAnchor, Linkbase applyLinkDecl, QName wholeElemName, String role, String elementId, String arcrole, String lang, String label, DocumentBuilder doc) {
		ElementLabelArcAddCommand labelCommand;
		
		// 汎用ラベルの要素の場合のみ標準スキーマをインポート
		if ("http://xbrl.org/2008/label".equals(wholeElemName.getNamespaceURI())) {
			FormulaXMLUtils.importStandardSchemaWhenNeeded(applyLinkDecl, "http://xbrl.org/2008/label");
		}
		// Unlike the other overloads, the label element's qualified name comes from wholeElemName
		// rather than being fixed.
		GenericLabelAddCommand resourceAddCommand = new GenericLabelAddCommand(src, applyLinkDecl, wholeElemName, role, elementId, lang, label, doc);
		// リソースを追加するコマンドをシーケンスに追加
		baseCommand.addCommand(resourceAddCommand);
		// ラベルリソースを登録するコマンドをシーケンスに追加
		labelCommand = new ElementLabelArcAddCommand(src, wrhAnchor, new FormulaResourceAddCommandArgumentProvider(resourceAddCommand), applyLinkDecl, elementId, arcrole);
		// The arc command comes second for the same reason as above: its label end is read from
		// the resource command's result at execution.
		baseCommand.addCommand(labelCommand);
	}

	/**
	 * EditorPaneの当該セレクタータブの種類を取得します。
	 * @param editorPane フォーミュラエディタペイン
	 * @return 編集モード（親がFormulaEditorでない場合は0）
	 */
	public static int getEditMode(EditorPane editorPane) {
		Editor editor = editorPane.getParent();
		int editMode = 0;
		if (editor instanceof FormulaEditor) {
			editMode = ((FormulaEditor) editor).getEditMode();
		}
		// A result of 0 means either a non-FormulaEditor parent or an editor whose mode is 0;
		// callers cannot tell these apart.
		return editMode;
	}


	/**
	 * Document フラグメントに含まれる各要素をスキーマチェックします。
	 * @param formulaLinkModel タクソノミセット
	 * @param applyLink 検証に使うリンクベース
	 * @param fragment 検証対象のフラグメント
	 */
	public static  void validateDocumentFragment(TaxonomySet formulaLinkModel,
			Linkbase applyLink, DocumentFragment fragment) {
		// Only the fragment's direct children are visited. Nested elements are checked as the
		// child content of their top-level element.
		NodeList nodes = fragment.getChildNodes();
		int len = nodes.getLength();
		for (int i = 0; i < len; ++i) {
			Node node = nodes.item(i);
			// Text, comment and other non-element nodes in the fragment are ignored.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				validateElement(formulaLinkModel, applyLink, (Element)node);
			}
		}
	}
	/**
	 * 要素をスキーマチェックします。
	 * @param taxonomySet タクソノミセット
	 * @param applyLink 検証に使うリンクベース
	 * @param element 検証対象の要素
	 */
	public static void validateElement(TaxonomySet taxonomySet, Linkbase applyLink, Element element) {
		// A resource with the element's namespace and local name is created in the taxonomy set,
		// and a matching locator is placed in a newly created user link declaration of applyLink.
		UserResource userResource = taxonomySet.createUserResource(element.getNamespaceURI(), element.getLocalName());
		UserLocator userLocator = applyLink.createUserXLinkDecl().createUserLocator(userResource.getNamespaceURI(), userResource.getLocalName());
		userLocator.setLabel("dummy");
		ResourceAnchor anchor = applyLink.createResourceAnchor(userLocator);

		// 要素の子ノードをリソースにコピー
		DocumentFragment children = XMLUtils.getChildrenAsDocumentFragment(element);
		// The element's child nodes are given to the resource, because validateChildNodes below
		// checks the resource's children.
		userResource.setChildNodes(children);

		// 要素の属性をロケータにコピー
		UserAttrList userAttrs = userLocator.getUserAttrs();
		// The locator's attributes are cleared, so only this element's attributes are present
		// during validation.
		userAttrs.clear();
		NamedNodeMap attrs = element.getAttributes();
		int len = attrs.getLength();
		for (int i = 0; i < len; ++i) {
			Attr a = (Attr)attrs.item(i);
			// Attributes are copied with their namespace URI, which is null for unprefixed ones.
			// In a namespace-aware DOM, xmlns declarations appear in this map and are copied too.
			userAttrs.setAttribute(a.getNamespaceURI(), a.getLocalName(), a.getValue());
		}
		// The anchor receives the resource only after the children and attributes are in place,
		// and validation runs as the last step.
		anchor.setResource(userResource);

		// リソースを検証
		userResource.validateChildNodes();
	}


	/**
	 * 引数のオブジェクトからElementDeclを取り出します。
	 * @param obj DomainMember, DimensionItem, Hypercube, HasHypercubeRelationShip,
	 *            DimensionDomainRelationShip, LinkModel, PrimaryItem, ElementDeclのいずれかのインスタンス
	 * @return ElementDecl（取り出せない場合はnull）
	 */
	public static ElementDecl getElementDeclFromTreeNodeObject(Object obj){
		// Checks run in this order and the first matching type wins. Relationship objects resolve
		// to their target: a hypercube relationship to its hypercube, and a dimension-domain
		// relationship to its domain member.
		if(obj instanceof DomainMember){
			return ((DomainMember)obj).getElementDecl();
		}
		else if(obj instanceof DimensionItem){
			return ((DimensionItem)obj).getElementDecl();
		}
		else if(obj instanceof Hypercube){
			return ((Hypercube)obj).getElementDecl();
		}
		else if(obj instanceof HasHypercubeRelationship){
			return ((HasHypercubeRelationship)obj).getHypercube().getElementDecl();
		}
		else if(obj instanceof DimensionDomainRelationship){
			return ((DimensionDomainRelationship)obj).getDomainMember().getElementDecl();
		}
		else if(obj instanceof LinkModel){
			Link link = ((LinkModel)obj).getLink();
			if(link instanceof RelationLink){
				// For a LinkModel, only a RelationLink is handled, and its anchor is assumed to be
				// an ElementDecl. Any other link type falls through to null.
				return (ElementDecl)((RelationLink)link).getAnchor();
			}
		}
		else if(obj instanceof PrimaryItem){
			return ((PrimaryItem)obj).getElementDecl();
		}
		else if(obj instanceof ElementDecl){
			return (ElementDecl)obj;
		}
		// Null input also ends here, since instanceof is false for null.
		return null;
	}

	/**
	 * 引数のFormulaCommandHolderを実行します。
	 * 当該コマンドには含まれない情報を実行時に計算する複合的なコマンドにおいて、
	 * 計算を含むメソッドを実行後、当該コマンドを実行するためなどに使用します。
	 * 
	 * @param editorPane フォーミュラエディタペイン
	 * @param src 実行するオブジェクト
	 * @param commandHolder 実行するコマンドを保持するオブジェクト
	 * @return コマンドの実行が成功した場合にはtrue
	 */
	public static boolean executeCommandHolder(EditorPane editorPane, final Object src, final FormulaCommandHolder commandHolder) {
		// エディタを取得
		final Editor editor = editorPane.getParent();
		// The command runs synchronously on the calling thread, through the editor so that it
		// joins the editor's command handling.
		try {
			// コマンドを実行
			editor.executeCommand(commandHolder.getCommand());
			// 選択図変更対象オブジェクトを取得
			final Object[] selectionTargetObjects = commandHolder.getSelectionTargetObjects();
			// An empty target array means the selection is left as it is.
			if (selectionTargetObjects.length > 0) {
				// 選択変更を登録
				SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							fireSelectionTarget(editor, src, selectionTargetObjects, commandHolder.isExpandTreePath());
						}
				});
			}
			// True is returned only when executeCommand returned normally. Runtime exceptions
			// other than the two caught below propagate to the caller.
			return true;
		}
		catch (CommandExecutionException e) {
			printStackTraceInDebugMode(e);
			// The exception's message is shown in an error dialog parented to the editor
			// component.
			MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		catch (UnpermittedCommandException e) {
			printStackTraceInDebugMode(e);
			MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		// Reached only after one of the error dialogs has been shown.
		return false;
	}
	
	/**
	 * 引数のFormulaCommandHolderをバックグラウンドで実行します。
	 * 当該コマンドには含まれない情報を実行時に計算する複合的なコマンドにおいて、
	 * 計算を含むメソッドを実行後、当該コマンドを実行するためなどに使用します。
	 * 
	 * @param editorPane フォーミュラエディタペイン
	 * @param src 実行するオブジェクト
	 * @param commandHolder 実行するコマンドを保持するオブジェクト
	 */
	public static void executeCommandHolderBackground(EditorPane editorPane, final Object src, final FormulaCommandHolder commandHolder) {
		// エディタを取得
		final Editor editor = editorPane.getParent();
		// Runnableを作成
		Runnable r = new Runnable(){
				// This body is handed to TaskUtils.execute. Every UI step inside it is wrapped in
				// invokeLater, so it reaches the Swing event thread whichever thread runs the
				// task.
				public void run(){
					try {
						// コマンドを実行
						editor.executeCommand(commandHolder.getCommand());
						// 選択図変更対象オブジェクトを取得
						final Object[] selectionTargetObjects = commandHolder.getSelectionTargetObjects();
						if (selectionTargetObjects.length > 0) {
							// 対象が100件以上の場合は選択変更を登録しない。
							if(selectionTargetObjects.length < 100){
								// 選択変更を登録
								SwingUtilities.invokeLater(new Runnable(){
										public void run(){
											fireSelectionTarget(editor, src, selectionTargetObjects, commandHolder.isExpandTreePath());
										}
								});
							}
						}
					}
					catch (final CommandExecutionException e) {
						// The exception is final so that the inner Runnable can capture it for the
						// dialog.
						printStackTraceInDebugMode(e);
						SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
								}
						});
					}
					catch (final UnpermittedCommandException e) {
						printStackTraceInDebugMode(e);
						SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
								}
						});
					}
				}
			};
		// Runnableを実行
		String description = commandHolder.getCommand().getDescription();
		// Nothing is returned. Failures surface only as error dialogs raised from inside the task.
		TaskUtils.execute(editor, description, r, null);
	}
	

	/**
	 * 選択図のオブジェクトを変更します。
	 * @param editor エディタ
	 * @param src 操作を行ったオブジェクト（コマンド実行元）
	 * @param selectionTargetObjects 選択対象のオブジェクト
	 * @param expandTreePath ツリー選択時に選択されたパスをすべて展開するかどうか
	 */
	public static void fireSelectionTarget(Editor editor, Object src, Object[] selectionTargetObjects, boolean expandTreePath) {
		// The targets and the expand flag are wrapped in a FormulaObjectSelectionModel, and src is
		// passed as the origin of the change.
		editor.getModelSelectionManager().fireModelSelectionChanged(
				src,
				new FormulaObjectSelectionModel(selectionTargetObjects, expandTreePath)
				);
	}
	
	/**
	 * Instance Resource の編集操作を行うコマンドを追加します。<br>
	 * 
	 * @param src ソース
	 * @param commandList コマンドのリスト
	 * @param editability 編集可能性保持クラス
	 * @param instanceEditInformations 名前対応表
	 */
	public static void addInstanceResourceEditCommands(
			Object src,
			DefaultSequenceCommand commandList,
			FormulaLinkbaseEditability editability,
			MultiInstanceSelectionPanel.InstanceResourceEditInformation[] instanceEditInformations){
		// The formula link is used to find instances by their original name; the first editable
		// linkbase is used to render the new name as a QName string.
		FLFormulaLink formulaLink = editability.getFormulaLink();
		Linkbase editableFormulaLinkbase = editability.getFirstEditableFormulaLinkbase();
		
		// A null or empty array queues nothing.
		if(instanceEditInformations != null && instanceEditInformations.length > 0){
			for(MultiInstanceSelectionPanel.InstanceResourceEditInformation instanceEditInformation : instanceEditInformations){
				// 修正前のQNameに対応するinstance resource要素を取得。
				FLInstance instance = FormulaResourceUtils.getInstanceByQName(formulaLink, instanceEditInformation.getOriginalInstanceQName());
				// Entries whose original QName matches no instance are skipped without notice.
				if(instance != null){
					commandList.addCommand(new InstanceNameEditCommand(src, instance,
							FormulaResourceUtils.getQNameString(editableFormulaLinkbase, instanceEditInformation.getModifiedInstanceQName())));
				}
			}
		}
	}
	
	/**
	 * QName, FLInstanceのタイプのMapを作ります。<br>
	 * 
	 * @param formulaLink FLFormulaLink
	 * @param instanceQNames FLInstances の QName の変更後の値
	 * @param instanceEditInformations 名前対応表
	 * @return QName, FLInstanceのタイプのMap
	 */
	private static Map createQNameInstanceMap(FLFormulaLink formulaLink, QName[] instanceQNames, MultiInstanceSelectionPanel.InstanceResourceEditInformation[] instanceEditInformations){
		// 始めに editor で更新された後の名前と対応表を作る。
		Map updatedInstances = new HashMap();
		if(instanceEditInformations != null && instanceEditInformations.length > 0){
			for(MultiInstanceSelectionPanel.InstanceResourceEditInformation instanceEditInformation : instanceEditInformations){
				// 修正後のQNameから修正前のQNameへの対応を登録。
				QName oldQName = instanceEditInformation.getOriginalInstanceQName();
				// If two entries share a modified QName, the later entry replaces the earlier one.
				updatedInstances.put(instanceEditInformation.getModifiedInstanceQName(), oldQName);
			}
		}
		
		// 戻り値となる名前対応表のMapを作成。
		Map qNameInstanceMap = new HashMap(); 
		
		for (QName qName : instanceQNames) {
			// Example: an instance renamed from a:x to a:y gives the entry a:y→a:x. A requested
			// a:y is then looked up as a:x in the model and mapped to that instance under a:y.
			if(updatedInstances.containsKey(qName)){
				// 修正後のQNameで修正前のQNameを見つけられる場合。
				FLInstance instance = FormulaResourceUtils.getInstanceByQName(formulaLink, (QName)updatedInstances.get(qName));
				if(instance != null){
					qNameInstanceMap.put(qName, instance);
				}
			}
			else{
				// 修正後のQNameで見つけられず、修正前のQNameでもない場合は、そのQNameで名前問い合わせ。
				if(!updatedInstances.containsValue(qName)){
					FLInstance instance = FormulaResourceUtils.getInstanceByQName(formulaLink, qName);
					if(instance != null){
						qNameInstanceMap.put(qName, instance);
					}
				}
			}
		}
		// Keys are the requested QNames that resolved to an existing instance; unresolved QNames
		// are absent.
		return qNameInstanceMap;
	}
	

	/**
	 * Instance Resource の FactVariable と Instance の関連付け編集操作を行うコマンドを追加します。
	 * 
	 * @param src ソースオブジェクト
	 * @param commandList コマンドリスト
	 * @param editability 編集可能性保持クラス
	 * @param factVariables FLFactVariable 配列
	 * @param instanceQNames Instance の QName
	 * @param instanceEditInformations 名前対応表
	 * @param doc DocumentBuilder
	 */
	public static void addInstanceVariableRelationshipEditCommands(
			Object src,
			DefaultSequenceCommand commandList,
			FormulaLinkbaseEditability editability,
			FLFactVariable[] factVariables,
			QName[] instanceQNames,
			MultiInstanceSelectionPanel.InstanceResourceEditInformation[] instanceEditInformations,
			DocumentBuilder doc){
		FLFormulaLink formulaLink = editability.getFormulaLink();
		Linkbase editableFormulaLinkbase = editability.getFirstEditableFormulaLinkbase();
		
		// Null means no edit at all. An empty array is different: it goes on and removes every
		// existing instance link of the variables.
		if(instanceQNames == null){
			// 値が与えられない場合は編集なし。
			return;
		}
		
		// After this, any requested QName with no map entry needs a new instance resource.
		Map qNameInstanceMap = createQNameInstanceMap(formulaLink, instanceQNames, instanceEditInformations);
		
		// Instance Resource は削除を忘れないようにします。いらなくなったのを削除。
		List maybeRemovedTargets = new ArrayList();
		
		// 新しく追加したとき (テンポラリ名)→(追加したコマンド) の Map
		// 追加後の InstanceVariableArcAddCommand に InstanceAddCommand を登録しなくてはいけないが、
		// GeneralFormulaResourceAddCommand を使用して追加した場合、これは実行段階で与えることができない。
		// そのため、コマンドを作成段階で覚えておき、追加後の InstanceVariableArcAddCommand を
		// 作成時に登録するようにします。
		Map tempInstanceCommands = new HashMap();
		
		// InstanceResource が無い場合は追加。
		for(int i = 0; i < instanceQNames.length; i++){
			QName target = instanceQNames[i];
			// New instances are queued once per missing entry in instanceQNames, before any
			// variable is processed, so that all variables can link to the same new resource.
			FLInstance instance = (FLInstance)qNameInstanceMap.get(target);
			if(instance == null){
				// instance resource を追加。
				FormulaXMLUtils.importStandardSchemaWhenNeeded(editableFormulaLinkbase, "http://xbrl.org/2010/variable/instance");
				Element instanceElement = createInstanceResource(doc);
				instanceElement.setAttributeNS(null, "name",
						FormulaResourceUtils.getQNameString(editableFormulaLinkbase, target));
				GeneralFormulaResourceAddCommand command = new GeneralFormulaResourceAddCommand(
						src, editableFormulaLinkbase,
						factVariables[0].getDefinitionLocatorOwnerLinkDecl().getRole(),
						instanceElement, "Add Instance");
				commandList.addCommand(command);
				// The add command is remembered by QName, because the new resource exists only
				// when the command executes and the arcs below must reach it through a provider.
				tempInstanceCommands.put(target, command);
			}
		}
		
		// factVariables と InstanceResource の関連付けを修正するコマンドを作成
		for(int j = 0; j < factVariables.length; j++){
			FLFactVariable variable = factVariables[j];
			Map relationModels = new HashMap(5);
			// In this direction the instance is the arc's source and the variable is its
			// destination, so sources are collected here.
			GNLLinkModelList linkModels = variable.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
			
			// 現在関連付けられている InstanceResource のリストを作成。
			int lnk = linkModels.size();
			for(int k = 0; k < lnk; ++k){
				GNLLinkModel linkModel = linkModels.get(k);
				GNLLinkObject resource = linkModel.getSourceLinkObject();
				if(resource instanceof FLInstance){
					relationModels.put((FLInstance)resource, linkModel);
				}
			}
			
			// factVariables に対する InstanceResource の関連付けの追加と削除。
			for(int k = 0; k < instanceQNames.length; k++){
				QName target = instanceQNames[k];
				// For a new instance, the arc's source is resolved from the pending add command at
				// execution time.
				if(tempInstanceCommands.containsKey(target)){
					// 新しく追加するとき
					Command addInstanceCommand = (Command)tempInstanceCommands.get(target);
					FormulaResourceAddCommandArgumentProvider argumentProvider =
						new FormulaResourceAddCommandArgumentProvider(addInstanceCommand);
					commandList.addCommand(new InstanceVariableArcAddCommand(src, argumentProvider,
							variable, editableFormulaLinkbase, variable.getDefinitionLocatorOwnerLinkDecl().getRole()));
				}
				else{
					// 既に定義済のとき
					FLInstance targetInstance = (FLInstance)qNameInstanceMap.get(target);
					if(targetInstance != null){
						// A link that is already present is taken out of the map; whatever is
						// still in the map afterwards is no longer requested.
						if(relationModels.containsKey(targetInstance)){
							// すでに関連付け済みな場合。
							relationModels.remove(targetInstance);
						}
						else{
							// 関連付け追加。
							commandList.addCommand(new InstanceVariableArcAddCommand(src, targetInstance,
									variable, editableFormulaLinkbase, variable.getDefinitionLocatorOwnerLinkDecl().getRole()));
						}
					}
					// 存在しないときは新しく追加しているはず。
				}
			}
			
			// relationModels に残ったのを FormulaArcRemoveCommand で削除。
			if(!relationModels.isEmpty()){
				Set entrySet = relationModels.entrySet();
				Iterator iter = entrySet.iterator();
				while(iter.hasNext()){
					Map.Entry entry = (Map.Entry)iter.next();
					FLInstance ins = (FLInstance) entry.getKey();
					GNLLinkModel model = (GNLLinkModel)entry.getValue();
					commandList.addCommand(new FormulaArcRemoveCommand(src, model));
					// 関連付けが無くなったInstanceResourceを削除リストに追加。
					if(!maybeRemovedTargets.contains(ins)){
						maybeRemovedTargets.add(ins);
					}
				}
			}
		}
		
		// InstanceResourceの削除。
		int numInstance = maybeRemovedTargets.size();
		for(int i = 0; i < numInstance; i++){
			FLInstance ins = (FLInstance)maybeRemovedTargets.get(i);
			// 編集可能か
			if(!editability.isEditable(ins)){
				// Instances in a linkbase that is not editable are never deleted.
				continue;
			}
			// 他から参照されていないか。
			GNLLinkModelList ll = ins.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
			if(ll.size() != 0){
				// Any incoming link to the instance keeps it.
				continue;
			}
			// 子へのリンクが対象の変数の数と一致するか。
			ll = ins.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
			// Only the count is compared, and the links are counted before the queued arc removals
			// run. For example, editing 3 variables, an instance with exactly 3 outgoing links is
			// deleted, while one with 4 is kept.
			if(ll.size() != factVariables.length){
				continue;
			}
			
			// InstanceResourceの削除情報を追加。
			ResourceAnchor anchorRemove = FormulaResourceUtils.getAnchor(ins);
			// The removal label text comes from the resource key
			// formulaEditor.menuRemoveDefinition.
			String message = MessageCreator.createMessage("formulaEditor.menuRemoveDefinition");
			commandList.addCommand(new FormulaResourceRemoveCommand(src, anchorRemove, message));
		}
	}
	

	/**
	 * Instance Resource の Formula と Instance の関連付け編集操作コマンドを追加します。
	 * 
	 * @param src ソースオブジェクト
	 * @param commandList コマンドリスト
	 * @param editability 編集可能性保持クラス
	 * @param formula FLFormula
	 * @param instanceQNames Instance の QName
	 * @param instanceEditInformations 名前対応表
	 * @param doc DocumentBuilder
	 */
	public static void addFormulaInstanceRelationshipEditCommands(
			Object src,
			DefaultSequenceCommand commandList,
			FormulaLinkbaseEditability editability,
			FLFormula formula,
			QName[] instanceQNames,
			MultiInstanceSelectionPanel.InstanceResourceEditInformation[] instanceEditInformations,
			DocumentBuilder doc){
		FLFormulaLink formulaLink = editability.getFormulaLink();
		Linkbase editableFormulaLinkbase = editability.getFirstEditableFormulaLinkbase();

		// As with the variable version, null means no edit and an empty array unlinks every named
		// instance.
		if(instanceQNames == null){
			// 値が与えられない場合は編集なし。
			return;
		}

		Map qNameInstanceMap = createQNameInstanceMap(formulaLink, instanceQNames, instanceEditInformations);
	
		// 関連付けが無くなった InstanceResource は削除を忘れないようにします。いらなくなったのを削除。
		Map maybeRemovedTargets = new HashMap(5);
		
		// 現在関連付けられている InstanceResource のリストを作成。
		GNLLinkModelList linkModels = formula.getInstanceLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		int lnk = linkModels.size();
		for(int k = 0; k < lnk; ++k){
			GNLLinkModel linkModel = linkModels.get(k);
			GNLLinkObject resource = linkModel.getDestinationLinkObject();
			if(resource instanceof FLInstance){
				FLInstance ins = (FLInstance)resource;
				// NameがあるInstanceのみ戻り値に含める。
				if(ins.getName() != null){
					maybeRemovedTargets.put(ins, linkModel);
				}
			}
		}
		
		// class Formulaと InstanceResource の関連付けの追加と削除。
		for(int k = 0; k < instanceQNames.length; k++){
			QName target = instanceQNames[k];
			FLInstance targetInstance = (FLInstance)qNameInstanceMap.get(target);
			if(targetInstance != null){
				// A requested instance that is already linked is taken out of the map, which keeps
				// its arc.
				if(maybeRemovedTargets.containsKey(targetInstance)){
					// すでに関連付け済みな場合。
					maybeRemovedTargets.remove(targetInstance);
				}
				else{
					// 関連付け追加。
					commandList.addCommand(new FormulaInstanceArcAddCommand(src, formula, targetInstance,
							editableFormulaLinkbase, formula.getDefinitionLocatorOwnerLinkDecl().getRole()));
				}
			}
			else{
				// 存在しないとき。
				FormulaXMLUtils.importStandardSchemaWhenNeeded(editableFormulaLinkbase, "http://xbrl.org/2010/variable/instance");
				Element instanceElement = createInstanceResource(doc);
				instanceElement.setAttributeNS(null, "name",
						FormulaResourceUtils.getQNameString(editableFormulaLinkbase, target));
				GeneralFormulaResourceAddCommand command = new GeneralFormulaResourceAddCommand(
						src, editableFormulaLinkbase, formula.getDefinitionLocatorOwnerLinkDecl().getRole(),
						instanceElement, "Add Instance");
				commandList.addCommand(command);
				// 関連付けを追加。
				FormulaResourceAddCommandArgumentProvider argumentProvider =
					new FormulaResourceAddCommandArgumentProvider(command);
				commandList.addCommand(new FormulaInstanceArcAddCommand(src, formula,
						argumentProvider, editableFormulaLinkbase, formula.getDefinitionLocatorOwnerLinkDecl().getRole()));
			}
		}
		
		// maybeRemovedTargets に残ったのを FormulaArcRemoveCommand で削除。
		if(!maybeRemovedTargets.isEmpty()){
			Set entrySet = maybeRemovedTargets.entrySet();
			Iterator iter = entrySet.iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry)iter.next();
				FLInstance ins = (FLInstance) entry.getKey();
				GNLLinkModel model = (GNLLinkModel)entry.getValue();
				commandList.addCommand(new FormulaArcRemoveCommand(src, model));
				
				//InstanceResourceを削除。
				if(editability.isEditable(ins)
						&& ins.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false).size() == 1
						&& ins.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false).size() == 0){
					
					// InstanceResourceの削除情報を追加。
					ResourceAnchor anchorRemove = FormulaResourceUtils.getAnchor(ins);
					String message = MessageCreator.createMessage("formulaEditor.menuRemoveDefinition");
					commandList.addCommand(new FormulaResourceRemoveCommand(src, anchorRemove, message));
				}
			}
		}
	}

	/**
	 * instance要素を生成します。
	 * @param doc DocumentBuilder
	 * @return instance要素
	 */
	public static Element createInstanceResource(DocumentBuilder doc) {
		// Each call creates a new Document, which owns the returned element. The element carries
		// the "instances" prefix in the instance namespace and has no attributes, so callers set
		// "name" themselves.
		Element instanceElement = doc.newDocument().createElementNS("http://xbrl.org/2010/variable/instance", "instances:instance");
		return instanceElement;
	}
	

}
