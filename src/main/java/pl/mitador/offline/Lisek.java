/*
 * Shows one WebView that serves bundled assets under a placeholder https origin. The start page
 * loads from that origin, the interceptor answers each resource request from assets or with an
 * empty body, and link navigation is refused.
 */
package pl.mitador.offline;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

public class Lisek extends Activity {
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		WebView view = new WebView(this);
		setContentView(view);
		WebSettings s = view.getSettings();
		// nie potrzebujemy dostępu do plików – tylko assets
		s.setAllowFileAccess(false);
		s.setAllowContentAccess(false);
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		view.setWebChromeClient(new WebChromeClient());
		view.setWebViewClient(new WebViewClient() {
			/* blokada każdej nawigacji */
			@Override public boolean shouldOverrideUrlLoading(WebView v, String url) {
				// Returning true keeps the current page for every link.
				return true;
			}
			/* blokada wszystkiego, co nie idzie z assets/ */
			@Override public WebResourceResponse shouldInterceptRequest(WebView v, String url) {
				final String PARAWAN = "https://lisek.invalid/";
				if (url.startsWith(PARAWAN)) {
					String plik = url.substring(PARAWAN.length());
					// The bare origin, loaded at startup, maps to the start page.
					if (plik.isEmpty()) plik = "Wzory.html";
					// Other extensions, .html included, default to text/html.
					String typ = "text/html";
					if (plik.endsWith(".js"))  typ = "text/javascript";
					else if (plik.endsWith(".css")) typ = "text/css";
					else if (plik.endsWith(".svg")) typ = "image/svg+xml";
					else if (plik.endsWith(".png")) typ = "image/png";
					// tylko proste nazwy plików, bez ścieżek
                    if (plik.matches("[a-zA-Z0-9.-]+")) {
						// A missing asset throws IOException, which falls through to the empty
						// reply.
						try { return new WebResourceResponse(typ, "UTF-8", getAssets().open(plik)); }
						catch (IOException e) {}
					}
				}
				// pusta odpowiedź dla całej reszty
				return new WebResourceResponse("text/plain", "UTF-8", null);
			}});
		// This request goes through the interceptor too.
		view.loadUrl("https://lisek.invalid/");
	}
}
