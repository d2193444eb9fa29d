/* Part of the API stand-in (see ApiServer): restaurants, meals and shops. */
package stubserver;

final class RestaurantRoutes {
    private RestaurantRoutes() {
    }

    static void register(ApiServer s) {
    }
}
