package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.util.MappingUtils;

import java.math.BigDecimal;

/**
 * 
 *
 * 数値を不定倍します。
 */
public class MultiplySingleNumericValueConverter extends AbstractSingleNumericValueConverter{

    private static final BigDecimal ONE = new BigDecimal("1");
    /**
     * Starts at 1, so the no-argument converter leaves values unchanged.
     */
    private BigDecimal scaleFactor = ONE;
    private boolean preserveScale = false;

    /**
     * 数値の倍数以外の変更をしないモードを設定します。
     * @param preserveScale
     */
    public void setPreserveScale(boolean preserveScale) {
        this.preserveScale = preserveScale;
    }

    /**
     * @see #setPreserveScale(boolean)
     * @return
     */
    public boolean preserveScale() {
        return this.preserveScale;
    }

    /**
     * 変換倍率1(アイデンティティコンバータ）のコンストラクタです。
     * （マーシャリング/アンマーシャリングで利用）
     */
    public MultiplySingleNumericValueConverter(){

    }

    /**
     * 指定した{@link BigDecimal}の倍率で変換します。
     * @param scaleFactor 倍率。100なら100倍になります。
     */
    public MultiplySingleNumericValueConverter(BigDecimal scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * このコンバータの倍率を返します。
     * @return 倍率
     */
    public BigDecimal getScaleFactor() {
        return scaleFactor;
    }

    /**
     * このコンバータの倍率を変更します。
     * @param scaleFactor 倍率
     */
    public void setScaleFactor(BigDecimal scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /*
     * {@inheritDoc}
     */
    protected BigDecimal exportValue(BigDecimal value) {
        // A null factor makes both directions a pass-through.
        if(scaleFactor == null)
            return value;
        BigDecimal newValue = value.multiply(scaleFactor);
        if (this.preserveScale) {
            // Scale is capped at 15 with HALF_UP only when the input has more than 15 decimals;
            // otherwise the product keeps its scale, e.g. 1.5 × 100 gives 150.0.
            if (value.scale() > 15) {
                newValue = newValue.setScale(15, BigDecimal.ROUND_HALF_UP);
            }

            return newValue;
        } else {
            // Without preserveScale, the scale is left to MappingUtils.adjustScale with a limit of
            // 15.
            return MappingUtils.adjustScale(newValue, 15);
        }
    }

    /*
     * {@inheritDoc}
     */
    protected BigDecimal importValue(BigDecimal value) {
        if(scaleFactor == null)
            return value;
        // Import undoes the factor by dividing, with the same limit of 15.
        return MappingUtils.divide(value, scaleFactor, 15);
    }

    /**
     * {@inheritDoc}<br/>
     *
     * This implementation returns the name :
     * <ul><li>"* 1", if the scaleFactor is null.</li>
     * <li>"* xxx",　if the scaleFactor is not null(xxx is the value of scaleFactor)</li></ul>
     *<br/>
     */
    public String getName() {
        return (scaleFactor!=null)?("* "+scaleFactor):"* 1";
    }
}
