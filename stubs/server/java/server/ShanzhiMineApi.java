package server;

/** 闪职网's 我的 tab: profile, résumé, feedback, sharing, version. */
class ShanzhiMineApi {

    private final BackendServer server;
    private final ShanzhiApi api;

    ShanzhiMineApi(BackendServer server, ShanzhiApi api) {
        this.server = server;
        this.api = api;
    }

    void register() {
    }
}
