/*
 * Renders XBRLDocumentNode cells of the folder tree from state that callers inject through the
 * setters before painting. From the node's escaped absolute system id it decides project
 * membership (configured folders, RSS member set), ancestor status and broken links, turns those
 * into warning and error HTML lines for the tooltip, and marks them with gray text and overlay
 * icons. Depending on node type it picks the label (namespace display, RSS title), the tooltip,
 * the background color of orphan linkbases, or a fallback chain of icons. Other values keep the
 * base renderer's output.
 */
package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.dts.FolderTreeCellRenderer;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * フォルダーツリーのセルレンダラーです．<br>
 */
public class XWandExplorerFolderTreeCellRenderer extends FolderTreeCellRenderer {
  
  private static final long serialVersionUID = -2060627199410397587L;
  
  static {
    // Registers the resource bundles so that the message keys used below resolve.
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }
  
  
  /**
   * システム識別子解決用のリゾルバです．<br>
   */
  protected OtherSystemIdResolver m_othSysIdResolver;
  

  /**
   * ファイル選択リゾルバです．<br>
   */
  protected FileSelectorResolver m_foResolver;


  /**
   * 存在するファイルのシステム識別子集合です．<br>
   * この集合を元にリンク切れを判定します．
   */
  protected Set m_exSysIdSet;

  
  /**
   * ファイル属性マップです．<br>
   * ファイルのシステム識別子をキーとして，ファイル属性が格納されています．
   */
  protected Map m_fileAttrMap;


  /**
   * RSSのメンバのシステム識別子集合です．<br>
   */
  protected Set m_rssMemberIdSet;


  /**
   * XMLスキーマのファイル名の代わりに，ターゲット名前空間を表示するか否かを表すフラグです．
   */
  protected boolean m_dispNsURI = false;


  /**
   * フォルダーです．エスケープ済みの絶対URI文字列が格納されています．<br>
   * この集合に含まれないフォルダーが，不正とみなす（プロジェクトの構成外）対象となります．<br>
   * null の場合は，すべてのフォルダーが有効とみなされます．
   */
  protected String[] m_folders;
  
  
  
  /**
   * フォルダーツリー用のセルレンダラを構築します．<br>
   */
  public XWandExplorerFolderTreeCellRenderer() {
  }
  
  
  @Override
  public Component getTreeCellRendererComponent(
                                  JTree tree, 
                                  Object value, 
                                  boolean isSelected, 
                                  boolean isExpanded, 
                                  boolean isLeaf, 
                                  int row, 
                                  boolean cellHasFocus) {

    // The base renderer sets the default text, icon and colors, which the code below adjusts.
    super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, cellHasFocus);
    
    if (value instanceof XBRLDocumentNode) {
      XBRLDocumentNode node = (XBRLDocumentNode)value;
      short nodeType = node.getType();
    
      String ns = XWandExplorerUtils.getTargetNamespace(node, true);
      // ns2 is the namespace shown; ns being null while ns2 is non-empty marks a schema with no
      // targetNamespace, which is shown in parentheses.
      String ns2 = XWandExplorerUtils.getTargetNamespace(node);

      String sysid = node.getAbsoluteSysid();
      // The escaped form is used for membership, broken-link and resolver lookups, while the raw
      // sysid keys the file attribute map and the tooltip.
      String asysid = XWandExplorerUtils.toEscapedAbsoluteURIString(sysid);
      
      // プロジェクトの構成における有効
      boolean inThePrj = isProjectMember(asysid);
      // An ancestor folder of the project is not marked out of project, but it is still shown gray
      // below because it is not a member.
      boolean outOfProject = !inThePrj && !isProjectAncestor(asysid);
      
      // リンク切れ
      boolean brokenLink = isBrokenLink(asysid);
      
      EditorView editor = getEditorView();
      
      // メッセージ一覧
      List messageList = new ArrayList();
      if (outOfProject) {
        embedOutOfProjectMessage(messageList);
      }
      if (brokenLink) {
        embedBrokenLinkMessage(messageList);
      }
      // 配列に変換します
      String[] messages = new String[messageList.size()];
      // Holds two entries per problem (title, then detail), with the out-of-project pair before
      // the broken-link pair.
      messageList.toArray(messages);

      // Nodes of type 1 are read as XML schemas.
      if (node.getType() == 1) {
        XMLSchema schema = (XMLSchema)node.getDocument();
        if (schema != null) {
          String[] sysids = XWandExplorerUtils.getUnescapedSystemIds(schema, m_othSysIdResolver);
          // More than one system id for the schema adds " (*)"; with namespace display on, ns null
          // and ns2 "N", the label becomes "(N) (*)".
          if (sysids.length > 1) {
            if (m_dispNsURI) {
              if (ns == null && ns2 != null && ns2.length() > 0) {
                setText("(" + ns2 + ") " + "(*)");  // targetNamespaceがない場合には，ターゲット名前空間を括弧に囲んで表示します
              } else {
                setText(ns2 + " " + "(*)");
              }
            } else {
              setText(getText() + " " + "(*)");  // 他にもシステム識別子が存在します
            }
          } else {
            if (m_dispNsURI) {
              if (ns == null && ns2 != null && ns2.length() > 0) {
                setText("(" + ns2 + ")");  // targetNamespaceがない場合には，ターゲット名前空間を括弧に囲んで表示します
              } else {
                setText(ns2);
              }
            }
          }
          // The tooltip gets all system ids, the editor language when an editor exists, and the
          // problem messages built above.
          setToolTipText(XWandSwingUtils.getToolTipText(schema, sysid, sysids, 
                                                        m_resolver, 
                                                        editor != null ? editor.getLanguage() : null, 
                                                        messages, this));
        }
      } else if (node.getType() != 0 &&
                 node.getType() != 9) {
        XBRLDocument xbrl = node.getDocument();
        if (xbrl != null) { 
          setToolTipText(XWandSwingUtils.getToolTipText(xbrl, sysid, new String[]{},
                                                        m_resolver, 
                                                        editor != null ? editor.getLanguage() : null, 
                                                        messages, this));
          
          // A linkbase with no parent schema takes its background color from the first schema
          // found among the source system ids of its escaped id.
          if (m_othSysIdResolver != null && editor != null && xbrl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE && 
              XWandUtils.getParentSchema(xbrl) == null) {
            String[] withoutFragmentIds = m_othSysIdResolver.getSourceSystemIds(asysid);
            for (int i = 0; i < withoutFragmentIds.length; i++) {
              XMLSchema sc = m_othSysIdResolver.getXMLSchema(withoutFragmentIds[i]);
              if (sc != null) {
                setBackgroundNonSelectionColor(editor.getColor(sc));
                break;
              }
            }
          }
        }
      } else if (node.getType() == 9 && URIUtils.isHttpFile(sysid) && m_fileAttrMap != null) {
        // タイトル属性がある場合、タイトルを表示します
        FileAttribute fa = (FileAttribute)m_fileAttrMap.get(sysid);
        if (fa != null && fa.get("title") != null) {
          setText(fa.get("title").toString());
          setIcon(Icons.TOP_ICON);
        }
      } else if (node.getType() == 0) {
        // The icon chain only runs when the base renderer set no icon: first the file operators
        // for this id, then the utility's icon for the id, then XMLS_ICON.
        if (getIcon() == null) {
          FileOperateFunction[] foFuncs = null;
          if (m_foResolver != null) {
            foFuncs = XWandExplorerUtils.getFileOperators(m_foResolver.getFileSelectors(asysid));
          }
          
          if (foFuncs != null) {
            for (int i = 0; i < foFuncs.length; i++) {
              Icon icon = foFuncs[i].getFileIcon(nodeType, ns2, asysid);
              if (icon != null) {
                setIcon(icon);
                break;
              }
            }
          }
        }

        if (getIcon() == null) {
          setIcon(XWandExplorerUtils.getFileIcon(asysid));
        }
        
        if (getIcon() == null) {
          setIcon(Icons.XMLS_ICON);
        }
      }


      
      // Every non-member is gray, whether it is out of the project or only an ancestor folder.
      if (!inThePrj) {
        setForeground(Color.GRAY);
      }
      
      // プロジェクトから逸脱したことが分かるアイコン表示
      if (outOfProject) {
        Icon nodeIcon = getIcon();
        // Overlays are added only when an icon exists; the broken-link overlay can wrap the
        // out-of-project one.
        if (nodeIcon != null) {
          setIcon(new UnionIcon(nodeIcon, Icons.OUT_OF_PROJECT_ICON));
        }
      }
      
      // リンク切れが分かるアイコン表示 + 注釈
      if (brokenLink) {
        Icon nodeIcon = getIcon();
        if (nodeIcon != null) {
          setIcon(new UnionIcon(nodeIcon, Icons.BROKEN_LINK_ICON));
        }
        // The localized broken-link label is appended before the additional info below, giving
        // "name (label) [info]".
        setText(getText() + " (" + MessageCreator.createMessage("swing.label.brokenLink") + ")");
      }
      
      if (m_fileAttrMap != null) {
        FileAttribute fa = (FileAttribute)m_fileAttrMap.get(sysid);
        if (fa != null && fa.get("additionalInfo") != null) {
          setText(getText() + " [" + fa.get("additionalInfo").toString() + "]");
        }
      }
    }
    
    return this;
  }
  
  
  /**
   * プロジェクト不正メッセージを埋め込みます．
   * @param l メッセージを埋め込むメッセージリスト
   */
  private void embedOutOfProjectMessage(List l) {
    // A blue warning title and a folded detail line; the list is later passed to the tooltip
    // builder.
    String title = "<font color=\"#0000FF\">" + MessageCreator.createMessage("common.dialogWarning") + "</font>";
    String detail = MessageCreator.createMessage("xwexplorer.msg.outOfProject");
    detail = "<font color=\"#0000FF\">" + XWandSwingUtils.fold(detail, this) + "</font>";

    l.add(title);
    l.add(detail); 
  }
  


  /**
   * リンク切れメッセージを埋め込みます．
   * @param l メッセージを埋め込むメッセージリスト
   */
  private void embedBrokenLinkMessage(List l) {
    // The same layout as the warning, but red and with the error title.
    String title = "<font color=\"#FF0000\">" + MessageCreator.createMessage("common.dialogError") + "</font>";
    String detail = MessageCreator.createMessage("xwexplorer.msg.brokenLink");
    detail = "<font color=\"#FF0000\">" + XWandSwingUtils.fold(detail, this) + "</font>";
    
    l.add(title);
    l.add(detail); 
  }
  
  
  
  /**
   * システム識別子解決用のリゾルバを設定します．
   * @param othSysIdResolver システム識別子解決用のリゾルバ
   */
  public void setOtherSystemIdResolver(OtherSystemIdResolver othSysIdResolver) {
    m_othSysIdResolver = othSysIdResolver;
  }

  
  /**
   * 存在するファイルのシステム識別子の集合をセットします．
   * @param exSysIdSet 存在するファイルのシステム識別子集合
   */
  public void setExistingSystemIdSet(Set exSysIdSet) {
    m_exSysIdSet = exSysIdSet;
  }
  

  /**
   * ファイル属性マップをセットします．
   * @param fileAttrMap ファイル属性マップ
   */
  public void setFileAttributeMap(Map fileAttrMap) {
    m_fileAttrMap = fileAttrMap;
  }

  
  /**
   * RSSのメンバのシステム識別子集合を指定します．
   * @param rssMemberIdSet RSSのメンバのシステム識別子集合
   */
  public void setRSSMemberIdSet(Set rssMemberIdSet) {
    m_rssMemberIdSet = rssMemberIdSet;
  }
  
  
  /**
   * ファイル選択リゾルバを設定します．
   * @param foResolver ファイル選択リゾルバです
   */
  public void setFileSelectorResolver(FileSelectorResolver foResolver) {
    m_foResolver = foResolver;
  }

  
  /**
   * XMLスキーマのファイル名の代わりに，ターゲット名前空間を表示するか否かを表すフラグをセットします．
   * @param b true ならば，ファイル名の代わりにターゲット名前空間を表示します．
   */
  public void setDisplayNamespaceURI(boolean b) {
    m_dispNsURI = b;
  }
  
  
  /**
   * フォルダーセットを登録します．<br>
   * このフォルダーセットに含まれないフォルダーが，プロジェクトの構成外とみなされます．
   * @param folders フォルダーの絶対URI文字列
   */
  public void setFolders(String[] folders) {
    // Stored escaped so the entries compare directly with the escaped ids used in
    // getTreeCellRendererComponent; null makes every folder valid.
    if (folders != null) {
      m_folders = new String[folders.length];
      for (int i = 0; i < folders.length; i++) {
        m_folders[i] = XWandExplorerUtils.toEscapedAbsoluteURIString(folders[i]);  // エスケープ済みに変換
      }
    } else {
      m_folders = null;
    }
  }
  
  
  /**
   * 文書のシステム識別子がプロジェクトの構成の有効なファイルであるか否かを返します．
   * @param sysid システム識別子
   * @return 有効である場合にはtrueを返します
   */
  private boolean isProjectMember(String sysid) {
    // True when no folders are set, when the id is not a local file, when it lies inside a
    // configured folder, or when it is an RSS member that is not a folder (no trailing '/').
    return m_folders == null || !XWandExplorerUtils.isLocalFile(sysid) || 
           XWandExplorerUtils.isProjectMember_noEscaping(sysid, m_folders) || 
           (m_rssMemberIdSet != null && m_rssMemberIdSet.contains(sysid) && !URIUtils.endsWith(sysid, '/'));
  }
  
  
  /**
   * 文書のシステム識別子がプロジェクトの構成の親であるか否かを返します．
   * @param sysid システム識別子
   * @return 親フォルダーである場合にはtrueを返します
   */
  private boolean isProjectAncestor(String sysid) {
    // Counts RSS members ending in '/' as ancestors, the counterpart of the file check in
    // isProjectMember.
    return m_folders == null || 
           XWandExplorerUtils.isProjectAncestor_noEscaping(sysid, m_folders) ||
           (m_rssMemberIdSet != null && m_rssMemberIdSet.contains(sysid) && URIUtils.endsWith(sysid, '/'));
  }
  
  
  /**
   * リンク切れのURIの文書であるか否かを返します．
   * @param sysid エスケープ済みのシステム識別子
   * @return リンク切れであればtrueを返します
   */
  private boolean isBrokenLink(String sysid) {
    // Delegates to the utility, with the set of existing system ids given through
    // setExistingSystemIdSet.
    return XWandExplorerUtils.isBrokenLink(sysid, m_exSysIdSet);
  }

}
