/*
 * Keeps a constraint facet with kind code 10, whose state is only a fixed flag and an optional
 * annotation. Package code sets both, and public getters expose them. It implements
 * BaseTypeDependValue but holds no field for a bound value. Every typed accessor throws
 * XMLSchemaException with code 5894 and a single parameter naming the type asked for. getValueType
 * gives 0 regardless of state. Consumers should read the kind, flag and annotation directly and
 * wrap any typed read in a handler for the exception.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;

/**
 * Implementing BaseTypeDependValue places this facet alongside the other bound facets under one
 * typed-read interface.
 */
public class XSCMinInclusive extends XSCConstraintFacet implements BaseTypeDependValue {

	//member
	protected XSCAnnotation			m_Annotation = null;
	/**
	 * Initial value false; only package-private setFixed can change it.
	 */
	protected boolean				m_fixed      = false;

	
	//constructor
	XSCMinInclusive() {
		// Package-private, so instances come only from code in this package, with flag false and
		// annotation null.
		super();
	}
	
	//method
	/**
	 * SET fixed
	 *
	 * @param isFixed
	 */
	void setFixed(final boolean isFixed) {
		// Accepts either value unchecked; the latest call is kept.
		m_fixed = isFixed;
	}
	
	/**
	 * GET fixed
	 *
	 * @return fixed
	 */
	public boolean isFixed() {
		return m_fixed;
	}

	/**
	 * SET Annotation
	 *
	 * @param annotation
	 */
	void setAnnotation(final XSCAnnotation annotation) {
		// A null argument is kept and drops the earlier annotation.
		m_Annotation = annotation;
	}

	/**
	 * GET Annotation
	 *
	 * @return Annotation
	 */
	public XSCAnnotation getAnnotation() {
		// Gives null when no annotation has been stored.
		return m_Annotation;
	}

	/**
	 * @return int
	 */
	@Override
	public int getFacetType() {
		// facet code for minInclusive
		return 10;
	}

	@Override
	public int getValueType() {
		// Constant 0 irrespective of the flag or annotation.
		return 0;
	}


	@Override
	public String getStringValue() throws XMLSchemaException {
		// Passes the requested type name so the localized message names the failed read.
		final String[] localizeParams = {"string"};
        // Each typed getter of this class throws with this same code.
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getFloatValue()
	 */
	@Override
	public float getFloatValue() throws XMLSchemaException {
		final String[] localizeParams = {"float"};
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDoubleValue()
	 */
	@Override
	public double getDoubleValue() throws XMLSchemaException {
		final String[] localizeParams = {"double"};
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDecimalValue()
	 */
	@Override
	public BigDecimal getDecimalValue() throws XMLSchemaException {
		final String[] localizeParams = {"decimal"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getIntValue()
	 */
	@Override
	public int getIntValue() throws XMLSchemaException {
		final String[] localizeParams = {"int"};
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getLongValue()
	 */
	@Override
	public long getLongValue() throws XMLSchemaException {
		final String[] localizeParams = {"long"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDateTimeValue()
	 */
	@Override
	public XSDateTime getDateTimeValue() throws XMLSchemaException {
		final String[] localizeParams = {"dateTime"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDurationValue()
	 */
	@Override
	public XSDuration getDurationValue() throws XMLSchemaException {
		final String[] localizeParams = {"duration"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getByteValue()
	 */
	@Override
	public byte getByteValue() throws XMLSchemaException {
		final String[] localizeParams = {"byte"};
        // Shares the "byte" parameter with getByteValueEnumeration, whose return type is byte[].
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getBooleanValue()
	 */
	@Override
	public boolean getBooleanValue() throws XMLSchemaException {
		final String[] localizeParams = {"boolean"};
        // Boolean lacks an enumeration twin; the other nine plain kinds each have one.
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getStringValueEnumeration()
	 */
	@Override
	public String getStringValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"string"};
        // Enumeration getters mirror their plain twins' code and parameter, so a handler can't
        // distinguish them.
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getFloatValueEnumeration()
	 */
	@Override
	public float getFloatValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"float"};
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDoubleValueEnumeration()
	 */
	@Override
	public double getDoubleValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"double"};
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDecimalValueEnumeration()
	 */
	@Override
	public BigDecimal getDecimalValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"decimal"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getIntValueEnumeration()
	 */
	@Override
	public int getIntValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"int"};
        throw new XMLSchemaException((short) 5894, localizeParams);
	}


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getLongValueEnumeration()
	 */
	@Override
	public long getLongValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"long"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDateTimeValueEnumeration()
	 */
	@Override
	public XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"dateTime"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getDurationValueEnumeration()
	 */
	@Override
	public XSDuration getDurationValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"duration"};
        throw new XMLSchemaException((short) 5894, localizeParams);
    }


	/* (Non Javadoc)
	 * @see BaseTypeDependValue#getByteValueEnumeration()
	 */
	@Override
	public byte[] getByteValueEnumeration() throws XMLSchemaException {
		final String[] localizeParams = {"byte"};
        // Throws unconditionally, as all typed getters in this class do.
        throw new XMLSchemaException((short) 5894, localizeParams);
    }
}
