/*
 * Runs the Lucene service's jobs: a disk root in a temp folder, then the memory service.
 */
package ai.vital.examples

import ai.vital.lucene.exception.LuceneException
import ai.vital.lucene.model.LuceneSegmentType
import ai.vital.service.lucene.impl.LuceneServiceDiskImpl
import ai.vital.service.lucene.impl.LuceneServiceMemoryImpl
import ai.vital.service.lucene.model.LuceneVitalSegment
import ai.vital.vitalservice.model.Organization
import ai.vital.vitalsigns.VitalSigns

class LuceneServiceExample {

	static void main(String[] args) {
		// Set before initializeRoot, which stores this organization in the root's organizations
		// index; the memory service below receives it through addOrganization.
		VitalSigns.get().organization = new Organization(ID: 'org1', organizationName: 'Example Org')

		// The millisecond timestamp gives each run a new directory name.
		File root = new File(System.getProperty('java.io.tmpdir'), "lucene-example-${System.currentTimeMillis()}")
		LuceneServiceDiskImpl.initializeRoot(root)
		println "Disk root initialized: ${root.absolutePath} -> ${root.list().sort()}"

		LuceneServiceDiskImpl disk = LuceneServiceDiskImpl.create(root)
		disk.open()
		for(String id : ['seg1', 'seg2']) {
			LuceneVitalSegment segment = segment(LuceneSegmentType.disk, id)
			disk.addSegment(segment)
			// addSegment on the disk service fills segment.path with root/segments/org1/app1
			// followed by the segment ID.
			println "Disk segment ${id} path: ${segment.path}"
		}
		println "Segments index count: ${disk.segmentReader.numDocs()}"
		try {
			// The disk service refuses memory segments; the LuceneException is caught so the
			// example carries on.
			disk.addSegment(segment(LuceneSegmentType.memory, 'mem1'))
		} catch(LuceneException e) {
			println "Memory segment refused by disk service: ${e}"
		}
		disk.close()

		// A second service on the same root must see org1 and both segments that were written
		// before close.
		disk = LuceneServiceDiskImpl.create(root)
		disk.open()
		println "After reopen: organization ${disk.organizationReader.document(0).get('ID')}, segments ${disk.segmentReader.numDocs()}"
		disk.close()
		// Removes the root with everything the disk service wrote into it.
		root.deleteDir()

		LuceneServiceMemoryImpl memory = LuceneServiceMemoryImpl.create()
		memory.open()
		memory.addOrganization(VitalSigns.get().organization)
		memory.addSegment(segment(LuceneSegmentType.memory, 'mem1'))
		println "Memory service: organizations ${memory.organizationReader.numDocs()}, segments ${memory.segmentReader.numDocs()}"
		try {
			memory.addSegment(segment(LuceneSegmentType.disk, 'seg3'))
		} catch(LuceneException e) {
			println "Disk segment refused by memory service: ${e}"
		}
		memory.close()
	}

	/**
	 * Every example segment uses org1 and app1, so only the type and ID vary.
	 */
	private static LuceneVitalSegment segment(LuceneSegmentType type, String id) {
		return new LuceneVitalSegment(type: type, organizationID: 'org1', appID: 'app1', ID: id)
	}
}
