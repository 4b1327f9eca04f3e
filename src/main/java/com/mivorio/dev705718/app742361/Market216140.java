/*
 * Opens the store page named by a string resource link, choosing the form by market. On Amazon it
 * builds app and web links from the extracted package name, or shows a toast when none is found;
 * an alternate market gets a URL from MarketLinkOpener and opens it only if non-empty. Otherwise a
 * native market-scheme URL and a Play web URL go to MarketLinkOpener.openLink.
 */
package com.mivorio.dev705718.app742361;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market216140 {

    public void runIntent(Context context) {
        Resources res = context.getApplicationContext().getResources();
        String link = res.getString(R.string.Market216140_sublink);
        
        if (MarketLinkOpener.isAmazonMarket()) {
            String packageName = MarketLinkOpener.extractPackageName(link);
            if (packageName.length() > 0) {
                MarketLinkOpener.openLink(context, "amzn://apps/" + packageName, "http://www.amazon.com/gp/mas/dl/" + packageName);
            }
            else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (MarketLinkOpener.isAlternateMarket()) {
            String url = MarketLinkOpener.getAlternateMarketUrl(context, link);
            if (url != null && !url.equals("")) {
                MarketLinkOpener.openLink(context, url, url);
            }
        }
        else {
            String playLink = link;
            boolean isAppLink = false;
            boolean isWebLink = false;
            // Links starting "details?" or "developer?" gain an "apps/" segment in the web URL, so
            // "details?id=a.b" becomes store/apps/details?id=a.b; "dev?" links use the https apps
            // path; the native URL is always the market scheme plus the raw link.
            if (link.startsWith("details?") || 
                    link.startsWith("developer?")) {
                isAppLink = true;
            }
            else if (link.startsWith("dev?")) {
                isWebLink = true;
            }

            if (isAppLink) {
                playLink = "apps/" + link;
            }

            String nativeUrl = "market://" + link;
            String webUrl = "http://play.google.com/store/" + playLink;
            if (isAppLink) {
                webUrl = "http://play.google.com/store/" + playLink;
            }
            else if (isWebLink) {
                webUrl = "https://play.google.com/store/apps/" + link;
            }
            MarketLinkOpener.openLink(context, nativeUrl, webUrl);
        }
    }

}
