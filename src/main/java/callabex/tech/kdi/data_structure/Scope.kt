package callabex.tech.kdi.data_structure

import callabex.tech.kdi.InternalKdi
import callabex.tech.kdi.Modules
import callabex.tech.kdi.dsl.Kdi
import callabex.tech.kdi.logging.Logger

/**
 * Lookup order is modules, then runtime modules, then the parent chain; the first match wins.
 */
public class Scope(
  public val parent: Scope? = null,
  public val logger: Logger,
  public val name: String,
  public val modules: Modules,
  public val runtimeModules: Modules
) {
  /**
   * Sequence of scopes starting with current scope and ending with the root scope
   */
  @InternalKdi
  @PublishedApi
  internal val scopeSequence: Sequence<Scope> = generateSequence(this) { it.parent }

  /**
   * Retrieve component from scope based on given [Descriptor]
   */
  @InternalKdi
  @PublishedApi
  internal fun getByDescriptor(descriptor: Descriptor): Any? {
    // Checked first, so no module can rebind the Kdi descriptor.
    if (descriptor.fqcn == Kdi.fqcn) {
      // Kdi itself is a special case that requires no search
      logger.trace { "Accessing reference to the current scope: $name" }
      return Kdi(this)
    }

    logger.info { "Attempting retrieval of component in scope: $name with descriptor: $descriptor" }
    for (module in modules) {
      module.trie[descriptor]?.let {
        logger.info { "Retrieved component from modules in scope: $name with descriptor: $descriptor" }
        // Runs with the scope where it was found, so its dependencies resolve there, not in a
        // child.
        return it.invoke(this)
      }
    }

    // Runtime modules are searched only after every regular module misses, so regular entries
    // shadow them.
    for (module in runtimeModules) {
      module.trie[descriptor]?.let {
        logger.info { "Retrieved component from runtime modules in scope: $name with descriptor: $descriptor" }
        return it.invoke(this)
      }
    }

    if (parent == null) {
      logger.error { "Unable to retrieve component with descriptor: $descriptor" }
      error("Unable to find component for descriptor: $descriptor")
    } else {
      logger.trace { "Attempting retrieval in parent scope for component with descriptor: $descriptor" }
      return parent.getByDescriptor(descriptor)
    }
  }

  /**
   * Finds and creates an instance of components in the current scope with matching [Class] and [tag]
   *
   * @param tag The tag associated with the component. If omitted, then the [Kdi.defaultTag] is used.
   */
  public inline fun <reified T : Any> get(tag: Any = Kdi.defaultTag): T {
    // qualifiedName is null for local and anonymous classes, which therefore cannot be looked up.
    val fqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
    return getByDescriptor(Descriptor(fqcn, tag)) as T
  }

  /**
   * Retrieve all components currently in scope of specified [Class] and across all tags.
   */
  public inline fun <reified T : Any> getAll(): List<T> {
    val fqcn = T::class.qualifiedName ?: error("Attempting to retrieve generic class fqcn")

    logger.info { "Attempting retrieval of tracked components with fqcn: $fqcn" }
    val destination = mutableListOf<T>()
    // Collects from this scope up to the root, invoking factories with the calling scope; nothing
    // is deduplicated.
    scopeSequence.forEach { scope ->
      sequenceOf(scope.modules, scope.runtimeModules).flatten()
        .flatMap { module -> module.tracked[fqcn]?.map { it(this) } ?: emptyList() }
        .mapTo(destination) { it as T }
    }
    return destination
  }

  public companion object {
    /**
     * Helper function used when no parent scope is needed.
     */
    @PublishedApi
    internal fun empty(logger: Logger) = Scope(logger = logger, name = "___empty___", modules = emptyList(), runtimeModules = emptyList())
  }
}
