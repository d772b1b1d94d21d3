package core.service.router.registry

/** Marks an interface that ServiceLocator hands out. */
interface BaseServiceProtocol
