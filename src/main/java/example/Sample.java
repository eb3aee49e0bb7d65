/*
 * Runs a command-line batch that passes each GL instance named in the arguments through an
 * SRCDProcessor and writes out the resulting DTS instances. One processor and its option object
 * are built once and reused for every argument. For each path, the instance is loaded and the
 * option's default identifier, scheme, period and base output path are set from that instance.
 * Then process and saveInstances run in that order, and each phase's elapsed time is printed to
 * standard output. A path that fails to load is reported and skipped, and the remaining paths
 * still run.
 */
package example;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessor;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorOption;
import com.belnonex.xml.xbrl.gl.srcd.model.TargetDTSInformation;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

/**
 * This class is a very simple sample SRCD processing module with option setting.
 */
public class Sample {
	
	/**
	 * Tells how to use this program.
	 */
	public static final void printUsage(){
		System.out.println("> xxx.bat 'gl instance.xbrl'.... ");
	}
	/**
	 * The main method.
	 * @param args paths of the GL instances to process
	 */
	public static void main( String[] args ){
		
		// Title and Author
		System.out.println("-------------------------------------------------------------------------");
		System.out.println("  Very Simple Sample SRCD PROCESSING MODULE");
		System.out.println("  verson: 0.1");
		System.out.println("  author: Alex Example");
		System.out.println("-------------------------------------------------------------------------");
		
		// Check arguments
		if( args.length == 0 ){
			// With no arguments nothing is loaded: only the usage line and the end banner print,
			// and main returns before any processor exists.
			printUsage();
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  END OF PROCESS.");
			System.out.println("-------------------------------------------------------------------------");
			return;
		}
		
		// Initialize an SRCDProcessor
		SRCDProcessor processor = new SRCDProcessor();
		// The option object is taken from the processor, so every setting made on it here and
		// inside the loop applies to that processor; the same object is used for every input path
		// in the run.
		SRCDProcessorOption option = processor.getOption();

		// Optional settings

		// Output instances get the ".xml" suffix.
		option.setInstanceSuffixAsXML();

		// Sum up numeric items
		option.setSumupNumericItemFlag(true);

		// Step 1. First load a taxonomy set.
		String defaultTaxonomyPath = null;
		
		TaxonomySet defaultTaxonomySet = null;
		if( defaultTaxonomyPath != null ){
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  LOADING Default TaxonomySet: "+defaultTaxonomyPath);
			System.out.println("-------------------------------------------------------------------------");
			defaultTaxonomySet = XWandAccessKit.loadTaxonomySet(
					defaultTaxonomyPath, 
					processor.getErrorHandler(), 
					null);
		}
		
		for( int i = 0; i < args.length; i++ ){
			
			// Arguments are GL Instances to process
			String instancePath = args[i];
			
			// Load GL instance
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  LOADING GL INSTANCE: "+instancePath);
			System.out.println("-------------------------------------------------------------------------");
			// Each phase takes its own start and end readings in milliseconds, so readings of 1200
			// and 1450 print "250msec"; this pair covers only loadInstance.
			long loadStart = System.currentTimeMillis();
			Instance instance = XWandAccessKit.loadInstance(
					instancePath, 
					processor.getErrorHandler(), 
					null);
			// A null result means the load failed; the path is reported and the loop goes on to
			// the next argument instead of ending the run.
			if( instance == null ){
				System.out.println("NO GL Instance loaded. Stop the process.");
				printUsage();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  Skip PROCESSing the instance.");
				System.out.println("-------------------------------------------------------------------------");
			}else{
				
				long loadEnd = System.currentTimeMillis();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  [TIME] DONE. GL Instance Parsing Time: "+(loadEnd - loadStart)+"msec");
				System.out.println("-------------------------------------------------------------------------");
				
				System.out.println("  Setting up options");
				System.out.println("-------------------------------------------------------------------------");
				
				if( defaultTaxonomySet == null ){
					System.out.println("NO DEFAULT TargetDTS Information build. Becareful for the rest of process.");
				}else{
					// Build the default TargetDTSInformation from the loaded taxonomy set.
					option.createDefaultTargetDTSInformation(
							defaultTaxonomySet, 
							defaultTaxonomyPath,
							null,
							processor.getErrorHandler() );
				}
				
				// See first context for abbreviated information extraction.
				{
					ContextList contexts = instance.getContexts();
					// An instance with no contexts gets a fixed identifier and scheme, and no
					// default period setter is called in that case.
					if( contexts.size() == 0 ){
						option.setDefaultIdentifier("0000000000");
						option.setDefaultScheme("www.example.com");
					}else{
						// Only the first context is consulted. Each cast matches the type code
						// just tested, so an Instant is read only for an instant period and a
						// Duration only for a duration. For any other period type no period setter
						// is called on the shared option.
						Context context = contexts.get(0);
						option.setDefaultIdentifier(context.getEntity().getIdentifier().getValue());
						option.setDefaultScheme(context.getEntity().getIdentifier().getScheme());
						Period period = context.getPeriod();
						// period type 1: instant, 3: duration
						if( period.getPeriodType() == Period.PERIOD_TYPE_INSTANT ){
							option.setDefaultPeriodInstant(((Instant)period).getDate());
						}else if( period.getPeriodType() == Period.PERIOD_TYPE_DURATION ){
							option.setDefaultPeriodStartDate(((Duration)period).getStartDate());
							option.setDefaultPeriodEndDate(((Duration)period).getEndDate());
						}
					}
				}
				
				// Base systemID path of the input instance; it determines the systemID of the output DTS instance.
				{
					String systemID = instance.getSystemId();
					// getParent drops the last name element, so a systemID of /data/gl/in.xbrl
					// gives /data/gl. A systemID with no separator gives null, which is passed on
					// as is.
					String path = new File( systemID ).getParent();
					System.out.println("Set path: "+path);
					option.setBaseInstanceSystemIDPath( path );
				}
				
				// Preparation Finished

				/**
				 * Step 3. Perform the GL-to-DTS SRCD Processing.
				 */
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  Perform SRCD Processing");
				System.out.println("-------------------------------------------------------------------------");

				long processStart = System.currentTimeMillis();
				// process is called only after all option setters for this instance have run, so
				// it is given this instance's identifier, scheme, period and base path.
				processor.process( instance );

				long processEnd = System.currentTimeMillis();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  [TIME] DONE. SRCD Processing Time: "+(processEnd - processStart)+"msec");
				System.out.println("-------------------------------------------------------------------------");

				/**
				 * Step 4.
				 * DTS Instances are included in the processor;
				 * save them.
				 */
				System.out.println(" Saving Instances");
				System.out.println("-------------------------------------------------------------------------");
				// This timing spans both saveInstances and the optional save of the default DTS
				// instance below.
				long saveStart = System.currentTimeMillis();

				// Save the DTS instances held by the processor
				processor.saveInstances();

				// Save the default DTS instance if it has content
				TargetDTSInformation defaultTargetDTSInformation = option.getDefaultTargetDTSInformation();
				// The default DTS instance is written through XWandAccessKit rather than by
				// saveInstances, and only when it has at least one child; an empty one is not
				// saved.
				if( defaultTargetDTSInformation != null ){
					Instance dtsInstance = defaultTargetDTSInformation.getInstance();
					if( dtsInstance.getChildren().size() > 0 ){
						System.out.println("<<<<<<<<<<<<<< Saving Defaut DTS Instance >>>>>>>>>>>>>>");
						XWandAccessKit.saveInstance( dtsInstance, processor.getErrorHandler(), null );
					}
				}

				long saveEnd = System.currentTimeMillis();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  [TIME] DONE. Saving Instances Time: "+(saveEnd - saveStart)+"msec");
				System.out.println("-------------------------------------------------------------------------");
				// This end banner prints once for each instance that loaded and was processed, not
				// once per run.
				System.out.println("  END OF PROCESS.");
				System.out.println("-------------------------------------------------------------------------");
			}
			
		}
	}
}
