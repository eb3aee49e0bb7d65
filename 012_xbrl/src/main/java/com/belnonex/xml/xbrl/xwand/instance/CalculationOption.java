/*
 * Holds the settings passed into numeric calculation: a BigDecimal rounding mode, a
 * contributing-item mode, three boolean flags, a filter and a handler. The no-arg constructor sets
 * defaults, and the copy constructor reads each value through the getters of another instance. Two
 * setters range-check their int or short argument and throw IllegalArgumentException when it is
 * out of range. The filter and handler setters replace a null argument with the built-in default.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.math.BigDecimal;

public class CalculationOption
{
	/**
	 * Allowed contributing-item modes; setContributingItemType accepts only the range 0 to 2
	 * spanned by these three constants.
	 */
	public static final short CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY = 0;
	public static final short CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED = 1;
	public static final short CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED = 2;

	/**
	 * Default filter that returns true for every item, role and option; setCalculationFilter also
	 * substitutes it when given null.
	 */
	public static final CalculationFilter FILTER_ACCEPT_ALL
	= new CalculationFilter()
	{
		@Override
		public boolean accept(
			NumericItem item,
			String xLinkRole,
			CalculationOption co
		)
		{
			return true;
		}
	};

	/**
	 * No-op handler used by default and in place of a null handler, so setCalculationHandler(null)
	 * still leaves a callable handler in the field.
	 */
	private static final CalculationHandler DEFAULT_CALCULATION_HANDLER
	= new CalculationHandler()
	{
		@Override
		public void added(
			NumericItem item,
			NumericItem child,
			LinkInformation li,
			CalculationOption co
		)
		{
			/* Do nothing */
		}
	};

	private int					m_roundingMode;
	private short				m_conItemType;
	private boolean				m_compErrorAllowed;
	private boolean				m_incompCalcIgnored;
	private boolean				m_recursive;
	private CalculationFilter	m_calFilter;
	private CalculationHandler	m_calHandler;

	public CalculationOption()
	{
		// ROUND_HALF_EVEN rounds ties to the even neighbour, so at zero scale 2.5 becomes 2 and
		// 3.5 becomes 4.
		m_roundingMode		= BigDecimal.ROUND_HALF_EVEN;
		m_conItemType		= CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY;
		m_compErrorAllowed	= false;
		m_incompCalcIgnored	= false;
		// Recursion starts enabled, while the other two flags start false.
		m_recursive			= true;
		m_calFilter			= FILTER_ACCEPT_ALL;
		m_calHandler		= DEFAULT_CALCULATION_HANDLER;
	}

	/**
	 * The filter and handler references are copied as they are, so the copy shares those objects
	 * with co; a null co raises NullPointerException.
	 */
	public CalculationOption(
		CalculationOption co
	)
	{
		m_roundingMode		= co.getRoundingMode();
		m_conItemType		= co.getContributingItemType();
		m_compErrorAllowed	= co.isComputationErrorAllowed();
		m_incompCalcIgnored	= co.isIncompleteCalculationIgnored();
		m_recursive			= co.isRecursive();
		m_calFilter			= co.getCalculationFilter();
		m_calHandler		= co.getCalculationHandler();
	}

	public int getRoundingMode()
	{
		return m_roundingMode;
	}

	public void setRoundingMode(int roundingMode)
	{
		// BigDecimal.ROUND_UP (0) through ROUND_UNNECESSARY (7) bound the legal int modes; 8 or -1
		// throws here and leaves the previous mode in place.
		if(	(roundingMode < BigDecimal.ROUND_UP)
			||
			(roundingMode > BigDecimal.ROUND_UNNECESSARY) )
		{
			throw new IllegalArgumentException("Invalid rounding mode");
		}
		m_roundingMode = roundingMode;
	}

	public short getContributingItemType()
	{
		return m_conItemType;
	}

	public void setContributingItemType(short conItemType)
	{
		// Only 0, 1 or 2 pass; a value such as 3 throws without a message and keeps the current
		// mode.
		if(	(conItemType < CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY)
			||
			(conItemType > CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED) )
		{
			throw new IllegalArgumentException();
		}
		m_conItemType = conItemType;
	}

	public boolean isComputationErrorAllowed()
	{
		return m_compErrorAllowed;
	}

	public void setComputationErrorAllowed(boolean compErrorAllowed)
	{
		m_compErrorAllowed = compErrorAllowed;
	}

	public boolean isIncompleteCalculationIgnored()
	{
		return m_incompCalcIgnored;
	}

	public void setIncompleteCalculationIgnored(
		boolean incompCalcIgnored
	)
	{
		m_incompCalcIgnored = incompCalcIgnored;
	}

	public boolean isRecursive()
	{
		return m_recursive;
	}

	public void setRecursive(boolean recursive)
	{
		m_recursive = recursive;
	}

	public CalculationFilter getCalculationFilter()
	{
		return m_calFilter;
	}

	public void setCalculationFilter(CalculationFilter calFilter)
	{
		if (calFilter == null)
			calFilter = FILTER_ACCEPT_ALL;
		m_calFilter = calFilter;
	}

	public CalculationHandler getCalculationHandler()
	{
		return m_calHandler;
	}

	public void setCalculationHandler(CalculationHandler calHandler)
	{
		if (calHandler == null)
			calHandler = DEFAULT_CALCULATION_HANDLER;
		m_calHandler = calHandler;
	}
}
