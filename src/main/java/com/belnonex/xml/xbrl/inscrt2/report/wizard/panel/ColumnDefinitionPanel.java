/*
 * A Swing panel for defining report columns, each column being a ContextSet of contexts from the
 * edited instance. A list on the left shows every context of the instance, and two arrow buttons
 * move the selected contexts into or out of the column chosen in the tabbed editor. A button
 * column adds, deletes, reorders and relabels columns. After each edit the panel recomputes which
 * contexts belong to no column, so the renderer can colour them, and refreshes the info panel with
 * the tab's selected context through stateChanged. Column definitions are read and written as a
 * ContextSetList plus matching xlink role strings, all delegated to the tab panel.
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

public class ColumnDefinitionPanel extends JPanel implements ChangeListener{
  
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
   * Instance contexts that belong to no column. Only updateUnboundContexts fills it, and only the
   * list renderer reads it.
   */
  private Set unboundContextSet;
  
  private JList contextList;
  private DefaultListModel listModel;
  
  private ContextInfoPanel infoPanel;
  
  /**
   * Constructs new instance.
   * @param instance the instance currently edited
   */
  public ColumnDefinitionPanel(Instance instance){
    
    this.instance = instance;
    
    tabPanel = new ColumnContextTabPanel();
    tabPanel.setPreferredSize(new Dimension(200, 300));
    
    Border border = SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelColumnDefinition"));
    tabPanel.setBorder(border);
    
    listModel = new DefaultListModel();
    // The list model is filled once here, in the instance's context order. The arrow buttons never
    // add or remove list entries; they only change how the entries are coloured.
    ContextList context_list = instance.getContexts();
    int n = context_list.size();
    for(int i=0; i<n; i++){
      listModel.addElement(context_list.get(i));
    }
    
    contextList = new JList(listModel);
    contextList.setCellRenderer(new ContextListRenderer());
    
    // Starts empty, so every unselected entry is drawn gray until setContextSetList or an edit
    // calls updateUnboundContexts.
    unboundContextSet = new HashSet();
    
    JScrollPane listScrollTop = new JScrollPane(contextList);
    
    listScrollTop.setPreferredSize(new Dimension(200, 300));
    listScrollTop.setBorder(SwingUtils.createLineTitledBorder(MessageCreator.createMessage("inscrt.labelDefinedContexts")));
    
    this.setLayout(new BorderLayout());
    
    Box idButtonPanel = Box.createVerticalBox();
    idAddButton = new JButton(Icons.RIGHT_ICON);
    idAddButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){addContext();}
    });
    
    idRemoveButton = new JButton(Icons.LEFT_ICON);
    idRemoveButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){removeContext();}
    });
    
    idButtonPanel.add(idAddButton);
    idButtonPanel.add(idRemoveButton);
    
    JPanel properties = new JPanel(new BorderLayout());
    properties.add(BorderLayout.CENTER, tabPanel);
    
    JPanel buttonPanel2Layouter = new JPanel(new GridLayout(0, 1));
    
    colAddButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
    colAddButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){addColumn();}
    });
    
    colRemoveButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
    colRemoveButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){removeColumn();}
    });
    
    colLeftButton = new JButton(Icons.LEFT_ICON);
    colLeftButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){moveColumnPrevious();}
    });
    
    colRightButton = new JButton(Icons.RIGHT_ICON);
    colRightButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){moveColumnNext();}
    });
    
    colEditButton = new JButton(MessageCreator.createMessage("inscrt.labelEditLabel"));
    colEditButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){editColumnLabel();}
    });
    
    buttonPanel2Layouter.add(colAddButton);
    buttonPanel2Layouter.add(colRemoveButton);
    buttonPanel2Layouter.add(colLeftButton);
    buttonPanel2Layouter.add(colRightButton);
    buttonPanel2Layouter.add(colEditButton);
    
    JPanel buttonPanel2 = new JPanel();
    buttonPanel2.add(buttonPanel2Layouter);
    
    properties.add(BorderLayout.EAST, buttonPanel2);
    
    infoPanel = new ContextInfoPanel();
    properties.add(BorderLayout.SOUTH, infoPanel);
    
    // add change listener
    tabPanel.setChangeListener(this);
 
    Box panel = Box.createHorizontalBox();
    panel.add(listScrollTop);
    panel.add(idButtonPanel);
    panel.add(properties);
    
    this.add(BorderLayout.CENTER, panel);
  }
  
  /**
   * Relabels the selected column through a modal dialog pre-filled with its current label. Nothing
   * changes when no column is selected, the dialog is cancelled, or the new text is empty or equal
   * to the old label.
   */
  protected void editColumnLabel(){
    
    String label = tabPanel.getSelectedLabel();
    if(label == null) return;
    
    ColumnLabelDialog dlg = new ColumnLabelDialog(SwingUtils.getFrameAncestor(this));
    dlg.setText(label);
    dlg.pack();
    
    // Centres the dialog on the screen; for example, a 1920x1080 screen and a 320x160 dialog give
    // the location (800, 460).
    Dimension d = dlg.getToolkit().getScreenSize();
    dlg.setLocation(d.width/2 - dlg.getWidth()/2,
                    d.height/2 - dlg.getHeight()/2);
    
    // The dialog is modal, so show blocks until OK or Cancel hides it, and isAccepted then reads
    // the user's choice.
    dlg.show();
    if(dlg.isAccepted()==false) return;
    
    String text = dlg.getText();
    if(text == null || text.length() == 0) return;
    if(label.equals(text)) return;
    
    tabPanel.editColumnLabel(text);
  }
  
  /**
   * Moving a column can change which tab is selected, so the info panel is refreshed afterwards.
   */
  protected void moveColumnNext(){
    
    tabPanel.moveColumnNext();
    
    stateChanged(null);
  }
  
  protected void moveColumnPrevious(){
    
    tabPanel.moveColumnPrevious();
    
    stateChanged(null);
  }
  
  /**
   * Does nothing when no column is selected. Contexts of the removed column become unbound, so the
   * set is rebuilt and the list repainted to recolour them.
   */
  protected void removeColumn(){
    
    ColumnContextPanel panel = tabPanel.getSelectedColumnContextPanel();
    if(panel == null) return;
    
    panel.getContextSet();
    
    tabPanel.removeColumn();
    
    updateUnboundContexts();
    contextList.revalidate();
    contextList.repaint();
    
    stateChanged(null);
  }
  
  /**
   * Rebuilds the set from scratch as all instance contexts minus every context held by any column.
   * For example, contexts A, B and C with columns {A} and {A, C} leave {B}; a context held by
   * several columns is simply removed more than once.
   */
  protected void updateUnboundContexts(){
    
    unboundContextSet.clear();
    
    ContextList contexts = instance.getContexts();
    
    int n = contexts.size();
    for(int i=0; i<n; i++){
      unboundContextSet.add(contexts.get(i));
    }
    
    ContextSetList context_set_list = tabPanel.getContextSetList();
    n = context_set_list.size();
    for(int i=0; i<n; i++){
    
      ContextSet context_set = context_set_list.get(i);
      Iterator it = context_set.getContexts();
      
      while(it.hasNext()){
        unboundContextSet.remove(it.next());
      }
    }
  }
  
  /**
   * Creates a new column with the label typed in the dialog. Unlike editColumnLabel, an accepted
   * empty text is used as it is; cancelling adds nothing.
   */
  protected void addColumn(){
    ColumnLabelDialog dlg = new ColumnLabelDialog(SwingUtils.getFrameAncestor(this));
    dlg.setText("");
    dlg.pack();
    
    Dimension d = dlg.getToolkit().getScreenSize();

    dlg.setLocation(d.width/2 - dlg.getWidth()/2,
                    d.height/2 - dlg.getHeight()/2);
    
    dlg.show();
    if(dlg.isAccepted()==false) return;
    ContextSet context_set = new ContextSet();
    context_set.setLabel(dlg.getText());
    
    tabPanel.addColumn(context_set);
    stateChanged(null);
  }
  
  /**
   * Takes the context selected in the tab panel out of its column. Nothing happens when no context
   * is selected there. updateUI re-renders the list so the new unbound colours appear.
   */
  protected void removeContext(){
    Context context = tabPanel.getSelectedContext();
    if(context == null) return;
    
    tabPanel.removeContext();
    
    updateUnboundContexts();
    contextList.updateUI();
    stateChanged(null);
  }
  
  /**
   * Adds each selected list entry, in selection order, to the current column of the tab panel.
   * Nothing happens when the list has no selection. The cast holds because the model contains only
   * Context objects.
   */
  protected void addContext(){
    
    Object[] values = contextList.getSelectedValues();
    if(values == null || values.length == 0) return;
    
    int n = values.length;
    for(int i=0; i<n; i++){
      Context context = (Context)values[i];
      tabPanel.addContext(context);
    }
    
    updateUnboundContexts();
    contextList.updateUI();
    stateChanged(null);
  }
  
  /**
   * Returns currently selected context.
   * @return the selected context
   */
  public Context getSelectedContext(){
    return tabPanel.getSelectedContext();
  }
  
  /**
   * Assigns given context set list to this panel. Current definition will be replaced.
   * @param contextSetList the context set list to assign
   * @param xlinkRoles the xlink roles for each context set
   */
  public void setContextSetList(ContextSetList contextSetList, String[] xlinkRoles){
      
    tabPanel.setContextSetList(contextSetList, xlinkRoles);
    updateUnboundContexts();
    
    contextList.updateUI();
  }
  
  /**
   * Returns current definition of the context set list.
   * @return the context set list
   */
  public ContextSetList getContextSetList(){
    return tabPanel.getContextSetList();
  }
  
  /**
   * Returns xlink roles of the tab.
   * @return the xlink roles of the context set list
   */
  public String[] getXLinkRoles(){
    return tabPanel.getXLinkRoles();
  }
  
  /**
   * Shows each context by its id. An entry that is neither selected nor focused is drawn gray, or
   * black if it is unbound; selected or focused entries keep the default colours. Values that are
   * not Context objects get the default rendering.
   */
  private class ContextListRenderer extends DefaultListCellRenderer{
    public Component getListCellRendererComponent(JList list,Object value,int index,
                                                 boolean isSelected,boolean cellHasFocus){
      super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
        
      if(value instanceof Context){
        Context co = (Context)value;
        String id = co.getId();
        
        if(isSelected == false && cellHasFocus == false) this.setForeground(Color.gray);
        if (unboundContextSet.contains(co) && !isSelected && !cellHasFocus) {
          this.setForeground(Color.black);
        }
        
        this.setText(id);
      }
      return this;  
    }
  }

  /**
   * The event argument is never read, which is why the panel's own methods call this with null.
   * Passes the tab's selected context, or null when none is selected, to the info panel.
   */
  public void stateChanged(ChangeEvent e) {
    
    Context selectedContext = tabPanel.getSelectedContext();
    
    if(selectedContext == null){
      infoPanel.setContext(null);
    }else infoPanel.setContext(selectedContext);
  }
}
