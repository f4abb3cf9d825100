/*
 * Keeps the Lucene service's organization, app and segment indices in directories under one local
 * root folder. The static initializeRoot empties or creates that root and builds its fixed layout:
 * three index directories plus a segments folder. It then opens an instance on the root, adds the
 * VitalSigns organization and closes it. A live instance comes from create; initializeRootIndices
 * checks the same layout, then opens a writer and reader per index. setPath builds segment
 * locations from the segmentsDir set during that check.
 */
package ai.vital.service.lucene.impl

import ai.vital.lucene.exception.LuceneException
import ai.vital.lucene.model.LuceneSegmentType
import ai.vital.service.lucene.model.LuceneVitalSegment
import ai.vital.vitalservice.model.Organization
import ai.vital.vitalsigns.VitalSigns
import org.apache.commons.io.FileUtils
import org.apache.lucene.index.IndexWriter
import org.apache.lucene.store.FSDirectory
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LuceneServiceDiskImpl extends LuceneServiceImpl {

	private static final Logger log = LoggerFactory.getLogger(LuceneServiceDiskImpl.class)

	File rootLocation
	
	/**
	 * Stays null until initializeRootIndices assigns it, so setPath must not run before that
	 * method has finished.
	 */
	File segmentsDir
	
	/**
	 * Private, so other classes get an instance only through create, which runs securityCheck
	 * first.
	 */
	private LuceneServiceDiskImpl(File rootLocation) {
		super()
		if(rootLocation == null) throw new NullPointerException("Null root location")
		this.rootLocation = rootLocation
	}

	public static LuceneServiceDiskImpl create(File rootLocation) {
	
		securityCheck()
	
		return new LuceneServiceDiskImpl(rootLocation)
	}
	
	@Override
	public void addSegment(LuceneVitalSegment newSegmentConfig)
			throws LuceneException {
		
		// Only disk segments can live under segmentsDir; any other type is rejected before the
		// shared _addSegment logic runs.
		if(newSegmentConfig.type != LuceneSegmentType.disk) throw new LuceneException("only disk type segments allowed in lucene service disk implementation")
		
		_addSegment(newSegmentConfig)
		
	}
	
	@Override
	public void initializeRootIndices() throws LuceneException {
		
		if(rootLocation == null) {
			throw new NullPointerException("Null root location")
		}
		
		if(!rootLocation.exists()){
			throw new LuceneException("Root location does not exist: ${rootLocation.absolutePath}")
		}
		
		if(!rootLocation.isDirectory()) {
			throw new LuceneException("Root location is not a directory: ${rootLocation.absolutePath}")
		}
		
		// The layout check is strict: a plain file or a directory with any other name aborts
		// startup, so only a root laid out as initializeRoot builds it is accepted.
		for(File file : rootLocation.listFiles()) {
		
			if(!file.isDirectory()) {
				throw new LuceneException("Expected only directories in lucene disk impl. root: ${file.absolutePath}")
			}
			
			if(!(file.name in ['organizations-index' , 'apps-index', 'segments-index', 'segments'])) {
				throw new LuceneException("Unknown directory in lucene disk impl. root: ${file.absolutePath}")
			}
			
		}
	
		File organizationsIndex = new File(rootLocation, "organizations-index")
		
		if(!organizationsIndex.exists()){
			throw new LuceneException("organizations index path does not exist: ${organizationsIndex.absolutePath}")
		}
		
		if(!organizationsIndex.isDirectory()) {
			throw new LuceneException("organizations index path is not a directory: ${organizationsIndex.absolutePath}")
		}
		
		File appsIndex = new File(rootLocation, "apps-index")
		
		if(!appsIndex.exists()){
			throw new LuceneException("apps index path does not exist: ${appsIndex.absolutePath}")
		}
		
		if(!appsIndex.isDirectory()) {
			throw new LuceneException("apps index path is not a directory: ${appsIndex.absolutePath}")
		}
		
		File segmentsIndex = new File(rootLocation, "segments-index")
		
		if(!segmentsIndex.exists()){
			throw new LuceneException("segments index path does not exist: ${segmentsIndex.absolutePath}")
		}
		
		if(!segmentsIndex.isDirectory()) {
			throw new LuceneException("segments index path is not a directory: ${segmentsIndex.absolutePath}")
		}
		
		segmentsDir = new File(rootLocation, "segments")
		
		if(!segmentsDir.exists()){
			throw new LuceneException("segments path does not exist: ${segmentsDir.absolutePath}")
		}
		
		if(!segmentsDir.isDirectory()) {
			throw new LuceneException("segments path is not a directory: ${segmentsDir.absolutePath}")
		}
				
		// Each index gets its own writer with a fresh config. The reader is taken from the writer,
		// so it also sees changes that the writer has not yet committed.
		organizationWriter = new IndexWriter(FSDirectory.open(organizationsIndex), getIndexWriterConfig())
		organizationReader = organizationWriter.getReader()
		appWriter = new IndexWriter(FSDirectory.open(appsIndex), getIndexWriterConfig())
		appReader = appWriter.getReader()
		segmentWriter = new IndexWriter(FSDirectory.open(segmentsIndex), getIndexWriterConfig())
		segmentReader = segmentWriter.getReader()
		
	}
	
	@Override
	protected void setPath(LuceneVitalSegment segment) {
		// Segments are nested by organization, then app, then segment ID. For example,
		// organization o1, app a1 and segment s1 map to <root>/segments/o1/a1/s1.
		segment.setPath(new File(segmentsDir, "${segment.organizationID}/${segment.appID}/${segment.ID}").absolutePath)
	}
	
	public static void initializeRoot(File rootLocation) throws LuceneException {
		// Delegates with the flag set to false.
		initializeRoot(rootLocation, false)
	}
	
	public static void initializeRoot(File rootLocation, boolean createDefaultAppAndSegment) throws LuceneException {
		
		log.info("Initilizing lucene disk impl. root path: ${rootLocation.absolutePath} ...")
		
		// This is destructive: an existing root is emptied, not reused, so any earlier indices and
		// segment data are lost.
		if(rootLocation.exists()) {
			
			log.info("Root path exists: ${rootLocation.absolutePath}")
			
			if(!rootLocation.isDirectory()) {
				throw new LuceneException("Root path exists but is not a directory: ${rootLocation.absolutePath}")
			}
			
			// Counts top-level entries only. A deleted directory adds one to the count, however
			// many files it held.
			int i = 0
			for(File f : rootLocation.listFiles()) {
				i++
				if(f.isDirectory()){
					FileUtils.deleteDirectory(f)
				} else {
					FileUtils.deleteQuietly(f)
				}
			}
			
			log.info("Deleted ${i} files/directories")
			
			
		} else {
			log.info("Root path does not exist: ${rootLocation.absolutePath} - creating...")
			if(!rootLocation.mkdirs()) {
				throw new LuceneException("Couldn't create root directory: ${rootLocation.absolutePath}")
			}
		}
		
		File organizationsIndex = new File(rootLocation, "organizations-index")
		// Plain mkdir is enough because the root exists and is empty at this point. It returns
		// false, and the code throws, if the directory could not be created.
		if(!organizationsIndex.mkdir()) {
			throw new LuceneException("Couldn't create organizations index directory: ${organizationsIndex.absolutePath}")
		}
			
		File appsIndex = new File(rootLocation, "apps-index")
		if(!appsIndex.mkdir()) {
			throw new LuceneException("Couldn't create apps index directory: ${appsIndex.absolutePath}")
		}
		
		File segmentsIndex = new File(rootLocation, "segments-index")
		if(!segmentsIndex.mkdir()) {
			throw new LuceneException("Couldn't create segments index directory: ${segmentsIndex.absolutePath}")
		}
		
		File segmentsDir = new File(rootLocation, "segments")
		if(!segmentsDir.mkdir()) {
			throw new LuceneException("Couldn't create segments directory: ${segmentsDir.absolutePath}")
		}
		
		// Built directly on the freshly prepared root, so the layout check done when the service
		// starts up finds exactly the four expected directories.
		LuceneServiceDiskImpl impl = new LuceneServiceDiskImpl(rootLocation)
		
		try {
		
		impl.open()
		
		log.info("Lucene disk impl. directories set up complete")
			
		//set up root organization

		Organization org = VitalSigns.get().getOrganization()
	
		log.info("Adding default app from VitalSigns: ID: ${org.ID} name: ${org.organizationName}")
		// The root organization is stored through the normal service path, so its index entry
		// looks like any other organization's.
		impl.addOrganization(org)
		
		} finally {
		// Closing releases the writers, also when a step above fails, so a later instance from
		// create can open the same index directories.
		impl.close()
		}
				
	}
	
}
