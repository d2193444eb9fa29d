/* Part of the API stand-in (see ApiServer): airports, search, lounges and the map. */
package stubserver;

final class LoungeRoutes {
    private LoungeRoutes() {
    }

    static void register(ApiServer s) {
    }
}
