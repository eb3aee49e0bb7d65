/*
 * Represents a unit measure named by a namespace URI and a local name. setValue runs its checks in
 * order: a placeholder namespace, a bare or instance-namespace name outside "pure" and "shares",
 * and an ISO 4217 name that is not a currency code. It then validates both parts, optionally
 * normalizes them and resets the cached hash. Equality needs both parts to match. The hash is
 * built from the Measure class hash and the expanded-name signature and cached until the next
 * change.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;

public final class MeasureImpl implements Measure, XBRLComparable, SignatureHolder, SignatureHolderFormula, SHashCodeHolder, Serializable
{

	private static final long serialVersionUID = 7670436429967643153L;

	private final Instance m_instance;
	private String namespaceURI;
	private String localName;

	public MeasureImpl(Instance instance)
	{
		this.m_instance = instance;
	}

	// ----------------------------------------------------- Data implementations

	public void setValue(String namespaceURI, String localName)
	{
		// A namespace for which XBRLStringManager.isPhNsURI is true is refused with 4118, naming
		// that namespace.
		if (namespaceURI != null && XBRLStringManager.isPhNsURI(namespaceURI))
		{
			String[] params = {namespaceURI};
			throw new XBRLIllegalArgumentException(4118, params);
		}

		// measures without a namespace or in the instance namespace must be unitless names
		if (!((namespaceURI != null && namespaceURI.length() != 0 && !XBRLStringManager.isXbrlInsNsURI(namespaceURI)) 
				|| localName == null 
				|| unitlessNames.contains(localName)))
		{
			// For example, null namespace with "USD" fails with 4154, while null namespace with
			// "shares", or any null local name, passes this test.
			String[] params = {Utils.getNonNullString(namespaceURI),
					Utils.getNonNullString(localName),
					"http://www.xbrl.org/2003/instance",
					"measure"};
			throw new XBRLIllegalArgumentException(4154, params);
		}

		// A name in the ISO 4217 namespace must pass the currency-code check, for example "USD".
		if (XBRLStringManager.isIso4217NsURI(namespaceURI) && ! XBRLStringManager.isISO4217CurrencyCode(localName))
		{
			String[] params = {Utils.getNonNullString(namespaceURI), 
					Utils.getNonNullString(localName), 
					"http://www.xbrl.org/2003/instance", 
					"measure"};
			throw new XBRLIllegalArgumentException(4154, params);
		}

		XBRLValidator validator = getValidator();
		XBRLDataProperties dataProp = getDataProperties();

		if (validator != null)
		{
			// Each part is validated on its own. A null result or disabled normalization keeps the
			// caller's value.
			String uriOK = validator.validate(namespaceURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
			if (uriOK != null && dataProp.isNormalizeValueEnabled())
				namespaceURI = Utils.intern(uriOK);

			String nameOK = validator.validateNCName(localName);
			if (nameOK != null && dataProp.isNormalizeValueEnabled())
				localName = Utils.intern(nameOK);
		}

		this.namespaceURI = namespaceURI;
		this.localName = localName;
		// The cached hash is cleared so getSHashCode reflects the new name.
		attrChanged();
	}

	public String getNamespaceURI()
	{
		return namespaceURI;
	}

	public String getLocalName()
	{
		return localName;
	}

	public boolean s_equals(Measure other)
	{
		if (other == null)
			return false;

		// for speed
		if (other == this)
			return true;
		// The cast assumes the other measure is a MeasureImpl.
		if (getDataProperties().isFastSEqualEnabled()
				&& !Utils.sh_equals(this, (MeasureImpl) other))
			return false;

		if (!XBRLUtils.equals(other.getNamespaceURI(), getNamespaceURI()))
			return false;

		if (!XBRLUtils.equals(other.getLocalName(), getLocalName()))
			return false;

		return true;
	}

	public boolean s_equals(XBRLComparable other, Map feedback)
	{
		// The instanceof test already fails for null. The feedback map is not used.
		if (other != null && other instanceof Measure)
			return s_equals((Measure) other);
		else
			return false;
	}

	protected final synchronized void attrChanged()
	{
		hashCache = 0;
	}

	/**
	 * The only local names allowed with no namespace or with the instance namespace.
	 */
	private static final HashSet unitlessNames = new HashSet();
	static
	{
		unitlessNames.add("pure");
		unitlessNames.add("shares");
	}

	// ----------------------------------------------------- SignatureHolder impl


	public String getSignature()
	{
		// Null parts become non-null strings before the expanded name is built. The formula
		// signature below is built the same way.
		return
		Utils.getExpandedName(Utils.getNonNullString(getNamespaceURI()),
				Utils.getNonNullString(getLocalName()));
	}

	public String getSignatureFormula()
	{
		return
		Utils.getExpandedName(Utils.getNonNullString(getNamespaceURI()),
				Utils.getNonNullString(getLocalName()));
	}

	private transient int hashCache = 0;
	static Class measureClass;

	public final synchronized int getSHashCode()
	{
		if (hashCache == 0)
		{
			// The hash is the Measure class hash times 31 plus the signature hash. Zero marks the
			// hash as not computed.
			hashCache =
				Utils.getNonZeroSHashCode(
						(measureClass == null
								? (MeasureImpl.measureClass =
										MeasureImpl.loadClass("com.belnonex.xml.xbrl.xwand.instance.Measure"))
										: MeasureImpl.measureClass)
										.hashCode()
										* 31
										+ getSignature().hashCode());
		}
		return hashCache;
	}

	// ----------------------------------------------------- non-public
	// ----------------------------------------------------- method

	protected final XBRLValidator getValidator()
	{
		return XBRLUtils.getValidator(m_instance);
	}

	protected final XBRLDataProperties getDataProperties()
	{
		return XBRLUtils.getDataProperties(m_instance);
	}

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException ex)
		{
			// The checked exception is rethrown as an unchecked error.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
