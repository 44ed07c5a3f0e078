/*
 * Binds a character detail sheet's view data to its views. setSection, or setVariable, stores the
 * data and marks it dirty; invalidateAll marks everything dirty; executeBindings then reads both
 * marks, snapshots the section's values and pushes them into text, image, visibility, colour and
 * click setters. Views come from a seventeen-slot array filled by mapBindings, where slots 11 to
 * 16 are found by ID and lower slots by the layout's tags. Some slots go to inherited fields and
 * others to the four fields declared here. The section field and the other views it writes are
 * inherited.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class CharacterDetailBinding extends ShowcaseGridBinding {

    /**
     * Only slots 11 to 16 are located by view ID; lower slots are left to the layout's binding
     * tags, which the constructor later clears.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_character, 11);
        sViewsWithIds.put(R.id.view_character_zoom, 12);
        sViewsWithIds.put(R.id.btn_character_zoom, 13);
        sViewsWithIds.put(R.id.view_character_detail, 14);
        sViewsWithIds.put(R.id.txt_character_world, 15);
        sViewsWithIds.put(R.id.grid_skills, 16);
    }
    /**
     * Slot 0, the root; executeBindings hides it when the section has no character and paints its
     * background with the jobRoleColor value.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 1; only the image width is bound to it, never an image URL.
     */
    @NonNull
    public final com.quanefen.sight.common.ui.app.AspectRatioImageView frontImage;
    /**
     * Slot 3; like frontImage, only its width is bound.
     */
    @NonNull
    public final com.quanefen.sight.common.ui.app.AspectRatioImageView backgroundImage;
    /**
     * Slot 6; shown unless the character's world string is empty.
     */
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon worldIcon;

    public CharacterDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array length, one past the highest slot, 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private CharacterDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.GridView) bindings[16]
            , (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[4]
            , (com.quanefen.sight.common.ui.app.AspectRatioImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[9]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[5]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[7]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[12]
            , (com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout) bindings[8]
            );
        // Each tagged view's tag is reset to null once mapBindings has used it to find the view.
        this.iconPrimary.setTag(null);
        this.aspectImage.setTag(null);
        this.shapeImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frontImage = (com.quanefen.sight.common.ui.app.AspectRatioImageView) bindings[1];
        this.frontImage.setTag(null);
        ((android.widget.FrameLayout) bindings[10]).setTag(null);
        this.backgroundImage = (com.quanefen.sight.common.ui.app.AspectRatioImageView) bindings[3];
        this.backgroundImage.setTag(null);
        this.worldIcon = (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[6];
        this.worldIcon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.content.setTag(null);
        // The dataBinding tag on the root lets the library find this binding from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, leaving bit 0x1 to setSection, so executeBindings' 0x3 mask
                // catches either cause.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the data, sets bit 0x1 under the lock, announces a change for id 17, then schedules a
     * rebind; views change only when executeBindings later runs.
     */
    @Override
    public final void setSection(@Nullable app.ui.CharacterDetailSheet.ViewData Section) {
        this.section = Section;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 17 is the only id accepted, the same id setSection announces; a null value with it
        // clears the section, and any other id returns false and leaves state unchanged.
        if (variableId == 17) {
            setSection((app.ui.CharacterDetailSheet.ViewData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a setSection arriving mid-bind
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // section.character
        app.model.CharacterInfo.Character sectionCharacter = null;
        // section.character != null
        boolean sectionCharacterNotNull = false;
        // section.character != null ? View.VISIBLE : View.GONE
        int sectionCharacterNotNullViewVISIBLEViewGONE = 0;
        // section.character.name
        java.lang.String sectionCharacterName = null;
        // section.character.world
        java.lang.String sectionCharacterWorld = null;
        // section.character.world != ""
        boolean sectionCharacterWorldNotEmpty = true;
        // section.character.world != "" ? View.VISIBLE : View.GONE
        int sectionCharacterWorldNotEmptyViewVISIBLEViewGONE = 0;
        // section.jobIcon
        java.lang.String sectionJobIcon = null;
        // section.jobRoleColor
        int sectionJobRoleColor = 0;
        // section.characterImageWidth
        int sectionCharacterImageWidth = 0;
        // section.characterFaceUrl
        java.lang.String sectionCharacterFaceUrl = null;
        // section.characterBodyUrl
        java.lang.String sectionCharacterBodyUrl = null;
        // section.characterLodestoneUrl
        java.lang.String sectionCharacterLodestoneUrl = null;
        // section.characterLodestoneUrl != ""
        boolean sectionCharacterLodestoneUrlNotEmpty = false;
        // section.characterLodestoneUrl != "" ? View.VISIBLE : View.GONE
        int sectionCharacterLodestoneUrlNotEmptyViewVISIBLEViewGONE = 0;
        // section
        app.ui.CharacterDetailSheet.ViewData section = this.section;

        // Bit 0x1 (new section) or bit 0x2 (invalidateAll) triggers a full recompute; with neither
        // set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null section every value keeps its default: null strings, width 0 and
                // colour 0.
                if (section != null) {

                    // read section.character
                    sectionCharacter = section.getCharacter();
                    // read section.jobRoleColor
                    sectionJobRoleColor = section.getJobRoleColor();
                    // read section.characterFaceUrl
                    sectionCharacterFaceUrl = section.getCharacterFaceUrl();
                    // read section.characterImageWidth
                    sectionCharacterImageWidth = section.getCharacterImageWidth();
                    // read section.jobIcon
                    sectionJobIcon = section.getJobIcon();
                    // read section.characterBodyUrl
                    sectionCharacterBodyUrl = section.getCharacterBodyUrl();
                    // read section.characterLodestoneUrl
                    sectionCharacterLodestoneUrl = section.getCharacterLodestoneUrl();
                }

                sectionCharacterNotNull = (sectionCharacter) != (null);
                // value comparison with the empty literal
                sectionCharacterLodestoneUrlNotEmpty = !("").equals(sectionCharacterLodestoneUrl);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (sectionCharacterNotNull) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (sectionCharacterLodestoneUrlNotEmpty) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // Name and world are read only when a character exists; otherwise both stay null.
                if (sectionCharacter != null) {
                    // read section.character.name
                    sectionCharacterName = sectionCharacter.name;
                    // read section.character.world
                    sectionCharacterWorld = sectionCharacter.world;
                }

                sectionCharacterNotNullViewVISIBLEViewGONE = (sectionCharacterNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // As with the world below, a null URL counts as non-empty because equals(null) is
                // false, so content is VISIBLE even with no section.
                sectionCharacterLodestoneUrlNotEmptyViewVISIBLEViewGONE = (sectionCharacterLodestoneUrlNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);

                // Example: with no section or no character the world is null, the test gives true
                // and the icon is VISIBLE; only an actual empty world gives GONE.
                sectionCharacterWorldNotEmpty = !("").equals(sectionCharacterWorld);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (sectionCharacterWorldNotEmpty) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
                sectionCharacterWorldNotEmptyViewVISIBLEViewGONE = (sectionCharacterWorldNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Every setter runs whenever either bit is set, even if only one value changed.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.iconPrimary, sectionJobIcon);
            // The body URL goes to aspectImage and the face URL to shapeImage through the app's
            // image helpers; each receives null when the section is missing.
            app.image.ViewBindingsKt.loadImage(this.aspectImage, sectionCharacterBodyUrl);
            // The same width goes to aspectImage, frontImage and backgroundImage.
            app.image.ViewBindingsKt.setImageWidth(this.aspectImage, sectionCharacterImageWidth);
            app.image.ViewBindingsKt.loadImage(this.shapeImage, sectionCharacterFaceUrl);
            // Hidden when there is no character; the background takes the jobRoleColor value.
            this.rootLayout.setVisibility(sectionCharacterNotNullViewVISIBLEViewGONE);
            this.rootLayout.setBackgroundColor(sectionJobRoleColor);
            app.image.ViewBindingsKt.setImageWidth(this.frontImage, sectionCharacterImageWidth);
            app.image.ViewBindingsKt.setImageWidth(this.backgroundImage, sectionCharacterImageWidth);
            this.worldIcon.setVisibility(sectionCharacterWorldNotEmptyViewVISIBLEViewGONE);
            // Title shows the character's name and subtitle its world.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, sectionCharacterName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, sectionCharacterWorld);
            // content receives both the visibility from the URL test and the URL itself as its
            // click action.
            this.content.setVisibility(sectionCharacterLodestoneUrlNotEmptyViewVISIBLEViewGONE);
            app.image.ViewBindingsKt.bindClickAction(this.content, sectionCharacterLodestoneUrl);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
