package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Holds two independent flags, needToCalculate and automaticallyUpdate. Both are false until set.
 * None of the event types declared here are fired by this class.
 */
public class CalculationSettingModel implements Model
{
	/** Model type. */
	public static final ModelType TYPE = new ModelType();
	/** Fired when selects calculation-check-mode. */
	public static final ModelEventType CALCULATION_CHECK_MODE_SELECTED = new ModelEventType();
	/** Fired when needToCalculate of model changed. */
	public static final ModelEventType NEED_TO_CALCULATE_CHANGED = new ModelEventType();
	/** Fired when autoUpdate of model changed. */
	public static final ModelEventType AUTO_UPDATE_CHANGED = new ModelEventType();
	/** Fired when all fields are changed. */
	public static final ModelEventType ALL_CHANGED = new ModelEventType();

	/** Auto-calculation or not */
	private boolean needToCalculate;
	/** Auto-update or not */
	private boolean automaticallyUpdate;

	/** ModelTypeが一致するかどうかをチェックします。 */
	public boolean isModelTypeSupported(ModelType type)
	{
		// Type matching is delegated to TYPE rather than compared here.
		return TYPE.isModelTypeSupported(type);
	}


	public boolean isNeedToCalculation()
	{
		return needToCalculate;
	}


	/**
	 * Only stores the flag. NEED_TO_CALCULATE_CHANGED is not fired here.
	 */
	public void setNeedToCalculation(boolean boo)
	{
		needToCalculate = boo;
	}


	public boolean isAutomaticallyUpdate()
	{
		return automaticallyUpdate;
	}


	/**
	 * Only stores the flag. AUTO_UPDATE_CHANGED is not fired here.
	 */
	public void setAutomaticallyUpdate(boolean boo)
	{
		automaticallyUpdate = boo;
	}

}
