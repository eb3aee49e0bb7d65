/*
 * Holds the instance-diff options and copies them between configuration properties, live diff
 * objects and its own fields. The update methods copy from this model into the argument, and the
 * set methods copy from the argument into this model. The DiffOption flags are moved by
 * reflection: each name N from DiffViewerUtils.getPublicOptions maps to an isNEnabled/setNEnabled
 * pair, and a name whose pair fails only prints a stack trace and is skipped. Target class and
 * method selections are saved only when deselected and read back as selected unless a key says
 * otherwise. The relative-period duration and range are stored as fourteen int keys plus one
 * boolean.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.Iterator;

/**
 * This class is the option class for Instance Diff.
 */
public class DiffOptionModel extends OptionModel implements DiffReporterConstants
{
	static{
		MessageCreator.addResourceBundle
			(DiffViewerResourceKeys.RESOURCE_NAME,XBRLDiffViewerPlugin.class.getClassLoader());
	}
	/** Model Type */
	public final static ModelType TYPE = new ModelType(OptionModel.TYPE);

	/** Model ID */
	public final static String ID = "option.diff";
	
	/** Model Event Type for "Diff Option changed" notification */
	public final static ModelEventType OPTION_DIFF_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

	/**
	 * Prefix for selection keys: a class key is tcm.<classRawLabel> and a method key is
	 * tcm.<classRawLabel>.<methodRawLabel>.
	 */
	private static String targetClassKey = "tcm";
	/**
	 * Duration parts are stored as rpd.sign, rpd.year, rpd.month, rpd.day, rpd.hour, rpd.min and
	 * rpd.sec.
	 */
	private static String durationKey = "rpd";
	/**
	 * Range parts use the same suffixes under rpr, plus rpr.sameDateAsEq.
	 */
	private static String rangeKey = "rpr";
	private static String reportTypeKey = "reportType";
	private static String procInsAndExtTaxOnlyKey = "procInsAndExtTaxOnly";
	private static String defaultChangedKey = "defaultChanged";
	
	/**
	 * Private copy of the flags, reached only through the reflective load, save and copy methods.
	 */
	private DiffOption diffOption = new DiffOption();

	private TargetClassManagerEx targetClassManager = new TargetClassManagerEx();
	private RelativePeriodComparator relativePeriodComparator = new RelativePeriodComparator();
	/**
	 * Stays 1 unless a reportType key is loaded or setReportType is called.
	 */
	private short reportType = 1;
	private boolean procInsAndExtTaxOnly = false;
	/**
	 * Written only when true, so a false value leaves no key, and loading without the key keeps
	 * the current value.
	 */
	private boolean defaultChanged = false;

	/**
	 * Constructor.
	 */
	public DiffOptionModel()
	{
		super();
	}
	
	public String getDescription()
	{
		return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffDesc");
	}
	
	public String getOptionName()
	{
		return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName");
	}

	public void loadProperties(ConfigProperties props)
	{
		// for options in DiffOption
		Class clazz = diffOption.getClass();
		// Load and save always use the public names (true), whatever the consortium flag says.
		String[] options = this.getPublicOptionNames(true);
		for(int i=0;i<options.length;i++)
		{
			String propName = options[i];
			// Only keys that are present are applied, so flags with no key keep their current
			// value. For example, a key N=true leads to a call of setNEnabled(true) on diffOption.
			if(props.getProperty(propName)!=null)
			{
				try{
					boolean value = props.getPropertyAsBoolean(propName);
					clazz.getMethod("set"+propName+"Enabled",Boolean.TYPE).invoke(diffOption,value);
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		// for TargetClassManagerEx
		Iterator it = targetClassManager.getClasses();
		while(it.hasNext())
		{
			TargetClassManagerEx.TargetClass targetClass = (TargetClassManagerEx.TargetClass)it.next();
			String clsKey = targetClassKey+"."+targetClass.getRawLabel();
			// Defaults to selected, which matches saveProperties writing only false values.
			boolean clsSelected = true;
			if(props.getProperty(clsKey)!=null)
			{
				clsSelected = props.getPropertyAsBoolean(clsKey);
			}
			targetClass.setSelected(clsSelected);
			Iterator it2 = targetClass.getMethods();
			while(it2.hasNext())
			{
				TargetClassManagerEx.TargetMethod targetMethod = (TargetClassManagerEx.TargetMethod)it2.next();
				String methodKey = targetClassKey+"."+targetClass.getRawLabel()+"."+targetMethod.getRawLabel();
				boolean methodSelected = true;
				if(props.getProperty(methodKey)!=null)
				{
					methodSelected = props.getPropertyAsBoolean(methodKey);
				}
				targetMethod.setSelected(methodSelected);
			}
		}

		// for RelativePeriodComparator
		if(props.getProperty(durationKey+".sign")!=null &&
		   props.getProperty(rangeKey+".sign")!=null)
		{
			int dsign = props.getPropertyAsInt(durationKey+".sign");
			int dyear = props.getPropertyAsInt(durationKey+".year");
			int dmonth = props.getPropertyAsInt(durationKey+".month");
			int dday = props.getPropertyAsInt(durationKey+".day");
			int dhour = props.getPropertyAsInt(durationKey+".hour");
			int dminute = props.getPropertyAsInt(durationKey+".min");
			int dsecond = props.getPropertyAsInt(durationKey+".sec");
	
			int rsign = props.getPropertyAsInt(rangeKey+".sign");
			int ryear = props.getPropertyAsInt(rangeKey+".year");
			int rmonth = props.getPropertyAsInt(rangeKey+".month");
			int rday = props.getPropertyAsInt(rangeKey+".day");
			int rhour = props.getPropertyAsInt(rangeKey+".hour");
			int rminute = props.getPropertyAsInt(rangeKey+".min");
			int rsecond = props.getPropertyAsInt(rangeKey+".sec");
			
			boolean sameDateAsEq = props.getPropertyAsBoolean(rangeKey+".sameDateAsEq");
			relativePeriodComparator.setDuration
				(new RelativePeriodComparator.Duration(dsign,dyear,dmonth,dday,dhour,dminute,dsecond));
			relativePeriodComparator.setRange
				(new RelativePeriodComparator.Duration(rsign,ryear,rmonth,rday,rhour,rminute,rsecond));
			relativePeriodComparator.setSameDateAsEquivalent(sameDateAsEq);
		}
		
		// for report type
		if(props.getProperty(reportTypeKey)!=null)
		{
			short type = props.getPropertyAsShort(reportTypeKey);
			this.reportType = type;
		}
		
		// for procInsAndExtTaxOnly
		if(props.getProperty(procInsAndExtTaxOnlyKey)!=null)
		{
			boolean only = props.getPropertyAsBoolean(procInsAndExtTaxOnlyKey);
			this.procInsAndExtTaxOnly = only;
		}

		// for defaultChanged
		if(props.getProperty(defaultChangedKey)!=null)
		{
			boolean only = props.getPropertyAsBoolean(defaultChangedKey);
			this.defaultChanged = only;
		}
	}

	/**
	 * Mirrors loadProperties, key for key.
	 */
	public void saveProperties(ConfigProperties props)
	{
		// for options in DiffOption
		Class clazz = diffOption.getClass();
		String[] options = this.getPublicOptionNames(true);
		for(int i=0;i<options.length;i++)
		{
			String propName = options[i];
			try{
				// Reflection boxes the boolean getter result, hence the cast to Boolean.
				Boolean value = (Boolean)clazz.getMethod("is"+propName+"Enabled").invoke(diffOption);
				props.setProperty(propName,value.booleanValue());
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
		
		// for TargetClassManagerEx
		Iterator it = targetClassManager.getClasses();
		while(it.hasNext())
		{
			TargetClassManagerEx.TargetClass targetClass = (TargetClassManagerEx.TargetClass)it.next();
			// Only deselected entries are written; selected ones rely on the true default in
			// loadProperties.
			if(targetClass.isSelected()==false)
			{
				props.setProperty(targetClassKey+"."+targetClass.getRawLabel(),
								  targetClass.isSelected());
			}
			Iterator it2 = targetClass.getMethods();
			while(it2.hasNext())
			{
				TargetClassManagerEx.TargetMethod targetMethod = (TargetClassManagerEx.TargetMethod)it2.next();
				if(targetMethod.isSelected()==false)
				{
					props.setProperty(targetClassKey+"."+targetClass.getRawLabel()+"."+targetMethod.getRawLabel(),
									  targetMethod.isSelected());
				}
			}
		}

		// for RelativePeriodComparator
		RelativePeriodComparator.Duration dur = relativePeriodComparator.getDuration();
		RelativePeriodComparator.Duration rng = relativePeriodComparator.getRange();
		boolean sameDateAsEq = relativePeriodComparator.isSameDateAsEquivalent();
		props.setProperty(durationKey+".sign",dur.getSign());
		props.setProperty(durationKey+".year",dur.getYear());
		props.setProperty(durationKey+".month",dur.getMonth());
		props.setProperty(durationKey+".day",dur.getDay());
		props.setProperty(durationKey+".hour",dur.getHour());
		props.setProperty(durationKey+".min",dur.getMinute());
		props.setProperty(durationKey+".sec",dur.getSecond());
		props.setProperty(rangeKey+".sign",rng.getSign());
		props.setProperty(rangeKey+".year",rng.getYear());
		props.setProperty(rangeKey+".month",rng.getMonth());
		props.setProperty(rangeKey+".day",rng.getDay());
		props.setProperty(rangeKey+".hour",rng.getHour());
		props.setProperty(rangeKey+".min",rng.getMinute());
		props.setProperty(rangeKey+".sec",rng.getSecond());
		props.setProperty(rangeKey+".sameDateAsEq",sameDateAsEq);

		// for report type
		props.setProperty(reportTypeKey,reportType);

		// for procInsAndExtTaxOnly
		props.setProperty(procInsAndExtTaxOnlyKey,procInsAndExtTaxOnly);
		if(defaultChanged) {
			props.setProperty(defaultChangedKey,defaultChanged);
		}
	}
	
	/**
	 * Copies this option to the specified DiffOption.
	 * @param opt
	 */
	public void updateDiffOption(DiffOption opt)
	{
		// The consortium flag is passed straight through as publicOnly.
		updateDiffOption(opt,CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	/**
	 * Copies this option to the specified DiffOption,
	 * using the option names selected by the flag.
	 * @param opt
	 * @param publicOnly
	 */
	public void updateDiffOption(DiffOption opt, boolean publicOnly)
	{
		Class clazz = opt.getClass();
		// The flag picks the name list through getPublicOptions, so the copy covers exactly the
		// names that list returns.
		String[] options = this.getPublicOptionNames(publicOnly);
		for(int i=0;i<options.length;i++)
		{
			String propName = options[i];
			try{
				// The getter is looked up on opt's class but invoked on this model's diffOption;
				// the value is then written into opt.
				boolean value = ((Boolean)clazz.getMethod("is"+propName+"Enabled").invoke(diffOption)).booleanValue();
				clazz.getMethod("set"+propName+"Enabled",Boolean.TYPE).invoke(opt,value);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Copies the specified DiffOption to this option.
	 * @param opt
	 */
	public void setDiffOption(DiffOption opt)
	{
		// The consortium flag is passed straight through as publicOnly, as in updateDiffOption.
		setDiffOption(opt,CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
	}

	/**
	 * Copies the specified DiffOption to this option,
	 * using the option names selected by the flag.
	 * @param opt
	 * @param publicOnly
	 */
	public void setDiffOption(DiffOption opt, boolean publicOnly)
	{
		Class clazz = opt.getClass();
		String[] options = this.getPublicOptionNames(publicOnly);
		for(int i=0;i<options.length;i++)
		{
			String propName = options[i];
			try{
				// The reverse of updateDiffOption: the flag is read from opt and written into this
				// model's diffOption.
				boolean value = ((Boolean)clazz.getMethod("is"+propName+"Enabled").invoke(opt)).booleanValue();
				clazz.getMethod("set"+propName+"Enabled",Boolean.TYPE).invoke(diffOption,value);
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sets this option to the specified TargetClassManagerEx.
	 * @param tcm
	 */
	public void updateTargetClassManager(TargetClassManagerEx tcm)
	{
		// Calls the argument's setAll with this model's manager, the reverse of
		// setTargetClassManager.
		tcm.setAll(targetClassManager);
	}
	
	/**
	 * Sets the specified TargetClassManagerEx to this option.
	 * @param tcm
	 */
	public void setTargetClassManager(TargetClassManagerEx tcm)
	{
		// Calls this model's setAll with the argument.
		targetClassManager.setAll(tcm);
	}

	/**
	 * Sets this option to the specified RelativePeriodComparator.
	 * @param cmp
	 */
	public void updateRelativePeriodComparator(RelativePeriodComparator cmp)
	{
		// Copies the duration, range and same-date flag into the argument, the reverse of
		// setRelativePeriodComparator.
		cmp.setDuration(relativePeriodComparator.getDuration());
		cmp.setRange(relativePeriodComparator.getRange());
		cmp.setSameDateAsEquivalent(relativePeriodComparator.isSameDateAsEquivalent());
	}
	
	/**
	 * Sets the specified RelativePeriodComparator to this option.
	 * @param cmp
	 */
	public void setRelativePeriodComparator(RelativePeriodComparator cmp)
	{
		// Copies the duration, range and same-date flag from the argument into this model's
		// comparator.
		relativePeriodComparator.setDuration(cmp.getDuration());
		relativePeriodComparator.setRange(cmp.getRange());
		relativePeriodComparator.setSameDateAsEquivalent(cmp.isSameDateAsEquivalent());
	}
	
	/**
	 * Gets the report type in this option.
	 * @return the report type
	 */
	public short getReportType()
	{
		return this.reportType;
	}
	
	/**
	 * Sets the report type in this option.
	 * @param reportType
	 */
	public void setReportType(short reportType)
	{
		this.reportType = reportType;
	}

	/**
	 * Returns true if the procInsAndExtTaxOnly option is enabled
	 * @return if the procInsAndExtTaxOnly option is enabled
	 */
	public boolean isProcInsAndExtTaxOnlyEnabled()
	{
		return procInsAndExtTaxOnly;
	}
	
	/**
	 * Sets to enable/disable the procInsAndExtTaxOnly option
	 * @param procInsAndExtTaxOnly
	 */
	public void setProcInsAndExtTaxOnlyEnabled(boolean procInsAndExtTaxOnly)
	{
		this.procInsAndExtTaxOnly = procInsAndExtTaxOnly;
	}
	
	public boolean isDefaultChanged() {
		return this.defaultChanged;
	}
	
	public void setDefaultChanged(boolean defaultChanged) {
		this.defaultChanged = defaultChanged;
	}
	
	/**
	 * Gets the ModelEventType for notification of changed event.
	 */
	public ModelEventType getChangeEventType()
	{
		return OPTION_DIFF_CHANGED;
	}

	/**
	 * Gets the model type.
	 */
	public ModelType getModelType()
	{
		return TYPE;
	}

	/**
	 * Gets the option ID.
	 * 
	 * @return the string expresses Option ID
	 */
	public String getOptionId()
	{
		return ID;
	}
	
	private String[] getPublicOptionNames(boolean forPublic)
	{
		// Shared source of option names for the load, save and copy methods.
		return DiffViewerUtils.getPublicOptions(forPublic);
	}
}
