/*
 * Models binary operators (logical, comparison and arithmetic) as a type code with left and right
 * operands. The static factory rebuilds right-leaning chains of same-precedence arithmetic
 * operators into left-leaning trees so they evaluate left to right, using isSameOperatorLevel to
 * decide when to rotate. getExprString renders the tree back to infix text by recursing into both
 * operands.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * 演算子に対応するクラス。
 */
public class SQLOperatorExpr extends SQLExpr {

    SQLExpr leftExpr;

    SQLExpr rightExpr;

    /**
     * @param _type 種別。
     * @param _leftExpr 左辺
     * @param _rightExpr 右辺
     */
    public SQLOperatorExpr(int _type, SQLExpr _leftExpr, SQLExpr _rightExpr) {
        super(_type);
        this.leftExpr = _leftExpr;
        this.rightExpr = _rightExpr;
    }

    /**
     * 演算の優先順序を調整して、SQLOperatorExprを生成する。
     * 
     * この調整では exprA (op) exprB (op) exprC を
     * ((exprA (op) exprB) (op) exprC) の構成に変換する。 たとえば、a/b*c →
     * ((a/b)*c)に変換する。
     * 
     * @param type 式の演算子の種類。
     * @param leftExpr 式の左辺。
     * @param rightExpr 式の右辺。
     * @return SQLOperatorExpr
     */
    public static SQLOperatorExpr createAndAdjustOperationOrder(int type,
            SQLExpr leftExpr, SQLExpr rightExpr) {
        // Only an operator node on the right can be rotated; literals, column references and other
        // expressions are kept as they are.
        if (rightExpr instanceof SQLOperatorExpr) {
            SQLOperatorExpr rightOperatorExpr = (SQLOperatorExpr) rightExpr;
            if (isSameOperatorLevel(type, rightOperatorExpr.getType())) {
                // Example: for a - (b + c), this call builds (a - b), then the outer call builds
                // ((a - b) + c); any further same-level chain inside c is rotated by that second
                // call.
                SQLOperatorExpr leftSubExpr = createAndAdjustOperationOrder(
                        type, leftExpr, rightOperatorExpr.getLeftExpr());
                return createAndAdjustOperationOrder(rightOperatorExpr
                        .getType(), leftSubExpr, rightOperatorExpr
                        .getRightExpr());
            }
        }

        return new SQLOperatorExpr(type, leftExpr, rightExpr);
    }

    /**
     * 演算子の二項が同じレベルかどうかを調べる。 - + -模様の場合などは同レベルとしてtrueを返す。
     * 
     * @param type
     * @param rightExprType
     * @return レベルが同じ場合はtrue。
     */
    private static boolean isSameOperatorLevel(int type, int rightExprType) {
        boolean result = false;
        // Plus and minus share one level, and multiply and divide share another; comparisons, AND
        // and OR never match, so they are never rotated. Example: MINUS with a right PLUS gives
        // true, and PLUS with a right MULTIPLY gives false, so a - (b * c) keeps its shape.
        switch (type) {
        case PLUS:
        case MINUS:
            result = (rightExprType == PLUS) || (rightExprType == MINUS);
            break;
        case MULTIPLY:
        case DIVIDE:
            result = (rightExprType == MULTIPLY) || (rightExprType == DIVIDE);
            break;
        default:
            result = false;
        }

        return result;
    }

    /**
     * @return leftExpr を返します。
     */
    public SQLExpr getLeftExpr() {
        return this.leftExpr;
    }

    /**
     * @return rightExpr を返します。
     */
    public SQLExpr getRightExpr() {
        return this.rightExpr;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        StringBuffer sb = new StringBuffer();

        sb.append(leftExpr.getExprString());
        sb.append(' ');

        // The type codes map to symbols here; a type not listed, such as NOT, appends no operator
        // text, leaving only the operands and spaces.
        switch (this.getType()) {
        case OR:
            sb.append(" or ");
            break;
        case AND:
            sb.append(" and ");
            break;
        case COMPARE_EQUAL:
            sb.append('=');
            break;
        case COMPARE_NOT_EQUAL:
            sb.append("!=");
            break;
        case COMPARE_GREATER_THAN:
            sb.append('>');
            break;
        case COMPARE_GREATER_THAN_EQUAL:
            sb.append(">=");
            break;
        case COMPARE_LESS_THAN:
            sb.append('<');
            break;
        case COMPARE_LESS_THAN_EQUAL:
            sb.append("<=");
            break;
        case PLUS:
            sb.append('+');
            break;
        case MINUS:
            sb.append('-');
            break;
        case MULTIPLY:
            sb.append('*');
            break;
        case DIVIDE:
            sb.append('/');
            break;
        default:
            break;
        }

        sb.append(' ');
        sb.append(rightExpr.getExprString());

        return sb.toString();
    }

}
