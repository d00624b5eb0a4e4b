package callabex.tech.kdi.data_structure

import callabex.tech.kdi.dsl.Kdi

/**
 * Class representing an identifier used to retrieve components
 */
public data class Descriptor(val fqcn: String, val tag: Any = Kdi.defaultTag)
