/*
 * Keeps one lazily created registry and resolves service tasks by name, building a JSON task for
 * "default_service" against the SDK servlet root URL when none is stored yet.
 */
package app.core.task;

import com.selsatec.android.HttpService;
import com.selsatec.android.HttpServiceRegistry;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.util2.AppLogger;

/**
 * Singleton registry of service tasks; the default service is created on first request.
 */
public class ServiceRegistry extends HttpServiceRegistry {
    private static ServiceRegistry instance;

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            // Runs only on first creation, so the SDK app context must already be available by
            // then.
            c = WowChatSdk.getAppContext().getString(R.string.general_network_faild);
            instance = new ServiceRegistry();
        }
        return instance;
    }

    @Override
    public HttpService a(String serviceName) {
        HttpService task = i().get(serviceName);
        if (task == null) {
            // Only the default name is built on demand; any other unknown name returns null.
            if ("default_service".equals(serviceName)) {
                String rootUrl = WowChatSdk.servletRootUrl;
                task = new JsonHttpTask(serviceName, rootUrl, "rest_post");
                c(serviceName, task);
            }
        }
        AppLogger.debug("Michael", "getServletRootURL = " + (task == null ? null : task.l()));
        return task;
    }

    public void resetInstance() {
        instance = null;
    }
}
