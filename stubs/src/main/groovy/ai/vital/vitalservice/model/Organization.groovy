/*
 * Stand-in for the maker's Organization, which no registry serves: an organization's ID and name.
 */
package ai.vital.vitalservice.model

class Organization {

	String ID

	String organizationName
}
