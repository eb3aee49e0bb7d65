/*
 * Binary expression node for comparison, arithmetic and logical operators, with the operator given
 * by the SQLExpr kind. createAndAdjustOperationOrder regroups a right-nested chain of additive or
 * multiplicative operators into a left-nested one. getExprString renders the finished tree back to
 * infix text.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * SQLの演算式を表すクラスです。
 */
public class SQLOperatorExpr extends SQLExpr {

    /** 左辺 */
    SQLExpr leftExpr;

    /** 右辺 */
    SQLExpr rightExpr;

    /**
     * コンストラクタです。
     * @param type 式の種別
     * @param leftExpr 左辺
     * @param rightExpr 右辺
     */
    public SQLOperatorExpr(int type, SQLExpr leftExpr, SQLExpr rightExpr) {
        super(type);
        this.leftExpr = leftExpr;
        this.rightExpr = rightExpr;
    }

    /**
     * 式の種別と左辺と右辺を受け取って、結合順を調整した上でインスタンスを生成します。
     *
     * <p>右辺が同じグループ（加減算同士、または乗除算同士）の演算式の場合、
     * 右結合の式を左結合に組み替えます。
     * 例えば「1 - (2 + 3)」の形で渡された式は「(1 - 2) + 3」として生成されます。</p>
     *
     * @param type 式の種別
     * @param left 左辺
     * @param right 右辺
     * @return 生成した演算式
     */
    public static SQLOperatorExpr createAndAdjustOperationOrder(int type, SQLExpr left, SQLExpr right) {
        // Only a right side that is itself an operator node of the same group is regrouped. Any
        // other right side is wrapped as it is.
        if (right instanceof SQLOperatorExpr) {
            SQLOperatorExpr opExpr = (SQLOperatorExpr)right;
            if (isSameOperatorGroup(type, opExpr.getType())) {
                // Recursion handles longer chains. PLUS with left a and right (b + (c - d)) first
                // builds a + b, then combines it with (c - d), which regroups again to ((a + b) +
                // c) - d.
                SQLOperatorExpr newLeft = createAndAdjustOperationOrder(type, left, opExpr.getLeftExpr());
                return createAndAdjustOperationOrder(opExpr.getType(), newLeft, opExpr.getRightExpr());
            }
        }
        return new SQLOperatorExpr(type, left, right);
    }

    /**
     * 2つの式の種別が同じ演算子グループかどうかを返します。
     *
     * <ul>
     * <li>加減算</li>
     * <li>乗除算</li>
     * </ul>
     *
     * <p>それ以外の演算子の場合は常にfalseを返します。</p>
     *
     * @param type 今注目しているtype
     * @param _type もう一方のtype
     * @return 同じグループが否かのブール値
     */
    private static boolean isSameOperatorGroup(int type, int _type) {
        // For example, PLUS with MINUS gives true and PLUS with MULTIPLY gives false. Comparison
        // and logical kinds always give false, so they are never regrouped.
        if (type ==  PLUS || type == MINUS) {
            // 加減算の場合
            return _type ==  PLUS || _type == MINUS;
        } else if (type == MULTIPLY || type == DIVIDE) {
            // 乗除算の場合
            return _type == MULTIPLY || _type == DIVIDE;
        } else {
            // 結合順最適化対象演算子以外
            return false;
        }
    }

    /**
     * 左辺を取得します。
     * @return 左辺
     */
    public SQLExpr getLeftExpr() {
        return this.leftExpr;
    }

    /**
     * 右辺を取得します。
     * @return 右辺
     */
    public SQLExpr getRightExpr() {
        return this.rightExpr;
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        StringBuffer buf = new StringBuffer();
        buf.append(leftExpr.getExprString());
        buf.append(' ');
        // Kinds without a case here, such as NOT or UNARY_MINUS, add no operator symbol, which
        // leaves two spaces between the sides.
        switch (getType()){
        case SQLExpr.COMPARE_EQUAL:
            buf.append('=');
            break;
        case SQLExpr.COMPARE_NOT_EQUAL:
            buf.append("!=");
            break;
        case SQLExpr.COMPARE_GREATER_THAN:
            buf.append('>');
            break;
        case SQLExpr.COMPARE_GREATER_THAN_EQUAL:
            buf.append(">=");
            break;
        case SQLExpr.COMPARE_LESS_THAN:
            buf.append('<');
            break;
        case SQLExpr.COMPARE_LESS_THAN_EQUAL:
            buf.append("<=");
            break;
        case SQLExpr.PLUS:
            buf.append('+');
            break;
        case SQLExpr.MINUS:
            buf.append('-');
            break;
        case SQLExpr.MULTIPLY:
            buf.append('*');
            break;
        case SQLExpr.DIVIDE:
            buf.append('/');
            break;
        case SQLExpr.AND:
            // The outer spaces are added as well, so a and b renders with two spaces on each side
            // of the word and.
            buf.append(" and ");
            break;
        case SQLExpr.OR:
            buf.append(" or ");
            break;
        }
        buf.append(' ');
        buf.append(rightExpr.getExprString());
        return buf.toString();
    }

}
