package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel class to edit the URI map.
 */
public class URIMapEditPanel extends FormValidationPanel {

  private JTextField        m_nsURITf         = new JTextField();
  private JTextField        m_remSysIdTf      = new JTextField();
  private FileSelectionPanel m_locSysIdPanel   = new FileSelectionPanel();
  private JCheckBox         m_dirMapChk       = new JCheckBox();

  /**
   * The four input controls that setEditable switches together. setEnabled relies on this list
   * holding every field the user can change.
   */
  private ArrayList         m_componentList   = new ArrayList();

  static {
    // Registers the bundle once, when the class is loaded, so the MessageCreator keys used in
    // jbInit and validateForms resolve before any panel is built.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);    
  }
  
  /**
   * Default constructor.                      
   */
  public URIMapEditPanel() {
    super();
    // A failure while building the layout is printed and swallowed, so the constructor still
    // returns a panel, possibly only partly built.
    try {
      jbInit();   
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Set after jbInit so the directory map box always starts checked. init() leaves it alone.
    setDirectoryMapSelected(true);
  }

  /**
   * Initializes all of the GUI components.    
   */
  void jbInit() throws Exception {
    // panel
    setLayout(new GridLayout(4, 1));
      // label
      JLabel nsURILbl = new JLabel("Namespace URI: ");
      JLabel remSysIdLbl = new JLabel("Remote System Id: ");
      JLabel locSysIdLbl = new JLabel("Local System Id: ");
      // Namespace URI
      m_nsURITf.setColumns(50);
      // remote system id
      m_remSysIdTf.setColumns(50);
      // Directory map check box
      m_dirMapChk.setText(MessageCreator.createMessage("cbox.dirMap"));
      // same width for all labels
      SwingUtils.arrangePreferredSize(new JComponent[]{nsURILbl, remSysIdLbl, locSysIdLbl});
      // row panel
      JPanel nsURIPnl = new JPanel(new BorderLayout());
      JPanel remSysIdPnl = new JPanel(new BorderLayout());
      JPanel locSysIdPnl = new JPanel(new BorderLayout());
      JPanel dirMapChkPnl = new JPanel(new FlowLayout());
      // text field panel
      JPanel nsURITfPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel remSysIdTfPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
      nsURITfPnl.add(m_nsURITf);
      remSysIdTfPnl.add(m_remSysIdTf);  
      nsURIPnl.add(nsURILbl, BorderLayout.WEST);
      nsURIPnl.add(nsURITfPnl, BorderLayout.CENTER);
      remSysIdPnl.add(remSysIdLbl, BorderLayout.WEST);
      remSysIdPnl.add(remSysIdTfPnl, BorderLayout.CENTER);
      locSysIdPnl.add(locSysIdLbl, BorderLayout.WEST);
      locSysIdPnl.add(m_locSysIdPanel, BorderLayout.CENTER);
      dirMapChkPnl.add(m_dirMapChk);
    add(nsURIPnl);
    add(remSysIdPnl);
    add(locSysIdPnl);
    add(dirMapChkPnl);
    // directory chooser
    JFileChooser lsic = m_locSysIdPanel.getFileChooser();
    // Both files and folders can be picked, so the local system id may name a directory.
    lsic.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    
    // FormValidationPanel
    init();
    addFormComponent(this);
    // Component List
    m_componentList.add(m_nsURITf);      
    m_componentList.add(m_remSysIdTf);   
    m_componentList.add(m_locSysIdPanel);    
    m_componentList.add(m_dirMapChk);    
  }
  
  
  
  /**
   * Initializes the GUI form.
   */
  public void init() {
    // Clears only the three text values. The directory map box keeps its state between uses of the
    // form.
    m_nsURITf.setText(null);
    m_remSysIdTf.setText(null);
    m_locSysIdPanel.setFileString(null);
  }
  
  /**
   * Gets the namespace URI.
   */
  public String getNamespaceURI() {
    return m_nsURITf.getText();  
  }
  
  /**
   * Sets the namespace URI.
   */
  public void setNamespaceURI(String namespaceURI) {
    m_nsURITf.setText(namespaceURI);
  }
  
  /**
   * Gets the remote system ID.
   */
  public String getRemoteSystemId() {
    return m_remSysIdTf.getText();   
  }
  
  /**
   * Sets the remote system ID.
   */
  public void setRemoteSystemId(String remoteSystemId) {
    
    // The field shows the unescaped form. validateForms escapes it again before checking, so
    // callers may pass either form.
    String remSysIdUnescaped = URIUtils.getUnescapedSystemId(remoteSystemId);
    m_remSysIdTf.setText(remSysIdUnescaped);
  }
  
  /**
   * Gets the local system ID.
   */
  public String getLocalSystemId() {
    return m_locSysIdPanel.getFileString();    
  }
  
  /**
   * Sets the local system ID.
   */
  public void setLocalSystemId(String localSystemId) {
    String locSysIdUnescaped = URIUtils.getUnescapedSystemId(localSystemId);
    m_locSysIdPanel.setFileString(locSysIdUnescaped);
  
  }
  
  /**
   * Is directory map selected ?
   */
  public boolean isDirectoryMapSelected() {
    return m_dirMapChk.isSelected(); 
  }
  
  /**
   * Sets the directory map check box.
   */
  public void setDirectoryMapSelected(boolean isSelected) {
    m_dirMapChk.setSelected(isSelected);
  }
  
  /**
   * Sets the namespace URI text field editable.
   */
  public void setNamespaceURIEnabled(boolean isSelected) {
    // This changes editability, not the enabled state, despite the method name.
    SwingUtils.setEditable(m_nsURITf, isSelected);    
  }
  
  /**
   * Sets the remote system ID text field editable.
   */
  public void setRemoteSystemIdEnabled(boolean isSelected) {
    SwingUtils.setEditable(m_remSysIdTf, isSelected);    
  }
  
  /**
   * Sets the local system ID text field editable.
   */
  public void setLocalSystemIdEnabled(boolean isSelected) {
    SwingUtils.setEditable(m_locSysIdPanel, isSelected);
  }
  
  /**
   * Sets the directory map check box visible.
   */
  public void setDirectoryMapVisible(boolean isVisible) {
    m_dirMapChk.setVisible(isVisible);    
  }

  
  /**
   * Validates all of the input forms.
   */
  public void validateForms() {
    
    // Checks run in a fixed order. The first failure reports its message against the offending
    // field and returns. Only a full pass sends the event without a message.
    String nsURI = getNamespaceURI();
    String remSysId = URIUtils.getEscapedSystemId(getRemoteSystemId());
    String locSysId = URIUtils.getEscapedSystemId(getLocalSystemId());
    
    // Requires either a namespace URI or a remote system id.
    if ( ((nsURI == null) || (nsURI.length() == 0)) &&
         ((remSysId == null) || (remSysId.length() == 0))) {
      notifyValidationResult(new FormValidationEvent(this, 0,
                                                            MessageCreator.createMessage("msg.inputTargetNamespaceOrSysId"),
                                                            m_remSysIdTf) );
      return;
    }

    // check if the namespace URI is a valid URI
    if ((nsURI != null) && !URIUtils.isValidURI(nsURI)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
                                                            MessageCreator.createMessage("msg.invalidURI"),
                                                            m_nsURITf) );
      return;
    }

    // check if the remote system id is a valid URI
    if ((remSysId != null) && (remSysId.indexOf(':')) >= 2) {
      if (!URIUtils.isValidURI(remSysId)) {
        notifyValidationResult(new FormValidationEvent(this, 0,
                                                              MessageCreator.createMessage("msg.invalidSysId"),
                                                              m_remSysIdTf) );
        return;
      }
    }
    else {
      // a file path: it must resolve to a canonical file
      try {
        // The canonical file is discarded. Only whether resolving the path throws matters, and any
        // exception counts as an invalid id.
        File file = new File(remSysId);
        file.getCanonicalFile();
      }
      catch( Exception e) {
        notifyValidationResult(new FormValidationEvent(this, 0,
                                                             MessageCreator.createMessage("msg.invalidSysId"),
                                                             m_remSysIdTf) );
        return;
      }
      
    }

    // Requires the local system id
    if ((locSysId == null) || (locSysId.length() == 0)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
                                                            MessageCreator.createMessage("msg.inputSysId"),
                                                            m_locSysIdPanel.getFileField()) );
      return;
    }

    // check if the local system id is a valid URI or an existing folder's file
    if (locSysId.indexOf(':') < 2) {
      File file = null;
      try {
        file = new File(locSysId);
        file = file.getCanonicalFile();
        File dirFile = file.getParentFile();
        if(!dirFile.exists()) {
          notifyValidationResult(new FormValidationEvent(this, 0,
                                                        MessageCreator.createMessage("swing.errFolderNotFound", new String[]{dirFile.getCanonicalPath()}),
                                                        m_locSysIdPanel.getFileField()) );
          return;      
        }
      }
      catch( Exception e) {
        notifyValidationResult(new FormValidationEvent(this, 0,
                                                         MessageCreator.createMessage("msg.invalidSysId"),
                                                         m_locSysIdPanel.getFileField()) );
        return;
      }
    }
    else {
      if (!URIUtils.isValidURI(locSysId)) {
        notifyValidationResult(new FormValidationEvent(this, 0,
                                                        MessageCreator.createMessage("msg.invalidSysId"),
                                                        m_locSysIdPanel.getFileField()) );
        return;
      }
    }

    // local system id and remote system id are same.
    if (locSysId.equals(remSysId)) {
      notifyValidationResult(new FormValidationEvent(this, 0,
                                                            MessageCreator.createMessage("msg.sameSysId"),
                                                            m_locSysIdPanel.getFileField()) );
      return;
    }

    // all of the forms are valid.
    notifyValidationResult(new FormValidationEvent(this));
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Disabling the panel also makes every listed input read-only.
    setEditable(enabled);
  }
  
  public void setEditable(boolean enabled) {
    for (int i = 0; i < m_componentList.size(); ++i) {
      Component comp = (Component) m_componentList.get(i);
      SwingUtils.setEditable(comp, enabled);
    }    
  }

}
