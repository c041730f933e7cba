package server;

/** 闪职网's jobs, companies, stores and messages. */
class ShanzhiJobApi {

    private final BackendServer server;
    private final ShanzhiApi api;

    ShanzhiJobApi(BackendServer server, ShanzhiApi api) {
        this.server = server;
        this.api = api;
    }

    void register() {
    }
}
