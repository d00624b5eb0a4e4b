package callabex.tech.kdi

import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope

/**
 * Function used to create a component given a scope
 */
public typealias ProviderFactory = Scope.() -> Any?

/**
 * Shorthand for listing modules
 */
public typealias Modules = List<Module>

/**
 * Shorthand for deferring component retrieval
 */
public typealias Defer<T> = Lazy<T>
