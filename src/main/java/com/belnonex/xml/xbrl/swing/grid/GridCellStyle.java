/*
 * Holds the display and protection settings of one grid cell: horizontal and vertical alignment, a
 * width, line kind and color for each of four sides and two diagonals, background, wrapping, font,
 * value format, text rotation and a locked flag. A new style starts left and top aligned, with
 * zero-width light gray borders, a white background and locked set. Each setter stores its
 * argument as given, with no range check and no null check. Styles are compared by value through
 * equals and hashCode, the copy constructor and deriveStyle build variants from an existing style,
 * and getCurrency reads a currency code out of the format.
 */
package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;

import javax.swing.SwingConstants;

/**
 * XBRLグリッドセルスタイルクラス
 * <p>
 */
public class GridCellStyle {
    /** 左 */
    public static final int LEFT = 2;
    /** 中央 */
    public static final int CENTER = 0;
    /** 右 */
    public static final int RIGHT = 4;
    /** 上 */
    public static final int TOP = SwingConstants.TOP;
    /** 中央 */
    public static final int MIDDLE = SwingConstants.CENTER;
    /** 下 */
    public static final int BOTTOM = SwingConstants.BOTTOM;

    /** 選択中央 */
    public static final int CENTER_SELECTION = 100;
    /** 両端揃え */
    public static final int JUSTIFY = 101;

    /**
     * Line kinds stored in the six border style fields. LEFT, CENTER and RIGHT above use the same
     * numbers as the matching SwingConstants, so MIDDLE and CENTER are both 0, while
     * CENTER_SELECTION and JUSTIFY lie outside that range and cannot collide with the others.
     */
    public static final int BORDER_NONE = 0;
    public static final int BORDER_NORMAL = 1;
    public static final int BORDER_DOUBLE = 2;

    /** 水平位置 */
    private int horizontalAlignment = LEFT;
    /** 垂直位置 */
    private int verticalAlignment = TOP;
    /** 上ボーダー幅 */
    private int borderTopWidth = 0;
    /** 下ボーダー幅 */
    private int borderBottomWidth = 0;
    /** 左ボーダー幅 */
    private int borderLeftWidth = 0;
    /** 右ボーダー幅 */
    private int borderRightWidth = 0;
    /** 右又下ボーダー幅 */
    private int borderDiagonalDownWidth = 0;
    /** 左又下ボーダー幅 */
    private int borderDiagonalUpWidth = 0;

    /**
     * Every side and both diagonals start as BORDER_NORMAL while their widths start at 0, so a
     * default style already carries a line kind but has no width.
     */
    private int borderTopStyle = BORDER_NORMAL;
    private int borderBottomStyle = BORDER_NORMAL;
    private int borderLeftStyle = BORDER_NORMAL;
    private int borderRightStyle = BORDER_NORMAL;
    private int borderDiagonalDownStyle = BORDER_NORMAL;
    private int borderDiagonalUpStyle = BORDER_NORMAL;

    /** 上ボーダー色 */
    private Color borderTopColor = Color.lightGray;
    /** 下ボーダー色 */
    private Color borderBottomColor = Color.lightGray;
    /** 左ボーダー色 */
    private Color borderLeftColor = Color.lightGray;
    /** 右ボーダー色 */
    private Color borderRightColor = Color.lightGray;
    /** 右又下ボーダー色 */
    private Color borderDiagonalDownColor = Color.lightGray;
    /** 左又下ボーダー色 */
    private Color borderDiagonalUpColor = Color.lightGray;


    /** 背景色 */
    private Color background = Color.white;
    /** 折り返し */
    private boolean lineWrap;
    /** フォント */
    private GridCellFont font = new GridCellFont();
    /** フォーマット */
    private Format format;
    /** 文字列回転角度 */
    private int rotate;

    /** セルを保護するかどうか(シートの保護が有効な場合に編集を禁止する)。Excel と同じく既定は保護する */
    private boolean locked = true;

    /**
     * Leaves every field at its declared default: LEFT and TOP alignment, zero widths with
     * BORDER_NORMAL and light gray borders, white background, no wrap, a fresh GridCellFont, no
     * format, rotation 0 and locked.
     */
    public GridCellStyle() {
    }

    /**
     * Copies the fields one by one. Colors, the GridCellFont and the Format are copied as
     * references, so the copy and the source share the same font and format objects, and changing
     * one of those objects in place shows through both styles. Calling a setter on one style
     * replaces the reference only in that style. A field added to the class must also be copied
     * here, or copies will fall back to its default.
     */
    public GridCellStyle(GridCellStyle style) {
        horizontalAlignment = style.horizontalAlignment;
        verticalAlignment = style.verticalAlignment;
        borderBottomColor = style.borderBottomColor;
        borderBottomWidth = style.borderBottomWidth;
        borderLeftColor = style.borderLeftColor;
        borderLeftWidth = style.borderLeftWidth;
        borderRightColor = style.borderRightColor;
        borderRightWidth = style.borderRightWidth;
        borderTopColor = style.borderTopColor;
        borderTopWidth = style.borderTopWidth;
        borderDiagonalDownColor = style.borderDiagonalDownColor;
        borderDiagonalDownWidth = style.borderDiagonalDownWidth;
        borderDiagonalUpColor = style.borderDiagonalUpColor;
        borderDiagonalUpWidth = style.borderDiagonalUpWidth;

        borderBottomStyle = style.borderBottomStyle;
        borderLeftStyle = style.borderLeftStyle;
        borderRightStyle = style.borderRightStyle;
        borderTopStyle = style.borderTopStyle;
        borderDiagonalDownStyle = style.borderDiagonalDownStyle;
        borderDiagonalUpStyle = style.borderDiagonalUpStyle;

        background = style.background;
        lineWrap = style.lineWrap;
        font = style.font;
        format = style.format;
        rotate = style.rotate;
        locked = style.locked;
    }

    /**
     * 背景色を返す
     *
     * @return背景色
     */
    public Color getBackground() {
        return background;
    }

    /**
     * 下ボーダー色を返す
     *
     * @return下ボーダー色
     */
    public Color getBorderBottomColor() {
        return borderBottomColor;
    }

    /**
     * 下ボーダー幅を返す
     *
     * @return下ボーダー幅
     */
    public int getBorderBottomWidth() {
        return borderBottomWidth;
    }

    /**
     * 左ボーダー色を返す
     *
     * @return左ボーダー色
     */
    public Color getBorderLeftColor() {
        return borderLeftColor;
    }

    /**
     * 左ボーダー幅を返す
     *
     * @return左ボーダー幅
     */
    public int getBorderLeftWidth() {
        return borderLeftWidth;
    }

    /**
     * 右ボーダー色を返す
     *
     * @return右ボーダー色
     */
    public Color getBorderRightColor() {
        return borderRightColor;
    }

    /**
     * 右ボーダー幅を返す
     *
     * @return右ボーダー幅
     */
    public int getBorderRightWidth() {
        return borderRightWidth;
    }

    /**
     * 上ボーダー色を返す
     *
     * @return上ボーダー色
     */
    public Color getBorderTopColor() {
        return borderTopColor;
    }

    /**
     * 上ボーダー幅を返す
     *
     * @return上ボーダー幅
     */
    public int getBorderTopWidth() {
        return borderTopWidth;
    }

    /**
     * 左又下ボーダー色を返す
     *
     * @return左又下ボーダー色
     */
    public Color getBorderDiagonalDownColor() {
        return borderDiagonalDownColor;
    }

    /**
     * 左又下ボーダー色をセットする
     *
     * @param borderDiagonalDownColor 左又下ボーダー色
     */
    public void setBorderDiagonalDownColor(Color borderDiagonalDownColor) {
        this.borderDiagonalDownColor = borderDiagonalDownColor;
    }

    /**
     * 左又下ボーダー幅を返す
     *
     * @return左又下ボーダー幅
     */
    public int getBorderDiagonalDownWidth() {
        return borderDiagonalDownWidth;
    }

    /**
     * 左又下ボーダー幅をセットする
     *
     * @param borderDiagonalDownWidth 左又下ボーダー幅
     */
    public void setBorderDiagonalDownWidth(int borderDiagonalDownWidth) {
        this.borderDiagonalDownWidth = borderDiagonalDownWidth;
    }

    /**
     * 左又上ボーダー色を返す
     *
     * @return左又上ボーダー色
     */
    public Color getBorderDiagonalUpColor() {
        return borderDiagonalUpColor;
    }

    /**
     * 左又上ボーダー色をセットする
     *
     * @param borderDiagonalUpColor 左又上ボーダー色
     */
    public void setBorderDiagonalUpColor(Color borderDiagonalUpColor) {
        this.borderDiagonalUpColor = borderDiagonalUpColor;
    }

    /**
     * 左又上ボーダー幅を返す
     *
     * @return左又上ボーダー幅
     */
    public int getBorderDiagonalUpWidth() {
        return borderDiagonalUpWidth;
    }

    /**
     * 左又上ボーダー幅をセットする
     *
     * @param borderDiagonalUpWidth 左又上ボーダー幅
     */
    public void setBorderDiagonalUpWidth(int borderDiagonalUpWidth) {
        this.borderDiagonalUpWidth = borderDiagonalUpWidth;
    }

    /**
     * 横位置を返す
     *
     * @return 横位置
     */
    public int getHorizontalAlignment() {
        // Returns whatever int was last set; setHorizontalAlignment does no check, so values other
        // than LEFT, CENTER, RIGHT, CENTER_SELECTION or JUSTIFY pass through unchanged.
        return horizontalAlignment;
    }

    /**
     * 縦位置を返す
     *
     * @return 縦位置
     */
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * 背景色をセットする
     *
     * @param c 背景色
     */
    public void setBackground(Color c) {
        background = c;
    }

    /**
     * 下ボーダー色をセットする
     *
     * @param c 下ボーダー色
     */
    public void setBorderBottomColor(Color c) {
        borderBottomColor = c;
    }

    /**
     * 下ボーダー幅をセットする
     *
     * @param width 下ボーダー幅
     */
    public void setBorderBottomWidth(int width) {
        borderBottomWidth = width;
    }

    /**
     * 左ボーダー色をセットする
     *
     * @param c 左ボーダー色
     */
    public void setBorderLeftColor(Color c) {
        borderLeftColor = c;
    }

    /**
     * 左ボーダー幅をセットする
     *
     * @param width 左ボーダー幅
     */
    public void setBorderLeftWidth(int width) {
        borderLeftWidth = width;
    }

    /**
     * 右ボーダー色をセットする
     *
     * @param c 右ボーダー色
     */
    public void setBorderRightColor(Color c) {
        borderRightColor = c;
    }

    /**
     * 右ボーダー幅をセットする
     *
     * @param width 右ボーダー幅
     */
    public void setBorderRightWidth(int width) {
        borderRightWidth = width;
    }

    /**
     * 上ボーダー色をセットする
     *
     * @param c 上ボーダー色
     */
    public void setBorderTopColor(Color c) {
        borderTopColor = c;
    }

    /**
     * 上ボーダー幅をセットする
     *
     * @param width 上ボーダー幅
     */
    public void setBorderTopWidth(int width) {
        borderTopWidth = width;
    }

    /**
     * 横位置をセットする
     *
     * @param align 横位置
     */
    public void setHorizontalAlignment(int align) {
        horizontalAlignment = align;
    }

    /**
     * 縦位置をセットする
     *
     * @param align 縦位置
     */
    public void setVerticalAlignment(int align) {
        verticalAlignment = align;
    }

    /**
     * ボーダー色をセットする
     *
     * @param c ボーダー色
     */
    public void setBorderColor(Color c) {
        // Applies one color to the top, left, bottom and right sides only; both diagonal colors
        // keep their current values.
        setBorderColor(c, c, c, c);
    }

    /**
     * ボーダー色をセットする
     *
     * @param top ボーダー色(上)
     * @param left ボーダー色(左)
     * @param bottom ボーダー色(下)
     * @param right ボーダー色(右)
     */
    private void setBorderColor(Color top, Color left, Color bottom, Color right) {
        // Parameters run top, left, bottom, right, which is not the clockwise top, right, bottom,
        // left order, so the order of arguments matters.
        borderTopColor = top;
        borderLeftColor = left;
        borderBottomColor = bottom;
        borderRightColor = right;
    }

    /**
     * ボーダー幅をセットする
     *
     * @param width ボーダー幅(全方向)
     */
    public void setBorderWidth(int width) {
        // Sets the four side widths only; diagonal widths are left as they are.
        setBorderWidth(width, width, width, width);
    }

    /**
     * ボーダー幅をセットする
     *
     * @param top ボーダー幅(上)
     * @param left ボーダー幅(左)
     * @param bottom ボーダー幅(下)
     * @param right ボーダー幅(右)
     */
    public void setBorderWidth(int top, int left, int bottom, int right) {
        // Same top, left, bottom, right order as setBorderColor; for example setBorderWidth(1, 0,
        // 2, 0) gives a top width of 1 and a bottom width of 2, with no left or right border.
        borderTopWidth = top;
        borderLeftWidth = left;
        borderBottomWidth = bottom;
        borderRightWidth = right;
    }

    /**
     * ボーダースタイルをセットする
     *
     * @param style ボーダースタイル(全方向)
     */
    public void setBorderStyle(int style) {
        // Sets the line kind of the four sides only; both diagonal styles are not touched.
        setBorderTopStyle(style);
        setBorderLeftStyle(style);
        setBorderRightStyle(style);
        setBorderBottomStyle(style);
    }

    /**
     * 折り返しを返す
     *
     * @return 折り返し
     */
    public boolean isLineWrap() {
        return lineWrap;
    }
    /**
     * 折り返しをセットする
     *
     * @param lineWrap 折り返し
     */
    public void setLineWrap(boolean lineWrap) {
        this.lineWrap = lineWrap;
    }

    /**
     * フォントを返す
     *
     * @return フォント
     */
    public GridCellFont getFont() {
        return font;
    }

    /**
     * フォントをセットする
     *
     * @param font フォント
     */
    public void setFont(GridCellFont font) {
        // Replaces the font reference; the GridCellFont object passed in is stored as given, so
        // later changes to that object are seen through this style.
        this.font = font;
    }

    /**
     * フォーマットを返す
     *
     * @return フォーマット
     */
    public Format getFormat() {
        return format;
    }

    /**
     * フォーマットをセットする
     *
     * @param format フォーマット
     */
    public void setFormat(Format format) {
        // A null format leaves the cell without formatting, and getCurrency then returns null.
        this.format = format;
    }

    /**
     * 文字列回転角度を返す
     *
     * @return 文字列回転角度
     */
    public int getRotation() {
        return rotate;
    }

    /**
     * 文字列回転角度をセットする
     *
     * @param rotate 文字列回転角度
     */
    public void setRotatation(int rotate) {
        // The angle is stored as given, with no normalisation.
        this.rotate = rotate;
    }

    public int getBorderBottomStyle() {
        return borderBottomStyle;
    }

    public void setBorderBottomStyle(int borderBottomStyle) {
        this.borderBottomStyle = borderBottomStyle;
    }

    public int getBorderDiagonalDownStyle() {
        return borderDiagonalDownStyle;
    }

    public void setBorderDiagonalDownStyle(int borderDiagonalDownStyle) {
        this.borderDiagonalDownStyle = borderDiagonalDownStyle;
    }

    public int getBorderDiagonalUpStyle() {
        return borderDiagonalUpStyle;
    }

    public void setBorderDiagonalUpStyle(int borderDiagonalUpStyle) {
        this.borderDiagonalUpStyle = borderDiagonalUpStyle;
    }

    public int getBorderLeftStyle() {
        return borderLeftStyle;
    }

    public void setBorderLeftStyle(int borderLeftStyle) {
        this.borderLeftStyle = borderLeftStyle;
    }

    public int getBorderRightStyle() {
        return borderRightStyle;
    }

    public void setBorderRightStyle(int borderRightStyle) {
        this.borderRightStyle = borderRightStyle;
    }

    public int getBorderTopStyle() {
        return borderTopStyle;
    }

    public void setBorderTopStyle(int borderTopStyle) {
        this.borderTopStyle = borderTopStyle;
    }

    /**
     * セルを保護するかどうかを返す
     *
     * @return 保護する場合 true
     */
    public boolean getLocked() {
        return locked;
    }

    /**
     * セルを保護するかどうかを設定する
     *
     * @param locked 保護する場合 true
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 書式が通貨の書式(パターンに通貨記号 \u00A4 を含む DecimalFormat)の場合、その通貨の
     * ISO 4217 コードを返す。それ以外は null。
     *
     * @return 通貨コード
     */
    public String getCurrency() {
        // instanceof is false for a null format and for any Format that is not a DecimalFormat, so
        // both cases return null.
        if (!(format instanceof DecimalFormat)) {
            return null;
        }
        DecimalFormat df = (DecimalFormat) format;
        // A DecimalFormat whose pattern has no currency sign returns null even if a currency is
        // set on it. For example a pattern of "#,##0.00" gives null, while "¤#,##0" with a yen
        // currency gives "JPY".
        if (df.toPattern().indexOf('\u00A4') < 0 || df.getCurrency() == null) {
            return null;
        }
        return df.getCurrency().getCurrencyCode();
    }

    @Override
    public int hashCode() {
        // Sums some of the fields that equals compares; rotation, the border styles and the
        // diagonal widths and colors are left out, so some styles that are not equal still share a
        // hash. Wrap and locked add 31 and 17 only when they are false. For example a default
        // style (no wrap, locked, zero widths, LEFT 2, TOP 1) gets 31 + 0 + 0 + 2 + 1 = 34 before
        // the color, format and font hashes are added. Overflow in the sum simply wraps around.
        return (isLineWrap() ? 0 : 31)
                + (getLocked() ? 0 : 17)
                + getBorderTopWidth()
                + getBorderBottomWidth()
                + getBorderLeftWidth()
                + getBorderRightWidth()
                + getHorizontalAlignment()
                + getVerticalAlignment()
                + hashCode(getBorderTopColor())
                + hashCode(getBorderBottomColor())
                + hashCode(getBorderLeftColor())
                + hashCode(getBorderRightColor())
                + hashCode(getBackground())
                + hashCode(getFormat())
                + hashCode(getFont());
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false without a cast, and any
        // subclass instance passes this check.
        if (!(obj instanceof GridCellStyle))
            return false;
        if (this == obj)
            return true;
        GridCellStyle style = (GridCellStyle) obj;
        // Compares every field, unlike hashCode: both diagonals, the six border styles and the
        // rotation count here as well. The font and format are compared with their own equals.
        return isLineWrap() == style.isLineWrap() &&
               getRotation() == style.getRotation() &&
               getLocked() == style.getLocked() &&
               getBorderTopWidth() == style.getBorderTopWidth() &&
               getBorderBottomWidth() == style.getBorderBottomWidth() &&
               getBorderLeftWidth() == style.getBorderLeftWidth() &&
               getBorderRightWidth() == style.getBorderRightWidth() &&
               getBorderDiagonalDownWidth() == style.getBorderDiagonalDownWidth() &&
               getBorderDiagonalUpWidth() == style.getBorderDiagonalUpWidth() &&
               getBorderTopStyle() == style.getBorderTopStyle() &&
               getBorderBottomStyle() == style.getBorderBottomStyle() &&
               getBorderLeftStyle() == style.getBorderLeftStyle() &&
               getBorderRightStyle() == style.getBorderRightStyle() &&
               getBorderDiagonalDownStyle() == style.getBorderDiagonalDownStyle() &&
               getBorderDiagonalUpStyle() == style.getBorderDiagonalUpStyle() &&
               getHorizontalAlignment() == style.getHorizontalAlignment() &&
               getVerticalAlignment() == style.getVerticalAlignment() &&
               equals(getBorderTopColor(), style.getBorderTopColor()) &&
               equals(getBorderBottomColor(), style.getBorderBottomColor()) &&
               equals(getBorderLeftColor(), style.getBorderLeftColor()) &&
               equals(getBorderRightColor(), style.getBorderRightColor()) &&
               equals(getBackground(), style.getBackground()) &&
               equals(getFormat(), style.getFormat()) &&
               equals(getFont(), style.getFont()) &&
               equals(getBorderDiagonalDownColor(), style.getBorderDiagonalDownColor()) &&
               equals(getBorderDiagonalUpColor(), style.getBorderDiagonalUpColor());
    }

    /**
     * Compares two objects where either may be null: two nulls are equal, one null is not equal to
     * a non-null value, and otherwise the first object's equals decides.
     */
    private boolean equals(Object o1, Object o2) {
        if (o1 == o2)
            return true;
        if (o1 == null || o2 == null)
            return false;
        return o1.equals(o2);
    }

    /**
     * A null field contributes 0 to the hash, so unset colors, format or font are allowed.
     */
    private int hashCode(Object object) {
        if (object == null)
            return 0;
        else
            return object.hashCode();
    }

    /**
     * Returns this same instance when both the background and the font already equal the
     * arguments, so no new object is created. Otherwise it returns a copy in which only the
     * differing attributes are replaced. For example, with an equal font, a white style and a red
     * argument, the result is a copy with a red background that shares the original font. Because
     * equals is called on this style's own background and font, both must be non-null here.
     */
    public GridCellStyle deriveStyle(GridCellFont font, Color background) {
        if (getBackground().equals(background) && getFont().equals(font))
            return this;

        // The copy starts with every field of this style, and the two checks below are repeated
        // because only one of the two attributes may differ.
        GridCellStyle style = new GridCellStyle(this);
        if (!getBackground().equals(background))
            style.setBackground(background);
        if (!getFont().equals(font))
            style.setFont(font);
        return style;
    }
}
