/*
 * Robolectric tests that start the Lisek activity, take the WebView it places first in its content
 * view, and check its settings, its start URL, and which request URLs its WebViewClient serves or
 * refuses.
 */
package pl.mitador.offline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LisekTest {
	/**
	 * JUnit builds a new test instance per test, so each test gets a fresh activity and WebView.
	 */
	WebView view = (WebView) ((ViewGroup) Robolectric.buildActivity(Lisek.class).setup().get()
		.findViewById(android.R.id.content)).getChildAt(0);

	/**
	 * Asserts the intercepted response's MIME type, then returns its body as UTF-8 text, or null
	 * when it carries no data stream.
	 */
	String serve(String url, String typ) throws Exception {
		WebResourceResponse r = view.getWebViewClient().shouldInterceptRequest(view, url);
		assertEquals(typ, r.getMimeType());
		InputStream in = r.getData();
		return in == null ? null : new String(in.readAllBytes(), "UTF-8");
	}

	String wzory() throws Exception {
		// Path is relative, so tests must run from the module directory.
		return Files.readString(Paths.get("src/main/assets/Wzory.html"));
	}

	@Test public void start() throws Exception {
		WebSettings s = view.getSettings();
		assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled());
		assertFalse(s.getAllowFileAccess() || s.getAllowContentAccess());
		assertEquals("https://lisek.invalid/", shadowOf(view).getLastLoadedUrl());
		assertEquals(wzory(), serve("https://lisek.invalid/", "text/html"));
	}

	@Test public void serveByName() throws Exception {
		assertEquals(wzory(), serve("https://lisek.invalid/Wzory.html", "text/html"));
	}

	@Test public void refuseTheRest() throws Exception {
		// Unknown file, subdirectory path and foreign host each get text/plain with no body.
		assertNull(serve("https://lisek.invalid/brak.js", "text/plain"));
		assertNull(serve("https://lisek.invalid/a/Wzory.html", "text/plain"));
		assertNull(serve("https://inny.invalid/Wzory.html", "text/plain"));
	}

	@Test public void refuseNavigation() {
		// True means the WebView does not navigate itself, even to its own page.
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "https://lisek.invalid/Wzory.html"));
	}
}
