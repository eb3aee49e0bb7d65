/*
 * Builds generic reference information from a GNLReference. Each of its parts is wrapped in a
 * GenericReferencePartImpl once, at construction, and getParts returns that array. A null
 * reference, or one with no parts, gives an empty array instead.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GenericReference;
import com.belnonex.xml.xbrl.formula.GenericReferencePart;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.GNLPartList;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;

public class GenericReferenceImpl extends ResourceInformationImpl
    implements GenericReference {
  final private GenericReferencePart[] genericReferenceParts;
  private final GenericReferencePart[] EMPTY_GENERIC_REFERENCEPARTS =
      new GenericReferencePart[0];
  protected GenericReferenceImpl(GNLReference gnlReference) {
    super(gnlReference);
    if (gnlReference == null) {
      genericReferenceParts =  EMPTY_GENERIC_REFERENCEPARTS;
    }else{
      GNLPartList gnlParts = gnlReference.getParts();
      if (gnlParts.size() == 0) {
        genericReferenceParts =  EMPTY_GENERIC_REFERENCEPARTS;
      }else{
        GenericReferencePartImpl[] impls =
            new GenericReferencePartImpl[gnlParts.size()];
        for (int i=0; i<gnlParts.size(); i++) {
          // Each wrapper also gets the owning reference, and the array keeps the order of the
          // GNLPartList; for example, three parts fill indices 0 to 2.
          impls[i] = new  GenericReferencePartImpl(gnlParts.get(i), gnlReference);
        }
	genericReferenceParts = impls;
      }
    }
  }
  public GenericReferencePart[] getParts() {
    return genericReferenceParts;
  }
  public short getResourceType(){
    return ResourceInformation.RESOURCE_TYPE_GENERIC_REFERENCE;
  }

}
