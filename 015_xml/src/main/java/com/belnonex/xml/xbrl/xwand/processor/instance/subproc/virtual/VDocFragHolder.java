/*
 * Pairs a DOM document fragment with optional accumulated text for one owner object. The fragment
 * is built on demand from a ProcessInformationSax's empty document, or supplied through the
 * setter. Text goes to an inner VTextHolder, which exists only in mixed mode.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

import org.w3c.dom.DocumentFragment;

public final class VDocFragHolder
    implements VComponent
{
    private final Object owner;


    //--------------------------------------------------------------------
    //  documentFragment is created lazily on first request with a
    //  ProcessInformationSax.
    //
    //  textHolder exists only when mixed is true; it collects the
    //  bound text.
    //--------------------------------------------------------------------
    private DocumentFragment documentFragment;
    private VTextHolder textHolder;


    private boolean mixed;


    /**
     * The mixed flag is fixed here and has no setter, so textHolder stays non-null exactly when
     * mixed is true for the object's whole life, and the guards in getText and bindText can rely
     * on that.
     */
    public VDocFragHolder(Object owner, boolean mixed)
    {
        this.owner = owner;
        documentFragment = null;
        textHolder = mixed ? new VTextHolder(owner) : null;
        this.mixed = mixed;
    }


    public Object getOwner()
    {
        return owner;
    }


    public DocumentFragment getDocumentFragment()
    {
        return getDocumentFragment(null);
    }


    /**
     * Creates the fragment only once, and only when a pis is given. A null pis returns whatever is
     * already there, which is null until a fragment is created or set.
     */
    public DocumentFragment getDocumentFragment(ProcessInformationSax pis)
    {
        if (documentFragment == null && pis != null) {
            documentFragment =
                pis.getEmptyDocument().createDocumentFragment();
        }
        return documentFragment;
    }


    public void setDocumentFragment(DocumentFragment docFrag)
    {
        this.documentFragment = docFrag;
    }


    public String getText(ProcessInformationSax pis)
    {
        return getText(false, false, pis);
    }


    public String getText(boolean trimLeft, boolean trimRight,
                          ProcessInformationSax pis)
    {
        if (!isMixed()) {
            throw new IllegalStateException("mixed = false");
        }
        return textHolder.getText(trimLeft, trimRight, pis);
    }


    public void bindText(String text)
    {
        if (!isMixed()) {
            throw new IllegalStateException("mixed = false");
        }
        textHolder.bindText(text);
    }


    public boolean isMixed()
    {
        return mixed;
    }
}
