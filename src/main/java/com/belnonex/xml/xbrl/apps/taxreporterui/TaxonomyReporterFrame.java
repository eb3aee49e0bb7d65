/*
 * Builds the main window of a taxonomy reporting tool, where the user picks an .xsd taxonomy and a
 * browser .exe and then opens either the built-in or the custom report dialog. Both report buttons
 * go through createXBRLDoc, which first runs verifyUserEntries and then either loads a TaxonomySet
 * through XBRLManager or reuses the one cached in the static prevTaxonomy/prevXBRLDoc pair. Each
 * handler then gives the model, plus a BrowserSetting built from the browser field, to its dialog
 * and centres that dialog on screen. The two path fields persist across runs in a properties file,
 * which is read at the end of jbInit and written only on a confirmed Exit. Clicks reach the
 * handler methods through small adapter classes that hold this frame.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class TaxonomyReporterFrame extends JFrame
{

  // File name for properties
  private static final String PROPERTIES_FILENAME = "taxonomyreporterui.properties";
  /**
   * Used as the header comment line when saveProperties stores the file.
   */
  private static final String PRODUCT_NAME = "TaxonomyReporterUI";
  /**
   * Return codes of verifyUserEntries; createXBRLDoc tests only for USER_ENTRY_ERROR, so any other
   * value lets loading go ahead.
   */
  private static final int USER_ENTRY_ERROR = -1;
  private static final int USER_ENTRY_OK = 0;

  /**
   * Cache of the last loaded taxonomy path and its model, static so every frame instance shares
   * it; both report handlers set it only after createXBRLDoc returns non-null.
   */
  private static String prevTaxonomy = "";
  private static TaxonomySet prevXBRLDoc = null;
	
  private static final String HTML_FILE = "TaxonomyReporter.htm";
  // default browser path
  private static final String BROWSER = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE";
      
  /**
   * Read by isExpired; the month goes to Calendar.set, whose months are zero-based, so this value
   * is used as a month index.
   */
  public static final int PRODUCT_EXPIRATION_YEAR = 2004;
  public static final int PRODUCT_EXPIRATION_MONTH = 6;
  public static final int PRODUCT_EXPIRATION_DAY = 31;  

  // for custom reports
  private final static String CUSTOMREPINFO_FILENAME = "customreports.inf";

  JPanel jPanel1 = new JPanel();
  JLabel lblTitle = new JLabel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  String[] languages = new String[] {"ar", "be", "bg", "ca", "cs", "da", "de",
            "el", "en", "es", "et", "fi", "fr", "hr", "hu", "is", "it", "iw" };
  BorderLayout borderLayout3 = new BorderLayout();
  String[] linkbases = new String[] {"Calculation", "Definition", "Label",
            "Presentation", "Reference", "Taxonomy" };
  ButtonGroup btnGroupAbs = new ButtonGroup();
  JPanel jPanel10 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel12 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JPanel jPanel13 = new JPanel();
  FlowLayout flowLayout7 = new FlowLayout();
  JPanel jPanel14 = new JPanel();
  FlowLayout flowLayout8 = new FlowLayout();
  JButton jBtnCancel = new JButton();
  JButton jBtnGenerateReport = new JButton();
  JButton jBtnBrowseBrowser = new JButton();
  JTextField jTxtBrowser = new JTextField();
  JLabel jLabel4 = new JLabel();
  JPanel jPanel15 = new JPanel();
  JLabel lblStatus = new JLabel();
  BorderLayout borderLayout4 = new BorderLayout();
  Border border1;
  BorderLayout borderLayout7 = new BorderLayout();
  String[] labelRoles = new String[]
		{"http://www.xbrl.org/2003/role/label",
             "http://www.xbrl.org/2003/role/totalLabel",
             "http://www.xbrl.org/2003/role/documentation"};
  BorderLayout borderLayout9 = new BorderLayout();
  JPanel jPanel20 = new JPanel();
  JPanel jPanel21 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout12 = new FlowLayout();
  JButton jBtnBrowseTaxonomy = new JButton();
  JTextField jTxtFileName = new JTextField();
  JLabel jLabel5 = new JLabel();
  /**
   * When checked, createXBRLDoc reloads the taxonomy even if the path equals the cached one.
   */
  JCheckBox chkLoadTaxonomy = new JCheckBox();
  JButton jBtnBuiltIn = new JButton();

  /**
   * Any exception from jbInit is only printed, so the frame is still returned, possibly only
   * partly built and without the saved properties.
   */
  public TaxonomyReporterFrame() throws HeadlessException
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
          e.printStackTrace();
    }
  }

  /**
   * Sets fonts, texts and listeners, then nests the panels: the title on top, the taxonomy row and
   * checkbox in the centre, and the browser row, the three buttons and the status label at the
   * bottom.
   */
  private void jbInit() throws Exception
  {
    // buttons, labels and panels
    border1 = BorderFactory.createLineBorder(Color.white, 1);
    lblTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20));
    lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
    lblTitle.setHorizontalTextPosition(SwingConstants.CENTER);
    lblTitle.setText("Taxonomy Reporter");
    lblTitle.setVerticalAlignment(SwingConstants.CENTER);
    jPanel1.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jPanel4.setLayout(borderLayout9);
    jPanel6.setLayout(borderLayout3);
    jPanel3.setLayout(borderLayout5);
    jPanel10.setLayout(borderLayout7);
    jPanel12.setLayout(borderLayout6);
    jPanel13.setLayout(flowLayout7);
    jPanel14.setLayout(flowLayout8);
    jBtnCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jBtnCancel.setText("Exit");
    jBtnCancel.addActionListener(
            new TaxonomyReporterFrame_jBtnCancel_actionAdapter(this));
    jBtnGenerateReport.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jBtnGenerateReport.setText("Custom Reports");
    jBtnGenerateReport.addActionListener(
            new TaxonomyReporterFrame_jBtnGenerateReport_actionAdapter(this));
    jBtnBrowseBrowser.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jBtnBrowseBrowser.setText("Browse...");
    jBtnBrowseBrowser.addActionListener(
            new TaxonomyReporterFrame_jBtnBrowseBrowser_actionAdapter(this));
    jTxtBrowser.setPreferredSize(new Dimension(250, 21));
    jTxtBrowser.setRequestFocusEnabled(true);
    File fileExplorer = new File(BROWSER);
    // Default browser path; loadProperties, called last in this method, replaces it with the saved
    // value if one exists.
    jTxtBrowser.setText(BROWSER);
    jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jLabel4.setPreferredSize(new Dimension(97, 15));
    jLabel4.setToolTipText("");
    jLabel4.setText("Browser App:");
    jPanel15.setLayout(borderLayout4);
    lblStatus.setBackground(Color.gray);
    lblStatus.setForeground(Color.lightGray);
    lblStatus.setToolTipText("");
    lblStatus.setHorizontalAlignment(SwingConstants.LEADING);
    lblStatus.setText("aaa");
    this.setResizable(false);
    this.setTitle("Taxonomy Reporter");
    jPanel20.setLayout(flowLayout1);
    jPanel21.setLayout(flowLayout12);
    jBtnBrowseTaxonomy.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jBtnBrowseTaxonomy.setText("Browse...");
    jBtnBrowseTaxonomy.addActionListener(
        new TaxonomyReporterFrame_jBtnBrowseTaxonomy_actionAdapter(this));
    jTxtFileName.setPreferredSize(new Dimension(250, 21));
    jTxtFileName.setToolTipText("");
    // This placeholder is long enough to pass the length check in verifyUserEntries, but the
    // extension check rejects it.
    jTxtFileName.setText("Select taxonomy");
    jTxtFileName.setHorizontalAlignment(SwingConstants.LEADING);
    jTxtFileName.addActionListener(
            new TaxonomyReporterFrame_jTxtFileName_actionAdapter(this));
    jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jLabel5.setPreferredSize(new Dimension(97, 15));
    jLabel5.setText("Select Taxonomy:");
    chkLoadTaxonomy.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    chkLoadTaxonomy.setText("Always Load Taxonomy");
    jBtnBuiltIn.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
    jBtnBuiltIn.setForeground(Color.black);
    jBtnBuiltIn.setFocusPainted(true);
    jBtnBuiltIn.setText("Built-in Reports");
    jBtnBuiltIn.addActionListener(new TaxonomyReporterFrame_jBtnBuiltIn_actionAdapter(this));
    jPanel2.add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jPanel20, BorderLayout.NORTH);
    jPanel20.add(jLabel5, null);
    jPanel20.add(jTxtFileName, null);
    jPanel20.add(jBtnBrowseTaxonomy, null);
    jPanel4.add(jPanel21, BorderLayout.SOUTH);
    jPanel21.add(chkLoadTaxonomy, null);
    jPanel2.add(jPanel6, BorderLayout.SOUTH);
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);

    jPanel1.add(lblTitle, BorderLayout.NORTH);
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jPanel10, BorderLayout.NORTH);
    jPanel3.add(jPanel12, BorderLayout.SOUTH);
    jPanel12.add(jPanel13, BorderLayout.NORTH);
    jPanel12.add(jPanel14, BorderLayout.CENTER);
    jPanel14.add(jBtnBuiltIn, null);
    jPanel14.add(jBtnGenerateReport, null);
    jPanel14.add(jBtnCancel, null);
    jPanel12.add(jPanel15, BorderLayout.SOUTH);
    jPanel15.add(lblStatus, BorderLayout.CENTER);
    jPanel13.add(jLabel4, null);
    jPanel13.add(jTxtBrowser, null);
    jPanel13.add(jBtnBrowseBrowser, null);


    // the icon images
	Icons xbrlIcons = new Icons();

    // window icon
    setIconImage(Icons.fujitsuLogo.getImage());
    // load properties
    loadProperties();
  }

  /**
   * Action listener for button Exit
   * @param e ActionEvent
   */
  void jBtnCancel_actionPerformed(ActionEvent e)
  {
    // Properties are saved only when Exit is confirmed, and before the window is disposed and the
    // JVM stops.
    if (JOptionPane.showConfirmDialog(
            this, "Exit the Taxonomy Reporter?", "Confirmation",
            JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
    {
          saveProperties();
          this.dispose();
          System.exit(0);
	}
  }

  /**
   * Action listener for button Custom Reports
   * @param e ActionEvent
   */
  void jBtnGenerateReport_actionPerformed(ActionEvent e)
  {
    // The sequence is validate and load through createXBRLDoc, stop on null (the error is already
    // shown), update the cache, then build the dialog.
    String taxonomyName = jTxtFileName.getText();

    TaxonomySet xbrlDoc;
    Vector inputList = new Vector();

    //Create XBRL data model
	xbrlDoc = createXBRLDoc(taxonomyName);
	if (xbrlDoc == null)
	{
	  return;
	}

    prevTaxonomy = taxonomyName;
    prevXBRLDoc = xbrlDoc;
    String option = ".";

	// The path is read from the field at click time, after verifyUserEntries has checked that it
	// ends in exe and exists.
	BrowserSetting browserSetting = new BrowserSetting();
    browserSetting.setUseBrowser(true);
    browserSetting.setBrowserPath(jTxtBrowser.getText());

    // Disabled before the dialog opens, and the button itself is passed to the dialog; nothing in
    // this frame enables it again.
    jBtnGenerateReport.setEnabled(false);
    CustomRepMainDlg dlg = new CustomRepMainDlg(xbrlDoc,browserSetting,
      jBtnGenerateReport,
      this, option);

    dlg.pack();
    //Center this dialog
  	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // getSize returns a copy, so clamping it changes only the position arithmetic and not the
    // dialog; on a 1024x768 screen a 600x400 dialog lands at (212,184), while a 1200-pixel-wide
    // one is clamped to 1024 and placed at x=0 instead of a negative x.
    Dimension dlgSize = dlg.getSize();
    if (dlgSize.width > d.width)
    {
      dlgSize.width = d.width;
    }
    if (dlgSize.height > d.height)
    {
      dlgSize.height = d.height;
    }
    dlg.setLocation((d.width-dlgSize.width)/2, (d.height-dlgSize.height)/2);
    dlg.setVisible(true);
  }

  void jBtnBrowseTaxonomy_actionPerformed(ActionEvent e)
  {
    JFileChooser fileChooser;

    fileChooser = new JFileChooser();
    fileChooser.addChoosableFileFilter(new TaxonomyFileFilter());
    // Cancelling the chooser empties the field, so a later report click fails the length check
    // instead of using the old path.
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      File file = fileChooser.getSelectedFile();
      jTxtFileName.setText(file.getPath());
    }
    else
    {
      jTxtFileName.setText("");
    }
  }

  void jBtnBrowseBrowser_actionPerformed(ActionEvent e)
  {

    JFileChooser fileChooser;

    fileChooser = new JFileChooser();
    fileChooser.addChoosableFileFilter(new BrowerFileFilter());
    // Cancelling empties the browser field, which verifyUserEntries then rejects as too short.
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      File file = fileChooser.getSelectedFile();
      jTxtBrowser.setText(file.getPath());
    }
    else
    {
      jTxtBrowser.setText("");
    }
  }

  /**
   * Pressing Enter in the taxonomy field reaches this handler, which has no body.
   */
  void jTxtFileName_actionPerformed(ActionEvent e)
  {
  }

  /**
   * Save properties file
   */
  private void saveProperties()
  {
    // The keys must match those read in loadProperties; the file is written by relative name into
    // the working directory, and any I/O error is only printed.
    Properties p = new Properties();
    p.setProperty("Taxonomy", jTxtFileName.getText());
    p.setProperty("Browser", jTxtBrowser.getText());
    try
    {
      FileOutputStream fos = new FileOutputStream(PROPERTIES_FILENAME);
      p.store(fos, PRODUCT_NAME);
      fos.close();
    }
    catch (Exception e)
    {
          e.printStackTrace();
    }
  }

  /**
   * Load properties file
   */
  private void loadProperties()
  {
    String value;
    Properties p = new Properties();
    // A missing or unreadable file is only printed; p then stays empty, so both fields keep the
    // defaults set in jbInit.
    try
    {
      FileInputStream fis = new FileInputStream(PROPERTIES_FILENAME);
      p.load(fis);
      fis.close();
    }
    catch (Exception e)
    {
          e.printStackTrace();
    }

    // Read the properties file
    if ( (value = p.getProperty("Taxonomy")) != null)
    {
      jTxtFileName.setText(value);
    }

    if ( (value = p.getProperty("Browser")) != null)
    {
      jTxtBrowser.setText(value);
    }
  }

  /**
   * Verify user entries
   * @return value indicating user entries are ok
   */
  private int verifyUserEntries()
  {
    int len;
    Ext ext = new Ext();
    String str = jTxtFileName.getText();

    // Checks run in order and stop at the first failure, which shows a message and moves focus to
    // that field: taxonomy length of at least 4, extension xsd, file exists, then the same three
    // checks for the browser with exe. For example "abc" fails on length, while "tax.xsd" moves on
    // to the existence test.
    if ( (len = str.length()) < 4)
    {
          JOptionPane.showMessageDialog(
                  this, "Please specify the taxonomy to be used.", "Error",
                  JOptionPane.ERROR_MESSAGE);
          jTxtFileName.grabFocus();
          return USER_ENTRY_ERROR;
    }
    File file = new File(str);
    String ext2 = Ext.getExtension(file);
    if (ext2 == null || !ext2.equals("xsd"))
    {
          // File extension is not XSD
          JOptionPane.showMessageDialog(
                  this, "Please specify the taxonomy to be used.", "Error",
                  JOptionPane.ERROR_MESSAGE);
          jTxtFileName.grabFocus();
          return USER_ENTRY_ERROR;
    }
    // Existence is tested only after the extension, so a missing file with a wrong extension gets
    // the extension message.
    if (!file.exists())
    {
      JOptionPane.showMessageDialog(
          this, "The specified taxonomy does not exist.", "Error",
	   	JOptionPane.ERROR_MESSAGE);
      jTxtFileName.grabFocus();
      return USER_ENTRY_ERROR;
    }

    str = jTxtBrowser.getText();
    if ( (len = str.length()) < 4)
    {
          JOptionPane.showMessageDialog(
                  this, "Please name the browser used to display the HTML.",
                  "Error", JOptionPane.ERROR_MESSAGE);
          jTxtBrowser.grabFocus();
          return USER_ENTRY_ERROR;
    }
    file = new File(str);
    ext2 = Ext.getExtension(file);
    if (ext2 == null || !ext2.equals("exe"))
    {
          // File extension is not EXE
          JOptionPane.showMessageDialog(
                  this, "Please name the browser used to display the HTML.",
                  "Error", JOptionPane.ERROR_MESSAGE);
          jTxtBrowser.grabFocus();
          return USER_ENTRY_ERROR;
    }
    if (!file.exists())
    {
          JOptionPane.showMessageDialog(
                    this, "The specified browser does not exist.", "Error",
                    JOptionPane.ERROR_MESSAGE);
    jTxtBrowser.grabFocus();
          return USER_ENTRY_ERROR;
    }
    // All checks out fine
    return USER_ENTRY_OK;
  }

  /**
   * Initialize status bar
   */
  private void clearStatusBar()
  {
    // update(getGraphics()) paints at once on the calling thread instead of waiting for a queued
    // repaint.
    lblStatus.setText("aaa");
    lblStatus.setBackground(Color.gray);
    lblStatus.setForeground(Color.lightGray);
    jPanel15.setBackground(null);
    update(getGraphics());
  }

  /**
   * Check whether the product is expired
   * @return boolean
   */
  private boolean isExpired()
  {
    // if the current date is after the expiration date, this function returns true
    GregorianCalendar today = new GregorianCalendar();
    // Starts from the current time and then overwrites only the date fields, so its time of day
    // matches today's (a little later); before(today) is therefore false on the set day itself and
    // true from the next day on.
    Calendar comparison = new GregorianCalendar();
    comparison.set(PRODUCT_EXPIRATION_YEAR, PRODUCT_EXPIRATION_MONTH,
                   PRODUCT_EXPIRATION_DAY);
    if (comparison.before(today))
    {
          return true;
    }
    else
    {
          return false;
    }
  }

  /**
   * Action listener for button Built-in Reports
   * @param e ActionEvent
   */
  void jBtnBuiltIn_actionPerformed(ActionEvent e)
  {
    // Runs the same load-and-cache steps as the Custom Reports handler, but this button stays
    // enabled while its dialog is open.
    String taxonomyName = jTxtFileName.getText();
    TaxonomySet xbrlDoc;
    String opt;

    //Create XBRL data model
    xbrlDoc = createXBRLDoc(taxonomyName);
    if (xbrlDoc == null)
    {
      return;
    }
    prevTaxonomy = taxonomyName;
    prevXBRLDoc = xbrlDoc;
    opt = ".";

    BrowserSetting browserSetting = new BrowserSetting();
    browserSetting.setUseBrowser(true);
    browserSetting.setBrowserPath(jTxtBrowser.getText());

    //Display the dialog
    BuiltInRepDlg dlg = new BuiltInRepDlg(
      xbrlDoc,browserSetting,
      this, null, null, opt);
    dlg.pack();
    //Center this dialog
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Same screen clamping and centring as in the Custom Reports handler.
    Dimension dlgSize = dlg.getSize();
    if (dlgSize.width > d.width)
    {
      dlgSize.width = d.width;
    }
    if (dlgSize.height > d.height)
    {
      dlgSize.height = d.height;
    }
    dlg.setLocation((d.width-dlgSize.width)/2, (d.height-dlgSize.height)/2);
    dlg.setVisible(true);
  }

  /**
   * Create XBRL document instance
   * @param taxonomyName String
   * @return TaxonomySet
   */
  private TaxonomySet createXBRLDoc(String taxonomyName)
  {
    XBRLManager XBRLMan = null;
    TaxonomySet xbrlDoc = null;

    // Preparation
    if (verifyUserEntries() == USER_ENTRY_ERROR)
    {
      return null;
    }

    // Switches the status bar to black on white; clearStatusBar restores the gray look.
    lblStatus.setBackground(Color.white);
    lblStatus.setForeground(Color.black);
    jPanel15.setBackground(Color.white);

    // The paths are compared as raw text. For example, after loading a.xsd, a second click with
    // a.xsd and the box unchecked reuses prevXBRLDoc, while checking the box or entering b.xsd
    // loads anew.
    if (taxonomyName.equals(prevTaxonomy) && !chkLoadTaxonomy.isSelected())
    {
        // reuse the previously loaded taxonomy
        xbrlDoc = prevXBRLDoc;
    }
    else
    {
      //Create the XBRL data model
      lblStatus.setText("Creating XBRL Data Model...");
      // Paints the message now, because the load below runs on the event thread and would
      // otherwise hold back the repaint until it returns.
      update(getGraphics());
      XBRLMan = new XBRLManager();
      xbrlDoc = XBRLMan.CreateXBRLDataModel(taxonomyName);
    }
    // XBRLManager returns null on any failure, so this dialog can follow the message XBRLManager
    // already showed.
    if (xbrlDoc == null)
    {
      JOptionPane.showMessageDialog(
              this, "Failed to create XBRL data model", "Error",
              JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      // Also shown when the cached model was reused.
      lblStatus.setText("XBRL Data Model has been created.");
      update(getGraphics());
    }

    return xbrlDoc;
  }



}
