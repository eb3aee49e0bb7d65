/*
 * Finds files in the loaded DTS that are missing and lets the user pick an existing replacement
 * for each one; all chosen replacements then go through a single FixLinkRequestCommand. On each
 * data-loaded event from another requestor, it stores the resolver and the set of existing system
 * ids. It also precomputes whether any schema, linkbase or instance is missing, and acceptAll
 * depends on that flag. operate walks the three lists separately, so a replacement is sought only
 * within the same list. A candidate must exist and share the link type and file name, plus the
 * target namespace when both are known. Zero, one or several candidates lead to a notice, a yes/no
 * confirmation or a selection dialog.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.MultilineLabel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.command.FixLinkRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerTaxonomyPane;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Link が壊れているファイルを修正する<code>Operator</code>
 */
public class FixLinkFileOperator extends FileOperatorBase {

  //================================================================
  // Constant 
  //================================================================
  private  static final String ID = "xwexplorer.menu.fixLink";

  //================================================================
  // Variable 
  //================================================================
  private  OtherSystemIdResolver m_resolver;	// 必須のリゾルバ
  /**
   * The existing system ids taken from the model at load time; every broken-link test is made
   * against this set.
   */
  private  Set                   m_exSysIdSet;
  /**
   * Assigned only in eventOccurred, so it reflects the files as of the last data-loaded event.
   */
  private  boolean               m_containsBrokenLinks = false;

  //================================================================
  // Static Initializer
  //================================================================
  static {
    // The TaxEditor bundle supplies the confirmation-dialog title key used in embedBrokenLinks.
    MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
    MessageCreator.addResourceBundle( SwingXWandResourceKeys.RESOURCE_NAME );
    MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
  }

  //================================================================
  // Constructor 
  //================================================================
  public FixLinkFileOperator(Editor editor) {
    super(editor);
  }

  //================================================================
  // Implementation 
  //================================================================
  public String getShortFunctionName(){
    return MessageCreator.createMessage("xwexplorer.label.modify");
  }
  public String getFunctionName() {
    return MessageCreator.createMessage("xwexplorer.panel.fixLinks");
  }
  public String getFunctionDescription() {
    return MessageCreator.createMessage("xwexplorer.panel.fixLinksDesc");
  }
  public String getTargetName() {
    return MessageCreator.createMessage("label.taxonomy");
  }

  public boolean acceptAll(EditorComponent component) {
    // All three must hold, so this stays false until a data-loaded event has set the fields and
    // found at least one missing file.
    return m_resolver != null && m_exSysIdSet != null && m_containsBrokenLinks;
  }

	/**
	 * 壊れたLinkを含むか否かを返します。
	 * @return 壊れたLinkを含む場合には<code>true</code>
	 */
	private boolean containsBrokenLinks(){
	  // DTS 中のすべてのファイルの URI の配列
	  String[] schemas  = m_resolver.getAllSchemaSystemIds();
	  String[] linkbases = m_resolver.getAllLinkbaseSystemIds();
	  String[] instances = m_resolver.getAllInstanceSystemIds();
    
    // This short-circuits: linkbases are checked only if no schema is broken, and instances only
    // if neither of those is.
    return containsBrokenLinks(schemas ) ||
           containsBrokenLinks(linkbases) ||
           containsBrokenLinks(instances);
	}
	
	/**
	 * String 配列中のファイルのうち壊れたLinkを含むファイルの
	 * 有無を返します。
	 * @param uris ファイルの URI の配列 
	 * @return ひとつでも壊れたLink を含む場合には <code>true</code>
	 */
	private boolean containsBrokenLinks( String[] uris ){
		// Stops at the first broken id; an empty array gives false.
		for (int i = 0; i < uris.length; i++) {
			if( isBrokenLink( uris[i] ) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定した URI が示すファイルが存在しないか否かを
	 * 返します。
	 * @param systemId ファイルの URI
	 * @return ファイルが存在しない場合には <code>true</code>
	 */
	private boolean isBrokenLink(String systemId) {
	  // The verdict depends on the id set captured at load, not on a fresh look at the file system
	  // here.
	  return XWandExplorerUtils.isBrokenLink( systemId, m_exSysIdSet );
	}
	
  public boolean accept(short type, String displayName, String systemId) {
    // Every single file is rejected here; whether the operator can run is decided by acceptAll and
    // isFunctionEnabled.
    return false;
  }

  public boolean isFunctionEnabled(EditorComponent component) {
    // Besides the base checks, the function is enabled only when the component is an
    // XWandExplorerTaxonomyPane.
    return
      super.isFunctionEnabled(component) &&
      component instanceof XWandExplorerTaxonomyPane;
  }

  public boolean operate(
      EditorComponent component,
      short[]     types,
      String[]    displayNames,
      String[]    systemIds) {

    // 壊れた Link の取得
    // 参照するファイル、置き換えに選んだファイル
    List brokenLinks =  new ArrayList();// 壊れた Link の配列
    List alternatives = new ArrayList();	// Link の置き換えに選んだファイルの配列
    
    // Both lists are filled in pairs, so brokenLinks.get(i) is to be replaced by
    // alternatives.get(i), and the arrays below always have equal length.
    embedBrokenLinks( brokenLinks,  alternatives );

    // Nothing is collected when no broken file had a candidate, or when the user declined or
    // cancelled each one. That case falls through to the linksNotFixed notice.
    if( brokenLinks.size() > 0 ){
      String[] broken = new String[ brokenLinks.size() ];
      String[] altern = new String[ alternatives.size() ];
      brokenLinks.toArray( broken );
      alternatives.toArray( altern );
      FixLinkRequestCommand command = new FixLinkRequestCommand(
                                            this, broken, altern );
      try {
        // true is returned only if the editor runs the command without throwing. Otherwise the
        // exception's message is shown and false is returned.
        m_editor.executeCommand(command);
        return true;
      }
      catch (Exception ex) {
        MessageDialog.showMessageDialog(
            m_editor.getComponent(),
            ex.getMessage(),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    MessageDialog.showMessageDialog(
        MessageCreator.createMessage("xwexplorer.msg.linksNotFixed"),
        JOptionPane.INFORMATION_MESSAGE);
    return false;
  }

	/**
	 * 壊れた Link を埋め込み、それを置き換えるファイルを選択します。
	 * 置き換えるファイルを選択できた場合のみ
	 * 壊れたLinkの配列に埋め込みを行います。
	 * @param brokenLinks 壊れたLinkが参照していたファイルを書き込む List
	 * @param alternatives 壊れた Link を置き換えるファイルを書き込む List
	 */
	private void embedBrokenLinks(List brokenLinks, List alternatives ){
	  // スキーマ、リンクベースに含まれる xlink:href が壊れていないか
	  // チェックして壊れていたら修正
	  // DTS 中のすべてのファイルの URI の配列
	  String[] schemas   = m_resolver.getAllSchemaSystemIds();
	  String[] linkbases = m_resolver.getAllLinkbaseSystemIds();
	  String[] instances = m_resolver.getAllInstanceSystemIds();
	  
	  // Each list is searched only within itself, so a broken schema can be replaced only by
	  // another schema id, and so on. This call order also fixes the order in which the dialogs
	  // appear.
	  embedBrokenLinks( schemas,   brokenLinks, alternatives );
	  embedBrokenLinks( linkbases, brokenLinks, alternatives );
	  embedBrokenLinks( instances, brokenLinks, alternatives );
	}

	
	/**
	 * String 配列中の各ファイルのうち壊れたLinkを含むファイルのURIを
     * 指定されたリストに埋め込み、それを置き換えるファイルを選択します。
	 * 置き換えるファイルを選択できた場合のみ
	 * 壊れた Link のリストに埋め込みを行います。
	 * @param uris ファイルのURIの配列
	 * @param brokenLinks 壊れた Link が参照していたファイルを書き込む List
	 * @param alternatives 壊れた Link を置き換えるファイルを書き込む List
	 */
	private void embedBrokenLinks( String[] uris,
	                               List brokenLinks,
	                               List alternatives ){
	
		for (int i = 0; i < uris.length; i++) {
		  
			String systemId = uris[i];

			// 当該ファイルが見つからないファイルの場合
			if (isBrokenLink(systemId)) {

				// The broken file's link type, namespace and file name are what a candidate must
				// match. The namespace is null when the resolver has no schema for the id.
				short type = m_resolver.getLinkType( systemId );
				String ns  = getNamespace( systemId );
				String fn  = URIUtils.getFileName( systemId );
				
				// 置き換えるファイルとして利用可能なファイルを抜き出す
				List candidates = new ArrayList();

				for( int n = 0; n < uris.length; n ++ ) {
					
					String replacer = uris[ n ]; // 置き換えが可能かテストするファイル
					short  rtype = m_resolver.getLinkType( replacer );
					String rns   = getNamespace( replacer );
					String rfn   = URIUtils.getFileName( replacer );			
					// A candidate must have the same link type and file name and must itself
					// exist. Its target namespace must also match, unless either side's is null.
					// Example: a missing old/a.xsd with namespace N matches an existing new/a.xsd
					// with N, but not one whose namespace differs.
					if ( rtype == type &&
					     !isBrokenLink( replacer ) &&
					     ( ns == null || rns == null ||
					       XWandUtils.s_equals( ns,  rns) ) &&
					     XWandUtils.s_equals( fn,  rfn ) &&
					     systemId != replacer ) {
						
						// Candidates are kept unescaped for display and are turned back into
						// escaped absolute URIs only when recorded.
						candidates.add( URIUtils.getUnescapedSystemId(replacer) );
					}
				}
				
				// 置き換えられるファイルが複数の場合はファイル選択ダイアログを開く
				if (candidates.size() == 0) {
					// No candidate: the user is told which file has no replacement, and it is left
					// out of both lists.
					MessageDialog.showMessageDialog(
					    m_editor.getComponent(),
					    MessageCreator.createMessage("xwexplorer.msg.noCandidateFound",
					        new Object[] { URIUtils.getUnescapedSystemId(systemId) } ),
					    JOptionPane.INFORMATION_MESSAGE);

				} else if (candidates.size() == 1) {
					String replaceUri = (String) candidates.get(0);
					// One candidate: it is offered for confirmation rather than applied without
					// asking.
					int ret = JOptionPane.showConfirmDialog(
					              m_editor.getComponent(),
        					    MessageCreator.createMessage("xwexplorer.msg.alternativeAutomaticallyChosen",
        					        new Object[] { URIUtils.getUnescapedSystemId(systemId),
									    			   replaceUri	}),
                        MessageCreator.createMessage("taxeditor.panel.confirmation"),
						            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					// Answering No or closing the dialog leaves the file unfixed.
					if (ret == JOptionPane.YES_OPTION) {
						brokenLinks.add( systemId );
						alternatives.add( XWandExplorerUtils.toEscapedAbsoluteURIString(replaceUri) );
					}

				} else {
					// Several candidates: the user picks one in a selection dialog headed by a
					// label that names the broken file. Cancelling leaves that file unfixed.
					String[] items = new String[candidates.size()];
					candidates.toArray(items);
					ItemSelectionPanel panel =
					  new ItemSelectionPanel();
					panel.setItems(items);
					panel.add(
					  getBrokenLinkPanel(URIUtils.getUnescapedSystemId(systemId)), BorderLayout.NORTH);
					String title =
					  MessageCreator.createMessage("xwexplorer.label.chooseAnotherFileToFixLink");
					OKCancelDialog dialog =
					  new ItemSelectionOKCancelDialog(
					      (JFrame) SwingUtilities.getRoot(m_editor.getComponent()),
					      title,
					      panel);
					dialog.setVisible(true);
				   	if (dialog.isAccepted()) {
				   		String replaceUri = panel.getSelectedItem();
				   		brokenLinks.add( systemId );
				   		// The pair is recorded together, which keeps the two lists index-aligned.
				   		alternatives.add( XWandExplorerUtils.toEscapedAbsoluteURIString(replaceUri) );
					}
				}
			}
		}
	}

	private String getNamespace(String uri) {
    // Linkbases and instances have no schema and give null, which the candidate test treats as
    // compatible with any namespace.
    XMLSchema schema = m_resolver.getXMLSchema( uri );
    return schema != null ? schema.getTargetNamespace() : null;
	}

	/**
	 * 壊れた Link が存在する旨の Label を返します。
	 * @param unescapedSystemId 壊れた Link が存在するファイルのURI
	 * @return 構成された JPanel
	 */
	private JPanel getBrokenLinkPanel(String unescapedSystemId) {
	  JPanel panel = new JPanel(new BorderLayout());
    JComponent label = new MultilineLabel(
        MessageCreator.createMessage("xwexplorer.msg.chooseAlternative",
                new Object[]{ unescapedSystemId })
      );
    label.setBorder(BorderFactory.createEmptyBorder( 2, 4, 2, 4));
	  panel.add(label, BorderLayout.CENTER );
		return panel;
	}

  /**
   * 表示種別を返します。
   * @return 表示種別
   */
  public short getDisplayType() {
    // It appears in the tool menu, whereas the namespace operators use the popup menu.
    return FileOperateFunction.DISP_TYPE_TOOL_MENU;
  }

  public boolean isFilterItem() {
    return false;
  }

  public boolean isOptionItem() {
    return false;
  }

  /**
   * 非実在の場合にも実行
   * @return <code>true</code> ファイルが実在しない場合にも実行されます
   */
  public boolean operateNonExistentFiles() {
    return true;
  }

  /**
   * 選択されたファイルリストをそのまま引き渡す
   * @return 常に <code>false</code>
   */
  public boolean extractFiles() {
    return false;
  }

  /**
   * オペレータのIDを返します。
   * @return オペレータのID
   */
  public String getId() {
    return ID;
  }
  //-------------------------------------------------------------
  // 	Event handling
  //-------------------------------------------------------------
  public void eventOccurred( Object requestor, 
		                     Model model,
		                     ModelEventType type ){

		// The resolver and the id set are stored before the flag is recomputed, because
		// containsBrokenLinks reads both through isBrokenLink.
		super.eventOccurred( requestor, model, type );
		if (requestor != this &&
		      type.isEventTypeSupported( ExplorerDataModel.EXPLORER_DATA_LOADED )) {

		  m_resolver =
		      ((ExplorerDataModel)model).getOtherSystemIdResolver();
		  m_exSysIdSet = ((ExplorerDataModel)model).getExistingSystemIdSet();
  	  m_containsBrokenLinks = containsBrokenLinks();
		}
  }
}
