/* Part of the API stand-in (see ApiServer): orders, payment and invoices. */
package stubserver;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ApiServer s) {
    }
}
