/*
 * Holds final references to two QUANEFENAppIcon buttons and a CommonEmbeddedWebView. inflate asks
 * DataBindingUtil to build a binding for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

public abstract class LodestoneHeaderBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final QUANEFENAppIcon closeButton;

  public final QUANEFENAppIcon linkButton;

  public final CommonEmbeddedWebView webView;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * closeButton and linkButton share one type, so their order must match what the subclass passes.
   */
  public LodestoneHeaderBinding(Object _bindingComponent, View _root,
      QUANEFENAppIcon closeButton, QUANEFENAppIcon linkButton, CommonEmbeddedWebView webView) {
    super(_bindingComponent, _root, 0);
    this.closeButton = closeButton;
    this.linkButton = linkButton;
    this.webView = webView;
  }

  public static LodestoneHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the root gets layout params from the parent
    // but is left unattached.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_character_web_view, parent, attachToParent);
  }
}
