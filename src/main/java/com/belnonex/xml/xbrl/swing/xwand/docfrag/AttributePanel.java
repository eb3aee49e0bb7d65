/*
 * Edits one DOM attribute through a wrapped UserAttrEditPanel so it can be used as a
 * document-fragment node. setNode loads an existing Attr into the form, or blanks the form for
 * null. getNode builds a fresh Attr from the form's namespace, local name and value, and takes its
 * prefix from the XBRL document's namespace mapping. setXBRLDocument and setUserAttrs hand the
 * edit panel a new set of attribute choices and call init on it; setXBRLDocument then refills the
 * form from the remembered attr.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;

public class AttributePanel extends JPanel implements
		EditorViewHolder, DocumentFragmentNodeCreator {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private UserAttrEditPanel m_userAttrEditPanel;
	private Attr attr;

	/**
	 * Scratch DOM document that owns every Attr built by getNode. Each panel creates its own on
	 * construction, and the attributes are never attached to an element here.
	 */
	private Document document = XMLUtils.createDocumentBuilder().newDocument();

	/**
	 * Optional; while it is null, setUserAttrs never restricts the form to defined attributes.
	 */
	private NodeEditAvailableOperation nodeEditAvailableOperation;

	public AttributePanel(AutoCompleteManager autoCompleteManager) {
		m_userAttrEditPanel = new UserAttrEditPanel(autoCompleteManager);

		setLayout(new BorderLayout());

		add(m_userAttrEditPanel, BorderLayout.NORTH);
	}

	public Object getNode() {
		String namespaceURI = m_userAttrEditPanel.getAttrNamespaceURI();
        // An empty namespace in the form is treated as no namespace, so the attribute is created
        // with a null namespace URI.
        if(namespaceURI != null && namespaceURI.length() == 0) {
            namespaceURI = null;
        }
		// A new Attr is built on every call and replaces the attr field, so a later
		// setXBRLDocument refills the form from this node.
		attr = document.createAttributeNS(namespaceURI, m_userAttrEditPanel
				.getAttrLocalName());
		// The prefix is whatever the XBRL document maps to the namespace. When there is no mapping
		// and the namespace is the XML namespace, "xml" is used (for example xml:lang). Otherwise
		// the attribute is left unprefixed.
		if (getPrefix() != null) {
			attr.setPrefix(getPrefix());
		} else {
			if ("http://www.w3.org/XML/1998/namespace".equals(namespaceURI)) {
				attr.setPrefix("xml");
			}
		}
		attr.setValue(m_userAttrEditPanel.getAttrValue());
		return attr;
	}

	/**
	 * A null node blanks the form. Any other node is cast to Attr, so a non-attribute node throws
	 * ClassCastException. Empty namespace and local name are passed on as null.
	 */
	public void setNode(Object node) {
		if (node == null) {
			attr = null;
			m_userAttrEditPanel.init();
			m_userAttrEditPanel.setAttrName(null, null);
			m_userAttrEditPanel.setAttrValue(null);
		} else {
			attr = (Attr)node;
			m_userAttrEditPanel.init();
			m_userAttrEditPanel.setAttrName(
					nullify(attr.getNamespaceURI()),
					nullify(attr.getLocalName()));
			m_userAttrEditPanel.setAttrValue(attr.getValue());
		}
	}

	/**
	 * Keeps the edit panel's current element declaration and user attributes and swaps only the
	 * document. The form is reset after init so it shows attr again, or blanks when attr is null.
	 */
	public void setXBRLDocument(XBRLDocument doc) {
		ElementDecl parentElementDecl = m_userAttrEditPanel.getElementDecl();
		UserAttrList userAttrs = m_userAttrEditPanel.getUserAttrs();
		m_userAttrEditPanel.setUserAttrs(doc, parentElementDecl, userAttrs);
		m_userAttrEditPanel.init();
		if (attr == null) {
			m_userAttrEditPanel.setAttrName(null, null);
			m_userAttrEditPanel.setAttrValue(null);
		} else {
			m_userAttrEditPanel.setAttrName(
					nullify(attr.getNamespaceURI()),
					nullify(attr.getLocalName()));
			m_userAttrEditPanel.setAttrValue(attr.getValue());
		}
	}

	/**
	 * The defined-only restriction is applied only when an operation is set, a parent declaration
	 * is given and the operation allows defined attributes only. This method sets those flags but
	 * never clears them. The edit panel's current XBRL document is kept.
	 */
	public void setUserAttrs(ElementDecl parentElementDecl, UserAttrList userAttrs) {
	    if (nodeEditAvailableOperation != null && parentElementDecl != null) {
	        if (nodeEditAvailableOperation.canAddDefinedAttributesOnly()) {          
	            m_userAttrEditPanel.setXMLLangAttrEnabled(false);
	            m_userAttrEditPanel.setDefinedAttributeOnlyAllowd(true);
	        }
	    }
	    XBRLDocument xbrlDocument = m_userAttrEditPanel.getDocument();
	    m_userAttrEditPanel.setUserAttrs(xbrlDocument, parentElementDecl, userAttrs);
	    m_userAttrEditPanel.init();
	}

	/**
	 * A negative index means a new attribute, so namespace and local name are editable; an index
	 * of 0 or more locks the name. For example, -1 gives an editable name and 2 a fixed one. The
	 * value is always editable.
	 */
	public void setAttrIndex(int attrIndex) {
		m_userAttrEditPanel.setNamespaceURIEditable(attrIndex < 0);
		m_userAttrEditPanel.setLocalNameEditable(attrIndex < 0);
		m_userAttrEditPanel.setValueEditable(true);
		m_userAttrEditPanel.setAttrIndex(attrIndex);
	}
	
	/**
	 * Collapses null and "" into null so the edit panel sees a single "absent" value.
	 */
	private String nullify(String text) {
	    if (text != null && text.length() > 0) {
	        return text;
	    } else {
	        return null;
	    }
	}

    /**
     * Returns null when the edit panel has no document or no namespace URI; otherwise returns the
     * document's prefix for that URI, which may itself be null.
     */
    protected String getPrefix() {
        String ns = null;
        if(m_userAttrEditPanel.getDocument() != null && m_userAttrEditPanel.getAttrNamespaceURI() != null) {
            ns = m_userAttrEditPanel.getDocument().getNamespacePrefix(m_userAttrEditPanel.getAttrNamespaceURI());
        }
        return ns;
    }

	public QName[] getRequiredAttrs() {
		return m_userAttrEditPanel.getRequiredAttrs();
	}

	public EditorView getEditorView() {
		return m_userAttrEditPanel.getEditorView();
	}

	public void setEditorView(EditorView editorView) {
		m_userAttrEditPanel.setEditorView(editorView);
	}

    public void setPrefixEditor(PrefixEditor prefixEditor) {
        m_userAttrEditPanel.setPrefixEditor(prefixEditor);
    }

    public void addFormValidationHandler(FormValidationHandler handler) {
        this.m_userAttrEditPanel.addFormValidationHandler(handler);
    }

    public void removeFormValidationHandler(FormValidationHandler handler) {
        this.m_userAttrEditPanel.removeFormValidationHandler(handler);
    }

    public void validateForms() {
        this.m_userAttrEditPanel.validateForms();
    }

    public NodeEditAvailableOperation getNodeEditAvailableOperation() {
        return nodeEditAvailableOperation;
    }

    public void setNodeEditAvailableOperation(
            NodeEditAvailableOperation nodeEditAvailableOperation) {
        this.nodeEditAvailableOperation = nodeEditAvailableOperation;
    }

    public boolean hasSelectableDefinedAttrs() {
        return m_userAttrEditPanel.hasSelectableDefinedAttrs();
    }

}
