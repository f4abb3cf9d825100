/*
 * Checks how VitalServiceAsyncClientBase turns each public call into one impl call.
 * RecordingClient overrides impl to record callback, name and args instead of sending anything,
 * and each test calls a client method and then reads the newest record through last(). The tests
 * cover operations with no arguments, overloads that take no transaction, operations whose
 * arguments must pass through in order, and a null Vertx.
 */
package ai.vital.service.vertx3.async

import ai.vital.vitalservice.VitalServiceConstants
import ai.vital.vitalservice.query.VitalPathQuery
import ai.vital.vitalsigns.meta.GraphContext
import ai.vital.vitalsigns.model.GraphObject
import ai.vital.vitalsigns.model.VITAL_Event
import ai.vital.vitalsigns.model.VitalSegment
import ai.vital.vitalsigns.model.VitalTransaction
import ai.vital.vitalsigns.model.property.URIProperty
import io.vertx.core.Vertx
import org.junit.AfterClass
import org.junit.Test

import static org.junit.Assert.*

class VitalServiceAsyncClientBaseTest {

	// The base constructor takes a Vertx; nullVertxRefused expects a null one to throw
	// NullPointerException.
	static class RecordingClient extends VitalServiceAsyncClientBase {

		List calls = []

		RecordingClient(Vertx vertx) {
			super(vertx)
		}

		@Override
		protected void impl(Closure callback, String name, List args) {
			calls << [callback, name, args]
		}
	}

	// A single Vert.x instance is shared by the whole class and closed once after it runs, while
	// JUnit builds a fresh test instance, and so a fresh client, for each test method.
	static Vertx vertx = Vertx.vertx()

	RecordingClient client = new RecordingClient(vertx)
	Closure cb = {}
	VitalTransaction tx = new VitalTransaction()
	VitalSegment seg = new VitalSegment()
	GraphObject g = new GraphObject()
	URIProperty u = new URIProperty()
	VitalPathQuery vpq = new VitalPathQuery()

	@AfterClass
	static void closeVertx() {
		vertx.close()
	}

	private List last() {
		return client.calls.last()
	}

	@Test
	void noArgumentOperationsSendEmptyListAndSameCallback() {
		for(String name : ['close', 'createTransaction', 'getApp', 'getDefaultSegmentName', 'getEndpointType', 'getName',
				'getOrganization', 'getTransactions', 'listDatabaseConnections', 'listSegments', 'listSegmentsWithConfig', 'ping', 'validate']) {
			// The operation is called by name through a Groovy GString method call; the recorded
			// callback must be the same closure object, and the args must be an empty list.
			client."$name"(cb)
			assertTrue(last()[0].is(cb))
			assertEquals(name, last()[1])
			assertEquals([], last()[2])
		}
	}

	@Test
	void overloadsWithoutTransactionSendNoTransactionInSameShape() {
		List pairs = [
			[{ client.delete([u], cb) }, { client.delete(tx, [u], cb) }],
			[{ client.delete(u, cb) }, { client.delete(tx, u, cb) }],
			[{ client.deleteExpanded([u], vpq, cb) }, { client.deleteExpanded(tx, [u], vpq, cb) }],
			[{ client.deleteExpanded(u, cb) }, { client.deleteExpanded(tx, u, cb) }],
			[{ client.deleteExpanded(u, vpq, cb) }, { client.deleteExpanded(tx, u, vpq, cb) }],
			[{ client.deleteObject(g, cb) }, { client.deleteObject(tx, g, cb) }],
			[{ client.deleteObjects([g], cb) }, { client.deleteObjects(tx, [g], cb) }],
			[{ client.insert(seg, g, cb) }, { client.insert(tx, seg, g, cb) }],
			[{ client.insert(seg, [g], cb) }, { client.insert(tx, seg, [g], cb) }],
			[{ client.save(g, cb) }, { client.save(tx, g, cb) }],
			[{ client.save([g], cb) }, { client.save(tx, [g], cb) }],
			[{ client.save(seg, g, true, cb) }, { client.save(tx, seg, g, true, cb) }],
			[{ client.save(seg, [g], false, cb) }, { client.save(tx, seg, [g], false, cb) }],
		]
		for(List pair : pairs) {
			pair[0]()
			List without = last()
			pair[1]()
			List with = last()
			assertEquals(with[1], without[1])
			// Identity checks require the NO_TRANSACTION constant itself first in the overload
			// without a transaction and tx first in the other, with equal remaining args, so
			// save(g, cb) and save(tx, g, cb) differ only in that first element.
			assertTrue(without[2][0].is(VitalServiceConstants.NO_TRANSACTION))
			assertTrue(with[2][0].is(tx))
			assertEquals(with[2].tail(), without[2].tail())
		}
		client.deleteExpandedObject(g, cb)
		// tail() drops the callback, leaving the name and args, and the args must be exactly
		// NO_TRANSACTION followed by g.
		assertEquals(['deleteExpandedObject', [VitalServiceConstants.NO_TRANSACTION, g]], last().tail())
	}

	@Test
	void otherOperationsKeepParameterOrder() {
		GraphContext ctx = new GraphContext()
		VITAL_Event event = new VITAL_Event()
		Map<String, Object> arguments = [a: 1]
		List cases = [
			[{ client.get(ctx, [u], cb) }, 'get', [ctx, [u]]],
			[{ client.get(ctx, u, true, cb) }, 'get', [ctx, u, true]],
			[{ client.getExpanded(u, true, cb) }, 'getExpanded', [u, true]],
			[{ client.getExpanded(u, vpq, false, cb) }, 'getExpanded', [u, vpq, false]],
			[{ client.deleteFile(u, 'dest', cb) }, 'deleteFile', [u, 'dest']],
			[{ client.downloadFile(u, 'src', 'file', true, cb) }, 'downloadFile', [u, 'src', 'file', true]],
			[{ client.uploadFile(u, 'file', 'dest', false, cb) }, 'uploadFile', [u, 'file', 'dest', false]],
			[{ client.fileExists(u, 'dest', cb) }, 'fileExists', [u, 'dest']],
			[{ client.sendEvent(event, true, cb) }, 'sendEvent', [event, true]],
			[{ client.sendEvents([event], false, cb) }, 'sendEvents', [[event], false]],
			[{ client.callFunction('fn', arguments, cb) }, 'callFunction', ['fn', arguments]],
		]
		for(List c : cases) {
			c[0]()
			// Each case holds the expected name and args, and tail() drops the recorded callback
			// so the two compare directly; for example, get(ctx, u, true, cb) must record 'get'
			// with [ctx, u, true].
			assertEquals(c.tail(), last().tail())
			assertTrue(last()[0].is(cb))
		}
		// The last case is callFunction, and its map must arrive as the same object, not as an
		// equal copy.
		assertTrue(last()[2][1].is(arguments))
	}

	@Test(expected = NullPointerException)
	void nullVertxRefused() {
		// Building a client with a null Vertx must throw NullPointerException.
		new RecordingClient(null)
	}
}
