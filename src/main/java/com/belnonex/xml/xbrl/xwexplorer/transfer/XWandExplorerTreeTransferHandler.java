/*
 * Tree transfer handler that turns the selected nodes into plain text, naming XBRL document nodes
 * through XWandExplorerUtils.getName. The naming context, which is the resolvers, the set of
 * existing system IDs, the folders, the URI map and the namespace flag, is empty after
 * construction and is filled through setters. It should be set before a transfer starts. The file
 * attribute map and the RSS member ID set are also stored through setters.
 */
package com.belnonex.xml.xbrl.xwexplorer.transfer;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.datatransfer.Transferable;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * ファイル転送時に必要な装飾を加え、さらに、<br/>
 * {@link XBRLTreeTransferHandler} の機能を拡張したクラスです。
 * <br />
 */
public class XWandExplorerTreeTransferHandler extends XBRLTreeTransferHandler {

	/**
	 * コンストラクタです。
	 * <p>
	 * 何のデータも持たない状態でインスタンスが生成されます。<br />
	 * setter等で内部のデータを適切に設定してください。<br />
	 * 
	 * @see #setDisplayNamespaceURI(boolean)
	 * @see #setFileAttributeMap(Map)
	 * @see #setFileSelectorResolver(FileSelectorResolver)
	 * @see #setOtherSystemIdResolver(OtherSystemIdResolver)
	 * @see #setExistingSystemIdSet(Set)
	 * @see #setFolders(String[])
	 * @see #setURIMap(URIMap)
	 */
	public XWandExplorerTreeTransferHandler() {
	}
	/**
	 * 選択されたツリーノードの名前を文字列として転送するTransferableを生成します。
	 */
	protected Transferable createTransferable(JComponent comp) {
		JTree tree = (JTree) comp;
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
		
		// A single selection is copied bare, with no indentation and no trailing newline; with
		// several nodes, each line is indented by depth and ends with a newline.
		boolean isMultiSelection = (nodes.length > 1);
		StringBuffer destTxt = new StringBuffer();
		for (int i=0;i<nodes.length;i++) {
			// Document nodes are tested first so they get the resolver-based name rather than the
			// plain toString used for other tree nodes.
			if (nodes[i] instanceof XBRLDocumentNode) {
				XBRLDocumentNode xbrlDocumentNode = (XBRLDocumentNode) nodes[i];
				// レベルは深さに応じてスペースを挿入する
				String levelWhiteSpace = (isMultiSelection) ? getWhiteSpace(xbrlDocumentNode.getLevel()) : "";
				String name = getName(xbrlDocumentNode);
				String br = (isMultiSelection) ? "\n" : "";
				destTxt.append(levelWhiteSpace + name + br);
			} else if (nodes[i] instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) nodes[i];
				// レベルは深さに応じてスペースを挿入する
				String levelWhiteSpace = (isMultiSelection) ? getWhiteSpace(defaultMutableTreeNode.getLevel()) : "";
				String name = defaultMutableTreeNode.toString();
				String br = (isMultiSelection) ? "\n" : "";
				destTxt.append(levelWhiteSpace + name + br);				
			} else {
				// Other node types are never indented, even when several nodes are selected.
				String name = nodes[i].toString();
				String br = (isMultiSelection) ? "\n" : "";
				destTxt.append(name + br);				
			}
		}
		
		return new StringTransferable(destTxt.toString());
	}
	/**
	 * 保持している情報から、ノードに対応した整形された名前を
	 * 取得します。<br />
	 * @param xbrlDocumentNode XBRLDocumentNodeノード
	 * @return ノードに対応した整形された名前です。
	 */
	protected String getName(DefaultMutableTreeNode xbrlDocumentNode) {
		// The cast requires the caller to pass an XBRLDocumentNode; createTransferable calls this
		// only after that instanceof test.
		return XWandExplorerUtils.getName(
				(XBRLDocumentNode) xbrlDocumentNode,
				m_othSysIdResolver,
				m_foResolver,
				m_exSysIdSet,
				m_folders,
				m_uriMap,				
				m_dispNsURI);
	}
	/**
	 * 接続関係のないファイルを拾うためのOtherSystemIdResolverを設定します。
	 * 
	 * @param othSysIdResolver {@link OtherSystemIdResolver}
	 */
	public void setOtherSystemIdResolver(OtherSystemIdResolver othSysIdResolver) {
		m_othSysIdResolver = othSysIdResolver;
	}
	/**
	 * 存在するファイルの絶対URIを収めた
	 * セットを設定します。
	 * 
	 * @param exSysIdSet 存在するファイルの絶対URIのセット。
	 */
	public void setExistingSystemIdSet(Set exSysIdSet) {
		m_exSysIdSet = exSysIdSet;
	}
	/**
	 * ファイルのタイトル、説明などの所謂属性を
	 * 管理しているマップを設定します。<br />
	 * @param fileAttrMap ファイルの属性を管理しているマップ
	 */
	public void setFileAttributeMap(Map fileAttrMap) {
		m_fileAttrMap = fileAttrMap;
	}	
	/**
	 * RSSおよびローカルに存在するファイルと、その祖先フォルダの
	 * IDを保持するフィールドです。
	 * <br />
	 */
	private Set m_rssMemberIdSet;
	/**
	 * RSSおよびローカルに存在するファイルと、その祖先フォルダの
	 * IDセットを設定します。<br />
	 * @param rssMemberIdSet ファイルを一意に識別するIDセット
	 */
	public void setRSSMemberIdSet(Set rssMemberIdSet) {
		m_rssMemberIdSet = rssMemberIdSet;
	}	
	
	/**
	 * {@link FileSelectorResolver}の実装クラスの
	 * インスタンスを設定します。
	 * @param foResolver {@link FileSelectorResolver}の実装クラス
	 * @see FileSelectorResolver
	 * @see #m_foResolver
	 */
	public void setFileSelectorResolver(FileSelectorResolver foResolver) {
		m_foResolver = foResolver;
	}
	/**
	 * 名前空間URIを表示するかどうかのフラグを設定します。
	 * @param dispNsURI 名前空間URIを表示するときtrue
	 * @see #m_dispNsURI
	 */
	public void setDisplayNamespaceURI(boolean dispNsURI) {
		m_dispNsURI = dispNsURI;
	}
	/**
	 * プロジェクトを構成するフォルダ群を設定します。
	 * 各フォルダはエスケープ済み絶対URIに変換して保持します。
	 * <br />
	 * @param folders フォルダ群
	 */
	public void setFolders(String[] folders) {
		if (folders != null) {
			// Folders are stored as escaped absolute URIs, the same form getName compares against,
			// and passing null clears them.
			m_folders = new String[folders.length];
			for (int i = 0; i < folders.length; i++) {
				m_folders[i] = XWandExplorerUtils
						.toEscapedAbsoluteURIString(folders[i]);
			}
		} else {
			m_folders = null;
		}
	}	
	/**
	 * マッピングのためのURIマップ{@link URIMap}を設定します。
	 * <br/>
	 */
	public void setURIMap(URIMap uriMap) {
		m_uriMap=uriMap;
	}

	/**
	 * 接続関係のないファイルを拾うためのOtherSystemIdResolverを保持するフィールドです。
	 */
	private OtherSystemIdResolver m_othSysIdResolver;
	/**
	 * 名前の取得に使用する{@link FileSelectorResolver}を保持するフィールドです。<br />
	 */
	private FileSelectorResolver m_foResolver;
	/**
	 * 存在するファイルの絶対URIを収めた
	 * セット({@link Set})を保持するフィールドです。
	 * <br />
	 */
	private Set m_exSysIdSet;
	/**
	 * ファイルの所謂属性を管理するマップを保持するフィールドです。
	 * <br />
	 */
	protected Map m_fileAttrMap;
	/**
	 * プロジェクトを構成するフォルダ群を保持します。
	 * @see #setFolders(String[])
	 */
	private String[] m_folders;
	
	/**
	 * URIマップ({@link URIMap})を保持します。
	 * @see #setURIMap(URIMap)
	 */
	private URIMap m_uriMap;
	
	/**
	 * 名前空間URIを表示するかどうかのフラグを保持します。
	 * @see #setDisplayNamespaceURI(boolean)
	 */
	private boolean m_dispNsURI = false;	
	/**
	 * Fixes the serialization ID of this handler class.
	 */
	private static final long serialVersionUID = -90452368017154416L;


}
