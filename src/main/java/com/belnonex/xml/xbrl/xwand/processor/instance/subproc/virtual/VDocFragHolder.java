package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

import org.w3c.dom.DocumentFragment;

/**
* A holder for a W3C {@link DocumentFragment} object.
* It acts as a placeholder in the virtual DOM
* until the DocumentFragment object is actually created
* and the text is bound to it.
* Virtual DOM uses it as a holder for a footnote fragment.
*/
public final class VDocFragHolder implements VComponent {
    /** a pointer to the owner object associated with this instance */
    private final Object m_owner;
    /** a DocumentFragment object bound to this instance */
    private DocumentFragment m_docFrag;
    /** a holder for text part of the document fragment if it is mixed */
    private VTextHolder m_textHolder;
    /** true if the document fragment contains child elements/sub-elements */
    private boolean m_mixed;

    /**
    * DocumentFragment holder class constructor.
    * @param owner a reference to the owner object
    * @param mixed true if DocumentFragment will be called mixed
    */
    public VDocFragHolder(Object owner, boolean mixed) {
        // The text holder exists only for mixed content. getText and bindText check isMixed first,
        // so the null holder is never dereferenced. It shares this holder's owner.
        m_owner = owner;
        m_docFrag = null;
        m_textHolder = (mixed ? new VTextHolder(owner) : null);
        m_mixed = mixed;
    }

    /**
    * Get a pointer to owner object associated with this document fragment
    * holder.
    * @return a reference to the owner object
    */
    public Object getOwner() {
        return m_owner;
    }

    /**
    * Get the real DocumentFragment object.
    * @return DocumentFragment object (user data bound to the DOM tree)
    * @see #getDocumentFragment(ProcessInformationSax)
    */
    public DocumentFragment getDocumentFragment() {
        // With a null context nothing is created, so this returns null until a fragment is bound
        // or the other overload creates one.
        return (getDocumentFragment(null));
    }

    /**
    * Get the real DocumentFragment object.
    * The document fragment is created if it has not been created yet
    * and if an instance of {@link ProcessInformationSax} passed
    * as an argument is not null.
    * @param info instance of {@link ProcessInformationSax} parsing context
    * @return DocumentFragment object (user data bound to the DOM tree)
    * @see #getDocumentFragment()
    */
    public DocumentFragment getDocumentFragment(ProcessInformationSax info) {
        // The fragment is created lazily and only once. Later calls return the same fragment even
        // when given a different context. Its owner document is the context's empty document.
        if (m_docFrag == null && info != null) {
            m_docFrag = info.getEmptyDocument().createDocumentFragment();
        }
        return (m_docFrag);
    }

    /**
    * Bind a real object to the virtual DOM node.
    * @param docFrag  DocumentFragment object to be bound to this instance
    */
    public void setDocumentFragment(DocumentFragment docFrag) {
        // This replaces any lazily created fragment. Binding null lets the next call with a
        // context create a new one.
        m_docFrag = docFrag;
    }

    /**
    * Take character data part of the document fragment, make it canonical
    * and return it.
    * @param trimLeadingSpaces true if leading spaces should be removed
    * @param trimTrailingSpaces true if trailing spaces should be removed
    * @param info instance of {@link ProcessInformationSax} parsing context
    * @return the text part of the document fragment
    * @throws IllegalStateException if {@code mixed} attribute for this instance
    * is set to {@code false}
    */
    public String getText
        (boolean trimLeadingSpaces, boolean trimTrailingSpaces, ProcessInformationSax info) {
        // The mixed flag is fixed at construction, so this check is what keeps the null text
        // holder from being reached.
        if (!isMixed()) {
            throw new IllegalStateException("mixed = false");
        }
        return (m_textHolder.getText(trimLeadingSpaces, trimTrailingSpaces, info));
    }

    /**
    * Take character data part of the document fragment and add it to the
    * end of text part.
    * @param text another part of the text that should be concatenated to the
    * text part of the document fragment
    * @throws IllegalStateException if {@code mixed} attribute for this instance
    * is set to {@code false}
    */
    public void bindText(String text) {
        if (!isMixed()) {
            throw new IllegalStateException("mixed = false");
        }
        m_textHolder.bindText(text);
    }

    /**
    * Check whether the document fragment has mixed content.
    * @return true if the document fragment has a mixed content (means that
    * the document fragment sub-tree contains at least one child node other
    * than the text node), false if the document fragment has {@code #PCDATA}
    * content only.
    */
    public boolean isMixed() {
        return (m_mixed);
    }

}
