/*
 * Last builder step: it bundles its logger, name, bootstrapper factory and modules with a caller's
 * creator into a supplier or function scope usage, and each call builds a new usage object.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.logging.Logger

class ScopeBuilderPhase3 internal constructor(
    private val logger: Logger? = null,
    private val name: String,
    private val bootstrapperCreator: (Scope) -> () -> List<Module>,
    private val modules: List<Module>,
) {

    fun <O> supplier(
        creator: (Scope) -> () -> O
    ): SupplierScopeUsage<O> {
        return SupplierScopeUsage(
            logger,
            name,
            bootstrapperCreator,
            modules,
            creator
        )
    }

    fun <O> useSupplier(
        helper: Kdi,
        creator: (Scope) -> () -> O
    ): O {
        // The supplier usage is built and passed straight to Kdi.useScope, and whatever that call
        // returns is returned as is.
        return helper.useScope(supplier(creator))
    }

    fun <I, O> function(
        creator: (Scope) -> (I) -> O
    ): FunctionScopeUsage<I, O> {
        return FunctionScopeUsage(
            logger,
            name,
            bootstrapperCreator,
            modules,
            creator
        )
    }
}
