package callabex.tech.kdi

/**
 * Annotation used to mark internal kdi functionality.
 */
public annotation class InternalKdi
