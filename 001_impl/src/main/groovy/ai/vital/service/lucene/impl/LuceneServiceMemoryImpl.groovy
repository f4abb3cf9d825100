/*
 * Keeps the inherited Lucene service entirely in memory: create runs securityCheck before building
 * an instance, addSegment admits only memory-type segments, and each root index sits in its own
 * RAMDirectory.
 */
package ai.vital.service.lucene.impl

import ai.vital.lucene.exception.LuceneException
import ai.vital.lucene.model.LuceneSegmentType
import ai.vital.service.lucene.model.LuceneVitalSegment

import org.apache.lucene.index.IndexWriter
import org.apache.lucene.store.RAMDirectory

/**
 * In memory implementation, only memory segments are accepted.
 *
 */
class LuceneServiceMemoryImpl extends LuceneServiceImpl {

	/**
	 * Private so callers must go through create and its security check.
	 */
	private LuceneServiceMemoryImpl() {
	}

	public static LuceneServiceMemoryImpl create() {
		securityCheck()
		
		return new LuceneServiceMemoryImpl()
	}
	
	@Override
	public void addSegment(final LuceneVitalSegment newSegmentConfig) throws LuceneException {

		// Checked before delegating, so a non-memory segment is never passed to _addSegment.
		if(newSegmentConfig.type != LuceneSegmentType.memory) {
			throw new LuceneException("Lucene service memory implementation only accepts memory segments.")
		}
		
		_addSegment(newSegmentConfig)
		
	}
	
	@Override
	public void initializeRootIndices() throws LuceneException {
		
		organizationWriter = new IndexWriter(new RAMDirectory(), getIndexWriterConfig())
		// The reader comes from the writer itself, so it can see that writer's documents without a
		// commit to disk.
		organizationReader = organizationWriter.getReader()
		
		appWriter = new IndexWriter(new RAMDirectory(), getIndexWriterConfig())
		appReader = appWriter.getReader()
		
		segmentWriter = new IndexWriter(new RAMDirectory(), getIndexWriterConfig())
		segmentReader = segmentWriter.getReader()
		
	}
	
	// memory segments have no filesystem path
	@Override
	protected void setPath(LuceneVitalSegment segment) {
		
	}
	
}
