/*
 * Swing panel for choosing where a formula schema, its editable formula and mapping linkbases, and
 * an optional project file are saved, with the input and output taxonomy paths shown read-only.
 * setFormulaOpenHistory must run first: it stores the editability, builds one path field per
 * editable user linkbase, decides whether those paths are typed by hand or derived from the schema
 * path, and registers validators in a CompositeFormValidator whose results come back through
 * formValidated. Later edits to the schema path and the two check boxes re-derive default names
 * and switch validators on or off. updateFormulaFilenames then writes the entered namespace,
 * prefix and paths back into the schema and linkbase objects.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.file;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.swing.xwand.panel.SchemaSystemIdPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaOpenHistory;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * フォーミュラ・ファイル保存パネル
 */
public class FormulaFileSavePanel extends FormValidationPanel implements FormValidationHandler {

  static {
    // Registers both resource bundles once, when the class loads, so every createMessage key used
    // below resolves before any panel is built.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,
                                     FormulaFileSavePanel.class.getClassLoader());
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                                     FormulaFileSavePanel.class.getClassLoader());
  }

  /**
   * Shared size for the leading labels, blank or not, so the file fields in every section start at
   * the same horizontal position.
   */
  private static final int LABEL_WIDTH  = 100;
  private static final int LABEL_HEIGHT = 25;

  // フォーミュラ用タクソノミ・スキーマ関係
  private SchemaSystemIdPanel schemaSystemIdPanel;
  /**
   * Holds formulaListPanel either directly or wrapped in a scroll pane; setFormulaOpenHistory
   * empties and refills it on each call.
   */
  private JPanel formulaListPanelParent;
  /**
   * Null until setFormulaOpenHistory runs, which is why specifyPathCheckBoxChanged and
   * schemaFilenameChanged return early on null.
   */
  private FormulaLinkbaseFileSelectionPanel[] formulaFilePanels;

  // タクソノミ・ファイル関係
  private FileListPanel inputTaxonomyFilePanel;
  private FileListPanel outputTaxonomyFilePanel;

  // プロジェクト・ファイル関係
  private FileSelectionPanel projectFilePanel;

  /**
   * Checked means the linkbase paths are typed by hand and validated; unchecked means
   * schemaFilenameChanged overwrites them with names derived from the schema path.
   */
  private JCheckBox cbSpecifyPathsManually;
  private JCheckBox cbSaveProjectFile;

  private JPanel formulaListPanel;

  /**
   * Used only as an argument to getDefaultProjectFilename when a default project file name is
   * derived.
   */
  private int editMode;
  /**
   * Set from the formula type in setFormulaOpenHistory; decides whether MyFormValidator and the
   * schema path validator get registered.
   */
  private boolean schemaSystemIdEditable;
  /**
   * Null until setFormulaOpenHistory; updateFormulaFilenames and schemaFilenameChanged do nothing
   * while it is null.
   */
  private FormulaLinkbaseEditability editability;

  /**
   * Collects the validators of the sub-panels and reports every result to this panel through
   * formValidated.
   */
  private CompositeFormValidator formValidator;

  // タクソノミ・スキーマとして使用できないファイル・パスの一覧
  private Set unavailableSchemaFilenames = new HashSet();

  /**
   * FormulaFileSavePanelを構築します。
   *
   * @param editMode 変更モード
   */
  public FormulaFileSavePanel(int editMode) {
    // Stored before the UI is built; it is read later in saveProjectFileCheckBoxChanged.
    this.editMode = editMode;

    setLayout(new BorderLayout());

    // フォーミュラ・パネル
    JPanel basePanel = new JPanel(new BorderLayout());
    add(basePanel, BorderLayout.NORTH);

    JPanel formulaPanel = new JPanel(new BorderLayout());
    formulaPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelFormula")));

    schemaSystemIdPanel = new SchemaSystemIdPanel();
    schemaSystemIdPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("label.schema")));
    // Every insert, remove or attribute change in the schema path text re-derives the linkbase
    // names, so typing a path keeps the automatic names in step character by character.
    schemaSystemIdPanel.getSchemaPathField().getDocument().addDocumentListener(
      new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
          schemaFilenameChanged();
        }

        public void insertUpdate(DocumentEvent e) {
          schemaFilenameChanged();
        }

        public void removeUpdate(DocumentEvent e) {
          schemaFilenameChanged();
        }
      }
    );
    formulaPanel.add(schemaSystemIdPanel, BorderLayout.NORTH);

    cbSpecifyPathsManually = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelSpecifyFilenameManually"));
    cbSpecifyPathsManually.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          specifyPathCheckBoxChanged();
        }
      }
    );
    JPanel manualCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    manualCheckPanel.add(cbSpecifyPathsManually);

    formulaPanel.add(manualCheckPanel, BorderLayout.CENTER);

    // フォーミュラ・ファイル選択パネル
    formulaListPanelParent = new JPanel(new BorderLayout());
    formulaListPanel = new JPanel();
    formulaListPanel.setLayout(new BoxLayout(formulaListPanel, BoxLayout.Y_AXIS));

    // This placement is temporary; setFormulaOpenHistory clears the parent and re-adds the list at
    // NORTH, possibly inside a scroll pane.
    formulaListPanelParent.add(formulaListPanel, BorderLayout.SOUTH);

    formulaPanel.add(formulaListPanelParent, BorderLayout.SOUTH);

    basePanel.add(formulaPanel, BorderLayout.NORTH);

    // 入力タクソノミ・ファイル・パネル
    JPanel inputPanel = new JPanel(new BorderLayout());
    inputPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelInputTaxonomy")));
    inputTaxonomyFilePanel = new FileListPanel();
    inputPanel.add(inputTaxonomyFilePanel, BorderLayout.NORTH);
    basePanel.add(inputPanel, BorderLayout.CENTER);

    // 出力タクソノミ・ファイル・パネル
    JPanel outputPanel = new JPanel(new BorderLayout());
    outputPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelOutputTaxonomy")));
    outputTaxonomyFilePanel = new FileListPanel();
    outputPanel.add(outputTaxonomyFilePanel, BorderLayout.NORTH);
    basePanel.add(outputPanel, BorderLayout.SOUTH);

    // プロジェクト・ファイル・パネル
    JPanel projectPanel = new JPanel(new BorderLayout());
    cbSaveProjectFile = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelSaveProjectFile"));
    cbSaveProjectFile.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          saveProjectFileCheckBoxChanged();
        }
      }
    );
    JPanel cbSaveProjectFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    cbSaveProjectFilePanel.add(cbSaveProjectFile);

    projectPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelProjectFile")));

    // The project path stays read-only until the save check box is ticked;
    // saveProjectFileCheckBoxChanged toggles it.
    projectFilePanel = new FileSelectionPanel(false);
    projectFilePanel.setEditable(false);

    projectPanel.add(cbSaveProjectFile, BorderLayout.NORTH);
    JPanel saveProjectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // An empty label with the shared size indents the project field so it lines up with the
    // labelled linkbase fields.
    JLabel dummyProjectLabel = new JLabel(" ");
    dummyProjectLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
    saveProjectPanel.add(dummyProjectLabel);
    saveProjectPanel.add(projectFilePanel);
    projectPanel.add(saveProjectPanel, BorderLayout.CENTER);

    add(projectPanel, BorderLayout.CENTER);

    // The composite reports to this panel, and the schema panel is registered as a form component
    // as the panel is built.
    formValidator = new CompositeFormValidator(this);
    formValidator.addFormValidationHandler(this);
    // 基本フォーム・バリデータの追加
    addFormComponent(schemaSystemIdPanel);
  }

  /**
   * 入力内容をスキーマとフォーミュラ・リンクベースに反映します。
   */
  public void updateFormulaFilenames() {
    // Without a prior setFormulaOpenHistory there is neither a schema nor any linkbase panels, so
    // the call is skipped.
    if (editability == null) return;

    // スキーマの更新
    XMLSchema schema = schemaSystemIdPanel.getSchema();
    // The prefix of the old target namespace is removed first; otherwise the old namespace would
    // keep its binding after the target namespace changes.
    schema.removeNamespacePrefix(schema.getTargetNamespace());
    schema.setTargetNamespace(schemaSystemIdPanel.getTargetNamespace());
    schema.putNamespacePrefix(
      schemaSystemIdPanel.getTargetNamespace(),
      schemaSystemIdPanel.getPrefix()
    );
    schema.setSystemId(schemaSystemIdPanel.getSystemId());

    // Each linkbase takes the current text of its own path field, whether typed by hand or derived
    // automatically.
    int formulaCount = formulaFilePanels.length;
    for (int i = 0; i < formulaCount; i++) {
      FormulaLinkbaseFileSelectionPanel panel = formulaFilePanels[i];

      panel.getLinkbase().setSystemId(panel.getFileString());
    }
  }

  /**
   * プロジェクト・ファイル名を取得します。
   *
   * @return プロジェクト・ファイル名
   */
  public String getProjectFile() {
    // A null or all-blank path counts as no project file, so callers get null rather than an empty
    // name.
    if (cbSaveProjectFile.isSelected()
        && projectFilePanel.getFileString() != null
        && projectFilePanel.getFileString().trim().length() > 0) {
      return projectFilePanel.getFileString();
    } else {
      return null;
    }
  }

  /**
   * フォーミュラの変更履歴を元に画面を初期化します。
   *
   * @param openHistory フォーミュラの変更履歴
   * @param model フォーミュラ・リンク・モデル
   * @param editability フォーミュラ変更情報
   */
  public void setFormulaOpenHistory(FormulaOpenHistory openHistory,
                                    FormulaLinkModel model,
                                    FormulaLinkbaseEditability editability) {
    // Validators and the reserved schema names from a previous call are discarded, since they
    // refer to panels and taxonomies that are about to be replaced.
    formValidator.clear();
    unavailableSchemaFilenames.clear();
    this.editability = editability;

    // Checked first so that document events fired while setSchema fills the schema path cannot
    // overwrite linkbase fields; schemaFilenameChanged leaves them alone while manual entry is on.
    cbSpecifyPathsManually.setSelected(true);

    // タクソノミ・ファイルの情報を保持
    inputTaxonomyFilePanel.setFilenames(openHistory.getInputTaxonomyFiles());
    outputTaxonomyFilePanel.setFilenames(openHistory.getOutputTaxonomyFiles());

    // Takes the first primary schema of the formula taxonomy set, so that set must hold at least
    // one.
    XMLSchema schema =
      (XMLSchema) editability.getFormulaTaxonomySet().getPrimarySchemas().get(0);

    schemaSystemIdPanel.setSchema(schema);

    // フォーミュラ・リンクベースの初期化
    String schemaPath = URIUtils.getUnescapedSystemId(schema.getSystemId());

    // Rows from any earlier call are removed before the new ones are added.
    formulaListPanel.removeAll();

    List filePanelList = new ArrayList(5);

    XBRLDocumentList userLinkbases = editability.getUserLinkbases();

    // Stays true only if every editable linkbase already has its default name; with no editable
    // linkbases it stays true as well.
    boolean isDefaultFilenameXBRL = true;

    int linkbaseCount = userLinkbases.size();
    for (int i = 0; i < linkbaseCount; i++) {
      Linkbase linkbase = (Linkbase) userLinkbases.get(i);

      // Linkbases that are not editable get no row, no validator and no path update.
      if (!editability.isEditable(linkbase)) continue;

      FormulaLinkbaseFileSelectionPanel filePanel = new FormulaLinkbaseFileSelectionPanel(linkbase);
      filePanel.setOpenFlag(false);
      filePanel.addChoosableFileFilter(new LinkbaseFileFilter());

      String filenamePath = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
      filePanel.setFileString(filenamePath);

      filePanelList.add(filePanel);

      JLabel label = new JLabel();
      label.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));

      // The mapping flag set here decides later which default name generator schemaFilenameChanged
      // applies to this field.
      if (FormulaTemplateUtils.isMappingLinkbase(linkbase)) {
        filePanel.setMappingFile(true);

        label.setText(MessageCreator.createMessage("formulaEditor.labelMapping")
                      + " : ");
        // For example, if a mapping linkbase path differs from
        // getDefaultMappingFilename(schemaPath), the flag drops to false and manual entry is
        // switched on below.
        if (!filenamePath.equals(FormulaEditorUtils.getDefaultMappingFilename(schemaPath)))
          isDefaultFilenameXBRL = false;
      } else {
        label.setText(MessageCreator.createMessage("formulaEditor.labelFormula")
                      + " : ");

        if (!filenamePath.equals(FormulaEditorUtils.getDefaultFormulaFilename(schemaPath)))
          isDefaultFilenameXBRL = false;
      }

      JPanel filePanelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      filePanelPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

      filePanelPanel.add(label);
      filePanelPanel.add(filePanel);

      formulaListPanel.add(filePanelPanel);
    }

    // The array keeps the same order as the rows added to formulaListPanel.
    formulaFilePanels =
      (FormulaLinkbaseFileSelectionPanel[]) filePanelList.toArray(
          new FormulaLinkbaseFileSelectionPanel[filePanelList.size()]
      );

    // 新規作成フォーミュラ・リンクベースの場合はスキーマ・システム・ID
    // の変更もできるようにする。
    if (openHistory.getFormulaType() == 1) {
      // With formula type 1 the schema fields are locked and no schema validators are added; any
      // other type makes them editable and collects the reserved file names.
      schemaSystemIdPanel.setEditable(false);
      schemaSystemIdEditable = false;
    } else {
      schemaSystemIdPanel.setEditable(true);
      schemaSystemIdEditable = true;

      // タクソノミ・スキーマとして使用しているファイルの一覧を取得しておく
      TaxonomySet taxonomySet = model.getInputTaxonomySet().getTaxonomySet();
      // Every schema of the input taxonomy is recorded by its unescaped path, so the formula
      // schema cannot be saved over one of them.
      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      int count = schemas.size();
      for (int i = 0; i < count; i++) {
        unavailableSchemaFilenames.add(URIUtils.getUnescapedSystemId(schemas.get(i).getSystemId()));
      }

      // 出力タクソノミが入力タクソノミとは異なる場合は、出力タクソノミも追加
      TaxonomySet outputTaxonomySet = model.getOutputTaxonomySet().getTaxonomySet();
      // Compared by reference: when the output taxonomy is the very same set object, its schemas
      // are already recorded.
      if (outputTaxonomySet != taxonomySet) {
        schemas = outputTaxonomySet.getAllSchemas();
        count = schemas.size();
        for (int i = 0; i < count; i++) {
          unavailableSchemaFilenames.add(URIUtils.getUnescapedSystemId(schemas.get(i).getSystemId()));
        }
      }
    }

    // デフォルト・ファイル名以外が使われているか否かをチェックしてセット
    cbSpecifyPathsManually.setSelected(!isDefaultFilenameXBRL);
    // Applies the detected mode: it sets field editability, derives default names when manual
    // entry is off, and updates validator state.
    specifyPathCheckBoxChanged();

    // プロジェクト・ファイルの設定
    if (openHistory.getProjectFile() == null) {
      // The check box is set before its handler runs, because the handler reads isSelected; the
      // blank path written afterwards replaces any default the handler derived.
      cbSaveProjectFile.setSelected(false);
      saveProjectFileCheckBoxChanged();

      projectFilePanel.setFileString("");
    } else {
      // The stored project path is written after the handler, so it wins over the default name the
      // handler derives from the schema path.
      cbSaveProjectFile.setSelected(true);
      saveProjectFileCheckBoxChanged();

      projectFilePanel.setFileString(openHistory.getProjectFile());
    }

    // The namespace, prefix and reserved name checks run only while the schema is editable.
    if (schemaSystemIdEditable) {
      formValidator.addComponentAndFormValidator(this, new MyFormValidator());
      formValidator.addFormValidator(schemaSystemIdPanel.getSchemaPathPanel());
    }

    formValidator.addFormValidator(projectFilePanel);

    // Each linkbase field gets its own validator, which updateValidatorState enables only during
    // manual entry.
    int filePanelsCount = formulaFilePanels.length;
    for (int i = 0; i < filePanelsCount; i++) {
      FormulaLinkbaseFileSelectionPanel panel = formulaFilePanels[i];

      formValidator.addFormValidator(panel);
    }

    // Runs after every validator is registered, so the enable flags and the first validation pass
    // cover them all.
    updateValidatorState();

    formulaListPanelParent.removeAll();

    // With five or more rows the list sits in a fixed 800 by 200 scroll pane that scrolls
    // vertically only; with up to four rows it is shown directly.
    if (filePanelList.size() > 4) {
      JScrollPane pane = new JScrollPane(formulaListPanel,
                                         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      pane.setPreferredSize(new Dimension(800, 200));

      formulaListPanelParent.add(pane, BorderLayout.NORTH);
    } else {
      formulaListPanelParent.add(formulaListPanel, BorderLayout.NORTH);
    }

    // The parent's children were replaced, so the layout is rebuilt before the whole panel is
    // revalidated and repainted.
    formulaListPanelParent.invalidate();
    formulaListPanelParent.validate();

    revalidate();
    repaint();
  }

  /**
   * Disabled validators hold back errors for fields the user cannot edit, such as derived linkbase
   * names or an unchecked project file; validateForms then reports the new state.
   */
  private void updateValidatorState() {
    // プロジェクト・ファイル
    formValidator.setFormValidatorEnabled(projectFilePanel, cbSaveProjectFile.isSelected());

    // フォーミュラ・ファイル名
    int formulaCount = formulaFilePanels.length;
    for (int i = 0; i < formulaCount; i++) {
      FormulaLinkbaseFileSelectionPanel panel = formulaFilePanels[i];

      formValidator.setFormValidatorEnabled(panel, cbSpecifyPathsManually.isSelected());
    }

    validateForms();
  }

  /**
   * Does nothing until setFormulaOpenHistory has built the linkbase panels.
   */
  private void specifyPathCheckBoxChanged() {
    if (formulaFilePanels == null) return;

    int formulaCount = formulaFilePanels.length;
    for (int i = 0; i < formulaCount; i++) {
      formulaFilePanels[i].setEditable(cbSpecifyPathsManually.isSelected());
    }

    // Switching manual entry off immediately replaces the typed paths with defaults derived from
    // the current schema path.
    schemaFilenameChanged();

    updateValidatorState();
  }

  /**
   * The project field is editable only while saving a project file is selected.
   */
  private void saveProjectFileCheckBoxChanged() {
    projectFilePanel.setEditable(cbSaveProjectFile.isSelected());

    if (cbSaveProjectFile.isSelected()) {
      String schemaFilename = schemaSystemIdPanel.getSystemId();
      // With no schema path there is nothing to derive a default from, so the field is left
      // unchanged and validator state is not updated on this path.
      if (schemaFilename == null || schemaFilename.trim().length() == 0) return;

      String projectFilename =
        FormulaEditorUtils.getDefaultProjectFilename(schemaFilename, editMode);
      projectFilePanel.setFileString(projectFilename);
    }

    updateValidatorState();
  }

  private void schemaFilenameChanged() {
    // Runs on every document change, including those fired while the panel is still empty, so it
    // needs both guards.
    if (editability == null || formulaFilePanels == null) return;

    String filename = schemaSystemIdPanel.getSystemId();

    // A blank schema path leaves the linkbase fields as they are instead of deriving names from
    // nothing.
    if (filename == null || filename.trim().length() == 0) return;

    // Only automatic mode rewrites the fields; hand-typed paths are never overwritten here.
    if (!cbSpecifyPathsManually.isSelected()) {
      int formulaCount = formulaFilePanels.length;

      for (int i = 0; i < formulaCount; i++) {
        FormulaLinkbaseFileSelectionPanel panel = formulaFilePanels[i];

        if (panel.isMappingFile()) {
          panel.setFileString(FormulaEditorUtils.getDefaultMappingFilename(filename));
        } else {
          panel.setFileString(FormulaEditorUtils.getDefaultFormulaFilename(filename));
        }
      }
    }
  }

  /**
   * 登録済コンポーネントの入力チェックを行います。
   */
  public void validateForms() {
    // Delegates to the composite, which reports each result back through formValidated.
    formValidator.validateForms();
  }

  /**
   * FormValidationEventが通知された時に呼び出されます。
   *
   * @param event チェック済みイベント
   */
  public void formValidated(FormValidationEvent event) {
    // Passes results from the sub-validators to the handlers of this panel.
    notifyValidationResult(event);
  }

  /**
   * スキーマ入力内容のバリデータ
   */
  private class MyFormValidator extends FormValidatorBase {

    /**
     * コンストラクタ
     */
    public MyFormValidator() {
    }

    /**
     * 指定された形式の入力チェック処理を行います。
     */
    public void validateForms() {
      // Checks run in a fixed order and stop at the first failure, so only one error is reported
      // per pass.
      XMLSchema schema = schemaSystemIdPanel.getSchema();

      // The namespace and prefix still stored in the schema are needed to tell a changed prefix
      // apart from the one already bound.
      String currentTargetNamespace = schema.getTargetNamespace();
      String currentPrefix = null;
      if (currentTargetNamespace != null) {
        currentPrefix = schema.getNamespacePrefix(currentTargetNamespace);
      }

      String prefix = schemaSystemIdPanel.getPrefix();
      String targetNamespace = schemaSystemIdPanel.getTargetNamespace();

      // プレフィックスチェック
      if (prefix == null || prefix.length() == 0) {
        // プレフィックスが入力されていない場合はエラー
        notifyValidationResult(
          new FormValidationEvent(
            FormulaFileSavePanel.this, 0,
            MessageCreator.createMessage("msg.inputPrefix"),
            schemaSystemIdPanel.getPrefixField()
          )
        );
        return;
      }

      // A prefix starting with xml in any letter case is refused, e.g. XmlData fails even though
      // it is a valid NCName.
      if (!XMLStringCheckUtils.isNCName(prefix) || prefix.toLowerCase().startsWith("xml")) {
        // 正常なNCNameではない場合、もしくは、XMLで始まる場合はエラー
        notifyValidationResult(
          new FormValidationEvent(
            FormulaFileSavePanel.this, 0,
            MessageCreator.createMessage("msg.invalidPrefix"),
            schemaSystemIdPanel.getPrefixField()
          )
        );
        return;
      }

      // ターゲット・ネームスペースのチェック
      if (targetNamespace == null || targetNamespace.length() == 0) {
        // ターゲット・ネームスペースが入力されていない場合はエラー
        notifyValidationResult(
          new FormValidationEvent(
            FormulaFileSavePanel.this, 0,
            MessageCreator.createMessage("msg.inputTargetNamespace"),
            schemaSystemIdPanel.getTargetNamespaceField()
          )
        );
        return;
      }

      // Only after the namespace is present is its URI syntax checked, so an empty field gets the
      // input message rather than the invalid-URI one.
      if (!URIUtils.isValidURI(targetNamespace)) {
        notifyValidationResult(
          new FormValidationEvent(
            FormulaFileSavePanel.this, 0,
            MessageCreator.createMessage("msg.invalidURI"),
            schemaSystemIdPanel.getTargetNamespaceField()
          )
        );
        return;
      }

      // Applies the new namespace as a trial, purely to see whether the schema accepts it, and
      // then puts the old one back; a refusal becomes a validation error on the namespace field.
      try {
        schema.setTargetNamespace(targetNamespace);
        schema.setTargetNamespace(currentTargetNamespace);
      } catch (XBRLDataException e) {
        notifyValidationResult(
          new FormValidationEvent(
            FormulaFileSavePanel.this, 0,
            e.getMessage(),
            schemaSystemIdPanel.getTargetNamespaceField()
          )
        );
        return;
      }

      // One-element sets, so the contains calls below compare against the entered prefix and
      // namespace.
      Set newPrefixes = new HashSet();
      Set newTargetNamespaces = new HashSet();
      newPrefixes.add(prefix);
      newTargetNamespaces.add(targetNamespace);

      // Collisions are only searched for when the prefix differs from the current one; keeping the
      // current prefix skips the search.
      if (!newPrefixes.contains(currentPrefix)) {
        // プレフィックスが変更されている場合、その存在チェック
        Enumeration targetNamespaces = schema.getNamespaceURIs();
        while (targetNamespaces.hasMoreElements()) {
          String namespaceURI = (String) targetNamespaces.nextElement();
          String eachPrefix   = schema.getNamespacePrefix(namespaceURI);

          // The entered target namespace itself is skipped so it is not reported as clashing with
          // its own binding. Example: the schema binds another namespace to abc and the user
          // enters prefix abc for the target namespace, so the loop finds abc and reports the
          // same-prefix error.
          if (newTargetNamespaces.contains(namespaceURI)) continue;

          if (newPrefixes.contains(eachPrefix)) {
            notifyValidationResult(
              new FormValidationEvent(
                FormulaFileSavePanel.this, 0,
                MessageCreator.createMessage("msg.samePrefix"),
                schemaSystemIdPanel.getPrefixField()
              )
            );

            return;
          }
        }
      }

      // A schema path ending in this one fixed file name, in any directory and after either slash
      // or backslash, is refused.
      if (schemaSystemIdPanel.getSystemId().matches(".*[/\\\\]fjxbrl-mapping-2008-11-05.xsd")) {
        notifyValidationResult(
          new FormValidationEvent(
            FormulaFileSavePanel.this, 0,
            MessageCreator.createMessage("formulaEditor.errNotAllowedFilename"),
            schemaSystemIdPanel.getSchemaPathField()
          )
        );
        return;
      }

      // The path is made canonical so that relative forms or ./ and ../ segments still match the
      // reserved names recorded in setFormulaOpenHistory.
      String systemId = schemaSystemIdPanel.getSystemId();

      try {
        File file = new File(systemId).getCanonicalFile();

        // Saving the formula schema under the path of an input or output taxonomy schema is
        // refused.
        if (unavailableSchemaFilenames.contains(file.getAbsolutePath())) {
          notifyValidationResult(
            new FormValidationEvent(
              FormulaFileSavePanel.this, 0,
              MessageCreator.createMessage("formulaEditor.errSameFilePathAsTaxonomy"),
              schemaSystemIdPanel.getSchemaPathField()
            )
          );
          return;
        }
      } catch (IOException e) {}
    }
  }

  /**
   * タクソノミ・ファイル表示パネル
   */
  private static class FileListPanel extends JPanel {
    /**
     * コンストラクタ
     */
    public FileListPanel() {
      setLayout(new BorderLayout());
    }

    /**
     * ファイル・パスの一覧を設定します。
     *
     * @param filenames ファイル・パスの一覧
     */
    public void setFilenames(String[] filenames) {
      // Rebuilt from scratch on every call, so earlier rows never pile up.
      removeAll();

      Box basePanel = Box.createVerticalBox();
      add(basePanel, BorderLayout.NORTH);

      // A null or empty list still shows one blank row, so the section keeps its field.
      if (filenames == null || filenames.length == 0) {
        filenames = new String[] { "" };
      }

      for (int i = 0; i < filenames.length; i++) {
        String filenamePath;

        // Null entries appear as blank fields; others are unescaped for display.
        if (filenames[i] == null) {
          filenamePath = "";
        } else {
          filenamePath = URIUtils.getUnescapedSystemId(filenames[i]);
        }

        // Each row is read-only; these paths are shown, not edited here.
        FileSelectionPanel filePanel = new FileSelectionPanel(true);
        filePanel.setEditable(false);
        filePanel.setFileString(filenamePath);

        JPanel filePanelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel label = new JLabel(" ");
        label.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));

        filePanelPanel.add(label);
        filePanelPanel.add(filePanel);

        basePanel.add(filePanelPanel);
      }

      // Marks the layout invalid; the caller's later validate and revalidate lay out the new rows.
      invalidate();
    }
  }

  /**
   * フォーミュラ・リンクベースのファイル選択パネル
   */
  private static class FormulaLinkbaseFileSelectionPanel extends FileSelectionPanel {
    /**
     * The linkbase whose system ID updateFormulaFilenames sets from this field's text.
     */
    private Linkbase linkbase;

    /**
     * False unless setMappingFile is called; it picks the mapping or the formula default name in
     * schemaFilenameChanged.
     */
    private boolean isMappingFile;

    /**
     * 指定リンクベースを持つFormulaLinkbaseFileSelectionPanelを構築します。
     *
     * @param linkbase 指定リンクベース
     */
    FormulaLinkbaseFileSelectionPanel(Linkbase linkbase) {
      // The linkbase is fixed at construction and never replaced.
      this.linkbase = linkbase;
    }

    /**
     * リンクベースを返します。
     *
     * @return リンクベース
     */
    public Linkbase getLinkbase() {
      return linkbase;
    }

    /**
     * マッピング・ファイルであるか否かを返します。
     *
     * @return マッピング・ファイルの場合はtrue
     */
    public boolean isMappingFile() {
      return isMappingFile;
    }

    /**
     * マッピング・ファイルであるか否かを設定します。
     *
     * @param flag マッピング・ファイルの場合はtrue
     */
    public void setMappingFile(boolean flag) {
      isMappingFile = flag;
    }
  }
}
