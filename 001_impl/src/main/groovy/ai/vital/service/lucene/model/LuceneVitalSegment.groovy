/*
 * A segment's configuration as the Lucene service stores it. path is set by the service; it stays
 * null for memory segments.
 */
package ai.vital.service.lucene.model

import ai.vital.lucene.model.LuceneSegmentType

class LuceneVitalSegment {

	LuceneSegmentType type

	String organizationID

	String appID

	String ID

	String path
}
