/*
 * Edits a DOM DocumentFragment as XML text in a text area. The text is parsed with a map from
 * namespace URI to prefix, which is rebuilt from the XBRL document whenever a document or a
 * fragment is set. validateForms only checks that the trimmed text parses and reports the result,
 * naming the panel. getDocumentFragment parses the text again and returns the fragment. Blank text
 * is valid and means no fragment.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

/**
 * ドキュメントフラグメントをテキストで編集するパネルです。テキストは文書の名前空間接頭辞で
 * 解釈します。
 */
public class DocumentFragmentTextPanel extends FormValidationPanel {

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private JTextArea textArea;

    private String name;

    /**
     * Maps namespace URI to prefix; used when parsing the typed text.
     */
    private Map prefixMap;


    private XBRLDocument document;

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
        // Text is trimmed; blank text is valid and stands for no fragment.
        String text = textArea.getText().trim();
        if (text.length() > 0) {
            try {
                // The parsed result is discarded; this call only checks that the text parses. Any
                // exception counts as invalid.
                XMLUtils.stringToDocumentFragment(text, prefixMap);
            } catch (Exception t) {
                // On failure the event carries a message naming this panel and points to the text
                // area as the field to correct.
                notifyValidationResult(new FormValidationEvent(this,
                        0, MessageCreator.createMessage(
                                "xwand.swing.errInvalid", new String[] { name }),
                        textArea));

                // Stops here so a valid result is not reported as well.
                return;
            }
        }
        // An event with only a source reports the form as valid.
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * 名前空間接頭辞を持つ文書を設定します。
     */
    public void setDocument(XBRLDocument document) {
        this.document = document;
        updatePrefixMap();
    }

    /**
     * ルートの名前を返却します。検証のメッセージに使います。
     */
    public String getName() {
        // Returns the same value that setRootName writes, which is also used in the validation
        // message.
        return name;
    }

    /**
     * ルートの名前を設定します。
     */
    public void setRootName(String rootName) {
        this.name = rootName;
    }

    /**
     * テキストを編集するテキストエリアを返却します。
     */
    public JTextArea getTextArea() {
        return textArea;
    }

    private void updatePrefixMap() {
        // 文書が無い場合は、以前の対応を残す
        if (document == null)
            return;
        // Old entries are dropped and the map is refilled from the document, one prefix for each
        // namespace URI the document lists.
        prefixMap.clear();
        for (Enumeration e = document.getNamespaceURIs(); e.hasMoreElements();) {
            String namespaceURI = (String) e.nextElement();
            String prefix = document.getNamespacePrefix(namespaceURI);
            prefixMap.put(namespaceURI, prefix);
        }
    }

    public DocumentFragment getDocumentFragment() {
        String text = textArea.getText().trim();
        if (text.length() > 0) {
            try {
                // A parse error gives null, the same as blank text, so null alone does not tell
                // the two apart; validateForms is what reports the error.
                return XMLUtils.stringToDocumentFragment(text, prefixMap);
            } catch (SAXException e) {
                return null;
            }
        }
        return null;
    }

    public void setDocumentFragment(DocumentFragment documentFragment) {
        if (documentFragment != null) {
            // The fragment is shown as serialized XML text.
            textArea.setText(XMLUtils
                    .documentFragmentToString(documentFragment));
        } else {
            // A null fragment empties the text area.
            textArea.setText("");
        }
        // 設定後に文書へ加えられた名前空間も解釈できるよう、対応を作り直す
        updatePrefixMap();
    }
}
