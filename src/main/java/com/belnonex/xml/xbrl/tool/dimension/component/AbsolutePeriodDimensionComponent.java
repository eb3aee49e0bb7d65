/*
 * Represents one fixed reporting period as a dimension member. It holds a start date, an end date
 * and an optional beginning instant, and builds a NamedFilter that accepts an item or context
 * whose period matches those dates. updateTargetItemInfo puts that filter, or null when
 * skipFilterEvaluation is set, into the TargetItemInfo context-filter map under categoryName. An
 * inner PeriodInfo serves as header, sort key and equality object. Both PeriodInfo and the filter
 * read the outer date fields at call time, so the setters change how existing objects match, sort
 * and compare.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AbsolutePeriodDimensionComponent implements DimensionComponent {

	/** a human-readable label for the filter */
	String name;
	
	/** the end date of target Contexts */
	Date endDate;
	
	/** the start date of target Contexts */	
	Date startDate;
	
	/** the instant date (beginning) of target Contexts */	
	Date beginDate;
	
	/** the filter for target Contexts
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter
	 */
	NamedFilter filter;

	/** Period information for target Contexts */
	PeriodInfo periodInfo;
	
	/**
	 * When true, the filter accepts every object and updateTargetItemInfo registers null in place
	 * of the filter.
	 */
	boolean	skipFilterEvaluation = false;
	/**
	 * Key under which this component's filter entry is put into the TargetItemInfo context-filter
	 * map.
	 */
	String categoryName;
	
	
	public AbsolutePeriodDimensionComponent(String categoryName, String name, Date start, Date end, Date beginDate){
		this.categoryName = categoryName;
		this.name = name;
		this.startDate = start;
		this.endDate = end;
		this.beginDate = beginDate;
		this.periodInfo = new PeriodInfo();	
		// Without a name, a label of the form yyyy-MM-dd - yyyy-MM-dd is built from the dates, so
		// start and end must be non-null in that case; the fixed UK locale keeps the format
		// independent of the platform default.
		if(name == null){
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd", Locale.UK);
			StringBuffer buff = new StringBuffer();
			buff.append(formatter.format(this.startDate));
			buff.append(" - ");
			buff.append(formatter.format(this.endDate));
			
			this.name = buff.toString();
		}
		
		filter = new NamedFilter(){
				
			public String getName() {
				return AbsolutePeriodDimensionComponent.this.getName();
			}

			// An Item is judged by its context, and any object that is neither an Item nor a
			// Context is rejected. The key chooses the test: "beginning" asks whether the period
			// is an instant equal to beginDate. Any other key, null included, asks whether an
			// instant equals endDate or a duration equals both startDate and endDate exactly.
			public boolean accept(Object object, Object key) {
				
				if (skipFilterEvaluation) {
					return true;
				}
				
				Context context = null;

				if (object instanceof Item) {
					Item item = (Item) object;
					context = item.getContext();
				} else if (object instanceof Context) {
					context = (Context) object;
				}

				if (context != null) {
					Period period = context.getPeriod();
					if (period == null) {
						return false;
					}

					switch (period.getPeriodType()) {
					case Period.PERIOD_TYPE_INSTANT:
						Instant instant = (Instant) period;
						if("beginning".equals(key)){
							// A null beginDate means this component has no beginning instant, so
							// nothing matches under the beginning key.
							return AbsolutePeriodDimensionComponent.this.beginDate != null
									&& AbsolutePeriodDimensionComponent.this.beginDate.equals(instant.getDateAsDateObject());
						} else {
							return endDate.equals(instant.getDateAsDateObject());
						}
						
					case Period.PERIOD_TYPE_DURATION:
						Duration duration = (Duration) period;
						
						if("beginning".equals(key)){
							// A duration never counts as a beginning value, whatever its dates.
							return false;
						} else {
							return startDate.equals(duration.getStartDateAsDateObject()) && endDate.equals(duration.getEndDateAsDateObject());
						}
					default:
						return false;
					}
				}
				return false;
			}

		};

	}



	public String getName() {
		return name;
	}

	public Date getEndDate() {
		return endDate;
	}
	

	
	/** set end date for period
	 * @param endDate
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	public Date getStartDate() {
		return startDate;
	}

	/** set start date for period
	 * @param startDate
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	public Date getBeginDate() {
		return beginDate;
	}
	
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Object getHeaderObject() {
		return this.periodInfo;
	}

	public Comparable getComparableObject() {
		return this.periodInfo;
	}

	public Object getObjectForEquality() {
		return this.periodInfo;
	}

	/**
	 * Both branches write under the same categoryName key; only the value differs, either null or
	 * the date filter.
	 */
	public void updateTargetItemInfo(TargetItemInfo info) {
		/** if match all Contexts */
		if (skipFilterEvaluation) {
			info.getContextFilter().put(categoryName, null);
		} else {
			info.getContextFilter().put(categoryName, filter);
		}
	}

	public boolean isAbstract() {
		return false;
	}

	public String toString(){
		return this.name;
	}

	/**
	 * Uses identity equality from Object. Period values are compared through getObjectForEquality
	 * or hasSameStartEndDate.
	 */
	public boolean equals(Object obj){
		return super.equals(obj);
	}
	
	/**
	 * checks wheteher the end date and start date equals to this component
	 * @param other
	 * @return	whether the end date and start date equals to this component
	 */
	public boolean hasSameStartEndDate(AbsolutePeriodDimensionComponent other ){
		
		// Requires this component's startDate and endDate to be non-null. beginDate is not
		// compared.
		if(startDate.equals(other.getStartDate())){
			if(endDate.equals(other.getEndDate())){
				return true;
			}
		}
		
		return false;
		
	}


	/**
	 * @return skipFilterEvaluation
	 */
	public boolean isSkipFilterEvaluation() {
		return skipFilterEvaluation;
	}


	/**
	 * @param skipFilterEvaluation 設定する skipFilterEvaluation
	 */
	public void setSkipFilterEvaluation(boolean skipFilterEvaluation) {
		this.skipFilterEvaluation = skipFilterEvaluation;
	}



	/*-----------------------------------------------------------------------------------------------*/
	// INNER CLASS

	private class PeriodInfo implements Comparable{

		/**
		 * Orders first by end date, then by start date, then by beginDate, where a present
		 * beginDate sorts before an absent one. Example: two periods ending on the same day sort
		 * by start date; if those also match, the one with a beginDate comes first (-1). A
		 * non-PeriodInfo argument falls back to the difference of the two hash codes.
		 */
		public int compareTo(Object o) {

			if(this == o){
				return 0;
			}

			if( o instanceof PeriodInfo ){
				PeriodInfo pInfo = (PeriodInfo)o;

				int result = 0;
				
				result= endDate.compareTo(pInfo.getEndDate());

				if(result != 0){
					return result;
				}

				result = startDate.compareTo(pInfo.getStartDate());
				if(result != 0){
					return result;
				}
				
				if (beginDate != null) {
					if (pInfo.getBeginDate() != null) {
						return beginDate.compareTo(pInfo.getBeginDate());
					} else {
						return -1;
					}
				} else {
					if (pInfo.getBeginDate() == null) {
						return 0;
					} else {
						return 1;
					}
				}
				

			}else{
				return this.hashCode() - o.hashCode();
			}
		}
		
		public Date getStartDate() {
			return AbsolutePeriodDimensionComponent.this.startDate;
		}
		public Date getEndDate() {
			return AbsolutePeriodDimensionComponent.this.endDate;
		}
		public Date getBeginDate() {
			return AbsolutePeriodDimensionComponent.this.beginDate;
		}


		/**
		 * Equal exactly when compareTo returns 0, so all three dates must match, including both
		 * beginDates being null.
		 */
		public boolean equals(Object obj){
			if(!(obj instanceof PeriodInfo)){
				return false;
			}

			return this.compareTo(obj) == 0; 
		}

		/**
		 * Uses only the start and end dates. This stays consistent with equals, because equal
		 * objects always share those two dates.
		 */
		public int hashCode() {
			return startDate.hashCode() + endDate.hashCode();
		}
		
		public String toString(){
			return name;
		}
		
	}

}
