/*
 * Getter-only streamed context: its id plus its entity, period and scenario objects.
 */
package com.belnonex.xml.xbrl.xwand.instance.streaming;

import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

public interface STContext extends STComponent
{
	String getId();

	ContextEntity getEntity();

	Period getPeriod();

	Scenario getScenario();
}
