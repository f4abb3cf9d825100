/*
 * Shared part of the Lucene service: one writer and one reader each for the organizations, apps
 * and segments indices. Subclasses decide where those indices live (initializeRootIndices), which
 * segments they accept (addSegment) and where a segment's data goes (setPath).
 */
package ai.vital.service.lucene.impl

import ai.vital.lucene.exception.LuceneException
import ai.vital.service.lucene.model.LuceneVitalSegment
import ai.vital.vitalservice.model.Organization
import org.apache.lucene.analysis.KeywordAnalyzer
import org.apache.lucene.document.Document
import org.apache.lucene.document.Field
import org.apache.lucene.index.IndexReader
import org.apache.lucene.index.IndexWriter
import org.apache.lucene.index.IndexWriterConfig
import org.apache.lucene.util.Version

abstract class LuceneServiceImpl {

	IndexWriter organizationWriter

	IndexReader organizationReader

	IndexWriter appWriter

	IndexReader appReader

	IndexWriter segmentWriter

	IndexReader segmentReader

	/**
	 * Run by the create methods before an instance is built: where a SecurityManager is installed
	 * it must grant the createLuceneService permission.
	 */
	protected static void securityCheck() {
		SecurityManager sm = System.getSecurityManager()
		if(sm != null) sm.checkPermission(new RuntimePermission("createLuceneService"))
	}

	/**
	 * A writer may not share its config with another writer, so each call builds a new one.
	 */
	protected IndexWriterConfig getIndexWriterConfig() {
		return new IndexWriterConfig(Version.LUCENE_36, new KeywordAnalyzer())
	}

	public void open() throws LuceneException {
		initializeRootIndices()
	}

	/**
	 * Closing the writers commits their documents and releases the index locks.
	 */
	public void close() {
		organizationReader?.close()
		appReader?.close()
		segmentReader?.close()
		organizationWriter?.close()
		appWriter?.close()
		segmentWriter?.close()
	}

	public void addOrganization(Organization organization) {
		Document doc = new Document()
		doc.add(field("ID", organization.ID))
		doc.add(field("organizationName", organization.organizationName))
		organizationWriter.addDocument(doc)
		organizationReader.close()
		organizationReader = organizationWriter.getReader()
	}

	protected void _addSegment(LuceneVitalSegment segment) {
		setPath(segment)
		Document doc = new Document()
		doc.add(field("ID", segment.ID))
		doc.add(field("organizationID", segment.organizationID))
		doc.add(field("appID", segment.appID))
		doc.add(field("type", segment.type.name()))
		// memory segments have no path
		if(segment.path != null) doc.add(field("path", segment.path))
		segmentWriter.addDocument(doc)
		segmentReader.close()
		segmentReader = segmentWriter.getReader()
	}

	private static Field field(String name, String value) {
		return new Field(name, value, Field.Store.YES, Field.Index.NOT_ANALYZED)
	}

	public abstract void addSegment(LuceneVitalSegment newSegmentConfig) throws LuceneException

	public abstract void initializeRootIndices() throws LuceneException

	protected abstract void setPath(LuceneVitalSegment segment)
}
