package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.NumericContext;
import com.belnonex.xml.xbrl.datamodel.instance.NumericValue;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.datamodel.taxonomy.CalculationLinkData;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The class for calculation link data.
 *
 */
public final class CalculationLinkDataImpl extends RelationLinkDataImpl implements CalculationLinkData {

    /**
     * Resolved once at class load with the default locale of that moment, so messages keep that
     * locale.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.belnonex.xml.xbrl.datamodel.impl.mes.Res");
    /**
     * Constructs a new calculation link data.
     *
     * @param document XBRL document component to which this link data belongs
     */
    public CalculationLinkDataImpl(XBRLDocument document){
        super(document);
    }

    /**
     * Associates the XBRL element to this calculation data.
     *
     * @param element the XBRL element to associate to this link data, or null to disassociate it
     */
    public void setElement(XBRLElement element) throws XBRLDataException {
        super.setElement(element);
    }

    /**
     *  Inserts a link data into this link data.
     *
     * @param parent the parent link data to assisociate
     * @param child the target of this link data to assisociate
     *
     * @exception XBRLDataException
     *                <center>
     *                <table border cellspacing="1" cellpadding="5">
     *                <tr><th>code</th><th>cause</th></tr>
     *                <tr><td align="center">24577</td>
     *                <td>It's not a <calculation> data in <toString()></td></tr>
     *                </table>
     *                </center>
     */
    public void insertChild(RelationLinkData parent, RelationLinkData child)
        throws XBRLDataException
    {
        // Checks the parent's type, not this object's; a parent of any type other than 2 is
        // rejected before the tree changes.
        if(parent.getLinkDataType() != LinkData.LINK_DATA_TYPE_CALCULATION){
            //
            // It's not a <calculation> data in <toString()>
            //
            String[] data = new String[1];
            // The localized link name fills the message placeholder.
            data[0] = res.getString("calculation");
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_DATA , data, null);
        }
        super.insertChild(parent, child);
    }

    /**
     * Adds an arc and a target link data which consists its arc.
     *
     * @param parent the parent link data to assisociate
     * @param linkinfo the LinkInformation object which refers to a calculation arc and its target
     *
     * @return true if successfully added
     *
     * @exception XBRLDataException
     *                <center>
     *                <table border cellspacing="1" cellpadding="5">
     *                <tr><th>code</th><th>cause</th></tr>
     *                <tr><td align="center">24577</td>
     *                <td>It's not a <calculation> data in <toString()></td></tr>
     *                <tr><td align="center">24578</td>
     *                <td>It's not a CalculationArc in <calculation></td></tr>
     *                </table>
     *                </center>
     */
    public boolean addLinkInformation(RelationLinkData parent, LinkInformation linkinfo)
        throws XBRLDataException
    {
        // Both checks run before super, so a rejected call leaves the tree unchanged.
        if(parent.getLinkDataType() != LinkData.LINK_DATA_TYPE_CALCULATION){
            //
            // It's not a <calculation> data in <toString()
            //
            String[] data = new String[1];
            data[0] = res.getString("calculation");
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_DATA , data, null);
        }
        //
        // if linkinfo does not refer arc for <calculation> link, then exception is thrown.
        //
        if (linkinfo.getArc().getArcType() != XBRLArc.ARC_TYPE_CALCULATION){
            //
            // It's not a CalculationArc in <calculation>
            //
            String[] data = new String[1];
            data[0] = res.getString("calculation");
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION , data, null);
        }
        return super.addLinkInformation(parent, linkinfo);
    }

    /**
     * Gets the link type of this data.
     * @return the calculation link data type
     */
    public short getLinkDataType(){
        // Must equal the type checked in insertChild and addLinkInformation.
        return LinkData.LINK_DATA_TYPE_CALCULATION;
    }

    /**
     * Calculates or recalculates the value of the associated item component and all the sub items component.
     *
     * @see #calculate(boolean)
     * @see #calculate(int, boolean)
     * @see #calculate(int)
     */			
    public void calculate(){
        // Defaults to half-up rounding and, through calculate(int), to contexts whose CWA flag is
        // set.
        calculate(BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Calculates or recalculates the value of the associated item component and all the sub item components.
     *
     * If the argument is set to true, then all values in not closed world assumption context are also calculated.
     * The default behavior is that only closed world assumption values are calculated.
     *
     * @param cwa flag set to whether non closed world values are to be handled or not
     * @see #calculate()
     * @see #calculate(int, boolean)
     * @see #calculate(int)
     */
    public void calculate(boolean cwa){
        // Half-up rounding; true also includes contexts whose CWA flag is off.
        calculate(BigDecimal.ROUND_HALF_UP, cwa);
    }

    /**
     * Calculates or recalculates the value of associated item component and all the sub item components.
     *
     * round integer must be the one of following values:
     * <UL>
     * <LI>BROUND_UP	
     * <LI>BROUND_DOWN	
     * <LI>BROUND_CEILING
     * <LI>BROUND_FLOOR	
     * <LI>BROUND_HALF_UP
     * <LI>BROUND_HALF_DOWN
     * <LI>BROUND_HALF_EVEN
     * <LI>BROUND_UNNECESSARY
     * </UL>
     * These values follow physical constants of class java.math.BigDecimal.
     *
     * @param roundpattern round pattern
     *
     * @see #calculate()
     * @see #calculate(boolean)
     * @see #calculate(int, boolean)
     */
    public void calculate(int roundpattern){
        // false restricts the work to contexts whose CWA flag is set.
        calculate(roundpattern, false);
    }

    /**
     * Calculates or recalculates the value of associated item component and all the sub item components.
     *
     * round integer must be the one of following values:
     * <UL>
     * <LI>BROUND_UP	
     * <LI>BROUND_DOWN	
     * <LI>BROUND_CEILING
     * <LI>BROUND_FLOOR	
     * <LI>BROUND_HALF_UP
     * <LI>BROUND_HALF_DOWN
     * <LI>BROUND_HALF_EVEN
     * <LI>BROUND_UNNECESSARY
     * </UL>
     * If the cwa is set to true, then all values in not closed world assumption context are also calculated.
     * Otherwise, if it set to false. Then only closed world assumption values are calculated.
     *
     * @param roundpattern round pattern
     * @param cwa flag set to whether non closed world values are to be handled or not
     *
     * @see #calculate()
     * @see #calculate(boolean)
     * @see #calculate(int)
     */
    public void calculate(int roundpattern, boolean cwa){

        // get the associated item.
        XBRLElement concept = getElement();
        // XBRLDataException is thrown here without a throws clause, so it is unchecked and reaches
        // the caller of any calculate overload.
        if(concept == null){
            // null element
            Object[] errinfo = {this};
            throw new XBRLDataException(XBRLDataException.ERROR_NO_ITEM_IS_SET , null, errinfo);
        }
        // Only element type 1 carries values to calculate; anything else aborts before any value
        // changes.
        if (concept.getElementType() != XBRLElement.ELEMENT_TYPE_ITEM){
            //
            // The element:<TargetElement> is not <item> in <toString()>
            //
            String[] data = new String[1];
            data[0] = concept.getName();
            Object[] errinfo = {this};
            throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_IS_NOT_ITEM, data,  errinfo);
        }

        Item item = (Item)concept;

        //
        // setup calculated values for sub item classes.
        // A leaf simply copies its specified value to the calculated value.
        //
        // the list for child nodes
        //
        Vector children = new Vector(); 

        // Copied into a Vector because the children are walked twice, once to recurse and once to
        // sum.
        for (Enumeration ctxs = this.getResolvedChildren(); ctxs.hasMoreElements(); ){
            children.add(ctxs.nextElement());
        }

        // A leaf has nothing to sum; its calculated value comes from its own specified value.
        if (children.size() == 0){
            copySpecifiedToCalculated(item, roundpattern, cwa);
            return;
        }

        // Children are calculated first so their values are final before the parent sums them; the
        // recursion makes the whole subtree bottom-up.
        for (int index = 0; index < children.size(); index++){
            CalculationLinkData child = (CalculationLinkData)children.get(index);
            child.calculate(roundpattern, cwa);
        }

        // Reset to zero after the children and before summing, so a repeated calculation starts
        // fresh instead of adding to the previous total.
        initCalculated(item, cwa);

        //
        // sum up the weighted values of the sub items.
        //
        sumUpChildren(item, children, roundpattern, cwa);

    }

    //
    // Copy all value's specified value to calculated value.
    //
    private void copySpecifiedToCalculated(Item item, int roundpattern, boolean cwa){

        // Only numeric contexts (type 1) are touched; with cwa false, contexts whose CWA flag is
        // off keep whatever calculated value they had.
        for (Enumeration ctxs = item.getContexts(); ctxs.hasMoreElements(); ){
            Context ctx = (Context)ctxs.nextElement();

            if (ctx.getContextType() == Context.CONTEXT_TYPE_NUMERIC){
                NumericContext nctx = (NumericContext)ctx;
                if (nctx.getCWA() == false && cwa == false){
                    continue;
                }
                for (Enumeration keys = item.getXPaths(nctx); keys.hasMoreElements(); ){
                    String xpath = (String)keys.nextElement();
                    for (Enumeration values = item.getValues(nctx, xpath); values.hasMoreElements(); ){
                        NumericValue value = (NumericValue)values.nextElement();
                        // Whitespace is normalized before parsing; a null or blank specified value
                        // leaves the calculated value untouched. A non-numeric string makes the
                        // BigDecimal constructor throw NumberFormatException.
                        String specified = DOMUtils.normalizeSpace(value.getSpecified());
                        if (specified != null && specified.length() > 0){
                            // Even a leaf is rounded to the context precision, so leaves and
                            // totals follow the same precision rule.
                            value.setCalculated(Utils.convertPrecision(
                                                    new BigDecimal(specified),
                                                    nctx.getPrecision(),
                                                    roundpattern
                                                ));
                        }
                    }
                }
            }
        }
    }


    //
    // initial calculated value.
    //
    private static final BigDecimal CALCULATED_INIT = new BigDecimal("0");


    //
    // initialize all calculated value zero.
    //
    // Values in non closed world assumption contexts are only set if cwa is true.
    //
    private void initCalculated(Item item, boolean cwa){
        // Same context filter as the other passes; values in skipped contexts keep their old
        // calculated value.
        for (Enumeration ctxs = item.getContexts(); ctxs.hasMoreElements(); ){
            Context ctx = (Context)ctxs.nextElement();

            if (ctx.getContextType() == Context.CONTEXT_TYPE_NUMERIC){

                NumericContext nctx = (NumericContext)ctx;
                if (nctx.getCWA() == false && cwa == false){
                    continue;
                }
                for (Enumeration keys = item.getXPaths(nctx); keys.hasMoreElements(); ){
                    String xpath = (String)keys.nextElement();

                    for (Enumeration values = item.getValues(nctx, xpath); values.hasMoreElements(); ){
                        NumericValue value = (NumericValue)values.nextElement();
                        // One zero instance can be shared because BigDecimal is immutable and add
                        // returns a new object.
                        value.setCalculated(CALCULATED_INIT);
                    }
                }
            }
        }
    }

    //
    // caliculate weighted sum.
    //
    private void sumUpChildren(Item item, Vector children, int roundpattern, boolean cwa){

        // Each child is folded in and the totals are rounded before the next child, so rounding
        // happens after every child rather than once at the end.
        for (int index = 0; index < children.size(); index++){

            CalculationLinkData childdata = (CalculationLinkData)children.get(index);

            // get linkinformation of the child
            LinkInformation linkinfo = getResolvedLinkInformation(childdata);
            // A child without resolved link information means the tree and its arcs disagree; the
            // whole calculation stops with error 4097.
            if (linkinfo == null){
                //
                // It's not synchronized with parent.
                //
                Object[] errinfo = {this};
                throw new XBRLDataException(XBRLDataException.ERROR_NO_LINK_INFORMATION, null, errinfo);
            }
            CalculationArc arc = (CalculationArc)linkinfo.getArc();

            BigDecimal weight = arc.getWeight();

            XBRLElement concept = childdata.getElement();
            // Same checks as in calculate, but the error info names the child.
            if(concept == null){
                // null element
                Object[] errinfo = {childdata};
                throw new XBRLDataException(XBRLDataException.ERROR_NO_ITEM_IS_SET , null, errinfo);
            }
            if (concept.getElementType() != XBRLElement.ELEMENT_TYPE_ITEM){
                //
                // The element:<TargetElement> is not <item> in <toString()>
                //
                String[] data = new String[1];
                data[0] = concept.getName();
                Object[] errinfo = {childdata};
                throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_IS_NOT_ITEM, data,  errinfo);
            }

            Item childitem = (Item)concept;

            //
            // create a zero calculated value in this item for each numeric context
            // of the child item that this item has no values for yet.
            //
            for (Enumeration ctxs = childitem.getContexts(); ctxs.hasMoreElements(); ){
                Context ctx = (Context)ctxs.nextElement();

                if (ctx.getContextType() == Context.CONTEXT_TYPE_NUMERIC){

                    NumericContext nctx = (NumericContext)ctx;
                    if (nctx.getCWA() == false && cwa == false){
                        continue;
                    }

                    // A context in which this item already has any value is skipped; only contexts
                    // known to the child alone get a new zero value, so the child's amount has a
                    // slot to land in.
                    if (item.getXPaths(nctx).hasMoreElements() == true){
                        continue;
                    }

                    NumericValue nv = (NumericValue)item.createValue((short)1);
                    nv.setCalculated(CALCULATED_INIT);
                    try {
                    // The new value is stored under a fixed group path; if addValue throws, the
                    // exception is ignored and that context gets no total.
                    item.addValue(nctx, "/{http://www.xbrl.org/2001/instance}:group[1]", nv);
                    }catch (XBRLDataException exp) {
                        // do nothing
                    }
                }
            }

            // Walks every value of this item, including those just created, and folds in the
            // child's values for the same context.
            for (Enumeration ctxs = item.getContexts(); ctxs.hasMoreElements(); ){
                Context ctx = (Context)ctxs.nextElement();

                if (ctx.getContextType() == Context.CONTEXT_TYPE_NUMERIC){
                    NumericContext nctx = (NumericContext)ctx;
                    if (nctx.getCWA() == false && cwa == false){
                        continue;
                    }
                    for (Enumeration keys = item.getXPaths(nctx); keys.hasMoreElements(); ){
                        String xpath = (String)keys.nextElement();

                        for (Enumeration values = item.getValues(nctx, xpath); values.hasMoreElements(); ){
                            NumericValue value = (NumericValue)values.nextElement();

                            //
                            // get the value from subitem.
                            //
                            // sum-up current calculated value to new value.
                            //
                            BigDecimal tmp = null;
                            // Child values are matched to this value by context only, whatever
                            // their path.
                            for (Enumeration values2 = childitem.getXPaths(nctx); values2.hasMoreElements(); ){

                                xpath = (String)values2.nextElement();

                                for (Enumeration values4 = childitem.getValues(nctx, xpath);
                                     values4.hasMoreElements();
                                )
                                {
                                    NumericValue childvalue  = (NumericValue)values4.nextElement();

                                    // For this arcrole the last non-null child value replaces the
                                    // total instead of being added, and the weight is not applied.
                                    if (arc.getArcRole() != null && arc.getArcRole().equals("http://www.xbrl.org/linkprops/arc/element-dimension")){
                                        //
                                        // element-dimension arcrole.
                                        // the child value overrides instead of being summed up.
                                        //
                                        if (childvalue.getCalculated() != null){
                                            tmp = childvalue.getCalculated();
                                        }
                                    }else{
                                        if (childvalue.getCalculated() != null){
                                            // Example: a running total of 0, then weight 1.0 with
                                            // child 250 gives 250.0; weight -1.0 with child 40
                                            // then gives 210.0. Child values without a calculated
                                            // result are skipped.
                                            value.setCalculated(
                                                value.getCalculated().add(
                                                    weight.multiply(childvalue.getCalculated())
                                                )
                                            );
                                        }
                                    }
                                }
                            }
                            // Without an override, the running sum is the value to round.
                            if (tmp == null){
                                tmp = value.getCalculated();
                            }
                            if (tmp != null){
                                // Rounds to the context precision with the requested mode; the
                                // rounded value is the base for the next child.
                                value.setCalculated(Utils.convertPrecision(tmp,	nctx.getPrecision(), roundpattern));
                            }
                        }
                    }
                }
            }
        }
    }
}
