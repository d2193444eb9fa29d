/* Part of the API stand-in (see ApiServer): Discovery, reviews and favourites. */
package stubserver;

final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(ApiServer s) {
    }
}
