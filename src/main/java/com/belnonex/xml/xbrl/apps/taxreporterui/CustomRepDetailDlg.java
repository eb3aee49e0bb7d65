/*
 * Lets the user choose and order the attributes reported for one linkbase, using an available list
 * on the left and an added list on the right. jbInit reads the saved choice from the text of
 * linkbaseElem's first child, either "new" or comma-separated attribute names, and fills both list
 * models through TaxonomyElementAttributes. Add and Remove move labels between the models, Up and
 * Down reorder the added list, and a selection listener enables Up and Down only when that move is
 * possible. OK maps the added labels back to attribute names and writes them, in list order, into
 * that same text node; Cancel closes without writing it.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.apps.taxreporter.TaxonomyElementAttributes;
import com.belnonex.xml.xbrl.apps.taxreporter.res.TaxReporterResource;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomRepDetailDlg extends JDialog{

  JPanel pnlTitle = new JPanel();
  JPanel pnlMain = new JPanel();
  JPanel pnlButtons = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlLinkbase = new JPanel();
  JPanel pnlInstruction = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel pnlAvailItems = new JPanel();
  JPanel pnlUpDown = new JPanel();
  JPanel pnlAddedItems = new JPanel();
  JPanel pnlAddRemove = new JPanel();
  JButton btnCancel = new JButton();
  JButton btnOK = new JButton();
  JButton btnLabelOption = new JButton();
  JLabel lblLinkbase = new JLabel();
  JLabel lblInstruction = new JLabel();
  JPanel pnlUp = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel pnlDown = new JPanel();
  JButton btnUp = new JButton();
  JButton btnDown = new JButton();
  JPanel pnlAdd = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel pnlRemove = new JPanel();
  JButton btnAdd = new JButton();
  JButton btnRemove = new JButton();
  /**
   * Used only to build the window title.
   */
  String linkbase="";
  JScrollPane scrollAvailItems = new JScrollPane();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JScrollPane scrollAddedItems = new JScrollPane();
  /**
   * These two models are the dialog's working state: Add and Remove move labels between them, and
   * OK reads only addedListModel, in its current order.
   */
  DefaultListModel availListModel = new DefaultListModel();
  DefaultListModel addedListModel = new DefaultListModel();
  JList lstAvailItems = new JList(availListModel);
  JList lstAddedItems = new JList(addedListModel);
  /**
   * The text of its first child holds the saved attribute list; jbInit reads it, OK overwrites it,
   * and it is also handed to the label option dialog.
   */
  Element linkbaseElem;
  Document customRepInfDoc;
  Vector availItems = new Vector();

  //Set resource bundles
  static {
    // Runs before any constructor, so the message keys used in jbInit can resolve. Each bundle is
    // registered under its class name with this class's loader.
    MessageCreator.addResourceBundle( TaxReporterResource.class.getName(),
    CustomRepDetailDlg.class.getClassLoader());
    MessageCreator.addResourceBundle( SwingCommonResource.class.getName(),
    CustomRepDetailDlg.class.getClassLoader());
  }

  /**
   * Modal on the parent dialog. If jbInit throws, the stack trace is printed and construction
   * still completes, leaving a partly built dialog.
   */
  public CustomRepDetailDlg(String linkbase,Document customRepInfDoc,Element linkbaseElem, Dialog parent) throws HeadlessException {
      super(parent, true);
      this.linkbase=linkbase;
      this.customRepInfDoc = customRepInfDoc;
      this.linkbaseElem = linkbaseElem;
      try {
          jbInit();
      }
      catch (Exception e) {
          e.printStackTrace();
      }
  }

  private void jbInit() throws Exception {

    // Example: with attributes a, b and c and stored text "c,a", the added list becomes [label of
    // c, label of a] in stored order and the available list becomes [label of b].
    String attributes = linkbaseElem.getFirstChild().getNodeValue();
    TaxonomyElementAttributes allAttr = new TaxonomyElementAttributes();

    // "new" means nothing has been chosen yet, so every label starts as available and the label
    // option stays off until Label is added.
    if (attributes.equals("new")) {
      for ( int i = 0; i < allAttr.attibuteCount(); i++)
        availListModel.addElement(allAttr.getLabelById(i));
      btnLabelOption.setEnabled(false);
    }
    else{
      // Tokens are used as they stand, with no trimming, so they must match attribute names
      // exactly for the lookups below.
      String[] tokens = attributes.split(",");
      String attribute;
      String label;
      int flag = 0;
      for (int j = 0; j < tokens.length; j++) {
        addedListModel.addElement(allAttr.getLabelByAttribute(tokens[j]));
      }

      // Any attribute that matches none of the tokens is added to the available list, in the id
      // order of TaxonomyElementAttributes.
      for(int i = 0; i < allAttr.attibuteCount(); i++){
        attribute = allAttr.getAttributeById(i);
        flag = 0;
        for (int j = 0; j < tokens.length; j++) {
          if(attribute.equals(tokens[j]))
            flag = 1;
        }
        if(flag == 0){
          label = allAttr.getLabelById(i);
          availListModel.addElement(label);
          //The label option is only available while "Label" is among the added items
          if(label.equals("Label")){
            btnLabelOption.setEnabled(false);
          }
        }
      }
    }
    pnlTitle.setLayout(borderLayout1);
    // pnlMain's cells are filled by the adds below in this order: available list, Add/Remove
    // buttons, added list, Up/Down buttons.
    pnlMain.setLayout(gridLayout1);
    gridLayout1.setColumns(4);
    gridLayout1.setHgap(0);
    btnCancel.setText(MessageCreator.createMessage("common.buttonCancel"));
    btnCancel.addActionListener(new CustomRepDetailDlg_btnCancel_actionAdapter(this));
    btnOK.setText(MessageCreator.createMessage("common.buttonOK"));
    btnOK.addActionListener(new CustomRepDetailDlg_btnOK_actionAdapter(this));
    btnLabelOption.setText(MessageCreator.createMessage("taxrep.labelOption"));
    btnLabelOption.addActionListener(new CustomRepDetailDlg_btnLabelOption_actionAdapter(this));
    lblLinkbase.setVisible(false);
    lblInstruction.setText(MessageCreator.createMessage("taxrep.labelSelectItems"));
    pnlUpDown.setLayout(borderLayout2);
    btnUp.setToolTipText("");
    btnUp.setText("");
    btnUp.addActionListener(new CustomRepDetailDlg_btnUp_actionAdapter(this));
    btnDown.addActionListener(new CustomRepDetailDlg_btnDown_actionAdapter(this));
    pnlAddRemove.setLayout(borderLayout3);
    btnAdd.setActionCommand("");
    btnAdd.setText("");
    btnAdd.addActionListener(new CustomRepDetailDlg_btnAdd_actionAdapter(this));
    btnRemove.addActionListener(new CustomRepDetailDlg_btnRemove_actionAdapter(this));
    pnlAvailItems.setLayout(borderLayout4);
    lstAvailItems.setAutoscrolls(true);
    lstAvailItems.setMinimumSize(new Dimension(50, 50));
    lstAvailItems.setPreferredSize(new Dimension(100, 300));
    pnlAddedItems.setLayout(borderLayout5);
    scrollAvailItems.setPreferredSize(new Dimension(105, 150));
    scrollAvailItems.setRequestFocusEnabled(true);
    scrollAddedItems.setPreferredSize(new Dimension(105, 150));
    scrollAddedItems.setRequestFocusEnabled(true);
    // Every selection change in the added list recomputes whether Up and Down can be used.
    lstAddedItems.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        addedItemsSelectionChanged();
      }
    });
    lstAddedItems.setEnabled(true);
    lstAddedItems.setMaximumSize(new Dimension(0, 0));
    lstAddedItems.setMinimumSize(new Dimension(0, 0));
    lstAddedItems.setPreferredSize(new Dimension(100, 300));
    setTitle(MessageCreator.createMessage("taxrep.labelDetail") + " - " + linkbase);
    btnRemove.setToolTipText("");
    btnRemove.setText("");
    btnDown.setToolTipText("");
    btnDown.setText("");

    this.getContentPane().add(pnlTitle, BorderLayout.NORTH);
    this.getContentPane().add(pnlMain, BorderLayout.CENTER);
    this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    pnlTitle.add(pnlLinkbase, BorderLayout.NORTH);
    pnlTitle.add(pnlInstruction, BorderLayout.CENTER);
    pnlMain.add(pnlAvailItems, null);
    pnlAvailItems.add(scrollAvailItems,  BorderLayout.NORTH);
    scrollAvailItems.getViewport().add(lstAvailItems, null);
    pnlMain.add(pnlAddRemove, null);
    pnlAddRemove.add(pnlAdd, BorderLayout.NORTH);
    pnlAdd.add(btnAdd, null);
    pnlAddRemove.add(pnlRemove, BorderLayout.CENTER);
    pnlRemove.add(btnRemove, null);
    pnlMain.add(pnlAddedItems, null);
    pnlAddedItems.add(scrollAddedItems,  BorderLayout.NORTH);
    scrollAddedItems.getViewport().add(lstAddedItems, null);
    pnlMain.add(pnlUpDown, null);
    pnlUpDown.add(pnlUp, BorderLayout.NORTH);
    pnlUp.add(btnUp, null);
    pnlUpDown.add(pnlDown, BorderLayout.CENTER);
    pnlDown.add(btnDown, null);
    pnlButtons.add(btnLabelOption,null);
    pnlButtons.add(btnOK, null);
    pnlButtons.add(btnCancel, null);
    pnlLinkbase.add(lblLinkbase, null);
    pnlInstruction.add(lblInstruction, null);
    pnlInstruction.setLayout(new FlowLayout(FlowLayout.LEFT));
    new Icons();
    btnAdd.setIcon(Icons.arrowRight);
    btnRemove.setIcon(Icons.arrowLeft);
    btnUp.setIcon(Icons.arrowUp);
    btnDown.setIcon(Icons.arrowDown);
    // No selection event fires before the dialog is shown, so the initial Up/Down state is set
    // here; OK starts enabled only when a saved choice was loaded.
    addedItemsSelectionChanged();
    btnOK.setEnabled(addedListModel.getSize() > 0);
  }

  /**
   * Moves every selected available label to the end of the added list, in selection order, then
   * updates the button states from the new list sizes.
   */
  void btnAdd_actionPerformed(ActionEvent e) {
    Object[] selectedValues = lstAvailItems.getSelectedValues();
    for ( int i = 0; i < selectedValues.length; i++){
      addedListModel.addElement(selectedValues[i]);
      availListModel.removeElement(selectedValues[i]);
      // The label option dialog opens as soon as Label is moved, before the remaining selected
      // values are processed.
      if(selectedValues[i].equals("Label")){
          showLabelOptionDialog();
          //Enable the Label option button
          btnLabelOption.setEnabled(true);
      }
    }
    if (availListModel.getSize() == 0){
      btnAdd.setEnabled(false);
    }
    if(addedListModel.getSize() > 0){
      btnRemove.setEnabled(true);
      btnOK.setEnabled(true);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   * Removed labels are appended to the end of the available list, so their original order is not
   * restored: from available [b] and added [a, c], removing a gives available [b, a].
   */
  void btnRemove_actionPerformed(ActionEvent e) {
    Object[] selectedValues = lstAddedItems.getSelectedValues();
    for ( int i = 0; i < selectedValues.length; i++){
      availListModel.addElement(selectedValues[i]);
      addedListModel.removeElement(selectedValues[i]);
      //disable the Label option button
      if(selectedValues[i].equals("Label")){
        btnLabelOption.setEnabled(false);
      }
    }
    // OK and Remove are disabled once nothing is left to save or remove, and Add is re-enabled
    // whenever something is available again.
    if(addedListModel.getSize() == 0){
      btnRemove.setEnabled(false);
      btnOK.setEnabled(false);
    }
    else{
      btnOK.setEnabled(true);
    }
    if(availListModel.getSize() > 0)
      btnAdd.setEnabled(true);
  }

  /**
   * Example: added labels for c and a produce the text "c,a"; an empty added list produces "new",
   * the same marker jbInit treats as no selection.
   */
  void btnOK_actionPerformed(ActionEvent e) {
    String attribute = "";
    TaxonomyElementAttributes allAttr = new TaxonomyElementAttributes();
    if(addedListModel.size() < 1)
      attribute = "new";
    else {
      for(int i = 0; i < addedListModel.size(); i++){
        attribute += (allAttr.getAttributeByLabel((String)addedListModel.get(i)));
        if (i < addedListModel.size()-1)
          attribute += ",";
      }
    }
    // Writes back into the node jbInit read, so opening the dialog again for this element shows
    // the saved order.
    linkbaseElem.getFirstChild().setNodeValue(attribute);
    this.dispose();
  }

  void btnLabelOption_actionPerformed(ActionEvent e){
      showLabelOptionDialog();
  }

  /**
   * Called both when Label is added and from the Label Option button, so the label options can be
   * set at either point.
   */
  void showLabelOptionDialog(){
      CustomRepLabelOpMainDlg customRepLabelOpMainDlg = new CustomRepLabelOpMainDlg(customRepInfDoc,linkbaseElem,this); 
      customRepLabelOpMainDlg.pack();

      //Centre the dialog box
      //Find screen size dimensions
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      //Find window size dimensions
      Dimension windowSize = customRepLabelOpMainDlg.getSize();
      //If the window size is greater than the screen size then reduce its size otherwise
      //place it at the centre of the screen
      if(windowSize.width > screenSize.width) windowSize.width = screenSize.width;
      if(windowSize.height > screenSize.height) windowSize.height = screenSize.height;
      // Example: a 1280x800 screen and a 400x300 dialog give position (440, 250); a dialog 1500
      // wide is clamped to 1280, giving x = 0, so the position never goes negative.
      int centrePositionX = (screenSize.width - windowSize.width)/2;
      int centrePositionY = (screenSize.height - windowSize.height)/2;

      //Place main dialog at the centre of the screen
      customRepLabelOpMainDlg.setLocation(centrePositionX,centrePositionY);

      customRepLabelOpMainDlg.setVisible(true);
  }

  void btnUp_actionPerformed(ActionEvent e) {
    int index = 0;
    int[] indices = lstAddedItems.getSelectedIndices();
    // Moving is defined only for a single selection; no selection or several selected items are
    // rejected with a message.
    if(indices.length != 1){
      JOptionPane.showMessageDialog(this,"Select one item." ,
        "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }
    index = indices[0];
    if(index < 1){
      JOptionPane.showMessageDialog(this,"The item cannot move in that direction.",
        "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }
    Object selectedValue = addedListModel.getElementAt(index);
    // Removing the item and reinserting it one place higher swaps it with the item above;
    // selecting the new index keeps the moved item selected and fires the listener that updates Up
    // and Down.
    addedListModel.remove(index);
    addedListModel.insertElementAt(selectedValue, index-1);
    lstAddedItems.setSelectedIndex(index-1);
  }

  void btnDown_actionPerformed(ActionEvent e) {
    int index = 0;
    int[] indices = lstAddedItems.getSelectedIndices();
    if(indices.length != 1){
      JOptionPane.showMessageDialog(this,"Select one item." ,
        "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }
    index = indices[0];
    // The last index, size - 1, cannot move down. Example: with three items, index 1 moves to 2,
    // after which the listener disables Down.
    if(index >= addedListModel.size()-1 ){
      JOptionPane.showMessageDialog(this,"The item cannot move in that direction.",
        "Error", JOptionPane.ERROR_MESSAGE);
        return;
    }
    Object selectedValue = addedListModel.getElementAt(index);
    addedListModel.remove(index);
    addedListModel.insertElementAt(selectedValue, index+1);
    lstAddedItems.setSelectedIndex(index+1);
  }

  /**
   * Up is enabled only for a single selection above index 0, and Down only for a single selection
   * above the last index; any other selection disables both.
   */
  private void addedItemsSelectionChanged() {
    int selection[] = lstAddedItems.getSelectedIndices();
    // A null array is counted as zero selected items.
    int count = selection == null ? 0 : selection.length;
    if( count != 1 ){
      btnUp.setEnabled( false );
      btnDown.setEnabled( false );
      }
    else{
      int index = lstAddedItems.getSelectedIndex();
      btnUp.setEnabled( index > 0 );
      btnDown.setEnabled( index < lstAddedItems.getModel().getSize() - 1);
    }
  }
}
