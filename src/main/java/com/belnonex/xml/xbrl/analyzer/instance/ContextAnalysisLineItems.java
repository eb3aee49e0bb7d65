package com.belnonex.xml.xbrl.analyzer.instance;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerLineItems;
import com.belnonex.xml.xbrl.util.URIUtils;

/**
 * One row of the "context" table; columns gives that table's headers in order.
 */
public class ContextAnalysisLineItems implements XBRLAnalyzerLineItems {

	public static final String name = "context";
	
	/**
	 * The fact table in InstanceAnalysisLineItems repeats these context headers after its own
	 * columns, in the same order from Period onward.
	 */
	public static final String[] columns = new String[] {
		"InstanceSystemId","ContextId","Period","StartDate","EndDate","Identifier","Scheme","Segment","Scenario"
	};
	
	String instanceSystemId;

	String contextId;
	//C.1.1 ID
	String identifier;
	//C.1.2 Scheme
	String scheme;
	//C.2 Segment
	String segment;
	//C.4.1 period
	String period;
	//C.4.2 startDate
	String startDate;
	//C.4.3 endDate
	String endDate;
	//C.3 Scenario
	String scenario;

	/**
	 * Constructor
	 * @param instanceSystemId
	 * @param contextId
	 */
	public ContextAnalysisLineItems(
			String instanceSystemId,
			String contextId
			)
			{
// Only the two keys are set; every other field stays null until its setter is called.
this(instanceSystemId,contextId,null,null,null,null,null,null,null);
			}

	/**
	 * Constructor
	 * @param instanceSystemId
	 * @param contextId
	 * @param identifier
	 * @param scheme
	 * @param segment
	 * @param period
	 * @param startDate
	 * @param endDate
	 * @param scenario
	 */
	public ContextAnalysisLineItems(
			String instanceSystemId,
			String contextId, String identifier, String scheme,
			String segment,
			String period,
			String startDate,String endDate, 
			String scenario)
			{

		this.contextId = contextId;
		// The system id is stored unescaped. No setter exists for it, so this is the only place it
		// is written; contextId is kept exactly as given.
		this.instanceSystemId = URIUtils.getUnescapedSystemId(instanceSystemId);

		//C.1.1 identifier
		this.identifier = identifier;
		//C.1.2 scheme
		this.scheme = scheme;

		//C.2 Segment
		this.segment = segment;

		//C.4.1 period
		this.period = period;
		//C.4.2 startDate
		this.startDate = startDate;
		//C.4.3 endDate
		this.endDate = endDate;

		//C.3 Scenario
		this.scenario = scenario;
	}

	public String getInstanceSystemId() {
		return instanceSystemId;
	}

	//C.1 Identifier
	public String getIdentifier(){
		return this.identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	//C.1.2 Scheme
	public String getScheme(){
		return this.scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	//C.2 Segment
	public String getSegment(){
		return this.segment;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	//C.3 Scenario
	public String getScenario(){
		return this.scenario;
	}

	public void setScenario(String scenario) {
		this.scenario = scenario;
	}

	//C.4 Period
	public String getPeriod(){
		return this.period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	//C.4.2 startDate
	public String getStartDate(){
		return this.startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	//C.4.3 endDate
	public String getEndDate(){
		return this.endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getContextId() {
		return contextId;
	}
	
	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public String getTableName() {
		return ContextAnalysisLineItems.name;
	}

	public String[] getTableHeaders() {
		return ContextAnalysisLineItems.columns;
	}

}
