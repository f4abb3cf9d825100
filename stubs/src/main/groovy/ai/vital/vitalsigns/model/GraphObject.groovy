/*
 * Stand-in for the maker's GraphObject, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalsigns.model

class GraphObject {
}
