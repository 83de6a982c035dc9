package nic.hp.esrt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the SRT service's online payment page for the permit selected on Pay SRT.
 */
public class WebViewFragment extends BaseFragment {
    private String payUrl = "https://srt-service.example/Forms/Android/Android_Pay_SRT.aspx";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the payment pages inside this view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(payUrl + "?permitno=" + PaySrtFragment.pno_global);
        return webView;
    }
}
