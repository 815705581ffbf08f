// Backend stand-in (test code): one module of the app's server API.
package stubserver;

import java.util.Map;

public interface Api {
    /** The reply body for path, or null when this module does not serve it. */
    String handle(String path, Map<String, String> params, Db db) throws Exception;
}
