/*
 * Lets the user edit an XML document fragment either as a tree or as raw text, choosing between
 * them with two radio buttons over a CardLayout. Each real switch carries the current fragment
 * across: moving to text serializes the tree panel's fragment, and moving to tree parses the text
 * panel's content. The tree view is offered only for fragments made of element, attribute and text
 * nodes; any other node kind at any depth disables the tree button and forces the text view.
 * Validation results from the text panel arrive through formValidated and are passed on to this
 * panel's own listeners.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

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

/**
 * Document fragment editor with tree and text views.
 * 
 */
public class DocumentFragmentPanel extends FormValidationPanel implements
        FormValidationHandler {
    private JRadioButton treeButton;

    private JRadioButton textButton;

    private DocumentFragmentTextPanel textPanel;

    private DocumentFragmentTreePanel treePanel;

    private CardLayout cardLayout;

    private JPanel cardPanel;

    /**
     * Records which card was shown last; viewChanged compares it with the selected button to
     * decide whether the fragment must be copied across.
     */
    private boolean treeView = true;

    public DocumentFragmentPanel(String title) {
        this(title, null);
    }

    /**
     * formValidator is passed only to the tree panel.
     */
    public DocumentFragmentPanel(String title, FormValidator formValidator) {
        treeButton = new JRadioButton(MessageCreator
                .createMessage("inscrt.labelTreeView"), true);
        treeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewChanged();
            }
        });
        textButton = new JRadioButton(MessageCreator
                .createMessage("inscrt.labelTextView"));
        textButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewChanged();
            }
        });
        // The ButtonGroup keeps exactly one of the two view buttons selected.
        ButtonGroup viewGroup = new ButtonGroup();
        viewGroup.add(treeButton);
        viewGroup.add(textButton);
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        textPanel = new DocumentFragmentTextPanel(title);
        // Only the text panel reports validation results to this panel.
        textPanel.addFormValidationHandler(this);
        treePanel = new DocumentFragmentTreePanel(title, formValidator);
        cardPanel.add(textPanel, "text");
        cardPanel.add(treePanel, "tree");
        JPanel innerPanel = new JPanel();
        innerPanel.add(treeButton);
        innerPanel.add(textButton);
        setLayout(new BorderLayout());
        add(innerPanel, BorderLayout.NORTH);
        add(cardPanel, BorderLayout.CENTER);
        // Runs once with the tree button selected and treeView already true, so it only shows the
        // tree card and copies nothing.
        viewChanged();
    }

    protected void viewChanged() {
        if (treeButton.isSelected()) {
            // The fragment is copied only on a real switch from the other view. If the text does
            // not parse, the tree receives null.
            if (!treeView) {
                treePanel.setDocumentFragment(textPanel.getDocumentFragment());
            }
            treeView = true;
            cardLayout.show(cardPanel, "tree");
        } else {
            if (treeView) {
                textPanel.setDocumentFragment(treePanel.getDocumentFragment());
            }
            treeView = false;
            cardLayout.show(cardPanel, "text");
        }
    }

    /**
     * In tree view nothing is checked here.
     */
    public void validateForms() {
        if (textButton.isSelected()) {
            textPanel.validateForms();
        }
    }

    public void formValidated(FormValidationEvent evt) {
        if (textButton.isSelected()) {
            // An event with error level 0, the level the text panel uses when parsing fails,
            // disables the tree button. Any other event re-enables it only if the parsed fragment
            // has no undisplayable nodes. In tree view each incoming event is replaced by a plain
            // event from this panel.
            if (evt.getErrorLevel() == 0) {
                treeButton.setEnabled(false);
            } else {
                isTreeViewEnabled(textPanel.getDocumentFragment());
            }
            notifyValidationResult(evt);
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /**
     * Both views get the instance; the text panel builds its prefix map from it.
     */
    public void setInstance(Instance instance) {
        textPanel.setInstance(instance);
        treePanel.setInstance(instance);
    }

    public void setEditorView(EditorView editorView) {
        treePanel.setEditorView(editorView);
    }

    /**
     * Reads from whichever view is showing; in text view this parses the text again and gives null
     * for blank text or a SAXException.
     */
    public DocumentFragment getDocumentFragment() {
        if (treeButton.isSelected()) {
            return treePanel.getDocumentFragment();
        }
        return textPanel.getDocumentFragment();
    }

    public void setDocumentFragment(DocumentFragment documentFragment) {
        // setSelected on a radio button does not fire its ActionListener, so viewChanged is called
        // explicitly. Any fragment it copies across is then overwritten by the setDocumentFragment
        // calls that follow.
        if (isTreeViewEnabled(documentFragment)) {
            treeButton.setSelected(true);
            viewChanged();
            treePanel.setDocumentFragment(documentFragment);
            textPanel.setDocumentFragment(documentFragment);
        } else {
            // Used when the fragment holds nodes the tree cannot show, so only the text view
            // receives it.
            textButton.setSelected(true);
            viewChanged();
            textPanel.setDocumentFragment(documentFragment);
        }
    }

    /**
     * A null fragment counts as displayable. Besides returning the answer, this sets the tree
     * button's enabled state, which formValidated relies on.
     */
    private boolean isTreeViewEnabled(DocumentFragment df) {
        boolean isEnabled = true;
        if (df != null) {
            isEnabled = !containsUndisplayableNodes(df.getChildNodes());
        }
        if (isEnabled) {
            treeButton.setEnabled(true);
        } else {
            treeButton.setEnabled(false);
        }
        return isEnabled;
    }

    /**
     * Recurses into elements and accepts attribute and text nodes, while any other node type
     * returns true at once. For example, <a>x<!--c--></a> gives true because of the comment inside
     * a.
     */
    private boolean containsUndisplayableNodes(NodeList children) {
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Node child = children.item(i);
            short type = child.getNodeType();
            switch (type) {
            case Node.ELEMENT_NODE:
                if (containsUndisplayableNodes(child.getChildNodes())) {
                    return true;
                }
                break;
            case Node.ATTRIBUTE_NODE:
                break;
            case Node.TEXT_NODE:
                break;
            default:
                return true;
            }
        }
        return false;
    }

    public boolean isTreeViewMode() {
        return treeView;
    }

    /**
     * Changes only the flag, not the visible card or the selected button; the next viewChanged
     * uses it to decide whether to copy.
     */
    public void setTreeViewMode(boolean treeView) {
        this.treeView = treeView;
    }
}
