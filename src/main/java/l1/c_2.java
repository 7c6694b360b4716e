/*
 * Static helpers around the platform WebView. One reads the loaded WebView package through
 * reflection on a framework class, and one creates a WebViewProviderBoundaryInterface for a
 * WebView and wraps it in a k_2. The third returns the variations header when n_2.f.b() reports
 * true and throws otherwise.
 */
package l1;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;

import m1.k_2;
import m1.n_2;
import m1.o_2;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class c_2 {
    public static final int a;

    static {
        a = 0;
        Uri.parse("*");
        Uri.parse("");
    }

    public static PackageInfo a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflection is needed because WebViewFactory is not in the public SDK; the null receiver
        // invokes it as a static method, and any lookup or call failure surfaces as the declared
        // checked exceptions.
        return (PackageInfo)Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo", new Class[0]).invoke(null, new Object[0]);
    }

    public static k_2 b(WebView webView) {
        WebViewProviderBoundaryInterface provider = o_2.a.createWebView(webView);
        // The provider created for this WebView is stored in the wrapper's q field after
        // construction.
        k_2 adapter = new k_2(15, false);
        adapter.q = provider;
        return adapter;
    }

    public static String c() {
        // When n_2.f.b() is false, the method never returns normally and throws the exception
        // built by n_2.a().
        if (n_2.f.b()) {
            return o_2.a.getStatics().getVariationsHeader();
        }
        throw n_2.a();
    }
}
