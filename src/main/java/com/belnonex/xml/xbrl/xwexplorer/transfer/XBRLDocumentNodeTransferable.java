/*
 * Packages XBRL document nodes for copy and paste in up to three flavors: the node array itself,
 * indented text with one name per line, and a list of local files. The project folders are
 * converted to escaped absolute URIs once, so that naming and the project-membership test both
 * compare URIs in the same form. Only nodes whose file exists on disk and lies inside the project
 * appear in the file list.
 */
package com.belnonex.xml.xbrl.xwexplorer.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * {@link XBRLDocumentNode}型のTransferable実装です。<br />
 * 例えば、UI上で当該データを持つオブジェクトをコピー/カット/ペーストする際に使用します。<br />
 */
public class XBRLDocumentNodeTransferable extends TransferableBase {
	
	/**
	 * If the node class is missing, class initialization fails with NoClassDefFoundError.
	 */
	public static DataFlavor FLAVOR_XBRL_DOCUMENT_NODES  = TransferableBase.createDataFlavor(
			XBRLDocumentNode.class, 
			"XBRL Document Nodes");
	
	/**
	 * コンストラクタです。
	 * 
	 * @param nodes         生成の元とするXBRLDocumentNode列
	 * @param othSysIdResolver 名前の取得に使用するOtherSystemIdResolver
	 * @param fileSelectorResolver 名前の取得に使用するFileSelectorResolver
	 * @param exSysIdSet    存在するファイルのシステムIDの集合
	 * @param folders       プロジェクトを構成するフォルダ群
	 * @param uriMap       マッピングのためのURIマップ({@link URIMap})です。
	 * @param dispNsURI     nsURIを表示するときtrue
	 */
	public XBRLDocumentNodeTransferable(XBRLDocumentNode[] nodes,OtherSystemIdResolver othSysIdResolver, 
			FileSelectorResolver fileSelectorResolver, Set exSysIdSet,
		String[] folders,URIMap uriMap,boolean dispNsURI) {
		// フォルダのパスをエスケープ済み絶対URIに変換する
		String[] escapedFolders = null;
		if (folders != null) {
			escapedFolders = new String[folders.length];
			for (int i = 0; i < folders.length; i++) {
				escapedFolders[i] = XWandExplorerUtils.toEscapedAbsoluteURIString(folders[i]);
			}
		}
		
		// The array is registered as given, under the class's own flavor.
		this.addDataFlavorToObjectMap(FLAVOR_XBRL_DOCUMENT_NODES, nodes);
		
		StringBuffer destTxt = new StringBuffer();
		for (int i=0;i<nodes.length;i++) {
			XBRLDocumentNode xbrlDocumentNode = nodes[i];
			int level = xbrlDocumentNode.getLevel();
			// レベルは深さに応じてスペースを挿入する
			String levelWhiteSpace = getWhiteSpace(level);
			String name = XWandExplorerUtils.getName(xbrlDocumentNode,
					othSysIdResolver, fileSelectorResolver, exSysIdSet, escapedFolders,uriMap,dispNsURI);
			// Every name, including the last one, ends with a newline.
			destTxt.append(levelWhiteSpace + name + "\n");
		}
		
		String ret = destTxt.toString();
		
		this.addDataFlavorToObjectMap(DataFlavor.stringFlavor,ret);
		
		List ret2 = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			XBRLDocumentNode node = nodes[i];
			if (node != null) {
				// A node qualifies for the file list only if its absolute system ID exists as a
				// path on disk and its escaped URI falls inside one of the project folders.
				String absPath = node.getAbsoluteSysid();
				File file = new File(absPath);
				if (file.exists()) {
					String surl = XWandExplorerUtils.toEscapedAbsoluteURIString(file.getAbsolutePath());
					if(XWandExplorerUtils.isProjectMember_noEscaping(surl, escapedFolders)){
						// only if it is a member of the project.
						ret2.add(file);
					}
				}
			}
		}
		// The file-list flavor is offered only when at least one file qualifies, so drop targets
		// never receive an empty list.
		if (ret2.size() > 0) {
			this.addDataFlavorToObjectMap(DataFlavor.javaFileListFlavor,ret2);
		}
	}

	/**
	 * レベルは深さに応じてホワイトスペースを挿入します。
	 * 
	 * @param level 深さ
	 * @return 空白
	 */
	protected String getWhiteSpace(int level) {
		// Two spaces per level; for example, level 3 gives six spaces, and level 0 or below gives
		// an empty string.
		StringBuffer whiteSpace = new StringBuffer();
		for (int i = 0; i < level; i++) {
			whiteSpace.append("  ");
		}
		return whiteSpace.toString();
	}

}
