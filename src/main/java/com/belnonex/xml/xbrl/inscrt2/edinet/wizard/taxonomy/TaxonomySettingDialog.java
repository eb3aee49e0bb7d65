/*
 * Drives a multi-step modal wizard that sets up an extension taxonomy for a filing. The steps are
 * document information, base taxonomy selection, financial statement types, and up to sixteen
 * pattern-linkbase sheets, all held as cards in one card layout. Moving forward from the
 * base-taxonomy card loads the taxonomy set in the background. That continuation then decides
 * which statement types apply and builds one sheet per pattern set whose roles match a chosen
 * statement. Each sheet change refreshes a tree preview and revalidates the selection, and the
 * validation result enables or disables the Next button. After OK, callers read the chosen
 * schemas, linkbases, pruned taxonomy set and document models.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetLinkbaseFileSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetRelationTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetStatementLinkbasePattenSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.StandardTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.extension.Validator;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetXLinkRoleManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetXLinkRoleSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.AllPatternLinkbasesLoader;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.FormValidationPanelContainer;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbaseCombination;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbaseCombinationTreePanel;
import com.belnonex.xml.xbrl.preparer.pattern.LinkbasePatternUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;

public class TaxonomySettingDialog extends JDialog
  implements
    ChangeListener,
    PatternWizard
{
  /**
   * Default dialog width constant; it is not read anywhere in this class.
   */
  protected static int WIDTH = 550;

  /** タクソノミ */
  private EdinetTaxonomy taxonomyManager = null;

  /** ウィザードのページインデックス */
  private static int docInfoIndex = 0;
  /**
   * Card ids follow the order cards are added in buildUI: 0 document info, 1 base taxonomy, 2
   * statement types (inside a scroll pane), and 3 onward for pattern sheets.
   */
  private static int firstSheetIndex = 3;
  private static int baseTaxonomyIndex = 1;
  /**
   * Fixed number of pattern sheet panels created up front; only the first sheetPanelCount of them
   * are in use at a time.
   */
  private static int maxSheetPanels = 16;
  /**
   * Total cards is 3 + 16 = 19, passed to CardLayoutEx so it can track card ids.
   */
  private static int cardCount = firstSheetIndex + maxSheetPanels;

  /** ウィザード・パネル */
  FormValidationPanelContainer panelContainer;
  JLabel pageLabel;
  JPanel cardPanel = new JPanel();
  ControlPanel controlPanel = null;
  DocumentInformationPanel docInfoPanel = null;
  BaseTaxonomySelectionPanel baseTaxSelectionPanel;
  FsTypePanel typePanel = null;
  JPanel dummyPanel = null;
  /**
   * Panels are reused: updatePatternSheets resets and refills the first sheetPanelCount of them
   * each time the selected statement types are applied.
   */
  PatternLinkbasePanel[] sheetPanels = new PatternLinkbasePanel[maxSheetPanels];
  /**
   * Number of sheets built by the last updatePatternSheets; isLast and
   * getSelectedLinkbaseSystemIDs only look at this many panels.
   */
  int sheetPanelCount = 0;

  /** リンクベースローダ */
  AllPatternLinkbasesLoader loader;

  /** プレビュー・パネル */
  JPanel previewPanel;
  /**
   * Tree preview of relation links; it receives the taxonomy set after loading and one linkbase
   * combination per visited sheet.
   */
  LinkbaseCombinationTreePanel treePanel = new LinkbaseCombinationTreePanel((short) 1);
  JSplitPane splitPane = new JSplitPane();
  /**
   * Last divider position while the preview was shown; -1 means none yet, so
   * updatePreviewVisibility falls back to 400.
   */
  int dividerPos = -1;

  /** 拡張タクソノミセット */
  TaxonomySet taxonomySet;

  /** データ */
  InformationModel informationModel = new InformationModel();

  /** エラー有無情報 */
  boolean hasError;

  /**
   * Optional data from a prior filing; when present, each wizard step copies it into its panel
   * once, guarded by the *WizardFlag fields.
   */
  ExistingInformationModel existingInformationModel = null;

  /** カードレイアウト */
  CardLayoutEx cardLayout = new CardLayoutEx(cardCount);
  /**
   * Statement type selection as last seen by next(); typePanel compares against it to decide
   * whether saved sheet selections can be restored.
   */
  boolean[] financialStatementFlag = new boolean[24];
  /**
   * Checkbox states of each sheet panel, captured when stepping back from the first sheet and
   * restored on the way forward if the types did not change.
   */
  boolean[][] linkbaseFlag = new boolean[maxSheetPanels][];
  /**
   * True when the statement types were unchanged since the last visit, which lets next() restore
   * linkbaseFlag into the sheets.
   */
  boolean reloadFlag = false;

  /** OKボタンが押されたかどうかの情報 */
  private boolean isOK = false;

  /** フラグ情報 */
  private boolean edinetFlag = true;
  /**
   * One-shot guards so existing information is applied to each panel only the first time its card
   * is reached, not on every revisit.
   */
  private boolean documentInfoWizardFlag = false;
  private boolean baseTaxonomyWizardFlag = false;
  private boolean fsTypeWizardFlag = false;
  private boolean[] patternLinkbaseWizardFlag = new boolean[maxSheetPanels];

  /**
   * パターンリンクベースチェック情報
   */
  private boolean patternCheck = false;

  /**
   * @param owner 親フレーム
   * @param title ダイアログ・タイトル
   * @param modal モーダルダイアログか
   * @param taxonomy 標準タクソノミ
   * @throws Exception
   */
  public TaxonomySettingDialog(Frame owner, String title, boolean modal, StandardTaxonomy taxonomy)
      throws Exception
  {
    // Delegates with no loader, no existing information and pattern checking off; without a loader
    // the wizard cannot get past the base-taxonomy card (see loadTaxonomyThen).
    this(owner, title, modal, taxonomy, null, null ,false);
  }

  /**
   * @param owner 親フレーム
   * @param title ダイアログ・タイトル
   * @param modal モーダルダイアログか
   * @param taxonomy 標準タクソノミ
   * @param loader リンクベースローダ
   * @throws Exception
   */
  public TaxonomySettingDialog(Frame owner, String title, boolean modal, StandardTaxonomy taxonomy, AllPatternLinkbasesLoader loader, ExistingInformationModel exinfo, boolean patternCheck)
      throws Exception
  {
    super(owner, title, modal);

    // The EDINET part of the standard taxonomy feeds the base-taxonomy panel and the
    // required-schema list.
    taxonomyManager = taxonomy.getEdinetTaxonomy();

    controlPanel = new ControlPanel(this);

    this.loader = loader;

    this.existingInformationModel = exinfo;

    this.patternCheck = patternCheck;


    // The EDINET flag is true only when the standard taxonomy carries no TDnet taxonomy; it is
    // passed to the first two panels in buildUI, so it must be set before buildUI runs.
    if(taxonomy.getTdnetTaxonomy() == null) {
      edinetFlag = true;
    } else {
      edinetFlag = false;
    }
    buildUI();
    pack();
    // Adds 150 pixels to the packed height.
    setSize(getWidth(), getHeight() + 150);
  }

  /**
   * Builds the page label, the validated card panel with its preview split pane, and the control
   * buttons, then shows the first card with its title and validation state.
   */
  private void buildUI() {
    getContentPane().setLayout(new BorderLayout());
    this.pageLabel = new JLabel();
    pageLabel.setOpaque(true);
    pageLabel.setPreferredSize(new Dimension(100, 30));
    FontUIResource fontValue = (FontUIResource) UIManager.get("OptionPane.font");
    pageLabel.setFont(fontValue);
    pageLabel.setForeground(Color.blue);
    pageLabel.setBorder(BorderFactory.createRaisedBevelBorder());
    Color c = pageLabel.getBackground();
    pageLabel.setBackground(c.brighter());

    this.panelContainer = new FormValidationPanelContainer();
    // Every validation pass reports here; error level 0 is the level carried by the failure events
    // in validatePatternSheet, so level 0 sets hasError and disables Next.
    panelContainer.addFormValidationHandler(new FormValidationHandler() {
      public void formValidated(FormValidationEvent e) {
        hasError = e.getErrorLevel() == 0;
        controlPanel.setNextButtonEnabled(!hasError);
        controlPanel.updateControlPanel();
      }
    });

    docInfoPanel = new DocumentInformationPanel(this.edinetFlag);
    panelContainer.addFormValidationPanel(docInfoPanel);
    baseTaxSelectionPanel = new BaseTaxonomySelectionPanel(taxonomyManager, this.edinetFlag);
    panelContainer.addFormValidationPanel(baseTaxSelectionPanel);

    this.typePanel = new FsTypePanel();
    panelContainer.addFormValidationPanel(typePanel);
    JScrollPane jsp = new JScrollPane(typePanel,
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Changing a statement type checkbox rebuilds the sheet list at once; updatePatternSheets
    // ignores the call unless the type card is showing.
    typePanel.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updatePatternSheets();
      }
    });

    // Each sheet reports checkbox changes to this dialog's stateChanged, which refreshes the
    // preview and revalidates.
    for(int i = 0; i < sheetPanels.length; i++) {
      sheetPanels[i] = new PatternLinkbasePanel();
      sheetPanels[i].setChangeListener(this);
    }

    cardPanel.setLayout(cardLayout);
    cardPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    cardPanel.add(docInfoPanel, "docInfoPanel");
    cardPanel.add(baseTaxSelectionPanel, "startPanel");
    // The type panel is added through its scroll pane, so updatePageTitle has to unwrap the
    // viewport to reach its title.
    cardPanel.add(jsp, "typePanel");
    for(int i = 0; i < sheetPanels.length; i++) {
      // Sheet cards are named wiz1 to wiz16 and get card ids 3 to 18.
      cardPanel.add(sheetPanels[i], "wiz" + (i + 1));
    }

    this.previewPanel = new JPanel(new BorderLayout());
    previewPanel.setBorder(BorderFactory.createTitledBorder("プレビュー"));
    previewPanel.add(treePanel);

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, cardPanel, previewPanel);
    treePanel.setPreferredSize(new Dimension(200, 200));
    treePanel.setMinimumSize(new Dimension(50, 200));

    panelContainer.setLayout(new BorderLayout());
    panelContainer.add(splitPane, BorderLayout.CENTER);
    FormValidationResultPanel resultPanel = new FormValidationResultPanel(panelContainer);

    getContentPane().add(pageLabel, BorderLayout.NORTH);
    getContentPane().add(resultPanel);
    getContentPane().add(controlPanel, BorderLayout.SOUTH);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    updatePreviewVisibility();
    updatePageTitle();
    panelContainer.validateForms();

    // Prior-filing data fills the document information card at construction time, and the
    // per-sheet flags are cleared so every sheet takes that data on its first visit.
    if (this.existingInformationModel != null) {
      if(!this.documentInfoWizardFlag) {
        this.docInfoPanel.setExistingInformation(this.existingInformationModel);
        this.documentInfoWizardFlag = true;
        for(int i = 0 ; i < this.maxSheetPanels ; i++) {
          this.patternLinkbaseWizardFlag[i] = false;
        }
      }
    }

    for (int i = 0; i < this.financialStatementFlag.length; i++) {
      this.financialStatementFlag[i] = false;
    }
  }

  /**
   * Detects the final step, so Next acts as finish. With sheetPanelCount 2, the sheets are cards 3
   * and 4; on card 4, index 5 equals 3 + 2, so it is last. With no sheets, the type card (id 2) is
   * last because 2 + 1 equals firstSheetIndex.
   */
  public boolean isLast() {
    int index = this.cardLayout.getCurrentId() + 1;
    if(sheetPanelCount == 0) {
      if(index == firstSheetIndex) {
        return true;
      }
    }
    // On sheet cards the end comes from sheetPanelCount rather than the layout, because unused
    // sheet cards stay in the layout.
    if(cardLayout.getCurrentId() >= firstSheetIndex) {
      return index == firstSheetIndex + sheetPanelCount;
    } else {
      return cardLayout.isLast();
    }
  }

  public boolean isFirst() {
    return cardLayout.isFirst();
  }

  /**
   * Advances one card, first doing the work the current card requires. On the last card it records
   * OK and closes instead.
   */
  public void next() {
    if(isLast()) {
      isOK = true;
      dispose();
      return;
    }

    int index = cardLayout.getCurrentId();
    // Leaving document info copies its properties into the shared information model before the
    // base-taxonomy panel reads them.
    if(index == TaxonomySettingDialog.docInfoIndex) {
      EdinetDocumentProperties properties = this.docInfoPanel.getEdinetDocumentProperties();
      this.informationModel.setProperties(properties);
      this.informationModel.setSpecificCompany(this.docInfoPanel.isSpecificCompany());
      this.baseTaxSelectionPanel.setInformationModel(this.informationModel, false);
      cardLayout.next(cardPanel);
      if (this.existingInformationModel != null) {
        this.existingInformationModel.setNewEndDate(this.docInfoPanel.getFiscalYearEndDate());
        this.existingInformationModel.setNewReportType(this.docInfoPanel.getReportType());
        this.existingInformationModel.setNewSpecificCompanyFlag(this.docInfoPanel.isSpecificCompany());
        // Existing base-taxonomy choices are applied only on the first pass, so later revisits
        // keep what the user changed.
        if (!this.baseTaxonomyWizardFlag) {
          this.baseTaxSelectionPanel.setExistingInformation(this.existingInformationModel, this.docInfoPanel);
          this.baseTaxonomyWizardFlag = true;
        }
      }
    } else if(index == TaxonomySettingDialog.baseTaxonomyIndex) {
      // The model is updated and input disabled before the asynchronous load; the card only
      // advances inside the continuation, once the taxonomy set exists.
      this.baseTaxSelectionPanel.updateInformationModel();
      this.baseTaxSelectionPanel.setEnabled(false);
      this.controlPanel.setEnabled(false);
      // Runs after the import finishes, on the event thread. It moves to the type card before
      // updateFinancialStatementTypes, because that method's call to updatePatternSheets only acts
      // while the type card is showing.
      loadTaxonomyThen(new Runnable() {
        public void run() {
          cardLayout.next(cardPanel);
          // The shared updatePageTitle at the end of next() runs while the load is still pending,
          // on the old card, so the title is refreshed here again.
          updatePageTitle();
          baseTaxSelectionPanel.setEnabled(true);
          controlPanel.setEnabled(true);
          updateFinancialStatementTypes();
          if(TaxonomySettingDialog.this.existingInformationModel != null){
            TaxonomySettingDialog.this.existingInformationModel.setReportList(baseTaxSelectionPanel.getSelectedReportList());
            TaxonomySettingDialog.this.existingInformationModel.setNewCategoryFlag(baseTaxSelectionPanel.getCategorySelectionModeCheckBox().isSelected());
            TaxonomySettingDialog.this.existingInformationModel.setNewCategory((EdinetBaseTaxonomy)baseTaxSelectionPanel.getJcbCategory().getSelectedItem());
            TaxonomySettingDialog.this.existingInformationModel.setNewConsCategory((EdinetBaseTaxonomy)baseTaxSelectionPanel.getJcbConsCategory().getSelectedItem());
            TaxonomySettingDialog.this.existingInformationModel.setNewNonConsCategory((EdinetBaseTaxonomy)baseTaxSelectionPanel.getJcbNonConCategory().getSelectedItem());
            if(!fsTypeWizardFlag) {
              typePanel.setExistingInformation(TaxonomySettingDialog.this.existingInformationModel);
              fsTypeWizardFlag = true;
            }
          }
        }
      });
    } else if(index == TaxonomySettingDialog.firstSheetIndex - 1) {
      // Sheets must be rebuilt while still on the type card, since updatePatternSheets returns
      // early on any other card; the card advances afterwards.
      updatePatternSheets();
      cardLayout.next(cardPanel);
      // The card that was just shown is the first sheet, so this index is 0.
      int cardIndex = cardLayout.getCurrentId() - TaxonomySettingDialog.firstSheetIndex;
      // Saved checkbox states are restored only when isFsTypeChanged reports false, because sheet
      // contents may differ after a type change.
      if(typePanel.isFsTypeChanged(financialStatementFlag)) {
        this.reloadFlag = false;
      } else {
        this.reloadFlag = true;
      }
      if(reloadFlag) {
        if (linkbaseFlag[cardIndex] != null) {
          sheetPanels[cardIndex].setPatternLinkbase(linkbaseFlag[cardIndex]);
        }
      }
      // The flags are refreshed after the comparison, so the next visit compares against the
      // current selection.
      financialStatementFlag = typePanel.getFsTypeFlag(financialStatementFlag);
      updateTreePreview();
      updatePreviewVisibility();
      if(this.existingInformationModel != null) {
        if(!patternLinkbaseWizardFlag[cardIndex]) {
          sheetPanels[cardIndex].setExistingInformation(this.existingInformationModel);
          updateTreePreview();
          patternLinkbaseWizardFlag[cardIndex] = true;
        }
      }
    } else if(index >= TaxonomySettingDialog.firstSheetIndex) {
      cardLayout.next(cardPanel);
      int cardIndex = cardLayout.getCurrentId() - TaxonomySettingDialog.firstSheetIndex;
      if(reloadFlag) {
        if (linkbaseFlag[cardIndex] != null) {
          sheetPanels[cardIndex].setPatternLinkbase(linkbaseFlag[cardIndex]);
        }
      }
      if(this.existingInformationModel != null) {
        if(!patternLinkbaseWizardFlag[cardIndex]) {
          sheetPanels[cardIndex].setExistingInformation(this.existingInformationModel);
          patternLinkbaseWizardFlag[cardIndex] = true;
        }
      }
      updateTreePreview();
    } else {
      cardLayout.next(cardPanel);
    }
    // After any step the title, form validation and sheet validation are refreshed for the newly
    // shown card. The base-taxonomy branch is the exception, since its card has not changed yet.
    updatePageTitle();
    panelContainer.validateForms();
    validatePatternSheet();
  }

  /**
   * Steps back one card. Leaving the type card resets the base-taxonomy panel from the model, and
   * leaving the first sheet snapshots every sheet's checkboxes for later restoration.
   */
  public void previous() {
    int index = cardLayout.getCurrentId();
    if(index == TaxonomySettingDialog.baseTaxonomyIndex + 1) {
      this.baseTaxSelectionPanel.setInformationModel(this.informationModel, true);
    }
    if(index == TaxonomySettingDialog.firstSheetIndex) {
      // All sixteen panels are checked, but only those with a linkbase checkbox list get a
      // snapshot sized to that list.
      for(int i = 0; i < linkbaseFlag.length; i++) {
        if(sheetPanels[i].getJcbLinkbaseList() != null) {
          linkbaseFlag[i] = new boolean[sheetPanels[i].getJcbLinkbaseList().length];
          linkbaseFlag[i] = sheetPanels[i].getPatternLinkbaseFlag(linkbaseFlag[i]);
        }
      }
    }
    cardLayout.previous(cardPanel);
    updatePageTitle();
    updateTreePreview();
    updatePreviewVisibility();
    panelContainer.validateForms();
    validatePatternSheet();
  }

  public void cancel() {
    dispose();
  }

  public boolean hasError() {
    return hasError;
  }

  public boolean isOK() {
    return isOK;
  }

  /**
   * Returns the base panel's selected schemas followed by every required schema of the EDINET
   * taxonomy. Duplicates are not removed.
   */
  public String[] getSelectedSchemaSystemIDs() {
    List<String> selectedSchemas = new ArrayList<String>();
    selectedSchemas.addAll(Arrays.asList(baseTaxSelectionPanel.getSelectedSchemaSystemIDs()));

    int rc = taxonomyManager.getRequiredSchemaCount();
    for(int i = 0; i < rc; i++) {
      String requiredSchema = taxonomyManager.getRequiredSchema(i);
      selectedSchemas.add(requiredSchema);
    }

    return selectedSchemas.toArray(new String[selectedSchemas.size()]);
  }

  /**
   * Returns null unless the wizard finished with OK. Otherwise it returns the linkbases chosen on
   * the active sheets, followed by those chosen on the base-taxonomy panel.
   */
  public String[] getSelectedLinkbaseSystemIDs() {
    if(!this.isOK) {
      return null;
    }
    List<String> selectedLinkbases = new ArrayList<String>();
    for(int i = 0; i < sheetPanels.length; i++) {
      PatternLinkbasePanel wiz = sheetPanels[i];
      if (i < sheetPanelCount) {
        String[] linkbases = wiz.getSelectedLinkbaseSystemIDs();
        for (int j = 0; j < linkbases.length; j++) {
          selectedLinkbases.add(linkbases[j]);
        }
      }
    }

    String[] linkbases = this.baseTaxSelectionPanel.getSelectedLinkbaseSystemIDs();
    for (int j = 0; j < linkbases.length; j++) {
      selectedLinkbases.add(linkbases[j]);
    }

    return selectedLinkbases.toArray(new String[0]);
  }

  /**
   * Imports the selected schemas plus every linkbase file of every pattern set of the selected
   * relation taxonomies, then runs the given continuation on the event thread.
   */
  private void loadTaxonomyThen(final Runnable runnable) {

    // Without a loader it only re-enables the controls and never runs the continuation, so the
    // wizard stays on the base-taxonomy card.
    if (loader == null) {
      baseTaxSelectionPanel.setEnabled(true);
      controlPanel.setEnabled(true);
      return;
    }

    String[] selectedSchemas = baseTaxSelectionPanel.getSelectedSchemaSystemIDs();
    EdinetRelationTaxonomy[] ts = baseTaxSelectionPanel.getSelectedRelationTaxonomies();

    List<String> linkbasesList = new ArrayList<String>();

    // Walks taxonomy, then pattern set, then file set, then file. All pattern files are loaded so
    // that the later sheets can offer any of them.
    for (int i = 0; i < ts.length; i++) {
      EdinetRelationTaxonomy t = ts[i];
      for (int j = 0; j < t.getStatementLinkbasePatternSetCount(); j++) {
        EdinetStatementLinkbasePattenSet set = t.getStatementLinkbasePatternSet(j);
        for (int k = 0; k < set.getLinkbaseFileSetCount(); k++) {
          EdinetLinkbaseFileSet fileset = set.getLinkbaseFileSet(k);
          for (int l = 0; l < fileset.getLinkbaseFileCount(); l++) {
            linkbasesList.add(fileset.getLinkbaseFile(l));
          }
        }
      }
    }

    String[] selectedLinkbases = linkbasesList.toArray(new String[linkbasesList.size()]);
    loader.loadTaxonomySet(this, taxonomyManager, selectedSchemas,
        selectedLinkbases, new TaskResultHandler() {
      public void completed(Task task) {
        ImportTaxonomyTask its = (ImportTaxonomyTask)task;
        taxonomySet = its.getTaxonomySet();
        // The import result is used on the event thread. Combination linkbases come from the first
        // primary schema and must be given to the tree panel before the continuation shows the
        // next card.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            Set combinationLbs = LinkbasePatternUtils.getAllCombinationLinkbases(
                (XMLSchema)taxonomySet.getPrimarySchemas().get(0));
            treePanel.setTaxonomySet(taxonomySet, combinationLbs);
            runnable.run();
          }
        });
      }

      // Cancelling or failing the import closes the whole wizard with isOK false; a failure is
      // reported in a message dialog first.
      public void canceled(Task task) {
        isOK = false;
        dispose();
      }

      public void exceptionOccurred(Task task, Throwable exception) {
        MessageDialog.showMessageDialog(
          TaxonomySettingDialog.this.getContentPane(), exception.getMessage(), JOptionPane.ERROR_MESSAGE);
        isOK = false;
        dispose();
      }
    });
  }

  /**
   * Installs a role manager built from the loaded set, then sets each statement type's flag from
   * what the taxonomy and the report settings allow, before the type panel displays them.
   */
  private void updateFinancialStatementTypes() {
    EdinetXLinkRoleManager manager = new EdinetXLinkRoleManager(taxonomySet);
    informationModel.setXLinkRoleManager(manager);

    boolean consolidated = false;
    int reportCount = informationModel.getFinancialStatementReportCount();
    for(int i = 0; i < reportCount; i++) {
      FinancialStatementReport report = informationModel.getFinancialStatementReport(i);
      String reportID = report.getReportID();
      // A consolidated report counts only once the loop reaches it, so the CF check below is
      // affected only by flagged consolidated reports listed earlier.
      boolean reportConsolidated = FinancialStatementReport.isConsolidated(reportID);
      if(report.isReportFlag()) {
        if(reportConsolidated) {
          consolidated = true;
        }
      }
      int typeCount = report.getFinancialStatementTypeCount();
      for(int j = 0; j < typeCount; j++) {
        String fsType = report.getFinancialStatementType(j).getTypeID();
        if (report.isReportFlag()) {
          EdinetXLinkRoleSet roleSet = manager.getXLinkRoleSet(reportID, fsType);
          // A type with no role set for this report cannot be built, so it is switched off.
          if (roleSet == null) {
            report.getFinancialStatementType(j).setTypeFlag(false);
            continue;
          }
          // A CF type in a non-consolidated report is switched off once a flagged consolidated
          // report has been seen.
          if (FinancialStatementType.isCF(fsType)) {
            if (consolidated && !reportConsolidated) {
              report.getFinancialStatementType(j).setTypeFlag(false);
              continue;
            }
          }
          // PL account types are switched off when the model's report flag is false and its
          // quarter period is 1.
          if (FinancialStatementType.isPLAccount(fsType)) {
            if (!informationModel.isReportFlag() && informationModel.getQuarterPeriod() == 1) {
              report.getFinancialStatementType(j).setTypeFlag(false);
              continue;
            }
          }
          report.getFinancialStatementType(j).setTypeFlag(true);
        } else {
          report.getFinancialStatementType(j).setTypeFlag(false);
        }
      }
    }

    typePanel.setInformationModel(informationModel);

    // Rebuilds the sheets for the new flags; this only takes effect because the continuation has
    // already moved to the type card.
    updatePatternSheets();
  }

  /**
   * Shows the current card's page title when its component, or the view inside its scroll pane,
   * provides one; otherwise the label is cleared.
   */
  private void updatePageTitle() {
    int index = cardLayout.getCurrentId();
    Component c = cardPanel.getComponent(index);
    if(c instanceof JScrollPane) {
      c = ((JScrollPane)c).getViewport().getView();
    }
    if (c instanceof PageTitleProvider) {
      pageLabel.setText(((PageTitleProvider)c).getPageTitle());
    } else {
      pageLabel.setText("");
    }
  }

  /**
   * Rebuilds the sheet list from the current statement type selection, but only while the type
   * card (id 2) is showing, so that sheets are never rebuilt underneath an open sheet card.
   */
  private void updatePatternSheets() {
    int index = cardLayout.getCurrentId();
    if(index + 1 != firstSheetIndex) {
      return;
    }

    typePanel.updateInformationModel();

    // 表示リンクロールから財務諸表名への対応表
    EdinetXLinkRoleManager manager = informationModel.getXLinkRoleManager();
    // Maps each selected statement's presentation role to its display title, so pattern sets can
    // be named and filtered by role.
    Map<String, String> presentationRoleToPageName = new HashMap<String, String>();
    int reportCount = informationModel.getFinancialStatementReportCount();
    for (int i = 0; i < reportCount; i++) {
      FinancialStatementReport report = informationModel.getFinancialStatementReport(i);
      String reportID = report.getReportID();
      if (report.isReportFlag()) {
        int typeCount = report.getFinancialStatementTypeCount();
        for (int j = 0; j < typeCount; j++) {
          FinancialStatementType fsType = report.getFinancialStatementType(j);
          if (fsType.isTypeFlag()) {
            String type = fsType.getTypeID();
            EdinetXLinkRoleSet roleSet = manager.getXLinkRoleSet(reportID, type);
            if (roleSet != null) {
              presentationRoleToPageName.put(roleSet.getPresentationXLinkRole(), DefaultUtility.getFSTitle(reportID, type));
            }
          }
        }
      }
    }

    // 選択された財務諸表ごとにパターン別リンクベースのページを用意する
    EdinetRelationTaxonomy[] ts = baseTaxSelectionPanel.getSelectedRelationTaxonomies();

    sheetPanelCount = 0;
    for (int i = 0; i < ts.length; i++) {
      EdinetRelationTaxonomy t = ts[i];
      int patternSetCount = t.getStatementLinkbasePatternSetCount();
      for (int j = 0; j < patternSetCount; j++) {
        EdinetStatementLinkbasePattenSet set = t.getStatementLinkbasePatternSet(j);
        // Pattern sets without linkbase file sets have nothing to choose and get no sheet.
        if (set.getLinkbaseFileSetCount() == 0) {
          continue;
        }

        StringBuffer name = new StringBuffer();
        int roleCount = set.getXLinkRoleCount();
        for (int k = 0; k < roleCount; k++) {
          String role = set.getXLinkRole(k);
          // Prior-period roles are skipped, so a sheet is named and kept only because of its
          // current-period roles.
          if (role.endsWith("_Prior")) {
            continue;
          }
          String s = presentationRoleToPageName.get(role);
          // Titles are joined with ", ", and a title already contained in the text is not added
          // again. For example, roles for statements A, B and A give "A, B".
          if (s != null && name.indexOf(s) == -1) {
            if (name.length() > 0) {
              name.append(", ");
            }
            name.append(s);
          }
        }

        // A pattern set none of whose roles belongs to a selected statement gets no sheet. Kept
        // sets take the next free panel in order, and the panel is reset before the new set is
        // loaded.
        if (name.length() != 0) {
          set.setName(name.toString());
          PatternLinkbasePanel panel = sheetPanels[sheetPanelCount];
          panel.reset();
          panel.setLinkbasePatternSet(set);
          sheetPanelCount++;
        }
      }
    }

    controlPanel.updateControlPanel();
  }

  /**
   * Called by sheet panels when a checkbox changes.
   */
  public void stateChanged(ChangeEvent e) {
    updateTreePreview();
    validatePatternSheet();
  }

  /**
   * Sends the current sheet's selected linkbases and all of its pattern set's roles to the preview
   * tree; on non-sheet cards it does nothing.
   */
  private void updateTreePreview() {
    int cardIndex = cardLayout.getCurrentId();
    if (cardIndex < firstSheetIndex) {
      return;
    }
    PatternLinkbasePanel panel = sheetPanels[cardIndex - firstSheetIndex];

    String[] selectedLinkbases = panel.getSelectedLinkbaseSystemIDs();
    EdinetStatementLinkbasePattenSet linkbasePatternSet = panel.getLinkbasePatternSet();
    String[] xLinkRoles = new String[linkbasePatternSet.getXLinkRoleCount()];
    for (int i = 0; i < xLinkRoles.length; i++) {
      xLinkRoles[i] = linkbasePatternSet.getXLinkRole(i);
    }

    LinkbaseCombination combination = new LinkbaseCombination("", selectedLinkbases);
    treePanel.setLinkbaseCombination(xLinkRoles, combination);
  }

  /**
   * Checks the current sheet against the preview tree and reports one validation event for it. The
   * checks are that exactly one current-period role is built only from this pattern's files, and
   * that every selected non-calculation linkbase shows up in the tree.
   */
  private void validatePatternSheet() {

    int cardIndex = cardLayout.getCurrentId();
    if (cardIndex < firstSheetIndex) {
      return;
    }
    PatternLinkbasePanel panel = sheetPanels[cardIndex - firstSheetIndex];

    if( this.patternCheck ) panel.checkPatternLinkbase();

    // 赤い下線をいったん消す
    JCheckBox[] jcbs = panel.getAllChecBoxes();
    for (int i = 0; i < jcbs.length; i++) {
      JCheckBox checkBox = jcbs[i];
      if (checkBox instanceof RedUnderlineCheckBox) {
        ((RedUnderlineCheckBox) checkBox).setShowRedUnderline(false);
      }
    }

    EdinetStatementLinkbasePattenSet linkbasePatternSet = panel.getLinkbasePatternSet();

    String syozokuLinkbaseSystemID;
    Set<String> syozokuLbLib = new HashSet<String>();

    // Gathers every file of the sheet's pattern set, to tell pattern linkbases apart from links
    // contributed by other documents.
    int count = linkbasePatternSet.getLinkbaseFileSetCount();
    for (int i = 0; i < count; i++) {
      EdinetLinkbaseFileSet linkbaseFileSet = linkbasePatternSet.getLinkbaseFileSet(i);
      int fileCount = linkbaseFileSet.getLinkbaseFileCount();
      for (int j = 0; j < fileCount; j++) {
        syozokuLinkbaseSystemID = linkbaseFileSet.getLinkbaseFile(j);
        syozokuLbLib.add(syozokuLinkbaseSystemID);
      }
    }

    // 当期のリンクロールごとに、パターンのリンクベースだけで構成されたものを数える
    boolean rootMatched = false;
    int comboMatchCount = 0;
    DefaultMutableTreeNode rootNode = treePanel.getRelationLinkTree().getRootNode();
    int rootCount = rootNode.getChildCount();
    // Each root child is a role node. Prior-period roles, non-String nodes and empty roles are
    // skipped.
    for (int i = 0; i < rootCount; i++) {
      DefaultMutableTreeNode ssNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
      Object userObj = ssNode.getUserObject();
      if (!(userObj instanceof String) || ((String)userObj).endsWith("_Prior")) {
         continue;
      }
      if (ssNode.getChildCount() == 0) {
        continue;
      }

      // Only the first child of a role node is examined; its children are the relation links shown
      // for that role.
      DefaultMutableTreeNode is = (DefaultMutableTreeNode)ssNode.getFirstChild();
      if (is.getChildCount() > 0) {
        rootMatched = true;
        int childCount = is.getChildCount();
        boolean isMatched = true;
        for (int j = 0; j < childCount; j++) {
          DefaultMutableTreeNode relationLinkNode = (DefaultMutableTreeNode)is.getChildAt(j);
          RelationLinkModel m = (RelationLinkModel)relationLinkNode.getUserObject();
          XBRLDocument linkbase = m.getLinkInformation().getOwnerDocument();
          String linkbaseID = linkbase.getSystemId();

          // A role is a match only if all of its links come from this pattern's files. One link
          // from another document disqualifies it.
          if (!syozokuLbLib.contains(linkbaseID)) {
            isMatched = false;
            break;
          }
        }
        if (isMatched) {
          comboMatchCount++;
          // A second role built only from pattern files fails the sheet; the loop stops at once.
          if (comboMatchCount > 1) {
            panelContainer.formValidated(new FormValidationEvent(panel, 0, "パターン別リンクベースの組み合わせが正しくありません"));
            return;
          }
        }
      }
    }

    // If no current-period role has any links, the selection is incomplete.
    if (!rootMatched) {
      panelContainer.formValidated(new FormValidationEvent(panel, 0, "必要なパターン別リンクベースが選択されていません"));
      return;
    }

    // ツリーに現れない選択済みリンクベース(計算リンクを除く)を探す
    String[] all = panel.getSelectedLinkbaseSystemIDs();
    Set<String> remain = new HashSet<String>(all.length);
    for (int i = 0; i < all.length; i++) {
      // System IDs containing "-calculation-" are left out of the orphan check.
      if(all[i].matches(".*-calculation-.*")){
        continue;
      }
      remain.add(all[i]);
    }


    // Any selected linkbase that owns a relation link anywhere in the tree counts as used and is
    // removed from the remaining set.
    Enumeration<?> enu = rootNode.breadthFirstEnumeration();
    while (enu.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)enu.nextElement();
      Object userObj = child.getUserObject();
      if (!(userObj instanceof RelationLinkModel)) {
        continue;
      }
      RelationLinkModel rlm = (RelationLinkModel)userObj;
      XBRLDocument linkbase = rlm.getLinkInformation().getOwnerDocument();
      String linkbaseID = linkbase.getSystemId();
      remain.remove(linkbaseID);
    }
    // Linkbases that add no link to the tree get a red underline, and the sheet fails. With no
    // leftovers, a success event is sent.
    if (!remain.isEmpty()) {
      for (String systemID : remain) {
        JCheckBox checkBox = panel.getLinkbaseCheckBox(systemID);
        if (checkBox != null) {
          if (checkBox instanceof RedUnderlineCheckBox) {
            ((RedUnderlineCheckBox)checkBox).setShowRedUnderline(true);
          }
        }
      }
      panelContainer.formValidated(new FormValidationEvent(panel, 0, "他のリンクベースと組み合わせる必要があるリンクベースが単独で選択されています"));
    } else {
      // パターンリンクベースの相互チェック
      if( this.patternCheck ) {
        String msg = Validator.checkOtherPatternLinkbase(panel.getJcbLinkbaseList());
        System.out.println(msg);
      }
      panelContainer.formValidated(new FormValidationEvent(panel));
    }
  }

  /**
   * Hides the preview on the first three cards and shows it on sheets. The divider is saved before
   * each change, so a user-moved position survives leaving and returning.
   */
  private void updatePreviewVisibility() {
    int index = cardLayout.getCurrentId();
    if (index < firstSheetIndex) {
      if (previewPanel.isVisible()) {
        this.dividerPos = splitPane.getDividerLocation();
      }
      previewPanel.setVisible(false);
      // Moving the divider to the full width gives the whole pane to the cards while the preview
      // is hidden.
      splitPane.setDividerLocation(splitPane.getWidth());


    } else {
      if (previewPanel.isVisible()) {
        this.dividerPos = splitPane.getDividerLocation();
      }
      previewPanel.setVisible(true);
      if (dividerPos < 0) {
        dividerPos = 400;
      }
      splitPane.setDividerLocation(dividerPos);
    }
  }

  /**
   * Strips from the first primary schema every type 1, 2 and 3 linkbase whose unescaped system ID
   * was not selected, and returns the same set, which is changed in place. It needs isOK to be
   * true, because the selected list is null otherwise.
   */
  public TaxonomySet getResultTaxonomySet() {
    String[] selectedLinkbaseSystemIDs = this.getSelectedLinkbaseSystemIDs();
    Set<String> selectedLinkbasesSet = new HashSet<String>();
    for(int i = 0; i < selectedLinkbaseSystemIDs.length; i++){
      selectedLinkbasesSet.add(selectedLinkbaseSystemIDs[i]);
    }

    XMLSchema primarySchema = (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
    short[] linkbaseTypes = {1, 2, 3};
    List<XBRLDocument> removeList = new ArrayList<XBRLDocument>();
    for(short linkbaseType : linkbaseTypes){
      removeList.clear();

      XBRLDocumentList documents = primarySchema.getLinkbases(linkbaseType);
      int size = documents.size();
      // Removals are collected first and applied after the scan, so the document list is not
      // changed while it is being indexed.
      for (int j = 0; j < size; j++) {
        XBRLDocument document = documents.get(j);
        String systemID = URIUtils.getUnescapedSystemId(document.getSystemId());
        if(!selectedLinkbasesSet.contains(systemID)){
          removeList.add(document);
        }
      }
      for (int j = 0; j < removeList.size(); j++) {
        primarySchema.removeLinkbase(linkbaseType, (Linkbase)removeList.get(j));
      }
    }

    return this.taxonomySet;
  }

  public InformationModel getInformationModel() {
    return this.informationModel;
  }

  /**
   * Clears modality and contents and drops the loader before the normal dispose. It is reached
   * through Finish, Cancel, and a cancelled or failed import alike.
   */
  public void dispose() {
    setModal(false);
    removeAll();
    loader = null;
    super.dispose();
  }

  /**
   * Builds a TDnet model from the document information answers. Report type 0 gives "a" and 2
   * gives "q", any other value leaves it null, and a specific company overrides it to "s". The
   * consolidated type is "c" or "n" from the base-taxonomy panel.
   */
  public TDnetDocumentModel getTDnetDocumentModel() {
    TDnetDocumentModel model = new TDnetDocumentModel();

    String reportType = null;
    if(docInfoPanel.getReportType() == 0) {
      reportType = "a";
    } else if(docInfoPanel.getReportType() == 2) {
      reportType = "q";
    }
    if(docInfoPanel.isSpecificCompany()) {
      reportType = "s";
    }
    model.setReportType(reportType);
    model.setSecuritiesCode(docInfoPanel.getSecuritiesCode());
    model.setEdinetCode(docInfoPanel.getEdinetCode());
    model.setSubCode(docInfoPanel.getSubCode());
    model.setEndDate(docInfoPanel.getFiscalYearEndDate());
    model.setReportDate(docInfoPanel.getFilingDate());
    model.setReportCount(docInfoPanel.getFilingCount());
    model.setQuarterNumber(docInfoPanel.getQuarterNumber());
    model.setReportTypeFlag();

    if(baseTaxSelectionPanel.isConsolidated()) {
      model.setConsolidatedType("c");
    } else {
      model.setConsolidatedType("n");
    }

    return model;
  }
}
