/*
 * Holds final references to fourteen views of one layout, plus a mutable mViewModel reference.
 * Concrete subclasses must supply setViewModel. Unlike the other bindings in this package, it asks
 * the library to reserve 4 local field slots for observable objects.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.menu.AccountBlacklistState;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.NetworkStatusAlert;
import com.quanefen.sight.common.ui.app.StrokeTextView;
import com.google.android.material.tabs.TabLayout;

public abstract class MainBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final NetworkStatusAlert networkStatusAlert;

  public final FrameLayout contentLayout;

  public final TabLayout tabLayout;

  public final QUANEFENAppIcon icon;

  public final StrokeTextView headerText;

  public final AspectRatioImageView logoImage;

  public final AspectRatioImageView backgroundImage;

  public final View divider;

  public final StrokeTextView leftText;

  public final StrokeTextView rightText;

  public final FrameLayout bottomBarLayout;

  public final ConstraintLayout rootLayout;

  public final LinearLayout footerLayout;

  public final ViewPager2 pager;

  /**
   * This field is not final and the constructor does not set it, so it stays null until something
   * assigns it.
   */
  public AccountBlacklistState mViewModel;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The fourteen views arrive in a fixed order. headerText, leftText and rightText share one type,
   * as do logoImage and backgroundImage, so a swap among them would still compile.
   */
  public MainBinding(Object _bindingComponent, View _root,
      NetworkStatusAlert networkStatusAlert, FrameLayout contentLayout, TabLayout tabLayout,
      QUANEFENAppIcon icon, StrokeTextView headerText, AspectRatioImageView logoImage,
      AspectRatioImageView backgroundImage, View divider, StrokeTextView leftText,
      StrokeTextView rightText, FrameLayout bottomBarLayout, ConstraintLayout rootLayout,
      LinearLayout footerLayout, ViewPager2 pager) {
    // 4 is the number of observable local fields the library allocates for this binding, compared
    // with 0 in the other bindings.
    super(_bindingComponent, _root, 4);
    this.networkStatusAlert = networkStatusAlert;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.icon = icon;
    this.headerText = headerText;
    this.logoImage = logoImage;
    this.backgroundImage = backgroundImage;
    this.divider = divider;
    this.leftText = leftText;
    this.rightText = rightText;
    this.bottomBarLayout = bottomBarLayout;
    this.rootLayout = rootLayout;
    this.footerLayout = footerLayout;
    this.pager = pager;
  }

  /**
   * Abstract, so each concrete binding decides how a new view model is kept and applied.
   */
  public abstract void setViewModel(AccountBlacklistState viewModel);
}
