package com.belnonex.xml.xbrl.inscrt2.calculate;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of CalculationDetailTable.
 *
 */
public class CalculationDetailTableModel extends AbstractTableModel
{
    // strings displayed on table headers
    private static String[] COLUMN_HEADERS = {
        "Item", "", "", "Value", "", "Weight", "", "Result"
    };

    // detailed information of calculation
    private CalculationDetailInfo detailInfo;


    /**
     * Constructor
     * @param detailInfo detailed information of calculation
     */
    public CalculationDetailTableModel(CalculationDetailInfo detailInfo)
    {
        this.detailInfo = detailInfo;
    }


    public int getColumnCount()
    {
        return COLUMN_HEADERS.length;
    }


    public int getRowCount()
    {
        // Without a target item the table is completely empty; there is no parent row either.
        if (detailInfo.getTargetItem() == null) {
            return 0;
        }
        // There is one row per child plus the parent row, which always comes last.
        return detailInfo.getChildCount() + 1;
    }


    /**
     * Returns if the given row does not contain informations of elements.
     * If a parent row is given as argument, this method always returns false.
     *
     * @param row row number
     *
     * @return    if the given row does not contain informations of elements
     */
    public boolean isEmpty(int row)
    {
        // The parent row is never treated as empty.
        if (row == getRowCount() - 1) {
            return false;
        }
        // A child row counts as empty when it has no value.
        return detailInfo.getChild(row).getValue() == null;
    }


    public Object getValueAt(int rowIndex, int colIndex)
    {
        // parent row
        if (rowIndex == getRowCount() - 1) {
            switch (colIndex) {
                case 0 : {
                    NumericItem item = detailInfo.getTargetItem();
                    if (item != null) {
                        return item;
                    }
                    return detailInfo.getTargetItem().getElementDecl();
                }
                case 1 :
                    return detailInfo.getBalance();
                case 2 :
                    return detailInfo.isDefinedInPresentationLink();
                case 3 :
                    return detailInfo.getTargetItem();
                case 4 :
                    // The operator columns stay blank in the parent row; child rows show "*" and
                    // "=" there.
                    return "";
                case 5 :
                    return "";
                case 6 :
                    return "";
                case 7 :
                    // The parent's result is the value calculated for the target item in the
                    // current link role.
                    return detailInfo.getCalculator().
                        getCalculatedValue(detailInfo.getXLinkRole(), detailInfo.getTargetItem());
                default :
                    return null;
            }
        }
        // other rows
        CalculationDetailInfo.Child child = detailInfo.getChild(rowIndex);
        switch (colIndex) {
            case 0 : {
                NumericItem item = child.getItem();
                if (item != null) {
                    return item;
                }
                return child.getElementDecl();
            }
            case 1 :
                return child.getElementDecl().getBalance();
            case 2 :
                return child.isDefinedInPresentationLink();
            case 3 :
                return child.getOriginalValue();
            case 4 :
                // Child rows read as: value * weight = result.
                return "*";
            case 5 :
                return child.getWeight();
            case 6 :
                return "=";
            case 7 :
                return child.getValue();
            default :
                return null;
        }
    }


    @Override
        public String getColumnName(int column)
    {
        // The column number must be in the range 0 to 7; the table constructor configures exactly
        // these 8 columns.
        return COLUMN_HEADERS[column];
    }


    /**
     * Returns the detailed information of calculation
     */
    public CalculationDetailInfo getDetailInfo()
    {
        return detailInfo;
    }
}
