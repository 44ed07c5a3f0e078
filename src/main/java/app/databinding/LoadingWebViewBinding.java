package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.ui.app.Warning;

/**
 * Base binding for a loading icon, a warning and a web view. Subclasses implement
 * setLifecycleOwner.
 */
public abstract class LoadingWebViewBinding extends ViewDataBinding {

    public final LoadingIcon loadingIcon;
    public final Warning warning;
    public final SightWebView webView;
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public androidx.lifecycle.s_2 mLifecycleOwner;

    public LoadingWebViewBinding(Object bindingComponent, View root,
            LoadingIcon loadingIcon, Warning warning, SightWebView webView) {
        super(1, root, bindingComponent);
        this.loadingIcon = loadingIcon;
        this.warning = warning;
        this.webView = webView;
    }
    public abstract void setLifecycleOwner(androidx.lifecycle.s_2 lifecycleOwner);

    public static final int bindingId = 0;
}
