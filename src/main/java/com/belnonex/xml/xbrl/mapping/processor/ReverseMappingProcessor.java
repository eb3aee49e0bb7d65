package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;

/**
 * <p>Reverse mapping processor.
 * This class processes mappings by switching
 * the directions of from accessor and to accessor.
 * </p>
 */
public class ReverseMappingProcessor extends MappingProcessorImpl {

	/**
	 * Constructs ReverseMappingProcessor.
	 * @param mapping The MappingContainer which holds all Mappings that this
	 *               processor processes.
	 * @param fromAccessor The MapValueAccessor where the source values
	 *              are retrieved.
	 * @param toAccessor The MapValueAccessor where the output values
	 *              are set.
	 */
	public ReverseMappingProcessor(
			MappingContainer mapping,
			MapValueAccessor fromAccessor,
			MapValueAccessor toAccessor) {
		// The reversal lives only in the accessor getters. The base class keeps the accessors
		// exactly as passed, so whatever it reads through getFromAccessor() comes from the
		// accessor given here as toAccessor.
		super(mapping, fromAccessor, toAccessor);
	}
	
	/**
	 * Returns a sub MappingProcessor which process the Mappings specified
	 * in a given RepeatMapping using a given set of MapValueAccessors.
	 * @param mapping a Mapping
	 * @param fromAccessor the MapValueAccessor for the source side values
	 * @param toAccessor the MapValueAccessor for the output side values
	 * @return the MappingProcessor which processes Mappings
	 */
	protected MappingProcessor createSubProcessor(RepeatMapping mapping,
			MapValueAccessor fromAccessor, MapValueAccessor toAccessor) {
		// The sub processor is also a ReverseMappingProcessor, so nested repeat mappings keep the
		// swapped direction. Handlers are copied so errors and test callbacks from every repeated
		// entry reach this processor's handlers.
		MappingProcessor processor = new ReverseMappingProcessor(mapping, fromAccessor, toAccessor);
		processor.setErrorHandler(getErrorHandler());
		processor.setTestHandler(getTestHandler());
		return processor;
	}

	/**
	 * Returns the source accessor.
	 * The source accessor is the accessor where the source values are retrieved.
	 * @return The MapValueAccessor
	 */
	public MapValueAccessor getFromAccessor() {
		// Swapped: the source is the accessor the base class holds as its output side.
		return super.getToAccessor();
	}
	
	/**
	 * Returns the output accessor.
	 * The output accessor is the accessor where the output values are set.
	 * @return The MapValueAccessor
	 */
	public MapValueAccessor getToAccessor() {
		return super.getFromAccessor();
	}

	/**
	 * Do actual processing of mapping on the SingleMapping level.
	 * Retrieves the values from the source accessor and sets them to
	 * the output accessor.
	 * If a converter is specified in the mapping, then the retrieved values
	 * are converted by a converter and then set to the output.
	 * @param mapping the Mapping to be processed
	 * @param test whether or not to execute in test mode
	 * @param context the Object containing context information.
	 *   Set to method call unchanged
	 */
	protected void processSingleMapping(
			SingleMapping mapping, 
			boolean test,
			MappingContext context) {

			// A test handler returning false skips this mapping in both test and real runs.
			if ((getTestHandler() != null) &&
					(!getTestHandler().processiongSingleMapping(this, mapping, context))) {
				return;
			}
			// In test mode only the test handler is consulted; nothing is read or written.
			if (test) {
				return;
			}

			// In this processor the false flag selects the location read from and true the
			// location written to.
			SingleMapLocation fromLocation = mapping.getMapLocation(false);
			SingleMapLocation toLocation = mapping.getMapLocation(true);
			
			// get values from source accessor
			MapValueList values;
			try {
				values = getFromAccessor().getValues(fromLocation, context);
			} catch (MappingException e) {
				getErrorHandler().error(mapping, e);
				return;
			} catch (Throwable t) {
				// Unexpected throwables are wrapped so the error handler sees only
				// MappingException. Only this read path also prints the stack trace.
				t.printStackTrace();
				getErrorHandler().error(mapping, new MappingException(t));
				return;
			}
			// no value -> nothing to do
			if (values.isEmpty()) {
				return;
			}
			
			// convert values if converter available
			MapValueConverter converter = mapping.getConverter();
			if (converter != null) {
				// A converter that does not accept this location pair is bypassed, and the raw
				// values are written unconverted.
				if (converter.isAvailableLocations(fromLocation, toLocation)) {
					try {
						values = converter.importValues(fromLocation, toLocation, values);
					} catch (MappingException e) {
						getErrorHandler().error(mapping, e);
						return;
						
					} catch (Throwable e) {
						getErrorHandler().error(mapping, new MappingException(e));
						return;
					}
				}
			}
			
			// Write failures are reported per mapping rather than thrown, so one bad location does
			// not abort the caller.
			try {
				getToAccessor().setValues(toLocation, values, context);
			} catch (MappingException e) {
				getErrorHandler().error(mapping, e);
				return;
			} catch (Throwable e) {
				getErrorHandler().error(mapping, new MappingException(e));
				return;
			}
	}

	/**
	 * Do actual processing of mapping on the RepeatMapping level.
	 * For each pair of repeated source and output accessors, a sub
	 * processor is created and applied (or tested).
	 * @param mapping the Mapping to be processed
	 * @param test whether or not to execute in test mode
	 * @param context the Object containing context information.
	 *   Set to method call unchanged
	 */
	protected void processRepeatMapping(
			RepeatMapping mapping, 
			boolean test,
			MappingContext context) {
		
		// For repeat mappings true selects the source side, the opposite of the flag meaning in
		// processSingleMapping.
		RepeatMapLocation fromLocation = mapping.getRepeatMapLocation(true);
		RepeatMapLocation toLocation = mapping.getRepeatMapLocation(false);
		
		// The base-class accessors are used unswapped here. The swap happens again inside each sub
		// processor, whose getFromAccessor() returns toSubAccessor.
		RepeatMapValueAccessor fromRepeatAccessor = super.getFromAccessor().getRepeatMapValueAccessor(fromLocation, true, test, context);
		RepeatMapValueAccessor toRepeatAccessor = super.getToAccessor().getRepeatMapValueAccessor(toLocation, false, test, context);
		try {
			// Pairs are consumed in step until either side runs out; extra entries on the longer
			// side are ignored.
			while (toRepeatAccessor.hasNext()) {
				if (!fromRepeatAccessor.hasNext()) {
					break;
				}
				MapValueAccessor fromSubAccessor = fromRepeatAccessor.next();
				MapValueAccessor toSubAccessor = toRepeatAccessor.next();
				MappingProcessor processor = createSubProcessor(mapping, fromSubAccessor, toSubAccessor);
				if (test) {
					processor.test(context);
				} else {
					processor.apply(context);
				}
			}
		} catch (MappingException e) {
			getErrorHandler().error(mapping, e);
		}
	}
}
