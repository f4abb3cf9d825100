/*
 * Subclasses VitalServiceAsyncClientBase with an impl that answers each call on the Vert.x
 * instance, handing the callback the operation name and the args that impl received.
 */
package ai.vital.examples

import ai.vital.service.vertx3.async.VitalServiceAsyncClientBase
import ai.vital.vitalservice.VitalServiceConstants
import ai.vital.vitalsigns.meta.GraphContext
import ai.vital.vitalsigns.model.GraphObject
import ai.vital.vitalsigns.model.VitalTransaction
import ai.vital.vitalsigns.model.property.URIProperty
import io.vertx.core.Vertx

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class AsyncClientExample {

	static class EchoClient extends VitalServiceAsyncClientBase {

		EchoClient(Vertx vertx) {
			super(vertx)
		}

		@Override
		protected void impl(Closure callback, String name, List args) {
			vertx.runOnContext { callback(name, args) }
		}
	}

	static void main(String[] args) {
		Vertx vertx = Vertx.vertx()
		EchoClient client = new EchoClient(vertx)
		CountDownLatch done = new CountDownLatch(6)
		Closure print = { String name, List received ->
			println "${name} callback received ${received.collect { it.is(VitalServiceConstants.NO_TRANSACTION) ? 'NO_TRANSACTION' : it }}"
			done.countDown()
		}

		// Calls made on one context get their callbacks back in call order.
		vertx.runOnContext {
			client.ping(print)
			client.save(new GraphObject(), print)
			client.save(new VitalTransaction(), new GraphObject(), print)
			client.delete(new URIProperty(), print)
			client.get(new GraphContext(), new URIProperty(), true, print)
			client.callFunction('sum', [a: 1, b: 2], print)
		}
		done.await(10, TimeUnit.SECONDS)

		CountDownLatch closed = new CountDownLatch(1)
		vertx.close { closed.countDown() }
		closed.await(10, TimeUnit.SECONDS)

		try {
			new EchoClient(null)
		} catch(NullPointerException e) {
			println "Null Vertx refused: ${e}"
		}
	}
}
