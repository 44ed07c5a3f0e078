/*
 * Holds the content layout, ViewPager2 and TabLayout of a tab-pager screen in final fields set
 * once by the constructor, and inflates that screen's layout through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final ViewPager2 pager;
    public final TabLayout tabLayout;

    public TabPagerBinding(Object _bindingComponent, View _root,
                              LinearLayout contentLayout, ViewPager2 pager, TabLayout tabLayout) {
        // Zero observed fields, so this binding registers no observers.
        super(_bindingComponent, _root, 0);
        this.contentLayout = contentLayout;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    public static final int DEFAULT_INDEX = 0x0;

    /** Inflates fragment_home_menu_selection (the home menu's selection sheet) through the data binding mapper. */
    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to TabPagerBinding. With attachToRoot true, the inflated root
        // is added to root; with false, the caller must attach it.
        return DataBindingUtil.inflate(inflater, com.square_enix.android_googleplay.ffxivcomapp_n.R.layout.fragment_home_menu_selection, root, attachToRoot);
    }
}
