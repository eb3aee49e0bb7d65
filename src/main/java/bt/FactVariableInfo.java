/*
 * Mutable public fields; strings default to empty, bfInfo to null and bindAsSequence to false.
 */
package bt;

public class FactVariableInfo {

    public String original = "";
    public String name = "";
    public boolean bindAsSequence = false;
    public BooleanFilterInfo bfInfo = null;

}
