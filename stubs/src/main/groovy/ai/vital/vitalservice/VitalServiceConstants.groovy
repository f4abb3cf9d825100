/*
 * Stand-in for the maker's VitalServiceConstants, which no registry serves: holds only the NO_TRANSACTION marker.
 */
package ai.vital.vitalservice

import ai.vital.vitalsigns.model.VitalTransaction

class VitalServiceConstants {

	/** Marks a write or delete that runs outside any transaction. */
	public static final VitalTransaction NO_TRANSACTION = new VitalTransaction()
}
