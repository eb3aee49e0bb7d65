package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;

/**
 * 条件値用のインターフェイスです。<br>
 */
public interface DynamicCondition {

    /**
     * {@link CategorizedFilter}の内容と結び付けるメソッドです。<br>
     *
     * @param docCtx コンテキスト。
     * @param categorizedFilter 実体ファクトを管理するためのCategorizedFilter。
     * @return 結び付け処理が行われた後の条件値。
     */
    public abstract DynamicCondition resolve(DocumentContext docCtx,
            CategorizedFilter categorizedFilter,
            FormatterManager fmtMan);

    public abstract boolean isStaticCondition();

    public abstract StaticCondition convertToStaticCondition()
            throws ConvertException;

}
