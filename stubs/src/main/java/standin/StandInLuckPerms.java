// Stand-in for LuckPerms, the plugin behind the real LuckPerms API: it answers user -> cached data ->
// meta data -> prefix from the prefixes set at the console, and nothing else.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

final class StandInLuckPerms {

    private StandInLuckPerms() {}

    /** Makes LuckPermsProvider.get() answer with this stand-in, as the LuckPerms plugin does on start. */
    static void register(Map<UUID, String> prefixes) {
        LuckPerms luckPerms = answer(LuckPerms.class, "getUserManager", a -> answer(UserManager.class, "getUser",
                b -> b[0] instanceof UUID id ? user(id, prefixes) : null));
        try {
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, luckPerms);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static User user(UUID id, Map<UUID, String> prefixes) {
        return answer(User.class, "getCachedData", a -> answer(CachedDataManager.class, "getMetaData",
                b -> answer(CachedMetaData.class, "getPrefix", c -> prefixes.get(id))));
    }

    /** An object of the given interface that answers the one named method; any other throws. */
    private static <T> T answer(Class<T> type, String method, Function<Object[], Object> result) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (m.getName().equals(method)) return result.apply(args == null ? new Object[0] : args);
            if (m.getDeclaringClass() == Object.class) {
                return switch (m.getName()) {
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> type.getSimpleName() + " stand-in";
                };
            }
            throw new UnsupportedOperationException(type.getSimpleName() + "." + m.getName() + " is not stood in for");
        }));
    }
}
