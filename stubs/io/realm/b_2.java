package io.realm;

/**
 * Stand-in for the proxy interface that Realm's annotation processor makes for the model
 * {@code DownloadedFile}: the getters and setters of its stored fields.
 */
public interface b_2 {

    void a(Long itemId);

    void a(String filePath);

    void b(Long downloadedDateMillis);

    void b(String itemString);

    Long h();

    String i();

    Long j();

    String k();
}
