/* Part of the API stand-in (see ApiServer): the older version's screens. */
package stubserver;

final class OlderRoutes {
    private OlderRoutes() {
    }

    static void register(ApiServer s) {
    }
}
