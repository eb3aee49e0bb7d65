/*
 * Shows one editable row for each label manipulation of the element being edited, lets the user
 * add and remove labels, and validates the texts as they change. initialize fills the rows from a
 * TaxonomyEditInformation and sets up a checker of verbose labels already used by other concepts.
 * Each keystroke in any row runs validateForms over all rows. updateEditInformation writes the
 * texts back into the manipulations. A search dialog, built on first use, copies the labels of
 * another concept into the rows whose link role, label role and language match.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.res.ToolMessageCreator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.search.label.LabelInfoSearchPanel;
import com.belnonex.xml.xbrl.util.xwand.search.label.ColumnLayout;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.TaxonomySetConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LabelLinkEditPanel extends ChangeEventPanel
{
  private JButton addLabelButton;
  private JButton labelSearchButton;
  private JButton copyLabelToFieldButton;
  private Box     labelEditBox;
  private EditorView    editorView;
  /**
   * Raw list of SingleLabelEditPanel, kept in the same order as the rows added to labelEditBox;
   * validateForms, copyLabels and updateEditInformation all walk it in that order.
   */
  private List                   singleLabelEditPanelList;
  /**
   * Stays null until initialize runs, and while it is null validateForms does nothing; addLabel
   * and showLabelSearchDialog read it without a check.
   */
  private TaxonomyEditInformation editInformation;

  private TaxonomyEditManager editManager;

  /**
   * Rebuilt on every initialize call, so duplicate checks reflect the taxonomy set at that moment
   * and not later edits.
   */
  private VerboseLabelChecker     labelChecker;
  private JPanel                 labelSearchDialogPanel;
  private LabelInfoSearchPanel   searchPanel;
  /**
   * Created lazily by showLabelSearchDialog and set back to null by disposeLabelSearchDialog; the
   * search table handlers below hide it.
   */
  private JDialog labelSearchFrame;


  /**
   * The search panel, its table listeners and the copy button are built once here and reused by
   * each dialog that showLabelSearchDialog creates, so their listeners are never added twice.
   */
  public LabelLinkEditPanel(TaxonomyEditManager editManager)
  {
    setLayout(new BorderLayout());
    this.editManager = editManager;
    labelEditBox = Box.createVerticalBox();
    singleLabelEditPanelList = new ArrayList();
    addLabelButton = new JButton("ラベル追加");
    addLabelButton.addActionListener
      (
       new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
           addLabel();
         }
       }
       );
    // ラベル検索ボタン
    labelSearchButton = new JButton("ラベル検索");
    // ラベル検索ボタンイベント定義
    labelSearchButton.addActionListener
      (
       new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
           showLabelSearchDialog();
         }
       }
      );
    // ボタン位置指定
    JPanel tempPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    // 検索ボタンを配置
    tempPane.add(labelSearchButton);
    tempPane.add(addLabelButton);
    // ボタンをパネルに配置
    add( tempPane , BorderLayout.SOUTH);
    // 中央パネル
    JPanel tempPane2 = new JPanel(new BorderLayout());
    //中央パネルにラベル編集ボックスを追加
    tempPane2.add( labelEditBox,      BorderLayout.NORTH);
    add( new JScrollPane(tempPane2
                         , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                         , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER)
         , BorderLayout.CENTER);

    //ラベル検索用コンポーネントの構築
    editorView   =  new EditorView();      //エディタービュー
    searchPanel = new LabelInfoSearchPanel(); //ラベル検索パネル
    searchPanel.getSearchFilter
      ()
      .getRegexpMatcher
      ().setMode( 1);     //ﾏｯﾁﾓｰﾄﾞ指定
    //テーブルのマウスイベント独自定義
    searchPanel.getLabelInfoTable
      ().addMouseListener
      (
       new MouseAdapter()
       {
         // ラベルをコピーして置き換え
         public void mouseClicked(MouseEvent e)
         {
          //ダブルクリックなら
          if( e.getClickCount() == 2)
          {
            //ﾍﾟｲﾝﾄから行取得
            int selectedRow =
              searchPanel.getLabelInfoTable
              ().rowAtPoint( e.getPoint());

            //正常な行なら取得
            if(selectedRow != -1)
            {
              // 選択した情報をﾃｰﾌﾞﾙから取得
              ConceptInfo selectedInfo =
                searchPanel.getLabelInfoTable
                ().getConceptInfo( selectedRow);

              //ラベルコピー
              copyLabels( selectedInfo);
              // The table is shown only inside labelSearchFrame, so the frame exists whenever this
              // handler runs.
              labelSearchFrame.setVisible( false); //検索ﾌﾚｰﾑ非表示

            }
          }
        }
      }
      );
    //選択ﾓｰﾄﾞを単一選択に
    searchPanel.getLabelInfoTable
      ().getSelectionModel
      ().setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
    //検索ダイアログ用パネル
    labelSearchDialogPanel   = new JPanel(new BorderLayout());
    labelSearchDialogPanel.add( searchPanel);

    //ボタン配置位置指定
    JPanel   labelSearchDialogButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    copyLabelToFieldButton =
      new JButton("選択したラベルを入力フィールドにコピー");
    labelSearchDialogButtonPanel.add( copyLabelToFieldButton);

    labelSearchDialogPanel.add( BorderLayout.SOUTH, labelSearchDialogButtonPanel);

    //独自定義イベント追加
    //コピーボタン　イベント定義
    copyLabelToFieldButton.addActionListener
      (
       new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
           //選択した行取得
           int selectedRow =
             searchPanel.getLabelInfoTable
             ().getSelectedRow();

           // getSelectedRow gives -1 when nothing is selected; the button is enabled before the
           // first selection event, so this guard is still needed.
           if(selectedRow != -1)
           {
             ConceptInfo selectedInfo =
               searchPanel.getLabelInfoTable().getConceptInfo( selectedRow);

             copyLabels( selectedInfo);
             labelSearchFrame.setVisible( false);
           }
         }
       }
      );

    //選択ﾘｽﾅｰ追加
    searchPanel
      .getLabelInfoTable()
      .getSelectionModel()
      .addListSelectionListener
      (
         new ListSelectionListener()
         {
           // Keeps the copy button enabled only while a table row is selected.
           public void valueChanged(ListSelectionEvent e) {
             copyLabelToFieldButton
               .setEnabled( searchPanel.getLabelInfoTable().getSelectedRow() != -1);
           }
         }
       );

    addFormComponent( addLabelButton);
  }

  /**
   * Discards all existing rows together with any unsaved text, then builds one row per
   * manipulation in index order. The remove button is shown only where the label edit manager
   * allows removal.
   */
  public void initialize( TaxonomyEditInformation information)
  {
    editInformation = information;
    labelEditBox.removeAll();
    singleLabelEditPanelList.clear();
    int count = information.getLabelLinkManipulationCount();
    for( int i = 0; i < count; i++){
      SingleLabelEditPanel tempPane = new SingleLabelEditPanel();

      LabelLinkManipulationInformation manipulation;
      manipulation =
        information.getLabelLinkManipulation( i);

      tempPane.setManipulationInformation( manipulation);


      tempPane
        .getRemoveLabelButton()
        .setVisible
        (editManager
         .getLabelEditManager()
         .isRemovableLabelLinkManipulationInformation( manipulation)
         )
        ;

      labelEditBox.add( tempPane);
      singleLabelEditPanelList.add( tempPane);
    }

    // For an existing element the checker skips that element's own verbose labels, so its current
    // label is not flagged as a duplicate of itself; a new element has no labels to skip.
    if( editInformation.isNewElementDecl()){
      labelChecker =
        new VerboseLabelChecker( editInformation.getTaxonomySet());
    }
    else{
      labelChecker =
        new VerboseLabelChecker( editInformation.getTaxonomySet()
                                 ,
                                 editInformation.getTargetElementDecl()
                                 );
    }
  }


  /**
   * The dialog is disposed and isAccepted is read right after show(), so this relies on show()
   * returning only once the dialog is closed. On OK, a new manipulation for the target element
   * with the default link role and the chosen role and language goes into editInformation before
   * its row is built.
   */
  private void addLabel()
  {
    LabelPropertyEditPanel labelPropertyPanel
      =  new LabelPropertyEditPanel( editManager);

    labelPropertyPanel.initialize( editInformation);

    OKCancelDialog dialog =
      new OKCancelDialog( SwingUtils.getFrameAncestor( this)
                          ,
                          "ラベルの追加"
                          ,
                          labelPropertyPanel
                          );
    dialog.pack();
    SwingUtils.centeringComponent( dialog);
    dialog.show();
    dialog.dispose();

    if( dialog.isAccepted()){
      String labelRole =
        labelPropertyPanel.getLabelRole();

      String language =
        labelPropertyPanel.getLanguage();

      LabelLinkManipulationInformation manipulation
        = new LabelLinkManipulationInformation();

      //要素決定
      manipulation.setElementDecl
        (
         editInformation.getTargetElementDecl()
         );

      //リンクロール決定
      manipulation.setXLinkRole( "http://www.xbrl.org/2003/role/link");

      manipulation.setLabelRole( labelRole);
      manipulation.setLanguage( language);

      editInformation.addLabelLinkManipulation( manipulation);

      SingleLabelEditPanel tempPane =
        new SingleLabelEditPanel();


      tempPane
        .getRemoveLabelButton
        ( )
        .setVisible
        (editManager
         .getLabelEditManager()
         .isRemovableLabelLinkManipulationInformation( manipulation)
         );

      tempPane.setManipulationInformation( manipulation);

      labelEditBox.add( tempPane);
      singleLabelEditPanelList.add( tempPane);


      // Revalidates at once so the new row's text is checked as soon as it appears.
      validateForms();
      revalidate();
      repaint();
    }
  }


  /**
   * Refuses removal when any presentation arc pointing to the element names this label's role as
   * its preferred label. For example, if a parent arc's preferredLabel is the verboseLabel role
   * and this row's label role is also verboseLabel, an error is shown and nothing is removed.
   */
  private void removeLabel( SingleLabelEditPanel singleLabelEditPanel)
  {
    int index =
      singleLabelEditPanelList.indexOf( singleLabelEditPanel);


    LabelLinkManipulationInformation manipulation;

    manipulation =
      singleLabelEditPanel.getManipulationInformation();
      ElementDecl elementDecl = manipulation.getElementDecl();

    // The preferred-label check runs only for an element still declared in its owner schema;
    // otherwise the row is removed without it.
    if(elementDecl != null
       &&
       elementDecl.getOwnerXMLSchema() != null
       &&
       elementDecl.getOwnerXMLSchema().getElementDecls().contains( elementDecl)
       )
      {
        RelationLink presentationLink;
        presentationLink =
          elementDecl.getOwnerXMLSchema
          ().getOwnerTaxonomySet
          ().getRelationLinkByAnchor
          (
           (short) 1
           ,
           elementDecl
           );
        if( presentationLink != null){
          //ラベルが優先ラベルに指定されている場合は削除不可
          LinkModelList parentList =
            presentationLink.getParentModels( RelationLink.FILTER_DO_NOTHING , null, null);
          int parentCount = parentList.size();
          // Each parent model's arc is cast to PresentationArc to read its preferred label; arcs
          // without one are passed over.
          for( int i = 0; i < parentCount; i++){

            String preferredLabel = ((PresentationArc)((RelationLinkModel)parentList.get( i))
                                     .getLinkInformation().getArc()).getPreferredLabel();

            if( preferredLabel != null
                &&
                preferredLabel.equals( manipulation.getLabelRole())
                
                ){
              MessageDialog.showMessageDialog(this,
              ToolMessageCreator.createMessage("tool.errLabelSpecifiedInPrefLabel") ,
              JOptionPane.ERROR_MESSAGE );
              return;
            }
          }
        }
      }


    // The row is removed from the box, from the list and from editInformation, so the three stay
    // aligned, and the form is then checked again.
    labelEditBox.remove( singleLabelEditPanel);
    singleLabelEditPanelList.remove( singleLabelEditPanel);


    editInformation.removeLabelLinkManipulation
      (
       singleLabelEditPanel.getManipulationInformation()
       );


    validateForms();
    revalidate();
    repaint();
  }


  /**
   * Checks the rows in order and stops at the first problem, naming that row's text field so the
   * form can point to it. Calling getManipulationInformation also writes each field's text into
   * its manipulation, so validation keeps the model in step. notifyValid is reached only when
   * every row and the whole set pass.
   */
  public void validateForms()
  {
    if(editInformation != null
       &&
       labelChecker != null
       ){
      List manipulationInfoList = new ArrayList();
      int size = singleLabelEditPanelList.size();
      for( int i = 0; i < size; i++){
        SingleLabelEditPanel panel =
          (SingleLabelEditPanel)singleLabelEditPanelList.get( i);
        LabelLinkManipulationInformation manipulationInfo =
          panel.getManipulationInformation();
        manipulationInfoList.add( manipulationInfo);
        String language = manipulationInfo.getLanguage();
        String label =
          panel.getLabelEditPanel().getTextComponent().getText();

        // Blank means nothing left after trimming and removing full-width spaces. For example, a
        // full-width space followed by an ASCII space trims to the single full-width space, which
        // replaceAll removes, leaving length 0, so the row is rejected.
        if(label == null
           ||
           (label.trim().replaceAll("　", "").length() == 0)
           ){
          notifyValidationResult
            (
             new FormValidationEvent
             (
              this
              ,
              0
              ,
              "ラベルを入力してください"
              ,
              panel.getLabelEditPanel().getTextComponent()
              )
             );
          return;
        }
        else if("http://www.xbrl.org/2003/role/link".equals
                ( manipulationInfo.getXLinkRole()) // リンクロール
                &&
                "http://www.xbrl.org/2003/role/verboseLabel".equals
                (
                 manipulationInfo.getLabelRole() // ラベルロール
                 )
                &&
                labelChecker.containsLabel( language, label)
                ){
          notifyValidationResult
            (
             new FormValidationEvent
             (
              this
              ,
              0
              ,
              "この冗長ラベルは既に使用されています"
              ,
              panel.getLabelEditPanel().getTextComponent()
              )
             );
          return;
        }


        // Per-row rules from the label edit manager run after the local checks; a non-null result
        // is the message to show.
        String message
          = editManager
          .getLabelEditManager()
          .checkLabelManipulationInformation
          (
           manipulationInfo
           );

        if( message != null){
          notifyValidationResult
            (
             new FormValidationEvent
             (
              this
              ,
              0
              ,
              message
              ,
              panel.getLabelEditPanel().getTextComponent()
              )
             );
          return;
        }
      }


      // Rules across all rows, such as those between manipulations, run only after every row has
      // passed; that message names no field.
      String message
        = editManager
        .getLabelEditManager()
        .checkLabelManipulationInformations
        (
         (LabelLinkManipulationInformation[])manipulationInfoList
         .toArray
         ( new LabelLinkManipulationInformation[ manipulationInfoList.size()]
           )
         );

      if( message != null){
        notifyValidationResult
          (
           new FormValidationEvent( this, 0, message)
           );
        return;
      }

      notifyValid();

    }
  }


  /**
   * Copies each row's current text into its manipulation.
   */
  public void updateEditInformation()
  {
    int size = singleLabelEditPanelList.size();

    for( int i = 0; i < size; i++){
      SingleLabelEditPanel panel =
        (SingleLabelEditPanel)singleLabelEditPanelList.get( i);

      panel.updateManipulationInformation();
    }
  }


  /**
   * One bordered row with a text editor and a remove button; every document change calls the outer
   * validateForms, so editing one row rechecks all of them.
   */
  private class SingleLabelEditPanel extends JPanel
  {
    private LabelEditPanel labelEditPanel;
    private JButton        removeLabelButton;

    private LabelLinkManipulationInformation manipulationInformation;

    public SingleLabelEditPanel()
    {
      setLayout( new BorderLayout());
      labelEditPanel = new LabelEditPanel();
      labelEditPanel.getTextComponent().getDocument().addDocumentListener
        (
         new DocumentListener()
         {
           public void changedUpdate(DocumentEvent e)
           {
             validateForms();
           }
           public void insertUpdate(DocumentEvent e)
           {
             validateForms();
           }
           public void removeUpdate(DocumentEvent e)
           {
             validateForms();
           }
         }
         );
      add( labelEditPanel, BorderLayout.CENTER);
      removeLabelButton = new JButton("ラベル削除");
      JPanel tempPane = new JPanel( new BorderLayout());
      // 外枠の調整
      tempPane.setBorder( BorderFactory.createEmptyBorder( 5, 20, 5, 5));
      tempPane
        .add( removeLabelButton);
      add( tempPane, BorderLayout.EAST);
      setBorder( BorderFactory.createTitledBorder(""));

      removeLabelButton.addActionListener
        (
         new ActionListener()
         {
           public void actionPerformed(ActionEvent e)
           {
             removeLabel( SingleLabelEditPanel.this);
           }
         }
         );
    }

    /**
     * Needs setManipulationInformation to have been called first, because it writes into the
     * stored manipulation.
     */
    public void updateManipulationInformation()
    {
      manipulationInformation.setLabel(
        labelEditPanel.getTextComponent().getText()
        );
    }

    /**
     * Writes the field's text into the manipulation before returning it, so callers always get the
     * current text.
     */
    public LabelLinkManipulationInformation getManipulationInformation()
    {
      updateManipulationInformation();
      return manipulationInformation;
    }

    /**
     * <code>manipulationInformation</code> を設定します.
     * @param manipulationInformation <code>manipulationInformation</code> の <code>LabelLinkManipulationInformation</code>
     */
    public void setManipulationInformation( LabelLinkManipulationInformation manipulationInformation)
    {
      // setText fires the document listener, so setting a manipulation also runs validateForms.
      this.manipulationInformation = manipulationInformation;
      labelEditPanel.getTextComponent().setText( manipulationInformation.getLabel());

      // Builds the border title from display names. For a manipulation in the default link role,
      // with no display names known for its language or role, the title is 言語 : followed by the
      // language code, then ラベルロール : and the role URI; the extended link role part appears only
      // for other link roles.
      StringBuffer buffer = new StringBuffer();
      //言語書き込み
      buffer.append( "言語 : ");
      buffer.append( resolveDisplayLabel( manipulationInformation.getLanguage()));
      //言語リンクロールとデフォルトのリンクロールが違えば表示
      if( ! "http://www.xbrl.org/2003/role/link".equals( manipulationInformation.getXLinkRole())){
        buffer.append( ", 拡張リンクロール : ");
        buffer.append( manipulationInformation.getXLinkRole());
      }
      //ラベルロール書き込み
      buffer.append( ", ラベルロール : ");
      buffer.append( resolveDisplayLabel( manipulationInformation.getLabelRole()));
      //作成
      setBorder(BorderFactory.createTitledBorder( buffer.toString()));
      //再描画
      revalidate();
      repaint();
    }

    /**
     * Falls back to the URI itself when the resource manager gives no display label.
     */
    private String resolveDisplayLabel( String uri)
    {
      String label = editManager.getResourceManager().getDisplayLabel( uri);
      if(label != null){
        return label;
      }
      else{
        return uri;
      }
    }

    /**
     * <code>labelEditPanel</code> を取得します.
     * @return <code>labelEditPanel</code> の <code>LabelEditPanel</code>
     */
    public LabelEditPanel getLabelEditPanel()
    {
      return labelEditPanel;
    }

    /**
     * <code>removeLabelButton</code> を取得します.
     * @return <code>removeLabelButton</code> の <code>JButton</code>
     */
    public JButton getRemoveLabelButton()
    {
      return removeLabelButton;
    }
  }


  /**
   * The search target and column layout are fixed when the dialog is first built. A later
   * initialize with another taxonomy set does not refresh them until disposeLabelSearchDialog
   * clears the frame.
   */
  public void showLabelSearchDialog()
  {
    //ラベル検索ﾌﾚｰﾑが未生成なら新規作成
    if( labelSearchFrame == null){
      TaxonomySetConceptInfoSearchTarget target = new TaxonomySetConceptInfoSearchTarget( editInformation.getTaxonomySet());
      searchPanel.setSearchTarget( target);

      //言語
      String[] languages =
        getSortedLanguages( target);
      //カラムレイアウトセット
      ColumnLayout columnLayout =
        TaxonomyEditUtils.
        createDefaultColumnLayout( editInformation.getTaxonomySet()
                                   ,
                                   editManager.getResourceManager()
                                   ,
                                   languages
                                   );
      searchPanel.setColumnLayout( columnLayout);

      // The search dialog is owned by the enclosing Dialog when this panel sits in one; otherwise
      // it gets a null owner.
      Dialog ownerDialog = null;

      Component rootComponent = SwingUtilities.getRoot( this);

      if( rootComponent instanceof Dialog){
        ownerDialog = (Dialog)rootComponent;
      }

      labelSearchFrame
        =
        new JDialog( ownerDialog, labelSearchButton.getText());
      labelSearchFrame.getContentPane().add( labelSearchDialogPanel);
      labelSearchFrame.pack();
      SwingUtils.centeringComponent( labelSearchFrame);
    }
    //表示
    labelSearchFrame.setVisible( true);
  }

  /**
   * Takes the shared search panel out of the dialog before disposing it, so a later dialog can
   * hold it again. Clearing the field makes the next showLabelSearchDialog rebuild the dialog with
   * fresh settings.
   */
  public void disposeLabelSearchDialog()
  {
    if( labelSearchFrame != null){
      labelSearchFrame
        .getContentPane()
        .remove
        (
         labelSearchDialogPanel
         );
      labelSearchFrame.dispose();
      labelSearchFrame = null;
    }
  }


  // 検索結果のラベルを各入力フィールドにコピー
  public void copyLabels( ConceptInfo searchTarget){
    // For each row, looks up the chosen concept's label with that row's link role, label role and
    // language. Rows with no match keep their text. Passing the manipulation back through
    // setManipulationInformation refreshes the text field and its title.
    int size = singleLabelEditPanelList.size();
    for( int i = 0; i < size; i++){
      SingleLabelEditPanel panel
        = (SingleLabelEditPanel)singleLabelEditPanelList.get( i);
      LabelLinkManipulationInformation manipulation
        = panel.getManipulationInformation();
      String label
        = searchTarget.getLabel
        (
         manipulation.getXLinkRole(),
         manipulation.getLabelRole(),
         manipulation.getLanguage()
         );
      if(label != null){
        manipulation.setLabel( label);
        panel.setManipulationInformation( manipulation);
      }
    }
  }

  /**
   * Sorts the array from getLanguages in place so the editor view's language comes first. All
   * other pairs compare equal, and Arrays.sort on objects is stable, so the rest keep their order.
   * For example, en, ja, de with editor language ja becomes ja, en, de.
   */
  private String[] getSortedLanguages( ConceptInfoSearchTarget searchTarget)
  {
    String[] languages = searchTarget.getLanguages(); //言語取得
    //並び替え
    if( editorView != null && editorView.getLanguage() != null){
      Arrays.sort( languages, new Comparator(){
          public int compare( Object o1, Object o2)
          {
            String lang1 = (String)o1;
            String lang2 = (String)o2;
            if( lang1.equals( editorView.getLanguage())){
              return -1;
            }
            else if( lang2.equals( editorView.getLanguage())){
              return 1;
            }
            else{
              return 0;
            }
          }
        }
        );
    }
    return languages;
  }

  /**
   * Maps each language code to the set of verbose label texts found in the taxonomy set's label
   * link when it was built.
   */
  private static class VerboseLabelChecker
  {
    private Map labelsByLanguage = new HashMap();

    VerboseLabelChecker( TaxonomySet taxonomySet)
    {
      this(taxonomySet, null);
    }

    VerboseLabelChecker( TaxonomySet taxonomySet, ElementDecl targetElementDecl)
    {
      // 全ｱﾝｶｰ取得
      AnchorList labelAnchors = taxonomySet.getLabelLink().getAnchors();
      //全ｱﾝｶｰ数
      int labelAnchorCount = labelAnchors.size();
      //全ｱﾝｶｰ走査
      for( int i = 0; i < labelAnchorCount; i++){
        ElementDecl elementDecl = (ElementDecl)labelAnchors.get( i);
        // Compares by identity, so only the exact target declaration is skipped.
        if(targetElementDecl != elementDecl){
          // Only labels in the default link role, reached by the concept-label arcrole and having
          // the verboseLabel role, are gathered.
          LinkModelList resourceModelList = elementDecl.getResourceLinkModels
            (
             (short) 4
             ,
             ResourceLink.FILTER_RESOLVING
             ,
             "http://www.xbrl.org/2003/role/link"
             , //default link role
             "http://www.xbrl.org/2003/arcrole/concept-label"
             ,
             //default arcrole
             "http://www.xbrl.org/2003/role/verboseLabel", //verboseLabel
             null
             );
          int count = resourceModelList.size();
          for( int j = 0; j < count; j++){
            Label label =
              (Label)((ResourceLinkModel) resourceModelList.get( j)).getResource();
            Set labelSet =  (Set)labelsByLanguage.get( label.getLanguage());
            if(labelSet == null){
              labelSet = new HashSet();
              labelsByLanguage.put( label.getLanguage(), labelSet);
            }
            // Identical texts in one language fold into one set entry, since only their presence
            // matters.
            labelSet.add( label.getLabelElementsAsString());
          }
        }
      }
    }

    /**
     * Exact, case-sensitive match within one language; a language with no collected labels always
     * gives false.
     */
    boolean containsLabel( String language, String label)
    {
      Set labelSet = (Set)labelsByLanguage.get( language);
      if(labelSet != null
         &&
         labelSet.contains( label)
         ){
        return true;
      }
      else{
        return false;
      }
    }
  }
}
