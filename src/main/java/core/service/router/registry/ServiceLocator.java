package core.service.router.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one service registry: modules register an implementation under its protocol class,
 * callers look it up by that class. A missing service is null.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public static <T> T get(Class<T> protocol) {
        return protocol.cast(INSTANCE.services.get(protocol));
    }

    public <T> void register(Class<T> protocol, T impl) {
        services.put(protocol, impl);
    }
}
