package com.belnonex.xml.xbrl.filter.model.concept;

/**
 * <p>
 * This interface corresponds to the Concept filter element which has only QName value in the child element.
 * </p>
 */
public interface FLConceptQNameModelFilter extends FLConceptFilter {
}
