/*
 * Where a segment keeps its data: in memory or in a directory on disk.
 */
package ai.vital.lucene.model

enum LuceneSegmentType {
	memory, disk
}
