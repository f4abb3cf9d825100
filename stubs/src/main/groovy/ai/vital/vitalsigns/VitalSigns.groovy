/*
 * Stand-in for the maker's VitalSigns, which no registry serves: one shared instance holding the organization that the caller sets.
 */
package ai.vital.vitalsigns

import ai.vital.vitalservice.model.Organization

class VitalSigns {

	private static final VitalSigns instance = new VitalSigns()

	Organization organization

	static VitalSigns get() {
		return instance
	}
}
