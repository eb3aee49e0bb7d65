/*
 * Answers whether an XBRL label role URI is negated, period-end or period-start. The constructor
 * fills three fixed role sets once, and the query methods only read them afterwards. Each query
 * checks its own set first, so a local match returns true without asking the wrapped manager. Only
 * roles missing from the set are passed on to that manager. With no wrapped manager, unknown roles
 * answer false.
 */
package com.belnonex.xml.xbrl.negated.plugin;

import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;

import java.util.HashSet;
import java.util.Set;

public class AdditionalNagatedLabelRoleManager implements SpecialLabelRoleManager {
	/**
	 * Wrapped manager asked about roles not held here; may be null.
	 */
	private SpecialLabelRoleManager delegate;
	private Set negatedRoles;
	private Set periodEndRoles;
	private Set periodStartRoles;
	
	/**
	 * IASB negated roles, copied into negatedRoles by the constructor. The period-end and
	 * period-start entries also sit in the matching period set, so such a role answers true to
	 * isNegated and to one period query.
	 */
	private static String[] negatedLabelRoles = {"http://xbrl.iasb.org/role/label/alternativeLabelNegated",
		"http://xbrl.iasb.org/role/label/labelNegated",
		"http://xbrl.iasb.org/role/label/netLabelNegated",
		"http://xbrl.iasb.org/role/label/presentationGuidanceNegated",
		"http://xbrl.iasb.org/role/label/terseLabelNegated",
		"http://xbrl.iasb.org/role/label/totalLabelNegated",
		"http://xbrl.iasb.org/role/label/periodEndLabelNegated",
		"http://xbrl.iasb.org/role/label/periodStartLabelNegated"};
	
	public AdditionalNagatedLabelRoleManager(SpecialLabelRoleManager delegate) {
		this.delegate = delegate;
		this.negatedRoles = new HashSet(negatedLabelRoles.length);
		int length = negatedLabelRoles.length;
		for(int i = 0; i < length; i++) {
			negatedRoles.add(negatedLabelRoles[i]);
		}
		// The 2009 negated roles are added after the array entries; a HashSet keeps one copy of
		// any repeated string.
		negatedRoles.add("http://www.xbrl.org/2009/role/negatedLabel");
		negatedRoles.add("http://www.xbrl.org/2009/role/negatedNetLabel");
		negatedRoles.add("http://www.xbrl.org/2009/role/negatedPeriodEndLabel");
		negatedRoles.add("http://www.xbrl.org/2009/role/negatedPeriodStartLabel");
		negatedRoles.add("http://www.xbrl.org/2009/role/negatedTerseLabel");
		negatedRoles.add("http://www.xbrl.org/2009/role/negatedTotalLabel");
		// This set holds negative and positive variants as well as negated ones. So isPeriodEnd
		// can be true for a role such as positivePeriodEndLabel, which isNegated does not match
		// locally.
		this.periodEndRoles = new HashSet(6);
		periodEndRoles.add("http://xbrl.iasb.org/role/label/periodEndLabelNegated"); //IASB 
		periodEndRoles.add("http://www.xbrl.org/2009/role/negativePeriodEndLabel");
		periodEndRoles.add("http://www.xbrl.org/2009/role/negativePeriodEndTotalLabel");
		periodEndRoles.add("http://www.xbrl.org/2009/role/negatedPeriodEndLabel");
		periodEndRoles.add("http://www.xbrl.org/2009/role/positivePeriodEndLabel");
		periodEndRoles.add("http://www.xbrl.org/2009/role/positivePeriodEndTotalLabel");
		this.periodStartRoles = new HashSet(6);
		periodStartRoles.add("http://xbrl.iasb.org/role/label/periodStartLabelNegated"); //IASB
		periodStartRoles.add("http://www.xbrl.org/2009/role/negativePeriodStartLabel");
		periodStartRoles.add("http://www.xbrl.org/2009/role/negativePeriodStartTotalLabel");
		periodStartRoles.add("http://www.xbrl.org/2009/role/negatedPeriodStartLabel");
		periodStartRoles.add("http://www.xbrl.org/2009/role/positivePeriodStartLabel");
		periodStartRoles.add("http://www.xbrl.org/2009/role/positivePeriodStartTotalLabel");		
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager#isNegated(java.lang.String)
	 */
	public synchronized boolean isNegated(String role) {
		if (negatedRoles.contains(role)) {
			return true;
		}
		// Example: an unlisted role with a null delegate returns false; with a delegate present,
		// the delegate's answer is returned unchanged.
		return (delegate != null) ? delegate.isNegated(role) : false;
		}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager#isPeriodEnd(java.lang.String)
	 */
	public synchronized boolean isPeriodEnd(String role) {
		if (periodEndRoles.contains(role)) {
			return true;
		}
		return (delegate != null) ? delegate.isPeriodEnd(role) : false;
	}
	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager#isPeriodStart(java.lang.String)
	 */
	public boolean isPeriodStart(String role) {
		if (periodStartRoles.contains(role)) {
			return true;
		}
		return (delegate != null) ? delegate.isPeriodStart(role) : false;
	}
}
