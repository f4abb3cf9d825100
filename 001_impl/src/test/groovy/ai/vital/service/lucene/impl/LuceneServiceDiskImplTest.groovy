/*
 * Exercises the disk Lucene service on a root inside a JUnit temporary folder: initializeRoot
 * prepares the root, openService creates and opens a service on it, and each test checks what the
 * indices hold or which roots are refused. Each test first sets the shared VitalSigns
 * organization, because the first test expects its ID and name to appear in the organizations
 * index after initializeRoot.
 */
package ai.vital.service.lucene.impl

import ai.vital.lucene.exception.LuceneException
import ai.vital.lucene.model.LuceneSegmentType
import ai.vital.service.lucene.model.LuceneVitalSegment
import ai.vital.vitalservice.model.Organization
import ai.vital.vitalsigns.VitalSigns
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.*

class LuceneServiceDiskImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder()

	File root

	@Before
	void setUp() {
		VitalSigns.get().organization = new Organization(ID: 'o1', organizationName: 'Org One')
		// The root directory is not created here, so a test that skips initializeRoot starts from
		// a root that does not exist.
		root = new File(tmp.root, 'root')
	}

	private LuceneServiceDiskImpl openService() {
		LuceneServiceDiskImpl service = LuceneServiceDiskImpl.create(root)
		service.open()
		return service
	}

	private void assertOpenRefused() {
		// A refusal must surface as a LuceneException from create or open; any other exception
		// type fails the test.
		assertThrows(LuceneException) { openService() }
	}

	@Test
	void initializeRootEmptiesRootBuildsLayoutAndStoresOrganization() {
		root.mkdirs()
		new File(root, 'old.txt').text = 'x'
		new File(root, 'old-dir').mkdir()
		LuceneServiceDiskImpl.initializeRoot(root)

		// Only the four layout entries may remain after initializeRoot, so old.txt and old-dir
		// must have been removed.
		assertEquals(['apps-index', 'organizations-index', 'segments', 'segments-index'] as Set, root.list() as Set)
		LuceneServiceDiskImpl service = openService()
		assertEquals(1, service.organizationReader.numDocs())
		assertEquals('o1', service.organizationReader.document(0).get('ID'))
		assertEquals('Org One', service.organizationReader.document(0).get('organizationName'))
		service.close()
	}

	@Test
	void initializeRootRefusesPlainFile() {
		root.text = 'x'
		assertThrows(LuceneException) { LuceneServiceDiskImpl.initializeRoot(root) }
	}

	@Test
	void initializeRootReleasesIndicesWhenOrganizationMissing() {
		VitalSigns.get().organization = null
		// After initializeRoot fails for lack of an organization, opening and closing the same
		// root must still succeed, so the failed call must not leave its indices held open.
		assertThrows(NullPointerException) { LuceneServiceDiskImpl.initializeRoot(root) }
		openService().close()
	}

	@Test
	void openRefusesBadRoots() {
		// The root does not exist yet at this point.
		assertOpenRefused()

		LuceneServiceDiskImpl.initializeRoot(root)
		File stray = new File(root, 'stray.txt')
		stray.text = 'x'
		// A stray plain file inside an initialized root is refused, as are an unknown directory
		// and a missing index below.
		assertOpenRefused()
		stray.delete()

		File unknown = new File(root, 'unknown')
		unknown.mkdir()
		assertOpenRefused()
		unknown.delete()

		new File(root, 'apps-index').deleteDir()
		assertOpenRefused()

		// A null root fails with NullPointerException in create, not with LuceneException.
		assertThrows(NullPointerException) { LuceneServiceDiskImpl.create(null) }
	}

	@Test
	void diskSegmentGetsPathAndSurvivesReopen() {
		LuceneServiceDiskImpl.initializeRoot(root)
		LuceneServiceDiskImpl service = openService()
		LuceneVitalSegment segment = new LuceneVitalSegment(type: LuceneSegmentType.disk, organizationID: 'o1', appID: 'a1', ID: 's1')
		service.addSegment(segment)
		// A disk segment's path is the absolute path of segments/organizationID/appID/ID under the
		// root, here segments/o1/a1/s1.
		String expected = new File(root, 'segments/o1/a1/s1').absolutePath
		assertEquals(expected, segment.path)

		assertThrows(LuceneException) { service.addSegment(new LuceneVitalSegment(type: LuceneSegmentType.memory, organizationID: 'o1', appID: 'a1', ID: 's2')) }
		service.close()

		// The reopened service must read the segment document that was written before close.
		service = openService()
		assertEquals(1, service.segmentReader.numDocs())
		assertEquals(expected, service.segmentReader.document(0).get('path'))
		assertEquals('disk', service.segmentReader.document(0).get('type'))
		service.close()
	}
}
