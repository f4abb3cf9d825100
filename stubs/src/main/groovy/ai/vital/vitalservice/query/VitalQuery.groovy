/*
 * Stand-in for the maker's VitalQuery, which no registry serves: a plain class that only names the type.
 */
package ai.vital.vitalservice.query

class VitalQuery {
}
