package io.realm;

/**
 * Stand-in for the proxy interface that Realm's annotation processor makes for the model
 * {@code DownloadReference}: the getters and setters of its stored fields.
 */
public interface f {

    void a(Long refId);

    void a(String itemString);

    Long b();

    String c();
}
