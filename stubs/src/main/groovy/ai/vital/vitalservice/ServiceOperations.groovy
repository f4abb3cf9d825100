/*
 * Stand-in for the maker's ServiceOperations, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalservice

class ServiceOperations {
}
