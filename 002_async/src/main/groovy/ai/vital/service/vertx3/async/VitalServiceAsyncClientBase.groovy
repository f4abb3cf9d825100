/*
 * Exposes the service's operations as callback-style methods, each of which forwards to one
 * abstract dispatch point, impl. Each call passes the caller's closure, the operation name as a
 * string and the arguments as a positional list. Subclasses supply impl and so decide how a call
 * is carried out and when the closure runs; nothing here waits for a result. For writes and
 * deletes, each overload without a VitalTransaction fills the first list slot with
 * VitalServiceConstants.NO_TRANSACTION. Both forms of such an operation therefore reach impl under
 * the same name with a transaction in the leading slot.
 */
package ai.vital.service.vertx3.async

import ai.vital.vitalservice.ServiceOperations
import ai.vital.vitalservice.VitalServiceConstants
import ai.vital.vitalservice.query.VitalPathQuery
import ai.vital.vitalservice.query.VitalQuery
import ai.vital.vitalsigns.meta.GraphContext
import ai.vital.vitalsigns.model.GraphObject
import ai.vital.vitalsigns.model.VITAL_Event
import ai.vital.vitalsigns.model.VitalSegment
import ai.vital.vitalsigns.model.VitalTransaction
import ai.vital.vitalsigns.model.property.URIProperty
import io.vertx.core.Vertx
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Base of the async service clients: every call is handed to impl
 * with the method name and its argument list.
 */
public abstract class VitalServiceAsyncClientBase {
	
	private final static Logger log = LoggerFactory.getLogger(VitalServiceAsyncClientBase.class)

	/**
	 * Kept for subclasses. As an untyped Groovy property it gets a public setter, so the
	 * constructor's null check guards only the initial value.
	 */
	Vertx vertx
	
	String address

	protected VitalServiceAsyncClientBase(Vertx vertx) {
		// Fails fast, so a client is never constructed without a Vertx instance.
		if(vertx == null) throw new NullPointerException("Null Vertx instance")
		this.vertx = vertx
	}
	
	/**
	 * Every public method funnels here. The closure is handed on unchanged, and args follows the
	 * public method's parameter order, with a transaction first where the operation takes one. One
	 * name can arrive with lists of different lengths and element types; for example, delete gets
	 * [tx, List] or [tx, URIProperty]. An implementation must therefore tell overloads apart by
	 * inspecting args.
	 */
	protected abstract void impl(Closure callback, String name, List args)
	
	
	public void callFunction(String functionName, Map<String, Object> arguments, Closure closure) {
		// The function name and its argument map travel as two list elements; the map is not
		// spread into the list.
		impl(closure, "callFunction", [functionName, arguments])
	}

	public void close(Closure closure) {		
		// Operations without inputs send an empty list, not null.
		impl(closure, "close", [])
	}


	public void commitTransaction(VitalTransaction tx, Closure closure) {		
		impl(closure, "commitTransaction", [tx])
	}


	public void createTransaction(Closure closure) {		
		impl(closure, "createTransaction", [])
	}


	public void delete(java.util.List<URIProperty> uris, Closure closure) {		
		// Worked case of the transaction rule: delete(uris, cb) becomes impl(cb, "delete",
		// [NO_TRANSACTION, uris]). That is the same shape delete(tx, uris, cb) produces with a
		// real transaction.
		impl(closure, "delete", [VitalServiceConstants.NO_TRANSACTION, uris])
	}


	public void delete(VitalTransaction tx, java.util.List<URIProperty> uris, Closure closure) {		
		impl(closure, "delete", [tx, uris])
	}


	public void delete(URIProperty s, Closure closure) {		
		impl(closure, "delete", [VitalServiceConstants.NO_TRANSACTION, s])
	}


	public void delete(VitalTransaction tx, URIProperty s, Closure closure) {		
		impl(closure, "delete", [tx, s])
	}


	public void deleteExpanded(java.util.List<URIProperty> rootNodes, VitalPathQuery vpq, Closure closure) {		
		impl(closure, "deleteExpanded", [VitalServiceConstants.NO_TRANSACTION, rootNodes, vpq])
	}


	public void deleteExpanded(VitalTransaction tx, java.util.List<URIProperty> rootNodes, VitalPathQuery vpq, Closure closure) {		
		impl(closure, "deleteExpanded", [tx, rootNodes, vpq])
	}


	public void deleteExpanded(URIProperty rootNode, Closure closure) {		
		// Without a path query the list has two elements, [NO_TRANSACTION, rootNode], while the
		// vpq overloads send three. List length is what separates these deleteExpanded forms.
		impl(closure, "deleteExpanded", [VitalServiceConstants.NO_TRANSACTION, rootNode])
	}


	public void deleteExpanded(VitalTransaction tx, URIProperty rootNode, Closure closure) {		
		impl(closure, "deleteExpanded", [tx, rootNode])
	}


	public void deleteExpanded(URIProperty rootNode, VitalPathQuery vpq, Closure closure) {		
		impl(closure, "deleteExpanded", [VitalServiceConstants.NO_TRANSACTION, rootNode, vpq])
	}


	public void deleteExpanded(VitalTransaction tx, URIProperty rootNode, VitalPathQuery vpq, Closure closure) {		
		impl(closure, "deleteExpanded", [tx, rootNode, vpq])
	}


	public void deleteExpandedObject(GraphObject rootNode, Closure closure) {		
		// This operation is offered only without a transaction, and deleteExpandedObjects below
		// only with one and a path query.
		impl(closure, "deleteExpandedObject", [VitalServiceConstants.NO_TRANSACTION, rootNode])
	}


	public void deleteExpandedObjects(VitalTransaction tx, java.util.List<GraphObject> rootNodes, VitalPathQuery vpq, Closure closure) {		
		impl(closure, "deleteExpandedObjects", [tx, rootNodes, vpq])
	}


	public void deleteFile(URIProperty segmentURI, String destinationURI, Closure closure) {		
		// File operations carry no transaction slot; the segment URI always leads the list.
		impl(closure, "deleteFile", [segmentURI, destinationURI])
	}


	public void deleteObject(GraphObject g, Closure closure) {		
		impl(closure, "deleteObject", [VitalServiceConstants.NO_TRANSACTION, g])
	}


	public void deleteObject(VitalTransaction tx, GraphObject g, Closure closure) {		
		impl(closure, "deleteObject", [tx, g])
	}


	public void deleteObjects(java.util.List<GraphObject> graphObjects, Closure closure) {		
		impl(closure, "deleteObjects", [VitalServiceConstants.NO_TRANSACTION, graphObjects])
	}


	public void deleteObjects(VitalTransaction tx, java.util.List<GraphObject> graphObjects, Closure closure) {		
		impl(closure, "deleteObjects", [tx, graphObjects])
	}


	public void doOperations(ServiceOperations ops, Closure closure) {		
		impl(closure, "doOperations", [ops])
	}


	public void downloadFile(URIProperty segmentURI, String sourceURI, String destinationFileName, boolean closeOutputStream, Closure closure) {		
		// The four arguments go through in parameter order, including closeOutputStream as a plain
		// boolean.
		impl(closure, "downloadFile", [segmentURI, sourceURI, destinationFileName, closeOutputStream])
	}


	public void fileExists(URIProperty segmentURI, String destinationURI, Closure closure) {		
		impl(closure, "fileExists", [segmentURI, destinationURI])
	}


	public void generateURI(Class<? extends GraphObject> clazz, Closure closure) {		
		impl(closure, "generateURI", [clazz])
	}


	public void get(GraphContext context, java.util.List<URIProperty> uris, Closure closure) {		
		impl(closure, "get", [context, uris])
	}


	public void get(GraphContext context, java.util.List<URIProperty> uris, boolean checkSegmentGraphs, Closure closure) {		
		// Reads carry no transaction slot: the GraphContext leads. checkSegmentGraphs is appended
		// only in this overload and its single-URI counterpart, which gives a three-element list
		// instead of two.
		impl(closure, "get", [context, uris, checkSegmentGraphs])
	}


	public void get(GraphContext context, URIProperty uri, Closure closure) {		
		impl(closure, "get", [context, uri])
	}


	public void get(GraphContext context, URIProperty uri, boolean checkSegmentGraphs, Closure closure) {		
		impl(closure, "get", [context, uri, checkSegmentGraphs])
	}


	public void getApp(Closure closure) {		
		impl(closure, "getApp", [])
	}


	public void getDefaultSegmentName(Closure closure) {		
		impl(closure, "getDefaultSegmentName", [])
	}


	public void getEndpointType(Closure closure) {		
		impl(closure, "getEndpointType", [])
	}


	public void getExpanded(URIProperty rootNode, boolean cacheResults, Closure closure) {		
		// The two getExpanded forms put different booleans in different places: [rootNode,
		// cacheResults] here, against [rootNode, vpq, checkSegmentGraphs] below. Both arrive under
		// the same name, so position and count decide which flag is which.
		impl(closure, "getExpanded", [rootNode, cacheResults])
	}


	public void getExpanded(URIProperty rootNode, VitalPathQuery vpq, boolean checkSegmentGraphs, Closure closure) {		
		impl(closure, "getExpanded", [rootNode, vpq, checkSegmentGraphs])
	}


	public void getName(Closure closure) {		
		impl(closure, "getName", [])
	}


	public void getOrganization(Closure closure) {		
		impl(closure, "getOrganization", [])
	}


	public void getSegment(String segment, Closure closure) {		
		impl(closure, "getSegment", [segment])
	}


	public void getTransactions(Closure closure) {		
		impl(closure, "getTransactions", [])
	}


	public void insert(VitalSegment segment, GraphObject g, Closure closure) {		
		// Gives [NO_TRANSACTION, segment, g]; the list overloads differ only in the type of the
		// third element.
		impl(closure, "insert", [VitalServiceConstants.NO_TRANSACTION, segment, g])
	}


	public void insert(VitalTransaction tx, VitalSegment segment, GraphObject g, Closure closure) {		
		impl(closure, "insert", [tx, segment, g])
	}


	public void insert(VitalSegment segment, java.util.List<GraphObject> graphObjects, Closure closure) {		
		impl(closure, "insert", [VitalServiceConstants.NO_TRANSACTION, segment, graphObjects])
	}


	public void insert(VitalTransaction tx, VitalSegment segment, java.util.List<GraphObject> graphObjects, Closure closure) {		
		impl(closure, "insert", [tx, segment, graphObjects])
	}


	public void listDatabaseConnections(Closure closure) {		
		impl(closure, "listDatabaseConnections", [])
	}


	public void listFiles(String segmentURI, Closure closure) {		
		impl(closure, "listFiles", [segmentURI])
	}


	public void listSegments(Closure closure) {		
		impl(closure, "listSegments", [])
	}


	public void listSegmentsWithConfig(Closure closure) {		
		impl(closure, "listSegmentsWithConfig", [])
	}


	public void ping(Closure closure) {		
		impl(closure, "ping", [])
	}


	public void query(VitalQuery query, Closure closure) {		
		impl(closure, "query", [query])
	}


	public void queryLocal(VitalQuery query, Closure closure) {		
		impl(closure, "queryLocal", [query])
	}


	public void rollbackTransaction(VitalTransaction tx, Closure closure) {		
		impl(closure, "rollbackTransaction", [tx])
	}


	public void save(GraphObject sourceNode, Closure closure) {		
		// save reaches impl with lists of two or four elements, always with the transaction first:
		// [tx, node] or [tx, nodes], and [tx, segment, node or nodes, transferURIRef].
		impl(closure, "save", [VitalServiceConstants.NO_TRANSACTION, sourceNode])
	}


	public void save(VitalTransaction tx, GraphObject sourceNode, Closure closure) {		
		impl(closure, "save", [tx, sourceNode])
	}


	public void save(java.util.List<GraphObject> sourceNodeArray, Closure closure) {		
		impl(closure, "save", [VitalServiceConstants.NO_TRANSACTION, sourceNodeArray])
	}


	public void save(VitalTransaction tx, java.util.List<GraphObject> sourceNodeArray, Closure closure) {		
		impl(closure, "save", [tx, sourceNodeArray])
	}


	public void save(VitalSegment segment, GraphObject sourceNode, boolean transferURIRef, Closure closure) {		
		// The segment sits between the transaction and the object, and transferURIRef is always
		// the last element.
		impl(closure, "save", [VitalServiceConstants.NO_TRANSACTION, segment, sourceNode, transferURIRef])
	}


	public void save(VitalTransaction tx, VitalSegment segment, GraphObject sourceNode, boolean transferURIRef, Closure closure) {		
		impl(closure, "save", [tx, segment, sourceNode, transferURIRef])
	}


	public void save(VitalSegment segment, java.util.List<GraphObject> sourceNodeArray, boolean transferURIRef, Closure closure) {		
		impl(closure, "save", [VitalServiceConstants.NO_TRANSACTION, segment, sourceNodeArray, transferURIRef])
	}


	public void save(VitalTransaction tx, VitalSegment segment, java.util.List<GraphObject> sourceNodeArray, boolean transferURIRef, Closure closure) {		
		impl(closure, "save", [tx, segment, sourceNodeArray, transferURIRef])
	}


	public void sendEvent(VITAL_Event event, boolean persistent, Closure closure) {		
		// Events carry no transaction slot; persistent follows the event as a plain boolean.
		impl(closure, "sendEvent", [event, persistent])
	}


	public void sendEvents(java.util.List<VITAL_Event> events, boolean persistent, Closure closure) {		
		impl(closure, "sendEvents", [events, persistent])
	}


	public void setDefaultSegmentName(String segment, Closure closure) {		
		impl(closure, "setDefaultSegmentName", [segment])
	}


	public void uploadFile(URIProperty segmentURI, String sourceFileName, String destinationURI, boolean fileExits, Closure closure) {		
		// The four arguments are forwarded unchanged in parameter order, with the fileExits flag
		// last.
		impl(closure, "uploadFile", [segmentURI, sourceFileName, destinationURI, fileExits])
	}


	public void validate(Closure closure) {		
		// Like the other no-argument calls, this sends an empty list under its operation name.
		impl(closure, "validate", [])
	}
		
}
