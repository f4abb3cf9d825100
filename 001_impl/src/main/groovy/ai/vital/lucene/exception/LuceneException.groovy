/*
 * Checked exception raised by the Lucene service when a segment, root or index is not acceptable.
 */
package ai.vital.lucene.exception

class LuceneException extends Exception {

	LuceneException(String message) {
		super(message)
	}
}
