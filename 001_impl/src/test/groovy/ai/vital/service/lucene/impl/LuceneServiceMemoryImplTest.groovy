/*
 * Checks the memory Lucene service in one pass: an organization and a memory segment can be read
 * back at once through the readers, while a disk segment is refused.
 */
package ai.vital.service.lucene.impl

import ai.vital.lucene.exception.LuceneException
import ai.vital.lucene.model.LuceneSegmentType
import ai.vital.service.lucene.model.LuceneVitalSegment
import ai.vital.vitalservice.model.Organization
import org.junit.Test

import static org.junit.Assert.*

class LuceneServiceMemoryImplTest {

	@Test
	void storesOrganizationAndMemorySegmentAndRefusesDiskSegment() {
		LuceneServiceMemoryImpl service = LuceneServiceMemoryImpl.create()
		service.open()
		service.addOrganization(new Organization(ID: 'o1', organizationName: 'Org One'))
		service.addSegment(new LuceneVitalSegment(type: LuceneSegmentType.memory, organizationID: 'o1', appID: 'a1', ID: 's1'))

		assertEquals('Org One', service.organizationReader.document(0).get('organizationName'))
		assertEquals(1, service.segmentReader.numDocs())
		assertEquals('s1', service.segmentReader.document(0).get('ID'))
		// Memory segments store no path field, so get returns null.
		assertNull(service.segmentReader.document(0).get('path'))

		assertThrows(LuceneException) { service.addSegment(new LuceneVitalSegment(type: LuceneSegmentType.disk, organizationID: 'o1', appID: 'a1', ID: 's2')) }
		// The refused disk segment must not have been added, so the count is still 1.
		assertEquals(1, service.segmentReader.numDocs())
		service.close()
	}
}
