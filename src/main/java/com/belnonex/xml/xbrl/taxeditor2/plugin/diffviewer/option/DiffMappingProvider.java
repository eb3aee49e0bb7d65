/*
 * Exposes a DiffMappingModel to the options framework without any editing component: getComponent
 * and getFormValidator return null and both update methods do nothing. The model is created once
 * in the constructor and every getOptionModel call returns that same instance, so all code that
 * loads, saves or updates mappings through it shares one state.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * 差分比較時のマッピング情報保存用の<code>OptionProvider</code>クラスです。<br>
 * 当クラスにはコンポーネントが存在しません。
 */
public class DiffMappingProvider implements OptionProvider
{
    /**
     * The provider's only state, never replaced after construction.
     */
    private DiffMappingModel mappingModel;

    /**
     * コンストラクタです。
     */
    public DiffMappingProvider()
    {
        this.mappingModel = new DiffMappingModel();   
    }

    /**
     * コンポーネント(GUI)を取得します。
     * @return 常に<code>null</code>
     */
    public Component getComponent()
    {
        return null;
    }

    /**
     * 入力値検証の為の<code>FormValidator</code>のインスタンスを取得します。
     * @return 常に<code>null</code>
     */
    public FormValidator getFormValidator()
    {
        return null;
    }

    /**
     * <code>OptionModel</code>を更新します。<br>
     * コンポーネントが存在しないため、何もしません。
     */
    public void updateOptionModel()
    {

    }


    // --- OptionProviderインターフェース ---
    /**
     * マッピングに関する<code>OptionModel</code>を取得します。<br>
     * @return マッピングに関する<code>OptionModel</code>
     */
    public OptionModel getOptionModel()
    {
        return mappingModel;
    }

    /**
     * コンポーネントを更新します。<br>
     * コンポーネントが存在しないため、何もしません。
     */
    public void updateComponent()
    {

    }
}
