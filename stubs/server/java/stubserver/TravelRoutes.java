/* Part of the API stand-in (see ApiServer): VIP car, VVIP, CIP, car park and flights. */
package stubserver;

final class TravelRoutes {
    private TravelRoutes() {
    }

    static void register(ApiServer s) {
    }
}
