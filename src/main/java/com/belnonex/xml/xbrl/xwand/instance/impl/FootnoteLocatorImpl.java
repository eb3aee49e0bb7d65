/*
 * Footnote locator built on LocatorImpl. Its locator type is the constant 6. When the superclass
 * gives no extended name, it falls back to the footnote element in the linkbase namespace in
 * {namespace}local form. FOOTNOTE_ROLE_VALUES holds a single role string.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.LocatorImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;

/**
 * Implementation class for {@link FootnoteLocator}.
 */
public final class FootnoteLocatorImpl extends LocatorImpl implements FootnoteLocator {

	private static final long serialVersionUID = -2525717898317494821L;

	/**
     * default values of role.
     */
    public static final String[] FOOTNOTE_ROLE_VALUES = new String[] {
    	"http://www.xbrl.org/2003/role/footnote"
    };
    
    /**
     * constructor.
     * @param decl designated xlink declarations.
     */
    public FootnoteLocatorImpl(final XLinkDeclInt decl) {
        super(decl);
    }
    
    /**
     * {@inheritDoc}
     * @see com.belnonex.xml.xbrl.xwand.common.Locator#getLocatorType()
     */
    public short getLocatorType() {
        return 6;
    }
    
    /**
     * {@inheritDoc}
     * @see LocatorImpl#getExpandedNameExt()
     */
    protected String getExpandedNameExt() {
        // A non-null superclass value always wins; the footnote default applies only on null.
        String exp = super.getExpandedNameExt();
        if (exp != null) {
            return exp;
        }
        //default.
        return "{http://www.xbrl.org/2003/linkbase}footnote";
    }
}
