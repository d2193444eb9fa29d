/* Part of the API stand-in (see ApiServer): deep links, web pages, push, clipboard and location. */
package stubserver;

final class EntryRoutes {
    private EntryRoutes() {
    }

    static void register(ApiServer s) {
    }
}
