/*
 * Shared logic for filters that compare one date of a context against a configured date or window.
 * For Absolute the date is parsed from the value at construction. For Relative only a duration is
 * parsed, and the date is fixed in initialize from the newest end or instant date in the instance,
 * so initialize must run before accept. With a range duration, DMUtils.min and DMUtils.max turn
 * date and range into inclusive bounds; without one, the context date must equal the configured
 * date.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

public abstract class DateContxtFilterBase extends AbstractContextFilter {

	private Date m_date;
	private Date m_dateMin;
	private Date m_dateMax;

	private XSDuration m_relative;
	private XSDuration m_rangeObj;

	public DateContxtFilterBase(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);

		if (value != null && value.length() > 0) {
			if (m_isTypeAbsolute) {
				m_date = DMUtils.parseFromDateTime(value, (isInstantOrEndDate()));
			}
			else if (m_isTypeRelative) {
				m_relative = DMUtils.parseFromDuration(value);
			}
		}
		if (range != null && range.length() > 0) {
			if (m_isTypeAbsolute || m_isTypeRelative) {
				// The range is ignored for String, Regex and XML types.
				m_rangeObj = DMUtils.parseFromDuration(range);
			}
		}
		// Only Absolute can reach this with m_date set; Relative filters compute their bounds in
		// initialize.
		if (m_date != null && m_rangeObj != null) {
			m_dateMin = DMUtils.min(m_date, m_rangeObj);
			m_dateMax = DMUtils.max(m_date, m_rangeObj);
		}
	}

	public void initialize(Instance instance) {
		super.initialize(instance);

		// インスタンスからこれの比較対象となる日付を取得
		Date latest = getLatest(instance);

		// 比較対象が存在する場合はm_dateを初期化
		if (m_relative != null && latest != null) {
			// If no context in the instance has an end or instant date, latest is null and m_date
			// stays null, so a Relative filter rejects every context.
			m_date = DMUtils.min(latest, m_relative);
			if (m_rangeObj != null) {
				m_dateMin = DMUtils.min(m_date, m_rangeObj);
				m_dateMax = DMUtils.max(m_date, m_rangeObj);
			}
		}
	}

	protected final boolean accept_absolute(final Context context) {
		return accept_int(context);
	}

	protected final boolean accept_relative(final Context context) {
		return accept_int(context);
	}

	private boolean accept_int(final Context context) {
		Date date = getDate(context);
		if (m_date == null || date == null) {
			return false;
		}
		if (m_dateMin == null || m_dateMax == null) {
			// Without a range, Date.equals requires the same millisecond.
			return date.equals(m_date);
		}
		// Both bounds are inclusive: a date equal to m_dateMin or m_dateMax passes.
		return !date.before(m_dateMin) && !date.after(m_dateMax);
	}

	protected final boolean accept_xml(final Context context) {
		return false;
	}

	protected final DocumentFragment getDocumentFragment(final Context context) {
		return null;
	}

	protected abstract Date getDate(final Context context);

	protected abstract boolean isInstantOrEndDate();

	// インスタンスに含まれる全てのInstant或いはEndDateの最新の日付を取得
	private Date getLatest(Instance instance) {
		Date date = null;
		ContextList contexts = instance.getContexts();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			// The end date is preferred per context, with the instant used only when it is
			// missing. Contexts with neither are skipped, and this scan uses these dates even for
			// the start-date filter.
			Date tmp = GDUtils.getEndDateDate(context);
			if (tmp == null) {
				tmp = GDUtils.getInstantDate(context);
			}
			if (tmp != null) {
				if (date == null || tmp.after(date)) {
					date = tmp;
				}
			}
		}
		return date;
	}

}
