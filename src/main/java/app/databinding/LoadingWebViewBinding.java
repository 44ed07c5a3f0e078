/*
 * Base for bindings that pair a loading icon, a warning and a web view with a LiveData of the web
 * view's load state. Its constructor reserves one local field for observation, where the
 * zero-field bases in this package reserve none.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;

import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.ui.app.Warning;

/**
 * Base binding for a loading icon, a warning and a web view. Subclasses implement
 * setLoadingState.
 */
public abstract class LoadingWebViewBinding extends ViewDataBinding {

    public final LoadingIcon loadingIcon;
    public final Warning warning;
    public final SightWebView webView;
    /**
     * Public and not final, so it stays null until setLoadingState or a caller assigns it.
     */
    public LiveData<CommonEmbeddedWebView.LoadState> loadingState;

    public LoadingWebViewBinding(Object bindingComponent, View root,
            LoadingIcon loadingIcon, Warning warning, SightWebView webView) {
        super(bindingComponent, root, 1);
        this.loadingIcon = loadingIcon;
        this.warning = warning;
        this.webView = webView;
    }
    public abstract void setLoadingState(LiveData<CommonEmbeddedWebView.LoadState> loadingState);

    public static final int bindingId = 0;
}
