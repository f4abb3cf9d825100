/*
 * Stand-in for the maker's VitalTransaction, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalsigns.model

class VitalTransaction {
}
