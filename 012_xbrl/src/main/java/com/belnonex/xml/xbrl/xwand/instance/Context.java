/*
 * Declares a context holding an id, an entity, a period and a scenario, each with a getter and
 * setter, plus a link to its owning Instance; s_equals has a pidMap overload and asp_equals takes
 * a ComparisonOption.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import java.util.Map;

public interface Context
{
	public String getId();
	public void setId(String id);
	public ContextEntity getEntity();
	public void setEntity(ContextEntity entity);
	public Period getPeriod();
	public void setPeriod(Period period);
	public Scenario getScenario();
	public void setScenario(Scenario scenario);
	public Instance getOwnerInstance();
	public boolean s_equals(Context context);
	public boolean s_equals(Context context, Map pidMap);
	public boolean asp_equals(
		Context context, ComparisonOption co
	);
}
