/*
 * Stand-in for the maker's GraphContext, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalsigns.meta

class GraphContext {
}
