package network.radioprepper.fieldbrain;

import static org.junit.Assert.*;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsBundledWebApp() throws Exception {
        // The Robolectric WebView shadow needs a current WebView package, so one is registered
        // before the activity builds its WebView.
        var webView = new PackageInfo();
        webView.packageName = webView.versionName = "140";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var app = RuntimeEnvironment.getApplication();
        var launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        var bridge = Robolectric.buildActivity(MainActivity.class, launch).setup().get().getBridge();
        assertEquals("https://localhost", Shadows.shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The proxy returns the root URL for getUrl and an empty map for every other call.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        var page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
        // The (?s) flag lets the dot match newlines, so the page must start with a head tag and a
        // script tag, then mention nativeBridge before a title ending in fieldbrain.
        assertTrue(page.matches("(?s)<head>\n<script.*nativeBridge.*fieldbrain</title>.*"));
    }
}
