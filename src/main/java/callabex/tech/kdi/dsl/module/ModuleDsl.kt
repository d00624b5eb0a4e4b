package callabex.tech.kdi.dsl.module

import callabex.tech.kdi.InternalKdi
import callabex.tech.kdi.data_structure.Descriptor
import callabex.tech.kdi.data_structure.Module
import callabex.tech.kdi.data_structure.Scope
import callabex.tech.kdi.data_structure.creator.Creators
import callabex.tech.kdi.dsl.Kdi

/**
 * A DSL for creating a [Module], it contains helper functions to add different types of [Creator]s to the module
 */
public class ModuleDsl {

  /**
   * Keyed by type name plus tag; registering the same pair again replaces the earlier creator.
   */
  private val trie: MutableMap<Descriptor, (scope: Scope) -> Any?> = mutableMapOf()

  /**
   * Captured once at construction; addCreator and addTracked reject any ref whose hashCode
   * differs, so inline callers pass this@ModuleDsl.
   */
  private val hash: Int = hashCode()

  /**
   * Contains all the tracked components can be added by calling [tracked]
   */
  @InternalKdi
  @PublishedApi
  internal var tracked = mutableMapOf<String, MutableList<(Scope) -> Any?>>()

  /**
   * The [Module] member that contains all the [Creator]s added to this builder
   */
  public val module: Module
    get() = Module(trie, tracked)

  /**
   * Add an instance, which will be created once here and the same instance will be provided every time
   */
  public inline fun <reified T> instance(t: T, tag: Any = Kdi.defaultTag) {
    val componentCreator = Creators.instance(t)
    // The key uses the declared type T, not the runtime class of t; anonymous or local types have
    // no qualified name and throw IllegalStateException here.
    val componentFqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
    addCreator(this, Descriptor(componentFqcn, tag), componentCreator)
  }

  /**
   * Add a singleton component, that is created lazily with the [componentCreator]
   */
  public inline fun <reified T> single(
    tag: Any = Kdi.defaultTag,
    noinline componentCreator: (Scope) -> T,
  ) {
    val singleCreator = Creators.single(componentCreator)
    val componentFqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
    addCreator(this, Descriptor(componentFqcn, tag), singleCreator)
  }

  /**
   * Add a creator
   */
  public inline fun <reified T> creator(
    tag: Any = Kdi.defaultTag,
    noinline componentCreator: (Scope) -> T,
  ) {
    val componentFqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
    addCreator(this, Descriptor(componentFqcn, tag), componentCreator)
  }

  /**
   * Used to add tracked components, used to create components that are trackable
   */
  public inline fun <reified A> tracked(): Tracked<A> {
    val qualifiedName = A::class.qualifiedName ?: error("Cannot create a tracked component without a qualified name")
    return Tracked(qualifiedName)
  }

  @InternalKdi
  public fun addCreator(ref: Any, descriptor: Descriptor, creator: (Scope) -> Any?) {
    // Throws IllegalStateException before anything is stored.
    check(hash == ref.hashCode()) { "Only ModuleDsl can call addCreator" }
    trie[descriptor] = creator
  }

  @InternalKdi
  public fun addTracked(ref: Any, fqcn: String, creator: (Scope) -> Any?) {
    check(hash == ref.hashCode()) { "Only ModuleDsl can call addCreator" }
    // Unlike trie, repeats are appended, so one fqcn collects every creator in registration order,
    // duplicates included.
    tracked.putIfAbsent(fqcn, mutableListOf())
    tracked[fqcn]!!.add(creator)
  }

  /**
   * A class used by [tracked] to create components that are trackable
   */
  public inner class Tracked<A> @PublishedApi internal constructor(
    public val fqcn: String,
  ) {

    public inline fun <reified T : A> instance(t: T, tag: Any = Kdi.defaultTag) {
      val componentCreator = Creators.instance(t)
      val componentFqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
      this@ModuleDsl.addCreator(this@ModuleDsl, Descriptor(componentFqcn, tag), componentCreator)
      // The creator also went into the trie, so a later registration under the same descriptor
      // replaces it there while this tracked list still holds both.
      this@ModuleDsl.addTracked(this@ModuleDsl, fqcn, componentCreator)
    }

    public inline fun <reified T : A> single(
      tag: Any = Kdi.defaultTag,
      noinline componentCreator: (Scope) -> T,
    ) {
      // The same wrapped creator object goes into both maps.
      val singleCreator = Creators.single(componentCreator)

      val componentFqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
      this@ModuleDsl.addCreator(this@ModuleDsl, Descriptor(componentFqcn, tag), singleCreator)
      this@ModuleDsl.addTracked(this@ModuleDsl, fqcn, singleCreator)
    }

    public inline fun <reified T : A> creator(
      noinline componentCreator: (Scope) -> T,
      tag: Any = Kdi.defaultTag,
    ) {
      val componentFqcn = T::class.qualifiedName ?: error("Cannot create a component without a qualified name")
      this@ModuleDsl.addCreator(this@ModuleDsl, Descriptor(componentFqcn, tag), componentCreator)
      this@ModuleDsl.addTracked(this@ModuleDsl, fqcn, componentCreator)
    }
  }
}
