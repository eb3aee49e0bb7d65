/*
 * A Swing panel that edits four attributes of an XLink declaration (role, title, id and xml:lang),
 * one labelled row each in a four-row grid. Values come in through setXLinkDecl or the per-field
 * setters and go out through the getters. User edits reach the listeners wired in jbInit; these
 * tidy the role or language value and then call actionPerformed(Component,int), which sends each
 * registered XLinkDeclListener an event with field index 1 to 4. m_componentList holds the six
 * input widgets that setEditable and stopEditing walk, and the role setters need the
 * m_listenerKeeper that jbInit creates from the constructor.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclListener;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class XLinkDeclEditPanel
  extends JPanel
{

  // Layout
  private GridLayout m_layout;
  private JPanel m_pnlRole;
  private JPanel m_pnlTitle;
  private JPanel m_pnlId;
  private JPanel m_pnlLanguage;
  private BorderLayout m_layRole;
  private BorderLayout m_layTitle;
  private BorderLayout m_layId;
  private BorderLayout m_layLanguage;

  // Roles
  private JLabel m_lbRole;
  /**
   * Package-private holder of both a combo box and a text field for the role;
   * setUseTextFieldInsteadOfComboBox decides which one is shown, and the setters keep both in
   * step.
   */
  ComboBoxAndTextFieldPanel m_rolePanel;

  // Title
  private JLabel m_lbTitle;
  JTextField m_tfTitle;

  // ID
  private JLabel m_lbId;
  JTextField m_tfId;

  // xml:lang
  private JLabel m_lbLang;
  ComboBoxAndTextFieldPanel m_langPanel;

  // Component List
  Vector m_componentList;

  // XLink Declaration Listeners
  private Vector m_xlDeclListenerList;

  // Listener Keeper
  private ListenerKeeper m_listenerKeeper;

  /**
   * Constructor.
   */
  public XLinkDeclEditPanel()
  {
    m_layout = new GridLayout();
    m_pnlRole = new JPanel();
    m_pnlTitle = new JPanel();
    m_pnlId = new JPanel();
    m_pnlLanguage = new JPanel();
    m_layRole = new BorderLayout();
    m_layTitle = new BorderLayout();
    m_layId = new BorderLayout();
    m_layLanguage = new BorderLayout();

    m_lbRole = new JLabel();
    m_rolePanel = new ComboBoxAndTextFieldPanel(true);
    m_lbTitle = new JLabel();
    m_tfTitle = new JTextField();
    m_lbId = new JLabel();
    m_tfId = new JTextField();
    m_lbLang = new JLabel();
    m_langPanel = new ComboBoxAndTextFieldPanel(true);

    // Filled at the end of jbInit with the six input widgets in row order; setEditable and
    // stopEditing iterate over it, so a widget left out is neither locked nor flushed.
    m_componentList = new Vector();
    // Kept free of duplicates by addXLinkDeclListener and read by index in actionPerformed to fan
    // out change events.
    m_xlDeclListenerList = new Vector();

    // Exceptions from jbInit are only printed. m_listenerKeeper is created part-way through
    // jbInit, so addRoleCandidate, setRole and removeAllRoleCandidates depend on jbInit getting
    // past that point.
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Initialize.
   */
  public void init()
  {
  }

  /**
   * Add a candidate to combo box for role.
   */
  public void addRoleCandidate(String s)
  {
    // Add candidate to combo box
    m_listenerKeeper.removeActionListeners();
    // A null candidate becomes the empty item, which getRole reads back as null.
    if(s==null){
      m_rolePanel.getComboBox().addItem("");
    }
    else{
      m_rolePanel.getComboBox().addItem(s);
    }
    m_listenerKeeper.restoreActionListeners();
  }

  /**
   * Set XLink declaration.
   */
  public void setXLinkDecl(XLinkDecl xlDecl)
  {
    // A null declaration passes null to every setter: role and language go back to their empty
    // entries and the title and id fields are set to null text.
    if(xlDecl!=null){
      setRole(xlDecl.getRole());
      setTitle(xlDecl.getTitle());
      setId(xlDecl.getId());
      setLanguage(xlDecl.getLanguage());
    }
    else{
      setRole(null);
      setTitle(null);
      setId(null);
      setLanguage(null);
    }
  }

  /**
   * Remove all role candidates
   * that existed in combo box for role.
   */
  public void removeAllRoleCandidates()
  {
    // Remove all candidates
    m_listenerKeeper.removeActionListeners();
    m_rolePanel.getComboBox().removeAllItems();
    m_listenerKeeper.restoreActionListeners();
  }

  /**
   * Get role.
   */
  public String getRole()
  {
    // The role combo box holds String items, so the cast is expected to hold; an empty selection
    // is mapped to null so that the "" placeholder means no role, e.g. after setRole(null) this
    // returns null.
    String text = (String)m_rolePanel.getComboBox().getSelectedItem();
    if(text!=null &&
       text.length()==0){
      text = null;
    }
    return text;
  }

  /**
   * Set role.
   */
  public void setRole(String s)
  {
    // Set a role text
    m_listenerKeeper.removeActionListeners();
    // Role listeners are detached across this block, so the combo box listener that calls setRole
    // does not run again and no change event is sent for programmatic updates.
    if(s==null){
      m_rolePanel.getComboBox().setSelectedItem("");
      m_rolePanel.getTextField().setText("");
    }
    else{
      // Adding only when SwingUtils.contains reports the value missing means repeated setRole
      // calls with one value leave a single item.
      if(!SwingUtils.contains(m_rolePanel.getComboBox(), s)){
        m_rolePanel.getComboBox().addItem(s);
      }
      m_rolePanel.getComboBox().setSelectedItem(s);
      m_rolePanel.getTextField().setText(s);
    }
    m_listenerKeeper.restoreActionListeners();
  }

  /**
   * Get title.
   */
  public String getTitle()
  {
    return m_tfTitle.getText();
  }

  /**
   * Set title.
   */
  public void setTitle(String s)
  {
    // Set a title text
    m_tfTitle.setText(s);
  }

  /**
   * Get ID.
   */
  public String getId()
  {
    return m_tfId.getText();
  }

  /**
   * Set ID.
   */
  public void setId(String s)
  {
    // Set an ID text
    m_tfId.setText(s);
  }

  /**
   * Get language.
   */
  public String getLanguage()
  {
    // Get a language text
    // from combo box for language
    Object item = m_langPanel.getComboBox().getSelectedItem();
    // Entries from the built-in list are Language objects and yield their value; any other
    // selected item yields its toString text.
    if(item instanceof Language){
      return ((Language)item).getValue();
    }
    return item.toString();
  }

  /**
   * Set language.
   */
  public void setLanguage(String s)
  {
    // Set a language text
    // to combo box for language
    Language language = new Language(s);
    // Wrapping s in a Language lets the membership check compare it with the Language entries
    // added in jbInit; the text field is then set to the raw string.
    if(!SwingUtils.contains(m_langPanel.getComboBox(), language)){
      m_langPanel.getComboBox().addItem(language);
    }
    m_langPanel.getComboBox().setSelectedItem(language);
    m_langPanel.getTextField().setText(s);
  }

  /**
   * Get XLink declaration listeners.
   */
  public XLinkDeclListener[] getXLinkDeclListeners()
  {
    // Returns a fresh array copied from the list, so callers can walk it while listeners are added
    // or removed.
    XLinkDeclListener[] xlDeclListeners =
      new XLinkDeclListener[m_xlDeclListenerList.size()];
    m_xlDeclListenerList.copyInto(xlDeclListeners);
    return xlDeclListeners;
  }

  /**
   * Add XLink declaration listener.
   */
  public void addXLinkDeclListener(XLinkDeclListener l)
  {
    // Adding an already registered listener does nothing, so each listener gets one event per
    // notification.
    if(!m_xlDeclListenerList.contains(l)){
      m_xlDeclListenerList.add(l);
    }
  }

  /**
   * Remove XLink declaration listener.
   */
  public void removeXLinkDeclListener(XLinkDeclListener l)
  {
    // Removing a listener that was never added does nothing.
    m_xlDeclListenerList.remove(l);
  }

  /**
   * Builds the components and wires their listeners.
   */
  void jbInit()
    throws Exception
  {
    // One column of four rows, in the order role, title, id, language, which is the order of field
    // indexes 1 to 4 passed to actionPerformed.
    m_layout.setRows(4);
    m_layout.setColumns(1);
    this.setLayout(m_layout);

    m_pnlRole.setLayout(m_layRole);
    m_pnlTitle.setLayout(m_layTitle);
    m_pnlId.setLayout(m_layId);
    m_pnlLanguage.setLayout(m_layLanguage);

    // Panel Size
    m_pnlRole.setPreferredSize(new Dimension(0, 19));
    m_pnlTitle.setPreferredSize(new Dimension(0, 19));
    m_pnlId.setPreferredSize(new Dimension(0, 19));
    m_pnlLanguage.setPreferredSize(new Dimension(0, 19));

    // Label & Components
    m_lbRole.setText("role");
    m_lbTitle.setText("title");
    m_lbId.setText("id");
    m_lbLang.setText("xml:lang");

    Dimension dimRole = m_lbRole.getPreferredSize();
    Dimension dimTitle = m_lbTitle.getPreferredSize();
    Dimension dimId = m_lbId.getPreferredSize();
    Dimension dimLang = m_lbLang.getPreferredSize();

    // Set the maximum width
    int maxWidth = 0;
    // The widest label's preferred width plus 8 pixels becomes every label's width so the editors
    // line up; e.g. widths 24, 22, 12 and 50 give 58.
    maxWidth = Math.max(maxWidth, (int)dimRole.getWidth());
    maxWidth = Math.max(maxWidth, (int)dimTitle.getWidth());
    maxWidth = Math.max(maxWidth, (int)dimId.getWidth());
    maxWidth = Math.max(maxWidth, (int)dimLang.getWidth());
    maxWidth += 8;

    m_lbRole.setPreferredSize(new Dimension(maxWidth,(int)dimRole.getHeight()));
    m_lbTitle.setPreferredSize(new Dimension(maxWidth,(int)dimTitle.getHeight()));
    m_lbId.setPreferredSize(new Dimension(maxWidth,(int)dimId.getHeight()));
    m_lbLang.setPreferredSize(new Dimension(maxWidth,(int)dimLang.getHeight()));

    // Adds panels
    this.add(m_pnlRole, null);
    m_pnlRole.add(m_lbRole, BorderLayout.WEST);
    m_pnlRole.add(m_rolePanel, BorderLayout.CENTER);
    this.add(m_pnlTitle, null);
    m_pnlTitle.add(m_lbTitle, BorderLayout.WEST);
    m_pnlTitle.add(m_tfTitle, BorderLayout.CENTER);
    this.add(m_pnlId, null);
    m_pnlId.add(m_lbId, BorderLayout.WEST);
    m_pnlId.add(m_tfId, BorderLayout.CENTER);
    this.add(m_pnlLanguage, null);
    m_pnlLanguage.add(m_lbLang, BorderLayout.WEST);
    m_pnlLanguage.add(m_langPanel, BorderLayout.CENTER);


    // Make the language combo box editable
    m_langPanel.getComboBox().setEditable(true);

    // Add language list
    m_langPanel.getComboBox().addItem(new Language(null));
    // The first entry, Language(null), stands for no language; the renderer draws the Language
    // entries in the list.
    m_langPanel.getComboBox().setRenderer(new LanguageComboBoxRenderer());
    for(int i=0; i<Language.LANGUAGES.length; i++){
      m_langPanel.getComboBox().addItem(Language.LANGUAGES[i]);
    }

    // Only the role combo box gets a keeper, so only role item changes made by the panel itself
    // are shielded from its own action listener.
    m_listenerKeeper = new ListenerKeeper(m_rolePanel.getComboBox());

    // Field indexes: 1 = role, 2 = title, 3 = id, 4 = language
    m_rolePanel.getComboBox().addActionListener(new ActionListener(){
      // Passing the selection back through setRole adds a typed role as an item if it is new and
      // copies it into the text field before listeners hear of field 1.
      public void actionPerformed(ActionEvent e){
        setRole(getRole());
        XLinkDeclEditPanel.this.actionPerformed(
          m_rolePanel.getComboBox(), 1);
      }
    });

    m_rolePanel.getTextField().addActionListener(new ActionListener(){

      // Pressing Enter in the role text field commits its text as the selected role, then notifies
      // for field 1.
      public void actionPerformed(ActionEvent e){
        setRole(m_rolePanel.getTextField().getText());
        XLinkDeclEditPanel.this.actionPerformed(
          m_rolePanel.getTextField(), 1);
      }
    });

    m_rolePanel.getTextField().addFocusListener(new FocusListener(){

      public void focusGained(FocusEvent e){
      }

      // On focus loss the role text is committed only when it is non-empty and differs from the
      // current role; unlike Enter, no change event is sent here.
      public void focusLost(FocusEvent e){
        String text = m_rolePanel.getTextField().getText();
        if(text.length()>0){
          String role = getRole();
          if(role==null || !text.equals(role)){
            setRole(m_rolePanel.getTextField().getText());
          }
        }
      }
    });

    m_tfTitle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        XLinkDeclEditPanel.this.actionPerformed(m_tfTitle, 2);
      }
    });
    m_tfTitle.addFocusListener(new FocusListener(){
      public void focusGained(FocusEvent e){
      }

      // Title changes are reported both on Enter and on focus loss, so leaving the field sends
      // field 2 even when the text did not change.
      public void focusLost(FocusEvent e){
        XLinkDeclEditPanel.this.actionPerformed(m_tfTitle, 2);
      }
    });

    m_tfId.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e){
        XLinkDeclEditPanel.this.actionPerformed(m_tfId, 3);
      }
    });

    m_tfId.addFocusListener(new FocusListener(){

      public void focusGained(FocusEvent e){
      }

      // As for title, the id is reported with index 3 on Enter and on focus loss.
      public void focusLost(FocusEvent e){
        XLinkDeclEditPanel.this.actionPerformed(m_tfId, 3);
      }
    });

    m_langPanel.getComboBox().addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Mirrors the role combo box: the language is passed back through setLanguage, then
        // listeners hear of field 4.
        setLanguage(getLanguage());
        XLinkDeclEditPanel.this.actionPerformed(
          m_langPanel.getComboBox(), 4);
      }
    });

    m_langPanel.getTextField().addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e){
        setLanguage(m_langPanel.getTextField().getText());
        XLinkDeclEditPanel.this.actionPerformed(
          m_langPanel.getTextField(), 4);
      }
    });

    m_langPanel.getTextField().addFocusListener(new FocusListener(){

      public void focusGained(FocusEvent e){
      }

      // Same rule as the role text field: non-empty text that differs from the current language is
      // committed, with no event sent.
      public void focusLost(FocusEvent e){
        String text = m_langPanel.getTextField().getText();
        if(text.length()>0){
          String language = getLanguage();
          if(language==null || !text.equals(language)){
            setLanguage(m_langPanel.getTextField().getText());
          }
        }
      }
    });

    // Component list
    m_componentList.add(m_rolePanel.getComboBox());
    m_componentList.add(m_rolePanel.getTextField());
    m_componentList.add(m_tfTitle);
    m_componentList.add(m_tfId);
    m_componentList.add(m_langPanel.getComboBox());
    m_componentList.add(m_langPanel.getTextField());
  }

  /**
   * Notifies XLink declaration listeners of a change to the given field.
   */
  final void actionPerformed(Component component, int fieldIndex)
  {
    // Events come only from widgets that SwingUtils reports as editable, so setEditable(false)
    // also silences notifications; each listener gets its own new event.
    if(!SwingUtils.isEditable(component)) return;
    for(int i=0; i<m_xlDeclListenerList.size(); i++){
      ((XLinkDeclListener)m_xlDeclListenerList.get(i)).changed(
        new XLinkDeclEvent(this,fieldIndex));
    }
  }

  /**
   * Enables the panel and sets its editable state accordingly.
   */
  public void setEnabled(boolean state)
  {
    // Enabling or disabling the panel also sets the editable state of all six input widgets.
    super.setEnabled(state);
    setEditable(state);
  }

  /**
   * Set to true if XLink declaration information panel is editable.
   */
  public void setEditable(boolean state)
  {
    // Only the widgets in m_componentList change; labels and the panel's own enabled state stay as
    // they are.
    for(int i=0; i<m_componentList.size(); i++){
      SwingUtils.setEditable((Component)m_componentList.get(i), state);
    }
  }

  /**
   * Enables role widget.
   */
  public void setRoleEnabled(boolean state)
  {
    // Changes the enabled state of the role label and both role widgets, apart from the editable
    // state set by setEditable.
    m_lbRole.setEnabled(state);
    m_rolePanel.getComboBox().setEnabled(state);
    m_rolePanel.getTextField().setEnabled(state);
  }

  /**
   * Causes active component in the panel to lose focus.
   * The focusLost event occurs.
   */
  public void stopEditing()
  {
    for(int i=0; i<m_componentList.size(); i++){
      Component component = (Component)m_componentList.get(i);
      // A synthetic FOCUS_LOST sent to the focused widget runs its focusLost handler, so pending
      // title or id text is reported and pending role or language text is committed before the
      // caller reads the values.
      if(component.hasFocus()){
        FocusEvent e = new FocusEvent(component,
          FocusEvent.FOCUS_LOST);
        component.dispatchEvent(e);
      }
    }
  }

  /**
   * Set a background color of the combo box for role.
   */
  public void setBackgroundForRole(Color color)
  {
    // Both role widgets are coloured so the colour stays the same whichever one
    // setUseTextFieldInsteadOfComboBox shows.
    m_rolePanel.getComboBox().setBackground(color);
    m_rolePanel.getTextField().setBackground(color);
  }

  /**
   * Set a background color of the text field for title.
   */
  public void setBackgroundForTitle(Color color)
  {
    m_tfTitle.setBackground(color);
  }

  /**
   * Set a background color of the text field for ID.
   */
  public void setBackgroundForId(Color color)
  {
    m_tfId.setBackground(color);
  }

  /**
   * Set a background color of the combo box for language.
   */
  public void setBackgroundForLanguage(Color color)
  {
    m_langPanel.getComboBox().setBackground(color);
    m_langPanel.getTextField().setBackground(color);
  }

  /**
   * Set combo box or text field for selection of role and language.
   * Set to true to use text fields instead of combo boxes.
   */
  public void setUseTextFieldInsteadOfComboBox(boolean state)
  {
    // Role and language always switch together between text field and combo box.
    if(state){
      m_rolePanel.showTextField();
      m_langPanel.showTextField();
    }
    else{
      m_rolePanel.showComboBox();
      m_langPanel.showComboBox();
    }
  }

  public JComboBox getRoleCmb()
  {
    // Gives callers the panel's own role combo box object rather than a copy.
    return m_rolePanel.getComboBox();
  }
}
