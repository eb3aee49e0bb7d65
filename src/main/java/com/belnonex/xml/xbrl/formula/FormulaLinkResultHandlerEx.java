package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * Consumes formula results together with information
 * of the processed instance.
 *
 * <p>The following Java code fragment is an example.
 * </p>
 * <pre>
 * public class SampleResultHandler implements FormulaLinkResultHandlerEx{
 *     public SampleResultHandler(){
 *     }
 *
 *     public void formulaResult(Item item,
 *                               FormulaContext formulaResourceInfo,
 *                               InstanceResourceInformation info){
 *         System.out.println("Instance location: namespace-URI=" +
 *                            info.getInstanceNamespaceURI() +
 *                            " localname=" +
 *                            info.getInstanceLocalName());
 *         //Perform any post-processing here for each formula result
 *     }
 *
 *     public void formulaFinalResult(Instance inst,
 *                                    InstanceResourceInformation info){
 *         //Perform any post-processing here
 *     }
 * }
 * </pre>
 */
public interface FormulaLinkResultHandlerEx extends FormulaLinkResultHandler{
    /**
     * {@code formula} evaluation result.
     *
     * @param item {@link Item} which is derived from
     *        evaluating a formula.
     * @param formulaResourceInfo Context object of this formula
     * @param info {@link InstanceResourceInformation} object of
     *        the processed instance.
     * @see FormulaResourceInformation
     */
    public void formulaResult(Item item,
                              FormulaContext formulaResourceInfo,
                              InstanceResourceInformation info);

    /**
     * Formula evaluation complete.
     *
     * @param instance {@link Instance} that processor outputed.
     * @param info {@link InstanceResourceInformation} object of
     *        the processed instance.
     */
    public void formulaFinalResult(Instance instance,
                                   InstanceResourceInformation info);
}
