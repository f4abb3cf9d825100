/*
 * Stand-in for the maker's URIProperty, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalsigns.model.property

class URIProperty {
}
