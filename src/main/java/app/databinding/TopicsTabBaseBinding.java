/*
 * Abstract base holding the topics tab views: a rounded container, two tab layouts, a frame
 * layout, a ViewPager2 for topics and an embedded web view. Subclasses such as TopicsTabBinding
 * map these views from the layout and pass them in. The base binds nothing itself and passes 0
 * local fields to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TopicsTabBaseBinding extends ViewDataBinding {

    public final RoundedCornersRelativeLayout topicsContainer;
    public final TabLayout tabLayout;
    public final FrameLayout webFrame;
    public final TabLayout webTabLayout;
    public final ViewPager2 topicsPager;
    public final CommonEmbeddedWebView webView;

    public TopicsTabBaseBinding(Object bindingComponent, View root,
            RoundedCornersRelativeLayout topicsContainer, TabLayout tabLayout,
            FrameLayout webFrame, TabLayout webTabLayout, ViewPager2 topicsPager,
            CommonEmbeddedWebView webView) {
        super(bindingComponent, root, 0);
        this.topicsContainer = topicsContainer;
        this.tabLayout = tabLayout;
        this.webFrame = webFrame;
        this.webTabLayout = webTabLayout;
        this.topicsPager = topicsPager;
        this.webView = webView;
    }

    public static final int bindingId = 0;
}
