/* Part of the API stand-in (see ApiServer): the Me tab's rows and the settings. */
package stubserver;

final class MeRoutes {
    private MeRoutes() {
    }

    static void register(ApiServer s) {
    }
}
