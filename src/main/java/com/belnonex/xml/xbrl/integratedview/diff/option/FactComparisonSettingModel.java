/*
 * Option model that copies the flags and column choices of one shared FactComparisonSetting to and
 * from ConfigProperties under fixed keys. loadProperties reads each flag, keeping the current
 * in-memory value when its key is absent, then writes all of them back into the setting.
 * saveProperties writes every flag each time. Columns are stored by the fully qualified class name
 * of each column: the selected columns in display order, plus the columns whose difference
 * highlighting is off. The static column helpers can be called on any DiffColumnSetting, and each
 * save helper writes the form its matching load helper reads.
 */
package com.belnonex.xml.xbrl.integratedview.diff.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffColumnSetting;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonSetting;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FactComparisonSettingModel
    extends OptionModel
{
    /**
     * option id for FactComparisonSettingModel
     */
    public static final String ID = "integratedview.option.factComparisonSetting";

    /**
     * model type for FactComparisonSettingModel
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * option changed event type
     */
    public static final ModelEventType FACT_COMPARISON_SETTING_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    private static final String KEY_IGNORE_PERIOD = "ignorePeriod";

    private static final String KEY_IGNORE_IDENTIFIER = "ignoreIdentifier";

    private static final String KEY_SKIP_DIMENSION_PAGES = "skipDimensionPages";

    private static final String KEY_OUTPUT_DEFAULT_MEMBER_INFORMATION = "outputDefaultMemberInformation";

    private static final String KEY_OUTPUT_ONLY_CURRENT_COLUMN = "outputOnlyCurrentColumn";

    /**
     * キーShowAllDimensionMembers
     */
    private static final String KEY_SHOW_ALL_DIMENSION_MEMBERS = "showAllDimensionMembers";


    /**
     * キーIgnoreItemWithDiffELRMember
     */
    private static final String KEY_IGNORE_ITEM_WITH_DIFF_ELR_MEMBER = "ignoreItemWithDiffELRMember";


    /**
     * Key ColumnSetting
     */
    private static final String KEY_COLUMN_SETTING = "columnSetting";

    /**
     * Key ColumnSetting for No Highlight Columns
     */
    private static final String KEY_NO_HIGHLIGHT_COLUMNS = "noHighlightColumns";

    /**
     * The same object passed to the constructor; loadProperties changes it in place, so every
     * holder of this reference sees the loaded values.
     */
    private final FactComparisonSetting m_setting;

    public FactComparisonSettingModel (FactComparisonSetting setting)
    {
        // Rejecting null here lets every later method dereference m_setting without checking.
        if (setting == null) throw new NullPointerException ();
        m_setting = setting;
    }

    public FactComparisonSetting getFactComparisonSetting ()
    {
        return m_setting;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("integratedviewdiff.labelFactComparisonSetting");
    }

    public String getOptionName()
    {
        return MessageCreator.createMessage("integratedviewdiff.labelFactComparisonSetting");
    }

    /**
     * All seven flags are read before any setter runs. When getProperty returns null for a key,
     * the current value of m_setting is kept. For example, an older stored file with no
     * ignoreItemWithDiffELRMember entry leaves that flag as it was in memory.
     */
    public void loadProperties (ConfigProperties configProperties)
    {
        // ignore conditions
        boolean ignorePeriod = configProperties.getProperty(KEY_IGNORE_PERIOD) != null ?
            configProperties.getPropertyAsBoolean(KEY_IGNORE_PERIOD) :
            m_setting.isIgnorePeriod();
        boolean ignoreIdentifier = configProperties.getProperty(KEY_IGNORE_IDENTIFIER) != null ?
            configProperties.getPropertyAsBoolean(KEY_IGNORE_IDENTIFIER) :
            m_setting.isIgnoreIdentifier();

        // dimensional setting
        boolean skipDimensionalPages = configProperties.getProperty(KEY_SKIP_DIMENSION_PAGES) != null ?
            configProperties.getPropertyAsBoolean(KEY_SKIP_DIMENSION_PAGES) :
            m_setting.isSkipDimensionPages();
        boolean outputDefaultMemberInformation = configProperties.getProperty(KEY_OUTPUT_DEFAULT_MEMBER_INFORMATION) != null ?
            configProperties.getPropertyAsBoolean(KEY_OUTPUT_DEFAULT_MEMBER_INFORMATION) :
            m_setting.isOutputDefaultMemberInformation();
        boolean outputOnlyCurrentColumn = configProperties.getProperty(KEY_OUTPUT_ONLY_CURRENT_COLUMN) != null ?
            configProperties.getPropertyAsBoolean(KEY_OUTPUT_ONLY_CURRENT_COLUMN) :
            m_setting.isOutputOnlyCurrentColumn();
        boolean showAllDimensionMembers = configProperties.getProperty(KEY_SHOW_ALL_DIMENSION_MEMBERS) != null ?
            configProperties.getPropertyAsBoolean(KEY_SHOW_ALL_DIMENSION_MEMBERS) :
            m_setting.isShowAllDimensionMembers();


        boolean ignoreItemWithDifferentELRMember = configProperties.getProperty(KEY_IGNORE_ITEM_WITH_DIFF_ELR_MEMBER) != null ?
            configProperties.getPropertyAsBoolean(KEY_IGNORE_ITEM_WITH_DIFF_ELR_MEMBER) :
            m_setting.isIgnoreItemWithDifferentELRMember();


        // confirm settings
        m_setting.setIgnorePeriod(ignorePeriod);
        m_setting.setIgnoreIdentifier(ignoreIdentifier);
        m_setting.setSkipDimensionPages(skipDimensionalPages);
        m_setting.setOutputDefaultMemberInformation(outputDefaultMemberInformation);
        m_setting.setOutputOnlyCurrentColumn(outputOnlyCurrentColumn);
        m_setting.setShowAllDimensionMembers(showAllDimensionMembers);
 
        m_setting.setIgnoreItemWithDifferentELRMember(ignoreItemWithDifferentELRMember);


        // column setting
        DiffColumnSetting diffColumnSetting = m_setting.getDiffColumnSetting();
        // Without a DiffColumnSetting, neither column key is read and the flags alone are loaded.
        if (diffColumnSetting != null)
        {
            loadColumnSetting(diffColumnSetting, configProperties);
            loadHighlightColumnSetting(diffColumnSetting, configProperties);
        }
    }

    /**
     * load column setting
     * @param columnSetting
     * @param properties
     */
    public static void loadColumnSetting (DiffColumnSetting columnSetting, ConfigProperties properties)
    {
        // A null array means the key is absent, and then the current selection is left unchanged.
        String[] selectedColumnNameList = properties.getPropertyAsStringArray(KEY_COLUMN_SETTING);
        
        if (selectedColumnNameList != null)
        {
            // The selected list follows the stored name order, not the order of getAllValues. With
            // stored [B, A] and all values [A, B, C], the result is selected [B, A] and unselected
            // [C].
            List selectedColumns = Arrays.asList(selectedColumnNameList);
            List values = columnSetting.getAllValues();
            List newSelectedValues = new ArrayList();
            List newUnselectedValues = new ArrayList();

            // create selected list
            for (int i=0, nSelectedColumns=selectedColumns.size(); i<nSelectedColumns; i++)
            {
                DiffColumnSetting.ColumnInfo columnInfo = getColumnInfoByName(values, (String)selectedColumns.get(i));
                // Stored names that match no current column are dropped. A name stored twice
                // resolves to the same ColumnInfo and is added twice.
                if (columnInfo != null)
                {
                    newSelectedValues.add(columnInfo);
                }
            }

            // create unselected list
            for (int i=0, nValues=values.size(); i<nValues; i++)
            {
                DiffColumnSetting.ColumnInfo columnInfo = (DiffColumnSetting.ColumnInfo)values.get(i);
                // Every column not found in the selected list is placed in the unselected list, in
                // getAllValues order, using the list's equals-based contains.
                if (!newSelectedValues.contains(columnInfo))
                {
                    newUnselectedValues.add(columnInfo);
                }
            }

            // confirm new list
            columnSetting.setSelectedValues(newSelectedValues);
            columnSetting.setUnselectedValues(newUnselectedValues);
        }
    }

    /**
     * load highlight difference setting of the columns
     * @param columnSetting
     * @param properties
     */
    public static void loadHighlightColumnSetting (DiffColumnSetting columnSetting, ConfigProperties properties)
    {
        // An absent key leaves every highlight flag as it is.
        String[] noHighlightColumnNameList = properties.getPropertyAsStringArray(KEY_NO_HIGHLIGHT_COLUMNS);
        if (noHighlightColumnNameList != null)
        {
            List noHighligtColumns = Arrays.asList(noHighlightColumnNameList);
            // Once the key is present, every column is first reset to highlighted and then only
            // the named ones are turned off. With stored [X] and columns A and X, A ends
            // highlighted and X does not. Any column missing from the stored list, a newly added
            // one included, is highlighted.
            List values = columnSetting.getAllValues();

            // highlight
            for (int i=0, nValues=values.size(); i<nValues; i++)
            {
                DiffColumnSetting.ColumnInfo columnInfo = (DiffColumnSetting.ColumnInfo)values.get(i);
                columnInfo.setHighlightDifference(true);
            }

            // exclude no-highlight column
            for (int i=0, nNoHighlightColumns=noHighligtColumns.size(); i<nNoHighlightColumns; i++)
            {
                DiffColumnSetting.ColumnInfo columnInfo =
                    getColumnInfoByName(values, (String)noHighligtColumns.get(i));
                // Names with no matching column are skipped.
                if (columnInfo != null)
                {
                    columnInfo.setHighlightDifference(false);
                 }
            }
        }
    }

    /**
     * get column info by column name
     * @param values
     * @param columnName
     * @return
     */
    private static DiffColumnSetting.ColumnInfo getColumnInfoByName(List values, String columnName)
    {
        // Linear search over the list. Columns are matched by the fully qualified name of their
        // column class, the first match wins, and null means no column has that name.
        DiffColumnSetting.ColumnInfo result = null;
        for (int i=0, nValues=values.size(); i<nValues; i++)
        {
            DiffColumnSetting.ColumnInfo columnInfo = (DiffColumnSetting.ColumnInfo)values.get(i);
            if (columnName.equals(columnInfo.getColumnClass().getName()))
            {
                result = columnInfo;
                break;
            }
        }
        return result;
    }


    /**
     * Mirrors loadProperties: every flag is written on each save, so a later load always finds all
     * seven keys.
     */
    public void saveProperties (ConfigProperties configProperties)
    {
        // ignore conditions
        boolean ignorePeriod = m_setting.isIgnorePeriod();
        boolean ignoreIdentifier = m_setting.isIgnoreIdentifier();
        boolean skipDimensionalPages = m_setting.isSkipDimensionPages();
        boolean outputDefaultMemberInformation = m_setting.isOutputDefaultMemberInformation();
        boolean outputOnlyCurrentColumn = m_setting.isOutputOnlyCurrentColumn();
        boolean showAllDimensionMembers = m_setting.isShowAllDimensionMembers();
        boolean ignoreItemWithDiffELRMember = m_setting.isIgnoreItemWithDifferentELRMember();


        // save
        configProperties.setProperty(KEY_IGNORE_PERIOD, ignorePeriod);
        configProperties.setProperty(KEY_IGNORE_IDENTIFIER, ignoreIdentifier);
        configProperties.setProperty(KEY_SKIP_DIMENSION_PAGES, skipDimensionalPages);
        configProperties.setProperty(KEY_OUTPUT_DEFAULT_MEMBER_INFORMATION, outputDefaultMemberInformation);
        configProperties.setProperty(KEY_OUTPUT_ONLY_CURRENT_COLUMN, outputOnlyCurrentColumn);
        configProperties.setProperty(KEY_SHOW_ALL_DIMENSION_MEMBERS, showAllDimensionMembers);
        configProperties.setProperty(KEY_IGNORE_ITEM_WITH_DIFF_ELR_MEMBER, ignoreItemWithDiffELRMember);

        // column setting
        DiffColumnSetting diffColumnSetting = m_setting.getDiffColumnSetting();
        // When there is no DiffColumnSetting, the two column keys are not touched and any values
        // already in configProperties stay.
        if (diffColumnSetting != null)
        {
            saveColumnSetting(diffColumnSetting, configProperties);
            saveHighlightColumnSetting(diffColumnSetting, configProperties);
        }
    }

    /**
     * save columnn setting
     * @param columnSetting
     * @param configProperties
     */
    public static void saveColumnSetting(DiffColumnSetting columnSetting, ConfigProperties configProperties)
    {
        // Only the selected columns are written, in their current order, which is the order
        // loadColumnSetting restores. Unselected columns are inferred on load from what is left
        // over.
        List selectedColumns = new ArrayList();
        List values = columnSetting.getSelectedValues();
        // create column name list
        for (int i=0, nValues=values.size(); i<nValues; i++)
        {
            DiffColumnSetting.ColumnInfo columnInfo = (DiffColumnSetting.ColumnInfo)values.get(i);
            selectedColumns.add(columnInfo.getColumnClass().getName());
        }

        // save
        String[] selectedColumnNameList = new String[selectedColumns.size()];
        selectedColumns.toArray(selectedColumnNameList);
        configProperties.setProperty(KEY_COLUMN_SETTING, selectedColumnNameList);
    }

    /**
     * save the names of the columns without highlight difference
     * @param columnSetting
     * @param configProperties
     */
    public static void saveHighlightColumnSetting (DiffColumnSetting columnSetting, ConfigProperties configProperties)
    {
        // Only the columns with highlighting off are stored, which pairs with
        // loadHighlightColumnSetting resetting all columns to highlighted before applying this
        // list.
        List noHighlightColumns = new ArrayList();
        List values = columnSetting.getAllValues();
        // create column name list
        for (int i=0, nValues=values.size(); i<nValues; i++)
        {
            DiffColumnSetting.ColumnInfo columnInfo = (DiffColumnSetting.ColumnInfo)values.get(i);
            // The scan covers all values, selected or not, so an unselected column keeps its
            // highlight choice across a save and load.
            if (!columnInfo.isHighlightDifference())
            {
                noHighlightColumns.add(columnInfo.getColumnClass().getName());
            }
        }

        // save
        String[] noHighlightColumnNameList = new String[noHighlightColumns.size()];
        noHighlightColumns.toArray(noHighlightColumnNameList);
        configProperties.setProperty(KEY_NO_HIGHLIGHT_COLUMNS, noHighlightColumnNameList);

    }


    public ModelEventType getChangeEventType()
    {
        return FACT_COMPARISON_SETTING_CHANGED;
    }

    public ModelType getModelType()
    {
        return TYPE;
    }

    public String getOptionId()
    {
        return ID;
    }

    /**
     * Registers the diff resource bundle at class initialization, so the label key used by
     * getDescription and getOptionName can be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            (IntegratedViewDiffResourceKeys.class.getClassLoader()));
    }
}
