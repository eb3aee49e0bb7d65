package com.belnonex.xml.xbrl.xwand.common.impl;

/**
 * An implementation to be incompletely inherited to {@link LinkbaseRefProps}.
 */
public abstract class LinkbaseRefPropsBaseImpl
        extends SimpleLinkPropsImpl
{
	private static final long serialVersionUID = -3764440956319475039L;

	private int m_annNum;

    private int m_appNum;

    /**
     * Creates a new instance.
     */
    public LinkbaseRefPropsBaseImpl(Object parent) {
        super(parent);
        // Both numbers start at 1. The setters store any value without checking it.
        m_annNum = 1;
        m_appNum = 1;
    }


    // from LinkbaseRefProps

    /**
     * {@inheritDoc}
     */
	public final int getAnnotationNumber() {
        return m_annNum;
    }

	/**
	 * {@inheritDoc}
	 */
    public final void setAnnotationNumber(final int annNum) {
        m_annNum = annNum;
    }

    /**
     * {@inheritDoc}
     */
	public final int getAppinfoNumber() {
        return m_appNum;
    }

	/**
	 * {@inheritDoc}
	 */
    public final void setAppinfoNumber(final int appNum) {
        m_appNum = appNum;
    }



    /**
     * Gets arcrole of xlink properties for linkbaseRef.
     */
    public String getArcrole() {
        // The arcrole is fixed. setArcrole discards its argument, so this constant is always
        // returned.
        return "http://www.w3.org/1999/xlink/properties/linkbase";
    }

    /**
     * This operation is unloaded (Do nothing.)
     */
    public void setArcrole(String arcrole) {}
}
