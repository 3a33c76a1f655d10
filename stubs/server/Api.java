// Stands in for the app's backend (not reachable here): one area of its endpoints. Each area keeps its
// endpoints, and the state only it uses, in its own class, listed once in Main.APIS.
package server;

public interface Api {

    /** Adds this area's HTTP paths (router.post/get) and socket frames (router.sockets.on). */
    void register(Router router);
}
