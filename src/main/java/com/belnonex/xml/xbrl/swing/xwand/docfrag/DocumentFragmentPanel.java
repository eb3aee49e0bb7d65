/*
 * Shows a DOM DocumentFragment in either a tree editor or a text editor, chosen with two radio
 * buttons that flip the cards of a CardLayout. On each switch, viewChanged copies the fragment
 * from the view being left into the one being shown, using treeView to know which view holds the
 * current model. The tree view is offered only when the fragment holds just element, attribute,
 * text, CDATA and comment nodes, checked recursively through elements; setDocumentFragment picks
 * the view by this test. Only the text panel's validation events are relayed to this panel's
 * handlers, and tree mode always reports success.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentFragmentPanel extends FormValidationPanel
        implements FormValidationHandler {

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private JRadioButton treeButton;

    private JRadioButton textButton;

    private DocumentFragmentTextPanel textPanel;

    private DocumentFragmentTreePanel treePanel;

    private CardLayout cardLayout;

    private JPanel cardPanel;

    /**
     * Records which view currently holds the model, kept apart from the button state. viewChanged
     * compares the two to decide whether to copy. setTreeViewMode changes it directly, which
     * changes whether the next switch copies.
     */
    private boolean treeView = true;

    public DocumentFragmentPanel(String rootName) {
        this(rootName, null);
    }

    public DocumentFragmentPanel(String rootName, FormValidator extFormValidator) {
        this(rootName, extFormValidator, null);
    }

    public DocumentFragmentPanel(String rootName,
            FormValidator extFormValidator, AutoCompleteManager autoCompleteManager) {
        treeButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelTreeView"), true);
        treeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                viewChanged();
            }
        });
        textButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelTextView"));
        textButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                viewChanged();
            }
        });
        ButtonGroup bg = new ButtonGroup();
        bg.add(treeButton);
        bg.add(textButton);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        textPanel = new DocumentFragmentTextPanel(rootName);
        // Only the text panel reports to this panel through formValidated; the tree panel is not
        // registered here.
        textPanel.addFormValidationHandler(this);
        treePanel = new DocumentFragmentTreePanel(rootName, extFormValidator, autoCompleteManager);

        cardPanel.add(textPanel, "text");
        cardPanel.add(treePanel, "tree");

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(treeButton);
        buttonPanel.add(textButton);

        setLayout(new BorderLayout());
        add(buttonPanel, BorderLayout.NORTH);
        add(cardPanel, BorderLayout.CENTER);
        // At construction the tree button is selected and treeView is true, so nothing is copied
        // and the tree card is shown.
        viewChanged();
    }

    /**
     * Example: with text shown (treeView false), selecting the tree button copies the text panel's
     * fragment into the tree panel, sets treeView to true and shows "tree". Clicking the button
     * that is already selected copies nothing.
     */
    protected void viewChanged() {
        if(treeButton.isSelected()) {
            if(treeView == false) {
                // copy text model to tree model
                treePanel.setDocumentFragment(textPanel.getDocumentFragment());
            }
            treeView = true;
            cardLayout.show(cardPanel, "tree");
        } else {
            if(treeView) {
                // copy tree model to text model
                textPanel.setDocumentFragment(treePanel.getDocumentFragment());
            }
            treeView = false;
            cardLayout.show(cardPanel, "text");
        }
    }

    public void validateForms() {
        // In tree mode nothing is validated here.
        if(textButton.isSelected()) {
            textPanel.validateForms();
        }
    }

    /**
     * In text mode, an error level of 0 disables the tree button. Any other level re-enables or
     * disables it according to the node types of the current text fragment. In both cases the
     * event is passed on unchanged.
     */
    public void formValidated(FormValidationEvent e) {
        if(textButton.isSelected()) {
            if(e.getErrorLevel() == 0) {
                treeButton.setEnabled(false);
            } else {
                isTreeViewEnabled(textPanel.getDocumentFragment());
            }
            notifyValidationResult(e);
        } else {
            // always return success
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    public void setDocument(XBRLDocument document) {
        textPanel.setDocument(document);
        treePanel.setDocument(document);

    }

    public void setEditorView(EditorView editorView) {
        treePanel.setEditorView(editorView);
    }

    public void setPrefixEditor(PrefixEditor prefixEditor) {
        treePanel.setPrefixEditor(prefixEditor);
    }

    public DocumentFragment getDocumentFragment() {
        DocumentFragment df = null;
        if(treeButton.isSelected()) {
            df = treePanel.getDocumentFragment();
        } else {
            df = textPanel.getDocumentFragment();
        }
        return df;
    }

    /**
     * setSelected does not fire the buttons' ActionListeners, so viewChanged is called explicitly.
     * It first copies the old content between views, and only then is the new fragment set. In
     * tree mode both panels receive df; in text mode only the text panel does.
     */
    public void setDocumentFragment(DocumentFragment df) {
        if(isTreeViewEnabled(df)) {
            treeButton.setSelected(true);
            viewChanged();
            treePanel.setDocumentFragment(df);
            textPanel.setDocumentFragment(df);
        } else {
            textButton.setSelected(true);
            viewChanged();
            textPanel.setDocumentFragment(df);
        }
    }

    /**
     * Has a side effect: it enables or disables the tree button to match the result. A null
     * fragment counts as displayable.
     */
    private boolean isTreeViewEnabled(DocumentFragment df) {
        boolean enabled = true;

        if(df != null) {
            enabled = !(containsUndisplayableNodes(df.getChildNodes()));
        }

        if(enabled) {
            treeButton.setEnabled(true);
        } else {
            treeButton.setEnabled(false);
        }

        return enabled;
    }

    /**
     * Returns true at the first node of any type outside the five listed, such as a processing
     * instruction or an entity reference. Only element children are searched deeper. Attributes
     * are not part of child node lists, so they are never reached through the recursion.
     */
    private boolean containsUndisplayableNodes(NodeList nodeList) {
        for(int i = 0, count = nodeList.getLength(); i < count; i++) {
            Node node = nodeList.item(i);
            short type = node.getNodeType();
            switch(type) {
                case Node.ELEMENT_NODE :
                case Node.ATTRIBUTE_NODE :
                case Node.TEXT_NODE :
                case Node.CDATA_SECTION_NODE :
                case Node.COMMENT_NODE :
                    break;
                default:
                    return true;
            }
            if(type == Node.ELEMENT_NODE) {
                if(containsUndisplayableNodes(node.getChildNodes())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTreeViewMode() {
        return treeView;
    }

    public void setTreeViewMode(boolean treeViewMode) {
        this.treeView = treeViewMode;
    }

    public DocumentFragmentTreePanel getTreePanel() {
        return treePanel;
    }

    public DocumentFragmentTextPanel getTextPanel() {
        return textPanel;
    }

    public String getRootName() {
        return textPanel.getName();
    }

    public void setRootName(String rootName) {
        textPanel.setRootName(rootName);
        treePanel.setRootName(rootName);
    }

    public boolean isMultiRootEnabled() {
        return treePanel.isMultiRootEnabled();
    }

    public void setMultiRootEnabled(boolean multiRootEnabled) {
        treePanel.setMultiRootEnabled(multiRootEnabled);
    }

}
