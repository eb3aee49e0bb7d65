/*
 * Builds the main window of a tool that compares two taxonomies: a vertical split with a result
 * panel above a message panel, and menus whose items reach this class's handlers through small
 * adapter classes. The compare command asks for a "from" file and a "to" file. A background thread
 * then loads both through the shared DiffEngine, runs the diff, and hands the result and both
 * taxonomy sets to the result panel. It also rebuilds the namespace prefixes of the two
 * EditorViews while a status dialog is shown. The loaded sets stay in fields for the element-view
 * dialogs; they are null until a compare succeeds and are reset to null when one fails.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import com.belnonex.xml.xbrl.swing.file.ExtendedFileChooser;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.diff.engine.DiffEngine;
import com.belnonex.xml.xbrl.tool.diff.engine.DiffModel;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.gui.dialog.DialogNodeView;
import com.belnonex.xml.xbrl.tool.diff.gui.dialog.DialogSearchOption;
import com.belnonex.xml.xbrl.tool.diff.gui.dialog.DialogStatus;
import com.belnonex.xml.xbrl.tool.diff.gui.main.ResultPanel;
import com.belnonex.xml.xbrl.tool.diff.gui.message.JTextAreaMessage;
import com.belnonex.xml.xbrl.tool.diff.gui.message.MessagePanel;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearchOption;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * DiffTool
 */
public class DiffTool extends JFrame {
	/**
	 * Editor views for the "from" and "to" sides. The same instances go to the result panel and to
	 * the element-view dialogs, and updateQName refills their namespace prefix tables after each
	 * successful compare.
	 */
	EditorView fromEditorView = new EditorView();
	EditorView toEditorView = new EditorView();

	/**
	 * One search option instance is given both to the result panel in jbInit and to the search
	 * option dialog, so both refer to the same object.
	 */
	private SchemaResultSearchOption m_searchOption = new SchemaResultSearchOption();

	/** リソース */
	ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    BorderLayout minBorder = new BorderLayout();
    JSplitPane jspritMainPane = new JSplitPane();
    /**
     * Field initializers run in textual order, so both editor views must be declared above this
     * line; declared below, they would still be null when passed here.
     */
    ResultPanel resultPanel = new ResultPanel(fromEditorView, toEditorView);
    JTextAreaMessage messageArea = new JTextAreaMessage();
    MessagePanel messagePanel = new MessagePanel();
    JTextAreaMessage m_messageAreaSummary = new JTextAreaMessage();

    //Construct the frame
    public DiffTool() {
        // Without this mask processWindowEvent would not receive window events, and closing the
        // window would not end the process.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
        	
        	// Swing共通リソースの登録
        	MessageCreator.addResourceBundle(
              "com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
            // A setup failure is shown in a message box and then ends the JVM with status 0, so a
            // half-built window is never left open.
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    m_res.getString("KEYM009001"),
                    JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }
    }
    
    JMenu jMenuView = new JMenu();
    JMenuItem jMenuItemFromElementView = new JMenuItem();
    JMenu menuTool = new JMenu();
    JMenuItem menuItemSearchOption = new JMenuItem();
    JMenuItem menuItemOutputReport = new JMenuItem();
    /** バージョン情報 */
    String m_strVersionInfo = null;
    String m_strCopyRight   = null;
    
    /**
     * The engine writes to messageArea, which must already be initialized above. All field
     * initializers, including those placed after the constructor, run before the constructor body,
     * so jbInit can use every one of them.
     */
    DiffEngine compEngine = new DiffEngine(messageArea);
    JMenuItem jMenuItemComp = new JMenuItem();

    TaxonomySet fromTaxonomySet = null;
    TaxonomySet toTaxonomySet = null;
  JMenuItem jMenuItemToElementView = new JMenuItem();
    //Component initialization
    private void jbInit() throws Exception  {
        // The split pane puts results on top and messages below. The divider starts at 350 pixels,
        // and a resize weight of 0.5 gives each side half of any extra space.
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(minBorder);
        this.setSize(new Dimension(640, 480));
        this.setTitle(m_res.getString("KEY001001"));
        jMenuFile.setText(m_res.getString("KEY005001"));
        jMenuFileExit.setText(m_res.getString("KEY005002"));
        jMenuFileExit.addActionListener(new DiffTool_jMenuFileExit_ActionAdapter(this));
        jMenuHelp.setText(m_res.getString("KEY005003"));
        jMenuHelpAbout.setText(m_res.getString("KEY005004"));
        jMenuHelpAbout.addActionListener(new DiffTool_jMenuHelpAbout_ActionAdapter(this));
        jspritMainPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jspritMainPane.setResizeWeight(0.5);
        jMenuView.setText(m_res.getString("KEY005005"));
        jMenuItemFromElementView.setText(m_res.getString("KEY005006"));
        jMenuItemFromElementView.addActionListener(new DiffTool_jMenuItemFromElementView_actionAdapter(this));
        jMenuItemComp.setToolTipText("");
        jMenuItemComp.setText(m_res.getString("KEY005008"));
        jMenuItemComp.addActionListener(new DiffTool_jMenuItemComp_actionAdapter(this));
        contentPane.setPreferredSize(new Dimension(800, 600));
        jMenuItemToElementView.setText(m_res.getString("KEY005007"));
        jMenuItemToElementView.addActionListener(new DiffTool_jMenuItemToElementView_actionAdapter(this));

        messagePanel.addMessageTab(messageArea);

      messagePanel.initMessage();
        menuTool.setText(m_res.getString("KEY005009"));
        menuItemSearchOption.setText(m_res.getString("KEY005010"));
        menuItemSearchOption.addActionListener(new DiffTool_jMenuItemSearchOption_actionAdapter(this));
        menuItemOutputReport.setText(m_res.getString("KEY005011"));
        menuItemOutputReport.addActionListener(new DiffTool_jMenuItemOutputReport_actionAdapter(this));
        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor throws, which the constructor's catch turns into an
        // error dialog and exit.
        ImageIcon iconDiff = new ImageIcon(getClass().getResource("/com/belnonex/xml/xbrl/tool/diff/gui/images/Diff.png"));
        this.setIconImage(iconDiff.getImage());
        jMenuFile.add(jMenuItemComp);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
        menuTool.add(menuItemSearchOption);
        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuView);
        jMenuBar1.add(menuTool);
        jMenuBar1.add(jMenuHelp);
        contentPane.add(jspritMainPane, BorderLayout.CENTER);

        jspritMainPane.add(resultPanel, JSplitPane.TOP);
        jspritMainPane.add(messagePanel, JSplitPane.BOTTOM);

        jMenuView.add(jMenuItemFromElementView);
        jMenuView.add(jMenuItemToElementView);
        
        this.setJMenuBar(jMenuBar1);
        jspritMainPane.setDividerLocation(350);

        resultPanel.setSearchOption(m_searchOption);

    }
    //File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Reached both from the menu and from window closing, and ends the JVM at once without
        // confirmation.
        System.exit(0);
    }
    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    	DiffTool_AboutBox dlg = new DiffTool_AboutBox(this, m_strVersionInfo, m_strCopyRight);

    	Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Centers the dialog over the frame. For example, a 640x480 frame at (100,50) with a
        // 300x200 dialog gives (170+100, 140+50) = (270,190).
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                        (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        dlg.show();
    }
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so registered window listeners still get the event; only
        // WINDOW_CLOSING then triggers exit.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            jMenuFileExit_actionPerformed(null);
        }
    }
    /**
     * 有効期限切れかどうかチェック。
     *
     */
    private boolean isExpired() {
        // Returns true once a fixed calendar deadline is before the current moment. The set call
        // changes only the date fields, so eCal keeps today's time of day, and Calendar months are
        // zero-based, hence the subtraction.
        Calendar nCal = Calendar.getInstance();
        Calendar eCal = Calendar.getInstance();
        eCal.set(2005,1-1,31);

        //日付比較
        if( eCal.before(nCal) ){    //期限切れ判定
            return true;
        }
        
        return false;
    }

  /**
   * 差分元情報表示
   * @param e
   */
  void jMenuItemFromElementView_actionPerformed(ActionEvent e) {
  	// Passes fromTaxonomySet, which is null before any successful compare or after a failed one.
  	DialogNodeView dialog = new DialogNodeView(fromTaxonomySet, fromEditorView, this,
  			m_res.getString("KEY005006"),
  			true);
  	Dimension dlgSize = dialog.getPreferredSize();
  	Dimension frmSize = this.getSize();
  	Point loc = this.getLocation();
  	dialog.setLocation(
  			(frmSize.width - dlgSize.width) / 2 + loc.x,
  			(frmSize.height - dlgSize.height) / 2 + loc.y);
  	dialog.setVisible(true);
  	this.repaint();
  }

  /**
   * 差分機能
   * @param e
   */
  void jMenuItemComp_actionPerformed(ActionEvent e) {

    /**--- 1. ダイアログを開く *******************************/

    ExtendedFileChooser fromDialog = new ExtendedFileChooser();
    // The chooser title joins two resource strings with a hyphen.
    fromDialog.setDialogTitle(
           new StringBuffer(m_res.getString("KEY005008"))
                 .append("-")
                 .append(m_res.getString("KEY003003")).toString());
 		fromDialog.setFileFilter(new TaxonomyFileFilter());
  	Dimension dlgSize = fromDialog.getPreferredSize();
  	Dimension frmSize = this.getSize();
  	Point loc = this.getLocation();
  	fromDialog.setLocation(
  			(frmSize.width - dlgSize.width) / 2 + loc.x,
  			(frmSize.height - dlgSize.height) / 2 + loc.y);
    int result = fromDialog.showOpenDialog(this);

    // Cancelling or an error in either chooser returns before anything is loaded, so earlier
    // results and taxonomy sets stay as they were.
    if ( result != JFileChooser.APPROVE_OPTION ) {
      return ;
    }

    final File fromFile = fromDialog.getSelectedFile();
    // The first chooser's directory is remembered so the second chooser opens in the same place.
    final File fileDir = fromDialog.getCurrentDirectory();

    ExtendedFileChooser toDialog = new ExtendedFileChooser();
    toDialog.setCurrentDirectory(fileDir);
    toDialog.setDialogTitle(
           new StringBuffer(m_res.getString("KEY005008"))
                 .append("-")
                 .append(m_res.getString("KEY003004")).toString());
 		toDialog.setFileFilter(new TaxonomyFileFilter());
    result = toDialog.showOpenDialog(this);

    if ( result != JFileChooser.APPROVE_OPTION ) {
			return;
		}
		final File toFile = toDialog.getSelectedFile();

		final DialogStatus statusDialog = new DialogStatus();
		dlgSize = statusDialog.getPreferredSize();
		frmSize = this.getSize();
		loc = this.getLocation();
		statusDialog.setLocation(
		        (frmSize.width - dlgSize.width) / 2 + loc.x,
				(frmSize.height - dlgSize.height) / 2 + loc.y);

		// Loading and diffing run off the event thread while the status dialog is shown; each step
		// updates the dialog's status text first.
		Thread t = new Thread() {
			public void run() {
				try {
					statusDialog.setStatus(
               new StringBuffer(m_res.getString("KEYM009002"))
                                .append(fromFile.getName()).toString());
					// Each field is assigned as soon as its load finishes. If the second load
					// fails, the catch below clears the first as well.
					fromTaxonomySet = compEngine.loadTaxonomy(fromFile.getAbsolutePath());
					statusDialog.setStatus(
					       new StringBuffer(m_res.getString("KEYM009003"))
                                    .append(toFile.getName()).toString());
					toTaxonomySet = compEngine.loadTaxonomy(toFile.getAbsolutePath());

					statusDialog.setStatus(m_res.getString("KEYM009004"));
					messageArea.message(m_res.getString("KEYM009005"));
					// Runs only after both taxonomies have loaded; the result is then read back
					// through getDiffResult.
					compEngine.diff(fromTaxonomySet, toTaxonomySet);

					//diffResultから必要な情報を抜き出してresultPanelに登録（追補）
					setDiffData(compEngine.getDiffResult(), fromFile.getName(), toFile.getName());
					setTaxonomySets(fromTaxonomySet,toTaxonomySet);

					// Each side's prefix table is rebuilt from its own taxonomy, so the two views
					// may map the same URI to different prefixes.
					updateQName(fromTaxonomySet, fromEditorView);
					updateQName(toTaxonomySet, toEditorView);

					messageArea.message(m_res.getString("KEYM009006"));

					// For files a.xsd and b.xsd the title becomes the base title followed by "
					// [a.xsd] - [b.xsd]".
					setTitle(new StringBuffer(m_res.getString("KEY001001"))
					                 .append(" [").append(fromFile.getName())
					                 .append("] - [")
					                 .append(toFile.getName()).append("]").toString());

					statusDialog.dispose();
					DiffTool.this.repaint();
				} catch (Exception e) {
					// The exception text is appended to the fixed failure message when present;
					// otherwise only the fixed message is written.
					if (e.getMessage() != null) {
						messageArea.message(
                                new StringBuffer(m_res.getString("KEYM009007"))
                                                .append(e.getMessage()).toString());
					} else {
						messageArea.message(m_res.getString("KEYM009007"));
					}
					// On failure both sets are cleared, and the panel gets an empty DiffModel with
					// empty names, so nothing from the failed compare or an earlier one stays on
					// screen.
					fromTaxonomySet = null;
					toTaxonomySet = null;
					DiffModel diffModel = new DiffModel();
					setDiffData(diffModel, "", "");
					setTaxonomySets(null,null);
					setTitle(m_res.getString("KEY000001"));

					// The status dialog is disposed on both the success and failure paths.
					statusDialog.dispose();
				}
			}
		};

		t.start();

        statusDialog.setVisible(true);
		
        // Runs once setVisible returns; if the status dialog is modal, that is after the worker
        // has disposed it.
        resultPanel.updateFilter();

  }
  
  /**
   * 追補（DiffModelの登録。）
   * @param diffModel
   * @param fromSysid
   * @param toSysid
   */
  final void setDiffData(DiffModel diffModel, String fromSysid, String toSysid){
    resultPanel.setDiffModel(diffModel, fromSysid, toSysid);
  }

  /**
   * 追補（フィルタ処理用のtaxonomySetの登録）
   * @param fromTaxonomySet
   * @param toTaxonomySet
   */
  public void setTaxonomySets(TaxonomySet fromTaxonomySet, TaxonomySet toTaxonomySet){
    resultPanel.setTaxonomySets(fromTaxonomySet, toTaxonomySet);
  } 

  private void updateQName(TaxonomySet taxonomySet, EditorView editorView) {
      // The xsd prefix is put in first, and later prefixes are added only for URIs not yet mapped,
      // so it wins for the XML Schema namespace.
      editorView.clearNamespacePrefixes();
      editorView.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
      XBRLDocumentList schemaList = XWandUtils.getAllSchemas(taxonomySet);
      // Visits each schema and then its linkbases in list order. The first non-empty prefix found
      // for a URI is kept: if two documents map the same URI to "a" and then "b", the view uses
      // "a".
      for (int xsIndex = 0; xsIndex < schemaList.size(); xsIndex++) {
        XBRLDocument schema = schemaList.get(xsIndex);
        updateQName(schema, editorView);
        // linkbase types 0..5
        for (short linkType = 0;
              linkType <= 5; linkType++) {
          XBRLDocumentList linkbaseList = schema.getLinkbases(linkType);
          for (int lbIndex = 0; lbIndex < linkbaseList.size(); lbIndex++) {
            XBRLDocument linkbase = linkbaseList.get(lbIndex);
            updateQName(linkbase, editorView);
          }
        }
      }
  }

  private void updateQName(XBRLDocument xbrlDoc, EditorView editorView) {
      Enumeration nsURIs = xbrlDoc.getNamespaceURIs();
      while (nsURIs.hasMoreElements()) {
        String nsURI = (String)nsURIs.nextElement();
        String prefix = xbrlDoc.getNamespacePrefix(nsURI);
        // Null or empty prefixes are skipped, and so is any URI the view already maps.
        if (   prefix != null && prefix.length() > 0
            && editorView.getNamespacePrefix(nsURI) == null ) {
          editorView.putNamespacePrefix(nsURI, prefix);
        }
      }
  }

  /**
   * 差分先情報表示
   * @param e
   */
  void jMenuItemToElementView_actionPerformed(ActionEvent e) {
    // Same as the "from" view but for toTaxonomySet, which is likewise null when no compare has
    // succeeded.
    DialogNodeView dialog = new DialogNodeView(toTaxonomySet, toEditorView, this,
        m_res.getString("KEY005007"),
        true);
    Dimension dlgSize = dialog.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dialog.setLocation(
        (frmSize.width - dlgSize.width) / 2 + loc.x,
        (frmSize.height - dlgSize.height) / 2 + loc.y);
    dialog.setVisible(true);
    this.repaint();
  }
  
  void jMenuItemSearchOption_actionPerformed(ActionEvent e) {
    // The dialog receives the shared search option instance that the result panel also holds.
    DialogSearchOption dialog = new DialogSearchOption(m_searchOption, this,
        m_res.getString("KEY005010"),
        true);
    Dimension dlgSize = dialog.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dialog.setLocation(
        (frmSize.width - dlgSize.width) / 2 + loc.x,
        (frmSize.height - dlgSize.height) / 2 + loc.y);
    dialog.setVisible(true);
    this.repaint();
  }

  
  void jMenuItemOutputReport_actionPerformed(ActionEvent e) {

    /**--- 1. ダイアログを開く *******************************/

    ExtendedFileChooser dialogOutputReport = new ExtendedFileChooser();
    dialogOutputReport.setDialogTitle(m_res.getString("KEY005011"));
    Dimension dlgSize = dialogOutputReport.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dialogOutputReport.setLocation(
        (frmSize.width - dlgSize.width) / 2 + loc.x,
        (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Only directories can be chosen, one at a time.
    dialogOutputReport.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY );
    dialogOutputReport.setMultiSelectionEnabled(false);
    int result = dialogOutputReport.showOpenDialog(this);

    if ( result != JFileChooser.APPROVE_OPTION ) {
      return ;
    }

    dialogOutputReport.getSelectedFile();

  }

  /**
   * バージョン情報を取得します。
   * @return バージョン情報
   */
  public String getStrVersionInfo() {
      return m_strVersionInfo;
  }

/**
 * バージョン情報を設定します。
 * @param string バージョン情報
 */
  public void setStrVersionInfo(String string) {
      // The value is read when the About dialog is built, so a change affects only dialogs opened
      // afterwards.
      m_strVersionInfo = string;
  }

  /**
   * 著作権を取得します。
   * @return 著作権
   */
  public String getStrCopyRight() {
      return m_strCopyRight;
  }

  /**
   * 著作権を設定します。
   * @param string 著作権
   */
  public void setStrCopyRight(String string) {
      m_strCopyRight = string;
  }

}
