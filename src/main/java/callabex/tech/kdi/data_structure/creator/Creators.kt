package callabex.tech.kdi.data_structure.creator

import callabex.tech.kdi.data_structure.Scope
import java.util.concurrent.ConcurrentHashMap

object Creators {
    inline fun <T> single(noinline creator: (Scope) -> T): (Scope) -> T {
        // Single-slot cache: the first created instance is reused on every later call
        val cache = ConcurrentHashMap<Int, T>(1)
        return { scope ->
            cache.computeIfAbsent(0) {
                creator(scope)
            }
        }
    }

    /**
     * Every call returns the same given value, whatever the scope.
     */
    fun <T> instance(t: T): (Scope) -> T = { t }
}
