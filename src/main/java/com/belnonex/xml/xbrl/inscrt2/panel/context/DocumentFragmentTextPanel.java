/*
 * Edits a document fragment as plain XML text in a wrapping text area. The text is parsed with
 * XMLUtils.stringToDocumentFragment, together with a namespace-URI-to-prefix map built from the
 * instance given to setInstance, both when validating and whenever a fragment is requested. Blank
 * text stands for no fragment. setDocumentFragment writes a fragment back into the text area as
 * text.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

/**
 * Text editor for document fragment.
 * 
 */
public class DocumentFragmentTextPanel extends FormValidationPanel {
    private JTextArea textArea;

    /**
     * Inserted into the error message shown when the text does not parse.
     */
    private String name;

    /**
     * Maps namespace URI to prefix; it stays empty until an instance is set.
     */
    private Map prefixMap;

    private Instance instance;

    /**
     * Constructor.
     * @param name name of this component. 
     */
    public DocumentFragmentTextPanel(String name) {
        this.name = name;
        this.prefixMap = new HashMap();
        this.textArea = new JTextArea(5, 35);
        textArea.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        addFormComponent(textArea);
    }

    public void validateForms() {
        // Surrounding whitespace is ignored, and blank text counts as valid.
        String text = textArea.getText().trim();
        if (text.length() > 0) {
            try {
                XMLUtils.stringToDocumentFragment(text, prefixMap);
            } catch (Exception t) {
                notifyValidationResult(new FormValidationEvent(this,
                        0, MessageCreator.createMessage(
                                "inscrt.errInvalid", new String[] { name }),
                        textArea));

                return;
            }
        }
        notifyValidationResult(new FormValidationEvent(this));
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
        updatePrefixMap();
    }

    private void updatePrefixMap() {
        // Without an instance the map keeps its previous contents.
        if (instance == null)
            return;
        // Cleared first so that namespaces no longer declared by the instance do not remain.
        prefixMap.clear();
        for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
            String namespaceURI = (String) e.nextElement();
            String prefix = instance.getNamespacePrefix(namespaceURI);
            prefixMap.put(namespaceURI, prefix);
        }
    }

    public DocumentFragment getDocumentFragment() {
        String text = textArea.getText().trim();
        if (text.length() > 0) {
            try {
                return XMLUtils.stringToDocumentFragment(text, prefixMap);
            } catch (SAXException e) {
                return null;
            }
        }
        return null;
    }

    public void setDocumentFragment(DocumentFragment documentFragment) {
        if (documentFragment != null) {
            textArea.setText(XMLUtils
                    .documentFragmentToString(documentFragment));
        } else {
            textArea.setText("");
        }
        // Refreshes the prefix map from the instance on every load.
        updatePrefixMap();
    }
}
