/* Part of the API stand-in (see ApiServer): the older version's reviews, its airport choice and its network screens (replies through OlderRoutes.older). */
package stubserver;

final class OlderShareRoutes {
    private OlderShareRoutes() {
    }

    static void register(ApiServer s) {
    }
}
