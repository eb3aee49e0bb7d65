package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

/**
* Virtual text holder class.
* It acts as a placeholder for virtual DOM with the real
* {@link String} object bound to it.
* The parsing context is encapsulated in the {@link ProcessInformationSax}
* argument passed to {@link #getText}.
*/
public final class VTextHolder implements VComponent {

    private final Object m_owner;
    private String m_text;

    public VTextHolder(Object owner) {
        m_owner = owner;
        // Null means no text has been bound yet. In that case getText passes null on to the
        // context's trimIntern.
        m_text = null;
    }

    /**
    * Get a pointer to owner object associated with this text holder.
    * @return a reference to the owner object
    */
    public Object getOwner() {
        return m_owner;
    }

    /**
    * Take character data bound to this holder, make canonical
    * and return it.
    * @param trimLeadingSpaces  true if leading spaces of text should be trimmed
    * @param trimTrailingSpaces true if trailing spaces of text should be trimmed
    * @param info instance of {@link ProcessInformationSax} parsing context
    * @return the text bound to this holder, as processed by the parsing context
    */
    public String getText
        (boolean trimLeadingSpaces, boolean trimTrailingSpaces,
         ProcessInformationSax info) {
        // The context must not be null, since it is dereferenced directly. Trimming and interning
        // of the text are left to the context.
        return (info.trimIntern(m_text, trimLeadingSpaces, trimTrailingSpaces));
    }

    /**
    * Take character data and add it to the text part, that is already bound
    * to this holder. Attempts to bind null as a text are ignored.
    * @param text another part of the text that should be bound to the holder
    */
    public void bindText(String text) {
        // Null chunks are skipped, but an empty string is kept, so binding "" turns unbound null
        // into "".
        if (text != null) {
            // Chunks are joined in call order; for example, "ab" then "c" gives "abc".
            m_text = (m_text == null ? text : m_text + text);
        }
    }

}
