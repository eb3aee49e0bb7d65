/*
 * Supplies each error code both as a plain string constant and as a matching AtomicQNameValue
 * built once, when the class is initialized. The string constants are compile-time constants, so
 * they already hold their values when the static block reads them to construct one
 * XPathErrorIdentifier per code. The block copies each identifier into its QNAME_ field in a
 * finally clause. If any construction throws XPathException, the failure is rethrown unchecked and
 * class initialization fails, so the class cannot be used afterwards. The class holds no instance
 * state and cannot be instantiated.
 */
package com.belnonex.xml.xpath2.dm;

/**
 * <p>
 * XPathErrors holds error identifiers defined in specifications.
 * </p>
 * 
 *
 * @see XPathException
 */
public abstract class XPathErrors
{
	/** XPDY0002  */
	public static final String XPDY0002 = "XPDY0002";
	/** XPST0003  */
	public static final String XPST0003 = "XPST0003";
	/** XPST0008  */
	public static final String XPST0008 = "XPST0008";
	/** XPST0017  */
	public static final String XPST0017 = "XPST0017";
	/** XPST0081  */
	public static final String XPST0081 = "XPST0081";
	/** XPST0051  */
	public static final String XPST0051 = "XPST0051";
	/** XPTY0004  */
	public static final String XPTY0004 = "XPTY0004";
	/** XPTY0020  */
	public static final String XPTY0020 = "XPTY0020";
	/** FOAR0001  */
	public static final String FOAR0001 = "FOAR0001";
	/** FOAR0002  */
	public static final String FOAR0002 = "FOAR0002";
	/** FOCA0001  */
	public static final String FOCA0001 = "FOCA0001";
	/** FOCA0002  */
	public static final String FOCA0002 = "FOCA0002";
	/** FOCA0005  */
	public static final String FOCA0005 = "FOCA0005";
	/** FOCA0006  */
	public static final String FOCA0006 = "FOCA0006";
	/** FOCH0002  */
	public static final String FOCH0002 = "FOCH0002";
	/** FODC0002  */
	public static final String FODC0002 = "FODC0002";
	/** FODC0004  */
	public static final String FODC0004 = "FODC0004";
	/** FODC0005  */
	public static final String FODC0005 = "FODC0005";
	/** FODT0002  */
	public static final String FODT0002 = "FODT0002";
	/** FODT0003  */
	public static final String FODT0003 = "FODT0003";
	/** FONS0004  */
	public static final String FONS0004 = "FONS0004";
	/** FONS0005  */
	public static final String FONS0005 = "FONS0005";
	/** FORG0001  */
	public static final String FORG0001 = "FORG0001";
	/** FORG0002  */
	public static final String FORG0002 = "FORG0002";
	/** FORG0003  */
	public static final String FORG0003 = "FORG0003";
	/** FORG0004  */
	public static final String FORG0004 = "FORG0004";
	/** FORG0005  */
	public static final String FORG0005 = "FORG0005";
	/** FORG0006  */
	public static final String FORG0006 = "FORG0006";
	/** FORG0008  */
	public static final String FORG0008 = "FORG0008";
	/** FORG0009  */
	public static final String FORG0009 = "FORG0009";
	/** FORX0001  */
	public static final String FORX0001 = "FORX0001";
	/** FORX0002  */
	public static final String FORX0002 = "FORX0002";
	/** FORX0003  */
	public static final String FORX0003 = "FORX0003";
	/** FORX0004  */
	public static final String FORX0004 = "FORX0004";
	/** FOTY0012  */
	public static final String FOTY0012 = "FOTY0012";
	
	/**
	 * These are blank static finals: each is assigned exactly once, in the finally clause of the
	 * static block below, and holds the identifier built from the string constant with the same
	 * suffix. Their declaration order differs slightly from the string constants (XPST0051 before
	 * XPST0081 here), but pairing is by name only.
	 */
	public static final AtomicQNameValue QNAME_XPDY0002;
	public static final AtomicQNameValue QNAME_XPST0003;
	public static final AtomicQNameValue QNAME_XPST0008;
	public static final AtomicQNameValue QNAME_XPST0017;
	public static final AtomicQNameValue QNAME_XPST0051;
	public static final AtomicQNameValue QNAME_XPST0081;
	public static final AtomicQNameValue QNAME_XPTY0004;
	public static final AtomicQNameValue QNAME_XPTY0020;
	public static final AtomicQNameValue QNAME_FOAR0001;
	public static final AtomicQNameValue QNAME_FOAR0002;
	public static final AtomicQNameValue QNAME_FOCA0001;
	public static final AtomicQNameValue QNAME_FOCA0002;
	public static final AtomicQNameValue QNAME_FOCA0005;
	public static final AtomicQNameValue QNAME_FOCA0006;
	public static final AtomicQNameValue QNAME_FOCH0002;
	public static final AtomicQNameValue QNAME_FODC0002;
	public static final AtomicQNameValue QNAME_FODC0004;
	public static final AtomicQNameValue QNAME_FODC0005;
	public static final AtomicQNameValue QNAME_FODT0002;
	public static final AtomicQNameValue QNAME_FODT0003;
	public static final AtomicQNameValue QNAME_FONS0004;
	public static final AtomicQNameValue QNAME_FONS0005;
	public static final AtomicQNameValue QNAME_FORG0001;
	public static final AtomicQNameValue QNAME_FORG0002;
	public static final AtomicQNameValue QNAME_FORG0003;
	public static final AtomicQNameValue QNAME_FORG0004;
	public static final AtomicQNameValue QNAME_FORG0005;
	public static final AtomicQNameValue QNAME_FORG0006;
	public static final AtomicQNameValue QNAME_FORG0008;
	public static final AtomicQNameValue QNAME_FORG0009;
	public static final AtomicQNameValue QNAME_FORX0001;
	public static final AtomicQNameValue QNAME_FORX0002;
	public static final AtomicQNameValue QNAME_FORX0003;
	public static final AtomicQNameValue QNAME_FORX0004;
	public static final AtomicQNameValue QNAME_FOTY0012;
	
	static {
		// Every local starts as null so that each is definitely assigned when the finally clause
		// reads it, even if a constructor throws partway through; the identifiers after the
		// failing one would then be copied as null.
		XPathErrorIdentifier xpdy0002 = null, xpst0003 = null, xpst0008 = null,
				xpst0017 = null, xpst0051 = null, xpst0081 = null, xpty0004 = null, xpty0020 = null,
				foar0001 = null, foar0002 = null, foca0001 = null, foca0002 = null, foca0005 = null,
				foca0006 = null, foch0002 = null, fodc0002 = null, fodc0004 = null, fodc0005 = null,
				fodt0002 = null, fodt0003 = null, fons0004 = null, fons0005 = null, forg0001 = null,
				forg0002 = null, forg0003 = null, forg0004 = null, forg0005 = null, forg0006 = null,
				forg0008 = null, forg0009 = null, forx0001 = null, forx0002 = null, forx0003 = null,
				forx0004 = null, foty0012 = null;
		// Each XPathErrorIdentifier constructor takes the code string and may throw the checked
		// XPathException. The codes are built in the same order as the fields are declared, so a
		// failure leaves every later local null.
		try {
			xpdy0002 = new XPathErrorIdentifier(XPDY0002);
			xpst0003 = new XPathErrorIdentifier(XPST0003);
			xpst0008 = new XPathErrorIdentifier(XPST0008);
			xpst0017 = new XPathErrorIdentifier(XPST0017);
			xpst0051 = new XPathErrorIdentifier(XPST0051);
			xpst0081 = new XPathErrorIdentifier(XPST0081);
			xpty0004 = new XPathErrorIdentifier(XPTY0004);
			xpty0020 = new XPathErrorIdentifier(XPTY0020);
			foar0001 = new XPathErrorIdentifier(FOAR0001);
			foar0002 = new XPathErrorIdentifier(FOAR0002);
			foca0001 = new XPathErrorIdentifier(FOCA0001);
			foca0002 = new XPathErrorIdentifier(FOCA0002);
			foca0005 = new XPathErrorIdentifier(FOCA0005);
			foca0006 = new XPathErrorIdentifier(FOCA0006);
			foch0002 = new XPathErrorIdentifier(FOCH0002);
			fodc0002 = new XPathErrorIdentifier(FODC0002);
			fodc0004 = new XPathErrorIdentifier(FODC0004);
			fodc0005 = new XPathErrorIdentifier(FODC0005);
			fodt0002 = new XPathErrorIdentifier(FODT0002);
			fodt0003 = new XPathErrorIdentifier(FODT0003);
			fons0004 = new XPathErrorIdentifier(FONS0004);
			fons0005 = new XPathErrorIdentifier(FONS0005);
			forg0001 = new XPathErrorIdentifier(FORG0001);
			forg0002 = new XPathErrorIdentifier(FORG0002);
			forg0003 = new XPathErrorIdentifier(FORG0003);
			forg0004 = new XPathErrorIdentifier(FORG0004);
			forg0005 = new XPathErrorIdentifier(FORG0005);
			forg0006 = new XPathErrorIdentifier(FORG0006);
			forg0008 = new XPathErrorIdentifier(FORG0008);
			forg0009 = new XPathErrorIdentifier(FORG0009);
			forx0001 = new XPathErrorIdentifier(FORX0001);
			forx0002 = new XPathErrorIdentifier(FORX0002);
			forx0003 = new XPathErrorIdentifier(FORX0003);
			forx0004 = new XPathErrorIdentifier(FORX0004);
			foty0012 = new XPathErrorIdentifier(FOTY0012);
		} catch (XPathException e) {
			// A static initializer may not throw a checked exception, so the XPathException is
			// rethrown as the unchecked XPathRuntimeException, carrying only its message; the
			// code, QName and cause of the original are not kept. The JVM then reports the failed
			// initialization as ExceptionInInitializerError, and the class stays unusable.
			throw new XPathRuntimeException(e.getMessage());
		} finally {
			// The finally clause runs on both the normal and the failing path, which is what gives
			// each blank final exactly one definite assignment on every path. Moving these
			// assignments into the try block would leave them unassigned on the catch path and the
			// class would not compile.
			QNAME_XPDY0002 = xpdy0002;
			QNAME_XPST0003 = xpst0003;
			QNAME_XPST0008 = xpst0008;
			QNAME_XPST0017 = xpst0017;
			QNAME_XPST0051 = xpst0051;
			QNAME_XPST0081 = xpst0081;
			QNAME_XPTY0004 = xpty0004;
			QNAME_XPTY0020 = xpty0020;
			QNAME_FOAR0001 = foar0001;
			QNAME_FOAR0002 = foar0002;
			QNAME_FOCA0001 = foca0001;
			QNAME_FOCA0002 = foca0002;
			QNAME_FOCA0005 = foca0005;
			QNAME_FOCA0006 = foca0006;
			QNAME_FOCH0002 = foch0002;
			QNAME_FODC0002 = fodc0002;
			QNAME_FODC0004 = fodc0004;
			QNAME_FODC0005 = fodc0005;
			QNAME_FODT0002 = fodt0002;
			QNAME_FODT0003 = fodt0003;
			QNAME_FONS0004 = fons0004;
			QNAME_FONS0005 = fons0005;
			QNAME_FORG0001 = forg0001;
			QNAME_FORG0002 = forg0002;
			QNAME_FORG0003 = forg0003;
			QNAME_FORG0004 = forg0004;
			QNAME_FORG0005 = forg0005;
			QNAME_FORG0006 = forg0006;
			QNAME_FORG0008 = forg0008;
			QNAME_FORG0009 = forg0009;
			QNAME_FORX0001 = forx0001;
			QNAME_FORX0002 = forx0002;
			QNAME_FORX0003 = forx0003;
			QNAME_FORX0004 = forx0004;
			QNAME_FOTY0012 = foty0012;
		}
	}
	
	/**
	 * Together with abstract, the private constructor means nothing outside this class can
	 * instantiate or subclass it; all members are reached statically.
	 */
	private XPathErrors()
	{}
}
