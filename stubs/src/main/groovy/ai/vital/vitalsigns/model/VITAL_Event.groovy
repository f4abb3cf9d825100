/*
 * Stand-in for the maker's VITAL_Event, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalsigns.model

class VITAL_Event {
}
