/*
 * Wraps a parent Scope and runs named child scopes from it. Each useScope call picks a logger,
 * runs the bootstrapper to get runtime modules, and builds a new Scope from the declared and
 * runtime modules. It then invokes the entrypoint created in that scope. The companion supplies
 * the scope builders, the default tag and type descriptors.
 */
package callabex.tech.kdi.dsl

import callabex.tech.kdi.InternalKdi
import callabex.tech.kdi.data_structure.Descriptor
import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.dsl.root_scope.RootScopeBuilderPhase0
import callabex.tech.kdi.logging.Logger

class Kdi(private val scope: Scope) {

    private inline fun <R, O> createScopeAndGet(
        logger: Logger,
        name: String,
        bootstrapperCreator: (Scope) -> () -> List<Module>,
        modules: List<Module>,
        creator: (Scope) -> R,
        block: (R) -> O,
    ): O {
        logger.info { "Creating scope: $name" }
        logger.trace { "Running bootstrapper for scope: $name" }
        // The bootstrapper is created from the parent scope, not the new one, so its components
        // can come only from the parent.
        val runtimeModules = bootstrapperCreator(scope).invoke()
        val newScope = Scope(scope, logger, name, modules, runtimeModules)
        logger.trace { "Running entrypoint for scope: $name" }
        // The creator receives the new scope, and block then calls the entrypoint it returns. The
        // completion trace runs only if block returns normally.
        return block(creator.invoke(newScope)).also {
            logger.trace { "Entrypoint completed for scope: $name" }
        }
    }

    /**
     * Supplier variant: the entrypoint is called with no argument.
     */
    fun <O> useScope(built: SupplierScopeUsage<O>): O =
        createScopeAndGet(
            logger = built.logger ?: scope.logger,
            name = built.name,
            bootstrapperCreator = built.bootstrapperCreator,
            modules = built.modules,
            creator = built.creator,
        ) { it() }

    /**
     * Function variant: the entrypoint is called with the given input.
     */
    fun <I, O> useScope(built: FunctionScopeUsage<I, O>, input: I) =
        createScopeAndGet(
            logger = built.logger ?: scope.logger,
            name = built.name,
            bootstrapperCreator = built.bootstrapperCreator,
            modules = built.modules,
            creator = built.creator,
        ) { it(input) }

    companion object {
        @InternalKdi
        val fqcn: String? = Kdi::class.qualifiedName
        /**
         * Created once and shared by every getRootScopeBuilder call.
         */
        private val rootScopeBuilder = RootScopeBuilderPhase0("___root___")

        @JvmField
        @PublishedApi
        internal val defaultTag: Any = "___default-tag___"

        @InternalKdi
        internal fun rootScope(logger: Logger): Kdi = Kdi(Scope.empty(logger))

        fun getRootScopeBuilder(): RootScopeBuilderPhase0 = rootScopeBuilder

        fun scopeBuilder(name: String): ScopeBuilderPhase0 = ScopeBuilderPhase0(name)

        fun getDefaultTag(): Any = defaultTag

        /**
         * Keys a component by the reified type's qualified name plus a tag. Local and anonymous
         * classes have no qualified name and throw IllegalStateException.
         */
        inline fun <reified T> descriptor(tag: Any = getDefaultTag()): Descriptor =
            Descriptor(
                fqcn = T::class.qualifiedName ?: throw IllegalStateException(
                    "Cannot create a component without a qualified name"
                ),
                tag = tag
            )
    }
}
