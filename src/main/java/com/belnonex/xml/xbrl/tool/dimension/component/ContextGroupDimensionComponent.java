/*
 * Represents a named group of contexts as a dimension member. Its filter accepts an item or
 * context found in the normal set, or in the beginning set when the key is "beginning".
 * updateTargetItemInfo registers that filter under the fixed key contextGroup. Headers compare by
 * a normalized form of the name, so names that differ only in full-width characters, certain
 * dashes or whitespace sort and compare alike. Equality goes through MyEqualityObject instead,
 * which compares one instant and one duration context field by field, so groups with different
 * names but matching contexts count as equal.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class ContextGroupDimensionComponent implements NamedFilterDimensionComponent {

	private String name;
	private Set normalContexts;
	private Set beginningContexts;
	private NamedFilter filter;
	private Header header;
	private MyEqualityObject equalityObject;

	/**
	 * The sets are held by reference rather than copied, so later changes to them show up in the
	 * filter and in isMatchedContextPresent. The equality object, however, is built once here from
	 * the normal set's contents at that moment.
	 */
	public ContextGroupDimensionComponent(final String name, Set normalContexts, Set beginningContexts) {
		this.name = name;
		this.header = new Header(name);
		this.normalContexts = normalContexts;
		this.beginningContexts = beginningContexts;
		this.filter = new NamedFilter() {

			public boolean accept(Object object, Object key) {
				// A null normal set rejects everything. The beginning set is used without a null
				// check, so it must be non-null whenever the "beginning" key is asked.
				if (normalContexts == null) {
					return false;
				}
				// Anything that is not an Item is looked up as it is, so a Context matches
				// directly according to the set's own equality.
				Object context = object;
				if (object instanceof Item) {
					Item item = (Item) object;
					context = item.getContext();
				}

				if ("beginning".equals(key)) {
					return beginningContexts.contains(context);
				} else {
					return normalContexts.contains(context);
				}
			}

			public String getName() {
				return name;
			}
		};
		this.equalityObject = new MyEqualityObject();
	}

	public void updateTargetItemInfo(TargetItemInfo info) {
		info.getContextFilter().put("contextGroup", filter);
	}

	public Object getHeaderObject() {
		return header;
	}

	public Comparable getComparableObject() {
		return header;
	}

	public Object getObjectForEquality() {
		return equalityObject;
	}

	public boolean isAbstract() {
		return false;
	}

	public String toString() {
		return name;
	}

	public NamedFilter getNamedFilter() {
		return filter;
	}

	/**
	 * Compares period, entity identifier, segment and scenario in turn, and returns false at the
	 * first difference. Within each pair, two nulls match and a single null fails; otherwise the
	 * parts are compared with s_equals or XMLUtils.equalsNodes. A missing segment or scenario
	 * counts the same as one whose element list is null.
	 */
	private boolean contextEquals(Context context1, Context context2) {
		Period period1 = context1.getPeriod();
		Period period2 = context2.getPeriod();
		if (period1 != null && period2 != null) {
			if (!period1.s_equals(period2)) {
				return false;
			}
		} else if (period1 != period2) {
			return false;
		}
		ContextEntity entity1 = context1.getEntity();
		ContextEntity entity2 = context2.getEntity();
		if (entity1 != null && entity2 != null) {
			Identifier identifier1 = entity1.getIdentifier();
			Identifier identifier2 = entity2.getIdentifier();
			if (identifier1 != null && identifier2 != null) {
				if (!identifier1.s_equals(identifier2)) {
					return false;
				}
			} else if (identifier1 != identifier2) {
				return false;
			}

			Segment segment1 = entity1.getSegment();
			Segment segment2 = entity2.getSegment();
			if (segment1 == null) {
				if (segment2 != null && segment2.getSegmentElements() != null) {
					return false;
				}
			} else if (segment2 == null) {
				if (segment1.getSegmentElements() != null) {
					return false;
				}
			} else {
				if (!XMLUtils.equalsNodes(segment1.getSegmentElements(), segment2
						.getSegmentElements())) {
					return false;
				}
			}
		} else if (entity1 != entity2) {
			return false;
		}

		Scenario scenario1 = context1.getScenario();
		Scenario scenario2 = context2.getScenario();
		if (scenario1 == null) {
			if (scenario2 != null && scenario2.getScenarioElements() != null) {
				return false;
			}
		} else if (scenario2 == null) {
			if (scenario1.getScenarioElements() != null) {
				return false;
			}
		} else {
			if (!XMLUtils.equalsNodes(scenario1.getScenarioElements(), scenario2
					.getScenarioElements())) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isMatchedContextPresent() {
	    // Returns true when either set holds a context, even if the normal set alone is empty.
	    if (normalContexts.isEmpty() && beginningContexts.isEmpty()) {
	        return false;
	    }
	    return true;
	}
	

	/**
	 * Snapshot of one instant context and one duration context from the normal set, together with
	 * a hash built from them. When the set holds several contexts of one kind, the one met last in
	 * iteration is kept.
	 */
	private class MyEqualityObject {
		private Context instant;
		private Context duration;
		private int hashCode;

		public MyEqualityObject() {
			hashCode = 0;
			int instantHash = 0;
			int durationHash = 0;
			// Sums instant dates, duration start and end dates, and identifier values of the two
			// contexts equals compares. Null contexts, dates and values add nothing.
			Iterator itr = normalContexts.iterator();
			while (itr.hasNext()) {
				Context context = (Context) itr.next();
				if (context == null) {
					continue;
				}
				int contextHash = 0;
				Period period = context.getPeriod();
				if (period != null) {
					switch (period.getPeriodType()) {
					case Period.PERIOD_TYPE_INSTANT:
						Instant inst = (Instant) period;
						Date date = inst.getDateAsDateObject();
						if (date != null) {
							contextHash += date.hashCode();
						}
						instant = context;
						break;

					case Period.PERIOD_TYPE_DURATION:
						Duration duration = (Duration) period;
						Date startDate = duration.getStartDateAsDateObject();
						if (startDate != null) {
							contextHash += startDate.hashCode();
						}
						Date endDate = duration.getEndDateAsDateObject();
						if (endDate != null) {
							contextHash += endDate.hashCode();
						}
						this.duration = context;
						break;
					}
				}
				ContextEntity entity = context.getEntity();
				if (entity != null) {
					Identifier identifier = entity.getIdentifier();
					if (identifier != null) {
						if (identifier.getValue() != null) {
							contextHash += identifier.getValue().hashCode();
						}
					}
				}
				// Only the hash of the context currently kept for its kind is stored, so a later
				// context of the same kind overwrites an earlier one's share. Example: an instant
				// whose date hashes to 10 and whose identifier value hashes to 5 gives an
				// instantHash of 15.
				if (context == instant) {
					instantHash = contextHash;
				} else if (context == this.duration) {
					durationHash = contextHash;
				}
			}
			hashCode = instantHash + durationHash;
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof MyEqualityObject)) {
				return false;
			}
			MyEqualityObject other = (MyEqualityObject) obj;
			// Both snapshots must either hold an instant or both lack one, and the same goes for
			// the duration; any contexts that are present must pass contextEquals.
			if (this.instant != null) {
				if (other.instant == null) {
					return false;
				} else {
					if (!contextEquals(this.instant, other.instant)) {
						return false;
					}
				}

			} else {
				if (other.instant != null) {
					return false;
				}
			}
			if (this.duration != null) {
				if (other.duration == null) {
					return false;
				} else {
					if (!contextEquals(this.duration, other.duration)) {
						return false;
					}
				}

			} else {
				if (other.duration != null) {
					return false;
				}
			}
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
	}
	
	/**
	 * Display and sort key whose equals, compareTo and hashCode all use the normalized name, which
	 * keeps the three consistent with each other.
	 */
	private static class Header implements Comparable{
		String name;
		
		Header(String name){
			this.name = name;
		}
		
		public String toString() {
			return name;
		}
		
		public boolean equals(Object other) {
			if (!(other instanceof Header)) {
				return false;
			}
			Header header = (Header)other;
			return getStringForComparison(name).equals(getStringForComparison(header.name));
		}

		public int compareTo(Object o) {
			if (!(o instanceof Header)) {
				return 0;
			}
			Header header = (Header)o;
			return getStringForComparison(name).compareTo(getStringForComparison(header.name));
		}

		public int hashCode() {
			return getStringForComparison(name).hashCode();
		}
		
		/** folds full-width letters, digits and dashes to ASCII, drops whitespace and replaces other non-name chars with '_' */
		private String getStringForComparison(String str) {
	        char ch;
	        StringBuffer buff = new StringBuffer();
	        for (int index = 0, length = str.length(); index < length; index++) {
	        	ch = str.charAt(index);
	        	if (XMLCharCheckUtils.isNameChar(ch)) {
	        		buff.append(ch);
	        	} else if (ch >= '\uFF21' && ch <= '\uFF3A') {
	        		buff.append((char)(ch - '\uFF21' + 'A'));
	        	} else if (ch >= '\uFF41' && ch <= '\uFF5A') {
	        		buff.append((char)(ch - '\uFF41' + 'a'));
	        	} else if (ch >= '\uFF10' && ch <= '\uFF19') {
	        		buff.append((char)(ch - '\uFF10' + '0'));
	        	} else if (ch == 0x2010 || ch == 0x2015 || ch == 0xFF0D) {
	        		buff.append('-');
	        	} else if (!Character.isWhitespace(ch)) {
	        		buff.append('_');
	        	}
	        }
	        return buff.toString();
		}
	}
}
