/*
 * Declares the abstract binding for the widget configuration layout. Twenty-eight views, from
 * buttons, spinners and switches to a tab layout and a ViewPager2, are passed to the constructor
 * once and kept in public final fields. The static inflate builds the concrete binding through
 * DataBindingUtil. Callers reach the views only through these fields; the class binds no variables
 * and observes nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.common.ui.app.SightSwitch;
import com.google.android.material.tabs.TabLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public abstract class MainScreenBinding extends ViewDataBinding {

    /**
     * Each field is final and assigned exactly once in the constructor, so a binding keeps
     * referring to the views of the layout it was created for.
     */
    public final LinearLayout headerLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final LinearLayout leftPanel;
    public final LinearLayout centerPanel;
    public final LinearLayout rightPanel;
    public final LinearLayout bottomPanel;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;
    public final SightSwitch firstSwitch;
    public final SightSwitch secondSwitch;
    public final TabLayout tabLayout;
    public final TextView labelText;
    public final TextView summaryText;
    public final LinearLayout contentLayout;
    public final TextView footerText;
    public final QUANEFENTextView primaryText;
    public final QUANEFENTextView secondaryText;
    /**
     * The four rounded-corner layouts come as separate fields and parameters, so their order in
     * the constructor decides which view lands in which field.
     */
    public final RoundedCornersLinearLayout cardLayoutOne;
    public final RoundedCornersLinearLayout cardLayoutTwo;
    public final RoundedCornersLinearLayout cardLayoutThree;
    public final RoundedCornersLinearLayout cardLayoutFour;
    public final ViewPager2 pager;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final RoundedCornersLinearLayout roundedSection;

    /**
     * Parameters are positional and many share a type. A caller that swaps two LinearLayout or
     * TextView arguments still compiles but binds views to the wrong fields.
     */
    public MainScreenBinding(Object _bindingComponent, View _root,
                                LinearLayout headerLayout, Button firstButton, Button secondButton, Button thirdButton,
                                LinearLayout leftPanel, LinearLayout centerPanel, LinearLayout rightPanel,
                                LinearLayout bottomPanel, Spinner firstSpinner, Spinner secondSpinner,
                                SightSwitch firstSwitch, SightSwitch secondSwitch, TabLayout tabLayout,
                                TextView labelText, TextView summaryText, LinearLayout contentLayout,
                                TextView footerText, QUANEFENTextView primaryText, QUANEFENTextView secondaryText,
                                RoundedCornersLinearLayout cardLayoutOne, RoundedCornersLinearLayout cardLayoutTwo,
                                RoundedCornersLinearLayout cardLayoutThree, RoundedCornersLinearLayout cardLayoutFour,
                                ViewPager2 pager, LinearLayout sectionOne, LinearLayout sectionTwo,
                                LinearLayout sectionThree, RoundedCornersLinearLayout roundedSection) {
        // Zero observed local fields, so no LiveData or observable is registered and nothing here
        // triggers a rebind.
        super(_bindingComponent, _root, 0);
        this.headerLayout = headerLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.tabLayout = tabLayout;
        this.labelText = labelText;
        this.summaryText = summaryText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.cardLayoutOne = cardLayoutOne;
        this.cardLayoutTwo = cardLayoutTwo;
        this.cardLayoutThree = cardLayoutThree;
        this.cardLayoutFour = cardLayoutFour;
        this.pager = pager;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.roundedSection = roundedSection;
    }

    public static final int DEFAULT_INDEX = 0x0;

    /** The widget configure screen's layout, bound through the data binding mapper. */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the root is attached nowhere, and its XML layout
        // parameters are not resolved against a parent. The caller must add getRoot() to a
        // container itself. The generic result is cast to MainScreenBinding, so the layout's
        // generated binding must extend it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_widget_configure, null, false);
    }
}
