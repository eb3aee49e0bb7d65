/*
 * Builds a form for editing one XBRL footnote: a text area holding the footnote's XML content, an
 * editable language combo box, two role combo boxes and a checkbox that turns clipboard pastes
 * into XHTML body markup. setInstance builds the namespace-to-prefix map and the scratch footnote
 * that validateForms and getContent depend on, so it has to run before the text is checked or read
 * back. validateForms parses the text with that map, hands the result to the scratch footnote,
 * then checks the language, and reports exactly one result event. setFootnote loads a footnote (or
 * clears the form) and re-runs setInstance once an instance is known. The pasting text area reads
 * this panel's checkbox, instance and prefix map directly and can add an XHTML prefix to both.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.ClipboardUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.HTMLUtils;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

public class FootnotePanel extends FormValidationPanel {
    protected JTextArea textArea;
    /**
     * Shared with getLanguage, which inserts typed languages into it so they stay in the list.
     */
    protected DefaultComboBoxModel model;
    protected JComboBox langComboBox;
    protected XLinkRoleComboBox xlinkRoleComboBox;
    protected XLinkRoleComboBox footnoteRoleComboBox;
    protected Footnote footnote;
    protected JCheckBox convertXHTMLCheckBox;

    /**
     * Source of the namespace prefixes and of the scratch footnote; the pasting text area also
     * writes an XHTML prefix into it.
     */
    private Instance instance;
    /**
     * Maps namespace URI to prefix; used to resolve prefixes when the text is parsed.
     */
    private Map prefixMap;
    /**
     * Receives parsed content during validation only, so footnote-level checks run without
     * touching the footnote being edited.
     */
    private Footnote dummyFootnote;

    /**
     * Kept so the role setters can hide the whole row, label included, and not just the combo box.
     */
    private JPanel xlinkRoleComboBoxPanel;
    private JPanel footnoteRoleComboBoxPanel;

    public FootnotePanel() {
        setLayout(new BorderLayout());

        JLabel jlanguage = new JLabel(MessageCreator.createMessage("inscrt.labelLanguage")+":");
        JLabel jXLinkRole = new JLabel(MessageCreator.createMessage("inscrt.labelXLinkRole")+":");
        JLabel jFootnoteRole = new JLabel(MessageCreator.createMessage("inscrt.labelFootnoteRole")+":");

        SwingUtils.arrangePreferredSize(new JComponent[] {jlanguage, jXLinkRole, jFootnoteRole});

        // Starts with the standard label languages; the combo box is editable, so a code outside
        // this list can be typed and is added later by getLanguage.
        model = new DefaultComboBoxModel(XBRLConstants.LABEL_LINK_LANGUAGES);
        langComboBox = new JComboBox(model);
        langComboBox.setEditable(true);

        xlinkRoleComboBox = new XLinkRoleComboBox();
        footnoteRoleComboBox = new XLinkRoleComboBox();

        langComboBox.setPreferredSize(new Dimension(100, 20));
        xlinkRoleComboBox.setPreferredSize(new Dimension(200, 20));
        footnoteRoleComboBox.setPreferredSize(new Dimension(200, 20));

        // The text area gets this panel so its paste can read the checkbox, instance and prefix
        // map.
        textArea = new XHTMLPastableTextArea(this, 5, 40);
        textArea.setBorder(BorderFactory.createLoweredBevelBorder());
        textArea.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel languagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        languagePanel.add(jlanguage);
        languagePanel.add(langComboBox);

        JPanel xlinkRolePanel = new JPanel(new BorderLayout());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel.add(jXLinkRole);
        xlinkRolePanel.add(panel, BorderLayout.WEST);
        xlinkRolePanel.add(xlinkRoleComboBox, BorderLayout.CENTER);
        xlinkRolePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        this.xlinkRoleComboBoxPanel = xlinkRolePanel;

        JPanel footnoteRolePanel = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel2.add(jFootnoteRole);
        footnoteRolePanel.add(panel2, BorderLayout.WEST);
        footnoteRolePanel.add(footnoteRoleComboBox, BorderLayout.CENTER);
        footnoteRolePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        this.footnoteRoleComboBoxPanel = footnoteRolePanel;

        // Stacks the rows top to bottom: XLink role, footnote role, then language.
        JPanel rolePanel = new JPanel(new BorderLayout());
        rolePanel.add(xlinkRolePanel, BorderLayout.NORTH);
        rolePanel.add(footnoteRolePanel, BorderLayout.CENTER);
        rolePanel.add(languagePanel, BorderLayout.SOUTH);

        convertXHTMLCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelConvertXHTML"));
        JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        checkBoxPanel.add(convertXHTMLCheckBox);

        this.add(rolePanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        this.add(checkBoxPanel, BorderLayout.SOUTH);

        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        this.addFormComponent(textArea);
        this.addFormComponent(langComboBox);
    }

    /***
     * Validates text area and language combo box
     ***/
    public void validateForms() {
        // Blank or whitespace-only text skips every XML check, so only the language is validated
        // in that case.
        String text = textArea.getText().trim();
        if(text.length() > 0) {
            try {
                // Prefixes missing from the map are reported by name before any parse is tried.
                String undefinedPrefix = XMLUtils.getUndefinedPrefix(text, prefixMap);
                if(undefinedPrefix != null) {
                    String[] values = {undefinedPrefix};
                    String msg = MessageCreator.createMessage("inscrt.errUnregisteredPrefix", values);
                    this.notifyValidationResult(new FormValidationEvent(this, 0, msg, textArea));
                    return;
                }

                // Passing the fragment to the scratch footnote lets it reject content with an
                // XBRLDataException, whose message is shown unchanged.
                DocumentFragment fragment = XMLUtils.stringToDocumentFragment(text, prefixMap);
                dummyFootnote.setFootnoteElements(fragment);
            } catch(XBRLDataException e) {
                this.notifyValidationResult(new FormValidationEvent(this, 0, e.getMessage(), textArea));
                return;
            } catch(SAXException saxe) {
                String msg = MessageCreator.createMessage("inscrt.errInvalidContent");
                this.notifyValidationResult(new FormValidationEvent(this, 0, msg, textArea));
                return;
            } catch(Exception e) {
                String msg = MessageCreator.createMessage("inscrt.errInvalidContent");
                this.notifyValidationResult(new FormValidationEvent(this, 0, msg, textArea));
                return;
            }
        }

        // The language is checked even when the text is empty, and a typed value must pass
        // LocaleUtils.isValidLocale.
        String selectedLanguage = (String)langComboBox.getSelectedItem();
        if(selectedLanguage == null || !LocaleUtils.isValidLocale(selectedLanguage)) {
            String msg = MessageCreator.createMessage("inscrt.errInvalidLanguage");
            this.notifyValidationResult(new FormValidationEvent(this, 0, msg, langComboBox));
            return;
        }

        // An event carrying only the source signals that every check passed.
        this.notifyValidationResult(new FormValidationEvent(this));
    }

    /***
     * Sets a footnote into the panel.
     ***/
    public void setFootnote(Footnote footnote) {
        this.footnote = footnote;
        // A null footnote resets the form to the first listed language and empty text.
        if(footnote == null) {
            langComboBox.setSelectedIndex(0);
            textArea.setText("");
        } else {
            langComboBox.setSelectedItem(footnote.getLanguage());
            footnote.getFootnoteElements();
            textArea.setText(XMLUtils.documentFragmentToString(footnote.getFootnoteElements()));
        }

        // Rebuilds the prefix map and a fresh scratch footnote from the current instance each time
        // a footnote is loaded.
        if (this.instance!=null){
            this.setInstance(this.instance);
        }

    }

    /***
     * Sets the language into this panel.
     ***/
    public void setLanguage(String language) {
        langComboBox.setSelectedItem(language);
    }

    /***
     * Return language which was input into this panel.
     ***/
    public String getLanguage() {
        // Has a side effect: a language not yet in the model is inserted at index 0 before it is
        // returned.
        String language = (String)langComboBox.getSelectedItem();
        //if the typed language is new, add to combo box item.
        if(model.getIndexOf(language) < 0) {
            model.insertElementAt(language, 0);
        }

        return language;
    }

    /***
     * Return the footnote content which was input into this panel.
     ***/
    public DocumentFragment getContent() {
        // Returns null both for empty text and for text that fails to parse, so callers cannot
        // tell the two apart; validateForms is where parse errors are reported.
        String text = textArea.getText().trim();

        if(text.length() > 0) {
            try {
                return XMLUtils.stringToDocumentFragment(text, prefixMap);
            } catch(Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setInstance(Instance ins) {
        this.instance = ins;

        //Creates prefix map from the Instance.
        this.prefixMap = new HashMap();
        Enumeration enumeration = ins.getNamespaceURIs();
        while(enumeration.hasMoreElements()) {
            String namespace = (String)enumeration.nextElement();
            String prefix = ins.getNamespacePrefix(namespace);
            if(!prefixMap.containsValue(prefix)) {
                prefixMap.put(namespace, prefix);
            }
        }

        //Creates instance to validate input value.
        this.dummyFootnote = this.instance.createFootnote();
    }

    public String getSelectedXLinkRole(){
        return (String)this.xlinkRoleComboBox.getSelectedItem();
    }

    public void setSelectedXLinkRole(String role){
        this.xlinkRoleComboBox.setSelectedItem(role);
    }

    /**
     * Null or empty input hides the row and leaves the combo empty, so getSelectedXLinkRole
     * returns null; a single role is still added and selected but the row stays hidden; two or
     * more show the row with the first selected.
     */
    public void setSelectableXLinkRoles(String[] roles){
        xlinkRoleComboBox.removeAllItems();
        if (roles==null || roles.length==0){
            xlinkRoleComboBoxPanel.setVisible(false);
            return;
        }
        xlinkRoleComboBoxPanel.setVisible(roles.length > 1);
        for (int i=0 ; i<roles.length ; i++){
            String role = roles[i];
            xlinkRoleComboBox.addItem(role);
        }
        xlinkRoleComboBox.setSelectedIndex(0);
    }

    public String getSelectedFootnoteRole(){
        return (String)this.footnoteRoleComboBox.getSelectedItem();
    }

    public void setSelectedFootnoteRole(String role){
        this.footnoteRoleComboBox.setSelectedItem(role);
    }

    /**
     * Follows the same rules as setSelectableXLinkRoles: hidden for none or one role, shown for
     * two or more, first role selected.
     */
    public void setSelectableFootnoteRoles(String[] roles){
        footnoteRoleComboBox.removeAllItems();
        if (roles==null || roles.length==0){
            footnoteRoleComboBoxPanel.setVisible(false);
            return;
        }

        footnoteRoleComboBoxPanel.setVisible(roles.length > 1);
        for (int i=0 ; i<roles.length ; i++){
            String role = roles[i];
            footnoteRoleComboBox.addItem(role);
        }
        footnoteRoleComboBox.setSelectedIndex(0);
    }


    /**
     * Text area whose paste can turn clipboard content into XHTML body markup using the owning
     * panel's state.
     */
    private static class XHTMLPastableTextArea extends JTextArea{
        private final FootnotePanel footnotePanel;

        public XHTMLPastableTextArea(FootnotePanel footnotePanel) {
            this.footnotePanel = footnotePanel;
        }

        public XHTMLPastableTextArea(FootnotePanel footnotePanel, int rows, int columns) {
            super(rows, columns);
            this.footnotePanel = footnotePanel;
        }

        /**
         * With the checkbox clear this is a normal paste; otherwise it looks for XHTML body
         * content first on the clipboard, then in the clipboard text, wrapping that text in html
         * and body tags when it has no body of its own.
         */
        public void paste(){
            if (!footnotePanel.convertXHTMLCheckBox.isSelected()){
                // does the standard pasting
                super.paste();
                return;
            }
            // Uses the instance's existing prefix for the XHTML namespace, or "xhtml" when none is
            // registered.
            String nsYonHTML = footnotePanel.instance.getNamespacePrefix("http://www.w3.org/1999/xhtml");
            if (nsYonHTML==null) nsYonHTML = "xhtml";
            String html = ClipboardUtils.getXHTMLBodyContentString(nsYonHTML);
            if (html==null){
                String data = ClipboardUtils.getStringFromClipboard();
                String bodyContent = HTMLUtils.getXHTMLBodyContentString(nsYonHTML, new StringReader(data));
                if (bodyContent==null) {
                    data = "<html><body>"+data+"</body></html>";
                }
                // Parses again because the first parse only tested for a body; data may now be the
                // wrapped form.
                html = HTMLUtils.getXHTMLBodyContentString(nsYonHTML, new StringReader(data));
            }
            if (html!=null){
                // A newly chosen prefix is registered in both the instance and the prefix map, so
                // validation accepts the pasted prefixed elements.
                if (footnotePanel.instance.getNamespacePrefix("http://www.w3.org/1999/xhtml")==null) {
                    footnotePanel.instance.putNamespacePrefix("http://www.w3.org/1999/xhtml", nsYonHTML);
                    footnotePanel.prefixMap.put("http://www.w3.org/1999/xhtml", nsYonHTML);
                }
                // Inserts at the caret, replacing any selected text.
                this.replaceSelection(html);
            }else{
                // does the standard pasting
                super.paste();
                return;
            }

        }
    }
}
