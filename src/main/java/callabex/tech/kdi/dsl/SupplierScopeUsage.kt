/*
 * Holds the logger, name, bootstrapper factory, modules and creator that together describe a
 * no-argument scope yielding a value of type O.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.logging.Logger

class SupplierScopeUsage<O> internal constructor(
    internal val logger: Logger? = null,
    internal val name: String,
    internal val bootstrapperCreator: (Scope) -> () -> List<Module>,
    internal val modules: List<Module>,
    internal val creator: (Scope) -> () -> O,
)
