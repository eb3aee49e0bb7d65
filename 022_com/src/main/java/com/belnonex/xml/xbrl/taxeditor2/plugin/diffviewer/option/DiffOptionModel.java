/*
 * Holds the diff viewer's saved option state and moves it between a ConfigProperties store,
 * DiffOption objects and a TargetClassManagerEx. loadProperties and saveProperties persist four
 * groups: the public option flags, the per-class and per-method selections keyed under "tcm.", the
 * report type, and two booleans. Each public option flag is reached by reflection through
 * set<label>Enabled and is<label>Enabled on the model's own DiffOption. updateDiffOption and
 * updateTargetClassManager push the stored state into objects used for a comparison, while
 * setDiffOption and setTargetClassManager pull state back into the model. The label list comes
 * from DiffViewerUtils.getPublicOptions on every call, so all four reflective loops follow the
 * same set of names.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * 差分比較用のオプション情報保存用モデルです。
 */
public class DiffOptionModel extends OptionModel
    implements DiffReporterConstants
{
    static
    {
        // Registers the diff viewer's bundle through the plugin's class loader when the class is
        // first initialised, so the keys used by getDescription and getOptionName resolve before
        // any instance exists.
        MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
    }
    
    /**
     * 差分比較用のオプション情報を保存するための<code>OptionModel</code>のIDです。
     */
    public static final String ID = "option.diff";

    /**
     * 差分比較用のオプション情報を保存するための<code>OptionModel</code>のタイプです。
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * オプション情報が変更された際に発生するイベントタイプです。
     */
    public static final ModelEventType OPTION_DIFF_CHANGED =
        new ModelEventType(OPTION_CHANGED);

    /**
     * Property-name stem for target selections: a class is stored as "tcm.<class label>" and a
     * method as "tcm.<class label>.<method label>".
     */
    private static String targetClassKey = "tcm";
    /**
     * Keys for the three scalar settings written by saveProperties and read back by
     * loadProperties.
     */
    private static String reportTypeKey = "reportType";
    private static String procInsAndExtTaxOnlyKey = "procInsAndExtTaxOnly";
    private static String defaultChangedKey = "defaultChanged";

    /**
     * The model's own option flags; reflection reads and writes them by label, and this one
     * instance is kept for the model's lifetime.
     */
    private DiffOption diffOption;
    /**
     * 処理対象クラスおよびメソッドの選択状態を保持する<code>TargetClassManagerEx</code>です。
     */
    private TargetClassManagerEx targetClassManager;
    /**
     * Report type code; 1 is the constructor default and matches the value
     * DiffOptionPanel.getReportType returns when none of its other buttons (codes 0, 2, 3 or 4) is
     * selected.
     */
    private short reportType;
    private boolean procInsAndExtTaxOnly;
    /**
     * Written to properties only while true; see saveProperties.
     */
    private boolean defaultChanged;

    /**
     * コンストラクタです。
     */
    public DiffOptionModel()
    {
        diffOption = new DiffOption();
        targetClassManager = new TargetClassManagerEx();
        reportType = 1;
        procInsAndExtTaxOnly = false;
        defaultChanged = false;
    }

    /**
     * このオプションの詳細説明を返す。
     */
    public String getDescription()
    {
        return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffDesc");
    }

    /**
     * このオプションの名前を返す。
     */
    public String getOptionName()
    {
        return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.diffName");
    }
        
    //
    // プロパティの読み込み
    //
    public void loadProperties(ConfigProperties props)
    {
        // The setter is looked up on the runtime class of the model's DiffOption, so a label
        // without a matching set<label>Enabled(boolean) raises an exception that is printed and
        // skipped, leaving that flag at its current value.
        Class clazz = diffOption.getClass();
        String[] publicOptions = getPublicOptionNames();
        for (int i = 0; i < publicOptions.length; i++)
        {
            String rawLabel = publicOptions[i];
            boolean value;
            // Labels absent from the store are not touched, so on a fresh model those flags keep
            // the DiffOption defaults.
            if (props.getProperty(rawLabel) != null)
            {
                try
                {
                    value = props.getPropertyAsBoolean(rawLabel);
                    Method method;
                    // For a label X the method name is setXEnabled with a primitive boolean
                    // parameter; the value is boxed with Boolean.valueOf because Method.invoke
                    // takes an Object array.
                    method = clazz.getMethod("set" + rawLabel + "Enabled", new Class[]{boolean.class});
                    method.invoke(diffOption, new Object[]{Boolean.valueOf(value)});
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Every class and method the manager lists is set here, and a missing key means selected,
        // so only stored false values deselect anything.
        Iterator itr = targetClassManager.getClasses();
        while (itr.hasNext())
        {
            TargetClassManagerEx.TargetClass target =
                (TargetClassManagerEx.TargetClass)itr.next();
            // For a class labelled A with a method m the keys become "tcm.A" and "tcm.A.m".
            String key = targetClassKey + "."
                + target.getRawLabel();
            boolean selected = true;
            if (props.getProperty(key) != null)
                selected = props.getPropertyAsBoolean(key);
            target.setSelected(selected);
            Iterator itr1 = target.getMethods();
            while(itr1.hasNext())
            {
                TargetClassManagerEx.TargetMethod method =
                    (TargetClassManagerEx.TargetMethod)itr1.next();
                String key1 = targetClassKey + "."
                    + target.getRawLabel() + "."
                    + method.getRawLabel();
                boolean selected1 = true;
                if (props.getProperty(key1) != null)
                    selected1 = props.getPropertyAsBoolean(key1);
                method.setSelected(selected1);
            }
            
        }
        // Each scalar is read only when its key exists; otherwise the constructor value (report
        // type 1, both flags false) or a value set earlier stays.
        if (props.getProperty(reportTypeKey) != null)
            reportType = props.getPropertyAsShort(reportTypeKey);
        if (props.getProperty(procInsAndExtTaxOnlyKey) != null)
            procInsAndExtTaxOnly = props.getPropertyAsBoolean(procInsAndExtTaxOnlyKey);
        if (props.getProperty(defaultChangedKey) != null)
            defaultChanged = props.getPropertyAsBoolean(defaultChangedKey);
    }

    /**
     * Returns the labels from DiffViewerUtils unchanged; every reflective loop calls this afresh
     * instead of keeping the array.
     */
    private String[] getPublicOptionNames()
    {
        String[] publicOptions = DiffViewerUtils.getPublicOptions();
        return publicOptions;
    }


    //
    // プロパティの保存
    //
    public void saveProperties(ConfigProperties props)
    {
        // Each public flag is written under its bare label; the getter isXEnabled takes no
        // arguments, hence the null parameter lists, and its Boolean result is unboxed before
        // storing.
        Class clazz = diffOption.getClass();
        String[] publicOptions = getPublicOptionNames();
        for (int i = 0; i < publicOptions.length; i++)
        {
            String rawLabel = publicOptions[i];
            try
            {   
                Method method;
                method = clazz.getMethod("is" + rawLabel + "Enabled", null);
                Boolean value = (Boolean)method.invoke(diffOption, null);
                props.setProperty(rawLabel, value.booleanValue());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Only deselected classes and methods are written, which pairs with loadProperties
        // treating an absent key as selected.
        Iterator itr = targetClassManager.getClasses();
        while (itr.hasNext())
        {
            TargetClassManagerEx.TargetClass target =
                (TargetClassManagerEx.TargetClass)itr.next();
            // 既定値(true)から変更されたもの(false)のみ保存
            if (!target.isSelected())
            {
                props.setProperty(targetClassKey + "."
                    + target.getRawLabel(), target.isSelected());
            }
            Iterator itr1 = target.getMethods();
            while(itr1.hasNext())
            {
                TargetClassManagerEx.TargetMethod method =
                    (TargetClassManagerEx.TargetMethod)itr1.next();
                if (!method.isSelected())
                {
                    props.setProperty(targetClassKey + "."
                        + target.getRawLabel() + "."
                        + method.getRawLabel(), method.isSelected());
                }
            }            
        }
        // Report type and the external-taxonomy flag are written on every save, unlike the
        // default-changed flag below.
        props.setProperty(reportTypeKey, reportType);
        props.setProperty(procInsAndExtTaxOnlyKey, procInsAndExtTaxOnly);
        if (defaultChanged)
            props.setProperty(defaultChangedKey, defaultChanged);
    }

    /**
     * 引数で渡された<code>DiffOption</code>を比較処理で使用できる<code>DiffOption</code>となるよう更新します。
     * @param diffOption 対象となる<code>DiffOption</code>
     */
    public void updateDiffOption(DiffOption diffOption)
    {
        // Copies the model's flags into the argument: each getter is invoked on this.diffOption
        // and the matching setter on the argument, both looked up on the argument's runtime class.
        Class clazz = diffOption.getClass();
        String[] publicOptions = getPublicOptionNames();
        for (int i = 0; i < publicOptions.length; i++)
        {
            String rawLabel = publicOptions[i];
            try
            {
                Method method;
                method = clazz.getMethod("is" + rawLabel + "Enabled", null);
                Boolean value = (Boolean)method.invoke(this.diffOption, null);

                method = clazz.getMethod("set" + rawLabel + "Enabled", new Class[]{boolean.class});
                // The Boolean from the getter is passed straight through; Method.invoke unboxes it
                // for the boolean parameter.
                method.invoke(diffOption, new Object[]{value});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 引数で渡された<code>DiffOption</code>により、このオプションモデルを更新します。
     * @param diffOption <code>DiffOption</code>
     */
    public void setDiffOption(DiffOption diffOption)
    {
        // Reverse of updateDiffOption: the argument is read and the model's own DiffOption is
        // written, one label at a time, with a failure on one label printed and the loop carrying
        // on.
        Class clazz = diffOption.getClass();
        String[] publicOptions = getPublicOptionNames();
        for (int i = 0; i < publicOptions.length; i++)
        {
            String rawLabel = publicOptions[i];
            try
            {
                Method method;
                method = clazz.getMethod("is" + rawLabel + "Enabled", null);
                Boolean value = (Boolean)method.invoke(diffOption, null);

                method = clazz.getMethod("set" + rawLabel + "Enabled", new Class[]{boolean.class});
                method.invoke(this.diffOption, new Object[]{value});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 引数で渡された<code>TargetClassManager</code>を比較処理で使用できる<code>TargetClassManager</code>となるよう更新します。
     * @param tcm 対象となる<code>TargetClassManager</code>
     */
    public void updateTargetClassManager(TargetClassManagerEx tcm)
    {
        // The argument receives the model's selections through its own setAll; the model's manager
        // is the source here.
        tcm.setAll(targetClassManager);
    }

    /**
     * 引数で渡された<code>TargetClassManager</code>によりこのオプションモデルを更新します。
     * @param tcm <code>TargetClassManager</code>
     */
    public void setTargetClassManager(TargetClassManagerEx tcm)
    {
        // Opposite direction to updateTargetClassManager: the model's manager is the receiver of
        // setAll.
        targetClassManager.setAll(tcm);
    }

    /**
     * 出力種別情報を取得します。
     * @return 取得した出力種別情報
     */
    public short getReportType()
    {
        return reportType;
    }

    /**
     * 出力種別情報を設定します。
     * @param reportType 設定する出力種別情報
     */
    public void setReportType(short reportType)
    {
        this.reportType = reportType;
    }

    /**
     * 外部標準タクソノミのみを処理対象とするオプション
     * @return true:外部標準タクソノミのみ対象とする；false:対象外とする。
     */
    public boolean isProcInsAndExtTaxOnlyEnabled()
    {
        return procInsAndExtTaxOnly;
    }

    /**
     * 外部標準タクソノミのみを処理対象とするオプションを設定します。
     * @param eto true:外部標準タクソノミのみ対象とする；false:対象外とする。
     */
    public void setProcInsAndExtTaxOnlyEnabled(boolean eto)
    {
        procInsAndExtTaxOnly = eto;
    }

    /**
     * 既定から変更済みかどうかを取得します。
     * @return defaultChanged
     */
    public boolean isDefaultChanged()
    {
        return defaultChanged;
    }

    /**
     * 既定から変更済みかどうかを設定します。
     * @param defaultChanged 変更済みならtrue、既定ならfalse
     */
    public void setDefaultChanged(boolean defaultChanged)
    {
        this.defaultChanged = defaultChanged;
    }
    
    // --- OptionModelインターフェース ---
    /**
     * 情報変更時のイベントタイプを取得します。
     * @return イベントタイプ
     */
    public ModelEventType getChangeEventType()
    {
        return OPTION_DIFF_CHANGED;
    }

    /**
     * モデルのタイプを取得します。
     * @return モデルのタイプ
     */
    public ModelType getModelType()
    {
        return TYPE;
    }

    /**
     * オプションID
     * @return オプションID
     */
    public String getOptionId()
    {
        return ID;
    }
}
