/*
 * Builds commands for editing reference links from the tree table: new references and parts are
 * entered through modal dialogs, existing ones are removed, and parts are copied or moved by drag
 * and drop. The kind of tree node passed in picks the path: a role node leads to a new reference,
 * a reference node to a new part or a reference removal, and a part node to a part removal. Every
 * command comes from the shared ReferenceLinkOperator. dropLinks runs the part commands it builds
 * itself and hands any other drop to the superclass. Both edit panels are created once per
 * modifier and reused, so their candidate lists and input history carry over between dialogs.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.dialog.PartEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.dialog.ReferenceEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.dnd.DnDConstants;

import javax.swing.JComboBox;
import javax.swing.tree.TreeNode;

/**
 * 参照リンクを対象にしたリンク編集処理を抽象化するクラス。<br>
 * 
 * 
 */
public class ReferenceLinkModifier extends ResourceLinkModifier
	implements EditorViewHolder
{

	/**
	 * The same operator passed to the superclass, kept under its reference-specific type so part
	 * and reference operations can be called without casts.
	 */
	protected ReferenceLinkOperator m_refLinkOperator;

	/**
	 * Dialog panel for a new reference; its role and linkbase lists are refilled before each
	 * display in getAddLinkCommand when a target schema exists.
	 */
	protected ReferenceEditPanel m_refPanel;

	/**
	 * Dialog panel for a new part; it also holds the editor view that this class exposes through
	 * EditorViewHolder.
	 */
	protected PartEditPanel m_partPanel;

	static
	{
		// Registers the resource bundle once per class load, so that keys such as
		// taxeditor.command.addReference resolve in the createMessage calls below.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public ReferenceLinkModifier(Editor editor, Object source, ReferenceLinkOperator operator)
	{
		super(editor, source, operator);
		m_refLinkOperator = operator;
		// The operator must not be null here, because its auto-complete manager is read to build
		// the reference panel.
		m_refPanel = new ReferenceEditPanel(m_refLinkOperator.getAutoCompleteManager());
		m_partPanel = new PartEditPanel(m_refLinkOperator);
	}

	/**
	 * コンストラクタ。
	 */
	public ReferenceLinkModifier(
		Editor editor,
		CommandListener listener,
		Object source,
		ReferenceLinkOperator operator)
	{
		super(editor, listener, source, operator);
		m_refLinkOperator = operator;
		m_refPanel = new ReferenceEditPanel(m_refLinkOperator.getAutoCompleteManager());
		m_partPanel = new PartEditPanel(m_refLinkOperator);
	}

	/**
	 * 指定した要素宣言に対してリンクを追加する。
	 * 
	 *  @param targetElementDeclParent リンクの追加対象である要素宣言を表す
	 *		{@link javax.swing.tree.DefaultMutableTreeNode DefaultMutableTreeNode}
	 *		またはそのサブクラスで、<code>getUserObject()</code>メソッドの戻り値は
	 *		<code>ElementDecl</code>オブジェクトか
	 *		<code>null</code>（コピー先が未選択の場合）のいずれかである。
	 *  @param elementDecls リンク追加対象の要素宣言の配列
	 *  @param beforeNode 同一選択内のリンク情報ノードの追加繰り返し時に考慮するための挿入位置。
	 *		位置指定しない場合は<code>null</code>を指定する。
	 *  @return ツリーの再構築が必要なときは<code>true</code>、それ以外の場合は<code>false</code>
	 */
	public boolean addLinks(
		TreeNode targetElementDeclParent,
		ElementDecl[] elementDecls,
		TreeNode beforeNode)
	{
		// When the target is a reference node, the caller's array is replaced by a one-element
		// array holding that node's own element declaration, so the link goes only to that element
		// whatever was selected.
		if (targetElementDeclParent instanceof ReferenceLinkTreeNode)
		{
			elementDecls = new ElementDecl[] {
				((ReferenceLinkTreeNode) targetElementDeclParent).getElementDecl()			};
		}
		
		return super.addLinks(targetElementDeclParent, elementDecls, beforeNode);
	}

	/**
	 * 参照リンク削除のためのコマンドを取得する。
	 * 
	 * @param linkInfoNode
	 *            削除したいリンク情報ノード
	 * @param status
	 *            ロールリファレンス出力要否情報
	 * @return リンク削除のためのコマンドオブジェクト
	 */
	public Command getRemoveLinkCommand(TreeNode linkInfoNode, OperationStatus status)
	{
		Command cmdRemove = null;

		// Part nodes are tested first, so a node that matches both types is removed as a part
		// rather than as a whole reference.
		if (linkInfoNode instanceof ReferenceLinkPartTreeNode)
		{
			ReferenceLinkPartTreeNode partParent = (ReferenceLinkPartTreeNode) linkInfoNode;
			String roleURI = partParent.getXLinkRole();
			ElementDecl elementDecl = partParent.getElementDecl();
			Reference ref = partParent.getReference();
			Part part = partParent.getPart();
			cmdRemove = m_refLinkOperator.removePart(roleURI, elementDecl, ref, part);
		}
		else if (linkInfoNode instanceof ReferenceLinkTreeNode)
		{
			ReferenceLinkTreeNode refParent = (ReferenceLinkTreeNode) linkInfoNode;
			String linkRole = refParent.getXLinkRole();
			ElementDecl ordinalElement = refParent.getElementDecl();
			Reference ref = refParent.getReference();
			cmdRemove = m_refLinkOperator.removeResource(linkRole, ordinalElement, ref, status);
		}

		// Null when the node is neither a part node nor a reference node.
		return cmdRemove;
	}

	/**
	 * 参照リンク追加のためのコマンドを取得する。
	 * 
	 * @param linkRoleNode
	 *            リンク情報追加メニューを選択したリンクロールノード
	 * @param targetElement
	 *            コピー先の要素宣言
	 * @param targetNode
	 *            挿入したい部分を示すツリーノード
	 * @param status
	 *            ロールリファレンス出力要否情報
	 * @return 参照リンク追加のためのコマンドオブジェクト
	 */
	public Command getAddLinkCommand(
		TreeNode linkRoleNode,
		ElementDecl targetElement,
		TreeNode targetNode,
		OperationStatus status)
	{
		// A role-type addition and the reference or part addition are gathered into this one
		// sequence, so they run as a single command.
		DefaultSequenceCommand addCmd =
			new DefaultSequenceCommand(
				getSource(),
				MessageCreator.createMessage("taxeditor.command.addReference"));
		// リンクの追加に関するコマンドはエラーが発生したらすぐに
		// 以後の処理を止める。
		addCmd.setAbortWhenErrorOccurred(true);
		
		// A role node starts a new reference; a reference node starts a new part for that
		// reference.
		if (linkRoleNode instanceof ReferenceLinkRoleTreeNode)
		{
			String linkRole = ((ReferenceLinkRoleTreeNode) linkRoleNode).getXLinkRole();
			ElementDecl ordinalElement = targetElement;

			// ロール定義の候補をpanelに登録
			XMLSchema schema = getFirstTargetSchema();
			XMLSchema roleTypeTop = null;
			// If the schema holding the role type is outside the first target schema's tree, that
			// schema is used as the place for new role definitions.
			roleTypeTop = getFirstTargetSchema(RoleType.class);
			// When there is no first target schema, roleTypeTop keeps whatever the RoleType lookup
			// returned.
			if ((schema != null) && (!schema.getDescendantAndSelfSchemas().contains(roleTypeTop)))
			{
				roleTypeTop = schema;
			}

			// Without a target schema, the panel keeps the role and linkbase candidates from its
			// previous display.
			if (schema != null)
			{
				updateRoleCandidates(schema);
				updateLinkbaseCandidates(schema);
			}

			// デフォルトで標準ロールを設定
			m_refPanel.setRole("http://www.xbrl.org/2003/role/reference");

			// パネル表示・入力
			FormValidationOKCancelDialog dlg = 
				new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(editor.getComponent()), 
					MessageCreator.createMessage("taxeditor.panel.newReference"),
					m_refPanel);

			dlg.pack();
			SwingUtils.centeringComponent(dlg);
			dlg.show();

			if (!dlg.isAccepted())
			{
				// Cancelling returns null rather than the empty sequence, so callers can tell a
				// cancelled dialog from an empty command.
				return null;
			}
			else
			{
				// The reference is created before the arcrole is resolved, because the resolver
				// receives it as an argument.
				Reference ref = m_refLinkOperator.getTaxonomySet().createReference();

				// 入力値の取得
				String roleRefURI = m_refPanel.getRole();
				// An empty role entry counts as no role, so null is passed on both to the
				// role-type lookup and to addResource.
				if ((roleRefURI != null) && (roleRefURI.length() == 0))
				{
					roleRefURI = null;
				}
				
				// arcroleを解決し、得られなければデフォルトを使う
				RoleResolveFunction roleResolver = m_refLinkOperator.getRoleResolver();
				String arcrole = null;
				
				if(roleResolver != null)
				{
					arcrole = roleResolver.resolveArcrole(
						m_refLinkOperator.getLinkbaseType(),
						linkRole,
						ordinalElement,
						ref);
				}
				
				// Falls back to the default arcrole for this taxonomy set and linkbase type when
				// there is no resolver or the resolver returns null.
				if(arcrole == null)
				{
					arcrole = m_refLinkOperator.getDefaultRoleOptionModel().getDefaultArcrole(
						m_refLinkOperator.getTaxonomySet(),
						m_refLinkOperator.getLinkbaseType());
				}				

				m_refPanel.updateHistory();

				// May be null when the null candidate was offered and chosen (see
				// updateLinkbaseCandidates).
				Linkbase linkbase = (Linkbase) m_refPanel.getSelectedLinkbase();

				// 必要であれば、ロール定義のオンザフライ追加処理
				Command roleTypeAddCmd =
					TaxonomyUtils.getRoleTypeAddCommand(
						getSource(),
						roleTypeTop,
						roleRefURI, 
						"{http://www.xbrl.org/2003/linkbase}reference",
						null,
						null,
						m_refLinkOperator.getTaxonomyEditability());
				// The role-type command goes into the sequence before the reference command, so
				// the role definition is added before the reference that uses it; null means
				// nothing has to be added.
				if (roleTypeAddCmd != null)
				{
					addCmd.addCommand(roleTypeAddCmd);
				}

				Command addRefCmd =
					m_refLinkOperator.addResource(
						linkRole,
						ordinalElement,
						ref,
						null,
						arcrole,
						roleRefURI,
						linkbase, 
						status);

				addCmd.addCommand(addRefCmd);
			}
		}
		else if (linkRoleNode instanceof ReferenceLinkTreeNode)
		{
			ReferenceLinkTreeNode refParent = (ReferenceLinkTreeNode) linkRoleNode;
			String linkRole = refParent.getXLinkRole();
			ElementDecl ordinalElement = refParent.getElementDecl();
			// The part panel's combo box is refreshed before each display.
			m_partPanel.updateComboBox();

			Reference ref = refParent.getReference();

			// パネル表示・入力
			FormValidationOKCancelDialog dlg =
				new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(editor.getComponent()),
					MessageCreator.createMessage("taxeditor.panel.newPart"),
					m_partPanel);

			dlg.pack();
			SwingUtils.centeringComponent(dlg);
			dlg.show();

			if (!dlg.isAccepted())
			{
				return null;
			}
			else
			{
				// The new part takes its qualified name and value from the accepted dialog fields.
				Part part = m_refLinkOperator.getTaxonomySet().createPart();
				part.setName(m_partPanel.getNamespaceURI(), m_partPanel.getLocalName());
				part.setValue(m_partPanel.getValue());

				m_partPanel.updateHistory();

				// A null insertion part means no position is given for the new part.
				Command addPartCmd = m_refLinkOperator.addPart(linkRole, ordinalElement, ref, part, null);
				addCmd.addCommand(addPartCmd);
			}
		}

		// When linkRoleNode matches neither node type, an empty sequence is returned, not null.
		return addCmd;
	}

	/**
	 * リンクをコピー、移動するための動作をおこなう。
	 * 
	 * @param targetElement
	 *            コピー先の要素宣言
	 * @param target
	 *            挿入したい部分を示すツリーノード
	 * @param nodes
	 *            ドロップされたノードを示す配列
	 * @param mode
	 *            コピーしているのか移動しているのかを示すフラグ。
	 *            DnDConstants.ACTION_COPYまたはDnDConstants.ACTION_MOVEのどちらかを指定する。
	 * @return 変更があった場合はtrue、さもなければfalse
	 */
	public boolean dropLinks(TreeNode targetElement, TreeNode[] nodes, TreeNode target, short mode)
	{
		String displayString = MessageCreator.createMessage("taxeditor.command.copyOrMoveRefParts");
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(getSource(), displayString);
		OperationStatus status = new OperationStatus(true, true);

		for (int i = 0; i < nodes.length; i++)
		{
			TreeNode node = nodes[i];
			Command cmdPart = null;
			// The drop target itself is skipped; nodes that are not parts are left for the
			// superclass.
			if ((node != targetElement) && (node instanceof ReferenceLinkPartTreeNode))
			{
				ReferenceLinkPartTreeNode partLinkNode = (ReferenceLinkPartTreeNode) node;

				// パートノードの場合
				if ((targetElement instanceof ReferenceLinkTreeNode)
					&& !(targetElement instanceof ReferenceLinkPartTreeNode))
				{
					// If the drop lands on a part node, that part is passed as the insertion
					// position; otherwise null is passed.
					cmdPart =
						getCopyOrMovePartCommand(
							partLinkNode,
							(ReferenceLinkTreeNode) targetElement,
							(target instanceof ReferenceLinkPartTreeNode)
								? (ReferenceLinkPartTreeNode) target
								: null,
							status,
							mode);
				}

				if (cmdPart != null)
				{
					seqCmd.addCommand(cmdPart);
				}
			}
		}
		// 1件ならそのまま、そうでなければsequenceCommandを実行
		if (seqCmd.getCommandCount() > 0)
		{
			// A single command runs unwrapped: dragging one part executes getCommand(0), while
			// dragging three executes the whole sequence. Once any part command was built, no
			// dropped node goes to the superclass.
			if (seqCmd.getCommandCount() == 1)
			{
				return executeCommand(seqCmd.getCommand(0));
			}
			else
			{
				return executeCommand(seqCmd);
			}
		}
		else
		{
			// Part以外のドロップのための動作を呼び出し
			return super.dropLinks(targetElement, nodes, target, mode);
		}
	}

	/**
	 * パートノードをコピー/移動するためのコマンドを取得する。
	 * 
	 * @param partLinkNode
	 *            パートノード
	 * @param targetResourceNode
	 *            挿入したい部分を示すツリーノード
	 * @param targetPartNode
	 *            挿入位置のパートノード。指定しない場合はnull
	 * @param status
	 *            ロールリファレンス出力要否情報
	 * @param copyMode
	 *            ドロップがコピーのときはDnDConstants.ACTION_COPY、移動のときはDnDConstants.ACTION_MOVE
	 * @return 操作をおこなうコマンドオブジェクト。パートノード自体からのコピー/移動でなければnull。
	 */
	private Command getCopyOrMovePartCommand(
		ReferenceLinkPartTreeNode partLinkNode,
		ReferenceLinkTreeNode targetResourceNode,
		ReferenceLinkPartTreeNode targetPartNode,
		OperationStatus status,
		short copyMode)
	{
		// Works only with a non-null source and target, and only when the target has no resolved
		// link information or that information is editable in the operator.
		if ((partLinkNode != null)
			&& (targetResourceNode != null)
			&& ((targetResourceNode.getResolvedLinkInformation() == null)
				|| m_refLinkOperator.isEditable(targetResourceNode.getResolvedLinkInformation())))
		{
			// drag元およびdrop先が移動禁止でないかを確認する。
			checkProhibitedResourceLinkDroped(partLinkNode);
			checkProhibitedResourceLinkDroped(targetResourceNode);
			
			String roleURI = targetResourceNode.getXLinkRole();
			// The element declaration comes from the operator's current element, not from the
			// target node.
			ElementDecl elementDecl = m_refLinkOperator.getCurrentElementDecl();
			Reference targetRef = targetResourceNode.getReference();
			Part part = partLinkNode.getPart();

			// A fresh part is made for a copy or for a move to another reference; a move within
			// the same reference passes the original Part object to addPart.
			if ((copyMode == DnDConstants.ACTION_COPY)
				|| (partLinkNode.getReference() != targetRef))
			{
				part = copyPart(part);
			}

			// A null current element declaration gives no command.
			if ((elementDecl != null) && (part != null))
			{
				Part targetPart = null;
				if (targetPartNode != null)
				{
					targetPart = targetPartNode.getPart();
				}

				return m_refLinkOperator.addPart(roleURI, elementDecl, targetRef, part, targetPart);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Referenceをコピーする。
	 * 
	 * @param targetResource
	 *            ターゲットとなる参照
	 * @return コピーした参照
	 */
	protected Resource copyResource(Resource targetResource)
	{
		// Any resource that is not a Reference gives null instead of a copy.
		if (!(targetResource instanceof Reference))
		{
			return null;
		}

		Reference targetRef = (Reference) targetResource;

		TaxonomySet taxonomySet = m_refLinkOperator.getTaxonomySet();

		// The copy gets a new part with the same namespace, local name and value for each source
		// part, in source order, plus the source language; no other reference attribute is copied.
		Reference copyRef = taxonomySet.createReference();

		PartList parts = targetRef.getParts();
		for (int i = 0, size = parts.size(); i < size; i++)
		{
			Part targetPart = parts.get(i);
			Part copyPart =
				taxonomySet.createPart(
					targetPart.getNamespaceURI(),
					targetPart.getLocalName(),
					targetPart.getValue());
			copyRef.addPart(copyPart);
		}
		copyRef.setLanguage(targetRef.getLanguage());

		return copyRef;
	}

	/**
	 * Partをコピーする。
	 * 
	 * @param targetPart
	 *            コピー元Part
	 * @return コピー結果
	 */
	protected Part copyPart(Part targetPart)
	{
		// The argument must not be null, since its name and value are read directly.
		TaxonomySet taxonomySet = m_refLinkOperator.getTaxonomySet();
		return taxonomySet.createPart(
			targetPart.getNamespaceURI(),
			targetPart.getLocalName(),
			targetPart.getValue());
	}

	/**
	 * 参照ダイアログ用の選択肢を取得する。
	 * 
	 * @param schema
	 *            ロール定義の取得元のスキーマ
	 */
	private void updateRoleCandidates(XMLSchema schema)
	{
		// 標準ロールの取得
		String[] stdRoles =
			XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "reference");
		// ロール定義の取得
		String[] availableRoles =
			XWandUtils.getAvailableRoles(schema, "http://www.xbrl.org/2003/linkbase", "reference");

		// Only the schema-defined roles are sorted, in the order given by the combo box's
		// renderer; standard roles keep the order in which they were returned.
		availableRoles = sortListItems(availableRoles, m_refPanel.getRefRoleCmb());

		m_refPanel.removeAllRoleCandidates();
		// The null entry comes first so that no role can be chosen; the standard roles follow,
		// then the sorted schema roles.
		m_refPanel.addRoleCandidate(null);
		for (int i = 0; i < stdRoles.length; i++)
		{
			m_refPanel.addRoleCandidate(stdRoles[i]);
		}
		for (int i = 0; i < availableRoles.length; i++)
		{
			m_refPanel.addRoleCandidate(availableRoles[i]);
		}
	}

	/**
	 * 項目をコンポーネントのレンダラに合わせてソートする。
	 * 
	 * @param items
	 *            入力項目
	 * @param target
	 *            入力項目をソートしたいコンポーネント
	 * @return ソートされた項目
	 */
	private String[] sortListItems(String[] items, JComboBox target)
	{
		// The cast relies on the utility returning a String array for String input.
		return (String[]) XWandSwingUtils.sortListItems(items, target.getRenderer());
	}


	/**
	 * linkbaseのメニューをつくる
	 * @param schema
	 */
	private void updateLinkbaseCandidates(XMLSchema schema)
	{
		XBRLDocumentList linkbases = schema.getLinkbases((short) 5);
		// 現在選択されているもの
		XBRLDocument selectedLinkbase = m_refPanel.getSelectedLinkbase();

		m_refPanel.removeAllLinkbaseCandidates();

		// 0個のときnullを入れるようにしよう
		if (m_linkOperator.isDivLbByLang() || linkbases.size() == 0)
		{
			m_refPanel.addLinkbaseCandidate(null);
		}
		
		int size = linkbases.size();
		for (int i = 0; i < size; i++)
		{
			m_refPanel.addLinkbaseCandidate(linkbases.get(i));
		}
		
		// 現在選択されていたものが存在するならまた選択状態にする
		if (selectedLinkbase != null && m_refPanel.containsLinkbase(selectedLinkbase))
		{
			m_refPanel.setSelectedLinkbase(selectedLinkbase);
		}
	}
	
	/**
	 * The editor view is held by the part panel, so setting it here passes it to that panel.
	 */
	public void setEditorView(EditorView view)
	{
		m_partPanel.setEditorView(view);
	}


	/**
	 * Returns whatever view the part panel holds, null if none was set.
	 */
	public EditorView getEditorView()
	{
		return m_partPanel.getEditorView();
	}
}
