// Stand-in for the emoticon-keyboard library's image-uri schemes (the library is not served by a
// registry). Only the drawable scheme is used: "drawable://<name or resource id>".
package g.k.a.e.b;

public enum a {
    DRAWABLE("drawable");

    private final String prefix;

    a(String scheme) {
        this.prefix = scheme + "://";
    }

    /** Wraps a path in this scheme. */
    public String d(String path) {
        return prefix + path;
    }

    boolean owns(String uri) {
        return uri != null && uri.startsWith(prefix);
    }

    String strip(String uri) {
        return uri.substring(prefix.length());
    }
}
