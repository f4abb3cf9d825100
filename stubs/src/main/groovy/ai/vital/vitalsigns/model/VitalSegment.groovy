/*
 * Stand-in for the maker's VitalSegment, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalsigns.model

class VitalSegment {
}
