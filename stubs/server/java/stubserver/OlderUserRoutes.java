/* Part of the API stand-in (see ApiServer): the older version's account, card, feedback and password screens (replies through OlderRoutes.older). */
package stubserver;

final class OlderUserRoutes {
    private OlderUserRoutes() {
    }

    static void register(ApiServer s) {
    }
}
