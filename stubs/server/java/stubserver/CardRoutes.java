/* Part of the API stand-in (see ApiServer): member cards and benefits. */
package stubserver;

final class CardRoutes {
    private CardRoutes() {
    }

    static void register(ApiServer s) {
    }
}
