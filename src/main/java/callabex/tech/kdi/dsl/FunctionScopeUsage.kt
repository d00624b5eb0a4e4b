package callabex.tech.kdi.dsl

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.logging.Logger

/**
 * A null logger means the parent scope's logger is used; creator receives the new child scope.
 */
class FunctionScopeUsage<I, O>(
    internal val logger: Logger? = null,
    internal val name: String,
    internal val bootstrapperCreator: (Scope) -> () -> List<Module>,
    internal val modules: List<Module>,
    internal val creator: (Scope) -> (I) -> O,
)
