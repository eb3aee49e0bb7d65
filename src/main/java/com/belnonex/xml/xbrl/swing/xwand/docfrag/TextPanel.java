/*
 * Edits the text value of a document-fragment node, switching between a free-text area and a combo
 * box of allowed values depending on the element declaration's type. setElementDecl stores the
 * instance document and declaration and derives allowed values from xs:boolean, xs:language or
 * enumeration facets. A non-empty list shows the combo box and hides the text area. getNode and
 * setNode read and write whichever control is active. validateForms checks free text against the
 * declaration. A validation handler enables the prefix button when a QName-related error occurs on
 * text that is lexically a QName, so the missing prefix can be defined.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextPanel extends FormValidationPanel 
                       implements DocumentFragmentNodeCreator {
  private JTextArea textArea = new JTextArea(40, 3);
  private JPanel textPanel;
  protected JComboBox enumValueComboBox;
  private JButton m_prefixButton;
  private PrefixEditor m_prefixEditor;
  
  /**
   * True while the combo box, rather than the text area, holds the value. It decides which control
   * getNode, setNode and validation use.
   */
  private boolean enumerationValue;
  
  protected XBRLDocument m_insDoc;
  protected ElementDecl m_elemDecl;

  static {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  public TextPanel() {
    textArea.setLineWrap(true);
    JScrollPane scrollPane = new JScrollPane(textArea);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setPreferredSize(new Dimension(300, 100));
    textPanel = new JPanel();
    textPanel.add(scrollPane);
    setLayout(new BorderLayout());
    add(textPanel, BorderLayout.CENTER);
    
    addFormComponent(textArea);
    
    enumValueComboBox = new JComboBox();
    add(new ItemSelectionComboBoxPanel(enumValueComboBox), BorderLayout.NORTH);
    // Stays hidden until setEnumerationValues finds at least one allowed value.
    enumValueComboBox.setVisible(false);
    
    m_prefixButton = new JButton(MessageCreator.createMessage("button.addPrefix"));
    // Only the validation handler enables this button, and setPrefixEditor shows it once an editor
    // is present.
    m_prefixButton.setEnabled(false);
    m_prefixButton.setVisible(false);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(m_prefixButton);
    add(buttonPanel, BorderLayout.SOUTH);

    m_prefixButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            prefixButtonPushed();
          }
        });

    addFormValidationHandler(new FormValidationHandlerForPrefix());
  }

  public void setNode(Object node) {
    if (enumerationValue) {
      enumValueComboBox.setSelectedItem(node);
    } else {
      // A null node clears the text area rather than showing "null".
      if (node != null) textArea.setText(node.toString());
      else textArea.setText("");
    }
  }
  
  public Object getNode() {
    if (enumerationValue) {
      return enumValueComboBox.getSelectedItem();
    } else {
      return textArea.getText();
    }
  }

  public void validateForms() {
    if (!enumerationValue) {
      String text = textArea.getText();
      // An empty value is rejected before any type check runs.
      if (text.length() == 0) {
        notifyValidationResult(
            new FormValidationEvent(this,
                                    0,
                                    MessageCreator.createMessage("xwand.swing.errInputText"),
                                    textArea));
        return; // Error. Field must be populated.
      }
      
      String errMsg;
      // validateText returns null on success or the validation failure message, which becomes the
      // error text.
      if ((errMsg = validateText(text)) != null) {        
        notifyValidationResult(
            new FormValidationEvent(this,
                                    0,
                                    errMsg,
                                    textArea));
        return; // Error. Some conditions mismatch.
      }
    }
      
    notifyValidationResult(new FormValidationEvent(this));
  }

  private void updateEnumeration(ElementDecl elementDecl) {
    if (elementDecl == null) {
      setEnumerationValues((String[])null);
    } else {
      String typeNSURI = elementDecl.getTypeNamespaceURI();
      String typeLocalName = elementDecl.getTypeLocalName();
      List values = new ArrayList();
      // Only the XML Schema boolean and language types get built-in choices. For boolean the list
      // is exactly "true" and "false".
      if ("boolean".equals(typeLocalName) &&
          "http://www.w3.org/2001/XMLSchema".equals(typeNSURI)) {
        values.add("true");
        values.add("false");
      } else
      if ("language".equals(typeLocalName) &&
          "http://www.w3.org/2001/XMLSchema".equals(typeNSURI)) {
        for(int i=0; i<Language.LANGUAGES.length; i++) {
          values.add(Language.LANGUAGES[i].toString());
        }
      } else {
        FacetList facetList = XWandUtils.getFacetList(elementDecl);
        if (facetList != null && facetList.size() > 0) {
          for (int i=0, n=facetList.size(); i<n; i++) {
            Facet facet = facetList.get(i);
            // facet type 11: enumeration
            if (facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
              values.add(facet.getValue());
            }
          }
        }
      }
      // With no allowed values the panel falls back to free text.
      if (values.size() > 0) {
        setEnumerationValues((String[]) values.toArray(new String[values.size()]));
      } else {
        setEnumerationValues((String[])null);
      }
    }
  }
    
  private void setEnumerationValues(String[] values) {
    // For null or empty input the old combo items are left in place, but updateVisibility hides
    // the combo box.
    if (values != null && values.length != 0) {
      enumerationValue = true;
      enumValueComboBox.removeAllItems();
      int n = values.length;
      for (int i = 0; i < n; i++) {
        enumValueComboBox.addItem(values[i]);
      }
    }else{
      enumerationValue = false;
    }
    updateVisibility();
  }

  public void setElementDecl(XBRLDocument insDoc, ElementDecl elementDecl) {
    m_insDoc = insDoc;
    m_elemDecl = elementDecl;
    updateEnumeration(elementDecl);
  }
  
  public PrefixEditor getPrefixEditor() {
    return m_prefixEditor;
  }

  public void setPrefixEditor(PrefixEditor prefixEditor) {
    // The button is only shown when there is an editor to open.
    m_prefixButton.setVisible((prefixEditor != null));
    m_prefixEditor = prefixEditor;
  }
  
  /**
   * Only ElementDeclImpl declarations are validated; any other declaration, or null, always
   * passes. QName declarations get a prefix map built from the instance document so their prefixes
   * can be resolved. Any RuntimeException from validate is turned into its message.
   */
  private String validateText(String text) {
    String retStr = null;
    if (m_elemDecl instanceof ElementDeclImpl) {
      ElementDeclImpl elemDecl = (ElementDeclImpl)m_elemDecl;
      try {
        elemDecl.validate(text,
          (m_insDoc != null && (elemDecl.isQNameDecl())) ? 
              new NamespacePrefixMapImpl(m_insDoc) : null);
      } catch (RuntimeException ex) {
        retStr = ex.getMessage();
      }
    }
    return retStr;
  }

  private void updateVisibility() {
    textPanel.setVisible(!enumerationValue);
    enumValueComboBox.setVisible(enumerationValue);
  }
  
  protected void prefixButtonPushed() {
    XBRLDocument insDoc = m_insDoc;
    // Prefix editing needs an editor, an instance document and free-text mode; otherwise the press
    // is ignored.
    if (m_prefixEditor != null && insDoc != null && !enumerationValue) {
      String uri = null;
      String qname = textArea.getText();
      // For a text such as "ex:Total" the prefix is "ex", and its URI is then looked up in the
      // document's related taxonomy set. With no prefix, both uri and prefix stay null.
      String prefix = XMLUtils.getNamespacePrefix(qname);
      if (prefix != null) {
        uri = XWandUtils.getNamespaceURI(XWandUtils.getRelatedTaxonomySet(insDoc), prefix);
      }
      // Revalidating after a successful edit refreshes the error message and, through the handler,
      // the button state.
      if (m_prefixEditor.edit(insDoc, uri, prefix)) {
        // ok, edited.
        validateForms();
      }
    }
  }


  private class FormValidationHandlerForPrefix implements FormValidationHandler {
    
    /**
     * Constructor.
     */
    private FormValidationHandlerForPrefix() {
    }

    /**
     * Enables the button only for an error-level 0 event whose message mentions "QName", in
     * free-text mode, with text that is lexically a QName and an editor present. Every other event
     * disables it.
     */
    public void formValidated(FormValidationEvent event) {
      boolean ok = false;
      
      if (event.getErrorLevel() == 0) {
        if (event.getMessage().indexOf("QName") >= 0) {
          if (!enumerationValue) {
            if (XMLStringCheckUtils.isQName(textArea.getText())) {
              ok = true;
            }
          }
        }
      }
      
      ok = (ok && (m_prefixEditor != null));
      m_prefixButton.setEnabled(ok);
    }
    
  }


}
