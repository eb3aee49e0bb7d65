/*
 * Lets the user lay out report columns by moving contexts from an instance's context list into
 * labelled column context sets. The left list shows every context of the instance, while the
 * column tab panel holds one ContextSet per column. Each add, remove or move passes through the
 * tab panel, then recomputes which contexts are still unbound, then repaints the list and
 * refreshes the info panel through stateChanged. The renderer reads the shared unbound set to pick
 * each list row's colour, so the set must be recomputed before the list is repainted.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColumnDefinitionPanel extends JPanel
                           implements ChangeListener {

   /**
    * Holds the columns and their context sets; every column operation here is delegated to it, and
    * its selection drives the info panel.
    */
   private ColumnContextTabPanel tabPanel;
   private JButton idAddButton;
   private JButton idRemoveButton;

   private JButton colAddButton;
   private JButton colRemoveButton;
   private JButton colLeftButton;
   private JButton colRightButton;
   private JButton colEditButton;


   private Instance instance;

   /**
    * Instance contexts that no column's ContextSet contains; starts empty and is filled only by
    * updateUnboundContexts, then read by the renderer.
    */
   private Set unboundContextSet;

   private JList contextList;
   /**
    * Filled once in the constructor with every context of the instance in instance order, and
    * never changed afterwards.
    */
   private DefaultListModel listModel;

   private ContextInfoPanel infoPanel;


   public ColumnDefinitionPanel(Instance instance){
      super();

      this.instance = instance;


      tabPanel = new ColumnContextTabPanel();
      tabPanel.setPreferredSize(new Dimension(200,300));
      Border border = SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelColumnDefinition"));
      tabPanel.setBorder(border);


      listModel = new DefaultListModel();

      /**********
       * context list
       **********/
      {
         ContextList contexts = instance.getContexts();
         int n = contexts.size();
         for (int i=0; i<n; i++){
            Context context = contexts.get(i);
            listModel.addElement(context);
         }


      }
      contextList = new JList(listModel);
      contextList.setCellRenderer(new ContextListRenderer());


      unboundContextSet = new HashSet();

      JScrollPane jScrollPane = new JScrollPane(contextList);
      jScrollPane.setPreferredSize(new Dimension(200,300));
      Border contextTitledBorder = SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelDefinedContexts"));
      jScrollPane.setBorder(contextTitledBorder);

      setLayout(new BorderLayout());


      Box box1 = Box.createVerticalBox();


      // The right arrow moves the list selection into the selected column and the left arrow takes
      // the selected context back out of it.
      idAddButton = new JButton(Icons.RIGHT_ICON);
      idAddButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent ev) {
            addContext();
         }
      });
      idRemoveButton = new JButton(Icons.LEFT_ICON);
      idRemoveButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent ev) {
            removeContext();
         }
      });

      box1.add(idAddButton);
      box1.add(idRemoveButton);



      JPanel jContextSetPanel = new JPanel(new BorderLayout());


      jContextSetPanel.add(BorderLayout.CENTER, tabPanel);
      JPanel jButtonArranger = new JPanel(new GridLayout(0,1));

      {

         colAddButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
         colAddButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev) {
               addColumn();
            }
         });
         colRemoveButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
         colRemoveButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev) {
               removeColumn();
            }
         });

         colLeftButton = new JButton(Icons.LEFT_ICON);
         colLeftButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev) {
               moveColumnPrevious();
            }
         });

         colRightButton = new JButton(Icons.RIGHT_ICON);
         colRightButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev) {
               moveColumnNext();
            }
         });

         colEditButton = new JButton(MessageCreator.createMessage("inscrt.labelEditLabel"));
         colEditButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev) {
               editColumnLabel();
            }
         });


         jButtonArranger.add(colAddButton);
         jButtonArranger.add(colRemoveButton);

         jButtonArranger.add(colLeftButton);
         jButtonArranger.add(colRightButton);

         jButtonArranger.add(colEditButton);
      }

      JPanel p = new JPanel();
      p.add(jButtonArranger);

      jContextSetPanel.add(BorderLayout.EAST, p);


      infoPanel = new ContextInfoPanel();
      jContextSetPanel.add(BorderLayout.SOUTH, infoPanel);


      // Lets tab or context selection changes in the tab panel update the info panel through
      // stateChanged.
      tabPanel.setChangeListener(this);


      Box box = Box.createHorizontalBox();
      box.add(jScrollPane);
      box.add(box1);
      box.add(jContextSetPanel);
      add(BorderLayout.CENTER, box);

   }

   /**
    * Opens the label dialog prefilled with the selected column's label and renames the column only
    * when the dialog is accepted with new, non-empty text.
    */
   protected void editColumnLabel(){
      String curlabel = tabPanel.getSelectedLabel();
      if (curlabel == null)
         return;

      ColumnLabelDialog labelDialog = new ColumnLabelDialog(SwingUtils.getFrameAncestor(this));
      labelDialog.setText(curlabel);

      labelDialog.pack();
      Dimension d = labelDialog.getToolkit().getScreenSize();
      // Centres the dialog on the screen, for example a 400x200 dialog on a 1920x1080 screen is
      // placed at (760, 440).
      labelDialog.setLocation(d.width/2 - labelDialog.getWidth()/2,
                              d.height/2 - labelDialog.getHeight()/2);
      labelDialog.show();

      // Cancelling, clearing the text or keeping the same label leaves the column untouched.
      if (labelDialog.isAccepted()) {
         String text = labelDialog.getText();
         if ((text == null) || (text.length() == 0))
            return;

         if (curlabel.equals(text))
            return;

         tabPanel.editColumnLabel(text);
      }

   }

   protected void moveColumnNext(){
      tabPanel.moveColumnNext();
      // Column order changes can change the selected context, so the info panel is refreshed.
      stateChanged(null);
   }

   protected void moveColumnPrevious(){
      tabPanel.moveColumnPrevious();
      stateChanged(null);
   }

   /**
    * Does nothing when no column is selected; otherwise drops the column and returns its contexts
    * to the unbound set so the list shows them as available again.
    */
   protected void removeColumn(){

      ColumnContextPanel cp = tabPanel.getSelectedColumnContextPanel();
      if (cp == null)
         return;

      cp.getContextSet();
      tabPanel.removeColumn();

      updateUnboundContexts();

      contextList.revalidate();
      contextList.repaint();

      stateChanged(null);

   }

   /**
    * Rebuilds the unbound set as all instance contexts minus those held by any column, for example
    * contexts A, B, C with one column holding B leave {A, C}.
    */
   protected void updateUnboundContexts(){
      // Clearing first means a context taken out of every column is counted as unbound again.
      unboundContextSet.clear();

      {
         ContextList contexts = instance.getContexts();
         int n = contexts.size();
         for (int i=0; i<n; i++){
            Context context = contexts.get(i);
            unboundContextSet.add(context);
         }

      }

      {
         ContextSetList contextSets = tabPanel.getContextSetList();
         int n = contextSets.size();
         for (int i=0; i<n; i++){
            ContextSet cset = contextSets.get(i);
            {

               Iterator iterator = cset.getContexts();
               while (iterator.hasNext()){
                  Context context = (Context) iterator.next();
                  unboundContextSet.remove(context);
               }

            }
         }

      }

   }

   /**
    * Adds a column only when the dialog is accepted; unlike editColumnLabel, an empty label is not
    * rejected here.
    */
   protected void addColumn(){

      ColumnLabelDialog labelDialog = new ColumnLabelDialog(SwingUtils.getFrameAncestor(this));
      labelDialog.setText("");

      labelDialog.pack();
      Dimension d = labelDialog.getToolkit().getScreenSize();
      labelDialog.setLocation(d.width/2 - labelDialog.getWidth()/2,
                              d.height/2 - labelDialog.getHeight()/2);
      labelDialog.show();


      if (labelDialog.isAccepted()) {


         ContextSet contexts = new ContextSet();
         contexts.setLabel(labelDialog.getText());
         tabPanel.addColumn(contexts);
         stateChanged(null);


      }
   }

   /**
    * Does nothing when no context is selected in the tab panel; otherwise removes it and refreshes
    * the list colours.
    */
   protected void removeContext(){
      if (tabPanel.getSelectedContext() == null)
         return;

      tabPanel.removeContext();

        updateUnboundContexts();
        contextList.updateUI();

        stateChanged(null);
   }

   /**
    * Hands each context selected in the list to the tab panel in selection order, then recomputes
    * the unbound set so the list colours match.
    */
   protected void addContext(){
      Object[] selected = contextList.getSelectedValues();
      if (selected == null)
         return;

        if (selected.length == 0)
           return;

        for (int i=0, n=selected.length; i<n; i++){
           Context context = (Context) selected[i];
           tabPanel.addContext(context);

        }

        updateUnboundContexts();

        // updateUI makes the list re-render every cell, so the renderer picks up the new unbound
        // set.
        contextList.updateUI();

        stateChanged(null);
   }

   public Context getSelectedContext(){
      return tabPanel.getSelectedContext();
   }

   /**
    * Loads existing columns and their link roles into the tab panel, then recomputes the unbound
    * set so the list shows which contexts are already used.
    */
   public void setContextSetList(ContextSetList contextSetList, String[] xLinkRoles){
      tabPanel.setContextSetList(contextSetList, xLinkRoles);
      updateUnboundContexts();
      contextList.updateUI();

   }

   public ContextSetList getContextSetList(){
      return tabPanel.getContextSetList();
   }

   public String[] getXLinkRoles(){
      return tabPanel.getXLinkRoles();
   }

   /**
    * The event is never read, which is why the button handlers call this with null; it shows the
    * tab panel's selected context, or none, in the info panel.
    */
   public void stateChanged(ChangeEvent e){


      Context context = tabPanel.getSelectedContext();
      if (context == null)
         infoPanel.setContext(null);
      else
         infoPanel.setContext(context);

   }

   /*******************
    *
    * ContextListRenderer
    */
   private class ContextListRenderer extends DefaultListCellRenderer{

      /**
       * Shows each context by its id instead of its default text, and only changes the colour of
       * rows that are neither selected nor focused, so the selection colours set by the superclass
       * stay in place.
       */
      public Component getListCellRendererComponent(JList list,
                                                   Object value,
                                                   int index,
                                                   boolean isSelected,
                                                   boolean cellHasFocus){

         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         if (value instanceof Context){
            Context context = (Context)value;
            String id = context.getId();
            // contexts already bound to a column are grayed out, unbound ones stay black
            if ((isSelected == false) && (cellHasFocus == false) )
               setForeground(Color.gray);
            if( unboundContextSet.contains(context) ){
               if ((isSelected == false) && (cellHasFocus == false) )
                  setForeground(Color.black);

            }


            setText(id);

         }
         return this;
      }


   }

}
